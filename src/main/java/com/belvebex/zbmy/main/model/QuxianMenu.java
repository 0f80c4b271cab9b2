/*
 * Wraps four values, an int code, a message, a boolean state and a Bpblock data object, all
 * private and reached only through getters and setters.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class QuxianMenu implements Serializable{

	private Bpblock data;
	private int code;
	private String message;
	private boolean state;
	public int getCode() {
		return code;
	}
	public Bpblock getData() {
		return data;
	}
	public String getMessage() {
		return message;
	}
	public boolean isState() {
		return state;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setData(Bpblock data) {
		this.data = data;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setState(boolean state) {
		this.state = state;
	}

}
