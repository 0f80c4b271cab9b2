package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * One shake draw: its time, its channel and its ShakeResult.
 */
public class ShakeFun implements Serializable {

	/**
	 * auto generate serial version id.
	 */
	private static final long serialVersionUID = 1L;

	/** 摇奖基本信息 **/
	private String shake_time;

	private String shake_channel;

	private ShakeResult shake_gift;

	/**
	 * Leaves all three fields null.
	 */
	public ShakeFun() {
		super();
	}

	/**
	 * Stores the arguments as given, nulls included, and keeps the ShakeResult reference itself,
	 * not a copy.
	 */
	public ShakeFun(String shake_time, String shake_channel, ShakeResult shake_gift) {
		super();
		this.shake_time = shake_time;
		this.shake_channel = shake_channel;
		this.shake_gift = shake_gift;
	}

	/**
	 * get serial version uuid.
	 * 
	 * @return serial version uuid.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * get shake channel.
	 * 
	 * @return shake channel.
	 */
	public String getShake_channel() {
		return shake_channel;
	}

	/**
	 * get shake gift.
	 * 
	 * @return shake gift.
	 */
	public ShakeResult getShake_gift() {
		return shake_gift;
	}

	/**
	 * get shake time.
	 * 
	 * @return shake time.
	 */
	public String getShake_time() {
		return shake_time;
	}

	/**
	 * set shake channel.
	 * 
	 * @param shake_channel
	 *            shake channel
	 */
	public void setShake_channel(String shake_channel) {
		this.shake_channel = shake_channel;
	}

	/**
	 * set shake gift.
	 * 
	 * @param shake_gift
	 *            shake gift.
	 */
	public void setShake_gift(ShakeResult shake_gift) {
		this.shake_gift = shake_gift;
	}

	/**
	 * set shake time.
	 * 
	 * @param shake_time
	 *            shake time.
	 */
	public void setShake_time(String shake_time) {
		this.shake_time = shake_time;
	}

	@Override
	public String toString() {
		return "ShakeFun [shake_time=" + shake_time + ", shake_channel=" + shake_channel + ", shake_gift=" + shake_gift
				+ "]";
	}

}
