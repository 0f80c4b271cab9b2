/*
 * Identifies a video thumbnail entry by its url alone: equals and hashCode both lowercase the url
 * with the same locale, so they stay consistent with each other.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.Locale;

public class VideoThumb implements Serializable {

	public long _id; // 该视频的id
	public String url; // 该视频的url
	public String thumb; // 数据库没有的，这里放该视频的缩略图地址，读取的时候才有用
	public boolean faild; // 在录像设备找不到对应的缩略图的时候设置

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		// Exact class match, so a VideoFolder and a VideoThumb with the same url are never equal.
		if (getClass() != o.getClass())
			return false;
		VideoThumb other = (VideoThumb) o;
		// urls are compared case-insensitively
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (other.url == null || !url.toLowerCase(Locale.CHINESE).equals(other.url.toLowerCase(Locale.CHINESE)))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, A.MP4 and a.mp4 hash alike; a null url gives 31.
		result = prime * result + ((url == null) ? 0 : url.toLowerCase(Locale.CHINESE).hashCode());
		return result;
	}
}
