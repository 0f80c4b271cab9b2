/*
 * Serializable channel record in which each String getter passes its field through
 * StringTool.getNoNullString instead of returning it directly, while orderId, selected and
 * type_data are returned exactly as stored. Setters store the raw value, so a field and its getter
 * may differ, and toString prints the raw fields.
 */
package com.belvebex.zbmy.main.model;

import com.ocean.util.StringTool;

import java.io.Serializable;

public class ChannelEntity implements Serializable {
	private static final long serialVersionUID = -6465237897027410019L;
	private String						rss_id;
	private String						name;
	private TypeDataEntity				type_data;
	private String						isdefault;
	private String						fixed;
	private String						cate_id;
	public Integer						orderId;
	public Integer						selected; // 是否被选择
	public String						sort;
	public String getCate_id() {
		return StringTool.getNoNullString(cate_id);
	}
	public String getFixed() {
		return StringTool.getNoNullString(fixed);
	}
	public String getIsdefault() {
		return StringTool.getNoNullString(isdefault);
	}
	public String getName() {
		return StringTool.getNoNullString(name);
	}
	/**
	 * orderId and selected are boxed Integers that stay null until set; a caller that unboxes them
	 * to int before setting gets a NullPointerException.
	 */
	public Integer getOrderId() {
		return orderId;
	}
	public String getRss_id() {
		return StringTool.getNoNullString(rss_id);
	}
	public Integer getSelected() {
		return selected;
	}
	/**
	 * Returns the fixed serialVersionUID constant, not per-instance data.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getSort() {
		return StringTool.getNoNullString(sort);
	}
	public TypeDataEntity getType_data() {
		return type_data;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}
	public void setFixed(String fixed) {
		this.fixed = fixed;
	}
	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	public void setRss_id(String rss_id) {
		this.rss_id = rss_id;
	}
	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setType_data(TypeDataEntity type_data) {
		this.type_data = type_data;
	}
	@Override
	public String toString() {
		// Reads fields directly rather than through the getters, and labels the output
		// MenusEntity.
		return "MenusEntity [rss_id=" + rss_id + ", name=" + name
				+ ", type_data=" + type_data + ", isdefault=" + isdefault
				+ ", fixed=" + fixed + ", cate_id=" + cate_id + ", orderId="
				+ orderId + ", selected=" + selected + ", sort=" + sort + "]";
	}

}
