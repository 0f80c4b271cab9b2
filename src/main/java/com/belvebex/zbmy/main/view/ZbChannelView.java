/*
 * Shows a row of live categories above a list of live items for the selected category, and opens a
 * player when an item is tapped. loadLiveData starts LiveDataTask when the cached data for the
 * current category is missing or past its timeout. catConListCallBack stores the result in
 * liveList, and fillLiveData hands it to catMenu and fills the list. Picking another category
 * calls onItemSelected, which clears the list and rebuilds it for the new currPos. currPos is
 * shared by the menu, the adapter choice and the click handler, which reads it at tap time.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.adapter.LiveListAdapter;
import com.belvebex.zbmy.main.activity.VideoZBActivity;
import com.belvebex.zbmy.main.activity.radio.AudioLivingBroadcastActivity;
import com.belvebex.zbmy.main.task.LiveDataTask;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.main.model.LiveItemStruct;
import com.belvebex.zbmy.main.model.LiveStruct;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.util.ArrayList;

/**
 * 直播频道列表页面
 */
public class ZbChannelView extends BaseFrameLayout implements ColumnItemViewChannelCat.OnItemSelectedListener{

	ColumnItemViewChannelCat catMenu;
	ListView conListView;
	LiveListAdapter conListAdapter;
	/**
	 * Categories from the last successful load, each with its own liveList of items; null until
	 * the first load.
	 */
	ArrayList<LiveStruct> liveList=null;
	/**
	 * Index of the selected category, starting at 0; fillLiveData does not reset it, so it must
	 * still index the newly loaded list.
	 */
	int currPos;
	private String typeValue;	//直播分类key值
	public ZbChannelView(Context context) {
		super(context);
		init(context);
	}

	public ZbChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZbChannelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Shared by all three constructors; context, loadingView and mLabel are inherited from
	 * BaseFrameLayout and set here.
	 */
	private void init(Context context){
		this.context=context;
		View view=LayoutInflater.from(context).inflate(R.layout.widget_zb_channel_view, this);
		catMenu=(ColumnItemViewChannelCat)view.findViewById(R.id.columnItemView);
		conListView=(ListView)view.findViewById(R.id.channel_lv);
		loadingView=view.findViewById(R.id.loading_view);
		mLabel="直播";
	}
	
	/**
	 * Moves the category strip to currPos, then builds a new adapter over that category's items.
	 * An empty category only shows a toast and leaves the list as it was; onItemSelected has
	 * already cleared it in that path.
	 */
	private void updateConListData(){  
		catMenu.slidingAround(currPos);
		if (ObjTool.isNotNull(liveList.get(currPos).liveList)) {
			conListAdapter=new LiveListAdapter(liveList.get(currPos).liveList,context);
			conListView.setAdapter(conListAdapter);
			conListView.setDivider(getResources().getDrawable(R.drawable.tv_list_line));
			conListView.setDividerHeight(1);
			conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Reads currPos at tap time. Because onItemSelected swaps the adapter whenever
					// currPos changes, the position indexes the same list the adapter shows.
					LiveItemStruct struct=liveList.get(currPos).liveList.get(position);
					
					// 埋点，内容点击
					ContentView mContentView=new ContentView();
					mContentView.setCat_id(struct.getCatid());
					mContentView.setContent_id(struct.getId());
					mContentView.setContent_title(struct.getTitle());
					mContentView.setContent_type("");
					mContentView.setSwitch_type("");
					mContentView.setIs_push("0");
					// The view time is in seconds, taken as the first 10 digits of the 13-digit
					// millisecond count.
					mContentView.setView_time(String.valueOf(TimeUtil.currentTimeMillis()).substring(0, 10));
					
					MATool.getInstance().sendActionLog(context, "侧边栏_直播_电视直播", "content_view", JSONObject.toJSONString(mContentView));
					
					
					Bundle bundle=new Bundle();
					bundle.putSerializable("liStruct", struct);
					// Category 0 opens the video player with the item. Category 1 wraps the id,
					// title and Android URL in an AudioInfo for the audio player. Any other
					// category opens nothing.
					if (currPos==0) {
						TranTool.toAct(context, VideoZBActivity.class,bundle);
					}else if (currPos==1) {
						AudioInfo audioInfo=new AudioInfo();
						audioInfo.setFc_id(struct.id);
						audioInfo.setFc_name(struct.title);
						audioInfo.setFc_android_liveurl(struct.android_url);
						bundle.putSerializable("audioInfo", audioInfo);
						TranTool.toAct(context, AudioLivingBroadcastActivity.class,bundle);
					}
				}
			}); 
		}else {
			AppTool.tsMsg(context,"栏目下无数据");
		}
	}
	
	
	NetCallBack catConListCallBack = new NetCallBack() {
		@Override
		public void onError(Object... objs) {
			disLoading(loadingView);
			// The first callback argument is shown as the error text.
			AppTool.tsMsg(context, ""+objs[0]);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object... objs) {
			disLoading(loadingView);
			// liveList is replaced only when objs passes the check; fillLiveData then rebuilds
			// both the menu and the list.
			if (ObjTool.isNotNull(objs)) {
				liveList=(ArrayList<LiveStruct>)objs[0];
				fillLiveData();
			}
		}
	};

	private long time=0L;
	
	void fillLiveData() {
		if (ObjTool.isNotNull(liveList)) {
			catMenu.setVisibility(VISIBLE);
			// dp30 is read in pixels and converted back to dip, because initColumn takes a height
			// in dip. This view is passed in as the selection listener.
			catMenu.initColumn(liveList,DensityUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30)), this);
			updateConListData();
		}else {
			AppTool.tsMsg(context,"频道分类列表无数据");
		}
	}
	
	
	/**
	 * Reloads when the list, the current category, its items or their first item is missing.
	 * typeValue is sent as it stands, so it is null if setTypeValue has not run.
	 */
	public void loadLiveData(String fId) {
		// 数据为空，重新请求
		if (!ObjTool.isNotNull(liveList)||!ObjTool.isNotNull(liveList.get(currPos))||!ObjTool.isNotNull(liveList.get(currPos).liveList)||!ObjTool.isNotNull(liveList.get(currPos).liveList.get(0))) {
			showLoading(loadingView);
			new LiveDataTask(catConListCallBack).execute(fId,typeValue);
			return;
		}
		// 数据不为空，计算是否超时，超时重新请求
		time=System.currentTimeMillis()/1000+TimeUtil.getServerTimeOffset();
		if (time>liveList.get(currPos).liveList.get(0).timeout) {
			showLoading(loadingView);
			new LiveDataTask(catConListCallBack).execute(fId,typeValue);
		} 
	}
	
	@Override
	public void onItemSelected(View v,LiveStruct menu, int currentPos) {
		// Reselecting the current index is ignored. Otherwise the list is cleared so stale items
		// do not show, then rebuilt for the new index.
		if (this.currPos!=currentPos) {
			conListView.setAdapter(null);
			this.currPos=currentPos;
			updateConListData();
		}
		
	}

	/**
	 * 设置直播分类key
	 */
	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}
}
