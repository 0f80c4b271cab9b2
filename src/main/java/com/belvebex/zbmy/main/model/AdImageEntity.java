/*
 * Serializable shape of an ad-image response with three nested levels. The outer object carries an
 * int result and a DataEntity. DataEntity holds a showtime and a list of ListsEntity ad records.
 * Each ListsEntity holds a list of SettingEntity entries, each giving a link URL, an image URL and
 * alt text. Every level is a plain getter/setter bean with no logic, and lists are stored and
 * returned as the same reference that was passed in.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.List;

public class AdImageEntity implements Serializable {

	/**
	 * Holds the payload. It stays null until setData runs, so callers should check it before
	 * reading lists or showtime.
	 */
	private DataEntity data;
	/**
	 * Kept as a raw int. No value is checked or interpreted anywhere in this class.
	 */
	private int result;

	public DataEntity getData() {
		return data;
	}

	public int getResult() {
		return result;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Static nested class, so it can be built and serialized without an outer AdImageEntity
	 * instance.
	 */
	public static class DataEntity implements Serializable {

		private List<ListsEntity> lists;
		/**
		 * An int here, unlike AdImageStruct, where the same name is held as a nullable Long.
		 */
		private int showtime;

		public List<ListsEntity> getLists() {
			return lists;
		}

		public int getShowtime() {
			return showtime;
		}

		public void setLists(List<ListsEntity> lists) {
			this.lists = lists;
		}

		public void setShowtime(int showtime) {
			this.showtime = showtime;
		}

		/**
		 * One ad record. Every scalar field is a String, even the ones that look like counts,
		 * dates or flags, so any caller that needs a number or a date must parse it and handle
		 * null or non-numeric text itself.
		 */
		public static class ListsEntity implements Serializable {

			private String id;
			private String siteid;
			private String name;
			private String spaceid;
			private String type;
			private String startdate;
			private String enddate;
			/**
			 * clicks and hits are text, not numbers. Comparing them as strings orders "10" before
			 * "9".
			 */
			private String clicks;
			private String hits;
			private String addtime;
			private String disabled;
			private String listorder;
			/**
			 * One ad can carry several SettingEntity entries, each with its own image and link.
			 */
			private List<SettingEntity> setting;

			public String getId() {
				return id;
			}

			public String getSiteid() {
				return siteid;
			}

			public String getName() {
				return name;
			}

			public String getSpaceid() {
				return spaceid;
			}

			public String getType() {
				return type;
			}

			public String getStartdate() {
				return startdate;
			}

			public String getEnddate() {
				return enddate;
			}

			public String getClicks() {
				return clicks;
			}

			public String getHits() {
				return hits;
			}

			public String getAddtime() {
				return addtime;
			}

			public String getDisabled() {
				return disabled;
			}

			public String getListorder() {
				return listorder;
			}

			public List<SettingEntity> getSetting() {
				return setting;
			}

			public void setId(String id) {
				this.id = id;
			}

			public void setSiteid(String siteid) {
				this.siteid = siteid;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setSpaceid(String spaceid) {
				this.spaceid = spaceid;
			}

			public void setType(String type) {
				this.type = type;
			}

			public void setStartdate(String startdate) {
				this.startdate = startdate;
			}

			public void setEnddate(String enddate) {
				this.enddate = enddate;
			}

			public void setClicks(String clicks) {
				this.clicks = clicks;
			}

			public void setHits(String hits) {
				this.hits = hits;
			}

			public void setAddtime(String addtime) {
				this.addtime = addtime;
			}

			public void setDisabled(String disabled) {
				this.disabled = disabled;
			}

			public void setListorder(String listorder) {
				this.listorder = listorder;
			}

			public void setSetting(List<SettingEntity> setting) {
				this.setting = setting;
			}

			/**
			 * The innermost level holds three independent strings. Nothing here ties linkurl to
			 * imageurl or checks that either one is present.
			 */
			public static class SettingEntity implements Serializable {

				private String linkurl;
				private String imageurl;
				private String alt;

				public String getAlt() {
					return alt;
				}

				public void setAlt(String alt) {
					this.alt = alt;
				}

				public String getLinkurl() {
					return linkurl;
				}

				public String getImageurl() {
					return imageurl;
				}

				public void setLinkurl(String linkurl) {
					this.linkurl = linkurl;
				}

				public void setImageurl(String imageurl) {
					this.imageurl = imageurl;
				}
			}
		}
	}
}
