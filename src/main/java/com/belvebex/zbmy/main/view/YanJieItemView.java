/*
 * Builds a horizontal strip of channel tabs, one inflated TextView per ChannelEntity, and marks
 * the tab at CURRENT_POS as selected. initColumn converts the height and calls setMenus to rebuild
 * the tabs, then registers the selection listener and selects index 0. Afterwards, tab taps and
 * slidingAround move the selection through setCurrentPos. CURRENT_POS, originalIndex and lastIndex
 * are shared between tapping and sliding, and posViewIdMap links each index to the view id that
 * setCurrentPos looks up. Only the two-argument constructor inflates the layout, so container and
 * horizontalScrollView exist only on that path.
 */
package com.belvebex.zbmy.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.ChannelEntity;
import com.belvebex.zbmy.main.view.scrollview.MyHorizontalScrollView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings({ "deprecation", "rawtypes" })
public class YanJieItemView extends FrameLayout {
	public LinearLayout container;
	public MyHorizontalScrollView horizontalScrollView;
	// Index of the selected tab; starts at 0 and changes only in setCurrentPos.
	private int CURRENT_POS = 0;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> posViewIdMap = new HashMap<Integer, Integer>();
	private LinearLayout.LayoutParams lp;
	private int ITEM_HIGHT = 80;
	private int TEXT_SIZE = 16;
	private OnItemSelectedListener onItemSelectedListener;
	// Scroll reference used by slidingAround; setCurrentPos resets it to each newly selected
	// index.
	private int originalIndex = 0;
	private Context mContext = null;
	// Previous index passed to slidingAround, used to tell a forward move from a backward one;
	// initColumn resets it to 0.
	private int lastIndex = 0;
	private List<ChannelEntity> menuList = null;
	
	public YanJieItemView(Context context) {
		super(context);
		mContext = context;
	}

	public YanJieItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.column_item_view_new, this);
		container = (LinearLayout) view.findViewById(R.id.container);
		horizontalScrollView = (MyHorizontalScrollView) view
				.findViewById(R.id.horizontalScrollView);
		
		horizontalScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the scroll view's own handling.
				return false;
			}
		});
	}

	public YanJieItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("ResourceAsColor")
	private void setSelectViewStyle(View v, TextView tv, boolean isSelect) {
		// A null TextView leaves the tab unchanged; the selected tab gets white text at the dp20
		// size, the others a light color at dp18, both sizes set in pixels.
		if (ObjTool.isNotNull(tv)) {
			if(isSelect){
				tv.setTextColor(getContext().getResources().getColor(R.color.white));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp20));
				v.setSelected(true);
			}else{
				tv.setTextColor(Color.parseColor("#FFC6AD"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp18));
				v.setSelected(false);
			}
		}
	}

	public void initColumn(List<ChannelEntity> menuList, int height,
			OnItemSelectedListener onItemSelectedListener) {
		if(ObjTool.isNotNull(menuList)){
			// Restarts from the first tab; setCurrentPos(0) changes nothing when index 0 is
			// already selected, since setMenus has styled tab 0 already.
			lastIndex=0;
			this.menuList = menuList;
			this.ITEM_HIGHT = height;
			// Converts height from dp to px before setMenus uses ITEM_HIGHT as the tab height.
			initSet(height);
			this.setMenus(menuList);
			this.setOnItemSelectedListener(onItemSelectedListener);
			this.setCurrentPos(lastIndex);
		}else{
			LogUtils.e("传入的栏目信息为空");
		}
	}

	public void initSet(int height) {
		ITEM_HIGHT = PhoneUtil.dip2px(mContext,
				height);
		// The text size is height*9/80 dp with integer division: height 80 gives 9 dp, and 40
		// gives 4 dp.
		TEXT_SIZE = PhoneUtil.dip2px(mContext,
				height * 9 / 80);
	}

	public void setCurrentPos(int position) {
		// Selecting the current tab again does nothing. Otherwise the old tab is unstyled and the
		// new one styled, so position must be an index present in posViewIdMap.
		if (position != CURRENT_POS) {
			originalIndex = position;
			setSelectViewStyle(container.getChildAt(CURRENT_POS),
					(TextView) container.findViewById(posViewIdMap
							.get(CURRENT_POS)), false);
			setSelectViewStyle(container.getChildAt(position),
					(TextView) container.findViewById(posViewIdMap
							.get(position)), true);
			CURRENT_POS = position;
		}

	}

	public void setMenus(List<ChannelEntity> menuList) {
		this.menuList = menuList;
		int lenth = menuList.size();
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ITEM_HIGHT);
		lp.setMargins(
				PhoneUtil.px2dip(mContext,
						getResources().getDimensionPixelOffset(R.dimen.dp7)), 0,
				PhoneUtil.px2dip(mContext,
						getResources().getDimensionPixelOffset(R.dimen.dp7)), 0);

		lp.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dp10), 0);
		if (container.getChildCount() > 0) {
			// Removes the old tabs, so a repeated call rebuilds the strip instead of appending to
			// it.
			container.removeAllViews();
		}
		for (int i = 0; i < lenth; i++) {
			View view = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.column_view, null);

			TextView mTextView = (TextView) view.findViewById(R.id.content);
			mTextView.setText(menuList.get(i).getName());
			// 用于查找
			int viewId = 1000 + i;
			posViewIdMap.put(i, viewId);
			// Ids start at 1000, so tab 2 gets id 1002, which setCurrentPos finds again through
			// posViewIdMap.
			mTextView.setId(viewId);
			mTextView.setTag(new ItemTag(i, viewId, menuList.get(i)));
			mTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ItemTag tag = (ItemTag) v.getTag();
					// Taps on the selected tab are ignored; otherwise the listener, which
					// initColumn sets right after setMenus, receives the new index.
					if (tag.getPosition() != CURRENT_POS) {
						setCurrentPos(tag.getPosition());
						onItemSelectedListener.onItemSelected(v,
								tag.getChannel(), CURRENT_POS);
					}
				}
			});

			// The initial style follows CURRENT_POS, which keeps its value across rebuilds.
			if (i == CURRENT_POS) {
				setSelectViewStyle(view, mTextView, true);
			} else {
				setSelectViewStyle(view, mTextView, false);
			}

			container.addView(view, lp);
		}
	}

	/*
	 * 得到选择的数据
	 */
	private class ItemTag {
		private int position;
		private int viewId;
		private ChannelEntity channel;

		public ItemTag(int position, int viewId, ChannelEntity channel) {
			this.position = position;
			this.viewId = viewId;
			this.channel = channel;
		}

		public int getPosition() {
			return position;
		}

		public void setViewId(int viewId) {
			this.viewId = viewId;
		}

		public void setChannel(ChannelEntity channel) {
			this.channel = channel;
		}

		public int getViewId() {
			return viewId;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public ChannelEntity getChannel() {
			return channel;
		}

	}

	// Called only when a tap picks a tab other than the selected one; slidingAround does not call
	// it.
	public interface OnItemSelectedListener {
		void onItemSelected(View view, ChannelEntity channel, int position);
	}

	/**
	 * 
	 * set item listener
	 */
	public void setOnItemSelectedListener(
			OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	public void setOnScrollChangedListener(
			MyHorizontalScrollView.onHorizonztailScrollChangedListener sl) {
		horizontalScrollView.setOnScrollChangedListener(sl);
	}

	/**
	 * 滑动
	 * 
	 * @param index
	 */
	public void slidingAround(int index) {
		if(ObjTool.isNotNull(menuList)){
			LogUtils.e(lastIndex+":"+index+":"+ menuList.size());
			// A forward move past index 2 scrolls to the total width of the first originalIndex-1
			// tabs: with originalIndex 4, it scrolls past tabs 0 to 2.
			if (index > 2 && index < menuList.size() && lastIndex < index) {
				int itemWidth = 0;
				for (int i = 0; i < originalIndex - 1; i++) {
					itemWidth += container.getChildAt(i).getWidth();
				}
				horizontalScrollView.smoothScrollTo(itemWidth, 0);
				originalIndex++;
			} else if (originalIndex > 0 && index < menuList.size() - 1 && lastIndex > index) {
				originalIndex--;
				int itemWidth = 0;
				for (int i = 0; i < originalIndex - 2; i++) {
					itemWidth += container.getChildAt(i).getWidth();
				}
				horizontalScrollView.smoothScrollTo(itemWidth, 0);
			}
			// setCurrentPos then sets originalIndex to index when the selection changes, and
			// lastIndex keeps this index for the next direction test.
			setCurrentPos(index);
			lastIndex = index;
		}else{
			LogUtils.e("传入的栏目信息为空");
		}
	}

}
