/*
 * Serializable menu block made of an id, a name and a tree of MenusEntity items. Each MenusEntity
 * has its own children list, so menus nest to any depth, and each carries pid and block_id
 * strings. The String getters at both levels pass the stored value through
 * StringTool.getNoNullString instead of returning it directly. The list and object getters return
 * the field as it was stored.
 */
package com.belvebex.zbmy.main.model;

import com.ocean.util.StringTool;

import java.io.Serializable;
import java.util.List;

public class Block implements Serializable {

	private String block_id;
	private String name;
	/**
	 * The top level of the tree. Deeper items are reached through each MenusEntity's getChildren.
	 */
	private List<MenusEntity> menus;

	public String getBlock_id() {
		// Goes through StringTool.getNoNullString, unlike getMenus, which returns the raw
		// reference.
		return StringTool.getNoNullString(block_id);
	}

	public List<MenusEntity> getMenus() {
		return menus;
	}

	public String getName() {
		return StringTool.getNoNullString(name);
	}

	public void setBlock_id(String block_id) {
		this.block_id = block_id;
	}

	public void setMenus(List<MenusEntity> menus) {
		this.menus = menus;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * One menu node. It refers to its own type through children, so a whole subtree serializes
	 * along with it.
	 */
	public static class MenusEntity implements Serializable {

		private static final long serialVersionUID = 1L;
		private String menu_id;
		/**
		 * pid and block_id are kept as plain strings. Nothing here checks them against the actual
		 * parent or block.
		 */
		private String pid;
		private String block_id;
		private String name;
		private String icon;
		private String icon_selected;
		/**
		 * A primitive flag that is false until setSelected runs. It is not derived from icon or
		 * icon_selected.
		 */
		private boolean selected;
		private TypeDataEntity type_data;
		/**
		 * Returned as stored, so a leaf node may give null or an empty list. Code that walks the
		 * tree should handle both.
		 */
		private List<MenusEntity> children;

		public String getBlock_id() {
			return StringTool.getNoNullString(block_id);
		}

		public List<MenusEntity> getChildren() {
			return children;
		}

		public String getIcon() {
			return StringTool.getNoNullString(icon);
		}

		public String getIcon_selected() {
			return StringTool.getNoNullString(icon_selected);
		}

		public String getMenu_id() {
			return StringTool.getNoNullString(menu_id);
		}

		public String getName() {
			return StringTool.getNoNullString(name);
		}

		public String getPid() {
			return StringTool.getNoNullString(pid);
		}

		/**
		 * An instance method, unlike the static getSerialversionuid in the other classes, so it
		 * needs a MenusEntity to call it.
		 */
		public long getSerialversionuid() {
			return serialVersionUID;
		}

		public TypeDataEntity getType_data() {
			return type_data;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setBlock_id(String block_id) {
			this.block_id = block_id;
		}

		public void setChildren(List<MenusEntity> children) {
			this.children = children;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setIcon_selected(String icon_selected) {
			this.icon_selected = icon_selected;
		}

		public void setMenu_id(String menu_id) {
			this.menu_id = menu_id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public void setType_data(TypeDataEntity type_data) {
			this.type_data = type_data;
		}
	}
}
