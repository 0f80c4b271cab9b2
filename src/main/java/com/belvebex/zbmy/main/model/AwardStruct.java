/*
 * Serializable record for one award entry: ids, a title, user and channel ids, way and time
 * strings, exchange deadline details, a small picture and several status strings. All fields are
 * public Strings. The one piece of logic, isCanGet, checks only frig_end_mark.
 */
package com.belvebex.zbmy.main.model;

import com.ocean.util.ObjTool;

import java.io.Serializable;

public class AwardStruct implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The explicit null matches Java's default for an object field. Every field here starts as
	 * null until it is assigned.
	 */
	public String frig_id = null;
	public String fa_id = null;
	public String fa_title = null;
	public String fc_id = null;
	public String fu_uid = null;
	public String frig_way = null;
	public String frig_time = null;
	/**
	 * The exchange end time and the day count are both text and are not checked against each
	 * other.
	 */
	public String fa_exchange_end_time = null;
	public String fa_exchange_days = null;
	public String fa_pic_small = null;
	public String frig_way_info = null;
	public String frig_end_info = null;
	/**
	 * The only field isCanGet reads. The other status strings, such as fre_ifget and
	 * frig_ifget_info, do not affect its result.
	 */
	public String frig_end_mark = null;
	public String frig_ifget_info = null;
	/**
	 * fre_ifget and fre_return_code are stored and returned as given, with no logic here.
	 */
	public String fre_ifget = null;
	public String fre_return_code = null;
	public String fre_id = null;
	public String fa_way = null;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getFa_exchange_days() {
		return fa_exchange_days;
	}

	public String getFa_exchange_end_time() {
		return fa_exchange_end_time;
	}

	public String getFa_id() {
		return fa_id;
	}

	public String getFa_pic_small() {
		return fa_pic_small;
	}

	public String getFa_title() {
		return fa_title;
	}

	public String getFa_way() {
		return fa_way;
	}

	public String getFc_id() {
		return fc_id;
	}

	public String getFre_id() {
		return fre_id;
	}

	public String getFre_ifget() {
		return fre_ifget;
	}

	public String getFre_return_code() {
		return fre_return_code;
	}

	public String getFrig_end_info() {
		return frig_end_info;
	}

	public String getFrig_end_mark() {
		return frig_end_mark;
	}

	public String getFrig_id() {
		return frig_id;
	}

	public String getFrig_ifget_info() {
		return frig_ifget_info;
	}

	public String getFrig_time() {
		return frig_time;
	}

	public String getFrig_way() {
		return frig_way;
	}

	public String getFrig_way_info() {
		return frig_way_info;
	}

	public String getFu_uid() {
		return fu_uid;
	}

	/**
	 * Returns true only when frig_end_mark passes ObjTool.isNotNull and equals "0". For example,
	 * "0" gives true, while "1", "00" and null all give false.
	 */
	public boolean isCanGet() {
		// "0".equalsIgnoreCase(null) returns false, so the literal-first comparison cannot throw.
		// The ternary only passes the condition's own value through.
		return ObjTool.isNotNull(frig_end_mark) && "0".equalsIgnoreCase(frig_end_mark) ? true : false;
	}

	public void setFa_exchange_days(String fa_exchange_days) {
		this.fa_exchange_days = fa_exchange_days;
	}

	public void setFa_exchange_end_time(String fa_exchange_end_time) {
		this.fa_exchange_end_time = fa_exchange_end_time;
	}

	public void setFa_id(String fa_id) {
		this.fa_id = fa_id;
	}

	public void setFa_pic_small(String fa_pic_small) {
		this.fa_pic_small = fa_pic_small;
	}

	public void setFa_title(String fa_title) {
		this.fa_title = fa_title;
	}

	public void setFa_way(String fa_way) {
		this.fa_way = fa_way;
	}

	public void setFc_id(String fc_id) {
		this.fc_id = fc_id;
	}

	public void setFre_id(String fre_id) {
		this.fre_id = fre_id;
	}

	public void setFre_ifget(String fre_ifget) {
		this.fre_ifget = fre_ifget;
	}

	public void setFre_return_code(String fre_return_code) {
		this.fre_return_code = fre_return_code;
	}

	public void setFrig_end_info(String frig_end_info) {
		this.frig_end_info = frig_end_info;
	}

	public void setFrig_end_mark(String frig_end_mark) {
		this.frig_end_mark = frig_end_mark;
	}

	public void setFrig_id(String frig_id) {
		this.frig_id = frig_id;
	}

	public void setFrig_ifget_info(String frig_ifget_info) {
		this.frig_ifget_info = frig_ifget_info;
	}

	public void setFrig_time(String frig_time) {
		this.frig_time = frig_time;
	}

	public void setFrig_way(String frig_way) {
		this.frig_way = frig_way;
	}

	public void setFrig_way_info(String frig_way_info) {
		this.frig_way_info = frig_way_info;
	}

	public void setFu_uid(String fu_uid) {
		this.fu_uid = fu_uid;
	}
}
