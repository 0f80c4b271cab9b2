/*
 * Demo screen that sets up the base header and then loads announcements; when the task returns a
 * non-null list, the screen shows them in a popup centered on the main view. The popup is kept in
 * a field, so showPopupAsDropDown can show it again below the main view, but only after
 * announcements have been loaded.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.belvebex.zbmy.main.task.AnnouncementTask2;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowAnnouncemnet;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.ArrayList;

public class XDemoActivity extends BaseActivity {

	PopupWindowAnnouncemnet popupWindow = null;

	private void showAnnouncement(ArrayList<ContentStruct> announcements) {
		popupWindow = new PopupWindowAnnouncemnet((Activity) context,
				announcements);

		popupWindow.setOutsideTouchable(false);
		// The popup may hold text input, so it takes the keyboard and the window resizes around
		// it.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
	}

	private void init() {
		context = this;
		label = getResources().getString(R.string.CatDetActivity);

		initViews();
		setupHeaderBar();
	}

	public void initViews() {
		super.initViews();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_demo);
		init();
	}

	public void setupHeaderBar() {
		super.setupHeaderBar();

		// Announcements load only after the base header setup has finished.
		loadAnnouncements();
	}
	
	public void loadAnnouncements() {
		new AnnouncementTask2(new NetCallBack() {

			@Override
			public void onSuccess(Object... params) {
				if (ObjTool.isNotNull(params)) {
					// The first callback parameter has to be an ArrayList of ContentStruct; any
					// other type fails the cast at runtime.
					ArrayList<ContentStruct> newContents = (ArrayList<ContentStruct>) params[0];
					if (ObjTool.isNotNull(newContents)) {
						showAnnouncement(newContents);
					}
				}
			}

			@Override
			public void onError(Object... params) {
				LogUtils.e(className + "-------------ConListAnnounmentTask------onError");
			}
		}).execute("");
	}
	
	public void showPopupAsDropDown(){
		// Null until an announcement list has arrived, and then nothing happens.
		if(popupWindow != null){
			popupWindow.showAsDropDown(findViewById(R.id.main));
		}
	}
}
