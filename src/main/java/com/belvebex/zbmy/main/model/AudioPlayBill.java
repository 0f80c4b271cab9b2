/*
 * Serializable record for one scheduled program entry: ids, start and end times, a day, a channel
 * id, program names and intro, and host name and avatar. It has only a no-argument constructor,
 * plain getters and setters, and a toString that prints every field. AudioPlayBillList groups
 * these per day.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class AudioPlayBill implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * id and program_id are kept as separate fields. The class does not relate them.
	 */
	private String id;
	private String program_id;
	/**
	 * Primitive long, so it is 0 when unset. The class does not say what unit the value is in.
	 */
	private long starttime;
	/**
	 * No check ties endtime to starttime, so callers that compare the two should not assume any
	 * order.
	 */
	private long endtime;
	/**
	 * The day is held as a String, apart from the numeric start and end times, and is not derived
	 * from them.
	 */
	private String day;
	/**
	 * Carries the same field name as AudioInfo.fc_id. This class does not enforce any link between
	 * the two.
	 */
	private String fc_id;
	private String program_name;
	private String program_intro;
	private String host_name;
	private String host_avatar;
	/**
	 * A third name string next to program_name. Each is returned exactly as it was set.
	 */
	private String program_disname;

	public AudioPlayBill() {
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getDay() {
		return day;
	}

	public long getEndtime() {
		return endtime;
	}

	public String getFc_id() {
		return fc_id;
	}

	public String getHost_avatar() {
		return host_avatar;
	}

	public String getHost_name() {
		return host_name;
	}

	public String getId() {
		return id;
	}

	public String getProgram_disname() {
		return program_disname;
	}

	public String getProgram_id() {
		return program_id;
	}

	public String getProgram_intro() {
		return program_intro;
	}

	public String getProgram_name() {
		return program_name;
	}

	public long getStarttime() {
		return starttime;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public void setFc_id(String fc_id) {
		this.fc_id = fc_id;
	}

	public void setHost_avatar(String host_avatar) {
		this.host_avatar = host_avatar;
	}

	public void setHost_name(String host_name) {
		this.host_name = host_name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProgram_disname(String program_disname) {
		this.program_disname = program_disname;
	}

	public void setProgram_id(String program_id) {
		this.program_id = program_id;
	}

	public void setProgram_intro(String program_intro) {
		this.program_intro = program_intro;
	}

	public void setProgram_name(String program_name) {
		this.program_name = program_name;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	@Override
	public String toString() {
		// Prints every field, including the host avatar string, so a long intro makes the log line
		// long as well.
		return "AudioPlayBill [id=" + id + ", program_id=" + program_id
				+ ", starttime=" + starttime + ", endtime=" + endtime
				+ ", day=" + day + ", fc_id=" + fc_id + ", program_name="
				+ program_name + ", program_intro=" + program_intro
				+ ", host_name=" + host_name + ", host_avatar=" + host_avatar
				+ ", program_disname=" + program_disname + "]";
	}
}
