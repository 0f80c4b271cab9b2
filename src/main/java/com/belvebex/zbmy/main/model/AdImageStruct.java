/*
 * Serializable flat form of an ad image: a name, an id, a spaceid, a display time and a list of
 * image strings. name, id, spaceid and imgList are public fields that also have getters and
 * setters. showtime is private and reachable only through its accessors.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AdImageStruct implements Serializable {

	private static final long serialVersionUID = 2664111223505470251L;
	public String name;
	public String id;
	public String spaceid;
	/**
	 * A boxed Long, so it can be null. Assigning getShowtime() to a primitive long throws
	 * NullPointerException when no value was set.
	 */
	private Long showtime;
	/**
	 * Declared as ArrayList, not List, so the setter accepts only an ArrayList. The getter returns
	 * the stored list itself, so edits made through it change this object.
	 */
	public ArrayList<String> imgList;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getId() {
		return id;
	}

	public ArrayList<String> getImgList() {
		return imgList;
	}

	public String getName() {
		return name;
	}

	public Long getShowtime() {
		return showtime;
	}

	public String getSpaceid() {
		return spaceid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgList(ArrayList<String> imgList) {
		this.imgList = imgList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShowtime(Long showtime) {
		this.showtime = showtime;
	}

	public void setSpaceid(String spaceid) {
		this.spaceid = spaceid;
	}

	@Override
	public String toString() {
		// Prints imgList through ArrayList's own toString, which gives "null" when the list was
		// never set.
		return "AdImageStruct{" +
				"name='" + name + '\'' +
				", id='" + id + '\'' +
				", spaceid='" + spaceid + '\'' +
				", showtime=" + showtime +
				", imgList=" + imgList +
				'}';
	}
}
