/*
 * Wraps an AnnounceView in a full-screen, focusable popup over a translucent black backdrop. The
 * caller's items are handed to the view's fillPane at construction, and the view's finish callback
 * closes the popup, so the view itself decides when the announcement goes away.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.view.AnnounceView;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;

public class PopupWindowAnnouncemnet extends PopupWindow {

    private Activity context;
    private View mPaneView;

    AnnounceView cView;

    public PopupWindowAnnouncemnet(Activity context, ArrayList<ContentStruct> items){
        super(context);
        this.context = context;
        mPaneView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_announment, null);
        cView = (AnnounceView) mPaneView.findViewById(R.id.announceView);
        // The anonymous listener holds a reference to this popup, so onChannelClick dismisses the
        // very window that owns the view.
        cView.setFinishClickListener(new AnnounceView.OnFinishListener() {
            @Override
            public void onChannelClick() {
                PopupWindowAnnouncemnet.this.dismiss();
            }
        });
        cView.fillPane(items);

        setContentView(mPaneView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
