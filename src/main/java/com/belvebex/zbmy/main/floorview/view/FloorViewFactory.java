/*
 * Inflates the news_floor_item layout for one quoted floor and fills its two text views; FloorView
 * calls buildSubFloor once per floor, numbering from 1.
 */
package com.belvebex.zbmy.main.floorview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvebex.zbmy.main.floorview.FloorComment;
import com.belvebex.zbmy.zizhou.R;

/** Builds the view of one quoted floor: its number and author, then its text. */
public class FloorViewFactory {

    public View buildSubFloor(FloorComment floor, int number, ViewGroup parent) {
        // Passing the parent with attachToRoot false keeps the parent's layout params but leaves
        // adding the view to FloorView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_floor_item, parent, false);
        ((TextView) view.findViewById(R.id.floor_item_user)).setText(number + "楼 " + floor.getUserName());
        ((TextView) view.findViewById(R.id.floor_item_content)).setText(floor.getContent());
        return view;
    }
}
