/*
 * Shows a list of ContentStruct items in a TopGallery, with a row of dot indicators and a title
 * line below it. setData stores the label and category. It then either fills the gallery or hides
 * the whole widget and clears its adapter. fillGallery builds the adapter and rebuilds the dots
 * when needed. It also installs two listeners: a selection lights the matching dot, stores the
 * index and shows that item's title, and a click opens the item through ContentNavigator. Gallery
 * positions are reduced modulo the list size before any list lookup.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.adapter.GalleryAdapter;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.BitmapUtil;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;

/**
 * 图片展示控件
 */
public class AutoNoSwitchCenterDotGallery extends BaseFrameLayout{

	GalleryAdapter adapter;
	TopGallery topGallery;
	ArrayList<ContentStruct>  topGalleryList;
	private LinearLayout lytopNews;
	RelativeLayout tgContainer;
	private TextView topItemTitle;
	/**
	 * Last selected list index after the modulo step; only the selection listener writes it.
	 */
	int currentSelectedIndex;

	//栏目名
	ArrayList<CategoryStruct> menuList;
	
	/**
	 * Lit and unlit dot images, loaded once in init and shared by every dot.
	 */
	private Drawable dSelected,dUnselected;
	
	public AutoNoSwitchCenterDotGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public AutoNoSwitchCenterDotGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public AutoNoSwitchCenterDotGallery(Context context) {
		super(context);
		init(context);
	}
	
	
	private void fillGallery() {
		adapter = new GalleryAdapter(topGalleryList, context);
		topGallery.setAdapter(adapter);
		// Dots are rebuilt whenever their count differs from the size of the current list.
		if(lytopNews.getChildCount() != topGalleryList.size()){
			lytopNews.removeAllViews();
			for(int i=0;i<topGalleryList.size();i++){
					ImageView iv = new ImageView(context);
					// Each dot is a fixed 12 by 12 pixel box with 5 pixel margins on the left, top
					// and bottom; only dot 0 starts lit, to match the gallery's first item.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12,12);
					lp.leftMargin = 5;
					lp.topMargin = 5;
					lp.bottomMargin = 5;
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
				// Wraps the gallery position into the list: with 3 items, position 7 gives 7 % 3 =
				// 1, so the second dot is lit and the second title is shown.
				int pos = arg2%topGalleryList.size();
				currentSelectedIndex = pos;
				int count=lytopNews.getChildCount();
				// Loops over the existing dots. A dot is lit only where its index equals pos.
				for(int i=0;i<count;i++ ){
					ImageView ivItem = (ImageView)lytopNews.getChildAt(i);
					if( i == pos ){
						ivItem.setImageDrawable(dSelected); 
					}else{
						ivItem.setImageDrawable(dUnselected);
					}
				}
				topItemTitle.setText(topGalleryList.get(pos).getTitle());

				Runtime.getRuntime().gc();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		topGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The click position is wrapped the same way, and the wrapped index is also passed
				// to ContentNavigator as a string, e.g. "1" for position 7 with 3 items.
				ContentNavigator.open(context, topGalleryList.get(pos%topGalleryList.size()),mLabel,wCat,true,(pos%topGalleryList.size())+"");
			}
		});
	}

	private void init(Context context){
		this.context = context;
		// Inflating with this as root adds the layout's views straight into this FrameLayout, so
		// the findViewById calls below search that layout.
		View view = LayoutInflater.from(context).inflate(R.layout.widget_auto_centerdot_gallery, this);
		tgContainer = (RelativeLayout) view.findViewById(R.id.tg_rl);
		topGallery = (TopGallery) view.findViewById(R.id.top_gallery);
		// Height follows width at 260:600; a width of 1080 gives 1080*260/600 = 468 with integer
		// division.
		android.widget.RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(context),PhoneUtil.getDMWidth(context)*260/600);
		topGallery.setLayoutParams(rlp);//图片适配
		lytopNews = (LinearLayout) view.findViewById(R.id.ly_desc_ll);
		topItemTitle = (TextView) view.findViewById(R.id.desc_titl_tv);
		
		if (dSelected==null){
			dSelected = BitmapUtil.getDrawable(context, R.drawable.p_n_h);
		}
		if (dUnselected == null){
			dUnselected = BitmapUtil.getDrawable(context, R.drawable.p_n);
		}
	}
	
	public void setData(ArrayList<ContentStruct> topGalleryList,String mLabel,String wCat) {
		this.mLabel  = mLabel;
		this.wCat = wCat;
		// When the list passes ObjTool.isNotNull, the widget is shown and filled. Otherwise the
		// stored list is dropped, the widget is hidden with GONE so it takes no space, and the
		// adapter is removed.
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
