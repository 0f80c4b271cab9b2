/*
 * Serializable record for one channel: seven string fields (fc_id, fc_short, fc_name, fc_type,
 * fc_icon, fc_bgimage, fc_cmsid) plus a list of Game objects, all reached through getters and
 * setters. Instances come either from the no-argument constructor followed by setters, or from the
 * constructor that takes six strings and the list.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * 电视表
 */
public class TvInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * All fields start as null and getters return them unchanged, so callers must handle null for
	 * any value that was never set.
	 */
	private String fc_id = null;
	private String fc_short = null;
	private String fc_name = null;
	private String fc_type = null;
	private String fc_icon = null;
	private String fc_bgimage = null;
	private String fc_cmsid = null;

	/**
	 * Holds the caller's list reference directly, since setFc_games and the constructor store it
	 * without copying.
	 */
	private List<Game> fc_games = null;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public TvInfo() {
		super();
	}

	/**
	 * Parameter order differs from field order: fc_icon comes right after fc_name, and fc_type has
	 * no parameter, so it stays null until setFc_type is called.
	 */
	public TvInfo(String fc_id, String fc_short, String fc_name,
			String fc_icon, String fc_bgimage, String fc_cmsid, List<Game> fc_games) {
		super();
		this.fc_id = fc_id;
		this.fc_short = fc_short;
		this.fc_name = fc_name;
		this.fc_icon = fc_icon;
		this.fc_bgimage = fc_bgimage;
		this.fc_cmsid = fc_cmsid;
		this.fc_games = fc_games;
	}


	public String getFc_bgimage() {
		return fc_bgimage;
	}

	public String getFc_cmsid() {
		return fc_cmsid;
	}

	public List<Game> getFc_games() {
		return fc_games;
	}

	public String getFc_icon() {
		return fc_icon;
	}

	public String getFc_id() {
		return fc_id;
	}

	public String getFc_name() {
		return fc_name;
	}

	public String getFc_short() {
		return fc_short;
	}

	public String getFc_type() {
		return fc_type;
	}

	public void setFc_bgimage(String fc_bgimage) {
		this.fc_bgimage = fc_bgimage;
	}

	public void setFc_cmsid(String fc_cmsid) {
		this.fc_cmsid = fc_cmsid;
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

	public void setFc_name(String fc_name) {
		this.fc_name = fc_name;
	}

	public void setFc_short(String fc_short) {
		this.fc_short = fc_short;
	}

	public void setFc_type(String fc_type) {
		this.fc_type = fc_type;
	}

	@Override
	public String toString() {
		return "TvInfo [fc_id=" + fc_id + ", fc_short=" + fc_short
				+ ", fc_name=" + fc_name + ", fc_icon=" + fc_icon
				+ ", fc_bgimage=" + fc_bgimage + ", fc_cmsid=" + fc_cmsid
				+ ", fcGaneList=" + fc_games + "]";
	}

}
