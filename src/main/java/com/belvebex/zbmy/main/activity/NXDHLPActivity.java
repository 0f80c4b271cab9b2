/*
 * Shows a commodity passed in the launching intent, lets the user pick a quantity and submits an
 * exchange for it. onCreate inflates the layout, then initExchangeData reads the commodity, binds
 * the views and runs setupHeaderBar, which fills the fields and wires the listeners. For courier
 * delivery ("快递发货"), setupHeaderBar also loads the user's address list; otherwise it prefills the
 * registered phone. Submit builds a summary for a confirmation dialog whose OK button starts
 * ExchangeGameTask with ExchangeCallBack, which logs the outcome through MATool and, on success,
 * opens NXDHCGActivity. The selected address is shared state, replaced by the default from the
 * loaded list or by an address delivered through onNewIntent.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.protollib.model.GameExchange;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.task.ExchangeGameTask;
import com.belvebex.zbmy.main.task.AddressListTask;
import com.belvebex.zbmy.main.model.Commodity;
import com.belvebex.zbmy.main.model.UserAddress;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.dialog.SureSubmitDialog;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 奖品兑换页面
 */
public class NXDHLPActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView titleView = null; // 标题

	private TextView unitPriceView = null; // 单价

	private Button minusButton = null; // 数量--

	private Button addButton = null; // 数量++

	private EditText countEditor = null; // 输入数量

	private TextView totalPriceView = null; // 总价

	private TextView getWayView = null; // 领取方式

	private TextView lastTimeView = null; // 兑换有效期

	private Button submitButton = null; // 提交订单

	private Commodity commodity = null; // 商品数据实体类

	private SureSubmitDialog submitDialog = null; // 确认提交弹框

	private LinearLayout realnameLayout = null; // 快递发货线性布局

	private LinearLayout phoneLayout = null; // 其他发货线性布局

	private TextView noAddressView = null; // 无地址显示信息

	private LinearLayout hasAddressLayout = null; // 显示地址线性布局

	private TextView userNameView = null; // 地址姓名

	private TextView userPhoneView = null; // 地址电话

	private TextView userAddressView = null; // 具体地址

	private List<UserAddress> addressList = new ArrayList<UserAddress>(); // 地址列表

	private UserAddress address = new UserAddress(); // 领取地址实体类

	private EditText regPhoneEditor = null; // 注册信息里的手机号

	private OnClickInfo clickInfo = new OnClickInfo(); // 点击事件上报

	/**
	 * @Description: 初始化奖品兑换所需数据
	 */
	private void initExchangeData() {
		label = getResources().getString(R.string.NXDHLPActivity);
		// The commodity is required; without it the activity finishes and returns before any view
		// is bound, because setupHeaderBar reads commodity fields throughout.
		commodity = (Commodity) this.getIntent().getSerializableExtra(
				"commodity");
		if (commodity == null) {
			finish();
			return;
		}
		context = this;
		label = getResources().getString(R.string.NXDHLPActivity);
		// initViews must run before setupHeaderBar, which sets text and listeners on the views
		// bound there.
		initViews();
		setupHeaderBar();
	}

	/**
	 * @Description: 获取用户地址列表
	 */
	private void loadExchangeAddresses() {
		// The session token is the task's only argument; both callbacks hide the loading indicator
		// first.
		new AddressListTask(new NetCallBack() {

			@Override
			public void onSuccess(Object... result) {
				hideLoading();
				if (ObjTool.isNotNull(result)) {
					// result[0] is cast unchecked to a list of UserAddress; a null result leaves
					// the address views as they were.
					addressList = (List<UserAddress>) result[0];
					if (ObjTool.isNotNull(addressList)) {
						noAddressView.setVisibility(View.GONE);
						hasAddressLayout.setVisibility(View.VISIBLE);
						// The first address flagged is_default becomes the selection; if none is
						// flagged, address keeps its previous value (initially an empty
						// UserAddress), and showSelectedAddress shows that.
						for (UserAddress address : addressList) {
							if (address.is_default) {
								NXDHLPActivity.this.address = address;
								break;
							}
						}
						showSelectedAddress();
					} else {
						// A null or empty list swaps the address block for the no-address prompt,
						// whose click leads to adding an address.
						noAddressView.setVisibility(View.VISIBLE);
						hasAddressLayout.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onError(Object... op) {
				hideLoading();
				// The first error argument is shown as the toast text.
				AppTool.tlMsg(context, op[0] + "");
			}
		}).execute(UserSession.getToken());
	}

	/**
	 * @Description: 视图控件显示地址用户信息
	 */
	private void showSelectedAddress() {
		userAddressView.setText(address.address);
		userPhoneView.setText(address.mobile);
		userNameView.setText(address.name);
	}

	@Override
	public void initViews() {
		super.initViews();
		titleView = (TextView) findViewById(R.id.textView_title_name);
		unitPriceView = (TextView) findViewById(R.id.textview_unit_price);
		minusButton = (Button) findViewById(R.id.button_minus);
		addButton = (Button) findViewById(R.id.button_add);
		countEditor = (EditText) findViewById(R.id.editor_count);
		totalPriceView = (TextView) findViewById(R.id.textView_total_price);
		getWayView = (TextView) findViewById(R.id.get_way);
		lastTimeView = (TextView) findViewById(R.id.last_time);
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
		case R.id.button_minus: // 点击“-”，执行减1操作
			// Minus never takes the count below zero: from 1 it goes to 0, and at 0 nothing
			// changes. For example, with fa_gold 50 and count 3, the editor becomes 2 and the
			// total 100.
			int count = StringTool.strIntoInt("" + countEditor.getText());
			if (count > 0) {
				count -= 1;
				countEditor.setText("" + count);
				totalPriceView.setText("" + commodity.fa_gold * count);
			}
			break;
		case R.id.button_add: // 点击“+”，执行加1操作
			// Plus has no upper bound; the text watcher recomputes the same total again after this
			// setText.
			count = StringTool.strIntoInt("" + countEditor.getText());
			count += 1;
			countEditor.setText("" + count);
			totalPriceView.setText("" + commodity.fa_gold * count);
			break;
		case R.id.no_address: // 点击无地址信息
			Bundle noarddressBundle = new Bundle();
			noarddressBundle.putString("formeActivity", "NXDHLPActivity");
			// The name of this activity goes under "formeActivity"; an address chosen on the next
			// screens comes back through onNewIntent.
			TranTool.toActClearTop(context, AddAddressActivity.class,
					noarddressBundle); // 点击跳转到添加地址
			break;
		case R.id.has_address: // 点击有地址信息
			Bundle hasarddressBundle = new Bundle();
			hasarddressBundle.putString("formeActivity", "NXDHLPActivity");
			TranTool.toActClearTop(context, AddressListActivity.class,
					hasarddressBundle); // 点击跳转到显示地址列表
			break;
		case R.id.submit: // 提交订单
			StringBuilder sb = new StringBuilder();
			// The courier summary lists recipient name, phone and address as currently shown in
			// the address views; other delivery lists only the phone field. The total is
			// fa_gold.longValue() times the parsed count, e.g. 50 × 2 = 100.
			if ("快递发货".equals(commodity.fa_way)) {
				sb.append(commodity.fa_title).append("\n").append("单价：")
						.append(commodity.fa_gold).append("小绵羊").append("\n")
						.append("数量：").append(countEditor.getText())
						.append("\n").append("总价：")
						.append(commodity.fa_gold.longValue()
								* StringTool.strIntoInt(countEditor.getText() + ""))
						.append("小绵羊").append("\n").append("收件人姓名：")
						.append(userNameView.getText()).append("\n")
						.append("手机号码：").append(userPhoneView.getText())
						.append("\n").append("收货地址：")
						.append(userAddressView.getText());
			} else {
				sb.append(commodity.fa_title).append("\n").append("单价：")
						.append(commodity.fa_gold).append("小绵羊").append("\n")
						.append("数量：").append(countEditor.getText())
						.append("\n").append("总价：")
						.append(commodity.fa_gold.longValue()
								* StringTool.strIntoInt(countEditor.getText() + ""))
						.append("小绵羊").append("\n").append("手机号码：")
						.append(regPhoneEditor.getText());
			}
			// The same dialogListener is given both to the constructor and through SetListener;
			// its OK branch starts the exchange.
			submitDialog = new SureSubmitDialog(context, R.style.MyDialog,
					dialogListener, "确认订单", sb.toString(), 3);
			submitDialog.SetListener(dialogListener);
			submitDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nx_dhlp_layout);
		initExchangeData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only a non-null "address" extra replaces the selection and refreshes the three address
		// views.
		if (ObjTool.isNotNull(intent.getSerializableExtra("address"))) {
			address = (UserAddress) intent.getSerializableExtra("address");
			showSelectedAddress();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headLeftTv.setVisibility(View.VISIBLE);
		headerHolder.headRightTv.setVisibility(View.INVISIBLE);
		headerHolder.headTitleTv.setText("兑换奖品");
		// The watcher keeps the total in step with any edit, whether typed or set by the plus and
		// minus buttons.
		countEditor.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				totalPriceView.setText(""
						+ commodity.fa_gold.longValue()
						* StringTool.strIntoInt(countEditor.getText() + ""));
			}
		});
		submitButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		noAddressView.setOnClickListener(this);
		hasAddressLayout.setOnClickListener(this);
		getWayView.setText("领取方式：" + commodity.fa_way);
		titleView.setText(commodity.fa_title);
		unitPriceView.setText(commodity.fa_gold + "小绵羊");
		// The total starts as the bare unit price, until an edit of the count triggers the
		// watcher.
		totalPriceView.setText("" + commodity.fa_gold);
		if ("快递发货".equals(commodity.fa_way)) {
			realnameLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			// The address list is loaded only for courier delivery, since only that layout shows
			// an address.
			loadExchangeAddresses();
		} else {
			realnameLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			// For other delivery, the phone field is prefilled from the session user's mobile.
			regPhoneEditor.setText(UserSession.userInfo.getMobile());
		}
		lastTimeView.setText("兑换有效期至： " + commodity.fa_end_time);
	}

	/**
	 * @Description: 兑换游戏回调
	 */
	class ExchangeCallBack implements NetCallBack {
		/**
		 * These initializers run when ExchangeCallBack is constructed in the OK handler, so mobile
		 * captures the phone field at that moment, and uoid starts empty.
		 */
		String mobile = "" + regPhoneEditor.getText();
		String uoid = "";

		@Override
		public void onSuccess(Object... result) {
			hideLoading();
			// Only onSuccess overwrites uoid and mobile for courier delivery, so the failure log
			// keeps the phone-field text and an empty uoid.
			if ("快递发货".equals(commodity.fa_way)) {
				uoid = address.id;
				mobile = "" + userPhoneView.getText();
			}
			GameExchange gameExchange = new GameExchange();
			gameExchange.setChangenum(countEditor.getText() + "");
			gameExchange.setIsSuccess("1");
			gameExchange.setItemid(commodity.fa_id);
			gameExchange.setMessage("兑换成功！");
			gameExchange.setMobile(mobile);
			gameExchange.setUserId(UserSession.getUserId());
			gameExchange.setUoid(uoid);

			// The result is logged as a "game_exchange" action, with the GameExchange object
			// serialized to JSON and isSuccess "1".
			MATool.getInstance().sendActionLog(context, label,
					"game_exchange",
					JSONHelper.toJSON(gameExchange).toString());
			// 跳转页面
			Bundle bundle = new Bundle();
			bundle.putString("name", commodity.fa_title);
			bundle.putString("num", countEditor.getText() + "");
			bundle.putString("id", commodity.fa_id);
			// The first entry of getFapics() is sent as the image to show on the success screen.
			bundle.putString("imageUrl", commodity.getFapics()[0]);
			// The price text is the unit price times the parsed count plus the unit, e.g. 50 × 2
			// gives "100小绵羊".
			bundle.putString(
					"price",
					(commodity.fa_gold * StringTool.strIntoInt(countEditor
							.getText() + ""))
							+ "小绵羊");
			if ("快递发货".equals(commodity.fa_way)) {
				bundle.putString("address", address.address);
			}
			TranTool.toAct(context, NXDHCGActivity.class, bundle);
		}

		@Override
		public void onError(Object... op) {
			hideLoading();
			AppTool.tlMsg(context, "" + op[0]);
			// The failure log mirrors the success one, but with isSuccess "0" and the error text
			// as message.
			GameExchange gameExchange = new GameExchange();
			gameExchange.setChangenum(countEditor.getText() + "");
			gameExchange.setIsSuccess("0");
			gameExchange.setItemid(commodity.fa_id);
			gameExchange.setMessage("" + op[0]);
			gameExchange.setMobile(mobile);
			gameExchange.setUserId(UserSession.getUserId());
			gameExchange.setUoid(uoid);

			MATool.getInstance().sendActionLog(context, label,
					"game_exchange",
					JSONHelper.toJSON(gameExchange).toString());
		}

	}

	/**
	 * @Description: 确认兑换回调监听
	 */
	SureSubmitDialog.MySWOnclickListener dialogListener = new SureSubmitDialog.MySWOnclickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_ok:
				showLoading();
				// For other delivery the address id sent is "0" and the phone is the phone field;
				// courier delivery sends the selected address id and the displayed phone. The task
				// receives token, phone, commodity id, count text and address id, in that order.
				String uuid = "0";
				String mobile = "" + regPhoneEditor.getText();
				if ("快递发货".equals(commodity.fa_way)) {// 快递发货
					uuid = address.id;
					mobile = "" + userPhoneView.getText();
				}

				new ExchangeGameTask(new ExchangeCallBack()).execute(UserSession.getToken(),
						mobile, commodity.fa_id, countEditor
								.getText() + "", uuid);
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
