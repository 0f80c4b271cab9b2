/*
 * Bottom-anchored panel wrapping a TextSizeSettingView, which reports size changes straight to the
 * listener passed in; the popup itself only hosts the view and dismisses.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belvebex.zbmy.main.view.TextSizeSettingView;
import com.belvebex.zbmy.main.view.TextSizeSettingView.TextSizeChangeListener;
import com.belvebex.zbmy.zizhou.R;

public class PopupWindowSetTextSize extends PopupWindow {
    private Activity context;
    private View mPaneView;
    private TextSizeChangeListener listener;
    private TextSizeSettingView textSizeSettingView;
    public PopupWindowSetTextSize(Activity context, TextSizeChangeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        init();
    }
    private void init(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPaneView = inflater.inflate(R.layout.pop_windows_set_text_size, null);
        textSizeSettingView = (TextSizeSettingView)mPaneView.findViewById(R.id.tssv);
        // A null listener is skipped, leaving the setting view without a change callback.
        if (listener!=null){
            textSizeSettingView.setTextSizeChangeListener(listener);
        }
        setContentView(mPaneView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Black at alpha 0xb0 (176 of 255) dims the screen around the panel.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        mPaneView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // performClick runs on every touch event, not only the release, before the dismiss
                // check.
                v.performClick();
                int height = mPaneView.findViewById(R.id.text_layout).getTop();//弹出内容区域的顶部位置
                int top = (int) event.getY();
                // A release above text_layout's top closes the panel: with that top at 600 px, a
                // lift at y=250 dismisses and one at y=700 does not.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (top < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }
}
