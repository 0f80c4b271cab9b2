/*
 * Shows a won award passed as "awardStruct" and claims it. onCreate runs initAwardData, which
 * binds the views and fills the title, source and deadline. Each onResume then chooses the
 * delivery layout, and for courier delivery ("快递发货") reloads the address list; otherwise it
 * prefills the registered phone. Submit builds a confirmation summary; OK starts AwardClaimTask
 * with AwardClaimCallBack, which logs a click and opens NXLQCGActivity. The selected address is
 * shared state, taken from the list's default only while it has no id, or from an address
 * delivered through onNewIntent.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.task.AwardClaimTask;
import com.belvebex.zbmy.main.task.AddressListTask;
import com.belvebex.zbmy.main.model.AwardStruct;
import com.belvebex.zbmy.main.model.UserAddress;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.dialog.SureSubmitDialog;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 实物奖品兑换页面
 */
public class NXDHSWActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView = null; // 奖品标题

	private TextView priceView = null; // 奖品价格

	private TextView sourceView = null; // 奖品来源

	private TextView dateView = null; // 领取期限

	private Button submitButton = null; // 提交信息

	private AwardStruct award = null; // 奖品的实体类

	private SureSubmitDialog submitDialog = null; // 提交确认信息的弹框

	private LinearLayout realnameLayout = null; // 快递发货线性布局

	private LinearLayout phoneLayout = null; // 选择发货线性布局

	private TextView noAddressView = null; // 收货地址为空时的显示信息

	private LinearLayout hasAddressLayout = null; // 有数据时线性布局

	private TextView userNameView = null; // 地址列表的姓名

	private TextView userPhoneView = null; // 地址列表的电话

	private TextView userAddressView = null; // 地址列表的具体地址

	private List<UserAddress> addressList = new ArrayList<UserAddress>(); // 地址列表

	private UserAddress address = new UserAddress(); // 地址实体类

	private EditText regPhoneEditor = null; //  注册信息里面的电话号码输入框

	private OnClickInfo clickInfo = new OnClickInfo();  // 点击事件上报实体类

	/**
	 * @Description: 初始化实物奖品兑换数据
	 */
	private void initAwardData() {
		label = getResources().getString(R.string.NXDHSWActivity);
		// The award is read from the "awardStruct" extra, and the activity finishes when it is
		// missing.
		award = (AwardStruct) getIntent().getSerializableExtra(
				"awardStruct");
		if (award == null) {
			finish();
		}
		context = this;
		label = getResources().getString(R.string.NXDHSWActivity);
		// initViews must run before setupHeaderBar, which sets text and listeners on the views
		// bound there.
		initViews();
		setupHeaderBar();
	}

	/**
	 * @Description: 获取用户地址列表
	 */
	private void loadAwardAddresses() {
		// The session token is the task's only argument; both callbacks hide the loading indicator
		// first.
		new AddressListTask(new NetCallBack() {

			@Override
			public void onError(Object... op) {
				hideLoading();
				AppTool.tlMsg(context, op[0] + "");
			}

			@Override
			public void onSuccess(Object... result) {
				hideLoading();
				if (ObjTool.isNotNull(result)) {
					// result[0] is cast unchecked to a list of UserAddress; a null result leaves
					// the address views unchanged.
					addressList = (List<UserAddress>) result[0];
					if (ObjTool.isNotNull(addressList)) {
						noAddressView.setVisibility(View.GONE);
						hasAddressLayout.setVisibility(View.VISIBLE);
						// While nothing is selected yet, the first address flagged as default becomes
						// the selection; otherwise the previous selection stays and is shown.
						for (UserAddress address : addressList) {
							if (address.is_default && NXDHSWActivity.this.address.id == null) {
								NXDHSWActivity.this.address = address;
								break;
							}
						}
						showAwardAddress();
					} else {
						// A null or empty list swaps the address block for the no-address prompt,
						// which leads to adding an address.
						noAddressView.setVisibility(View.VISIBLE);
						hasAddressLayout.setVisibility(View.GONE);
					}
				}
			}
		}).execute(UserSession.getToken());
		// The click on the address block is wired only here, so the address list screen opens from
		// this page only once a courier-delivery load has started.
		hasAddressLayout.setOnClickListener(this);
	}

	/**
	 * @Description: 显示地址相关信息到相关控件上
	 */
	private void showAwardAddress() {
		userAddressView.setText(address.address);
		userPhoneView.setText(address.mobile);
		userNameView.setText(address.name);
	}

	@Override
	public void initViews() {
		super.initViews();
		titleView = (TextView) findViewById(R.id.textView_title_name);
		priceView = (TextView) findViewById(R.id.textview_price);
		dateView = (TextView) findViewById(R.id.textView_date);
		sourceView = (TextView) findViewById(R.id.textview_sorce);
		submitButton = (Button) findViewById(R.id.submit);
		realnameLayout = (LinearLayout) findViewById(R.id.linearLayout_realname);
		phoneLayout = (LinearLayout) findViewById(R.id.linearLayout_phone);
		noAddressView = (TextView) findViewById(R.id.no_address);
		hasAddressLayout = (LinearLayout) findViewById(R.id.has_address);
		userNameView = (TextView) findViewById(R.id.user_name);
		userPhoneView = (TextView) findViewById(R.id.user_phone);
		userAddressView = (TextView) findViewById(R.id.user_address);
		regPhoneEditor = (EditText) findViewById(R.id.reg_phone);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.no_address: // 点击跳转到添加地址界面
			Bundle noarddressBundle = new Bundle();
			noarddressBundle
					.putString("formeActivity", "NXDHSWActivity");
			TranTool.toActClearTop(context, AddAddressActivity.class,
					noarddressBundle);
			break;
		case R.id.has_address: // 跳转到显示地址列表界面
			Bundle hasarddressBundle = new Bundle();
			hasarddressBundle
					.putString("formeActivity", "NXDHSWActivity");
			TranTool.toActClearTop(context, AddressListActivity.class,
					hasarddressBundle);
			break;
		case R.id.submit: // 提交订单
			StringBuilder sb = new StringBuilder();
			// The courier summary reads name, phone and address from the selected address object,
			// not from the views; other delivery lists the phone field.
			if ("快递发货".equals(award.fa_way)) {
				sb.append(award.fa_title).append("\n").append("奖品来源：")
						.append(award.frig_way_info).append("\n")
						.append("收件人姓名：").append(address.name).append("\n")
						.append("手机号：").append(address.mobile).append("\n")
						.append("收货地址：").append(address.address);

			} else {
				sb.append(award.fa_title).append("\n").append("奖品来源：")
						.append(award.frig_way_info).append("\n")
						.append("手机号：").append(regPhoneEditor.getText());
			}
			// The dialog's OK and cancel clicks are handled by dialogListener.
			submitDialog = new SureSubmitDialog(context, R.style.MyDialog,
					dialogListener, "确认订单", sb.toString(),
					3);
			submitDialog.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nx_dusw_layout);
		initAwardData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Android calls onResume after onNewIntent, so the reload there keeps this address: it
		// already has an id, and the default no longer replaces it.
		if (ObjTool.isNotNull(intent.getSerializableExtra("address"))) {
			address = (UserAddress) intent.getSerializableExtra("address");
			showAwardAddress();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so returning from the address screens reloads the list, and
		// for other delivery the phone field is reset to the registered mobile, replacing any
		// edit.
		if ("快递发货".equals(award.fa_way)) {
			realnameLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			loadAwardAddresses();
		} else {
			realnameLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			regPhoneEditor.setText(UserSession.userInfo.getMobile());
		}
	}

	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headLeftTv.setVisibility(View.VISIBLE);
		headerHolder.headRightTv.setVisibility(View.INVISIBLE);
		headerHolder.headTitleTv.setText("兑换奖品");
		submitButton.setOnClickListener(this);
		noAddressView.setOnClickListener(this);
		titleView.setText(award.fa_title);
		// The price view shows only the unit "元".
		priceView.setText("元");
		sourceView.setText(award.frig_way_info);
		dateView.setText(award.frig_end_info);
	}

	/**
	 * @Description: 领取奖品回调监听
	 */
	class AwardClaimCallBack implements NetCallBack {

		@Override
		public void onSuccess(Object... result) {
			hideLoading();
			// A "btn_click" action with label "收取" is logged before leaving for the success
			// screen.
			clickInfo.setLabel("收取");
			MATool.getInstance().sendActionLog(context, label,
					"btn_click", JSONHelper.toJSON(clickInfo).toString());
			Bundle bundle = new Bundle();
			bundle.putString("name", award.fa_title);
			bundle.putString("sorce", award.frig_way_info);
			// The phone passed on is the address phone for courier delivery, else the
			// registered-phone field's text.
			bundle.putString("phoneNum", ""
					+ ("快递发货".equals(award.fa_way) ? address.mobile : regPhoneEditor.getText()));
			bundle.putString("id", award.fa_id);
			// The small picture of the award is passed as the image for the success screen.
			bundle.putString("imageUrl", award.fa_pic_small);
			if ("快递发货".equals(award.fa_way)) {
				bundle.putString("address", address.address);
			}
			TranTool.toAct(context, NXLQCGActivity.class, bundle);
		}

		@Override
		public void onError(Object... op) {
			hideLoading();
			AppTool.tlMsg(context, "" + op[0]);
		}

	}

	/**
	 * @Description: 实物奖品兑换确认回调监听
	 */
	SureSubmitDialog.MySWOnclickListener dialogListener = new SureSubmitDialog.MySWOnclickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_ok:
				showLoading();
				// For other delivery the address id sent is "0" and the phone is the phone field;
				// courier delivery sends the selected address's id and mobile. The task receives
				// token, phone, award id, frig_id and address id, in that order.
				String uoid = "0";
				String mobile = "" + regPhoneEditor.getText();
				if ("快递发货".equals(award.fa_way)) { // 快递发货
					uoid = address.id; // 地址id
					mobile = address.mobile; // 手机号
				}

				new AwardClaimTask(new AwardClaimCallBack()).execute(UserSession.getToken(),
						mobile, award.fa_id, award.frig_id, uoid);
				// The dialog is dismissed right after the task starts; the loading indicator stays
				// until a callback hides it.
				submitDialog.dismiss();
				break;
			case R.id.button_cancle:
				submitDialog.dismiss();
				break;
			}
		}
	};
}
