package com.belvebex.zbmy.main.model;

import com.ocean.util.StringTool;

import java.io.Serializable;
import java.util.List;

/**
 * 系统数据模块.
 * 
 */
public class SystemInfoNew implements Serializable {

	/**
	 * auto generate serial version id
	 */

	private static final long serialVersionUID = 1L;

	/**
	 * system server timestamp.
	 */
	public long nowTime;

	/**
	 * 摇一摇版本时间.
	 */
	public long lastadd;

	/**
	 * 摇一摇锁定中间区域.
	 */
	private boolean needOnClick;

	/**
	 * 首页栏目排序信息.
	 */
	private List<Block> blocks;

	/**
	 * RSS対応処理
	 */
	private RssInfo rss;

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
	 * 自定义Key信息.
	 */
	private Keys keys;

	/**
	 * 其它配置
	 */
	private SystemInfoOther otherMod;

	/**
	 * Returns the stored list itself, not a copy. It is null until set.
	 */
	public List<Block> getBlocks() {
		return blocks;
	}

	public Keys getKeys() {
		return keys;
	}

	/**
	 * Reads 0 until set. RssInfo keeps its own separate lastadd field.
	 */
	public long getLastadd() {
		return lastadd;
	}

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
		return nowTime;
	}

	/**
	 * get other method.
	 * 
	 * @return other method.
	 */
	public SystemInfoOther getOtherMod() {
		return otherMod;
	}

	public RssInfo getRss() {
		return rss;
	}

	/**
	 * get serial version id.
	 * 
	 * @return serial version id.
	 */
	public long getSerialversionuid() {
		// Unlike the other models, this accessor is an instance method and needs an object to call
		// it.
		return serialVersionUID;
	}

	/**
	 * get all servers.
	 * 
	 * @return all servers.
	 */
	public Servers getServer() {
		// Alias of getServers. Both read the same field.
		return servers;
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
	 * Reads false until set.
	 */
	public boolean isNeedOnClick() {
		return needOnClick;
	}

	public void setBlocks(final List<Block> blocks) {
		this.blocks = blocks;
	}

	public void setKeys(final Keys keys) {
		this.keys = keys;
	}

	public void setLastadd(final long lastadd) {
		this.lastadd = lastadd;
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

	public void setNeedOnClick(final boolean needOnClick) {
		this.needOnClick = needOnClick;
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

	public void setRss(final RssInfo rss) {
		this.rss = rss;
	}

	/**
	 * set servers.
	 * 
	 * @param servers
	 *            servers.
	 */
	public void setServer(final Servers servers) {
		// Alias of setServers. Either setter replaces the single servers field that both getters
		// return.
		this.servers = servers;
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
		return "SystemInfo [nowTime=" + nowTime + ", updateInfo=" + updateInfo + ", server=" + servers + ", logServer="
				+ logServer + ", otherMod=" + otherMod + ", blocks=" + blocks + ", rss=" + rss + "]";
	}

	/**
	 * Holder for the keys field. comment is its only value.
	 */
	public static class Keys implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * 说明注释
		 */
		private String comment;

		public String getComment() {
			// The stored comment is passed through StringTool.getNoNullString on read. The field
			// itself may still be null.
			return StringTool.getNoNullString(this.comment);
		}

		public void setComment(final String comment) {
			this.comment = comment;
		}

	}

}
