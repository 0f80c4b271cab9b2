/*
 * Serializable holder for an error-log report: user id, account phone number, user name, the log
 * text and a device label. Each is a plain String set and read through its own accessor with no
 * checks, so any field may stay null. toString prints every field by name.
 */
package com.jalrirex.protollib.model;

import java.io.Serializable;

/**
 * 模板--发送错误日志
 */

public class ErrorLogInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 用户ID
	 */
	private String userId;
	/**
	 * 用户帐号
	 */
	private String phoneNum;
	/**
	 * 用户昵称
	 */
	private String UserName;
	/**
	 * 错误日志内容
	 */
	private String info;
	/**
	 * 设备标识码
	 */
	private String label;

	public String getInfo() {
		return info;
	}

	public String getLabel() {
		return label;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Writes the capitalised UserName field; the parameter differs only in case, so no this.
	 * qualifier is needed.
	 */
	public void setUserName(String userName) {
		UserName = userName;
	}

	@Override
	public String toString() {
		return "ErrorLogInfo{" +
				"userId='" + userId + '\'' +
				", phoneNum='" + phoneNum + '\'' +
				", UserName='" + UserName + '\'' +
				", info='" + info + '\'' +
				", label='" + label + '\'' +
				'}';
	}
}
