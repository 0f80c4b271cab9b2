/*
 * Serializable record of one earthquake report. It holds text fields, numeric magnitude, depth and
 * intensity, a location given as numeric latitude and longitude with separate direction strings
 * and a place name, and an occurrence time, a countdown and a duration. Every field is private and
 * reached only through its getter and setter, which store and return values unchanged.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 *地震数据
 */
public class DizhenBean implements Serializable{

	/**
	 * Fixed at 1; Java serialization rejects streams written with a different value.
	 */
	private static final long serialVersionUID = 1L;
	
	private String title;
	/**
	 * An int here, so a missing category reads as 0.
	 */
	private int catid;
	private String author;
	private String copyfrom;
	private double magnitude;//震级
	private double depth;//深度
	/**
	 * No unit is attached in this code; like the other double fields it reads 0.0 until set.
	 */
	private double intensity ;
	private String destination;//"陕西汉中市西乡县"
	/**
	 * The direction strings are kept apart from the numeric longitude and latitude; nothing here
	 * derives one from the other or checks that they agree.
	 */
	private String latitude_direction;//北西南东
	private double longitude;//经度
	private String longitude_direction;
	private double latitude; //纬度
	/**
	 * Held as text and never parsed here, so its format is whatever the setter received.
	 */
	private String date;//发生时间
	/**
	 * countdown and times are primitives, so an unset value reads 0 and cannot be told apart from
	 * a real zero.
	 */
	private int countdown;//倒计时 （单位：秒）
	private int times;//震动时间
	private String description;
	private String content;
	private String url;
	
	
	public String getAuthor() {
		return author;
	}
	public int getCatid() {
		return catid;
	}
	public String getContent() {
		return content;
	}
	public String getCopyfrom() {
		return copyfrom;
	}
	public int getCountdown() {
		return countdown;
	}
	public String getDate() {
		return date;
	}
	public double getDepth() {
		return depth;
	}
	public String getDescription() {
		return description;
	}
	public String getDestination() {
		return destination;
	}
	public double getIntensity() {
		return intensity;
	}
	public double getLatitude() {
		return latitude;
	}
	public String getLatitude_direction() {
		return latitude_direction;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getLongitude_direction() {
		return longitude_direction;
	}
	public double getMagnitude() {
		return magnitude;
	}
	public int getTimes() {
		return times;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setCatid(int catid) {
		this.catid = catid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCopyfrom(String copyfrom) {
		this.copyfrom = copyfrom;
	}
	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setDepth(double depth) {
		this.depth = depth;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	public void setIntensity(double intensity) {
		this.intensity = intensity;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLatitude_direction(String latitude_direction) {
		this.latitude_direction = latitude_direction;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setLongitude_direction(String longitude_direction) {
		this.longitude_direction = longitude_direction;
	}
	public void setMagnitude(double magnitude) {
		this.magnitude = magnitude;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public String toString() {
		// Lists all eighteen data fields in declaration order.
		return "DizhenBean [title=" + title + ", catid=" + catid + ", author="
				+ author + ", copyfrom=" + copyfrom + ", magnitude="
				+ magnitude + ", depth=" + depth + ", intensity=" + intensity
				+ ", destination=" + destination + ", latitude_direction="
				+ latitude_direction + ", longitude=" + longitude
				+ ", longitude_direction=" + longitude_direction
				+ ", latitude=" + latitude + ", date=" + date + ", countdown="
				+ countdown + ", times=" + times + ", description="
				+ description + ", content=" + content + ", url=" + url + "]";
	}
	
}
