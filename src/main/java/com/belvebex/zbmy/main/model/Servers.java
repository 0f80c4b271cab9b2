package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * 模块
 */
public class Servers implements Serializable {

	/**
	 * auto generate serial version id
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * mobile server.
	 */
	private String mob;
	/**
	 * fun server.
	 */
	private String fun;
	/**
	 * user server.
	 */
	private String user;
	/**
	 * bbs server.
	 */
	private String bbs;

	private String pingwu;

	private String yanting;

	private String youxian;
	/**
	 * zitong server.
	 */
	private String zitong;
	/**
	 * santai server.
	 */
	private String santai;
	/**
	 * 北川
	 */
	private String beichuan;

	/**
	 * All server entries are private strings reached only through getters and setters. Each reads
	 * null until set.
	 */
	public String getBbs() {
		return bbs;
	}

	public String getBeichuan() {
		return beichuan;
	}

	public String getFun() {
		return fun;
	}

	/**
	 * 
	 * @return the mob
	 */
	public String getMob() {
		return mob;
	}

	/**
	 * @return the pingwu
	 */
	public String getPingwu() {
		return pingwu;
	}

	public String getSantai() {
		return santai;
	}

	/**
	 * 
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @return the yanting
	 */
	public String getYanting() {
		return yanting;
	}

	/**
	 * @return the youxian
	 */
	public String getYouxian() {
		return youxian;
	}

	public String getZitong() {
		return zitong;
	}

	public void setBbs(String bbs) {
		this.bbs = bbs;
	}

	public void setBeichuan(String beichuan) {
		this.beichuan = beichuan;
	}

	public void setFun(String fun) {
		this.fun = fun;
	}

	public void setMob(String mob) {
		this.mob = mob;
	}

	public void setPingwu(String pingwu) {
		this.pingwu = pingwu;
	}

	public void setSantai(String santai) {
		this.santai = santai;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @param yanting
	 *            the yanting to set
	 */
	public void setYanting(String yanting) {
		this.yanting = yanting;
	}

	/**
	 * @param youxian
	 *            the youxian to set
	 */
	public void setYouxian(String youxian) {
		this.youxian = youxian;
	}

	public void setZitong(String zitong) {
		this.zitong = zitong;
	}

	@Override
	public String toString() {
		// Only mob, fun, user and bbs are written out. The other six server fields do not appear
		// in this string.
		return "Servers [mob=" + mob + ", fun=" + fun + ", user=" + user + ", bbs=" + bbs + "]";
	}

}
