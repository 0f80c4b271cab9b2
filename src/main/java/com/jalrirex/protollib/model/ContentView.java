package com.jalrirex.protollib.model;

import java.io.Serializable;

/**
 *动作统计
 */
public class ContentView implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 内容ID
	 */
	private String content_id;
	
	/**
	 * 内容标题
	 */
	private String content_title;
	
	/**
	 * 栏目ID
	 */
	private String cat_id;
	
	/**
	 * 内容类型
	 */
	private String content_type;
	
	/**
	 * 屏幕切换方式
	 */
	private String switch_type;
	
	/**
	 * 是否是推送消息
	 */
	private String is_push;
	
	/**
	 * 发生时间
	 */
	private String view_time;

	/**
	 * istop为1表示该详情内容是操作通过置顶按钮打开，为0表示没有操作
	 */
	private int istop;

	/**
	 * 该内容详情来自哪个页面
	 */
	private String ppage;

	/**
	 * 位置信息
	 */
	private String fromlocal;
	/**
	 * 内容详情页用来标识是否来自相关内容查看器推荐列表进入
	 */
	private int type = 0;//0 不是  1 是

	/**
	 * 内容详情页用来标识是否来自相关内容列表进入
	 */
	private int from_interest;

	/**
	 * 内容详情页用来标识是否来自相关内容查看器 相关(内容id)推荐列表进入
	 */
	private int from_relation;

	@Override
	public String toString() {
		return "ContentView{" +
				"content_id='" + content_id + '\'' +
				", content_title='" + content_title + '\'' +
				", cat_id='" + cat_id + '\'' +
				", content_type='" + content_type + '\'' +
				", switch_type='" + switch_type + '\'' +
				", is_push='" + is_push + '\'' +
				", view_time='" + view_time + '\'' +
				", istop=" + istop +
				", ppage='" + ppage + '\'' +
				", fromlocal='" + fromlocal + '\'' +
				", type=" + type +
				", from_interest=" + from_interest +
				", from_relation=" + from_relation +
				'}';
	}

	public ContentView() {
	}

	public ContentView(String content_id,String content_title,String cat_id,
			String content_type,String switch_type,String is_push,String  view_time,int istop){
		this.content_id = content_id;
		this.content_title = content_title;
		this.cat_id = cat_id;
		this.content_type = content_type;
		this.switch_type = switch_type;
		this.is_push = is_push;
		this.view_time = view_time;
		this.istop = istop;
	}

	/**
	 * @return the cat_id
	 */
	public String getCat_id() {
		return cat_id;
	}

	/**
	 * @return the content_id
	 */
	public String getContent_id() {
		return content_id;
	}

	/**
	 * @return the content_title
	 */
	public String getContent_title() {
		return content_title;
	}

	/**
	 * @return the content_type
	 */
	public String getContent_type() {
		return content_type;
	}

	public int getFrom_interest() {
		return from_interest;
	}

	public int getFrom_relation() {
		return from_relation;
	}

	/**
	 * @return the fromlocal
	 */
	public String getFromlocal() {
		return fromlocal;
	}

	/**
	 * @return the is_push
	 */
	public String getIs_push() {
		return is_push;
	}

	public int getIstop() {
		return istop;
	}

	/**
	 * @return the ppage
	 */
	public String getPpage() {
		return ppage;
	}

	/**
	 * @return the switch_type
	 */
	public String getSwitch_type() {
		return switch_type;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the view_time
	 */
	public String getView_time() {
		return view_time;
	}

	/**
	 * @param cat_id
	 *            the cat_id to set
	 */
	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	/**
	 * @param content_id
	 *            the content_id to set
	 */
	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	/**
	 * @param content_title
	 *            the content_title to set
	 */
	public void setContent_title(String content_title) {
		this.content_title = content_title;
	}

	/**
	 * @param content_type
	 *            the content_type to set
	 */
	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}


	public void setFrom_interest(int from_interest) {
		this.from_interest = from_interest;
	}

	public void setFrom_relation(int from_relation) {
		this.from_relation = from_relation;
	}

	/**
	 * @param fromlocal
	 *            the fromlocal to set
	 */
	public void setFromlocal(String fromlocal) {
		this.fromlocal = fromlocal;
	}

	/**
	 * @param is_push
	 *            the is_push to set
	 */
	public void setIs_push(String is_push) {
		this.is_push = is_push;
	}

	public void setIstop(int istop) {
		this.istop = istop;
	}

	/**
	 * @param ppage
	 *            the ppage to set
	 */
	public void setPpage(String ppage) {
		this.ppage = ppage;
	}

	/**
	 * @param switch_type
	 *            the switch_type to set
	 */
	public void setSwitch_type(String switch_type) {
		this.switch_type = switch_type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param view_time
	 *            the view_time to set
	 */
	public void setView_time(String view_time) {
		this.view_time = view_time;
	}
}
