/*
 * Shows an audio program schedule for one AudioInfo in a NoScrollListView. loadData stores the
 * AudioInfo first, then showList builds a new AudioPlayBillAdapter from the schedule, the context
 * and that AudioInfo. The order of those two steps matters, because the adapter receives whatever
 * audioInfo holds when it is built.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.belvebex.zbmy.main.adapter.AudioPlayBillAdapter;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.main.model.AudioPlayBill;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.ObjTool;

import java.util.List;

public class AudioPlayBillView extends BaseFrameLayout {

    private NoScrollListView btmConListView;

    private AudioPlayBillAdapter audioBillListAdapter;

    private AudioInfo audioInfo;


    public AudioPlayBillView(Context context) {
        super(context);
        init(context);
    }

    public AudioPlayBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioPlayBillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor calls this, which inflates the layout into this view and finds the list
     * inside it.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_interaction_notice_message1, this);

        btmConListView = (NoScrollListView) view.findViewById(R.id.channel_lv);

    }

    /**
     * A list that ObjTool rejects keeps the adapter from the previous call.
     */
    private void showList(List<AudioPlayBill> list) {
        if (ObjTool.isNotNull(list)) {
            audioBillListAdapter = new AudioPlayBillAdapter(list, context, audioInfo);
            btmConListView.setAdapter(audioBillListAdapter);
        }
    }

    public void loadData(List<AudioPlayBill> list_t, AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
        showList(list_t);
    }


}
