/* Small working replacement of the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib),
 * written from this app's callers: a content view above a menu view ("behind"); the content
 * slides right to show the menu and back to show itself, by toggle()/showContent() or by a
 * horizontal swipe on the content. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {
    /** a swipe opens the menu only when it starts at the content's left margin */
    public static final int TOUCHMODE_MARGIN = 0;
    /** a swipe anywhere on the content opens the menu */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final List<View> ignoredViews = new ArrayList<View>();
    private final int touchSlop;
    private int behindWidth = -1;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private float fadeDegree;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean menuShowing;
    private float downX, downY;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind.setVisibility(INVISIBLE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    /** the width of the content left in sight while the menu shows */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        behindWidth = -1;
        requestLayout();
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        requestLayout();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /**
     * The library also has a third touch mode that turns the swipe off. This stub defines only two
     * modes, so any other value, that one included, acts as TOUCHMODE_MARGIN in canSwipe.
     */
    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    /** a touch that starts on one of these views is left to it (galleries that swipe themselves) */
    public void addIgnoredView(View view) {
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        slideTo(menuWidth());
    }

    public void showContent() {
        menuShowing = false;
        slideTo(0);
    }

    private int menuWidth() {
        int width = getWidth();
        if (behindWidth >= 0) {
            return behindWidth;
        }
        return Math.max(0, width - behindOffset);
    }

    private void slideTo(float x) {
        above.animate().cancel();
        // The slide here always takes 250 ms, while the library's own scroller works out its
        // duration from the distance and the fling speed.
        above.animate().translationX(x).setDuration(250).setUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                applyFade();
            }
        }).withEndAction(new Runnable() {
            @Override
            public void run() {
                applyFade();
                if (!menuShowing) {
                    behind.setVisibility(INVISIBLE);
                }
            }
        }).start();
    }

    private void applyFade() {
        int width = menuWidth();
        float open = width > 0 ? above.getTranslationX() / width : 1f;
        // This stub fades the menu by lowering its alpha, so it turns see-through (alpha 1 -
        // fadeDegree when closed, 1 when fully open). The library instead draws a dark overlay
        // over the menu, whose strength follows the same open fraction.
        behind.setAlpha(1f - fadeDegree * (1f - open));
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = menuWidth();
        ViewGroup.LayoutParams lp = behind.getLayoutParams();
        if (lp.width != width && width > 0) {
            lp.width = width;
            behind.setLayoutParams(lp);
        }
        if (menuShowing && above.getTranslationX() != width) {
            above.setTranslationX(width);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && shadowWidth > 0) {
            int x = (int) above.getTranslationX();
            shadow.setBounds(x - shadowWidth, 0, x, getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // while the menu shows, the strip of content in sight takes no touches of its own
                return menuShowing && downX >= above.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                startDrag(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && canSwipe(dx)) {
            dragging = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // a tap on the strip of content in sight closes the menu
                return menuShowing && downX >= above.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                startDrag(ev);
                if (dragging) {
                    float x = (menuShowing ? menuWidth() : 0) + ev.getX() - downX;
                    above.setTranslationX(Math.max(0, Math.min(menuWidth(), x)));
                    behind.setVisibility(VISIBLE);
                    applyFade();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (above.getTranslationX() > menuWidth() / 2f) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (menuShowing) {
                    showContent();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canSwipe(float dx) {
        if (menuShowing) {
            return dx < 0 && downX >= above.getTranslationX();
        }
        if (dx <= 0 || touchedIgnoredView()) {
            return false;
        }
        return touchModeAbove == TOUCHMODE_FULLSCREEN || downX <= getResources().getDisplayMetrics().density * 48;
    }

    private boolean touchedIgnoredView() {
        int[] loc = new int[2];
        int[] own = new int[2];
        getLocationOnScreen(own);
        for (View v : ignoredViews) {
            if (!v.isShown()) {
                continue;
            }
            v.getLocationOnScreen(loc);
            float x = downX + own[0], y = downY + own[1];
            if (x >= loc[0] && x < loc[0] + v.getWidth() && y >= loc[1] && y < loc[1] + v.getHeight()) {
                return true;
            }
        }
        return false;
    }
}
