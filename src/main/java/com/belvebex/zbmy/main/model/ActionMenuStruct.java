/*
 * Serializable holder for one action menu: a type and a title, plus three string arrays for icons,
 * values and titles. Each field is public and also reachable through a plain getter and setter, so
 * code can read or replace it either way. toString prints the contents of all three arrays.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.Arrays;

public class ActionMenuStruct implements Serializable {
	private static final long serialVersionUID = 1L;
	public String type;
	public String[] iconsArray;
	public String[] valueArray;
	public String[] titleArray;
	public String title;

	public String[] getIconsArray() {
		return iconsArray;
	}

	public String getTitle() {
		return title;
	}

	public String[] getTitleArray() {
		return titleArray;
	}

	public String getType() {
		return type;
	}

	public String[] getValueArray() {
		return valueArray;
	}

	public void setIconsArray(String[] iconsArray) {
		this.iconsArray = iconsArray;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleArray(String[] titleArray) {
		this.titleArray = titleArray;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValueArray(String[] valueArray) {
		this.valueArray = valueArray;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the elements, not the array's identity hash, and prints "null"
		// for an array that was never set, so this method does not throw on a freshly built
		// object.
		return "ActionMenuStruct [type=" + type + ", iconsArray="
				+ Arrays.toString(iconsArray) + ", valueArray="
				+ Arrays.toString(valueArray) + ", titleArray="
				+ Arrays.toString(titleArray) + ", title=" + title + "]";
	}
}
