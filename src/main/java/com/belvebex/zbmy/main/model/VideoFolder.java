/*
 * Adds folder name, count, path and first video to VideoThumb; equality and hashing still come
 * only from the inherited url.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class VideoFolder extends VideoThumb implements Serializable{
	public String name ; //文件夹名
	public int count = 0; //子目录视频的数量
	public String path ; //这个path下面子目录的path
	public Video video ; //视频信息(目录的第一个视频信息)
	
	@Override
	public String toString() {
		return "VideoFolder [name=" + name + ", count=" + count + ", path="
				+ path + ", video=" + video + "]";
	}
	
}
