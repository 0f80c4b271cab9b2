/*
 * Runs a gallery that advances itself every two seconds and shows a "current/total" page count
 * with the selected item's title. A Handler message drives the loop: goSwitchGallery replaces any
 * pending message with one delayed by 2000 ms, handleMessage calls doSwitch, and doSwitch moves
 * the selection forward by one and schedules the next message. Touching the gallery stops the loop
 * on down and restarts it on up or cancel. With a single item, move events are consumed so the
 * gallery cannot be dragged. setData must run before goSwitchGallery or the touch handling,
 * because both read the stored list.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.adapter.GalleryAdapter;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;

/**
 * 图片展示控件，自动轮询滚动
 */
public class AutoSwitchGallery extends BaseFrameLayout{

	GalleryAdapter adapter;
	TopGallery topGallery;
	ArrayList<ContentStruct>  topGalleryList;
	private LinearLayout lytopNews;
	private TextView topItemTitle;
	int currentSelectedIndex;

	//栏目名
	ArrayList<CategoryStruct> menuList;
	
	private Drawable dSelected,dUnselected;
	
	/**
	 * Message code that marks a pending auto-advance; removeMessages uses it to cancel only these
	 * messages.
	 */
	final int H_WHAT_SWITCH_GALLERY = 0X21;
	private boolean isBanSliding;   //导航图片只有一张时，是否禁止在SCROLL
	
	public AutoSwitchGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public AutoSwitchGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public AutoSwitchGallery(Context context) {
		super(context);
		init(context);
	}
	
	private TextView tvCurrPageNum;
	private TextView tvTotalPageNum;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view, so
	 * doSwitch runs on that thread.
	 */
	private Handler galleryHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case H_WHAT_SWITCH_GALLERY:
				doSwitch();
				break;
			default:
				break;
			}
		}
		
	};
	
	private void doSwitch(){
	 	if(ObjTool.isNotNull(topGalleryList)){
			// Starts from the gallery's own selected position rather than the stored wrapped
			// index, so the raw position keeps growing; the selection listener wraps it back for
			// display.
			currentSelectedIndex = topGallery.getSelectedItemPosition();
			currentSelectedIndex++;
			topGallery.setSelection(currentSelectedIndex);
			// Reschedules here, so each switch queues the next one and the loop continues until
			// stopSwitchGallery removes the message.
			goSwitchGallery();
		}
	}
	
	private void fillGallery() {
		adapter = new GalleryAdapter(topGalleryList, context);
		topGallery.setAdapter(adapter);
		// Starts the timer before the listeners are set; the first advance arrives 2000 ms later.
		goSwitchGallery();
		topGallery.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean bRt = false;
				switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        	stopSwitchGallery();
		        	System.out.println("MotionEvent.ACTION_DOWN");
		            break;
		        case MotionEvent.ACTION_MOVE:
		        	// Returning true consumes the move so the gallery does not scroll;
		        	// isBanSliding is true only when setData saw exactly one item.
		        	bRt = isBanSliding;
		            break;
		        case MotionEvent.ACTION_UP:
		        	System.out.println("++++++MotionEvent.ACTION_UP");
		        	// Lifting the finger restarts the two-second countdown from now, not from the
		        	// earlier schedule.
		        	goSwitchGallery();
		            break;
		        case MotionEvent.ACTION_CANCEL:
		        	goSwitchGallery();
		            System.out.println("++++++MotionEvent.ACTION_CANCEL");
		        default:
		            break;
		        }
				return bRt;
			}
		});
		lytopNews.setVisibility(View.VISIBLE);
		tvCurrPageNum.setText("1");
		// The total is shown as "/" plus the size, e.g. "/5"; together with the current number it
		// reads "1/5".
		tvTotalPageNum.setText("/"+topGalleryList.size());
		topGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				int pos = arg2%topGalleryList.size();
				currentSelectedIndex = pos;
				// The display is one-based: raw position 7 with 5 items wraps to 2 and shows "3".
				tvCurrPageNum.setText((currentSelectedIndex + 1) + "");
				topItemTitle.setText(topGalleryList.get(pos).getTitle());
				Runtime.getRuntime().gc();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		topGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				ContentNavigator.open(context, topGalleryList.get(pos%topGalleryList.size()),mLabel,wCat,true,(pos%topGalleryList.size())+"");
			}
		});
	}

	private void init(Context context){
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.widget_auto_gallery, this);
		topGallery = (TopGallery) view.findViewById(R.id.top_gallery);
		topGallery.setLayoutParams(new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(context),PhoneUtil.getDMWidth(context)*310/640));//图片适配
		lytopNews = (LinearLayout) view.findViewById(R.id.ly_desc_ll);
		topItemTitle = (TextView) view.findViewById(R.id.desc_titl_tv);
		tvCurrPageNum = (TextView) view.findViewById(R.id.desc_num_currpage);
		tvTotalPageNum = (TextView) view.findViewById(R.id.desc_num_total);
	}
	
	public void goSwitchGallery(){
		// With zero or one item no message is posted, so a single image never advances; pending
		// messages are removed only inside this branch.
		if(topGalleryList.size() > 1){
			// Removing first keeps at most one advance pending, so repeated calls from touch
			// events do not stack timers.
			stopSwitchGallery();
			galleryHandler.sendMessageDelayed(galleryHandler.obtainMessage(H_WHAT_SWITCH_GALLERY), 2000);
		}
	}
	
	public void setData(ArrayList<ContentStruct> topGalleryList,String mLabel,String wCat) {
		this.mLabel  = mLabel;
		this.wCat = wCat;
		if(ObjTool.isNotNull(topGalleryList)){
			setVisibility(View.VISIBLE);
			this.topGalleryList = topGalleryList;
			if(topGalleryList.size() == 1){
				isBanSliding = true;
			}else{
				isBanSliding = false;
			}
			fillGallery();
		}else{
			this.topGalleryList = null;
			setVisibility(View.GONE);
			topGallery.setAdapter(null);
		}
	}
	

	public void stopSwitchGallery(){
		// Cancels only pending auto-advance messages; the loop stays stopped until goSwitchGallery
		// is called again.
		galleryHandler.removeMessages(H_WHAT_SWITCH_GALLERY);
	}
}
