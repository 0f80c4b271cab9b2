/*
 * Serializable description of one sound entry: id, length, path, size and title, all held as
 * strings with plain getters and setters and printed by toString.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * 电视声音表
 */
public class TvSound implements Serializable { 
	private static final long serialVersionUID = 1L;
	private String fsd_id = null;
	/**
	 * Length and size are text, so a caller needing numbers must parse them and handle null, since
	 * every field starts as null.
	 */
	private String fsd_length = null;
	private String fsd_path = null;
	private String fsd_size = null;
	private String fsd_title = null;
	/**
	 * Static accessor for the fixed stream version, which is the same 1 for all instances.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getFsd_id() {
		return fsd_id;
	}
	public String getFsd_length() {
		return fsd_length;
	}
	public String getFsd_path() {
		return fsd_path;
	}
	public String getFsd_size() {
		return fsd_size;
	}
	public String getFsd_title() {
		return fsd_title;
	}
	public void setFsd_id(String fsd_id) {
		this.fsd_id = fsd_id;
	}
	public void setFsd_length(String fsd_length) {
		this.fsd_length = fsd_length;
	}
	public void setFsd_path(String fsd_path) {
		this.fsd_path = fsd_path;
	}
	public void setFsd_size(String fsd_size) {
		this.fsd_size = fsd_size;
	}
	public void setFsd_title(String fsd_title) {
		this.fsd_title = fsd_title;
	}
	@Override
	public String toString() {
		return "TvSound [fsd_id=" + fsd_id + ", fsd_length=" + fsd_length
				+ ", fsd_path=" + fsd_path + ", fsd_size=" + fsd_size
				+ ", fsd_title=" + fsd_title + "]";
	}	
}
