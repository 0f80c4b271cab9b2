/*
 * Serializable category record whose fields are mostly public and also reachable through plain
 * getters and setters. The one derived value is hasChild, which setChild recomputes from the child
 * string each time it is called. unType is compared against the UN_TYPE_* string constants and
 * starts as the normal value. image, detImg and full_path start as empty strings rather than null.
 * toString dumps every field, including the nested lists, for logging.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryStruct implements Serializable {
	/**
	 * Type codes are strings, so comparisons against unType must use equals; a category never
	 * given a type keeps UN_TYPE_NORMAL.
	 */
	public final static String UN_TYPE_TOUTIAO  = "1";
	public final static String UN_TYPE_NORMAL = "0";
	public static final String UN_TYPE_HOST = "2";
	private static final long serialVersionUID = 1L;
	public String catid;
	//父链
	public String arrparentid;
	public String type;
	public String image = "";
	public String catname;
	private String child;
	/**
	 * Written by setChild, but being public it can also be assigned directly and then no longer
	 * agree with child.
	 */
	public boolean hasChild=false;
	public String description;
	public String[] liveTimeStr;
	//栏目缩略图
	public final static String DET_IMG = "det_img";
	public String detImg = "";
	//微博地址
	public final static String WEIBO_URL = "weibourl";
	public String weiboUrl;
	/*判断栏目类型，取值见 UN_TYPE_* 常量
	 * */
	public String unType = UN_TYPE_NORMAL;
	//直播时间
	public final static String LIVE_TIME_STR = "live_time_str";
	public ArrayList<ContentStruct> lists;
	
	public ArrayList<ActionMenuStruct> itv_setting;
	/**
	 * @return the itv_setting
	 */
	public ArrayList<ActionMenuStruct> getItv_setting() {
		return itv_setting;
	}

	public String full_path = "";
	public List<ItvOther> itv_other;

	public CategoryStruct(){}
	
	/**
	 * Sets only id and name; every other field keeps its declared default, e.g. unType stays "0"
	 * and image stays "".
	 */
	public CategoryStruct(String catid,String catname){
		this.catid = catid;
		this.catname = catname;
	}

	public String getArrparentid() {
		return arrparentid;
	}

	public String getCatid() {
		return catid;
	}

	public String getCatname() {
		return catname;
	}

	public String getChild() {
		return child;
	}

	

	public String getDescription() {
		return description;
	}

	public String getDetImg() {
		return detImg;
	}
	
	public String getFull_path() {
		return full_path;
	}

	public String getImage() {
		return image;
	}

	public List<ItvOther> getItv_other() {
		return itv_other;
	}

	public ArrayList<ContentStruct> getLists() {
		return lists;
	}

	public String[] getLiveTimeStr() {
		return liveTimeStr;
	}

	public String getType() {
		return type;
	}

	public String getUnType() {
		return unType;
	}

	public String getWeiboUrl() {
		return weiboUrl;
	}
	public void setArrparentid(String arrparentid) {
		this.arrparentid = arrparentid;
	}

	

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	/**
	 * Only the exact string "1" makes hasChild true; "0", null, " 1" or "true" all give false, and
	 * each call overwrites the earlier result.
	 */
	public void setChild(String child) {
		this.child = child;
		if("1".equals(child)){
			hasChild = true;
		}else{
			hasChild = false;
		}
	}

	
	
	public void setDescription(String description) {
		this.description = description;
	}

	public void setDetImg(String detImg) {
		this.detImg = detImg;
	}

	public void setFull_path(String full_path) {
		this.full_path = full_path;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setItv_other(List<ItvOther> itv_other) {
		this.itv_other = itv_other;
	}

	public void setItv_setting(ArrayList<ActionMenuStruct> itv_setting) {
		this.itv_setting = itv_setting;
	}
	public void setLists(ArrayList<ContentStruct> lists) {
		this.lists = lists;
	}

	public void setLiveTimeStr(String[] liveTimeStr) {
		this.liveTimeStr = liveTimeStr;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnType(String unType) {
		this.unType = unType;
	}

	public void setWeiboUrl(String weiboUrl) {
		this.weiboUrl = weiboUrl;
	}

	@Override
	public String toString() {
		// liveTimeStr goes through Arrays.toString so its elements print, e.g. [a, b], and a null
		// array prints "null"; lists and itv_setting print through their own toString.
		return "CategoryStruct [catid=" + catid + ", arrparentid="
				+ arrparentid + ", type=" + type + ", image=" + image
				+ ", catname=" + catname + ", hasChild=" + hasChild
				+ ", child=" + child + ", description=" + description
				+ ", liveTimeStr=" + Arrays.toString(liveTimeStr) + ", detImg="
				+ detImg + ", weiboUrl=" + weiboUrl + ", unType=" + unType
				+ ", lists=" + lists + ", itv_setting=" + itv_setting
				+ ", full_path=" + full_path + ", itv_other=" + itv_other + "]";
	}

	
	
}
