/*
 * Builds a small wrap-content popup from the view_web_popu layout, and its refresh and share
 * labels both report taps to the one listener the caller passes in, so that listener has to tell
 * them apart by view id.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.zizhou.R;

/**
 * @Description: web页面pop
 */
public class PopuWindowWeb extends PopupWindow {

    public PopuWindowWeb (Context context, View.OnClickListener clickListener) {
        super();
        View contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_web_popu, null);

        TextView tv_refresh = (TextView) contentView.findViewById(R.id.tv_refresh);
        TextView tv_share = (TextView) contentView.findViewById(R.id.tv_share);
        tv_refresh.setOnClickListener(clickListener);
        tv_share.setOnClickListener(clickListener);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The ARGB value is fully transparent, so nothing is drawn around the inflated layout.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }



}
