/*
 * Serializable holder for one timer option, an integer time plus whether that option is currently
 * selected, read and written through plain accessors.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * 电视定时
 *
 */
public class TimingInfo implements Serializable {
	/**
	 * Fixed at 1, so serialized copies stay readable after edits that keep the fields compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private int time;
	private boolean isSelect;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getTime() {
		return time;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setTime(int time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "TimingInfo [time=" + time + ", isSelect=" + isSelect + "]";
	}
	
}
