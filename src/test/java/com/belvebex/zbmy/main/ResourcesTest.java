package com.belvebex.zbmy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import com.belvebex.zbmy.main.view.NoScrollViewPager;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appResourcesLoadUnderEveryRPackage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.belvebex.zbmy.zizhou", app.getPackageName());
        assertEquals("资州新闻", app.getString(com.jalrirex.protollib.R.string.app_name));
        assertEquals(R.drawable.ic_launcher, io.vov.vitamio.R.drawable.ic_launcher);
        assertEquals("直播", app.getString(R.string.VideoZBActivity));
    }

    @Test
    public void tabPagerIgnoresSwipes() {
        NoScrollViewPager pager = new NoScrollViewPager(RuntimeEnvironment.getApplication());
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
    }
}
