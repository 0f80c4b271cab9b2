/*
 * Holds one day of a play list: title, weekday label, two play-date strings, id, allow_comment and
 * catid, plus that day's PlayBillItemStruct entries; weekAndDatStr builds a two-line label from
 * the weekday and playdate2.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 播放列表
 * 
 */
public class PlayBillStruct implements Serializable {

	/** 标题 */
	public String title;
	/** 星期X */
	public String week;
	/** 播放日期 */
	public String playdate2;
	/** 播放日期 */
	public String playdate;
	/** id */
	public String id;
	/** allow_comment */
	public String allow_comment;
	/** catid */
	public String catid;
	/** 记录播放列表 */
	public ArrayList<PlayBillItemStruct> billList;

	public String getAllow_comment() {
		return allow_comment;
	}

	/**
	 * Hands back the stored list itself, which is null until setBillList runs.
	 */
	public ArrayList<PlayBillItemStruct> getBillList() {
		return billList;
	}

	public String getCatid() {
		return catid;
	}

	public String getId() {
		return id;
	}

	public String getPlaydate() {
		return playdate;
	}

	public String getPlaydate2() {
		return playdate2;
	}

	public String getTitle() {
		return title;
	}

	public String getWeek() {
		return week;
	}

	public void setAllow_comment(String allow_comment) {
		this.allow_comment = allow_comment;
	}

	public void setBillList(ArrayList<PlayBillItemStruct> billList) {
		this.billList = billList;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPlaydate(String playdate) {
		this.playdate = playdate;
	}

	public void setPlaydate2(String playdate2) {
		this.playdate2 = playdate2;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	/**** get week + \n + date *** */
	public String weekAndDatStr() {

		// The StringBuffer(String) constructor throws NullPointerException when week is null,
		// whereas a null playdate2 is appended as the text "null"; with week "W" and playdate2 "D"
		// the result is "W\nD", and playdate is not used here.
		StringBuffer sBuffer = new StringBuffer(week);
		sBuffer.append("\n").append(playdate2);

		return sBuffer.toString();

	}
}
