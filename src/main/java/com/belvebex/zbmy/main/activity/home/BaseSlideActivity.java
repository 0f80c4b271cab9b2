/*
 * Sets up a sliding side menu for activities built on it: the title comes from the resource id
 * given to the constructor, and onCreate places menu_frame behind the content and tunes shadow,
 * offset, fade and touch mode.
 */
package com.belvebex.zbmy.main.activity.home;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.belvebex.zbmy.zizhou.R;

public class BaseSlideActivity extends SlidingFragmentActivity {
    private int titleResId;

    /**
     * Subclasses pass their title here from their own no-argument constructor, since the system
     * creates activities without arguments.
     */
    public BaseSlideActivity(int titleRes) {
        titleResId = titleRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(titleResId);
        setBehindContentView(R.layout.menu_frame);

        SlidingMenu slidingMenu = getSlidingMenu();
        slidingMenu.setShadowWidthRes(R.dimen.dp0);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        // dp110 of the content stays visible while the menu is open.
        slidingMenu.setBehindOffsetRes(R.dimen.dp110);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }
}
