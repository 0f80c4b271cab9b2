/*
 * Shows a full-screen message popup with a title, an optional content line, one button and a close
 * image (fork). The touch interceptor saves the raw screen position of every press in x and y.
 * Both click handlers dismiss the popup and then pass that position to the PopupWindowListener:
 * fork calls forkListener, and the button calls leftButListener with null as the third argument.
 * Text comes from the five-argument constructor or from either initData overload. Both need init
 * to have found the views first.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

public class PopupWindowOneButton extends PopupWindow {

	private Activity context;
	private View mPaneView;
	private ImageView fork = null;
	private TextView title = null;
	private TextView content = null;
	private Button botton_ok = null;
	private PopupWindowListener listener = null;
	/**
	 * Raw screen coordinates of the latest ACTION_DOWN; 0 until the first press and overwritten by
	 * every new one.
	 */
	private float x;
	private float y;

	public PopupWindowOneButton(Activity context, PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
	}

	/**
	 * 初始化设置背景、内容
	 * 
	 */
	public PopupWindowOneButton(Activity context, String titleText, String contentText, String buttonText, PopupWindowListener listener) {
		// init must come before the setText calls because it assigns title, content and botton_ok.
		// Unlike initData, this path never hides the content view.
		super(context);
		this.context = context;
		this.listener = listener;
		init();
		title.setText(titleText);
		content.setText(contentText);
		botton_ok.setText(buttonText);
	}

	private void init() {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPaneView = inflater.inflate(R.layout.popup_one_button, null);
		fork = (ImageView) mPaneView.findViewById(R.id.fork);
		// The title id comes from the player library's R class, and findViewById must find it
		// inside popup_one_button, or title is null.
		title = (TextView) mPaneView.findViewById(com.dou361.ijkplayer.R.id.title);
		content = (TextView) mPaneView.findViewById(R.id.content);
		botton_ok = (Button) mPaneView.findViewById(R.id.botton_ok);

		fork.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				listener.forkListener(x, y);
			}
		});
		
		botton_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  dismiss();
					// leftButListener gets the saved press position and a null third argument.
					listener.leftButListener(x, y , null );
			}
		});

		// 设置Popup的View
		this.setContentView(mPaneView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		// Not focusable, so key events such as Back go to the activity window instead of this
		// popup.
		this.setFocusable(false);

		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));

		this.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogUtils.e(event.getRawX() + ":" + event.getRawY());
					// ACTION_DOWN comes before the click fires, so the handlers report where the
					// tap began.
					x = event.getRawX();
					y = event.getRawY();
					break;
				}
				// Returning false lets the press go on to fork and botton_ok as a normal click.
				return false;
			}
		});
	}
	
	
	public void initData(Spanned titleText, String contentText, String buttonText ) {
		// The Spanned overload keeps any styling on the title text.
		title.setText(titleText);
		// When ObjTool.isNotNull rejects contentText, the view is hidden. A later call with text
		// sets the text and makes the view visible again.
		if (ObjTool.isNotNull(contentText)) {
			content.setText(contentText);
			content.setVisibility(View.VISIBLE);
		}else {
			content.setVisibility(View.GONE);
		}

		botton_ok.setText(buttonText);
	}
	
	/**
	 * Same as the Spanned overload, but the title is plain text; content that ObjTool.isNotNull
	 * rejects is hidden here as well.
	 */
	public void initData(String titleText, String contentText, String buttonText ) {
		title.setText(titleText);
		if (ObjTool.isNotNull(contentText)) {
			content.setText(contentText);
			content.setVisibility(View.VISIBLE);
		}else {
			content.setVisibility(View.GONE);
		}
		
		botton_ok.setText(buttonText);
	}

}
