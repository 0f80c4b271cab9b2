/*
 * Serializable comment record holding author, text and a list of FloorComment replies. Most
 * setters store their argument as given. setCreat_at instead turns a raw time string into a
 * formatted day string through StringTool.timeToStrDay, so creat_at holds display text after that
 * call. The full constructor stores creat_at unconverted and leaves is_official unset.
 */
package com.belvebex.zbmy.main.model;

import com.belvebex.zbmy.main.floorview.FloorComment;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.io.Serializable;
import java.util.List;

public class CommentStruct implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String commentid;
	/**
	 * Starts as an empty string, but both the full constructor and setAvatar can replace it with
	 * null.
	 */
	public String avatar = "";
	public String userid;
	public String username;
	public String creat_at;
	public String content;
	public String id;
	public String is_official;
	/**
	 * Nested replies; the getter and setter pass the same list reference in and out, so changes
	 * made by a caller show up here.
	 */
	public List<FloorComment> commentLists;
	public CommentStruct(){}
	public CommentStruct(String commentid, String avatar, String userid,
			String username, String creat_at, String content, String id,
			List<FloorComment> commentLists) {
		super();
		this.commentid = commentid;
		this.avatar = avatar;
		this.userid = userid;
		this.username = username;
		this.creat_at = creat_at;
		this.content = content;
		this.id = id;
		this.commentLists = commentLists;
	}
	/**
	 * @return the avatar
	 */
	public String getAvatar() {
		return avatar;
	}
	/**
	 * @return the commentLists
	 */
	public List<FloorComment> getCommentLists() {
		return commentLists;
	}
	/**
	 * @return the commentid
	 */
	public String getCommentid() {
		return commentid;
	}
	public String getContent() {
		return content;
	}
	/**
	 * @return the creat_at
	 */
	public String getCreat_at() {
		return creat_at;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	public String getIs_official() {
		return is_official;
	}

	public String getUserid() {
		return userid;
	}
	public String getUsername() {
		return username;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	/**
	 * @param commentLists the commentLists to set
	 */
	
	public void setCommentLists(List<FloorComment> commentLists) {
		this.commentLists = commentLists;
	}
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Appends "000" before formatting, which multiplies a decimal count by 1000, e.g. "1500000000"
	 * becomes "1500000000000". When ObjTool.isNotNull rejects the input, the old creat_at is kept,
	 * not cleared.
	 */
	public void setCreat_at(String time) {
		if(ObjTool.isNotNull(time)){
			creat_at = StringTool.timeToStrDay(time+"000");
		}
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_official(String is_official) {
		this.is_official = is_official;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	@Override
	public String toString() {
		// is_official is not included in this text.
		return "CommentStruct [commentid=" + commentid + ", avatar=" + avatar
				+ ", userid=" + userid + ", username=" + username
				+ ", creat_at=" + creat_at + ", content=" + content + ", id="
				+ id + ", commentLists=" + commentLists + "]";
	}
	
}
