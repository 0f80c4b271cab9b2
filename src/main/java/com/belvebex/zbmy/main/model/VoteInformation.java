/*
 * Holds a vote subject with its result state: subject text, choice limits, date range, status and
 * view flags, totals, and the list of VoteOption entries. Fields are private behind getters and
 * setters with no logic, and toString prints every field, including the options through the list's
 * own toString, which calls each VoteOption.toString. Unlike the other models here, it does not
 * implement Serializable.
 */
package com.belvebex.zbmy.main.model;

import java.util.ArrayList;

public class VoteInformation
{
	private String subjectid;
	private String subject;
	/**
	 * ismultiple, maxval and minval are kept as Strings while status, voted and allowview are
	 * ints, so the limits must be parsed before any numeric comparison.
	 */
	private String ismultiple;
	private String maxval;
	private String minval;
	private String fromdate;
	private String todate;
	private int status;
	private int voted;
	private int allowview;
	private String description;

	/**
	 * total and votes are longs, so they start at 0 and never read as null, unlike the String
	 * fields.
	 */
	private long total;
	private long votes;
	private ArrayList<VoteOption> options;
	
	public int getAllowview() {
		return allowview;
	}

	public String getDescription() {
		return description;
	}

	public String getFromdate() {
		return fromdate;
	}

	public String getIsmultiple() {
		return ismultiple;
	}

	public String getMaxval() {
		return maxval;
	}

	public String getMinval() {
		return minval;
	}

	/**
	 * Returns the live ArrayList, so callers that change it change this object; it is null until
	 * something assigns it.
	 */
	public ArrayList<VoteOption> getOptions() {
		return options;
	}

	public int getStatus() {
		return status;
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

	public long getTotal() {
		return total;
	}

	public int getVoted() {
		return voted;
	}

	public long getVotes() {
		return votes;
	}

	public void setAllowview(int allowview) {
		this.allowview = allowview;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFromdate(String fromdate) {
		this.fromdate = fromdate;
	}

	public void setIsmultiple(String ismultiple) {
		this.ismultiple = ismultiple;
	}

	public void setMaxval(String maxval) {
		this.maxval = maxval;
	}

	public void setMinval(String minval) {
		this.minval = minval;
	}

	public void setOptions(ArrayList<VoteOption> options) {
		this.options = options;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public void setTotal(long total) {
		this.total = total;
	}

	public void setVoted(int voted) {
		this.voted = voted;
	}

	public void setVotes(long votes) {
		this.votes = votes;
	}

	@Override
	public String toString() {
		return "VoteInformation{" +
				"subjectid='" + subjectid + '\'' +
				", subject='" + subject + '\'' +
				", ismultiple='" + ismultiple + '\'' +
				", maxval='" + maxval + '\'' +
				", minval='" + minval + '\'' +
				", fromdate='" + fromdate + '\'' +
				", todate='" + todate + '\'' +
				", status=" + status +
				", voted=" + voted +
				", allowview=" + allowview +
				", description='" + description + '\'' +
				", total=" + total +
				", votes=" + votes +
				", options=" + options +
				'}';
	}
}
