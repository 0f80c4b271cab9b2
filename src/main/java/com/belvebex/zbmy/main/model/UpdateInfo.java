/*
 * Carries app update details as public fields with matching getters and setters, and toString
 * prints all six data fields for logging.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * 应用更新信息
 * 
 */
public class UpdateInfo implements Serializable {
	/**
	 * Pinned to 1 so Java serialization does not compute the identifier from the class shape;
	 * edits to fields then don't by themselves reject previously written streams.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Stored as a String, not a boolean, so callers compare its text rather than test it as a
	 * flag.
	 */
	public String is_update;	//是否更新
	public String is_update_notice;
	public int versioncode;	//版本信息
	public String name;		//版本名称
	public String desc;		//更新描述
	public String url;			//更新
	
	public String getDesc() {
		return desc;
	}
	public String getIs_update() {
		return is_update;
	}
	public String getIs_update_notice() {
		return is_update_notice;
	}
	public String getName() {
		return name;
	}
	public String getUrl() {
		return url;
	}
	public int getVersioncode() {
		return versioncode;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setIs_update(String is_update) {
		this.is_update = is_update;
	}
	public void setIs_update_notice(String is_update_notice) {
		this.is_update_notice = is_update_notice;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}
	@Override
	public String toString() {
		return "UpdateInfo [is_update=" + is_update + ", is_update_notice="
				+ is_update_notice + ", versioncode=" + versioncode + ", name="
				+ name + ", desc=" + desc + ", url=" + url + "]";
	}
}
