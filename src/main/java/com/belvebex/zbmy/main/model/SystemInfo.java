package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * System settings. The fields are public except otherMod, which is reached only through its getter
 * and setter.
 */
public class SystemInfo implements Serializable {

	/**
	 * auto generate serial version id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * system server timestamp.
	 */
	public long nowTime;

	/**
	 * update information to inform update.
	 */
	public UpdateInfo updateInfo;

	/**
	 * 各模块服务器地址.
	 */
	public Servers servers;

	/**
	 * 日志服务器.
	 */
	public LogServer logServer;

	/**
	 * 是否需要熊猫.
	 */
	public boolean isShowPanda = false;

	/**
	 * 是否需要双百.
	 */
	public boolean isShowShuangBai = false;

	/**
	 * 其它配置
	 */
	private SystemInfoOther otherMod;

	/**
	 * get log server.
	 * 
	 * @return log server information.
	 */
	public LogServer getLogServer() {
		return logServer;
	}

	/**
	 * get server timestamp.
	 * 
	 * @return server timestamp.
	 */
	public long getNowTime() {
		// Reads 0 until set. This class fixes no unit for the timestamp.
		return nowTime;
	}

	/**
	 * get other method.
	 * 
	 * @return other method.
	 */
	public SystemInfoOther getOtherMod() {
		// The same type as SystemInfoNew's otherMod.
		return otherMod;
	}

	/**
	 * get all servers.
	 * 
	 * @return all servers.
	 */
	public Servers getServers() {
		return servers;
	}

	/**
	 * get last update information if exist.
	 * 
	 * @return last update inforamtion.
	 */
	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	/**
	 * 是否显示熊猫.
	 * 
	 * @return the isShowPanda
	 */
	public boolean isShowPanda() {
		// The getter shares the field's name and the setter is setShowPanda, so JavaBeans tools
		// see a property named showPanda, not isShowPanda.
		return isShowPanda;
	}

	/**
	 * @return the isShowShuangBai
	 */
	public boolean isShowShuangBai() {
		// Starts false, so an instance whose setter is never called reports false.
		return isShowShuangBai;
	}

	/**
	 * set log server.
	 * 
	 * @param logServer
	 *            log server
	 */
	public void setLogServer(final LogServer logServer) {
		this.logServer = logServer;
	}

	/**
	 * set system time.
	 * 
	 * @param nowTime
	 *            system time.
	 */
	public void setNowTime(final long nowTime) {
		this.nowTime = nowTime;
	}

	/**
	 * set other method.
	 * 
	 * @param otherMod
	 *            other method.
	 */
	public void setOtherMod(final SystemInfoOther otherMod) {
		this.otherMod = otherMod;
	}

	/**
	 * set servers.
	 * 
	 * @param servers
	 *            servers.
	 */
	public void setServers(final Servers servers) {
		this.servers = servers;
	}

	/**
	 * @param isShowPanda
	 *            the isShowPanda to set
	 */
	public void setShowPanda(boolean isShowPanda) {
		this.isShowPanda = isShowPanda;
	}

	/**
	 * @param isShowShuangBai
	 *            the isShowShuangBai to set
	 */
	public void setShowShuangBai(boolean isShowShuangBai) {
		this.isShowShuangBai = isShowShuangBai;
	}

	/**
	 * 设置升级信息.
	 * 
	 * @param updateInfo
	 *            升级信息.
	 */
	public void setUpdateInfo(final UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

	@Override
	public String toString() {
		return "SystemInfo [nowTime=" + nowTime + ", updateInfo=" + updateInfo + ", servers=" + servers + ", logServer="
				+ logServer + ", isShowPanda=" + isShowPanda + ", isShowShuangBai=" + isShowShuangBai + ", otherMod="
				+ otherMod + "]";
	}

}
