/*
 * Lets the user enter an account number for the query kind named by the "type" intent extra,
 * prefilled with the last account cached for that kind. On confirm the input is checked to be
 * non-empty, a click event is logged, and QueryTask runs with the account and type. The callback
 * caches the account under the type, then either opens NXPeopleResultActivity with the result and
 * closes this screen, or stays and shows the returned message. type and queryValue are fields
 * shared between setup, validation and the callback.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.task.QueryTask;
import com.belvebex.zbmy.main.model.BmResultStruct;
import com.belvebex.zbmy.main.util.store.AccountCache;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

public class NXPeopleQueryActivity extends BaseActivity {
	
	Button confirmButton;
	EditText numberEdit;
	private OnClickInfo clickInfo = new OnClickInfo();
	
	String type = "";
	String queryValue = "";
	
	/**
	 * Both paths call hideLoading first, so the spinner shown in doQuery is always cleared; on
	 * success values[0] is cast to BmResultStruct.
	 */
	NetCallBack queryCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... values) {
			hideLoading();
			if (ObjTool.isNotNull(values)) {
				BmResultStruct result = (BmResultStruct) values[0];
				if (ObjTool.isNotNull(result)) {
					// The account is cached before num is checked, so even a query that returns
					// zero prefills the field next time.
					AccountCache.saveAccount(type, result.account);
					// A non-zero num moves on to the result screen under the "data" key that it
					// reads; zero keeps the user here and shows result.message instead.
					if (result.num != 0.0) {
						Bundle extras = new Bundle();
						extras.putSerializable("data", result);
						TranTool.toAct(context, NXPeopleResultActivity.class, extras);
						finish();
					} else {
						AppTool.tsMsg(context, "" + result.message);
					}
				} else {
					AppTool.tsMsg(context, "查询失败");
				}
			}
		}
		
		@Override
		public void onError(Object... values) {
			hideLoading();
			// values[0] is shown as the toast text; concatenating with "" turns a null into the
			// text "null".
			AppTool.tsMsg(context, "" + values[0]);
		}
	};
	View.OnClickListener confirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.confirm_btn:
					// checkAccount also copies the current input into queryValue, so doQuery
					// always sends the latest text rather than the cached prefill.
					String errMsg = checkAccount();
					if (ObjTool.isNotNull(errMsg)) {
						AppTool.tsMsg(context, errMsg);
					} else {
						doQuery();
					}
					break;
			}
		}
	};
	
	private void initPage() {
		context = this;
		label = getResources().getString(R.string.NXPeopleQueryActivity);
		initViews();
		setupHeaderBar();
	}
	
	/**
	 * The analytics event is sent before the request; the task receives the account first and the
	 * type second.
	 */
	private void doQuery() {
		clickInfo.setLabel(type + "查询");
		MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());
		
		showLoading();
		QueryTask task = new QueryTask(queryCallBack);
		task.execute(queryValue, type);
	}
	
	/**
	 * 验证账户
	 */
	private String checkAccount() {
		queryValue = numberEdit.getText().toString();
		if (!ObjTool.isNotNull(queryValue)) {
			return "账号不能为空";
		}
		
		return null;
	}
	
	/**
	 * 获取控件
	 */
	@Override
	public void initViews() {
		super.initViews();
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		numberEdit = (EditText) findViewById(R.id.num_edit);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_people_query);//用该layout文件作为界面
		initPage();
	}
	
	/**
	 * 设置顶部栏
	 */
	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		// type is read here, and the button listener is attached in both branches, so with no
		// "type" extra the query still runs, with a null type.
		type = getIntent().getStringExtra("type");
		if (ObjTool.isNotNull(type)) {
			headerHolder.headTitleTv.setText(type + "查询");
			// Prefills the field with the account last saved by the success callback for this
			// type.
			queryValue = AccountCache.getAccount(type);
			if (ObjTool.isNotNull(queryValue)) {
				numberEdit.setText(queryValue);
			}
		} else {
			AppTool.tsMsg(context, "查询条件不足,无法查询");
		}
		
		confirmButton.setOnClickListener(confirmClickListener);
	}
}
