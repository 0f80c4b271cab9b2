/*
 * A GridView that lets the user reorder channels by long-pressing an item and dragging a floating
 * copy of it over the grid. onInterceptTouchEvent records each DOWN point and installs a
 * long-click listener bound to that event. The long click snapshots the item into a bitmap, shows
 * it as an overlay window through WindowManager and hides the original cell. While that overlay
 * exists, onTouchEvent moves it on every MOVE, and onMove animates the cells between the start and
 * target positions, committing the reorder to ChannelAdapter when the animation tagged by
 * LastAnimationID ends. UP or CANCEL removes the overlay and asks the adapter to show the drop
 * item again and refresh.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.zbmy.main.adapter.ChannelAdapter;
import com.belvebex.zbmy.main.activity.fragment.HomePageFragment;
import com.belvebex.zbmy.main.model.ChannelEntity;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.PhoneUtil;

/**
 * 这是一个继承GridView的自定义View，主要为了完成频道的拖动排序。，想要完全弄明白这个控件需要对动画有一定的经验。
 */
public class DragGrid extends GridView {
	
	/** 被拖动的ImageView */
	private View dragImageView = null;
	/** 被拖动的Item */
	private ViewGroup dragItemView = null;
	/**
	 * Obtained in startDrag and kept so onDrag and stopDrag can update and remove the same overlay
	 * view.
	 */
	private WindowManager windowManager = null;
	/**
	 * Created per drag in startDrag and reused by onDrag, which only changes x, y and alpha.
	 */
	private WindowManager.LayoutParams windowParams = null;
	/** X上的偏移 */
	public int windowX;
	/** Y上的偏移 */
	public int windowY;
	/** DOWN时的X坐标 */
	public int downX;
	/** DOWN时的Y坐标 */
	public int downY;
	/** 列数 */
	private int nColumns = 4;
	/** Item 高度 */
	private int itemHeight;
	/** Item 宽度 */
	private int itemWidth;

	/** Item 总个数 */
	private int itemTotalCount;
	/** row = (int) (itemTotalCount / nColumns) */
	private int nRows;
	/** Remainder = itemTotalCount % nColumns */
	private int Remainder;
	/** 正在被拖动的position */
	public int dragPosition;
	/** 开始被拖动的position */
	private int startPosition;
	/** 拖动到哪个position */
	private int dropPosition;
	/** 停留的Position */
	private int holdPosition;
	/** 正在移动过程中. */
	private boolean isMoving = false;
	/** 拖动窗口的缩放比例 */
	private double dragScale = 1.2;
	/** 防止顶部的频道被拖动,在下面修改这个值. */
	public int DEFULT_NUM = 0;
	/** 网格水平方向的间距 */
	private int mHorizontalSpacing = 15;
	/** 这个得看你的设定网格的竖直方向的空隙是多少了。 */
	private int mVerticalSpacing = 15;
	/** Item的移动过程中 确保动画最后一个结束的ID */
	private String LastAnimationID;
	/** 开始拖动时的坐标 */
	int dragOffsetX;
	int dragOffsetY;
	/** 为窗口视图偏移尺寸 */
	private int win_view_x;
	/**
	 * Together with win_view_x, the touch point's offset inside the pressed item, set on long
	 * click and subtracted from raw screen coordinates so the floating copy stays under the finger
	 * at the same spot it was grabbed.
	 */
	private int win_view_y;
	
	/**
	 * Gives a 50 ms buzz when a drag starts.
	 */
	private Vibrator mVibrator;

	public DragGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragGrid(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Takes the real horizontal spacing from GridView so the shift animations use it;
	 * mVerticalSpacing keeps its default of 15.
	 */
	public void init(Context context){
		mVibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);  
		mHorizontalSpacing = getHorizontalSpacing();
	}
	
	/**
	 * Every DOWN refreshes the coordinates and reinstalls the long-click listener around that
	 * event, because the listener reads its coordinates from the captured event; interception
	 * itself is left to GridView.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			windowX = (int) ev.getX();
			windowY = (int) ev.getY();
			setOnItemClickListener(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** 让GridView的高度完全展开 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 536870911 is Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can hold, so with
		// AT_MOST the grid measures to the full height of all its rows instead of scrolling.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				536870911, MeasureSpec.AT_MOST));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Drag handling runs only while an overlay exists and a position is held; otherwise, and
		// afterwards in every case, the event goes to GridView.
		if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) ev.getX();
				windowX = (int) ev.getX();
				downY = (int) ev.getY();
				windowY = (int) ev.getY();
				break;
				
			case MotionEvent.ACTION_MOVE:
				// The overlay follows every move, but onMove is skipped while isMoving is true,
				// which runs from a shift animation's start until the final one ends.
				onDrag(x, y, (int) ev.getRawX(), (int) ev.getRawY());
				if (!isMoving) {
					onMove(x, y);
				}
				int tempPosition = pointToPosition(x, y);
				if (tempPosition != AdapterView.INVALID_POSITION) {
				}
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Removing the overlay first nulls dragImageView, so later events of this gesture
				// skip the drag branch; the release below undoes the request made when the drag
				// started.
				stopDrag();
				onDrop(x, y);
				requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
			}
		}

		return super.onTouchEvent(ev);
	}
	
	/**
	 * Replaces the grid's long-click listener with one that starts a drag, using the DOWN event
	 * passed in for its coordinates.
	 */
	public void setOnItemClickListener(final MotionEvent ev){
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Items whose getFixed() is "1", and positions below DEFULT_NUM, cannot be
				// dragged; returning false leaves the long press unhandled.
				if( "1".equals(((ChannelEntity)parent.getAdapter().getItem(position)).getFixed()) ){
					return false;
				}
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				startPosition = position;
				dragPosition = position;
				if (startPosition < DEFULT_NUM) {
					return false;
				}
				ViewGroup mDragViewGroup = (ViewGroup) DragGrid.this
						.getChildAt(dragPosition - getFirstVisiblePosition());
				TextView mDragTextView = (TextView) mDragViewGroup.findViewById(R.id.text_item);
				mDragTextView.setSelected(true);
				mDragTextView.setEnabled(false);
				itemHeight = mDragViewGroup.getHeight();
				itemWidth = mDragViewGroup.getWidth();

				// 取Item 总个数
				itemTotalCount = DragGrid.this.getCount();
				// 取nRows
				nRows = itemTotalCount / nColumns;
				// 取Remainder
				Remainder = itemTotalCount % nColumns;
				// Rounds the row count up: 10 items in 4 columns give 2 full rows with remainder
				// 2, so nRows becomes 3.
				if (Remainder != 0) {
					nRows = nRows + 1;
				}

				if (dragPosition == AdapterView.INVALID_POSITION) {
					return false;
				}
				// windowX is in grid coordinates, so subtracting the item's left and top gives the
				// grab point inside the item.
				win_view_x = windowX - mDragViewGroup.getLeft();
				win_view_y = windowY - mDragViewGroup.getTop();

				dragOffsetX = (int) (ev.getRawX() - x);
				dragOffsetY = (int) (ev.getRawY() - y);
				dragItemView = mDragViewGroup;
				// Dropping and re-enabling the drawing cache forces a fresh snapshot of the item's
				// current look before it is turned into the drag bitmap.
				mDragViewGroup.destroyDrawingCache();
				mDragViewGroup.setDrawingCacheEnabled(true);
				Bitmap dragBitmap = Bitmap.createBitmap(mDragViewGroup
						.getDrawingCache());
				mVibrator.vibrate(50);
				// The overlay is shown before the cell is hidden. Parent interception is then
				// blocked so later MOVE events reach onTouchEvent, and returning true consumes the
				// long click.
				startDrag(dragBitmap, (int) ev.getRawX(), (int) ev.getRawY());
				hideDropItem();
				mDragViewGroup.setVisibility(View.INVISIBLE);
				isMoving = false;
				requestDisallowInterceptTouchEvent(true);
				return true;
			}
		});
	}

	private void hideDropItem() {
		((ChannelAdapter) DragGrid.this.getAdapter()).setDropItemVisible(false);
	}

	/**
	 * Any earlier overlay is removed first, so at most one exists. The window is 1.2 times the
	 * bitmap, so a 100×80 item is drawn at 120×96. Because it is not touchable or focusable,
	 * touches keep going to the grid underneath.
	 */
	public void startDrag(Bitmap bm, int x, int y) {
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.START;
		windowParams.x = x - win_view_x;
		windowParams.y = y - win_view_y;

		windowParams.width = (int) (dragScale * bm.getWidth());
		windowParams.height = (int) (dragScale * bm.getHeight());

		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;

		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(iv, windowParams);
		// A non-null dragImageView is what onTouchEvent takes as "drag in progress".
		dragImageView = iv;
	}

	private void onDrag(int x, int y, int rawx, int rawy) {
		if (dragImageView != null) {
			// The overlay turns 60% opaque from the first move on.
			windowParams.alpha = 0.6f;
			windowParams.x = rawx - win_view_x;
			windowParams.y = rawy - win_view_y;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
	}

	/***
	 * @param x
	 *            X方向平移的距离(相对自身宽度)
	 * @param y
	 *            Y方向平移的距离(相对自身高度)
	 * @return 卡牌平移的动画
	 */
	public Animation getMoveAnimation(float x,float y) {
		// Both end values are fractions of the view's own size, so 1.1 moves a cell one width plus
		// spacing. Fill-after keeps the cell at its end spot after the 300 ms run.
		TranslateAnimation tAn = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, x,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, y);
		tAn.setFillAfter(true);
		tAn.setDuration(300);
		return tAn;
	}

	/**
	 * Shifts the cells between startPosition and the cell under the finger by one slot each. With
	 * DEFULT_NUM at 0, INVALID_POSITION (-1) is rejected. The count is drop minus start: start 2
	 * and drop 5 give 3, so cells 3, 4 and 5 each move back one slot; a negative count moves cells
	 * forward.
	 */
	public void onMove(int x, int y) {
		HomePageFragment.pendingLoad = true;
		int tempPosition = pointToPosition(x, y);
		if (tempPosition >= DEFULT_NUM) {
			dropPosition = tempPosition;
		} else {
			return;
		}
		if (dragPosition != startPosition) {
			dragPosition = startPosition;
		}
		int moveaAimation_count;//不在自己的位置停止,或者开始位置不等于正在的位置. 就设置为移动的个数.
		if ((dragPosition == startPosition)
				&& (dragPosition == dropPosition)) {
			moveaAimation_count = 0;
		} else {
			moveaAimation_count = dropPosition - dragPosition;
		}
		if (moveaAimation_count != 0) {
			int moveCount = Math.abs(moveaAimation_count);

			// 得到x,y移动的增量
			if (tempPosition != dragPosition) {
				ViewGroup moveView = (ViewGroup) getChildAt(dragPosition );
				moveView.setVisibility(View.INVISIBLE);
				// One cell plus its gap as a fraction of the item size: spacing 15 and width 150
				// give 1.1.
				float x_vlaue = mHorizontalSpacing / (float) itemWidth + 1f;
				float y_vlaue = mVerticalSpacing / (float) itemHeight + 1f;
				Log.d("x_vlaue", "x_vlaue = " + x_vlaue);
				
				for (int i = 0; i < moveCount; i++) {
					int yStep = 0;
					int xStep = 0;
					if (moveaAimation_count > 0) {
						holdPosition = dragPosition + i + 1;
						// Cells in the drag row step left one cell. A cell in the first column of
						// a later row (index % 4 == 0) wraps to the end of the row above.
						if ((dragPosition / nColumns) == (holdPosition / nColumns)) {
							yStep = 0;
							xStep = -1;
						} else {
							if ((holdPosition) % 4 == 0) {//邻行移动.
								yStep = 1;
								xStep = -1;
							} else { //正常左移.
								yStep = 0;
								xStep = -1;
							}
						}
					} else {
						holdPosition = dragPosition - i - 1;
						// Going backwards, cells in the drag row step right. A cell in the last
						// column of an earlier row ((index + 1) % 4 == 0) wraps to the start of
						// the row below.
						if ((dragPosition / nColumns) == (holdPosition / nColumns)) {//正常右移.
							yStep = 0;
							xStep = 1;
						} else {//邻行移动.
							if ((holdPosition + 1) % 4 == 0) {
								yStep = 1;
								xStep = 1;
							} else {
								yStep = 0;
								xStep = 1;
							}
						}
					}

					float fromXValue = 0f;
					float fromYValue = 0f;
					
					if((dragPosition/nColumns) == (holdPosition/nColumns)){
						// 同一行内平移一格
						fromXValue = x_vlaue * xStep;
						fromYValue = y_vlaue * yStep;
					}else{
						if( moveaAimation_count > 0 ){
							if(holdPosition%4 == 0){
								// The wrap moves the cell right three cells and up one row,
								// because yStep is replaced by xStep (-1): with a step of 1.1,
								// (3.3, -1.1) lands on the previous row's last column.
								fromXValue = x_vlaue * xStep + x_vlaue * 4;
								fromYValue = y_vlaue * xStep;
							}else{
								fromXValue = x_vlaue * xStep;
								fromYValue = y_vlaue * yStep;
							}
						}else{
							if( (holdPosition+1)%4 == 0 ){
								// The backward wrap gives (-3 × step, +1 row), sending a
								// last-column cell to the first column of the next row.
								fromXValue = x_vlaue * xStep - x_vlaue * 4;
								fromYValue = y_vlaue * yStep;
							}else{
								fromXValue = x_vlaue * xStep;
								fromYValue = y_vlaue * yStep;
							}
						}
					}
					ViewGroup moveViewGroup = (ViewGroup) getChildAt(holdPosition);
					Animation moveAnimation1 = getMoveAnimation(fromXValue,fromYValue);
					// Cells whose getFixed() is "1" are not animated.
					if(!((ChannelAdapter)getAdapter()).getItemAt(holdPosition).getFixed().equals("1")){
						moveViewGroup.startAnimation(moveAnimation1);
					}
					// Only the animation of the cell at dropPosition is recorded; its toString
					// identity lets onAnimationEnd commit the reorder once per step rather than
					// once per cell.
					if (holdPosition == dropPosition) {
						LastAnimationID = moveAnimation1.toString();
					}
					
					moveAnimation1.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							isMoving = true; 
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							if (animation.toString()
									.equalsIgnoreCase(LastAnimationID)) {
								ChannelAdapter channelAdapter = (ChannelAdapter) DragGrid.this.getAdapter();
								// After the adapter moves the item, both positions are set to the
								// drop slot so the next onMove measures from there, and clearing
								// isMoving lets onMove run again.
								channelAdapter.moveItem(startPosition,
										dropPosition);
								startPosition = dropPosition;
								dragPosition = dropPosition;
								isMoving = false;
							}
						}
					});
				}
			}
		}
	}

	private void onDrop(int x, int y) {
		// Uses grid-local coordinates, so the last pointer position decides dropPosition before
		// the adapter is refreshed with the drop item visible again.
		dropPosition = pointToPosition(x, y);
		ChannelAdapter adapter = ((ChannelAdapter) DragGrid.this.getAdapter());
		adapter.setDropItemVisible(true);
		adapter.notifyDataSetChanged();
	}

	private void stopDrag() {
		// Does nothing when no overlay is shown, so it can be called at the start of every drag
		// and again on UP or CANCEL.
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}
}
