/*
 * Builds a horizontal bar of equal-width tabs from a list of menu entries. Each tab shows a name
 * and an icon loaded by the application's image loader. Every tab view carries two tags: its index
 * under the icon id and its TabHolder under the tab_name id. Clicks are passed on to the listener
 * set with setOntabCheckedListenner. Highlighting changes only when setSelectTab is called, which
 * gives each tab either its selected or its normal icon and colour.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

/**
 * 标签栏自定义View
 *
 */
public class NavigationView extends LinearLayout {
	private final Context mContext;
	/**
	 * Null until set, and clicks made before then are dropped.
	 */
	private View.OnClickListener listenner;// 对选项卡选中时的监听

	//标签数据
	private List<Block.MenusEntity> data;

	//适配
	private boolean is1080;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private class TabHolder{
		public ImageView icon;
		public TextView name;
    }

	/**
	 * Appends one tab per entry and draws entry 0 as selected. Calling it on a bar that already
	 * has tabs adds more after them.
	 */
	public void initNavigation(List<Block.MenusEntity> data){
		this.data=data;
		for(int i=0;i<data.size();i++){
			TabHolder tab = new TabHolder();
			// Inflated without a parent, so the tab gets its layout params from addView below.
			View neTabChild= LayoutInflater.from(mContext).inflate(R.layout.item_natigation,null);
			tab.icon=(ImageView)neTabChild.findViewById(com.dou361.ijkplayer.R.id.icon);
			tab.name = (TextView) neTabChild.findViewById(R.id.tab_name);
			tab.name.setText(data.get(i).getName());
			if(i==0){
				tab.name.setTextColor(getResources().getColor(R.color.c_1));
				CustomApplication.getInstance().getImageLoader().displayImage(data.get(i).getIcon_selected(),tab.icon,CustomApplication.cacheOptions);
			}else{
				tab.name.setTextColor(getResources().getColor(R.color.tab_normol));
				CustomApplication.getInstance().getImageLoader().displayImage(data.get(i).getIcon(),tab.icon,CustomApplication.cacheOptions);
			}
			// The index tag lets click receivers and setSelectTab tell the tabs apart without a
			// separate list of views.
			neTabChild.setTag(com.dou361.ijkplayer.R.id.icon,i);
			neTabChild.setTag(R.id.tab_name,tab);
			neTabChild.setOnClickListener(clickListener);
			// addView assigns LinearLayout.LayoutParams, so the weight can only be set after this
			// call. A weight of 1 on every tab splits the width evenly.
			addView(neTabChild);
			((LinearLayout.LayoutParams)neTabChild.getLayoutParams()).weight=1;
		}

	}

    /**
     * 设置tab点击回调
     * @param listenner
     */
    public void setOntabCheckedListenner(View.OnClickListener listenner){
        this.listenner = listenner;
	}

	/**
	 *设置选中tab
	 */
	public void setSelectTab(int position){
		// Relies on child i holding data entry i, which is true when initNavigation filled an
		// empty bar. For example, setSelectTab(2) with four tabs gives tab 2 the selected icon and
		// colour c_1, and the other three the normal ones.
		for(int i=0;i<getChildCount();i++){
			View childView = getChildAt(i);
			TabHolder tab = (TabHolder) childView.getTag(R.id.tab_name);
			if(position == ((Integer) childView.getTag(com.dou361.ijkplayer.R.id.icon)).intValue()){
				//选中处理
				CustomApplication.getInstance().getImageLoader().displayImage(data.get(i).getIcon_selected(),tab.icon,CustomApplication.cacheOptions);
				tab.name.setTextColor(getResources().getColor(R.color.c_1));
			}else{
				CustomApplication.getInstance().getImageLoader().displayImage(data.get(i).getIcon(),tab.icon,CustomApplication.cacheOptions);
				tab.name.setTextColor(getResources().getColor(R.color.tab_normol));
			}
		}

	}


	/**
	 * Shared by all tabs. The receiver can read the index tag from the clicked view to know which
	 * tab was hit.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(listenner != null){
				listenner.onClick(view);
			}
		}
	};
}
