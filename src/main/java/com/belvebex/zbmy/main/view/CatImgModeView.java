/*
 * Shows one category as a card with an image, name, description, optional live-time text and an
 * optional weibo link. setCatData stores the category and attaches the click listeners, so taps do
 * nothing until it runs. A tap on the card opens the category, and a tap on the weibo text opens
 * its URL.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

/**
 * 栏目列表视图
 *
 */
public class CatImgModeView extends BaseFrameLayout {
    CategoryStruct cStruct;
    TextView catNameTv;
    TextView timeTv;
    TextView weiboTv;
    TextView timeStrTv;
    TextView descTv;
    ImageView imgTv;
    View view;

    public CatImgModeView(Context context) {
        super(context);
        init(context);
    }

    public CatImgModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CatImgModeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * With attachToRoot true, inflate returns this layout itself, so the listener set on view
     * covers the whole card.
     */
    private void init(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(
                R.layout.widget_cat_img_mode, this, true);
        catNameTv = (TextView) view.findViewById(R.id.cat_name_tv);
        timeTv = (TextView) view.findViewById(R.id.time_tv);
        timeStrTv = (TextView) view.findViewById(R.id.time_str_tv);
        descTv = (TextView) view.findViewById(R.id.cat_desc_tv);
        weiboTv = (TextView) view.findViewById(R.id.webo_tv);
        imgTv = (ImageView) view.findViewById(R.id.cat_img_iv);
    }

    public void setCatData(CategoryStruct catStruct) {
        this.cStruct = catStruct;
        // mLabel and wCat come from the category's full path, and mLabel is passed along when the
        // category opens.
        mLabel=StringTool.getParentPath(catStruct.getFull_path());
        wCat=StringTool.getParentCatName(catStruct.getFull_path());
        CustomApplication.instance.getImageLoader().displayImage(catStruct.getImage(), imgTv,
                CustomApplication.newsImageOptions, CustomApplication.commonData);
        catNameTv.setText(catStruct.getCatname());
        descTv.setText(catStruct.getDescription());
        // Index 0 of liveTimeStr goes to timeStrTv, and index 1 goes to timeTv only when it
        // exists, so with one entry timeTv keeps its earlier text. With no array, both time views
        // are hidden.
        if (ObjTool.isNotNull(catStruct.liveTimeStr)) {
            timeStrTv.setText(catStruct.liveTimeStr[0]);
            if (catStruct.liveTimeStr.length > 1)
                timeTv.setText(catStruct.liveTimeStr[1]);
        }else{
            timeTv.setVisibility(GONE);
            timeStrTv.setVisibility(GONE);
        }

        // The weibo text is shown only when a URL exists; setListener attaches its click listener
        // either way.
        if (ObjTool.isNotNull(catStruct.weiboUrl)){
            weiboTv.setVisibility(VISIBLE);
        }else{
            weiboTv.setVisibility(GONE);
        }
        setListener();
    }

    /**
     * Both listeners read cStruct when clicked, so a later setCatData call changes what they open.
     */
    void setListener() {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentNavigator.openCategory(context, cStruct,mLabel,"列表查看");
            }
        });
        weiboTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {    //进入微博链接
                ContentNavigator.openUrl(context,cStruct.weiboUrl,"微博","");
            }
        });
    }
}
