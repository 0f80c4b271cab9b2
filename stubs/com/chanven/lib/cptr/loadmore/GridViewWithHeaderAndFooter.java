/* Small working replacement of the CommonPullToRefresh library (com.chanven.lib.cptr), written
 * from this app's callers: a GridView with full-width header and footer rows. */
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Each header and footer takes a whole row. The item click listener gets positions counted from
 * the first item of the adapter (header rows left out), and is not called for header or footer rows.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final ArrayList<View> headers = new ArrayList<View>();
    private final ArrayList<View> footers = new ArrayList<View>();
    private ListAdapter original;
    private final RowAdapter rows = new RowAdapter();
    /** the column count asked for (set from the layout while GridView's constructor runs) */
    private int requestedColumns;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        headers.add(wrap(v));
        changed();
    }

    public void addFooterView(View v) {
        footers.add(wrap(v));
        changed();
    }

    public boolean removeFooterView(View v) {
        for (int i = 0; i < footers.size(); i++) {
            FullWidthRow row = (FullWidthRow) footers.get(i);
            if (row.getChildAt(0) == v) {
                row.removeView(v);
                footers.remove(i);
                changed();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (original != null) {
            original.unregisterDataSetObserver(rows.observer);
        }
        original = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(rows.observer);
        }
        super.setAdapter(rows);
        rows.notifyDataSetChanged();
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int item = position - headers.size() * columns();
                if (original != null && item >= 0 && item < original.getCount()) {
                    listener.onItemClick(parent, view, item, id);
                }
            }
        });
    }

    private void changed() {
        if (super.getAdapter() != null) {
            rows.notifyDataSetChanged();
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    private int columns() {
        return Math.max(1, requestedColumns > 0 ? requestedColumns : getNumColumns());
    }

    private View wrap(View v) {
        FullWidthRow row = new FullWidthRow(getContext());
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        row.addView(v);
        return row;
    }

    /** holds a header or footer; measured and laid out across the grid's whole width */
    private class FullWidthRow extends FrameLayout {
        FullWidthRow(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int realLeft = GridViewWithHeaderAndFooter.this.getPaddingLeft();
            if (getLeft() != realLeft) {
                offsetLeftAndRight(realLeft - getLeft());
            }
        }
    }

    /** an empty cell as tall as the first cell of its row, so the next row starts below that one */
    private static class Placeholder extends View {
        private final View twin;

        Placeholder(Context context, View twin) {
            super(context);
            this.twin = twin;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), twin == null ? 0 : twin.getMeasuredHeight());
        }
    }

    /** the rows: headers (one cell plus placeholders each), the items padded to a full row, footers */
    private class RowAdapter extends BaseAdapter {
        private View rowStart;
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        private int items() {
            return original == null ? 0 : original.getCount();
        }

        private int itemCells() {
            int n = items();
            int c = columns();
            return (n + c - 1) / c * c;
        }

        @Override
        public int getCount() {
            return (headers.size() + footers.size()) * columns() + itemCells();
        }

        @Override
        public Object getItem(int position) {
            int item = position - headers.size() * columns();
            return item >= 0 && item < items() ? original.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = position - headers.size() * columns();
            return item >= 0 && item < items() ? original.getItemId(item) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return original != null && original.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int item = position - headers.size() * columns();
            return item >= 0 && item < items() && original.isEnabled(item);
        }

        @Override
        public int getViewTypeCount() {
            return original == null ? 1 : Math.max(1, original.getViewTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            int item = position - headers.size() * columns();
            return item >= 0 && item < items() ? original.getItemViewType(item) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int c = columns();
            int headerCells = headers.size() * c;
            View view;
            if (position < headerCells) {
                view = position % c == 0 ? headers.get(position / c) : new Placeholder(getContext(), rowStart);
            } else if (position - headerCells < items()) {
                view = original.getView(position - headerCells, convertView, parent);
            } else if (position - headerCells < itemCells()) {
                view = new Placeholder(getContext(), rowStart);
            } else {
                int f = position - headerCells - itemCells();
                view = f % c == 0 ? footers.get(f / c) : new Placeholder(getContext(), rowStart);
            }
            if (position % c == 0) {
                rowStart = view;
            }
            return view;
        }
    }
}
