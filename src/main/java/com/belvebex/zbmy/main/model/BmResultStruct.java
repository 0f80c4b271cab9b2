/*
 * Serializable result for a utility bill query: a message, an account and a numeric amount, plus
 * three public static label strings for water, electricity and gas charges. The fields have plain
 * getters and setters, and toString prints all three instance fields.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class BmResultStruct implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Public static labels for the three charge types. They are not final and are not used by any
	 * member of this class.
	 */
	public static String TYPE_WATER = "水费";
	public static String TYPE_ELEC = "电费";
	public static String TYPE_GAS = "气费";

	public String message = null;
	public String account;
	/**
	 * Held as a double, so decimal amounts are binary approximations when printed or compared.
	 */
	public double num;

	public String getAccount() {
		return account;
	}

	public String getMessage() {
		return message;
	}

	public double getNum() {
		return num;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNum(double num) {
		this.num = num;
	}

	@Override
	public String toString() {
		return "BmResultStruct [account=" + account + ", num=" + num
				+ ", message=" + message + "]";
	}

}
