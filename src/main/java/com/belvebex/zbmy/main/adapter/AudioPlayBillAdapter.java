/*
 * Shows a station's programmes, one row per AudioPlayBill, and picks each row's state by comparing
 * the server clock with the programme's start and end seconds. Ended rows open
 * AudioHuiFangBroadcastActivity with both the programme and the station as extras. That is why the
 * station is passed to the constructor.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.zbmy.main.activity.radio.AudioHuiFangBroadcastActivity;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.main.model.AudioPlayBill;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.DateTool;
import com.ocean.util.ObjTool;

import java.util.List;

/**
 * One day of a station's programmes: time, name, host and whether it is over (tap to hear the
 * replay), on air or still to come.
 */
public class AudioPlayBillAdapter extends BaseAdapter {
    private final List<AudioPlayBill> list;
    private final Context context;
    /**
     * The station; it is only forwarded to the replay screen.
     */
    private final AudioInfo audioInfo;

    public AudioPlayBillAdapter(List<AudioPlayBill> list, Context context, AudioInfo audioInfo) {
        this.list = list;
        this.context = context;
        this.audioInfo = audioInfo;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_radio_bill, parent, false);
        }
        // Start and end are in seconds and are scaled by 1000L to the milliseconds that DateTool
        // formats below. For example, 3600 becomes 3600000, and the L keeps the product a long.
        final AudioPlayBill bill = list.get(position);
        // Prefers the display name and falls back to the plain programme name.
        String name = ObjTool.isNotNull(bill.getProgram_disname()) ? bill.getProgram_disname() : bill.getProgram_name();
        ((TextView) convertView.findViewById(R.id.bill_time)).setText(
                DateTool.parseDateString(bill.getStarttime() * 1000L, "HH:mm") + "-"
                        + DateTool.parseDateString(bill.getEndtime() * 1000L, "HH:mm"));
        ((TextView) convertView.findViewById(R.id.bill_name)).setText(name == null ? "" : name);
        ((TextView) convertView.findViewById(R.id.bill_host)).setText(
                ObjTool.isNotNull(bill.getHost_name()) ? "主播：" + bill.getHost_name() : "");
        TextView state = (TextView) convertView.findViewById(R.id.bill_state);
        // bill times are in seconds
        long now = TimeUtil.getServerTimeMillis() / 1000;
        // There are three states: ended once now reaches endtime, on air from starttime until
        // then, and not started before that. With starttime 3600 and endtime 7200, now 5000 is on
        // air and now 7200 is already a replay.
        if (now >= bill.getEndtime()) {
            state.setText("回放");
            state.setSelected(true);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AudioHuiFangBroadcastActivity.class);
                    intent.putExtra("currentPlayBill", bill);
                    intent.putExtra("audioInfo", audioInfo);
                    context.startActivity(intent);
                }
            });
        } else {
            state.setText(now >= bill.getStarttime() ? "直播中" : "未开始");
            state.setSelected(false);
            // Clears any replay listener that a recycled view still carries from an ended row.
            convertView.setOnClickListener(null);
        }
        return convertView;
    }
}
