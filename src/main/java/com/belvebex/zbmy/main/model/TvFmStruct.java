/*
 * Groups a TV list and an FM list of TvInfo for Java serialization, and isNotNull reports whether
 * either list passes ObjTool.isNotNull.
 */
package com.belvebex.zbmy.main.model;

import com.ocean.util.ObjTool;

import java.io.Serializable;
import java.util.ArrayList;

public class TvFmStruct implements Serializable{ 
	private static final long serialVersionUID = 1L;
	
	public ArrayList<TvInfo> tvList = null;
	public ArrayList<TvInfo> fmList = null;
	
	public ArrayList<TvInfo> getFmList() {
		return fmList;
	}
	public ArrayList<TvInfo> getTvList() {
		return tvList;
	}
	/**
	 * 是否不为空
	 * @return 电视或广播列表任一不为空时返回true
	 */
	public boolean isNotNull()
	{
		// Both lists start as null. The result becomes true as soon as one list is accepted by
		// ObjTool.isNotNull, so an absent tvList with a present fmList still yields true.
		boolean b = false; 
		if(ObjTool.isNotNull(tvList)||ObjTool.isNotNull(fmList))
		{
			b = true;
		}
		return b;
	}
	public void setFmList(ArrayList<TvInfo> fmList) {
		this.fmList = fmList;
	}
	public void setTvList(ArrayList<TvInfo> tvList) {
		this.tvList = tvList;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
