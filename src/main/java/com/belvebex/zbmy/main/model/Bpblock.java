/*
 * Groups three serializable id holders under one object: Bp carries a block id, IndexMenu a block
 * and menu id, and LiveMenu adds a sub-block id. Getters and setters only store and return values,
 * so the nested objects are null and the ints 0 until set.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class Bpblock implements Serializable {

	private Bp bp;
	private IndexMenu index_menu;
	private LiveMenu live_menu;
	
	
	public Bp getBp() {
		return bp;
	}
	public IndexMenu getIndex_menu() {
		return index_menu;
	}
	public LiveMenu getLive_menu() {
		return live_menu;
	}
	public void setBp(Bp bp) {
		this.bp = bp;
	}
	public void setIndex_menu(IndexMenu index_menu) {
		this.index_menu = index_menu;
	}
	public void setLive_menu(LiveMenu live_menu) {
		this.live_menu = live_menu;
	}
	/**
	 * Ints default to 0, so a LiveMenu whose setters were never called reports block, menu and
	 * sub-block ids of 0, which cannot be told apart from real zeros.
	 */
	public static class LiveMenu implements Serializable{
		private int block_id;
		private int menu_id;
		private int sub_block_id;
		public int getBlock_id() {
			return block_id;
		}
		public int getMenu_id() {
			return menu_id;
		}
		public int getSub_block_id() {
			return sub_block_id;
		}
		public void setBlock_id(int block_id) {
			this.block_id = block_id;
		}
		public void setMenu_id(int menu_id) {
			this.menu_id = menu_id;
		}
		public void setSub_block_id(int sub_block_id) {
			this.sub_block_id = sub_block_id;
		}
	}
	public static class IndexMenu implements Serializable{
		private int block_id;
		private int menu_id;
		public int getBlock_id() {
			return block_id;
		}
		public int getMenu_id() {
			return menu_id;
		}
		public void setBlock_id(int block_id) {
			this.block_id = block_id;
		}
		public void setMenu_id(int menu_id) {
			this.menu_id = menu_id;
		}
	}
	public static class Bp implements Serializable{
		private int block_id;

		public int getBlock_id() {
			return block_id;
		}

		public void setBlock_id(int block_id) {
			this.block_id = block_id;
		}
	}
}
