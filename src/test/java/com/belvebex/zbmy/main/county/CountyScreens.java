package com.belvebex.zbmy.main.county;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;
import java.util.List;

/** What the county tests share: the grid cells as the screens bind them. */
final class CountyScreens {
    private CountyScreens() {
    }

    /** the cell at position, bound by the grid's own adapter */
    static View cell(RecyclerView grid, int position) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** the names on the grid's cells */
    static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) cell(grid, i).findViewById(R.id.tv)).getText().toString());
        }
        return names;
    }
}
