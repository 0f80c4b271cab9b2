/*
 * Shows the signed-in user's delivery addresses in a pull-to-refresh list and lets the user switch
 * between a plain list and an editable list. Each load replaces the address list with the server's
 * copy and builds a fresh adapter for whichever mode the header shows. The visibility of the
 * header's right button is the only record of that mode, and both loadAddresses and goBack read
 * it. When the screen is opened with a "formeActivity" extra, tapping an address sends it back to
 * the named caller screen.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.belvebex.zbmy.main.adapter.AddressAdapter;
import com.belvebex.zbmy.main.adapter.AddressEditAdapter;
import com.belvebex.zbmy.main.api.AccountService;
import com.belvebex.zbmy.main.model.UserAddress;
import com.belvebex.zbmy.main.model.template.ListResult;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowTwoButton;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddressListActivity extends BaseActivity {

	private PtrClassicFrameLayout ptrLayout;

	protected ListView listView;
	
	protected View loadingView;
	
	private LinearLayout addAddressLayout = null;
	
	private List<UserAddress> addresses = new ArrayList<>();

	private AddressAdapter adapter = null;
	
	private AddressEditAdapter editAdapter = null;
	
	/**
	 * Caller screen name read from the "formeActivity" extra; initViews checks it to decide
	 * whether list taps are handled at all.
	 */
	private String fromActivity = "";
	
	View.OnClickListener addClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_address:
				TranTool.toAct(context, AddAddressActivity.class);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Mode 1 shows "编辑" and hides "完成" (browsing); mode 2 hides "编辑" as INVISIBLE, not GONE, and
	 * shows "完成" (editing). loadAddresses and goBack tell the modes apart by these visibility
	 * values, so they must stay as they are.
	 */
	private void setRightButtonMode(int mode){
		switch (mode) {
		case 1:
			this.headerHolder.headRightTv.setVisibility(View.VISIBLE);;
			this.headerHolder.headRightTv2.setVisibility(View.GONE);;
			break;
		case 2:
			this.headerHolder.headRightTv.setVisibility(View.INVISIBLE);
			this.headerHolder.headRightTv2.setVisibility(View.VISIBLE);
		default:
			break;
		}
	}
	
	private void initialize() {
		// fromActivity must be read before initViews, which checks it. initViews must run before
		// setupHeaderBar, which sets a listener on the add-address view found there.
		context = this;
		fromActivity = this.getIntent().getStringExtra("formeActivity");
		initViews();
		setupHeaderBar();
	}

	/**
	 * Both outcomes hide the loading view and end any running pull-to-refresh, so the spinner does
	 * not stay up. The method is called on every onResume, on pull-down, and when "完成" is tapped.
	 */
	private void loadAddresses(){
		AccountService.getInstance().getAddressList(UserSession.getUserId(),
				new ResultCallback<ListResult<UserAddress>>() {
					@Override
					public void onSuccess(ListResult<UserAddress> result) {
						hideLoading();
						ptrLayout.refreshComplete();
						// On success the list is emptied and replaced by the server list,
						// so the adapters below are rebuilt around the new list rather than
						// notified.
						if (result != null && result.getCode() == 0) {
							addresses.clear();
							if (result.getData() != null) {
								addresses = result.getData();
							}
							// A visible "编辑" button means browsing, so the plain adapter is used;
							// otherwise the screen is mid-edit and the editable adapter is rebuilt
							// over the new list.
							if(headerHolder.headRightTv.getVisibility() == View.VISIBLE){
								showAddressAdapter();
							}
							else{
								showEditableList();
							}
						}
						else if (result != null) {
							// A non-zero code shows the server's message and keeps the current
							// list; a null result changes nothing.
							AppTool.tsMsg(context, result.getMessage());
						}
					}

					@Override
					public void onFailure(Call call, Exception e) {
						hideLoading();
						ptrLayout.refreshComplete();
					}
				});
	}
	
	private void showAddressAdapter(){
		adapter = new AddressAdapter(addresses, context);
		listView.setAdapter(adapter);
	}

	/**
	 * When the edit adapter reports position 0, only the header buttons go back to mode 1; the
	 * list keeps the edit adapter until the next load.
	 */
	private void showEditableList(){
		editAdapter = new AddressEditAdapter(addresses, context);
		listView.setAdapter(editAdapter);
		editAdapter.setEditListener(new AddressEditAdapter.AddressEditListener() {
			@Override
			public void onEditSelected(int position) {
				if(position == 0)
					setRightButtonMode(1);
			}
		});
	}
	
	@Override
	public void initViews() {
		super.initViews();
		addAddressLayout = (LinearLayout) findViewById(R.id.add_address);
		ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
		listView = (ListView) findViewById(R.id.listview);
		loadingView = findViewById(R.id.loading_view);
		// 下拉刷新
		listView.setDividerHeight(0);
		ptrLayout.setLoadMoreEnable(false);
		// Pulling down reloads the whole list, since getAddressList returns every address in one
		// reply and load-more is switched off.
		ptrLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadAddresses();
			}
		});
		if(ObjTool.isNotNull(fromActivity)){
		listView.setOnItemClickListener(new AddressItemClickListener());
		}
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_address_list);

		initialize();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up an address added in AddAddressActivity once the user
		// returns.
		loadAddresses();
	}
	
	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headTitleTv.setText("我的收货地址");
		headerHolder.headRightTv.setText("编辑");
		headerHolder.headRightTv2.setText("完成");
		headerHolder.headRightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Entering edit mode reuses the loaded list without a network call. "完成" instead
				// goes back to mode 1 before reloading, so the reply picks the plain adapter.
				setRightButtonMode(2);
				showEditableList();
			}
		});
		headerHolder.headRightTv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRightButtonMode(1);
				loadAddresses();
			}
		});
		addAddressLayout.setOnClickListener(addClickListener);
		// The loading view shown here is hidden by the reply to the load started in onResume.
		this.showLoading();
	}
	
	protected void showDiscardDialog() {
		new PopupWindowTwoButton((Activity) context,
				Html.fromHtml("温馨提示"),
				Html.fromHtml("确定要放弃此处编辑"), "确定", "取消",
				new DiscardDialogListener()).showAtLocation(
				(View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
	
	}
	
	@Override
	protected void goBack() {
		// An INVISIBLE "编辑" button means editing, so leaving first asks the user to confirm
		// discarding the changes.
		if(this.headerHolder.headRightTv.getVisibility() == View.INVISIBLE){
			showDiscardDialog();
		}else{
			super.goBack();
		}
	}
	
	class DiscardDialogListener implements PopupWindowListener {

		@Override
		public void forkListener(float xPos, float yPos) {// 取消
			
		}

		@Override
		public void leftButListener(float xPos, float yPos, Object tag) {
			// Only the left "确定" button acts here, closing the screen without saving; the other
			// handlers do nothing.
			finish();
		}

		@Override
		public void rightButListener(float xPos, float yPos) {
			
			}
	}

	/**
	 * Attached only when fromActivity is set. It passes the tapped UserAddress under the key
	 * "address" to the caller screen through toActClearTop.
	 */
	class AddressItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle b = new Bundle();
			// The adapter position counts the list's header views, if any. Only the two named
			// caller screens are opened; any other caller value does nothing.
			b.putSerializable("address", (Serializable) addresses.get(position - listView.getHeaderViewsCount()));
			if("NXDHLPActivity".equals(fromActivity)){
				TranTool.toActClearTop(context, NXDHLPActivity.class,b);
			}
			if("NXDHSWActivity".equals(fromActivity)){
				TranTool.toActClearTop(context, NXDHSWActivity.class,b);
			}
			
		}
	}


}
