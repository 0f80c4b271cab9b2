/*
 * Serializable holder pairing a message string with a way string, each reachable through accessors
 * or directly as public fields; toString prints both.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**转化结果*/
public class ConversionResult implements Serializable{
	public String message;
	public String way;
	
	public String getMessage() {
		return message;
	}
	public String getWay() {
		return way;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setWay(String way) {
		this.way = way;
	}
	@Override
	public String toString() {
		return "ConversionResult [message=" + message + ", way=" + way + "]";
	}
}
