/*
 * Serializable record of one redemption from a prize draw. It keeps the redemption and order ids,
 * the user id and phone number, the category and activity ids, the item title and pictures, the
 * gold and vote cost, a time value and a collected flag. Fields are public, the accessors pass
 * values through unchanged, and there is no toString override.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**抽奖获得兑换记录*/
public class ExChangeRecord implements Serializable{
	private static final long serialVersionUID = 1L;
	public String freId;//兑换ID
	public String fuMobile;//手机号
	/**
	 * freGold, freNumber and freTime are plain primitives that read 0 until set; freTime gets no
	 * unit conversion here.
	 */
	public long freGold;//消耗
	public int freNumber;//消耗票数
	public long freTime;//时间
	public String fuUid;//用户ID
	public String fcId;//栏目
	public String faId;//活动ID
	public String faTitle;//物品名称
	/**
	 * The array is stored and returned by reference, so the caller and the record share it; it may
	 * be null or empty, and nothing here guards reading its first element.
	 */
	public String[] faPics;//物品图片 取第一张大图用
	public boolean freIfget;//是否已领取 >=1 领取
	public String freOrderid;//订单号
	
	/**
	 * Returns the constant 1 held in serialVersionUID.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getFaId() {
		return faId;
	}
	public String[] getFaPics() {
		return faPics;
	}
	public String getFaTitle() {
		return faTitle;
	}
	public String getFcId() {
		return fcId;
	}
	public long getFreGold() {
		return freGold;
	}
	public String getFreId() {
		return freId;
	}
	public int getFreNumber() {
		return freNumber;
	}
	public String getFreOrderid() {
		return freOrderid;
	}
	public long getFreTime() {
		return freTime;
	}
	public String getFuMobile() {
		return fuMobile;
	}
	public String getFuUid() {
		return fuUid;
	}
	public boolean isFreIfget() {
		return freIfget;
	}
	public void setFaId(String faId) {
		this.faId = faId;
	}
	public void setFaPics(String[] faPics) {
		this.faPics = faPics;
	}
	public void setFaTitle(String faTitle) {
		this.faTitle = faTitle;
	}
	public void setFcId(String fcId) {
		this.fcId = fcId;
	}
	public void setFreGold(long freGold) {
		this.freGold = freGold;
	}
	public void setFreId(String freId) {
		this.freId = freId;
	}
	public void setFreIfget(boolean freIfget) {
		this.freIfget = freIfget;
	}
	public void setFreNumber(int freNumber) {
		this.freNumber = freNumber;
	}
	public void setFreOrderid(String freOrderid) {
		this.freOrderid = freOrderid;
	}
	public void setFreTime(long freTime) {
		this.freTime = freTime;
	}
	public void setFuMobile(String fuMobile) {
		this.fuMobile = fuMobile;
	}
	public void setFuUid(String fuUid) {
		this.fuUid = fuUid;
	}
}
