/*
 * Serializable record of one user's coin holdings at one station. Its public fields can be read
 * directly as well as through the matching getters and setters. Only the current and overall
 * totals are numeric longs. The weekly, monthly, unclaimed, count, time and exchange values are
 * held as strings, so any arithmetic or sorting on them needs parsing by the caller. No method
 * checks or derives a value; the object carries exactly what was assigned.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class TvMoney implements Serializable {
	/**
	 * Left at 1. Changing a field's type, such as turning one of the string totals into a long,
	 * makes streams written before the change fail to deserialize with this class.
	 */
	private static final long serialVersionUID = 1L;
	public String fum_id;
	public String fu_uid; // 用户ID
	public String fc_id; // 电视台ID
	/**
	 * A primitive long, so an unset value reads as 0 rather than null, unlike the string fields
	 * below.
	 */
	public long fum_gold; // 金币
	public long  fum_gold_total; // 总榜金币
	/**
	 * Held as text, so comparing two of these as strings puts "900" after "1000" because '9' sorts
	 * above '1'.
	 */
	public String fum_gold_this_week; // 周榜金币
	public String fum_gold_this_month; // 月榜金币
	public String fum_gold_last_week; // 未领的周榜金币
	public String fum_gold_last_month; // 未领的月榜金币
	public String fum_count_time_week; // 周榜次数
	public String fum_count_time_month; // 月榜次数
	public String fum_create_time; // 上一次更新金币的时间
	public String fum_exchange_times; // 兑换次数


	public String getFum_id() {
		return fum_id;
	}

	public String getFu_uid() {
		return fu_uid;
	}

	public String getFc_id() {
		return fc_id;
	}

	public long getFum_gold() {
		return fum_gold;
	}

	public long getFum_gold_total() {
		return fum_gold_total;
	}

	public String getFum_gold_this_week() {
		return fum_gold_this_week;
	}

	public String getFum_gold_this_month() {
		return fum_gold_this_month;
	}

	public String getFum_gold_last_week() {
		return fum_gold_last_week;
	}

	public String getFum_gold_last_month() {
		return fum_gold_last_month;
	}

	public String getFum_count_time_week() {
		return fum_count_time_week;
	}

	public String getFum_count_time_month() {
		return fum_count_time_month;
	}

	public String getFum_create_time() {
		return fum_create_time;
	}

	public String getFum_exchange_times() {
		return fum_exchange_times;
	}

	public void setFum_id(String fum_id) {
		this.fum_id = fum_id;
	}

	public void setFu_uid(String fu_uid) {
		this.fu_uid = fu_uid;
	}

	public void setFc_id(String fc_id) {
		this.fc_id = fc_id;
	}

	public void setFum_gold(long fum_gold) {
		this.fum_gold = fum_gold;
	}

	public void setFum_gold_total(long fum_gold_total) {
		this.fum_gold_total = fum_gold_total;
	}

	public void setFum_gold_this_week(String fum_gold_this_week) {
		this.fum_gold_this_week = fum_gold_this_week;
	}

	public void setFum_gold_this_month(String fum_gold_this_month) {
		this.fum_gold_this_month = fum_gold_this_month;
	}

	public void setFum_gold_last_week(String fum_gold_last_week) {
		this.fum_gold_last_week = fum_gold_last_week;
	}

	public void setFum_gold_last_month(String fum_gold_last_month) {
		this.fum_gold_last_month = fum_gold_last_month;
	}

	public void setFum_count_time_week(String fum_count_time_week) {
		this.fum_count_time_week = fum_count_time_week;
	}

	public void setFum_count_time_month(String fum_count_time_month) {
		this.fum_count_time_month = fum_count_time_month;
	}

	public void setFum_create_time(String fum_create_time) {
		this.fum_create_time = fum_create_time;
	}

	public void setFum_exchange_times(String fum_exchange_times) {
		this.fum_exchange_times = fum_exchange_times;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order; the two long fields print as plain numbers and
		// unset strings print as null.
		return "TvMoney [fum_id=" + fum_id + ", fu_uid=" + fu_uid + ", fc_id="
				+ fc_id + ", fum_gold=" + fum_gold + ", fum_gold_total="
				+ fum_gold_total + ", fum_gold_this_week=" + fum_gold_this_week
				+ ", fum_gold_this_month=" + fum_gold_this_month
				+ ", fum_gold_last_week=" + fum_gold_last_week
				+ ", fum_gold_last_month=" + fum_gold_last_month
				+ ", fum_count_time_week=" + fum_count_time_week
				+ ", fum_count_time_month=" + fum_count_time_month
				+ ", fum_create_time=" + fum_create_time
				+ ", fum_exchange_times=" + fum_exchange_times + "]";
	}

}
