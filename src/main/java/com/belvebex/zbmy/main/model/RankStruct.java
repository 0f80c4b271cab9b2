/*
 * Groups a wealth-star ranking: the current user's own RankItemStruct kept apart from the list of
 * top entries; both stay null until their setters run.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 财富之星榜结构体
 * 
 */
public class RankStruct implements Serializable {

	/** 自己的排名 */
	public RankItemStruct myRankStruct;
	/** 记录财富榜前面若干条 **/
	public ArrayList<RankItemStruct> rankList;

	public RankItemStruct getMyRankStruct() {
		return myRankStruct;
	}

	public ArrayList<RankItemStruct> getRankList() {
		return rankList;
	}

	public void setMyRankStruct(RankItemStruct myRankStruct) {
		this.myRankStruct = myRankStruct;
	}

	public void setRankList(ArrayList<RankItemStruct> rankList) {
		this.rankList = rankList;
	}
}
