/*
 * Serializable wrapper that pairs an int total with a list of AudioInfo channels. Both values come
 * only from the setters, so total is not derived from the list's size.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.List;

public class AudioLiveList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This is set independently of lists, and nothing keeps it equal to lists.size().
	 */
	private int total;
	private List<AudioInfo> lists;

	public AudioLiveList() {
		super();
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<AudioInfo> getLists() {
		return lists;
	}

	public int getTotal() {
		return total;
	}

	public void setLists(List<AudioInfo> lists) {
		this.lists = lists;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "AudioLiveList [total=" + total + ", lists=" + lists + "]";
	}
}
