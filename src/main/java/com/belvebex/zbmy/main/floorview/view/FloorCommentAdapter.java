/*
 * Gives FloorView its quoted floors by position, over a list fixed at construction; a null list is
 * replaced by an empty one, so getCount answers 0 instead of failing.
 */
package com.belvebex.zbmy.main.floorview.view;

import com.belvebex.zbmy.main.floorview.FloorComment;

import java.util.ArrayList;
import java.util.List;

/** The quoted floors a FloorView shows, oldest first. */
public class FloorCommentAdapter {
    private final List<FloorComment> floors;

    public FloorCommentAdapter(List<FloorComment> floors) {
        this.floors = floors == null ? new ArrayList<FloorComment>() : floors;
    }

    public int getCount() {
        return floors.size();
    }

    public FloorComment getItem(int position) {
        return floors.get(position);
    }
}
