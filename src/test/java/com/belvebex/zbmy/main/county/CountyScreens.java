package com.belvebex.zbmy.main.county;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.belvebex.zbmy.zizhou.R;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the county tests share: the grid cells as the screens bind them, and the device position. */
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

    /** the position the location stand-in reports (the app's setting) */
    static LatLng devicePosition() {
        String[] parts = RuntimeEnvironment.getApplication().getString(R.string.standin_location).split(",");
        return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }

    /** great-circle distance in metres */
    static double metres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
