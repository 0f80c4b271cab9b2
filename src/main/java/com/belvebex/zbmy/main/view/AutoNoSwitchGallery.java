/*
 * Shows a list of ContentStruct items in a gallery with dot indicators and a title, using the
 * widget_auto_gallery layout and a 310:640 image ratio. It also logs each selection and registers
 * the gallery with the sliding menu when the host is a BaseSlideActivity. setData sends a list
 * accepted by ObjTool.isNotNull into fillGallery, or hides the widget. fillGallery hands the
 * adapter a copy of the list, while the listeners keep reading the caller's list. A selection
 * reduces the position modulo the list size, lights one dot and shows that item's title; a click
 * opens the item through ContentNavigator.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.activity.home.BaseSlideActivity;
import com.belvebex.zbmy.main.adapter.GalleryAdapter;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.BitmapUtil;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示控件
 */
public class AutoNoSwitchGallery extends BaseFrameLayout{

	GalleryAdapter adapter;
	TopGallery topGallery;
	/**
	 * Held as the caller's List; the listeners index into this reference, not into the adapter's
	 * copy.
	 */
	private List<ContentStruct>  topGalleryList;
	private LinearLayout lytopNews;
	private TextView topItemTitle;
	int currentSelectedIndex;

	//栏目名
	ArrayList<CategoryStruct> menuList;
	
	private Drawable dSelected,dUnselected;
	
	public AutoNoSwitchGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public AutoNoSwitchGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public AutoNoSwitchGallery(Context context) {
		super(context);
		init(context);
	}
	
	
	private void fillGallery() {
		// The adapter gets a new ArrayList with the same elements, so later adds or removes on the
		// caller's list do not change the adapter's contents, though the elements themselves are
		// shared.
		adapter = new GalleryAdapter(new ArrayList<ContentStruct>(topGalleryList), context);
		topGallery.setAdapter(adapter);
		// Dots are rebuilt whenever their count differs from the size of the list.
		if(lytopNews.getChildCount() != topGalleryList.size()){
			lytopNews.removeAllViews();
			for(int i=0;i<topGalleryList.size();i++){
					ImageView iv = new ImageView(context);
					// Dots here are 15 by 15 pixels with a 5 pixel left margin and a 10 pixel top
					// margin; only dot 0 starts lit.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15,15);
					lp.leftMargin = 5;
					lp.topMargin = 10;
					if(i == 0){
						iv.setImageDrawable(dSelected); 
					}else{
						iv.setImageDrawable(dUnselected);
					}
					lytopNews.addView(iv,lp);
			}	
		}
		topGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// With 4 items, position 9 becomes 9 % 4 = 1, which picks both the dot to light
				// and the title to show.
				int pos = arg2%topGalleryList.size();
				currentSelectedIndex = pos;
				LogUtils.e("pos:" + "topGalleryList.size()-"+pos+":" + topGalleryList.size());
				int count=lytopNews.getChildCount();
				for(int i=0;i<count;i++ ){
					ImageView ivItem = (ImageView)lytopNews.getChildAt(i);
					if( i == pos ){
						ivItem.setImageDrawable(dSelected); 
					}else{
						ivItem.setImageDrawable(dUnselected);
					}
				}
				topItemTitle.setText(topGalleryList.get(pos).title);

				Runtime.getRuntime().gc();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		topGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Uses the same modulo as the selection listener, so clicking position 9 with 4
				// items opens item 1 and passes "1".
				ContentNavigator.open(context, topGalleryList.get(pos%topGalleryList.size()),mLabel,wCat,true,(pos%topGalleryList.size())+"");
			}
		});
	}
	
	private void init(Context context){
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.widget_auto_gallery, this);
		topGallery = (TopGallery) view.findViewById(R.id.top_gallery);
		// Height is width*310/640; for a width of 1080 that is 334800/640 = 523 after integer
		// truncation.
		topGallery.setLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(context),PhoneUtil.getDMWidth(context)*310/640));//图片适配
		lytopNews = (LinearLayout) view.findViewById(R.id.ly_desc_ll);
		topItemTitle = (TextView) view.findViewById(R.id.desc_titl_tv);
		if (dSelected==null){
			dSelected = BitmapUtil.getDrawable(context, R.drawable.p_n_h);
		}
		if (dUnselected == null){
			dUnselected = BitmapUtil.getDrawable(context, R.drawable.p_n);
		}
		
		// The gallery's swipes are kept from the sliding menu only when the host context is a
		// BaseSlideActivity. In any other context nothing is registered.
		if (context != null && context instanceof BaseSlideActivity) {
			((BaseSlideActivity)context).getSlidingMenu().addIgnoredView(
					topGallery);
		}
	}
	
	public void setData(List<ContentStruct> topGalleryList,String mLabel,String wCat) {
		this.mLabel  = mLabel;
		this.wCat = wCat;
		// An accepted list is shown and filled. Otherwise the reference is dropped, the widget is
		// hidden with GONE and the adapter is detached.
		if(ObjTool.isNotNull(topGalleryList)){
			setVisibility(View.VISIBLE);
			this.topGalleryList = topGalleryList;
			fillGallery();
		}else{
			this.topGalleryList = null;
			setVisibility(View.GONE);
			topGallery.setAdapter(null);
		}
	}
}
