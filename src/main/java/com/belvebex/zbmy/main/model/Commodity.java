/*
 * Serializable product record with most fields public and the picture array private. Reference
 * price, discount, gold amount, stock and limit are held as boxed Double or Long but read back as
 * primitives, so each of those getters needs its field set first. The recommended flag is the only
 * value the class derives: setFa_tuijian turns a "1" string into true. toString lists most fields
 * for logging, expanding the picture array.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class Commodity implements Serializable {

	private static final long	serialVersionUID	= 1;

	/**
	 * Fixed at 1; this static method just returns the constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	// 产品ID
	public String				fa_id;
	// 分类ID
	public String				fc_id;
	// 分类类型
	public String				fat_id;
	// 产品标题
	public String				fa_title;
	// 图集
	private String[]				fapics;
	// 缩略图
	public String				fa_pic_small;
	// 兑换类型
	public String				fa_type;
	// 参考价格
	public Double				fa_money;
	// 兑换金额
	public Long					fa_gold;
	// 兑换数量
	public Long					fa_store;
	// 商品活动开始时间
	public String				fa_start_time;
	// 商品活动结束时间
	public String				fa_end_time;
	// 商品排序
	public String				fa_order;
	// 折扣
	public Double				fa_discount;
	// 商品介绍
	public String				fa_info;
	// 兑换上限
	public Long				fa_number;
	// 推荐
	public Boolean				fa_tuijian			= false;
	// 兑换方式
	public String				fa_way;
	// 限制类型
	public String				fa_exchange;
	// 限制描述
	public String				fa_exchange_text;
	// 库存描述
	public String				fa_store_text;
	// 兑换方式描述
	public String				fa_way_text;
	// 是否参与金币抽奖
	public String				fa_gameget;
	// 在店铺详情中不显示
	public String				fa_hide;
	// 状态
	public String				fa_stat;
	// LBS信息
	public List<LbsInfo>		lbs;

	/**
	 * Unboxes fa_discount, so it throws NullPointerException while the field is null; a fresh
	 * object has it null because no default is given.
	 */
	public double getFa_discount() {
		return fa_discount;
	}

	public String getFa_end_time() {
		return fa_end_time;
	}

	public String getFa_exchange() {
		return fa_exchange;
	}

	public String getFa_exchange_text() {
		return fa_exchange_text;
	}

	public String getFa_gameget() {
		return fa_gameget;
	}

	/**
	 * Same unboxing rule as getFa_discount: fa_gold must be set first, or this throws
	 * NullPointerException.
	 */
	public long getFa_gold() {
		return fa_gold;
	}

	public String getFa_hide() {
		return fa_hide;
	}

	public String getFa_id() {
		return fa_id;
	}

	public String getFa_info() {
		return fa_info;
	}

	/**
	 * Unboxes fa_money; throws NullPointerException until setFa_money receives a non-null value.
	 */
	public double getFa_money() {
		return fa_money;
	}

	/**
	 * Unboxes fa_number, the exchange limit, with the same null rule.
	 */
	public long getFa_number() {
		return fa_number;
	}

	public String getFa_order() {
		return fa_order;
	}

	public String getFa_pic_small() {
		return fa_pic_small;
	}

	public String getFa_start_time() {
		return fa_start_time;
	}

	public String getFa_stat() {
		return fa_stat;
	}

	/**
	 * Unboxes fa_store; a null stock throws here instead of reading as 0.
	 */
	public long getFa_store() {
		return fa_store;
	}

	public String getFa_store_text() {
		return fa_store_text;
	}

	public String getFa_title() {
		return fa_title;
	}

	public String getFa_type() {
		return fa_type;
	}

	public String getFa_way() {
		return fa_way;
	}

	public String getFa_way_text() {
		return fa_way_text;
	}

	/**
	 * Returns the stored array itself, not a copy, so element writes by a caller change this
	 * object; setFapics likewise keeps the caller's array.
	 */
	public String[] getFapics() {
		return fapics;
	}

	public String getFat_id() {
		return fat_id;
	}

	public String getFc_id() {
		return fc_id;
	}

	public List<LbsInfo> getLbs() {
		return lbs;
	}

	/**
	 * Unboxes fa_tuijian, which starts false and stays non-null when written only through
	 * setFa_tuijian; assigning null to the public field makes this throw.
	 */
	public boolean isFa_tuijian() {
		return fa_tuijian;
	}

	public void setFa_discount(Double fa_discount) {
		this.fa_discount = fa_discount;
	}

	public void setFa_end_time(String fa_end_time) {
		this.fa_end_time = fa_end_time;
	}

	public void setFa_exchange(String fa_exchange) {
		this.fa_exchange = fa_exchange;
	}

	public void setFa_exchange_text(String fa_exchange_text) {
		this.fa_exchange_text = fa_exchange_text;
	}

	public void setFa_gameget(String fa_gameget) {
		this.fa_gameget = fa_gameget;
	}

	public void setFa_gold(Long fa_gold) {
		this.fa_gold = fa_gold;
	}

	public void setFa_hide(String fa_hide) {
		this.fa_hide = fa_hide;
	}

	public void setFa_id(String fa_id) {
		this.fa_id = fa_id;
	}

	public void setFa_info(String fa_info) {
		this.fa_info = fa_info;
	}

	public void setFa_money(Double fa_money) {
		this.fa_money = fa_money;
	}

	public void setFa_number(Long fa_number) {
		this.fa_number = fa_number;
	}

	public void setFa_order(String fa_order) {
		this.fa_order = fa_order;
	}

	public void setFa_pic_small(String fa_pic_small) {
		this.fa_pic_small = fa_pic_small;
	}

	public void setFa_start_time(String fa_start_time) {
		this.fa_start_time = fa_start_time;
	}

	public void setFa_stat(String fa_stat) {
		this.fa_stat = fa_stat;
	}

	public void setFa_store(Long fa_store) {
		this.fa_store = fa_store;
	}

	public void setFa_store_text(String fa_store_text) {
		this.fa_store_text = fa_store_text;
	}

	public void setFa_title(String fa_title) {
		this.fa_title = fa_title;
	}

	/**
	 * Only "1" sets true; any other value, null included, leaves the flag as it was, so once true
	 * it stays true, e.g. calling with "1" then "0" still reads true.
	 */
	public void setFa_tuijian(String flag) {
		if ("1".equals(flag)) {
			fa_tuijian = true;
		}
	}

	public void setFa_type(String fa_type) {
		this.fa_type = fa_type;
	}

	public void setFa_way(String fa_way) {
		this.fa_way = fa_way;
	}

	public void setFa_way_text(String fa_way_text) {
		this.fa_way_text = fa_way_text;
	}

	public void setFapics(String[] fapics) {
		this.fapics = fapics;
	}

	public void setFat_id(String fat_id) {
		this.fat_id = fat_id;
	}

	public void setFc_id(String fc_id) {
		this.fc_id = fc_id;
	}

	public void setLbs(List<LbsInfo> lbs) {
		this.lbs = lbs;
	}

	@Override
	public String toString() {
		// lbs, fa_exchange and fa_stat are left out, and fapics goes through Arrays.toString so
		// its elements print.
		return "Commodity [fa_id=" + fa_id + ", fc_id=" + fc_id + ", fat_id="
				+ fat_id + ", fa_title=" + fa_title + ", fa_pics="
				+ Arrays.toString(fapics) + ", fa_pic_small=" + fa_pic_small
				+ ", fa_type=" + fa_type + ", fa_money=" + fa_money
				+ ", fa_gold=" + fa_gold + ", fa_store=" + fa_store
				+ ", fa_start_time=" + fa_start_time + ", fa_end_time="
				+ fa_end_time + ", fa_order=" + fa_order + ", fa_discount="
				+ fa_discount + ", fa_info=" + fa_info + ", fa_number="
				+ fa_number + ", fa_tuijian=" + fa_tuijian + ", fa_way="
				+ fa_way + ", fa_exchange_text=" + fa_exchange_text
				+ ", fa_store_text=" + fa_store_text + ", fa_way_text="
				+ fa_way_text + ", fa_gameget=" + fa_gameget + ", fa_hide="
				+ fa_hide + "]";
	}

}
