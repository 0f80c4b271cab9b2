/*
 * Shows one image full screen in a zoomable view; the address comes from the "imgUrl" intent extra
 * and is loaded through the application's shared ImageLoader.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.view.ScaleableImageView;
import com.belvebex.zbmy.zizhou.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片预览界面
 */
public class ScaleImageViewActivity extends BaseActivity {
	
	ScaleableImageView imageView;
	ImageLoader imageLoader;
	String imageUrl="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_scaleimageview);
		init();
	}
	
	void init(){
		context= ScaleImageViewActivity.this;
		label=getResources().getString(R.string.ScaleImageViewActivity);
		
		// Android returns null when the extra is absent, which replaces the empty default.
		imageUrl=getIntent().getStringExtra("imgUrl");
		
		imageView = (ScaleableImageView) findViewById(R.id.imgIv);
		// The view is given the activity it sits in.
		imageView.setAct(this);//传入act
        ImageLoader imageLoader=CustomApplication.instance.getImageLoader();
        // Uses the application-wide display options and data object shared with other screens.
        imageLoader.displayImage(imageUrl, imageView,CustomApplication.newsImageOptions,CustomApplication.commonData);
	}

}
