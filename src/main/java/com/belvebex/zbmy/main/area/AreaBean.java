/*
 * Serializable value for one node of the area hierarchy: an id, the id of its parent, a display
 * name and a postal code. Being Serializable lets the picker screens pass it between activities as
 * an intent extra.
 */
package com.belvebex.zbmy.main.area;

import java.io.Serializable;

public class AreaBean implements Serializable{

	private String id;// 地区编号
	private String parentId;// 上级id
	private String areaName;// 地区名称
	private String zipcode;// 邮政编码

	public String getArea_name() {
		return areaName;
	}

	public String getId() {
		return id;
	}

	/**
	 * Holds the id of the parent node, linking a city to its province or a district to its city.
	 */
	public String getParent_id() {
		return parentId;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setArea_name(String area_name) {
		this.areaName = area_name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParent_id(String parent_id) {
		this.parentId = parent_id;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	/**
	 * Labels the fields with the underscore names used by the accessors rather than the field
	 * names.
	 */
	@Override
	public String toString() {
		return "AreaBean [id=" + id + ", parent_id=" + parentId + ", area_name=" + areaName + ", zipcode=" + zipcode + "]";
	}

}
