/*
 * Holds one row of a wealth ranking: user id, rank, nickname, total, current and this-week wealth,
 * channel, and a flag marking the logged-in user. Every value, numeric ones included, is kept as a
 * String and can be set through the full constructor or the setters.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class RankItemStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	/** id */
	public String fu_uid;
	/** 排名 */
	public String rank;
	/** 昵称 */
	public String fu_name;
	/** 财富总计 */
	public String fum_gold_total;
	/** 财富 */
	public String fum_gold;
	public String channel;
	/** 是否是当前登录用户 0:否 , 1:是 */
	public String isSelf;
	/** 本周新增 */
	public String fum_gold_this_week;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Leaves all eight fields null.
	 */
	public RankItemStruct() {
		super();
	}
	
	/**
	 * All eight parameters are Strings in the order fu_uid, rank, fu_name, fum_gold_total,
	 * fum_gold, channel, isSelf, fum_gold_this_week, so a swapped argument still compiles.
	 */
	public RankItemStruct(String fu_uid, String rank, String fu_name,
			String fum_gold_total, String fum_gold, String channel,
			String isSelf, String fum_gold_this_week) {
		this.fu_uid = fu_uid;
		this.rank = rank;
		this.fu_name = fu_name;
		this.fum_gold_total = fum_gold_total;
		this.fum_gold = fum_gold;
		this.channel = channel;
		this.isSelf = isSelf;
		this.fum_gold_this_week = fum_gold_this_week;
	}
	
	public String getChannel() {
		return channel;
	}
	public String getFu_name() {
		return fu_name;
	}
	public String getFu_uid() {
		return fu_uid;
	}
	public String getFum_gold() {
		return fum_gold;
	}
	public String getFum_gold_this_week() {
		return fum_gold_this_week;
	}
	public String getFum_gold_total() {
		return fum_gold_total;
	}
	/**
	 * Holds "0" or "1" per the field comment rather than a boolean; comparing with
	 * "1".equals(isSelf) makes a null value read as not-self instead of throwing.
	 */
	public String getIsSelf() {
		return isSelf;
	}
	/**
	 * rank and the gold amounts are strings, so sorting or summing needs parsing first, and as
	 * text "10" sorts before "9".
	 */
	public String getRank() {
		return rank;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setFu_name(String fu_name) {
		this.fu_name = fu_name;
	}
	public void setFu_uid(String fu_uid) {
		this.fu_uid = fu_uid;
	}
	public void setFum_gold(String fum_gold) {
		this.fum_gold = fum_gold;
	}
	public void setFum_gold_this_week(String fum_gold_this_week) {
		this.fum_gold_this_week = fum_gold_this_week;
	}
	public void setFum_gold_total(String fum_gold_total) {
		this.fum_gold_total = fum_gold_total;
	}
	public void setIsSelf(String isSelf) {
		this.isSelf = isSelf;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	@Override
	public String toString() {
		return "RankItemStruct [fu_uid=" + fu_uid + ", rank=" + rank
				+ ", fu_name=" + fu_name + ", fum_gold_total=" + fum_gold_total
				+ ", fum_gold=" + fum_gold + ", channel=" + channel
				+ ", isSelf=" + isSelf + ", fum_gold_this_week="
				+ fum_gold_this_week + "]";
	}

}
