/*
 * Carries one sound-selection result: a flag and message, the id of the current default sound, the
 * list of sounds offered and the list returned after a choice. The only constructor takes all five
 * values, so an instance cannot be built empty and then filled through setters alone. The public
 * fields can also be read and replaced directly. The TvSound elements are Serializable, so the
 * lists serialize whenever their List implementation does.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * 显示声音的广播结构封装
 *
 */
public class TvSoundInfo implements Serializable {
	public  int flag; //结果 
	public  String msg; //信息 
	public  String  soundEnterNowId;// 当前默认选择音乐的ID
	public List<TvSound>  soundEnterList;// 音乐列表	
	public List<TvSound>  soundResultList;// 选择后返回的列表	
	public int getFlag() {
		return flag;
	}
	public String getMsg() {
		return msg;
	}
	public List<TvSound> getSoundEnterList() {
		return soundEnterList;
	}
	public String getSoundEnterNowId() {
		return soundEnterNowId;
	}
	public List<TvSound> getSoundResultList() {
		return soundResultList;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setSoundEnterList(List<TvSound> soundEnterList) {
		this.soundEnterList = soundEnterList;
	}
	public void setSoundEnterNowId(String soundEnterNowId) {
		this.soundEnterNowId = soundEnterNowId;
	}
	public void setSoundResultList(List<TvSound> soundResultList) {
		this.soundResultList = soundResultList;
	}
	@Override
	public String toString() {
		return "TvSoundInfo [flag=" + flag + ", msg=" + msg
				+ ", soundEnterNowId=" + soundEnterNowId + ", soundEnterList="
				+ soundEnterList + ", soundResultList=" + soundResultList + "]";
	}
	/**
	 * Stores the two list references as passed, so later changes the caller makes to those lists
	 * show up here.
	 */
	public TvSoundInfo(int flag, String msg, String soundEnterNowId,
			List<TvSound> soundEnterList, List<TvSound> soundResultList) {
		super();
		this.flag = flag;
		this.msg = msg;
		this.soundEnterNowId = soundEnterNowId;
		this.soundEnterList = soundEnterList;
		this.soundResultList = soundResultList;
	}	
}
