/*
 * Shows either the subcategories or the content items of one category, depending on the type
 * passed to loadLiveData. Type 0 runs CategoryListTask, and a tap opens JTActivityFirst for the
 * tapped subcategory with type 1. Any other type runs ChannelListTask, and a tap opens
 * VideoZBActivity. Both tasks report to catConListCallBack, which sets the adapter and click
 * handler. type is stored before the request and read again when the result arrives and on each
 * tap, so both follow the latest loadLiveData call.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvebex.zbmy.main.adapter.CategoryListAdapter;
import com.belvebex.zbmy.main.adapter.ContentListAdapter;
import com.belvebex.zbmy.main.activity.JTActivityFirst;
import com.belvebex.zbmy.main.activity.VideoZBActivity;
import com.belvebex.zbmy.main.task.BaseNetTask;
import com.belvebex.zbmy.main.task.CategoryListTask;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.LiveItemStruct;
import com.belvebex.zbmy.main.model.LiveStruct;
import com.belvebex.zbmy.main.util.parser.ContentParser;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.NetConUtil;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 直播频道列表页面
 */
public class ZbChannelView_jt extends BaseFrameLayout implements ColumnItemViewChannelCat.OnItemSelectedListener{

	ColumnItemViewChannelCat catMenu;
	ListView conListView;
	CategoryListAdapter conListAdapter;
	/**
	 * Subcategories from a type-0 load.
	 */
	ArrayList<CategoryStruct> liveList=null;
	int currPos;
	/**
	 * 0 means subcategories and any other value means content items; loadLiveData sets it.
	 */
	protected int type;
	public ZbChannelView_jt(Context context) {
		super(context);
		init(context);
	}

	public ZbChannelView_jt(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZbChannelView_jt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		this.context=context;
		View view=LayoutInflater.from(context).inflate(R.layout.widget_zb_channel_view, this);
		catMenu=(ColumnItemViewChannelCat)view.findViewById(R.id.columnItemView);
		conListView=(ListView)view.findViewById(R.id.channel_lv);
		// Starts with no divider. The content branch of the callback turns one on, and nothing
		// here turns it off again for later loads.
		conListView.setDivider(null);
		loadingView=view.findViewById(R.id.loading_view);
	}
	
	NetCallBack catConListCallBack = new NetCallBack() {
		@Override
		public void onError(Object... objs) {
			disLoading(loadingView);
			AppTool.tsMsg(context, ""+objs[0]);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object... objs) {
			disLoading(loadingView);
			if (ObjTool.isNotNull(objs)) {
				// The type read here is the one stored by the most recent loadLiveData, not
				// necessarily the one that started this request.
				if(type==0){
					liveList=(ArrayList<CategoryStruct>)objs[0];
					conListAdapter=new CategoryListAdapter(liveList,context,mLabel);
					conListView.setAdapter(conListAdapter);
				}else{
					conListView.setDivider(getResources().getDrawable(R.drawable.tv_list_line));
					conListView.setDividerHeight(1);
					
					liveList1=(ArrayList<ContentStruct>)objs[0];
					conListAdapter1=new ContentListAdapter(liveList1,context,mLabel);
					conListView.setAdapter(conListAdapter1);
				}
				
				// Attached after either branch; the listener reads type and the matching list at
				// tap time.
				conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if(type==0){
							CategoryStruct struct=liveList.get(position);
							Bundle bundle=new Bundle();
							// Opens JTActivityFirst for this subcategory, passing its id, name and
							// type 1.
							bundle.putString("catId", struct.catid);
							bundle.putString("title", struct.catname);
							bundle.putInt("type", 1);
							
							TranTool.toAct(getContext(), JTActivityFirst.class, bundle);
						}else{
							ContentStruct struct=liveList1.get(position);
							// Only title, catid and id are copied into the LiveItemStruct sent to
							// VideoZBActivity as liStruct.
							LiveItemStruct liveItem = new LiveItemStruct();
							liveItem.title = struct.getTitle();
							liveItem.catid = struct.getCatid();
							liveItem.id = struct.getId();
							
							Intent intent = new Intent(getContext(), VideoZBActivity.class);
							intent.putExtra("liStruct", liveItem);
							getContext().startActivity(intent);
						}
					}
				}); 
			}
		}
	};
	/**
	 * 分类下所有直播列表
	 */
	protected ArrayList<ContentStruct> liveList1;	
	private ContentListAdapter conListAdapter1;
	private long time=0L;
	/**
	 * mLabel and type are stored before the request so the adapters and click handler see them.
	 * The category request asks only for catid, catname, child and full_path.
	 */
	public void loadLiveData(String fId,String title,int type) {
		mLabel = title;
		this.type = type;
		
		showLoading(loadingView);
		if(type==0){
			new CategoryListTask(catConListCallBack).execute(fId,"catid,catname,child,full_path");
		}else{
			new ChannelListTask(catConListCallBack).execute(fId);
		}
	}
	
	@Override
	public void onItemSelected(View v,LiveStruct menu, int currentPos) {
		// Only records the new index and clears the list; nothing is reloaded here.
		if (this.currPos!=currentPos) {
			conListView.setAdapter(null);
			this.currPos=currentPos;
		}
		
	}

	public void setHintLayoutVisible(int visibility){
		// Expects layout_hint in the inflated layout; visibility is a View constant such as
		// VISIBLE or GONE.
		findViewById(R.id.layout_hint).setVisibility(visibility);
	}
	
	/**
	 * Posts the category id to the content list endpoint with page 1, page size 100 and order n,
	 * limited to the listed fields.
	 */
	class ChannelListTask extends BaseNetTask{
		public ChannelListTask(NetCallBack netCallBack) {
			this.netCallBack=netCallBack;
		}
		@Override
		protected Object doInBackground(Object... params) {
			try {
				JSONObject json=new JSONObject();
				json.put("catid",params[0]);
				json.put("page", "1");
				json.put("order", "n");
				json.put("pagesize", "100");
				json.put("_lk", "id,catid,title,description,keywords,inputtime,thumb_mob");
				
				String result=NetConUtil.sendPostRequestByJson(ApiConfig.BASE_URL+ApiConfig.CONTENT_LIST_PATH,ApiConfig.buildRequestParams(json));
				JSONObject object=new JSONObject(result);
				// A result of "1" parses data.lists into ContentStruct objects; anything else
				// takes data.message as the error text. Both paths set the status and result
				// fields inherited from BaseNetTask.
				if (object.getString("result").equals("1")) {
					status=statusSuccess;
					this.result=ContentParser.parseContentList(object.getJSONObject("data").getJSONArray("lists"));
				}else {
					status=statusError;
					this.result=object.getJSONObject("data").getString("message");
				}
			} catch (Exception e) {
				// Any failure, including a missing key or an unparsable body, falls back to
				// defaultErrorMessage with statusError.
				handleException(e);
				status=statusError;
				this.result=defaultErrorMessage;
				Log.e(tag, String.valueOf(e.getMessage()));
			}
			return this.result;
		}
	}
	
	
}
