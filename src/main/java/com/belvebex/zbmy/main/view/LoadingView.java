/*
 * Frame layout that shows a loading background chosen by region. Only the two-argument
 * constructor, the one used when the view is inflated from XML, inflates the layout and sets the
 * image; the other two leave the frame empty.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.zizhou.R;

public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.widget_loading_view, this,
                true);

        ImageView img = (ImageView) view.findViewById(R.id.def_gb_image);
        // regionId 2 to 7 each select one drawable. Any other value keeps the image the layout
        // defines.
        switch (CustomApplication.regionId) {
            case 2:
                img.setImageResource(R.drawable.video_hc_bg_zizhou);
                break;
            case 3:
                img.setImageResource(R.drawable.video_hc_bg_pingwu);
                break;
            case 4:
                img.setImageResource(R.drawable.video_hc_bg_beichuan);
                break;
            case 5:
                img.setImageResource(R.drawable.video_hc_bg_zitong);
                break;
            case 6:
                img.setImageResource(R.drawable.video_hc_bg_yanting);
                break;
            case 7:
                img.setImageResource(R.drawable.video_hc_bg_rt);
                break;
        }

    }

}
