/*
 * Builds a horizontal row of tappable category labels from a list of LiveStruct entries, with an
 * ImageView cursor that slides under the selected label. initColumn sizes each item from the
 * screen width and then calls setMenus. setMenus inflates one TextView per entry, gives it id 1000
 * + index, records that id in posViewIdMap, and wires its click to setCurrentPos and then the
 * listener. setCurrentPos animates the cursor from originalIndex to the new index and swaps text
 * colors through the ids in posViewIdMap, so setMenus must have built the labels before any
 * selection changes. slidingAround lets outside code move the selection while also scrolling the
 * horizontal scroll view.
 */
package com.belvebex.zbmy.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.LiveStruct;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 直播间分类视图
 *
 */
public class ColumnItemViewChannelCat extends FrameLayout {

	/**
	 * Index of the highlighted label. setCurrentPos returns early when asked for this same index,
	 * so with the starting value 0 index 0 is highlighted only by setMenus and gets no animation.
	 */
	int CURRENT_POS = 0;
	OnItemSelectedListener onItemSelectedListener = null;
	public LinearLayout container;
	LinearLayout.LayoutParams lp = null;

	/**
	 * Maps each label's list index to the view id it was given (1000 + index). setCurrentPos looks
	 * ids up here, and removeMenuViews uses them to find and drop the old rows.
	 */
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, Integer> posViewIdMap = new HashMap<Integer, Integer>();
	
	/**
	 * Starting values only: initColumn overwrites the width from the screen width, and initSet
	 * turns the height passed in from dp into pixels.
	 */
	int ITEM_WIDTH = 150;
	int ITEM_HIGHT = 80;

	int TEXT_SIZE = 18;

	public ImageView cursor = null;

	/**
	 * Index the cursor animation starts from on the next setCurrentPos. slidingAround shifts it
	 * briefly for its scroll offset and restores it before selecting.
	 */
	private int originalIndex = 0;
	private Context mContext = null;
	private Animation animation = null;

	public HorizontalScrollView horizontalScrollView = null;

	/**
	 * Index last passed to slidingAround. It is compared with the new one to tell forward moves
	 * from backward moves, and initColumn uses it as the first selection.
	 */
	private int lastIndex = 0;

	private List<LiveStruct> menuList = null;

	public ColumnItemViewChannelCat(Context context) {
		super(context);
		mContext = context;
	}

	public ColumnItemViewChannelCat(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Only this constructor inflates the layout and binds container, cursor and
		// horizontalScrollView, which the other methods use; the scroll view starts as GONE.
		LayoutInflater.from(context).inflate(R.layout.column_item_view, this);
		this.container = (LinearLayout) findViewById(R.id.container);
		this.cursor = (ImageView) findViewById(R.id.ivCursor);
		this.horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		this.horizontalScrollView.setVisibility(View.GONE);
	}

	public ColumnItemViewChannelCat(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("ResourceAsColor")
	private void setSelectViewStyle(TextView textView, boolean selected) {

		if (selected) {
			// 选中效果的样式
			textView.setBackgroundResource(R.drawable.column_item_color);
			textView.setTextColor(Color.rgb(226, 44, 30));
		} else {
			// 非选中效果的样式
			textView.setBackgroundResource(R.drawable.column_item_color);
			textView.setTextColor(Color.rgb(63, 63, 63));
		}
	}

	/**
	 * 初始化方法
	 * 
	 * @param itemHeight
	 *            每一项的高度
	 */
	public void initColumn(List<LiveStruct> menuList, int itemHeight,
						   OnItemSelectedListener onItemSelectedListener) {

		// When ObjTool.isNotNull rejects the list, only an error is logged and nothing is built.
		if(ObjTool.isNotNull(menuList)){
			this.menuList = menuList;
			
			this.ITEM_HIGHT = itemHeight;

			// Example on a 1080 px wide screen: 1 item gives a width of 1080, 2 give 540, 3 give
			// 360, and 4 or more give 270 each.
			if(menuList.size() == 1){
				ITEM_WIDTH = PhoneUtil.getDMWidth(mContext);
			}else if(menuList.size() == 2){
				ITEM_WIDTH = PhoneUtil.getDMWidth(mContext) / 2;
			}else if(menuList.size() == 3){
				ITEM_WIDTH = PhoneUtil.getDMWidth(mContext) / 3;
			}else{
				ITEM_WIDTH = PhoneUtil.getDMWidth(mContext) / 4;
			}
			
			// The cursor is one item wide and 5 px high, so it spans exactly one label.
			this.cursor.setLayoutParams(new LinearLayout.LayoutParams(ITEM_WIDTH,
					5));
			
			LogUtils.e(ITEM_WIDTH + "");
			
			// initSet receives the raw itemHeight, not ITEM_HIGHT, so the dp-to-px conversion is
			// applied once to the caller's value.
			initSet(ITEM_WIDTH, itemHeight);

			this.setMenus(menuList);

			this.setOnItemSelectedListener(onItemSelectedListener);

			// On the first call lastIndex and CURRENT_POS are both 0, so setCurrentPos returns at
			// once and the highlight set in setMenus stays.
			this.setCurrentPos(lastIndex);
		}else{
			LogUtils.e("传入的栏目信息为空");
		}

	}

	public void initCursor(int count) {
		Matrix matrix = new Matrix();
		// Shifts the cursor image by half of lastIndex item widths through the image matrix. For
		// example, lastIndex 2 with width 270 gives (2*270)/2 = 270 px.
		matrix.setTranslate((lastIndex * ITEM_WIDTH) / 2, 0);
		cursor.setImageMatrix(matrix);
	}

	public void initSet(int item_width, int item_hight) {
		ITEM_WIDTH = item_width;
		// The height goes through dip2px, while TEXT_SIZE uses the dp value: an itemHeight of 48
		// gives TEXT_SIZE 48*9/16 = 27.
		ITEM_HIGHT = PhoneUtil.dip2px(mContext,item_hight);
		TEXT_SIZE = item_hight*9/16;
	}

	public void setCurrentPos(int newPos) {

		if (newPos == CURRENT_POS) {
			return;
		}
		// The animation runs from originalIndex*ITEM_WIDTH to newPos*ITEM_WIDTH; moving from 1 to
		// 3 with width 270 slides from 270 to 810 px. Because fillAfter keeps the cursor at the
		// end point, originalIndex is updated right after so the next animation starts where this
		// one stopped.
		animation = new TranslateAnimation(originalIndex * ITEM_WIDTH, newPos
				* ITEM_WIDTH, 0, 0);
		// fillAfter属性表示执行完动画是否停留在动画结束的位置上,true表示不返回初始位置
		animation.setFillAfter(true);
		// 动画执行的时间 300毫秒
		animation.setDuration(300);
		// 装载动画效果
		cursor.startAnimation(animation);
		originalIndex = newPos;



		// 切换选中与未选中的样式
		setSelectViewStyle((TextView) container.findViewById(posViewIdMap.get(CURRENT_POS)), false);
		// posViewIdMap.get returns null for an index setMenus did not create, and unboxing that
		// null throws, so both CURRENT_POS and newPos must be valid indexes into the current menu
		// list.
		setSelectViewStyle((TextView) container.findViewById(posViewIdMap.get(newPos)), true);

		// 重新赋值选择的位置
		CURRENT_POS = newPos;

	}

	public void setMenus(List<LiveStruct> menus) {
		// Old rows are removed through the ids still in posViewIdMap before the map is refilled
		// for the new list.
		removeMenuViews();
		this.menuList = menus;

		lp = new LinearLayout.LayoutParams(ITEM_WIDTH, ITEM_HIGHT);

		for (int i = 0; i < menus.size(); i++) {
			LayoutInflater factory = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each row is inflated without a parent and added to container with the shared lp, so
			// every label gets the same ITEM_WIDTH by ITEM_HIGHT size.
			View view = factory.inflate(R.layout.column_view, null);

			TextView menuView = (TextView) view.findViewById(R.id.content);
			menuView.setText(menus.get(i).catname);
			menuView.setGravity(Gravity.CENTER);
			menuView.setEllipsize(TextUtils.TruncateAt.END);
			menuView.setSingleLine(true);
			// Ids count up from 1000 by index, so index 2 gets 1002. The MenuTag keeps the index
			// and entry so the click handler can read them back from the view.
			int id = 1000 + i;
			posViewIdMap.put(i, id);
			menuView.setId(id);
			menuView.setTag(new MenuTag(i, id, menus.get(i)));

			menuView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MenuTag menuTag = (MenuTag) v.getTag();
					// A tap on the label that is already selected does nothing and does not reach
					// the listener.
					if (menuTag.getPosition() == CURRENT_POS) {
						// 选择的是当前的选项就不需要进行当前项的获取操作了！
						return;
					}

					// The selection is updated before the listener is called, so the listener
					// receives the new CURRENT_POS.
					setCurrentPos(menuTag.getPosition());

					// 二个功能1.初始化点击效果; 2.初始化点击的内容项；
					onItemSelectedListener.onItemSelected(v,
							menuTag.getMenu(), CURRENT_POS);
				}
			});

			// The highlight follows CURRENT_POS, so a rebuilt list keeps the previously selected
			// index highlighted when that index still exists.
			if (i == CURRENT_POS) {
				setSelectViewStyle(menuView, true);
			} else {
				setSelectViewStyle(menuView, false);
			}
			container.addView(view, lp);
		}

		// 初始化游标；
		initCursor(menus.size());
	}

	public void setOnItemSelectedListener(
			OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	private void removeMenuViews() {
		// findViewById returns the TextView inside an inflated row, so the loop climbs parents to
		// the direct child of container and removes the whole row.
		for (Integer id : posViewIdMap.values()) {
			View v = container.findViewById(id);
			while (v != null && v.getParent() != container) {
				v = (View) v.getParent();
			}
			if (v != null) {
				container.removeView(v);
			}
		}
		posViewIdMap.clear();
	}

	public interface OnItemSelectedListener {
		public void onItemSelected(View view, LiveStruct menu, int pos);
	}

	/**
	 * Per-label tag holding its index, view id and data entry; the click handler reads position
	 * and menu from it.
	 */
	private class MenuTag {

		private int position;
		private int viewId;
		private LiveStruct menu;

		public MenuTag(int position, int viewId, LiveStruct menu) {
			super();
			this.position = position;
			this.viewId = viewId;
			this.menu = menu;
		}

		public int getViewId() {
			return viewId;
		}

		public void setViewId(int viewId) {
			this.viewId = viewId;
		}

		public void setMenu(LiveStruct menu) {
			this.menu = menu;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public LiveStruct getMenu() {
			return menu;
		}
	}

	/**
	 * 根据当前位置滚动栏目并选中
	 * @param lastIndex
	 */
	public void slidingAround(int lastIndex) {
		// A forward move to an index above 2 scrolls to (originalIndex - 1) item widths, and a
		// backward move scrolls to (originalIndex - 3) widths. For example, going from 3 to 4 with
		// originalIndex 3 and width 270 scrolls to x = 540.
		if(ObjTool.isNotNull(menuList)){

			LogUtils.e(this.lastIndex + ":" + lastIndex + ":" + menuList.size());
			int startIndex = originalIndex;

			if(lastIndex > 2 && lastIndex < menuList.size()
					&& this.lastIndex < lastIndex ){
				horizontalScrollView.smoothScrollTo((originalIndex - 1) * ITEM_WIDTH, 0);
				originalIndex ++ ;
			}else if(originalIndex > 0 && lastIndex < menuList.size() - 1
					&& this.lastIndex > lastIndex){
				originalIndex -- ;
				horizontalScrollView.smoothScrollTo((originalIndex - 2) * ITEM_WIDTH, 0);
			}

			// The ++ and -- above only matter for the scroll offset. Restoring startIndex undoes
			// them before setCurrentPos uses originalIndex as the animation start.
			originalIndex = startIndex;
			setCurrentPos(lastIndex);
			this.lastIndex = lastIndex;
		}else{
			LogUtils.e("传入的栏目信息为空");
		}

	}

}
