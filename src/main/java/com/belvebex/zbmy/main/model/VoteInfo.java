/*
 * Holds one vote subject's listing data, all as Strings: ids, title, add time, date range,
 * description, guest and enabled flags, and a mobile URL. It can be built empty and filled through
 * setters, or in one call through the ten-argument constructor, and toString prints every field.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class VoteInfo implements Serializable{
	/**
	 * Pinned to 1 so Java serialization does not derive the identifier from the class layout.
	 */
	private static final long serialVersionUID = 1L;
	private String subjectid;
	private String siteid;
	private String subject;
	private String addtime;
	private String fromdate;
	private String todate;
	private String description;
	/**
	 * Flag kept as text; this class does not interpret or check its value, nor that of enabled.
	 */
	private String allowguest;
	private String enabled;
	private String mob_url;
	
	/**
	 * Leaves every field null until setters fill them.
	 */
	public VoteInfo() {
	}
	
	
	/**
	 * Parameters are positional and all Strings, so swapping two arguments such as fromdate and
	 * todate compiles and stores them in the wrong fields without any error.
	 */
	public VoteInfo(String subjectid, String siteid, String subject,
			String addtime, String fromdate, String todate,
			String description, String allowguest, String enabled,
			String mob_url) {
		super();
		this.subjectid = subjectid;
		this.siteid = siteid;
		this.subject = subject;
		this.addtime = addtime;
		this.fromdate = fromdate;
		this.todate = todate;
		this.description = description;
		this.allowguest = allowguest;
		this.enabled = enabled;
		this.mob_url = mob_url;
	}


	/**
	 * Static, so it returns the class constant 1 without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getAllowguest() {
		return allowguest;
	}
	public String getDescription() {
		return description;
	}
	public String getEnabled() {
		return enabled;
	}
	public String getFromdate() {
		return fromdate;
	}
	public String getMob_url() {
		return mob_url;
	}
	public String getSiteid() {
		return siteid;
	}
	public String getSubject() {
		return subject;
	}
	public String getSubjectid() {
		return subjectid;
	}
	public String getTodate() {
		return todate;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public void setAllowguest(String allowguest) {
		this.allowguest = allowguest;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
	public void setFromdate(String fromdate) {
		this.fromdate = fromdate;
	}
	public void setMob_url(String mob_url) {
		this.mob_url = mob_url;
	}
	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}
	public void setTodate(String todate) {
		this.todate = todate;
	}


	@Override
	public String toString() {
		return "VoteInfo [subjectid=" + subjectid + ", siteid=" + siteid
				+ ", subject=" + subject + ", addtime=" + addtime
				+ ", fromdate=" + fromdate + ", todate=" + todate
				+ ", description=" + description + ", allowguest=" + allowguest
				+ ", enabled=" + enabled + ", mob_url=" + mob_url + "]";
	}
}
