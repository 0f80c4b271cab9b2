/*
 * Shows the gift-exchange success screen, filled only from intent extras, and invites the user to
 * share. onCreate sets the layout and calls initData, which reads the extras, sets context and
 * label, then runs initViews before setupHeaderBar. setupHeaderBar wires the header buttons,
 * writes the extras into the text views and posts showShareRunnable through handler after 500 ms
 * to open the share popup. The continue button and the header's left button both open
 * NXCZGActivity and send the same action log.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.common.MessageHandler;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.ClickUtil;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowTwoButton;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

/**
 *  礼品领取成功 
 */
public class NXLQCGActivity extends BaseActivity implements OnClickListener {

	//UI
	private TextView nameText = null;
	private TextView sourceText = null;
	private TextView phoneText = null;
	private TextView addressText = null;
	private Button myGiftButton = null;
	private Button goOnExchangeButton = null;
	private LinearLayout addressLayout = null;


	private String giftName = "";
	private String source = "";
	private String phone = "";
	private String address = "";
	private String commodityId = "";
	private String imageUrl = "";
	
	/**
	 * One instance is reused across clicks; its label is set just before each action log.
	 */
	private OnClickInfo clickInfo = new OnClickInfo();

	@Override
	public void initViews() {
		super.initViews();
		nameText = (TextView) findViewById(R.id.textview_commodity_name);
		sourceText = (TextView) findViewById(R.id.textview_commodity_sorce);
		phoneText = (TextView) findViewById(R.id.textview_phone_num);
		myGiftButton = (Button) findViewById(R.id.my_gift);
		goOnExchangeButton = (Button) findViewById(R.id.go_on_exchange);
		addressText = (TextView) findViewById(R.id.textview_address);
		addressLayout = (LinearLayout) findViewById(R.id.linearLayout_address);

		myGiftButton.setOnClickListener(this);
		goOnExchangeButton.setOnClickListener(this);
	}

	
	
	private void initData() {
		context = NXLQCGActivity.this;
		// getStringExtra returns null for an absent key, replacing the empty-string defaults
		// above.
		giftName = getIntent().getStringExtra("name");
		source = getIntent().getStringExtra("sorce");
		phone = getIntent().getStringExtra("phoneNum");
		address = getIntent().getStringExtra("address");
		commodityId = getIntent().getStringExtra("id");
		imageUrl = getIntent().getStringExtra("imageUrl");
		
		context = NXLQCGActivity.this;
		// label serves as both the share title and the screen name in action logs.
		label = context.getResources().getString(R.string.NXLQCGActivity);
		// initViews must come first because setupHeaderBar writes into the text views it looks up.
		initViews();
		setupHeaderBar();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nx_lhcg_layout);
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.my_gift:
			// Opens the user's award list through TranTool.toActClearTop.
			TranTool.toActClearTop(context, NXUserAwardActivity.class);
			break;
		case R.id.go_on_exchange:
			TranTool.toActClearTop(context, NXCZGActivity.class);
			clickInfo.setLabel("羊掌柜");
			// The click is logged with clickInfo serialized to JSON, after navigation has been
			// requested.
			MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());
			break;
		}
	}

		
	/**
	 * Used only to post the delayed share popup; incoming messages are ignored.
	 */
	private MessageHandler handler = new MessageHandler(this){
		@Override
		protected void onMessage(Message msg) {
		}
	};

private Runnable showShareRunnable = new Runnable() {

		@Override
		public void run() {
			showShareDialog();
		}
	};
	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headLeftTv.setVisibility(View.VISIBLE);
		headerHolder.headRightTv.setVisibility(View.VISIBLE);
		headerHolder.headTitleTv.setText("兑换成功");
		headerHolder.headRightTv.setBackgroundResource(R.drawable.btn_selector_share);
		// The left header button goes to NXCZGActivity and logs the same event as the continue
		// button.
		headerHolder.headLeftTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TranTool.toActClearTop(context,NXCZGActivity.class);
				clickInfo.setLabel("羊掌柜");
				MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());
			}
		});
		
		headerHolder.headRightTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the popup's share button, this one shares on every tap without a
				// fast-click check.
				ShareHelper.shareCommodity(context, giftName, label, 
						imageUrl, commodityId);
			}
		});

		nameText.setText(giftName);
		sourceText.setText(source);
		phoneText.setText(phone);
		// When ObjTool.isNotNull rejects the address, the whole address row is hidden.
		if (ObjTool.isNotNull(address)) {
			addressText.setText(address);
		} else {
			addressLayout.setVisibility(View.GONE);
		}
		//分享弹框 
		handler.postDelayed(showShareRunnable, 500);
		
	}
	
	protected void showShareDialog() {
		// The popup is centred over scrollView1, and only its left button shares.
		new PopupWindowTwoButton((Activity) context, Html.fromHtml("分享"), Html.fromHtml("这么给力 赶紧告诉小伙伴们"), "立即分享", "取消", new SharePopupListener()).showAtLocation((View) findViewById(R.id.scrollView1),
		Gravity.CENTER, 0, 0);
	}
	
	class SharePopupListener implements PopupWindowListener {

		@Override
		public void leftButListener(float left, float top, Object data) {
			// Repeated quick taps are ignored so one tap opens one share.
			if (!ClickUtil.isFastClick()) {
				ShareHelper.shareCommodity(context, giftName, label, 
						imageUrl, commodityId);
			}
		}

		@Override
		public void rightButListener(float left, float top) {
			
		}

		@Override
		public void forkListener(float left, float top) {
			
		}
	}
}
