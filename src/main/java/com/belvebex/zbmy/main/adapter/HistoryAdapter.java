/*
 * Shows saved search words, each row with its own delete button. A tap removes the word from the
 * shared list by value and from HistoryStore, refreshes the rows, and calls the OnEmptyListener
 * with that word when nothing is left.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.zbmy.main.util.history.HistoryStore;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

/**
 * 搜索历史 rows: the word and a delete button that drops it from the list and the saved history.
 */
public class HistoryAdapter extends BaseAdapter {

    /** told when a delete left no rows */
    public interface OnEmptyListener {
        /**
         * Receives the word whose deletion emptied the list.
         */
        void onEmpty(String lastKeyword);
    }

    private final List<String> list;
    private final Context context;
    private OnEmptyListener onEmptyListener;

    public HistoryAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnEmptyListener(OnEmptyListener listener) {
        onEmptyListener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_item_history, parent, false);
        }
        final String keyword = list.get(position);
        ((TextView) convertView.findViewById(R.id.history_word)).setText(keyword);
        // A new listener is set on every bind, so it captures this row's current word even when
        // the row view is recycled.
        convertView.findViewById(R.id.history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by value, so with a duplicate word only the first matching entry leaves
                // the list.
                list.remove(keyword);
                HistoryStore.remove(keyword);
                notifyDataSetChanged();
                // Runs after notifyDataSetChanged, so the empty state is reported once the rows
                // are already cleared; without a listener nothing is reported.
                if (list.isEmpty() && onEmptyListener != null) {
                    onEmptyListener.onEmpty(keyword);
                }
            }
        });
        return convertView;
    }
}
