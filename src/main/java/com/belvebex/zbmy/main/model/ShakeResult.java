package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * Result of one shake. The fields are public, so they can be changed without going through the
 * setters.
 */
public class ShakeResult implements Serializable {

	/**
	 * auto generate serial version id.
	 */
	private static final long serialVersionUID = 1L;

	public String type;

	/**
	 * num is a long and reads 0 until set. Every other field is a String and reads null until set.
	 */
	public long num;

	public String message;

	public String soundid;

	public String name;

	public String itemid;

	public String itemimg;

	public String ispay;

	/**
	 * get serial version id.
	 * 
	 * @return serial version id.
	 */
	public static long getSerialversionuid() {
		// Fixed at 1L. Changing it breaks deserializing instances written earlier.
		return serialVersionUID;
	}

	/**
	 * get true if result message need pay.
	 * 
	 * @return non zero if need pay,otherwise 0.
	 */
	public String getIspay() {
		// Returned as raw text. This class does not turn it into a boolean or a number.
		return ispay;
	}

	/**
	 * get item id if result is about game props.
	 * 
	 * @return item id if result is about game props.
	 */
	public String getItemid() {
		// Described only for results about game props. For other result types, itemid and itemimg
		// may be left unset.
		return itemid;
	}

	/**
	 * get item icon if result is about game props.
	 * 
	 * @return item icon if result is about game props.
	 */
	public String getItemimg() {
		return itemimg;
	}

	/**
	 * get result message.
	 * 
	 * @return result message.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * get result title.
	 * 
	 * @return result title.
	 */
	public String getName() {
		return name;
	}

	/**
	 * get result coins.飞币
	 * 
	 * @return result coins.
	 */
	public long getNum() {
		return num;
	}

	/**
	 * get result group sound id.
	 * 
	 * @return result group sound id.
	 */
	public String getSoundid() {
		return soundid;
	}

	/**
	 * get result type.
	 * 
	 * @return result type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * set need pay in this term.
	 * 
	 * @param ispay
	 *            true if need pay in this term.
	 */
	public void setIspay(final String ispay) {
		this.ispay = ispay;
	}

	/**
	 * set item id.
	 * 
	 * @param itemid
	 *            item id.
	 */
	public void setItemid(final String itemid) {
		this.itemid = itemid;
	}

	/**
	 * set item icon.
	 * 
	 * @param itemimg
	 *            item image id.
	 */
	public void setItemimg(final String itemimg) {
		this.itemimg = itemimg;
	}

	/**
	 * set result message.
	 * 
	 * @param message
	 *            result message.
	 */
	public void setMessage(final String message) {
		this.message = message;
	}

	/**
	 * set result title.
	 * 
	 * @param name
	 *            result title.
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * set coins about this term.
	 * 
	 * @param num
	 *            coins about this term.
	 */
	public void setNum(final long num) {
		this.num = num;
	}

	/**
	 * set result sound id.
	 * 
	 * @param soundid
	 *            result sound id.
	 */
	public void setSoundid(final String soundid) {
		this.soundid = soundid;
	}

	/**
	 * set shake result type.
	 * 
	 * @param type
	 *            shake result type.
	 */
	public void setType(final String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "ShakeResult [type=" + type + ", num=" + num + ", message=" + message + ", soundid=" + soundid
				+ ", name=" + name + ", itemid=" + itemid + ", itemimg=" + itemimg + ", ispay=" + ispay + "]";
	}

}
