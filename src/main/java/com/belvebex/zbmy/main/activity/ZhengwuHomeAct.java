/*
 * Shows a four-column grid of menu entries received in the "data" intent extra and opens whatever
 * each tapped entry's type string selects. onCreate calls initData, which reads the title and menu
 * list from the intent and only then builds the grid (initViews) and the header (setupHeaderBar).
 * onItemClick logs the tap and then branches on the type: most types start another activity with
 * the entry's name and first value. Web entries go through openMenuItem, which may append auth
 * query parameters. Phone entries hand the number to submitListener through the phoneNumber field.
 */
package com.belvebex.zbmy.main.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.util.MATool;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.belvebex.zbmy.main.adapter.MenuAdapter2;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.BmResultStruct;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.dialog.SureSubmitDialog;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.app.BaseApplication;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;

public class ZhengwuHomeAct extends BaseActivity implements AdapterView.OnItemClickListener{
	ImageView headLeftIcon;
	TextView headRightText;
	PullToRefreshGridView  gridView;
	private MenuAdapter2 menuAdapter;
	String defaultTitle = AppConfig.HOME_TITLES[0];
    protected String navTitle = ""; 
    protected SureSubmitDialog submitDialog = null;
    /**
     * Written by a menu24 tap before the confirm dialog opens and read by submitListener when OK
     * is pressed; each later phone tap overwrites it.
     */
    private String phoneNumber = "";
    /**
     * Filled from the "data" extra in initData before initViews runs, because initViews passes it
     * to the adapter only when it is non-null.
     */
    private List<LeftMenu> menuList;

	@Override
	public void initViews() {
		super.initViews();
		menuAdapter = new MenuAdapter2(this);
		gridView = (PullToRefreshGridView)findViewById(R.id.pullToRefreshListView);
		// Entries are laid out four per row.
		gridView.setNumberColums(4);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(menuAdapter);
		if(menuList != null)
		{
			menuAdapter.setData(menuList);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.zhengwu_layout_home);
		initData();
	}
	private void initData() {
		context = this;
    	navTitle = "栏目导航"; 
		// Both extras are read from getExtras(), so the starting intent must carry a bundle
		// holding "title" and "data"; menu5 taps below build exactly that bundle.
		label = getIntent().getExtras().getString("title");
		menuList = (List<LeftMenu>) getIntent().getExtras().getSerializable("data");
		LogUtils.e("lable=="+label+",dataList=="+menuList);
        // Views must exist before setupHeaderBar uses headerHolder, and menuList must be read
        // first so initViews can show it.
        initViews();
    	setupHeaderBar(); 
	}
	
	/**
	 * Closes this screen. When menus are nested through menu5, this returns to the parent menu
	 * level.
	 */
	View.OnClickListener headLeftListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.headLeft:
				finish();
				break;
			}
		}
	};
	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headTitleTv.setText(label);
		headerHolder.headLeftTv.setOnClickListener(headLeftListener);
	}
	private void openMenuItem(LeftMenu menu)
	{
		// Own-site links are those whose host is that of ApiConfig.SERVICE_HOST.
		if(ContentNavigator.isOwnSite(menu.getValues()[0]))
		{
			String uaStr = "";
			if(ObjTool.isNotNull(UserSession.getAuthCode())){
				// The separator is chosen so the added parameters extend an existing query string
				// rather than start a second one.
				uaStr = menu.getValues()[0] + (menu.getValues()[0].contains("?") ? "&" : "?");
				uaStr+="authcode="+URLEncoder.encode(UserSession.getAuthCode())	+ "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT)+ "&from=android";
			}else{
				uaStr = menu.getValues()[0] + (menu.getValues()[0].contains("?") ? "&" : "?");
			}
			ContentNavigator.openWeb(context, uaStr,menu.getName(), null);
		}else{
			// Other sites receive the auth code and user agent only when the entry asks for it,
			// and never get from=android.
			if (menu.isNeedauth()) {
				String uaStr = "";
				if(ObjTool.isNotNull(UserSession.getAuthCode())){
					uaStr = menu.getValues()[0] + (menu.getValues()[0].contains("?") ? "&" : "?");
					uaStr+="authcode="+URLEncoder.encode(UserSession.getAuthCode())	+ "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT);
				}else{
					uaStr = menu.getValues()[0] + (menu.getValues()[0].contains("?") ? "&" : "?");
				}
				ContentNavigator.openWeb(context, uaStr,menu.getName(),null);
			} else {
				ContentNavigator.openWeb(context, menu.getValues()[0],menu.getName(), null);
			}
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Returns the LeftMenu at the tapped grid position; a null item is ignored.
		LeftMenu adapter = (LeftMenu)menuAdapter.getItem(position);
		Bundle extras = new Bundle();
		if(ObjTool.isNotNull(adapter)){
			// Every non-null tap is logged with a label of "生活" plus the entry name, before any
			// type is checked.
			clickInfo.setLabel("生活"+adapter.getName() );
			MATool.getInstance().sendActionLog(context,adapter.getName() , "btn_click",
					JSONArray.toJSONString(clickInfo));
			// Types that match none of the branches below do nothing on tap.
			if("menu0".equals(adapter.getType())){
				// the first item is not opened
				if (position != 0 && ObjTool.isNotNull(adapter.getValues())) {
					extras.putSerializable("title", adapter.getName());
					extras.putSerializable("catId", adapter.getValues()[0]);
					// Position 0 is skipped for menu0 entries even when they carry values.
					TranTool.toAct(context, NXJRCDActivity.class, extras);
				}
			}else if("menu1".equals(adapter.getType())){
				if(ObjTool.isNotNull(adapter.getValues())){
				extras.putSerializable("title", adapter.getName());
				extras.putString("catId", adapter.getValues()[0]);
				// menu1 is the only branch that starts its screen with clear-top navigation.
				TranTool.toActClearTop(context, NXJPLMActivity.class, extras);
				}else{
					AppTool.tsMsg(context, "栏目数据有误");
				}
			}else if("menu2".equals(adapter.getType())){
				if(ObjTool.isNotNull(adapter.getValues())){
					extras.putSerializable("title", adapter.getName());
					extras.putSerializable("catId", adapter.getValues()[0]);
					TranTool.toAct(context, NXZBActivity.class, extras);
				}else{
					AppTool.tsMsg(context, "栏目数据有误");
				}
			}else if("menu4".equals(adapter.getType())){
				if(ObjTool.isNotNull(adapter.getValues())){
					// A logged-out user is sent to the login screen, and the entry is not opened
					// on this tap.
					if (adapter.isNeedlogin()) {
						if (UserSession.isLoggedIn()) {
							openMenuItem(adapter);
						} else {
							TranTool.toAct(context, LoginActivity.class);
						}
					} else {
						openMenuItem(adapter);
					}
				}
			}else if("menu5".equals(adapter.getType())){
				LogUtils.e("submenu=="+adapter.getSub_menu());
				if(ObjTool.isNotNull(adapter.getSub_menu())){
						// The sub-menu list becomes the "data" extra of a new instance of this
						// same screen, so menus can nest to any depth.
						extras.putSerializable("data", (Serializable)adapter.getSub_menu());
						extras.putSerializable("title", adapter.getName());
						TranTool.toAct(context, ZhengwuHomeAct.class, extras);
				}else{
					AppTool.tsMsg(context, "栏目数据有误");
				}
			}else if("menu6".equals(adapter.getType())){
				if(ObjTool.isNotNull(adapter.getValues())){
					extras.putSerializable("catId", adapter.getValues()[0]);
					extras.putSerializable("title", adapter.getName());
					TranTool.toAct(context, UHActivity.class, extras);
				}else{
					AppTool.tsMsg(context, "栏目数据有误");
				}
			}else if("menu7".equals(adapter.getType())){//关键字搜索
				// Keyword ids are passed only when at least two values exist; the search screen
				// opens in either case.
				if(ObjTool.isNotNull(adapter.getValues()) && adapter.getValues().length>=2){
					extras.putString("keyWordCatId", adapter.getValues()[0]);
					extras.putString("keyWordContendId", adapter.getValues()[1]);
				}
				extras.putSerializable("title", adapter.getName());
				TranTool.toAct(context, SearchValueActivity.class, extras);
			}else if("menu20".equals(adapter.getType())){
				extras.putSerializable("title", adapter.getName());
				TranTool.toAct(context, NXCZGActivity.class, extras);
			}
			else if("menu24".equals(adapter.getType())){//拨打电话
				if(ObjTool.isNotNull(adapter.getValues())){
				phoneNumber = adapter.getValues()[0];
				// The number is stored first so that submitListener can dial it once the user
				// confirms.
				submitDialog = new SureSubmitDialog(context, R.style.MyDialog, submitListener,adapter.getName(), "是否拨打"+phoneNumber+"?",3);
				submitDialog.SetListener(submitListener);
				submitDialog.show();
				}else{
					AppTool.tsMsg(context, "栏目数据有误");
				}
			}else if("menu25".equals(adapter.getType())){//地震预警
				TranTool.toAct(context, DizhenYujingListAct.class);
			}
			
			else if("menu30".equals(adapter.getType())){
				// Water, electricity and gas queries share one activity and differ only in the
				// "type" extra; the whole menu entry is passed along.
				extras.putString("type", BmResultStruct.TYPE_WATER);
				extras.putSerializable("menu", adapter);
				TranTool.toAct(context, NXPeopleQueryActivity.class, extras);
			}else if("menu31".equals(adapter.getType())){
				extras.putString("type", BmResultStruct.TYPE_ELEC);
				extras.putSerializable("menu", adapter);
				TranTool.toAct(context, NXPeopleQueryActivity.class, extras);
			}else if("menu32".equals(adapter.getType())){
				extras.putString("type", BmResultStruct.TYPE_GAS);
				extras.putSerializable("menu", adapter);
				TranTool.toAct(context, NXPeopleQueryActivity.class, extras);
			}
			else if("menu33".equals(adapter.getType())){
				if(ObjTool.isNotNull(adapter.getValues()) && adapter.getValues().length>=3){
					// The three values are passed to openMenu in order, so menu33 needs at least
					// three values or a toast is shown.
					ContentNavigator.openMenu(context, adapter.getValues()[0], adapter.getValues()[1], adapter.getValues()[2],adapter.getName());
				}else{
					AppTool.tsMsg(context, "菜单数据有误");
				}
			} else if("menu21".equals(adapter.getType())){
				TranTool.toAct(context, TestActivity.class);
			}
			else if ("menu100".equals(adapter.getType())) {
				// A notice dialog whose message is the entry's type_value text.
				final AlertDialog dialog = new AlertDialog.Builder(this).create();
				View dialogView = View.inflate(this, R.layout.dialog_exchange_sure_submit, null);
				dialog.setView(dialogView, 0, 0, 0, 0);
				TextView title = (TextView) dialogView.findViewById(com.dou361.ijkplayer.R.id.title);
				TextView message = (TextView) dialogView.findViewById(R.id.message);
				Button btn_ok = (Button) dialogView.findViewById(R.id.button_ok);
				Button btn_cancle = (Button) dialogView.findViewById(R.id.button_cancle);
				title.setText("温馨提示");
				message.setText(adapter.getType_value());
				// Both buttons only close the dialog, so the notice has no confirm action.
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				btn_cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}
	/**
	 * Handles the buttons of the menu24 confirm dialog, using the number stored in phoneNumber.
	 */
	SureSubmitDialog.MySWOnclickListener submitListener = new SureSubmitDialog.MySWOnclickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_ok:
				// ACTION_CALL dials at once without opening the dialer, which Android allows only
				// when the app holds the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
				startActivity(intent);
				break;
			case R.id.button_cancle:
				submitDialog.dismiss();
				break;

			}
		}

	};
}
