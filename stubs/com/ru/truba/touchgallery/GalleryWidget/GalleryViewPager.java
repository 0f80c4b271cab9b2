/* Small working replacement of the TouchGallery library (ru.truba.touchgallery, kept in this app
 * under com.ru.truba.touchgallery), written from this app's callers: a ViewPager of zoomable
 * pictures that leaves the drag to the current picture while it is zoomed in. */
package com.ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ru.truba.touchgallery.TouchView.TouchImageView;

public class GalleryViewPager extends ViewPager {
    /** the page shown now, set by the adapter */
    View mCurrentView;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        TouchImageView image = mCurrentView == null ? null
                : (TouchImageView) mCurrentView.findViewWithTag(UrlPagerAdapter.IMAGE_TAG);
        if (image != null && image.isZoomed()) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
