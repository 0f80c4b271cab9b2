/*
 * Serializable bag of switches for the system data module, mostly flags held as raw strings plus
 * one Integer choosing between two interfaces. The getters and setters read and write each field
 * unchanged, and nothing here parses or checks the flag values. Apart from the field defaults, no
 * logic lives in the class.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * 系统数据模块内配置信息.
 * 
 * 
 */
public class SystemInfoOther implements Serializable {

	/**
	 * auto generate serial version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 是否需要熊猫.
	 */
	private String panda;

	/**
	 * 双百是否可用.
	 */
	private String shuangbai;

	/**
	 * 年华卡是否可用.
	 */
	private String nianhua_cai;

	/**
	 * 年华关联是否可用.
	 */
	private String nianhua_guanlian;

	/**
	 * 年华环是否可用.
	 */
	private String nianhua_huan;

	/**
	 * 免广开关.
	 */
	private String mianguang;
	/**
	 * 节目单接口切换, 1NEW/0OLD，默认要设置0.
	 */
	private Integer infogetor = 0;

	/**
	 * Static, so it returns the class constant no matter which instance it is called on.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Returns 0 unless a setter changed it. Unboxing the result into an int throws
	 * NullPointerException after setInfogetor(null).
	 */
	public Integer getInfogetor() {
		return this.infogetor;
	}

	/**
	 * Raw string as given; what counts as on or off is left to the caller.
	 */
	public String getMianguang() {
		return this.mianguang;
	}

	public String getNianhua_cai() {
		return this.nianhua_cai;
	}

	public String getNianhua_guanlian() {
		return this.nianhua_guanlian;
	}

	public String getNianhua_huan() {
		return this.nianhua_huan;
	}

	public String getPanda() {
		return this.panda;
	}

	public String getShuangbai() {
		return this.shuangbai;
	}

	/**
	 * Accepts null, which replaces the default 0 with no value at all.
	 */
	public void setInfogetor(final Integer infogetor) {
		this.infogetor = infogetor;
	}

	public void setMianguang(final String mianguang) {
		this.mianguang = mianguang;
	}

	public void setNianhua_cai(final String nianhua_cai) {
		this.nianhua_cai = nianhua_cai;
	}

	public void setNianhua_guanlian(final String nianhua_guanlian) {
		this.nianhua_guanlian = nianhua_guanlian;
	}

	public void setNianhua_huan(final String nianhua_huan) {
		this.nianhua_huan = nianhua_huan;
	}

	public void setPanda(final String panda) {
		this.panda = panda;
	}

	public void setShuangbai(final String shuangbai) {
		this.shuangbai = shuangbai;
	}

	@Override
	public String toString() {
		// Each field appears twice: once read directly and once through its getter. The getters
		// return the fields unchanged, so every pair is identical; a field left at null prints as
		// null in both places.
		return "SystemInfoOther [panda=" + this.panda + ", shuangbai=" + this.shuangbai + ", nianhua_cai="
				+ this.nianhua_cai + ", nianhua_guanlian=" + this.nianhua_guanlian + ", nianhua_huan="
				+ this.nianhua_huan + ", mianguang=" + this.mianguang + ", infogetor=" + this.infogetor
				+ ", getPanda()=" + this.getPanda() + ", getShuangbai()=" + this.getShuangbai() + ", getNianhua_cai()="
				+ this.getNianhua_cai() + ", getNianhua_guanlian()=" + this.getNianhua_guanlian()
				+ ", getNianhua_huan()=" + this.getNianhua_huan() + ", getInfogetor()=" + this.getInfogetor()
				+ ", getMianguang()=" + this.getMianguang() + "]";
	}

}
