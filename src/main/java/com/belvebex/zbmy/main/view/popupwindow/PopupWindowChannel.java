/*
 * Full-screen popup for editing channel subscriptions: a draggable grid holds the subscribed
 * channels, and below it one ChannelOtherView per channel group holds the rest. Tapping a channel
 * on either side adds it to the other side, waits 50 ms, flies a bitmap snapshot between the two
 * cells and removes it from the source. The isMove flag blocks new taps while a move runs, and
 * current carries the target group index from the tap into the animation's end. On dismiss,
 * changes are written back through ChannelDao and reported to an optional OnPopDismissListener.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvebex.zbmy.main.adapter.ChannelOtherAdapter;
import com.belvebex.zbmy.main.adapter.ChannelAdapter;
import com.belvebex.zbmy.main.activity.fragment.HomePageFragment;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ChannelEntity;
import com.belvebex.zbmy.main.model.RssInfo;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.ChannelDao;
import com.belvebex.zbmy.main.view.ChannelOtherView;
import com.belvebex.zbmy.main.view.DragGrid;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PopupWindowChannel extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener{

	private LayoutInflater inflater = null;
	private Context mContext;
	private View mMenuView;
	private DragGrid userGridView;
	
	private ChannelAdapter userAdapter;
	private OnPopDismissListener mOnPopDismissListener;
	/**
	 * Set by any tap that starts a move; together with userAdapter.isListChanged() it decides on
	 * dismiss whether anything is saved.
	 */
	private boolean isChanged = false;
	/**
	 * Count of fixed channels in the subscribed list, incremented in init(); being static, one
	 * count is shared across instances.
	 */
	public static int DEFULT_NUM = 0;
    /**
     * Channel groups shown below the user grid, in the same order as the ChannelOtherView children
     * of otherChannel, so an index into one is used on the other.
     */
    private List<RssInfo.RssChannelEntity> otherChannelList = new ArrayList<RssInfo.RssChannelEntity>();
    private RssInfo.RssChannelEntity userRssChannelEntity = null;
    
    /**
     * True from a tap until its move animation ends or fails; both click handlers return early
     * while it is set, so only one channel moves at a time.
     */
    private boolean isMove = false;
    private LinearLayout otherChannel = null;
    /**
     * Index into otherChannelList and otherChannel's children of the group involved in the current
     * move, written by the tap handler or by the animation end.
     */
    private int current = 0;
    
	@SuppressLint("InflateParams")
	public PopupWindowChannel(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_windows_channel, null);
        
		userGridView = (DragGrid) mMenuView.findViewById(R.id.userGridView);
		otherChannel = (LinearLayout) mMenuView.findViewById(R.id.otherChannel);
		userGridView.setOnItemClickListener(this);
		
        //设置popupwindow的内容
        this.setContentView(mMenuView);
        //设置popupwindow的宽高
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        //设置 popupwindow弹出窗体可点击
        this.setFocusable(true);
        //设置popupwindow的透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        
        // This is PopupWindow's own dismiss listener; the public setOnDismissListener below is an
        // overload that only stores the caller's OnPopDismissListener.
        this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
				// Saving runs before the caller is told, so ChannelDao already holds the edited
				// lists when OnDismiss fires with the same changed flag.
				if (isChanged == true || userAdapter.isListChanged() == true) 
					saveChannel();
				if (mOnPopDismissListener != null)
					mOnPopDismissListener.OnDismiss(isChanged || userAdapter.isListChanged() == true);
			}
		});
        init();
	}
	/**
	 * Animates a channel snapshot from startLocation to endLocation over 300 ms inside a temporary
	 * full-screen layer on the activity's decor view, then tears the layer down and settles both
	 * adapters; clickGridView is the grid the tap came from, and a DragGrid there means the
	 * channel is leaving the subscribed grid.
	 */
	private void MoveAnim(final View moveView, int[] startLocation,int[] endLocation, final ChannelEntity moveChannel, final GridView clickGridView) {
		HomePageFragment.pendingLoad=true;
		int[] initLocation = new int[2];
		//获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		//得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		//创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]); 
		// TranslateAnimation reads the four values as x and y deltas from the snapshot's laid-out
		// position, so the window coordinates are used directly as offsets.
		moveAnimation.setDuration(300L);//动画时间
		//动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// The snapshot and then its container come off the decor view, undoing
				// getMoveViewGroup and getMoveView.
				moveViewGroup.removeView(mMoveView);
				((ViewGroup) moveViewGroup.getParent()).removeView(moveViewGroup);
				
				// Finds the group whose cate_id equals the moved channel's cate_id; if none
				// matches, current keeps its previous value.
				for(int i = 0; i < otherChannelList.size(); i++) {
					if(otherChannelList.get(i).getCate_id().equals(moveChannel.getCate_id())) {
						current = i;
						break;
					}
				}
				
				// Editing was switched off on the receiving adapter when the tap added the
				// channel, so it is switched back on here and remove() is called on the source
				// adapter; a move out of a group swaps the two roles.
				if(clickGridView instanceof DragGrid) {
					((ChannelOtherView)otherChannel.getChildAt(current)).otherAdapter.setEditing(true);
					((ChannelOtherView)otherChannel.getChildAt(current)).otherAdapter.notifyDataSetChanged();
					userAdapter.remove();
				} else {
					userAdapter.setEditing(true);
					userAdapter.notifyDataSetChanged();
					((ChannelOtherView)otherChannel.getChildAt(current)).otherAdapter.remove();
				}
				isMove = false;
			}
		});
	}
	
	/**
	 * 将移动的view放入容器并定位到初始坐标
	 * @param moveGroup
	 * @param view
	 * @param initLocation
	 * @return
	 */
	private View getMoveView(ViewGroup moveGroup, View view, int[] initLocation) {
		
		// LinearLayout margins place the view at initLocation; for example (120, 640) puts it 120
		// px from the left and 640 px from the top of the full-screen layer.
		int leftMargin = initLocation[0];
		int topMargin = initLocation[1];
	
		moveGroup.addView(view);
		LinearLayout.LayoutParams moveParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		moveParams.leftMargin = leftMargin;
		moveParams.topMargin = topMargin;
		view.setLayoutParams(moveParams);
		return view;
	}
    
	/**
	 * 在窗口根布局上添加一个全屏的动画容器
	 * @return
	 */
	private ViewGroup getMoveViewGroup() {

		// mContext must be an Activity or this cast throws ClassCastException; the layer is added
		// to that activity window's decor view and filled to its size.
		ViewGroup moveViewGroup = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(mContext);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}
    /**
     * 获取传递过来的View的图片副本
     * @param v
     */
	
    private ImageView getView(View v) {
    	// Any earlier cache is discarded first so the snapshot shows the view as it is now, and
    	// the bitmap is built from the cache before caching is switched off again.
    	v.destroyDrawingCache();
    	v.setDrawingCacheEnabled(true);
    	Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
    	v.setDrawingCacheEnabled(false);
    	ImageView iv = new ImageView(mContext);
    	iv.setImageBitmap(bitmap);
		return iv;
	} 

    /**
     * 初始数据
     */
    @SuppressWarnings("unchecked")
    private void init() {
    	 // Subscribed and other groups come from ChannelDao; only when no subscribed list is
    	 // stored is the store first seeded from the cached system info file.
    	 userRssChannelEntity  = ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).getSubscribedChannels();
         if (ObjTool.isNotNull(userRssChannelEntity) && ObjTool.isNotNull(userRssChannelEntity.getLists())) {
        	 otherChannelList = ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).getChannelGroups();
         } else {
        	 // 检查推荐的频道
			 String systemInfo = FileTool.readFile(AppConfig.CACHE_DIR + "sys");
			 if (ObjTool.isNotNull(systemInfo)) {
				 Gson gson = new Gson();
				 SingleResult<SystemInfoNew> singleResult = gson.fromJson(systemInfo, new TypeToken<SingleResult<SystemInfoNew>>(){}.getType());
				 if (ObjTool.isNotNull(singleResult.getData()) && ObjTool.isNotNull(singleResult.getData().getRss()) && ObjTool.isNotNull(singleResult.getData().getRss().getLists())) {
					 RssInfo.RssChannelEntity userChannel = new RssInfo.RssChannelEntity();
					 userChannel.setCate_id("0");
					 userChannel.setName("已订阅");
					 for (RssInfo.RssChannelEntity rssChannel : singleResult.getData().getRss().getLists()) {// 循环一级频道
						 // 推荐的以及默认已订阅的频道
						 for (int i = 0; i < rssChannel.getLists().size(); i++) {
							// Matching channels move to the subscribed group and are removed in
							// place, and i-- stops the next one from being skipped; for [A fixed,
							// B, C default], A moves, i returns to 0 on B, B stays, C moves,
							// leaving the group [B] and subscribed [A, C].
							if("1".equals(rssChannel.getLists().get(i).getFixed()) || "1".equals(rssChannel.getLists().get(i).getIsdefault())) {
								userChannel.getLists().add(rssChannel.getLists().get(i));
								rssChannel.getLists().remove(i);
								i--;
							}
						 }
					 }
					 
					 // The store is cleared before seeding, then written with the subscribed group
					 // under 1 and each remaining group under 0, the same layout saveChannel
					 // writes.
					 ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).clear();
					 ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).save(userChannel, 1);
					 
					 for (RssInfo.RssChannelEntity rssChannel : singleResult.getData().getRss().getLists()) {
						 ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).save(rssChannel, 0);
					 }
				}
			 }
			 
			 // Both lists are read back from ChannelDao, so the popup shows what is stored rather
			 // than the parsed objects.
			 userRssChannelEntity = ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).getSubscribedChannels();
         	otherChannelList = ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).getChannelGroups();
         }
         
         // Counts the fixed channels, which the subscribed grid's click handler refuses to remove.
         for(ChannelEntity rssChannel: userRssChannelEntity.getLists()) { 
 			if ("1".equals(rssChannel.getFixed()))
 				DEFULT_NUM++;
 		}
         
         userAdapter = new ChannelAdapter(mContext, userRssChannelEntity.getLists());
         userGridView.setAdapter(userAdapter);
         
         // 补充本地缺少的一级频道
		 String systemInfo = FileTool.readFile(AppConfig.CACHE_DIR + "sys");
		 // Groups listed in the system info but absent locally, compared by cate_id, are appended
		 // with only id and name set.
		 List<RssInfo.RssChannelEntity> addList = null;
		 if (ObjTool.isNotNull(systemInfo)) {
			 Gson gson = new Gson();
			 SingleResult<SystemInfoNew> singleResult = gson.fromJson(systemInfo, new TypeToken<SingleResult<SystemInfoNew>>(){}.getType());
			 if (ObjTool.isNotNull(singleResult.getData()) && ObjTool.isNotNull(singleResult.getData().getRss()) && ObjTool.isNotNull(singleResult.getData().getRss().getLists())) {
				 addList = new ArrayList<RssInfo.RssChannelEntity>();
				 for (RssInfo.RssChannelEntity rssChannel : singleResult.getData().getRss().getLists()) {// 循环一级频道
					 boolean flag = false;
					 for (RssInfo.RssChannelEntity entity : otherChannelList) {
						 if (rssChannel.getCate_id().equals(entity.getCate_id())) {
							 flag = true;
							 break;
						 }
					 }
					 if (!flag) {
						 RssInfo.RssChannelEntity add = new RssInfo.RssChannelEntity();
						 add.setCate_id(rssChannel.getCate_id());
						 add.setName(rssChannel.getName());
						 addList.add(add);
					 }
				 }
			}
		 }
		 if (ObjTool.isNotNull(addList)) {
			 otherChannelList.addAll(addList);
			 // Sorting uses RssChannelEntity's natural order and must finish before the views are
			 // built, so otherChannel's child order matches otherChannelList.
			 Collections.sort(otherChannelList);
		 }
         for(RssInfo.RssChannelEntity rssChannel: otherChannelList) { 
        	ChannelOtherView channelView = new ChannelOtherView(mContext);
        	LogUtils.e("频道: " + rssChannel.getName());
 			channelView.initData(rssChannel.getLists(), rssChannel.getName());
             // Each group view gets its own handler capturing channelView, so the removal and the
             // animation refer to that group.
             channelView.otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						isChanged = true;
						final ImageView dragImage = getView(view);
						if (dragImage == null || isMove) {
							return;
						}
						isMove = true;
						final TextView itemTitle = (TextView) view.findViewById(R.id.text_item);
						int[] startLocation = new int[2];
						itemTitle.getLocationInWindow(startLocation);
						
						// The channel joins the subscribed grid at once with editing off, and the
						// end point is read 50 ms later, after the grid has had a chance to lay
						// out the new cell.
						final ChannelEntity channel = ((ChannelOtherAdapter) parent.getAdapter()).getChannelItem(position);// 获取点击的item频道  
						userAdapter.setEditing(false);
						userAdapter.addChannel(channel);
						
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									int[] endLocation = new int[2];
									// The new channel is taken to be the last visible cell; if
									// that child is missing, getChildAt returns null and the catch
									// below undoes the add.
									userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);

									MoveAnim(dragImage, startLocation, endLocation, channel,channelView.otherGridView);
									channelView.otherAdapter.removeItem(position);
								} catch (Exception localException) {
									// Any failure here is printed, no animation runs for this tap,
									// and the channel added to the user grid is taken out again.
									localException.printStackTrace();
									userAdapter.removeItem(userAdapter.getCount() - 1);
									userAdapter.remove();
									userAdapter.setEditing(true);
									userAdapter.notifyDataSetChanged();
									isMove = false;
								}
							}
						},50L);
					}
				});
        	// Views are added in otherChannelList order, which is what lets the index current
        	// address both.
        	otherChannel.addView(channelView);
         }
    }
	/**
     * 保存频道到本地
     */
	private void saveChannel() {
		// Clears the whole store and rewrites it: the subscribed group in the adapter's current
		// order under 1, then every other group under 0.
		ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).clear();
		
		userRssChannelEntity.setLists(userAdapter.getChannelList());
		ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).save(userRssChannelEntity, 1);
		
		 for(RssInfo.RssChannelEntity rssChannel: otherChannelList) { 
			 ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).save(rssChannel, 0);
		 }
	}
	
	/**
	 * 设置关闭监听
	 * @param onPopDismissListener
	 */
	public void setOnDismissListener(OnPopDismissListener onPopDismissListener)  {
		this.mOnPopDismissListener = onPopDismissListener;
	}
	
	/**
	 * Receives true when either the tap flag or the adapter's own change flag was set at dismiss
	 * time.
	 */
	public interface OnPopDismissListener {
		public void OnDismiss(boolean isChanged);
	}

	@Override
	public void onClick(View v) {
		// Any id other than close_btn is ignored.
		switch (v.getId()) {
		case R.id.close_btn:
			this.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		if(isMove) {
			return;
		}
		// Only the subscribed grid is handled here; group grids get their own listeners in init().
		switch (parent.getId()) {
		case R.id.userGridView:
			// 固定频道不能取消订阅
			if(userRssChannelEntity.getLists().get(position).getFixed().equals("1")) {
				return;
			}
			isChanged = true;
			isMove = true;
			final ImageView moveImageView = getView(view);
			if (moveImageView != null){
				TextView newTextView = (TextView) view.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				final ChannelEntity channel = ((ChannelAdapter)parent.getAdapter()).getChannelItem(position);//获取点击的频道内容
				// The channel goes back to the group whose cate_id equals its own, and the
				// position returned by addItem locates the cell used as the animation's end point.
				for(int i = 0; i < otherChannelList.size(); i++) {
					if(otherChannelList.get(i).getCate_id().equals(channel.getCate_id())) {
						current = i;
						((ChannelOtherView)otherChannel.getChildAt(current)).otherAdapter.setEditing(false);
						final int otherPosition = ((ChannelOtherView)otherChannel.getChildAt(current)).otherAdapter.addItem(channel);
						// Delayed 50 ms like the other direction; on any exception the animation
						// is skipped and isMove is cleared so later taps work.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									int[] endLocation = new int[2];
									//获取终点的坐标
									((ChannelOtherView)otherChannel.getChildAt(current)).otherGridView.getChildAt(otherPosition).getLocationInWindow(endLocation);
									MoveAnim(moveImageView, startLocation , endLocation, channel,userGridView);
									userAdapter.removeItem(position);
								} catch (Exception localException) {
									localException.printStackTrace();
									isMove = false;
								}
							}
						}, 50L);
						break;
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Android 7.0及以上按锚点下方的可见高度设置弹窗高度
	 * @param anchor
	 */
	@Override
	public void showAsDropDown(View anchor) {
		// From Android 7.0 (API 24) the height is the screen height minus the anchor's visible
		// bottom, for example 1920 - 300 = 1620 px; older versions keep the full-height setting
		// from the constructor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
			setHeight(height);
		}
		super.showAsDropDown(anchor);
	}
}
