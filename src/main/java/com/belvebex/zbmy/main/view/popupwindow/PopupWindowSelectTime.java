/*
 * Shows a square popup listing the items of the shared static CustomApplication.timingList through
 * TimingListAdapter. Selection is kept as a flag on each list item, so it lasts after this popup
 * closes and is read again by the next instance. Tapping an item clears every flag, marks the
 * tapped one and reports its position. The switch button starts selected when any item is flagged.
 * Tapping it in that state dismisses the popup, clears all flags and reports -1.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvebex.zbmy.main.adapter.TimingListAdapter;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;
import com.ocean.util.PhoneUtil;

public class PopupWindowSelectTime extends PopupWindow {

	private Activity context;
	private View mPaneView;
	private Button but_switch = null;
	private PopupListLintener popListListener = null;
	private ListView select_time;
	private TimingListAdapter timingListAdapte;

	public interface PopupListLintener {
		public void selectItem(int item);
	}

	public PopupWindowSelectTime(Activity context,
			PopupListLintener popListListener) {
		super(context);
		this.context = context;
		this.popListListener = popListListener;
		init();
	}

	private void init() {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPaneView = inflater.inflate(R.layout.popup_select_time_list, null);
		but_switch = (Button) mPaneView.findViewById(R.id.but_switch);
		select_time = (ListView) mPaneView.findViewById(R.id.select_time);

		but_switch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a button that is already selected reacts; a tap on an unselected button
				// does nothing.
				if (but_switch.isSelected()) {
					dismiss();
					for (int i = 0; i < CustomApplication.timingList.size(); i++) {
						CustomApplication.timingList.get(i).setSelect(false);
						popListListener.selectItem(-1);
					}
				}
			}
		});

		this.setContentView(mPaneView);
		// The side is 80% of the screen width, used for both width and height. Multiplying before
		// dividing keeps precision: a width of 1085 gives 8680/10 = 868, where dividing first
		// would give 864.
		this.setWidth(PhoneUtil.getDMWidth(context) * 8 / 10);
		this.setHeight(PhoneUtil.getDMWidth(context) * 8 / 10);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogUtils.e(event.getRawX() + ":" + event.getRawY());
					break;
				}
				return false;
			}
		});

		// Stops at the first flagged item, since one is enough to show the button as selected.
		for (int j = 0; j < CustomApplication.timingList.size(); j++) {
			if (CustomApplication.timingList.get(j).isSelect()) {
				but_switch.setSelected(true);
				break;
			}
		}

		// The adapter gets the same shared list, so the flags it draws are the ones the handlers
		// change.
		timingListAdapte = new TimingListAdapter(CustomApplication.timingList,
				context);
		select_time.setAdapter(timingListAdapte);
		select_time.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dismiss();
				// After clearing all flags and setting one, exactly one item is selected. position
				// is used as an index into timingList, so the list must keep the order the adapter
				// shows.
				for (int i = 0; i < CustomApplication.timingList.size(); i++) {
					CustomApplication.timingList.get(i).setSelect(false);
				}
				CustomApplication.timingList.get(position).setSelect(true);
				popListListener.selectItem(position);
			}
		});

	}
}
