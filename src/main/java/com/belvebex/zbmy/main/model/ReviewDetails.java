package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * 点评详细内容
 */
public class ReviewDetails implements Serializable {

	/**
	 * auto generate serial version id.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * comment list.
	 */
	public List<CommentStruct> commentStructLists;
	/**
	 * positive percentage.
	 */
	public String zheng_per;
	/**
	 * negative percentage.
	 */
	public String fan_per;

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
	 * 获得点评列表信息
	 * 
	 * @return 点评列表信息
	 */
	public List<CommentStruct> getCommentStructLists() {
		// Returns the stored list without copying, so changes made through it alter this object.
		// It is null until set, not empty.
		return commentStructLists;
	}

	/**
	 * 获得对此节目不喜欢的百分比
	 * 
	 * @return 对此节目不喜欢的百分比
	 */
	public String getFan_per() {
		// Both percentages are strings. This class neither checks that they are numeric nor that
		// they relate to each other.
		return fan_per;
	}

	/**
	 * 获得对此节目喜欢的百分比.
	 * 
	 * @return 对此节目喜欢的百分比
	 */
	public String getZheng_per() {
		return zheng_per;
	}

	/**
	 * 设置点评列表信息.
	 * 
	 * @param commentStructLists
	 *            点评列表信息.
	 */
	public void setCommentStructLists(List<CommentStruct> commentStructLists) {
		this.commentStructLists = commentStructLists;
	}

	/**
	 * 设置对此节目不喜欢的百分比
	 * 
	 * @param fan_per
	 *            不喜欢的百分比
	 */
	public void setFan_per(String fan_per) {
		this.fan_per = fan_per;
	}

	/**
	 * 设置对此节目喜欢的百分比.
	 * 
	 * @param zheng_per
	 *            喜欢的百分比.
	 */
	public void setZheng_per(String zheng_per) {
		this.zheng_per = zheng_per;
	}

	@Override
	public String toString() {
		return "ReviewDetails [CommentStructLists=" + commentStructLists + ", zheng_per=" + zheng_per + ", fan_per="
				+ fan_per + "]";
	}

}
