/*
 * Shows a full-screen, focusable popup over a translucent black backdrop whose image view plays a
 * frame animation from the popup_animation layout. The constructor does all the work through
 * init(), so the animation is already running at construction, before the popup is ever shown.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belvebex.zbmy.zizhou.R;

public class PopupWindowAnimation extends PopupWindow {

    private Activity context;
    private View mPaneView;

    private ImageView fallImageView;
    private AnimationDrawable anim;


    public PopupWindowAnimation(Activity context){
        super(context);
        this.context = context;
        init();

    }

    private void init(){
        mPaneView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_animation, null);
        fallImageView = (ImageView) mPaneView.findViewById(R.id.fall_imageView);


        setContentView(mPaneView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // The cast assumes the layout gives fall_imageView an AnimationDrawable; any other
        // drawable type makes construction throw ClassCastException.
        anim = (AnimationDrawable)fallImageView.getDrawable();;
        anim.start();
    }
}
