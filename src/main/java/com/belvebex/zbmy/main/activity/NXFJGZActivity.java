/*
 * Shows room rules received as HTML in the "info" extra. onCreate inflates the layout, and
 * initRuleData reads the text before initViews renders it with Html.fromHtml; the header title is
 * set last.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.belvebex.zbmy.zizhou.R;

/**
 * @Description: 房间规则页面
 */
public class NXFJGZActivity extends BaseActivity {

	private String infoText = "";   // 规则文本信息
	private TextView contentView = null; // 规则文本内容
	/**
	 * @Description: 初始化房间规则页面数据
	 */
	private void initRuleData() {
		context = this;
		// The text must be read before initViews, which renders it immediately.
		infoText = this.getIntent().getStringExtra("info");
		initViews();
		setupHeaderBar();
	}

	@Override
	public void initViews() {
		super.initViews();
		contentView = (TextView) findViewById(R.id.context);
		contentView.setText(Html.fromHtml(infoText, null, null));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fjsm_layout);
		initRuleData();
	}
	
	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headTitleTv.setText("房间规则");
	}
}
