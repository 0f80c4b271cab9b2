/*
 * Stacks one child view per adapter floor, top to bottom, in a vertical LinearLayout. The setters
 * only store the adapter, the factory and the drawable; init() reads them, rebuilds every child
 * from scratch and hides the whole view when there is nothing to show.
 */
package com.belvebex.zbmy.main.floorview.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The floors a comment quotes, stacked oldest first, each framed by the bound drawable and
 * numbered from 1. Set the adapter, factory and drawable, then call init().
 */
public class FloorView extends LinearLayout {
    private FloorCommentAdapter comments;
    private FloorViewFactory factory;
    private Drawable boundDrawer;

    public FloorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setComments(FloorCommentAdapter comments) {
        this.comments = comments;
    }

    public void setFactory(FloorViewFactory factory) {
        this.factory = factory;
    }

    public void setBoundDrawer(Drawable boundDrawer) {
        this.boundDrawer = boundDrawer;
    }

    public void init() {
        removeAllViews();
        // A missing adapter or factory counts as zero floors, so init() then empties the view and
        // sets it GONE instead of failing.
        int count = comments == null || factory == null ? 0 : comments.getCount();
        for (int i = 0; i < count; i++) {
            View floor = factory.buildSubFloor(comments.getItem(i), i + 1, this);
            if (boundDrawer != null) {
                // Each floor gets its own drawable made from the constant state, because a single
                // Drawable used as background by several views would share its bounds and state;
                // without a constant state the same instance is reused.
                floor.setBackgroundDrawable(boundDrawer.getConstantState() == null ? boundDrawer
                        : boundDrawer.getConstantState().newDrawable());
            }
            addView(floor);
        }
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
