/*
 * The "other channels" section of the channel editor: a heading and a grid of the channels not in
 * the user's own list. init inflates the layout and finds the grid and heading. initData sets the
 * heading and binds the given channels to the grid through a new ChannelOtherAdapter.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvebex.zbmy.main.adapter.ChannelOtherAdapter;
import com.belvebex.zbmy.main.model.ChannelEntity;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

/**
 * 栏目编辑界面的其他栏目（非我的频道）
 * 
 */
public class ChannelOtherView extends BaseFrameLayout {
	private Context mContext = null;
	public List<ChannelEntity> channelList;
	public ChannelOtherAdapter otherAdapter = null;
	public OtherGridView otherGridView;
	private TextView more_category_text;
	
	public ChannelOtherView(Context context) {
		super(context);
		init(context);
	}

	public ChannelOtherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ChannelOtherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_other_channel, this);
		otherGridView = (OtherGridView) v.findViewById(R.id.otherGridView);
		more_category_text = (TextView) v.findViewById(R.id.more_category_text);
	}

	/** 
	 * 加载数据
	 * 
	 * @param channelList
	 */
	public void initData(List<ChannelEntity> channelList,String title) {
		this.channelList = channelList;
		more_category_text.setText(title);
		otherAdapter = new ChannelOtherAdapter(mContext, channelList);
		otherGridView.setAdapter(otherAdapter);
			
	}
	
}
