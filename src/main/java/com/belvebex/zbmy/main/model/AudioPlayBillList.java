/*
 * Serializable group of AudioPlayBill entries under a week label and a play date. AudioInfo holds
 * a list of these, and its isHasAudioBill checks each one's content.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.List;

public class AudioPlayBillList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String week;
	private String playdate;
	/**
	 * AudioInfo.isHasAudioBill counts a day only when this passes ObjTool.isNotNull, so a day with
	 * no content here does not count.
	 */
	private List<AudioPlayBill> content;

	public AudioPlayBillList() {
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<AudioPlayBill> getContent() {
		return content;
	}

	public String getPlaydate() {
		return playdate;
	}

	public String getWeek() {
		return week;
	}

	public void setContent(List<AudioPlayBill> content) {
		this.content = content;
	}

	public void setPlaydate(String playdate) {
		this.playdate = playdate;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	@Override
	public String toString() {
		// Includes the full content list, which prints each AudioPlayBill through its own
		// toString.
		return "AudioPlayBillList [week=" + week + ", playdate=" + playdate
				+ ", content=" + content + "]";
	}
}
