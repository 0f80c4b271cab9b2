/*
 * Lets the user pick one of five text sizes from the rows inflated from view_textsize_setting.
 * Each row's TextView and ImageView share an index from 0 to 4, and the chosen row is shown by
 * disabling both of its views. Clicking a row saves its index to TextSizePrefs and then notifies
 * the listener. The static arrays map that same index to dimension resources for headings, body
 * and descriptions.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.util.prefs.TextSizePrefs;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;

public class TextSizeSettingView extends LinearLayout implements View.OnClickListener {

	ArrayList<TextView> tv_list = new ArrayList<TextView>();
	ArrayList<ImageView> iv_list = new ArrayList<ImageView>();

	/**
	 * Indexed by the saved text size index, so each array's five entries match the five rows; for
	 * example, index 2 gives dp24 headings and dp20 body text.
	 */
	public static  int[] h1TextSize = { R.dimen.dp20, R.dimen.dp22, R.dimen.dp24, R.dimen.dp26, R.dimen.dp28 };
    public static  int[] bodyTextSize = { R.dimen.dp16, R.dimen.dp18, R.dimen.dp20, R.dimen.dp22, R.dimen.dp24 };
    public static  int[] desTextSize = { R.dimen.dp16, R.dimen.dp18, R.dimen.dp20, R.dimen.dp22, R.dimen.dp24 };

	public TextSizeSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.view_textsize_setting, this);
		initView();
	}

	private void initView() {
		tv_list.add((TextView) findViewById(R.id.tv0));
		tv_list.add((TextView) findViewById(R.id.tv1));
		tv_list.add((TextView) findViewById(R.id.tv2));
		tv_list.add((TextView) findViewById(R.id.tv3));
		tv_list.add((TextView) findViewById(R.id.tv4));

		iv_list.add((ImageView) findViewById(R.id.btn0));
		iv_list.add((ImageView) findViewById(R.id.btn1));
		iv_list.add((ImageView) findViewById(R.id.btn2));
		iv_list.add((ImageView) findViewById(R.id.btn3));
		iv_list.add((ImageView) findViewById(R.id.btn4));

		findViewById(R.id.layout0).setOnClickListener(this);
		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		findViewById(R.id.layout3).setOnClickListener(this);
		findViewById(R.id.layout4).setOnClickListener(this);

		// The stored index must lie between 0 and 4, or get throws IndexOutOfBoundsException.
		int pos = TextSizePrefs.getTextSizeIndex();
		tv_list.get(pos).setEnabled(false);
		iv_list.get(pos).setEnabled(false);
	}

	/**
	 * Disables only the chosen row and re-enables the rest, so exactly one row is marked. The
	 * index is persisted before the listener runs, so it is already saved when onTextSizeChanged
	 * is called.
	 */
	private void updataAndSave(int position) {
		for (int i = 0; i < iv_list.size(); i++) {
			if (i == position) {
				iv_list.get(i).setEnabled(false);
				tv_list.get(i).setEnabled(false);
			} else {
				iv_list.get(i).setEnabled(true);
				tv_list.get(i).setEnabled(true);
			}
		}
		TextSizePrefs.saveTextSizeIndex(position);
		if (listener != null) {
			listener.onTextSizeChanged();
		}
	}



	/**
	 * Maps each row container to its index; clicks from any other id fall through the switch and
	 * change nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout0:
			updataAndSave(0);
			break;
		case R.id.layout1:
			updataAndSave(1);
			break;
		case R.id.layout2:
			updataAndSave(2);
			break;
		case R.id.layout3:
			updataAndSave(3);
			break;
		case R.id.layout4:
			updataAndSave(4);
			break;
		}

	}

	TextSizeChangeListener listener;

	public void setTextSizeChangeListener(TextSizeChangeListener listener) {
		this.listener = listener;
	}

	public interface TextSizeChangeListener {
		public void onTextSizeChanged();
	}
}
