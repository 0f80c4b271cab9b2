/*
 * Binds AwardStruct prizes to item_award rows. getView fills the shared fields and hands the state
 * line to stateText and the collect button to bindButton. AwardListAdapter overrides both hooks to
 * show the deadline and a claim button.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.AwardStruct;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

/**
 * Rows of the user's confirmed prizes: picture, title, where it came from, when, and how it is
 * collected.
 */
public class AwardAdapter extends BaseAdapter {
    protected final List<AwardStruct> list;
    protected final Context context;

    public AwardAdapter(List<AwardStruct> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_award, parent, false);
        }
        AwardStruct award = list.get(position);
        CustomApplication.getInstance().getImageLoader().displayImage(award.fa_pic_small,
                (ImageView) convertView.findViewById(R.id.award_pic), CustomApplication.displayOptions);
        ((TextView) convertView.findViewById(R.id.award_title)).setText(award.fa_title);
        ((TextView) convertView.findViewById(R.id.award_source)).setText(text(award.frig_way_info) + "  " + text(award.frig_time));
        ((TextView) convertView.findViewById(R.id.award_state)).setText(stateText(award));
        // The button goes to the hook on every bind, so a subclass sets its visibility for each
        // row.
        bindButton((Button) convertView.findViewById(R.id.award_get), award);
        return convertView;
    }

    /**
     * State line: here the collection info; null shows as blank.
     */
    protected String stateText(AwardStruct award) {
        return text(award.frig_ifget_info);
    }

    /** the collect button: none on confirmed prizes */
    protected void bindButton(Button button, AwardStruct award) {
        button.setVisibility(View.GONE);
    }

    /**
     * Turns null into an empty string. A prize with neither way info nor time therefore gets a
     * source line of just the two separating spaces.
     */
    protected static String text(String s) {
        return s == null ? "" : s;
    }
}
