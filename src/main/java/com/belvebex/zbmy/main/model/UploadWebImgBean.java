/*
 * Holds the reply fields from an upload call: original, thumbnail and video URLs plus a message,
 * all plain Strings with getters and setters.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * @Title 上传web端图片的接口返回json
 * @Class UploadWebImgBean
 * 
 */
public class UploadWebImgBean implements Serializable {
	/**
	 * Pinned to 1 so the serialized form's identifier does not follow changes in the class layout.
	 */
	private static final long serialVersionUID = 1L;
	private String big;// 原图的url
	private String thumb;// 缩略图的url
	private String message;
	private String video_url;// 视频的url

	public String getBig() {
		return big;
	}

	public String getMessage() {
		return message;
	}

	public String getThumb() {
		return thumb;
	}
	
	public String getVideo_url() {
		return video_url;
	}

	public void setBig(String big) {
		this.big = big;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	@Override
	public String toString() {
		// Lists big, thumb and message; video_url is not part of this text.
		return "UploadWebImgBean [big=" + big + ", thumb=" + thumb
				+ ", message=" + message + "]";
	}
	
	
}
