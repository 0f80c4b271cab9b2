/*
 * Pairs a list of ContentStruct items with a message string, both stored and returned as given
 * with no copying or checks; each is null until its setter runs.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.List;

//通跟接口返回lists
public class ConListEntity implements Serializable {
	private List<ContentStruct>	lists;
	private String				message;

	public List<ContentStruct> getLists() {
		return lists;
	}

	public String getMessage() {
		return message;
	}

	public void setLists(List<ContentStruct> lists) {
		this.lists = lists;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
