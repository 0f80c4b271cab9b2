/*
 * Holds the paging state of a list request: the current page, page size, total item count and page
 * total, as four public int fields with plain getters and setters.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class Pagebar implements Serializable{

	private static final long serialVersionUID = 1L;
	/***当前页码***/
	public int nowpage;
	/***单页数据量***/
	public int pagesize;
	/***数据总量***/
	public int count;
	/***页码总数***/
	public int pages;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getCount() {
		return count;
	}
	public int getNowpage() {
		return nowpage;
	}
	public int getPages() {
		return pages;
	}
	public int getPagesize() {
		return pagesize;
	}
	/**
	 * No setter validates or recomputes anything: pages is stored as given rather than derived
	 * from count and pagesize, so callers keep the four values consistent themselves.
	 */
	public void setCount(int count) {
		this.count = count;
	}
	public void setNowpage(int nowpage) {
		this.nowpage = nowpage;
	}
	public void setPages(int pages) {
		this.pages = pages;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	@Override
	public String toString() {
		return "Pagebar [nowpage=" + nowpage + ", pagesize=" + pagesize
				+ ", count=" + count + ", pages=" + pages + "]";
	}
	
}
