/*
 * Serializable record for one audio channel, holding its names, icons, live and replay URLs, share
 * link, online count and a list of daily program schedules. Almost every member is a plain getter
 * or setter. The one piece of logic is isHasAudioBill, which looks through the schedule list on
 * each call and reports whether any day has schedule content. The stored hasAudioBill flag is
 * written by its setter and appears only in toString.
 */
package com.belvebex.zbmy.main.model;

import com.ocean.util.ObjTool;

import java.io.Serializable;
import java.util.List;

public class AudioInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The generic live URL. Separate ios and android live and replay URLs are stored alongside it,
	 * and nothing here keeps them consistent with each other.
	 */
	private String fc_liveurl;
	private String fc_replay;
	private String fc_id;
	private String fc_short;
	private String fc_name;
	private String fc_type;
	private String fc_stat;
	private String fc_icon;
	private String fc_bgimage;
	private String fc_cmsid;
	private String fc_games;
	/**
	 * The only numeric field besides the schedule. It is a primitive long, so it defaults to 0
	 * when unset.
	 */
	private long timeout;
	private String programnow;
	private String fc_ios_liveurl;
	private String fc_android_replayurl;
	private String fc_ios_replayurl;
	private String fc_android_liveurl;
	private String shareurl;
	/**
	 * The online user count is held as a String, so it must be parsed before any arithmetic.
	 */
	private String onlineuser;
	private String fc_adurl;
	/**
	 * One AudioPlayBillList per schedule day. isHasAudioBill reads this list directly.
	 */
	private List<AudioPlayBillList> programe;
	/**
	 * Set only through setHasAudioBill and read only by toString. isHasAudioBill computes its
	 * answer without it.
	 */
	private boolean hasAudioBill;

	public AudioInfo() {
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getFc_adurl() {
		return fc_adurl;
	}

	public String getFc_android_liveurl() {
		return fc_android_liveurl;
	}

	public String getFc_android_replayurl() {
		return fc_android_replayurl;
	}

	public String getFc_bgimage() {
		return fc_bgimage;
	}

	public String getFc_cmsid() {
		return fc_cmsid;
	}

	public String getFc_games() {
		return fc_games;
	}

	public String getFc_icon() {
		return fc_icon;
	}

	public String getFc_id() {
		return fc_id;
	}

	public String getFc_ios_liveurl() {
		return fc_ios_liveurl;
	}

	public String getFc_ios_replayurl() {
		return fc_ios_replayurl;
	}

	public String getFc_liveurl() {
		return fc_liveurl;
	}

	public String getFc_name() {
		return fc_name;
	}

	public String getFc_replay() {
		return fc_replay;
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

	public String getOnlineuser() {
		return onlineuser;
	}

	public List<AudioPlayBillList> getPrograme() {
		return programe;
	}

	public String getProgramnow() {
		return programnow;
	}

	public String getShareurl() {
		return shareurl;
	}

	public long getTimeout() {
		return timeout;
	}

	//是否有节目单
	public boolean isHasAudioBill() {
		// The answer is recomputed from programe on every call, so it follows later changes made
		// through setPrograme.
		boolean hasData = false;
		int size=0;
		// When programe fails ObjTool.isNotNull the loop is skipped, size stays 0 and the method
		// returns false.
		if (ObjTool.isNotNull(programe)) {
			// Each element is dereferenced with no null check, so the list must not contain null
			// entries.
			for (AudioPlayBillList billList : programe) {
				// This counts every day whose content passes ObjTool.isNotNull and does not stop
				// at the first one. For example, contents of [null, list, list] give size 2, and
				// the method returns true.
				if (ObjTool.isNotNull(billList.getContent())) {
					size++;
				}
			}
		}
		// Only "at least one" matters, so the count is reduced to a boolean here.
		if (size > 0) {
			hasData = true;
		}
		return hasData;
	}

	public void setFc_adurl(String fc_adurl) {
		this.fc_adurl = fc_adurl;
	}

	public void setFc_android_liveurl(String fc_android_liveurl) {
		this.fc_android_liveurl = fc_android_liveurl;
	}

	public void setFc_android_replayurl(String fc_android_replayurl) {
		this.fc_android_replayurl = fc_android_replayurl;
	}

	public void setFc_bgimage(String fc_bgimage) {
		this.fc_bgimage = fc_bgimage;
	}

	public void setFc_cmsid(String fc_cmsid) {
		this.fc_cmsid = fc_cmsid;
	}

	public void setFc_games(String fc_games) {
		this.fc_games = fc_games;
	}

	public void setFc_icon(String fc_icon) {
		this.fc_icon = fc_icon;
	}

	public void setFc_id(String fc_id) {
		this.fc_id = fc_id;
	}

	public void setFc_ios_liveurl(String fc_ios_liveurl) {
		this.fc_ios_liveurl = fc_ios_liveurl;
	}

	public void setFc_ios_replayurl(String fc_ios_replayurl) {
		this.fc_ios_replayurl = fc_ios_replayurl;
	}

	public void setFc_liveurl(String fc_liveurl) {
		this.fc_liveurl = fc_liveurl;
	}

	public void setFc_name(String fc_name) {
		this.fc_name = fc_name;
	}

	public void setFc_replay(String fc_replay) {
		this.fc_replay = fc_replay;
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

	public void setHasAudioBill(boolean hasAudioBill) {
		this.hasAudioBill = hasAudioBill;
	}

	public void setOnlineuser(String onlineuser) {
		this.onlineuser = onlineuser;
	}

	public void setPrograme(List<AudioPlayBillList> programe) {
		this.programe = programe;
	}

	public void setProgramnow(String programnow) {
		this.programnow = programnow;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	@Override
	public String toString() {
		// This prints the stored hasAudioBill field, not the isHasAudioBill result, so the two can
		// differ in log output.
		return "AudioInfo [fc_liveurl=" + fc_liveurl + ", fc_replay="
				+ fc_replay + ", fc_id=" + fc_id + ", fc_short=" + fc_short
				+ ", fc_name=" + fc_name + ", fc_type=" + fc_type
				+ ", fc_stat=" + fc_stat + ", fc_icon=" + fc_icon
				+ ", fc_bgimage=" + fc_bgimage + ", fc_cmsid=" + fc_cmsid
				+ ", fc_games=" + fc_games + ", timeout=" + timeout
				+ ", programnow=" + programnow + ", hasAudioBill="
				+ hasAudioBill + ", fc_ios_liveurl=" + fc_ios_liveurl
				+ ", fc_android_replayurl=" + fc_android_replayurl
				+ ", fc_ios_replayurl=" + fc_ios_replayurl
				+ ", fc_android_liveurl=" + fc_android_liveurl + ", shareurl="
				+ shareurl + ", onlineuser=" + onlineuser + ", fc_adurl="
				+ fc_adurl + ", programe=" + programe + "]";
	}
}
