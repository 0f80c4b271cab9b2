/*
 * Shows a full-screen popup with a title, a text field, two buttons and a close icon, and reports
 * which control was pressed to a PopupWindowListener. Both constructors run init, which inflates
 * the layout and binds the views. The first constructor also sets the title and button texts,
 * while initData sets them afterwards. A touch interceptor keeps the raw screen position of the
 * latest ACTION_DOWN, and each control passes that position to its listener method after closing
 * the popup.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;

public class PopupWindowEditor extends PopupWindow {
	private Activity context = null;
	private View mPaneView;
	private ImageView fork = null;
	private TextView title = null;
	private EditText content = null;
	private Button botton_ok = null;
	private Button botton_cancle = null;
	private PopupWindowListener listener = null;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN; they stay 0 until the first touch.
	 */
	private float downX ;
	private float downY ;
	public PopupWindowEditor(Activity context,Spanned txt,String okTxt,String cancleTxt,PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
		title.setText(txt);
		botton_ok.setText(okTxt);
		botton_cancle.setText(cancleTxt);
	}
	
	public PopupWindowEditor(Activity context,PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
	}
	
	/**
	 * Must run before the title or buttons are touched, because it assigns them; both constructors
	 * call it first.
	 */
	private void init(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        

		mPaneView = inflater.inflate(R.layout.popup_editor, null);//一定要在下面这行语句前出现，否则无实例化对象，无法赋值
		fork = (ImageView)mPaneView.findViewById(R.id.fork);
		title = (TextView)mPaneView.findViewById(com.dou361.ijkplayer.R.id.title);
		content = (EditText)mPaneView.findViewById(R.id.content);
		botton_ok = (Button)mPaneView.findViewById(R.id.botton_ok);
		botton_cancle = (Button)mPaneView.findViewById(R.id.botton_cancle);
		
		// The fork, cancel and ok controls each dismiss first, then call forkListener,
		// rightButListener and leftButListener respectively. Only the ok path passes the text,
		// trimmed, so "  hi " arrives as "hi".
		fork.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PopupWindowEditor.this.dismiss();
				listener.forkListener(downX, downY);
			}
		});
		
		botton_cancle.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				PopupWindowEditor.this.dismiss();
				listener.rightButListener(downX, downY);
			}
		});
		
		botton_ok.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				PopupWindowEditor.this.dismiss();
				listener.leftButListener(downX, downY,content.getText().toString().trim()); 
			}
		});
		
		content.setFocusable(true);

		// 设置弹出窗体的View
		this.setContentView(mPaneView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个半透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
		//获取软键盘
		InputMethodManager imm = (InputMethodManager) context. getSystemService(Context.INPUT_METHOD_SERVICE) ;
		//得到InputMethodManager的实例
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// Returning false lets every touch go on to the views, so the interceptor only records the
		// down position that the button callbacks pass on.
		setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogUtils.e(event.getRawX()+":"+event.getRawY()+"PopupWindowTvFm");
					downX = event.getRawX();
					downY = event.getRawY();
					break;

				default:
					break;
				}
				return false;
			}
		});
		
	}
	
	/**
	 * Replaces the title and button texts; with the two-argument constructor this is how they get
	 * set.
	 */
	public void initData(Spanned txt,String okTxt,String cancleTxt){
		title.setText(txt);
		botton_ok.setText(okTxt);
		botton_cancle.setText(cancleTxt);
	}



}
