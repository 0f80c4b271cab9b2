package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * 挂号信息
 */
public class RegistrationInfo implements Serializable {

	/**
	 * auto generate serial version id.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * get info list.
	 */
	public List<RegistrationGoods> getinfo;
	/**
	 * get info message.
	 */
	public String message;

	/**
	 * get serial version id
	 * 
	 * @return serial version id
	 */
	public static long getSerialversionuid() {
		// Same fixed value as the other models. Changing it breaks reading instances serialized
		// earlier.
		return serialVersionUID;
	}

	/**
	 * 获取具体奖品信息
	 * 
	 * @return 具体奖品信息
	 */
	public List<RegistrationGoods> getGetinfo() {
		// The field is named getinfo, which is why the getter name repeats "get". This returns the
		// stored list itself, not a copy, and it may be null.
		return getinfo;
	}

	/**
	 * 获取提示信息
	 * 
	 * @return 提示信息.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 设置具体奖品信息
	 * 
	 * @param getinfo
	 *            具体奖品信息
	 */
	public void setGetinfo(List<RegistrationGoods> getinfo) {
		this.getinfo = getinfo;
	}

	/**
	 * 设置提示信息
	 * 
	 * @param message
	 *            提示信息
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "RegistrationInfo [getinfo=" + getinfo + ", message=" + message + "]";
	}

}
