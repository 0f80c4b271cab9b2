package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * 挂号签到提交结果
 */
public class RegistrationCheckResult implements Serializable {

	/**
	 * auto generate serial version id.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 连续签到天数
	 */
	public String lianxu;
	/**
	 * 签到结果描述
	 */
	public String message;

	/**
	 * get serial version id
	 * 
	 * @return serial version id.
	 */
	public static long getSerialversionuid() {
		// Fixed at 1L. Changing it makes instances serialized earlier fail to deserialize with
		// InvalidClassException.
		return serialVersionUID;
	}

	/**
	 * 获取连续天数
	 * 
	 * @return 连续天数
	 */
	public String getLianxu() {
		// The streak count is kept as text, so callers must parse it themselves. It reads null
		// until set.
		return lianxu;
	}

	/**
	 * 获取签到结果描述
	 * 
	 * @return 签到结果描述
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 设置连续天数
	 * 
	 * @param lianxu
	 *            连续天数
	 */
	public void setLianxu(String lianxu) {
		this.lianxu = lianxu;
	}

	/**
	 * 设置签到结果描述
	 * 
	 * @param message
	 *            签到结果描述.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "RegistrationCheckResult [message=" + message + ", lianxu=" + lianxu + "]";
	}

}
