/*
 * Holds one entry of a play list: a title, start and end times kept both as long timestamps and as
 * display strings, a period string and an int flag. Every field is public and also reachable
 * through getters and setters.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/***
 * 播放列表项
 * 
 */
public class PlayBillItemStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 记录标题 */
	public String title;
	/** 开始时间戳 */
	public long start_time;
	/** 结束时间戳 */
	public long end_time;
	/** 开始时间字符串 */
	public String start_time_str;
	/** 结束时间字符串 */
	public String end_time_str;
	/** 时间段字符串 */
	public String periodStr;
	/** 标识 */
	public int flag = 0;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * The no-argument constructor leaves the strings null, both timestamps at 0 and flag at its
	 * initial 0, so callers fill the fields afterwards.
	 */
	public PlayBillItemStruct() {
		super();
	}

	public long getEnd_time() {
		return end_time;
	}

	public String getEnd_time_str() {
		return end_time_str;
	}

	public int getFlag() {
		return flag;
	}

	public String getPeriodStr() {
		return periodStr;
	}

	public long getStart_time() {
		return start_time;
	}

	public String getStart_time_str() {
		return start_time_str;
	}

	public String getTitle() {
		return title;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public void setEnd_time_str(String end_time_str) {
		this.end_time_str = end_time_str;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setPeriodStr(String periodStr) {
		this.periodStr = periodStr;
	}

	/**
	 * Setting a timestamp does not touch its matching string or periodStr; the long and string
	 * forms are independent fields and the caller updates them together.
	 */
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public void setStart_time_str(String start_time_str) {
		this.start_time_str = start_time_str;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "PlayBillItemStruct [title=" + title + ", start_time="
				+ start_time + ", end_time=" + end_time + ", start_time_str="
				+ start_time_str + ", end_time_str=" + end_time_str
				+ ", periodStr=" + periodStr + ", flag=" + flag + "]";
	}

}
