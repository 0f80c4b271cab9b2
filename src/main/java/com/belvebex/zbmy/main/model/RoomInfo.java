package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * Room data held in public fields. Every String and List field starts null, while fc_ispay is an
 * int and reads 0 until set.
 */
public class RoomInfo implements Serializable {

	/**
	 * auto generate serial version id.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * room id.
	 */
	public String fc_id = null;
	/**
	 * short name;
	 */
	public String fc_short = null;
	/**
	 * room name.
	 */
	public String fc_name = null;
	/**
	 * room type.
	 */
	public String fc_type = null;
	/**
	 * room status.
	 */
	public String fc_stat = null;
	/**
	 * room icon
	 */
	public String fc_icon = null;
	/**
	 * 分组背景图片id
	 */
	public String fc_bgimage = null;
	/**
	 * room information.
	 */
	public String fc_info = null;
	/**
	 * is authorize;
	 */
	public String fc_isauth;
	/**
	 * is need password to entering.
	 */
	public String fc_ispassword;
	/**
	 * this room free?.
	 */
	public int fc_ispay;
	/**
	 * now sound id on this room.
	 */
	public String sound_now = null;
	/**
	 * 音频列表
	 */
	public List<TvSound> sound_start = null;
	/**
	 * 视频列表
	 */
	public List<TvSound> sound_end = null;
	/**
	 * 游戏列表
	 */
	public List<Game> fc_games = null;

	/**
	 * get serial version id.
	 * 
	 * @return serial version id.
	 */
	public static long getSerialversionuid() {
		// Fixed at 1L. Changing it breaks deserializing instances written earlier.
		return serialVersionUID;
	}

	public String getFc_bgimage() {
		return fc_bgimage;
	}

	/**
	 * Returns the stored list itself, not a copy. It is null until set, not empty.
	 */
	public List<Game> getFc_games() {
		return fc_games;
	}

	/**
	 * get room icon.
	 * 
	 * @return room icon.
	 */
	public String getFc_icon() {
		return fc_icon;
	}

	/**
	 * get room id.
	 * 
	 * @return room id.
	 */
	public String getFc_id() {
		return fc_id;
	}

	/**
	 * get room information.
	 * 
	 * @return room information.
	 */
	public String getFc_info() {
		return fc_info;
	}

	/**
	 * whether room is authorized.
	 * 
	 * @return authorization flag of this room.
	 */
	public String getFc_isauth() {
		// The authorization flag is raw text. This class does not turn it into a boolean.
		return fc_isauth;
	}

	/**
	 * fc_isauth and fc_ispassword are strings, while fc_ispay is an int. The three flags need
	 * different handling by callers.
	 */
	public String getFc_ispassword() {
		return fc_ispassword;
	}

	/**
	 * Returns 0 when never set, since an int field cannot hold null.
	 */
	public int getFc_ispay() {
		return fc_ispay;
	}

	public String getFc_name() {
		return fc_name;
	}

	public String getFc_short() {
		return fc_short;
	}

	public String getFc_stat() {
		return fc_stat;
	}

	public String getFc_type() {
		return fc_type;
	}

	/**
	 * Like the other list getters, this hands out the stored list itself. Changes through it alter
	 * this room.
	 */
	public List<TvSound> getSound_end() {
		return sound_end;
	}

	public String getSound_now() {
		return sound_now;
	}

	public List<TvSound> getSound_start() {
		return sound_start;
	}

	public void setFc_bgimage(String fc_bgimage) {
		this.fc_bgimage = fc_bgimage;
	}

	public void setFc_games(List<Game> fc_games) {
		this.fc_games = fc_games;
	}

	public void setFc_icon(String fc_icon) {
		this.fc_icon = fc_icon;
	}

	public void setFc_id(String fc_id) {
		this.fc_id = fc_id;
	}

	public void setFc_info(String fc_info) {
		this.fc_info = fc_info;
	}

	public void setFc_isauth(String fc_isauth) {
		this.fc_isauth = fc_isauth;
	}

	public void setFc_ispassword(String fc_ispassword) {
		this.fc_ispassword = fc_ispassword;
	}

	public void setFc_ispay(int fc_ispay) {
		this.fc_ispay = fc_ispay;
	}

	public void setFc_name(String fc_name) {
		this.fc_name = fc_name;
	}

	public void setFc_short(String fc_short) {
		this.fc_short = fc_short;
	}

	public void setFc_stat(String fc_stat) {
		this.fc_stat = fc_stat;
	}

	public void setFc_type(String fc_type) {
		this.fc_type = fc_type;
	}

	public void setSound_end(List<TvSound> sound_end) {
		this.sound_end = sound_end;
	}

	public void setSound_now(String sound_now) {
		this.sound_now = sound_now;
	}

	public void setSound_start(List<TvSound> sound_start) {
		this.sound_start = sound_start;
	}

	@Override
	public String toString() {
		return "RoomInfo [fc_id=" + fc_id + ", fc_short=" + fc_short + ", fc_name=" + fc_name + ", fc_type=" + fc_type
				+ ", fc_stat=" + fc_stat + ", fc_icon=" + fc_icon + ", fc_bgimage=" + fc_bgimage + ", fc_info="
				+ fc_info + ", fc_isauth=" + fc_isauth + ", fc_ispassword=" + fc_ispassword + ", fc_ispay=" + fc_ispay
				+ ", sound_now=" + sound_now + ", sound_start=" + sound_start + ", sound_end=" + sound_end + "]";
	}

}
