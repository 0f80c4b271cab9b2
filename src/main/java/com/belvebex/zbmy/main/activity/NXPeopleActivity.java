/*
 * Shows the service menu: a banner image scaled to screen width above six service tiles, each of
 * which opens the same "under construction" notice. onCreate sets the layout, then initPage sets
 * the shared context and labels, finds the views and fills the header. The notice dialog is built
 * on the first tap and kept in submitDialog for reuse, and either of its buttons only dismisses
 * it.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.util.store.HomeImageUtil;
import com.belvebex.zbmy.main.view.dialog.SureSubmitDialog;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

public class NXPeopleActivity extends BaseActivity {
	
	private LinearLayout bmjfLayout;
	private LinearLayout dfcxLayout;
	private LinearLayout qfcxLayout;
	private LinearLayout sfcxLayout;
	private LinearLayout tqLayout;
	private LinearLayout wzcxLayout;
	ImageView topImageView;
	
	String imageUrl = null;
	
	/**
	 * 栏目名称
	 */
	protected String menuTitle = "";
	/**
	 * 提交信息提示框
	 */
	protected SureSubmitDialog submitDialog = null;
	
	/**
	 * initViews must run before setupHeaderBar, because setupHeaderBar sizes topImageView, which
	 * is only assigned in initViews.
	 */
	private void initPage(){
		context = this;
		label = "便民服务";
		menuTitle = "栏目导航";
		initViews();
		setupHeaderBar();
	}
	
	/**
	 * The dialog is created on the first tap and then reused, so its text and listener are set
	 * once; the same listener is passed both to the constructor and through SetListener.
	 */
	private void showBuildingDialog() {
		if(!ObjTool.isNotNull(submitDialog)){
			submitDialog = new SureSubmitDialog(context, R.style.MyDialog, dialogClickListener, "温馨提示", "       正在建设中.....",3);
			submitDialog.SetListener(dialogClickListener);
		}
		submitDialog.show();
	}
	
	/**
	 * All six tiles share this listener, so every tap shows the same notice whichever view was
	 * clicked.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showBuildingDialog();
			Bundle extras = new Bundle();
			switch (v.getId()) {
				default:
					break;
			}
		}
	};
	
	/**
	 * OK and cancel both just dismiss; the instance stays in submitDialog for the next tap.
	 */
	SureSubmitDialog.MySWOnclickListener dialogClickListener = new SureSubmitDialog.MySWOnclickListener()
	{
		@Override
		public void onClick(View v)
		{
			
			switch (v.getId())
			{
				case R.id.button_ok:
					submitDialog.dismiss();
					break;
				case R.id.button_cancle:
					submitDialog.dismiss();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * 获取控件
	 */
	@Override
	public void initViews() {
		super.initViews();
		bmjfLayout = (LinearLayout) findViewById(R.id.bmjf);
		dfcxLayout = (LinearLayout) findViewById(R.id.dfcx);
		qfcxLayout = (LinearLayout) findViewById(R.id.qfcx);
		sfcxLayout = (LinearLayout) findViewById(R.id.sfcx);
		tqLayout = (LinearLayout) findViewById(R.id.tq);
		wzcxLayout = (LinearLayout) findViewById(R.id.wzcx);
		
		bmjfLayout.setOnClickListener(clickListener);
		dfcxLayout.setOnClickListener(clickListener);
		qfcxLayout.setOnClickListener(clickListener);
		sfcxLayout.setOnClickListener(clickListener);
		tqLayout.setOnClickListener(clickListener);
		wzcxLayout.setOnClickListener(clickListener);
		topImageView = (ImageView) findViewById(R.id.top_img_iv);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_people_new);//用该layout文件作为界面
		initPage();
	}
	
	/**
	 * 设置顶部栏
	 */
	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headTitleTv.setText("便民服务");
		
		imageUrl = HomeImageUtil.getImageUrl();
		
		//图片
		topImageView.setLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(context), PhoneUtil.getDMWidth(context) * 270 / 640));
		// The image is requested only when the URL passes ObjTool.isNotNull; otherwise the sized
		// view stays without an image.
		if (ObjTool.isNotNull(imageUrl)) {
			CustomApplication.instance.getImageLoader().displayImage(imageUrl, topImageView, CustomApplication.bannerOptions, CustomApplication.commonData);
		}
	}
}
