package com.belvebex.zbmy.main.util.helper;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.belvebex.zbmy.zizhou.R;

/**
 * The look of the weekly leaderboard list: thin dividers and no pressed highlight (its rows do
 * nothing when tapped).
 */
public class RankListStyler {

    public void apply(ListView listView) {
        listView.setDivider(new ColorDrawable(listView.getResources().getColor(R.color.divider_line_color)));
        listView.setDividerHeight(1);
        listView.setSelector(new ColorDrawable(0));
    }
}
