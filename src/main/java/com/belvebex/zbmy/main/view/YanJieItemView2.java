/*
 * Builds a horizontal strip of tab labels inside a scroll view, one per ChannelEntity, and keeps
 * one of them styled as selected. initColumn converts the item height to pixels, rebuilds the
 * labels through setMenus, stores the listener and selects index 0. A tap on a label moves the
 * selection through setCurrentPos and then notifies OnItemSelectedListener. slidingAround is
 * called from outside with a new position; it scrolls the strip by the summed widths of earlier
 * labels and updates the selection, using lastIndex for direction and originalIndex as the scroll
 * anchor. Only the constructor taking an AttributeSet inflates the layout and finds container and
 * horizontalScrollView, so the methods that touch them need that constructor.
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

/**
 * 横向栏目选择自定义控件
 */
public class YanJieItemView2 extends FrameLayout {

	public LinearLayout container;// 内容容器
	public MyHorizontalScrollView horizontalScrollView;
	/**
	 * Index of the label currently styled as selected; setCurrentPos compares against it, so
	 * asking for the same index again does nothing.
	 */
	private int CURRENT_POS = 0; // 标示当前选中的栏目位置（默认选中第一条）
	private OnItemSelectedListener onItemSelectedListener;

	/* 记录栏目位置与控件ID的对应关系 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> posViewIdMap = new HashMap<Integer, Integer>();
	/**
	 * One layout params object shared by every label that setMenus adds: wrap-content width,
	 * ITEM_HIGHT height and a dp25 right margin.
	 */
	private LinearLayout.LayoutParams lp;
	/**
	 * Holds the height in dp as passed in, and is replaced by its pixel value once initSet runs.
	 */
	private int ITEM_HIGHT = 80;
	/**
	 * Set by initSet to a size scaled from the item height; setSelectViewStyle takes its sizes
	 * from the dp20 and dp18 dimensions instead.
	 */
	private int TEXT_SIZE = 16;
	
	/**
	 * Scroll anchor for slidingAround; setCurrentPos sets it to the new selection, and
	 * slidingAround steps it up or down by one.
	 */
	private int originalIndex=0;
	private Context mContext = null;
	/**
	 * Position last handled by slidingAround, reset to 0 by initColumn; comparing it with the next
	 * position gives the sliding direction.
	 */
	private int lastIndex=0;
	private List<ChannelEntity> menuList = null;
	
	public YanJieItemView2(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Inflates column_item_view_new into this view and looks up the label container and scroll
	 * view. The touch listener returns false, so touches are not consumed and the scroll view
	 * still scrolls on drag.
	 */
	public YanJieItemView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.column_item_view_new, this);
		container = (LinearLayout) view.findViewById(R.id.container);
		horizontalScrollView = (MyHorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
	     horizontalScrollView.setOnTouchListener(
	             new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
	}

	/**
	 * Inflates no layout and sets no mContext, so container, horizontalScrollView and mContext
	 * stay null.
	 */
	public YanJieItemView2(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}



	/**
	 * 设置选中View的样式
	 * 
	 * @param container
	 *            父容器
	 * @param tvView
	 *            选项文本TextView
	 * @param isSelected
	 *            是否选中
	 */
	@SuppressLint("ResourceAsColor")
	private void setSelectViewStyle(View container, TextView tvView,
			boolean isSelected) {
		// Selected labels get white text at dp20 and their parent marked selected; unselected ones
		// get the fixed color at dp18 with the parent unmarked. Sizes are passed as raw pixels
		// because getDimensionPixelSize already converts. A null TextView leaves the parent's
		// state unchanged too.
		if (ObjTool.isNotNull(tvView)) {
			if (isSelected) {
				tvView.setTextColor(getContext().getResources().getColor(
						R.color.white));
				tvView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimensionPixelSize(R.dimen.dp20));
				container.setSelected(true);
			} else {
				tvView.setTextColor(Color.parseColor("#FFC6AD"));
				tvView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimensionPixelSize(R.dimen.dp18));
				container.setSelected(false);
			}
		}
	}

	/**
	 * Order matters here: initSet must convert ITEM_HIGHT before setMenus builds its layout params
	 * from it. The final setCurrentPos(0) only restyles when the previous selection was not 0;
	 * otherwise setMenus has already styled label 0. A list that fails ObjTool.isNotNull only logs
	 * and leaves the current labels in place.
	 */
	public void initColumn(List<ChannelEntity> _menuList, int itemHeight,
			OnItemSelectedListener _onItemSelectedListener) {
		if (ObjTool.isNotNull(_menuList)) {
			lastIndex=0;
			menuList = _menuList;
			ITEM_HIGHT = itemHeight;
			initSet(ITEM_HIGHT);
			setMenus(menuList);
			setOnItemSelectedListener(_onItemSelectedListener);
			setCurrentPos(lastIndex);
		} else {
			LogUtils.e("传入的栏目信息为空");
		}
	}
	/**
	 * 参数设置，内部会对 ITEM_HIGHT 和 TEXT_SIZE 进行转换
	 * 
	 * @param itemHeight
	 *            栏目项高度
	 */
	public void initSet(int itemHeight) {
		ITEM_HIGHT = PhoneUtil.dip2px(mContext, itemHeight);
		// The text size is 9/80 of the height in dp, divided as integers before conversion: 80 dp
		// gives 9 dp, and 30 dp gives 270/80 = 3 dp.
		TEXT_SIZE = PhoneUtil.dip2px(mContext, itemHeight * 9 / 80);
	}

	/**
	 * 设置当前选中的为第几个
	 * 
	 * @param currentItem
	 *            从0开始的记数
	 */
	public void setCurrentPos(int currentItem) {
		// Finds both labels by the ids in posViewIdMap, so setMenus must already have mapped the
		// old and the new index. originalIndex follows the new selection, which overrides any step
		// slidingAround made just before calling this.
		if (currentItem != CURRENT_POS) {
			this.originalIndex=currentItem;
			// 恢复之前的选中样式
			setSelectViewStyle(container.getChildAt(CURRENT_POS), (TextView) container.findViewById(posViewIdMap.get(CURRENT_POS)), false);
			// 更改未来选中样式
			setSelectViewStyle(container.getChildAt(currentItem), (TextView) container.findViewById(posViewIdMap.get(currentItem)), true);
			CURRENT_POS = currentItem;
		}
	}

	/**
	 * 设置栏目菜单项
	 * 
	 * @param _menuList
	 *            传入的菜单列表
	 */
	public void setMenus(List<ChannelEntity> _menuList) {
		// Replaces all labels. Each inflated view's TextView gets the id position + 1000, recorded
		// in posViewIdMap, and an ItemTag carrying the position and entity for the click handler.
		// Map entries are overwritten per index, not cleared, so a shorter list leaves the higher
		// indexes from an older list still mapped.
		menuList = _menuList;
		final int length = menuList.size();
		// ITEM_HIGHT must already be in pixels by this point, which initSet ensures when called
		// first.
		lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, ITEM_HIGHT);
		lp.setMargins(0, 0,getResources().getDimensionPixelOffset(R.dimen.dp25), 0);
		// 清除原有的所有菜单项
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		// 遍历创建所有菜单项
		for (int i = 0; i < length; i++) {
			View view = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.column_view, null);
			TextView tv = (TextView) view.findViewById(R.id.content);
			ChannelEntity menu = _menuList.get(i);
			tv.setText(menu.getName());
			// 保存ID和构建ID反向索引映射
			int viewId = i + 1000;
			posViewIdMap.put(i, viewId);
			tv.setId(viewId);
			tv.setTag(new ItemTag(i, viewId, menu));
			tv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ItemTag tag = (ItemTag) v.getTag();
					// A tap on the selected label does nothing. Otherwise the labels are restyled
					// first, so the CURRENT_POS passed to the listener is already the tapped
					// position. The listener must be set before the first tap.
					if (tag.getPosition() != CURRENT_POS) {
						YanJieItemView2.this.setCurrentPos(tag.getPosition());
						onItemSelectedListener.onItemSelected(v,tag.getChannel(), CURRENT_POS);
					}
				}
			});
			// 设置默认选择样式
			if (i == CURRENT_POS) {
				setSelectViewStyle(view, tv, true);
			} else {
				setSelectViewStyle(view, tv, false);
			}
			// 添加到容器中
			container.addView(view, lp);
		}
		
	}

	/**
	 * 为横向滚动的View设置滚动事件
	 * 
	 * @param listener
	 */
	public void setOnScrollChangedListener(
			MyHorizontalScrollView.onHorizonztailScrollChangedListener listener) {
		horizontalScrollView.setOnScrollChangedListener(listener);
	}

	/**
	 * 设置当前选中项的事件监听
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	/**
	 * 点击后被回调的事件监听器
	 */
	public interface OnItemSelectedListener {
		/**
		 * 子项被选中后触发
		 * 
		 * @param currentPos
		 *            当前选中在总列表中的位置(从0开始)
		 */
		public void onItemSelected(View v,ChannelEntity menu, int currentPos);
	}

	/**
	 * Per-label tag set in setMenus; the click handler reads position and channel from it.
	 */
	private class ItemTag {
		private int position;
		private int viewId;
		private ChannelEntity menu;

		public ItemTag(int position, int viewId,ChannelEntity menu) {
			this.position = position;
			this.viewId = viewId;
			this.menu=menu;
		}

		/**
		 * @return the position
		 */
		public int getPosition() {
			return position;
		}

		/**
		 * @param viewId
		 *            the viewId to set
		 */
		public void setViewId(int viewId) {
			this.viewId = viewId;
		}

		public void setChannel(ChannelEntity menu) {
			this.menu = menu;
		}
		/**
		 * @return the viewId
		 */
		public int getViewId() {
			return viewId;
		}

		/**
		 * @param position
		 *            the position to set
		 */
		public void setPosition(int position) {
			this.position = position;
		}

		public ChannelEntity getChannel() {
			return menu;
		}
	}
	
	/**
	 * 滑动到的栏目
	 * @param position 栏目对应的位置
	 */
	public void slidingAround(int position) {
		// Widths come from getWidth, so the margins between labels are not counted, and labels not
		// yet laid out add 0.
		if (ObjTool.isNotNull(menuList)) {
			LogUtils.e(lastIndex+":"+position+":"+menuList.size());
			// Forward case (position past 2 and above lastIndex): the strip scrolls to the summed
			// widths of labels 0 through originalIndex-2, then originalIndex advances. For
			// example, originalIndex 4 sums labels 0, 1 and 2, while 0 or 1 scrolls to 0.
			if (position>2&&position<menuList.size()&&lastIndex<position) {
				//左滑到当前栏目最后一个 
				int scrolltolen = 0; 
				//计算滚动的距离 
				for (int i = 0; i < originalIndex-1; i++) { 
					View _tv = container.getChildAt(i); 
					scrolltolen += _tv.getWidth();  
				}
				horizontalScrollView.smoothScrollTo(scrolltolen, 0);
				originalIndex++;
			}else if (originalIndex>0&&position<menuList.size()-1&&lastIndex>position) {
				originalIndex--;
				//右滑当前栏目第一个
				int scrolltolen = 0; 
				//计算滚动的距离 
				for (int i = 0; i < originalIndex-2; i++) { 
					View _tv = container.getChildAt(i); 
					scrolltolen += _tv.getWidth();  
				}
				horizontalScrollView.smoothScrollTo(scrolltolen, 0);
			}
			// setCurrentPos resets originalIndex to position when the selection changes, so the
			// step above only lasts when position already equalled CURRENT_POS.
			setCurrentPos(position);
			lastIndex=position;
		}else {
			LogUtils.e("传入的栏目信息为空");
		}
	}
}
