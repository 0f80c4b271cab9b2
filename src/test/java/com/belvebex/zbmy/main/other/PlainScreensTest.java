package com.belvebex.zbmy.main.other;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.belvebex.zbmy.main.activity.BaseTabActivity;
import com.belvebex.zbmy.main.activity.OtherActivity;
import com.belvebex.zbmy.main.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that show no data of their own open from an intent. */
@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    @Test
    public void screensWithoutDataOpen() {
        for (Class<? extends Activity> screen : java.util.Arrays.<Class<? extends Activity>>asList(
                HomeActivity.class, OtherActivity.class, BaseTabActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertFalse(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
