/* Small working replacement of the Android-PullToRefresh library (com.handmark.pulltorefresh.library),
 * written from this app's callers: a pull-to-refresh GridView. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // The layout attributes are not passed to the grid in this stub, so settings such as the
        // column count in XML do not reach it; the library's grid is built with them.
        return new GridView(context);
    }

    @Override
    protected boolean showsFooterWhenIdle() {
        return true;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** the number of columns of the grid (this app's copy of the library had this shortcut) */
    public void setNumberColums(int columns) {
        getRefreshableView().setNumColumns(columns);
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView grid = getRefreshableView();
        return grid.getChildCount() == 0
                || (grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView grid = getRefreshableView();
        int count = grid.getCount();
        return grid.getChildCount() == 0 || count == 0
                || (grid.getLastVisiblePosition() >= count - 1
                && grid.getChildAt(grid.getChildCount() - 1).getBottom() <= grid.getHeight() - grid.getPaddingBottom());
    }
}
