/*
 * Shows the message of the BmResultStruct that the query screen passes under "data". The confirm
 * button is made visible and leads onward through ContentNavigator only when num is non-zero. If
 * no result arrived, the screen shows a failure toast and closes.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.BmResultStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

public class NXPeopleResultActivity extends BaseActivity {
	
	Button confirmButton;
	BmResultStruct result;
	
	TextView messageView;
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.confirm_btn:
					ContentNavigator.navigate(context);
					break;
			}
		}
	};
	
	private void initPage() {
		context = this;
		label = getResources().getString(R.string.NXPeopleResultActivity);
		initViews();
		setupHeaderBar();
	}
	
	/**
	 * 获取控件
	 */
	@Override
	public void initViews() {
		super.initViews();
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		messageView = (TextView) findViewById(R.id.msg_tv);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_people_result);//用该layout文件作为界面
		initPage();
	}
	
	/**
	 * 设置顶部栏
	 */
	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headTitleTv.setText("查询结果");
		// Must match the "data" key used by NXPeopleQueryActivity when it starts this screen.
		result = (BmResultStruct) getIntent().getSerializableExtra("data");
		if (ObjTool.isNotNull(result)) {
			messageView.setText("" + result.message);
			// With num equal to zero the button is neither made visible nor wired, so it stays as
			// the layout defines it.
			if (result.num != 0.0) {
				confirmButton.setVisibility(View.VISIBLE);
				confirmButton.setOnClickListener(clickListener);
			}
		} else {
			AppTool.tsMsg(context, "查询失败");
			// Closes right after the toast, since there is nothing to show.
			finish();
		}
	}
}
