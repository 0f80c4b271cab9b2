/*
 * Describes one block of the home list: a title, an icon resource ID and a jump flag, set together
 * through the constructor and changeable afterwards through setters.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/***
 * 主页list中每块结构体
 * 
 */
public class PlateStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 图标资源ID */
	public int iconResID;
	/** 标题 */
	public String title;
	/** 跳转标识 */
	public int toFlag;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Argument order is title, iconResID, toFlag; the two int arguments are adjacent, so swapping
	 * them still compiles.
	 */
	public PlateStruct(String title, int iconResID, int toFlag) {
		this.title = title;
		this.iconResID = iconResID;
		this.toFlag = toFlag;
	}

	public int getIconResID() {
		return iconResID;
	}

	public String getTitle() {
		return title;
	}

	public int getToFlag() {
		return toFlag;
	}

	public void setIconResID(int iconResID) {
		this.iconResID = iconResID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToFlag(int toFlag) {
		this.toFlag = toFlag;
	}

}
