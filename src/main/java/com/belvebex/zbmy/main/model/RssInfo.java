/*
 * Serializable RSS model: an outer object holds a long stamp and a list of categories, and each
 * category holds an id, a name and its own channel list. Categories can be sorted by their ids,
 * and the category getters pass id and name through StringTool.getNoNullString before returning
 * them.
 */
package com.belvebex.zbmy.main.model;

import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * RSS对应实体
 *
 */
public class RssInfo implements Serializable {
	private long lastadd;

	/**
	 * Starts out null until setLists runs, unlike the list inside each category.
	 */
	private List<RssChannelEntity> lists;

	public long getLastadd() {
		return lastadd;
	}

	public List<RssChannelEntity> getLists() {
		return lists;
	}

	public void setLastadd(final long lastadd) {
		this.lastadd = lastadd;
	}

	public void setLists(final List<RssChannelEntity> lists) {
		this.lists = lists;
	}

	@Override
	public String toString() {
		return "RssInfo [lastadd=" + lastadd + ", lists=" + lists + "]";
	}

	/**
	 * 每一个具体类型对应
	 *
	 */
	public static class RssChannelEntity implements Serializable, Comparable<RssChannelEntity> {

		private String cate_id;

		private String name;

		/**
		 * Created empty, so getLists on a new category returns a list that can be added to; only
		 * setLists(null) makes it null.
		 */
		private List<ChannelEntity> lists = new ArrayList<ChannelEntity>();

		@Override
		public int compareTo(final RssChannelEntity entity) {
			// A null argument compares as equal (0) instead of throwing; for any non-null argument
			// the instanceof test is already true from the parameter type.
			if (!(ObjTool.isNotNull(entity) && entity instanceof RssChannelEntity)) {
				return 0;
			}
			final int own = StringTool.strIntoInt(this.getCate_id());
			final int other = StringTool.strIntoInt(entity.getCate_id());
			// Comparing with < and == returns -1, 0 or 1 and avoids the overflow that subtracting
			// two large ints could cause.
			return (own < other) ? -1 : ((own == other) ? 0 : 1);
		}

		public String getCate_id() {
			// Sorting reads the id through this getter, so compareTo sees the converted value, not
			// the raw field.
			return StringTool.getNoNullString(this.cate_id);
		}

		public List<ChannelEntity> getLists() {
			return this.lists;
		}

		public String getName() {
			return StringTool.getNoNullString(this.name);
		}

		public void setCate_id(final String cate_id) {
			this.cate_id = cate_id;
		}

		public void setLists(final List<ChannelEntity> lists) {
			this.lists = lists;
		}

		public void setName(final String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return "RssChannelEntity [cate_id=" + this.cate_id + ", name=" + this.name + ", lists=" + this.lists + "]";
		}

	}

}
