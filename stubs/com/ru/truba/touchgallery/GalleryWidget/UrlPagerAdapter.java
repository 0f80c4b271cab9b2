/* Small working replacement of the TouchGallery library (ru.truba.touchgallery, kept in this app
 * under com.ru.truba.touchgallery), written from this app's callers: the pages of a gallery over
 * picture addresses; each page loads its picture and shows it in a TouchImageView. */
package com.ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ru.truba.touchgallery.TouchView.TouchImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class UrlPagerAdapter extends BasePagerAdapter {
    static final String IMAGE_TAG = "touch_image";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UrlPagerAdapter(Context context, List<String> resources) {
        super(context, resources);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(mContext);
        final TouchImageView image = new TouchImageView(mContext);
        image.setTag(IMAGE_TAG);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ProgressBar progress = new ProgressBar(mContext);
        page.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.addView(page, 0);
        load(mResources.get(position), image, progress);
        return page;
    }

    private void load(final String url, final TouchImageView image, final ProgressBar progress) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    InputStream in = connection.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // the page stays empty
                }
                final Bitmap loaded = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        if (loaded != null) {
                            image.setImageBitmap(loaded);
                        }
                    }
                });
            }
        }, "gallery-image").start();
    }
}
