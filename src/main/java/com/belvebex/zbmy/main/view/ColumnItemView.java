/*
 * Builds a horizontal strip of category tabs with a sliding cursor under the selected tab, plus
 * left and right arrow images that jump the scroll view to either end. initColumn must run first:
 * it sizes each tab from the screen width, then setMenus inflates one TextView per category and
 * records its generated id by position. setCurrentPos uses those ids to restyle the old and new
 * tab while animating the cursor between them. Tab taps and slidingAround both end in
 * setCurrentPos, and slidingAround also scrolls the strip and toggles the arrows, as the touch
 * listener does during drags. CURRENT_POS, originalIndex and lastIndex are the state these paths
 * share.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.HashMap;
import java.util.List;

public class ColumnItemView extends FrameLayout {

	OnItemSelectedListener onItemSelectedListener;
	/**
	 * Index of the tab currently styled as selected; setCurrentPos does nothing when asked for
	 * this same index.
	 */
	int CURRENT_POS = 0;

	/**
	 * Maps tab position to the view id given in setMenus (1000 + position), so a tab can be found
	 * in the container by its index.
	 */
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, Integer> posViewIdMap = new HashMap<Integer, Integer>();

	public ImageView cursor = null;
	/**
	 * Tab index the cursor animation starts from; setCurrentPos sets it to the new index after
	 * each move.
	 */
	private int originalIndex = 0;
	private Context mContext = null;
	private Animation animation = null;
	LinearLayout.LayoutParams lp;

	public HorizontalScrollView horizontalScrollView = null;
	/**
	 * Index passed to the previous slidingAround call, compared with the new one to tell forward
	 * from backward moves.
	 */
	private int lastIndex = 0;
	private List<CategoryStruct> menuList = null;
	private ImageView left_back = null;
	private ImageView right_next = null;
	public LinearLayout container;
	/**
	 * Default width, replaced by initSet with the width computed in initColumn.
	 */
	int ITEM_WIDTH = 150;
	int ITEM_HIGHT = 80;
	int TEXT_SIZE = 16;

	public ColumnItemView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Only this constructor inflates the layout and looks up the child views and listeners that
	 * the other methods rely on.
	 */
	public ColumnItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		LayoutInflater.from(mContext).inflate(R.layout.column_item_view, this);
		container = (LinearLayout) findViewById(R.id.container);
		left_back = (ImageView) findViewById(R.id.left_back);
		right_next = (ImageView) findViewById(R.id.right_next);
		this.cursor = (ImageView) findViewById(R.id.ivCursor);
		this.horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		right_next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Scrolls far enough to reach the last tab; the scroll view stops at its right
				// edge.
				horizontalScrollView.smoothScrollTo((menuList.size() - 1) * ITEM_WIDTH, 0);
				right_next.setVisibility(View.GONE);
				if (menuList.size() > 5) {

					left_back.setVisibility(View.VISIBLE);
				}
			}
		});
		left_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				horizontalScrollView.smoothScrollTo(0, 0);

				left_back.setVisibility(View.GONE);
				if (menuList.size() > 5) {

					right_next.setVisibility(View.VISIBLE);
				}
			}
		});
		// Returns false, so the scroll view still handles the drag itself; this only updates the
		// arrows.
		horizontalScrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					LogUtils.e("ACTION_MOVE:"+horizontalScrollView.getScrollX()+":"+(ITEM_WIDTH * menuList.size() - 1080));
					// With more than five tabs, the arrows follow the scroll position: at 0 only
					// the right arrow shows, in between both show, and when scrollX plus the view
					// width equals the full strip (e.g. 540 + 1080 = 6 × 270) only the left arrow
					// shows.
					if (menuList.size() > 5) {
						/**
						 * 此处直接滑动，不是初始化滑动
						 */
						if (horizontalScrollView.getScrollX() == 0) {
							left_back.setVisibility(View.GONE);
							right_next.setVisibility(View.VISIBLE);
						} else if (horizontalScrollView.getScrollX() + horizontalScrollView.getWidth() < ITEM_WIDTH * menuList.size()
								&& horizontalScrollView.getScrollX() + horizontalScrollView.getWidth() > 0) {
							right_next.setVisibility(View.VISIBLE);
							left_back.setVisibility(View.VISIBLE);
						} else if (horizontalScrollView.getScrollX() + horizontalScrollView.getWidth() == ITEM_WIDTH * menuList.size()) {
							right_next.setVisibility(View.GONE);
							left_back.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
				return false;
			}
		});

	}

	public ColumnItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("ResourceAsColor")
	private void setSelectViewStyle(TextView textView, boolean isSelected) {
		if (isSelected) {
			textView.setBackgroundResource(R.drawable.column_item_color);
			textView.setTextColor(Color.rgb(232, 25, 19));
		} else {
			textView.setBackgroundResource(R.drawable.column_item_color);
			textView.setTextColor(Color.rgb(136, 136, 136));
		}
	}

	/**
	 * Tab width is the screen width divided by the tab count, capped at four per screen: on a 1080
	 * px screen, 3 tabs give 360 px each and 6 tabs give 270 px, so only four fit and the rest
	 * scroll.
	 */
	public void initColumn(List<CategoryStruct> menu, int itemHight, OnItemSelectedListener onItemSelectedListener) {
		if (ObjTool.isNotNull(menu)) {
			menuList = menu;
			ITEM_HIGHT = itemHight;
			int itemWidth = 0;
			if (menu.size() == 1) {
				itemWidth = PhoneUtil.getDMWidth(mContext);
			} else if (menu.size() == 2) {
				itemWidth = PhoneUtil.getDMWidth(mContext) / 2;
			} else if (menu.size() == 3) {
				itemWidth = PhoneUtil.getDMWidth(mContext) / 3;
			} else if (menu.size() == 4) {
				itemWidth = PhoneUtil.getDMWidth(mContext) / 4;
			} else {
				itemWidth = PhoneUtil.getDMWidth(mContext) / 4;
			}
			// The cursor is one tab wide; its height comes from the dp3 dimension passed through
			// px2dip.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, PhoneUtil.px2dip(mContext, mContext.getResources().getDimensionPixelOffset(
					R.dimen.dp3)));
			cursor.setLayoutParams(layoutParams);
			// Must come before setMenus, which reads ITEM_WIDTH and ITEM_HIGHT to size each tab.
			this.initSet(itemWidth, itemHight);
			setMenus(menu);
			setOnItemSelectedListener(onItemSelectedListener);
			// On first setup lastIndex and CURRENT_POS are both 0, so this call changes nothing.
			this.setCurrentPos(lastIndex);

		} else {
			LogUtils.e("传入的栏目信息为空");
		}
	}

	public void initCursor(int item) {
		Matrix matrix = new Matrix();
		// Integer math: with ITEM_WIDTH 270 and lastIndex 3 the image shifts 405 px; with
		// lastIndex 0 there is no shift.
		matrix.setTranslate(ITEM_WIDTH * lastIndex / 2, 0.0f);
		cursor.setImageMatrix(matrix);
	}

	public void initSet(int itemWidth, int itemHight) {
		this.ITEM_WIDTH = itemWidth;
		// The height is converted from dip to px here, replacing the raw value initColumn stored.
		// Text size is 9/80 of the height in integer dip, so 80 gives 9 and 40 gives 4.
		this.ITEM_HIGHT = PhoneUtil.dip2px(mContext, itemHight);
		this.TEXT_SIZE = PhoneUtil.dip2px(mContext, itemHight * 9 / 80);

	}

	/**
	 * 移动游标到指定位置并更新选中样式
	 * 
	 * @param currentPos
	 */
	public void setCurrentPos(int currentPos) {
		if (currentPos != CURRENT_POS) {
			// Moves from ITEM_WIDTH × originalIndex to ITEM_WIDTH × currentPos, e.g. 270 to 810 px
			// for index 1 to 3. setFillAfter keeps the cursor at the end point.
			animation = new TranslateAnimation(ITEM_WIDTH * originalIndex, ITEM_WIDTH * currentPos, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			originalIndex = currentPos;
			// Needs setMenus to have filled posViewIdMap for both indices.
			TextView lastTv = (TextView) container.findViewById(posViewIdMap.get(CURRENT_POS));
			setSelectViewStyle(lastTv, false);
			TextView currentTv = (TextView) container.findViewById(posViewIdMap.get(currentPos));
			setSelectViewStyle(currentTv, true);
			CURRENT_POS = currentPos;
		}
	}

	public void setMenus(List<CategoryStruct> menu) {
		if (menu.size() > 5) {
			right_next.setVisibility(View.VISIBLE);
		}
		this.menuList = menu;
		lp = new LinearLayout.LayoutParams(ITEM_WIDTH, ITEM_HIGHT);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ITEM_HIGHT);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ITEM_HIGHT);
		llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		left_back.setLayoutParams(llp);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		right_next.setLayoutParams(rlp);
		for (int i = 0; i < menu.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.column_view, null);
			TextView content = (TextView) view.findViewById(R.id.content);
			content.setText(menu.get(i).getCatname());
			content.setGravity(Gravity.CENTER);
			content.setEllipsize(TextUtils.TruncateAt.END);
			content.setSingleLine(true);
			content.setTextSize(DensityUtil.px2sp(mContext, getResources().getDimensionPixelOffset(R.dimen.dp18)));
			// Id 1000 + i ties this view to position i in posViewIdMap; the tag gives click
			// handling the position and category.
			int vId = 1000 + i;
			posViewIdMap.put(i, vId);
			content.setId(vId);
			content.setTag(new ItemTag(i, vId, menu.get(i)));
			content.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ItemTag tag = (ItemTag) v.getTag();
					// Tapping the selected tab is ignored. The listener receives CURRENT_POS after
					// setCurrentPos has updated it, so it gets the tapped index.
					if (tag.getPosition() != CURRENT_POS) {
						setCurrentPos(tag.getPosition());
						onItemSelectedListener.onItemSelected(v, tag.getCategory(), CURRENT_POS);
					}
				}
			});

			if (i == CURRENT_POS) {
				setSelectViewStyle(content, true);
			} else {
				setSelectViewStyle(content, false);
			}

			container.addView(view, lp);
		}
		initCursor(menu.size());
	}

	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	public interface OnItemSelectedListener {
		void onItemSelected(View v, CategoryStruct category, int position);
	}

	public void slidingAround(int index) {
		if (ObjTool.isNotNull(menuList)) {
			LogUtils.e(lastIndex + ":" + index + ":" + menuList.size());
			int fromIndex = originalIndex;
			// Forward move: the scroll uses originalIndex before it is raised, e.g. index 3 at
			// width 270 gives 540.
			if (index > 2 && index < menuList.size() && lastIndex < index) {

				horizontalScrollView.smoothScrollTo((originalIndex - 1) * ITEM_WIDTH, 0);
				originalIndex++;

				if (menuList.size() > 5) {

					/**
					 * 超出了可以索引控件的左边缘
					 */
					if (index <= 2) {
						left_back.setVisibility(View.GONE);
						right_next.setVisibility(View.VISIBLE);
					} else if (index > 2 && menuList.size() - index > 2) {
						left_back.setVisibility(View.VISIBLE);
						right_next.setVisibility(View.VISIBLE);
					}
          else if (index > 2 && menuList.size() - index <= 2) {
            left_back.setVisibility(View.VISIBLE);
            right_next.setVisibility(View.GONE);
          }
				}
			} else if (originalIndex > 0 && index < menuList.size() - 1 && lastIndex > index) {
				originalIndex--;
				horizontalScrollView.smoothScrollTo((originalIndex - 2) * ITEM_WIDTH, 0);
				if (menuList.size() > 5) {

					/**
					 * 超出了可以索引控件的右边缘 *
					 */
					if (index >= menuList.size() - 3) {
						left_back.setVisibility(View.VISIBLE);
						right_next.setVisibility(View.GONE);
					} else if (index < menuList.size() - 3 && index > 2) {
						left_back.setVisibility(View.VISIBLE);
						right_next.setVisibility(View.VISIBLE);
					}
          else if (index <= 3) {
            left_back.setVisibility(View.GONE);
            right_next.setVisibility(View.VISIBLE);
          }
				}
			}
			// The cursor slides from the tab it was on before the step above.
			originalIndex = fromIndex;
			// Updated after setCurrentPos so the next call can compare against this index.
			setCurrentPos(index);
			lastIndex = index;
		} else {
			LogUtils.e("传入的栏目信息为空");
		}
	}

	/** item标签 */
	private class ItemTag {
		private int position;
		private int viewId;
		private CategoryStruct category;

		public ItemTag(int position, int viewId, CategoryStruct category) {
			this.position = position;
			this.viewId = viewId;
			this.category = category;
		}

		public int getViewId() {
			return viewId;
		}

		public void setViewId(int viewId) {
			this.viewId = viewId;
		}

		public void setCategory(CategoryStruct category) {
			this.category = category;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public CategoryStruct getCategory() {
			return category;
		}
	}

}
