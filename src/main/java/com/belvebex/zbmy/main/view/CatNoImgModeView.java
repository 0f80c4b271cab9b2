/*
 * A category row with a title, a "more" link and a horizontal strip of content items. setCatData
 * fills the title, then builds one item view per entry, each showing a thumbnail and its title.
 * Tapping an item opens that content. Tapping the "more" link opens the whole category. The
 * category passed to setCatData is kept, because the "more" listener reads its path later.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.util.ArrayList;

public class CatNoImgModeView extends BaseFrameLayout {

	TextView titleInfo ,titleMore;

	LinearLayout container;

	CustomHoriScrollView scrollView ;
	
	ArrayList<ContentStruct> vList;
	CategoryStruct cStruct;
	public CatNoImgModeView(Context context) {
		super(context);
		init(context);
	}

	public CatNoImgModeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CatNoImgModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Passing true attaches the inflated layout to this view, so v is this view, and the
		// lookups below search the attached layout.
		View v = LayoutInflater.from(context).inflate(R.layout.widget_cat_noimg_mode, this,true);
		
		titleInfo = (TextView) v.findViewById(R.id.item_title_info);
		titleMore = (TextView) v.findViewById(R.id.item_title_more);
		
		container = (LinearLayout) v.findViewById(R.id.container);
		scrollView = (CustomHoriScrollView) v.findViewById(R.id.hscrollView);
	}

	/**
	 * 根据栏目数据, 填充界面
	 * 
	 * @param catData
	 */
	public void setCatData(CategoryStruct catData) {
		this.cStruct = catData;
		// mLabel and wCat both come from the parent part of the category's full path, and every
		// item click below passes them on.
		mLabel = StringTool.getParentPath(catData.getFull_path());
		wCat = StringTool.getParentCatName(catData.getFull_path());
		titleInfo.setText(catData.getCatname());
		
		vList =catData.getLists();
		if(ObjTool.isNotNull(vList)){
			// All item views share this one params object, so each gets the same 10-pixel margins,
			// wraps its width and fills the strip's height.
			android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			lp.leftMargin = 10;
			lp.topMargin = 10;
			lp.bottomMargin = 10;
			lp.rightMargin = 10;
			// Each call appends views to the container without removing old ones, so calling
			// setCatData twice on one view shows the items twice.
			for (final ContentStruct csf : vList) {
				View pv = LayoutInflater.from(context).inflate(
						R.layout.program_item, null);

				ImageView piv = (ImageView) pv.findViewById(R.id.piv);
				TextView pdesc = (TextView) pv.findViewById(R.id.pdesc);
				pdesc.setText(csf.title);

				CustomApplication.instance.getImageLoader().displayImage(csf.thumb, piv,
						CustomApplication.newsImageOptions, CustomApplication.commonData);
				pv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The item's source name is wCat followed by the "_推荐" suffix.
						ContentNavigator.openContent(context, csf, mLabel, wCat+"_推荐");
						
					}
				});
				container.addView(pv, lp);
				
			}
			
			
		}else{
			// When ObjTool.isNotNull rejects the list, the whole horizontal strip is hidden,
			// leaving only the title row.
			scrollView.setVisibility(View.GONE);
		}
		setListener();
	}
	 
	 void setListener(){
		 titleMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String label = StringTool.getParentPath(cStruct.getFull_path()) ;
				String wCat = StringTool.getParentCatName(cStruct.getFull_path()) ;
				// The link reads cStruct when it is clicked, so it only works after setCatData has
				// stored a category.
				ContentNavigator.openCategory(context, cStruct, label, "列表查看");
			}
		});
	 }
	

}
