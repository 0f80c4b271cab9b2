/*
 * Plain serializable holder for one replay entry: seven String fields for date-time, title,
 * channel, video length, loading length, start and end time, each with a getter and setter that
 * read or write the field unchanged. No value is parsed, checked or converted here, so any format
 * the data comes in stays as it is until a caller reads it.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * 回播数据信息
 */
public class RelivecastInfo implements Serializable {

	/**
	 * Kept as raw text; comparing or sorting by date needs parsing by the caller.
	 */
	public String cast_datetime;

	public String cast_title;

	public String cast_channel;

	public String video_length;

	public String loading_length;

	public String start_time;

	public String end_time;

	public String getCast_channel() {
		return cast_channel;
	}

	public String getCast_datetime() {
		return cast_datetime;
	}

	public String getCast_title() {
		return cast_title;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getLoading_length() {
		return loading_length;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getVideo_length() {
		return video_length;
	}

	public void setCast_channel(String cast_channel) {
		this.cast_channel = cast_channel;
	}

	public void setCast_datetime(String cast_datetime) {
		this.cast_datetime = cast_datetime;
	}

	public void setCast_title(String cast_title) {
		this.cast_title = cast_title;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setLoading_length(String loading_length) {
		this.loading_length = loading_length;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setVideo_length(String video_length) {
		this.video_length = video_length;
	}

	@Override
	public String toString() {
		// Each value is wrapped in single quotes, so an unset field prints as 'null' and looks the
		// same as the four-letter string null.
		return "RelivecastInfo{" +
				"cast_datetime='" + cast_datetime + '\'' +
				", cast_title='" + cast_title + '\'' +
				", cast_channel='" + cast_channel + '\'' +
				", video_length='" + video_length + '\'' +
				", loading_length='" + loading_length + '\'' +
				", start_time='" + start_time + '\'' +
				", end_time='" + end_time + '\'' +
				'}';
	}
}
