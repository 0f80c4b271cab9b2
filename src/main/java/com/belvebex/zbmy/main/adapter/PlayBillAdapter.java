/*
 * Binds a channel's programme guide to rows of video_item_playbill and turns the state label of
 * upcoming rows into a reserve/cancel toggle. getView sets the time, title and label from each
 * item's flag. A click on a row with flag 2 or 3 goes to toggleReservation. That method builds a
 * YueStruct from the row and the hosting activity's intent extras, adds it to or removes it from
 * YueStore, flips the flag between 2 and 3 and redraws. The flags live in the list's items, so the
 * new state survives scrolling and recycling.
 */
package com.belvebex.zbmy.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.PlayBillItemStruct;
import com.belvebex.zbmy.main.model.YueStruct;
import com.belvebex.zbmy.main.push.YueRemindService;
import com.belvebex.zbmy.main.util.store.YueStore;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Programme guide rows: time, title and state by flag (0 replay, 1 on air, 2 reserved, 3 can be
 * reserved). The state of an upcoming programme is a button: it reserves the programme (and starts
 * the reminder service) or cancels the reservation. The channel of a reservation is the one the
 * hosting screen was opened for (its "catID", "conID" and "title" extras).
 */
public class PlayBillAdapter extends BaseAdapter {
    private final ArrayList<PlayBillItemStruct> list;
    private final Context context;

    public PlayBillAdapter(ArrayList<PlayBillItemStruct> list, Context context) {
        this.list = list;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item_playbill, parent, false);
        }
        // Final so the click listener created below can capture it.
        final PlayBillItemStruct item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_bill_time)).setText(ObjTool.isNotNull(item.periodStr)
                ? item.periodStr : item.start_time_str + "-" + item.end_time_str);
        ((TextView) convertView.findViewById(R.id.tv_bill_title)).setText(item.title);
        TextView state = (TextView) convertView.findViewById(R.id.tv_bill_state);
        switch (item.flag) {
            case 0:
                state.setText("回放");
                break;
            case 1:
                state.setText("直播中");
                break;
            case 2:
                state.setText("已预约");
                break;
            default:
                state.setText("预约");
                break;
        }
        // Selected for on air (1) and reserved (2) so the label's background can mark them. This
        // is set on every bind because views are recycled.
        state.setSelected(item.flag == 1 || item.flag == 2);
        // Only upcoming rows, reserved (2) or reservable (3), react to clicks.
        if (item.flag == 2 || item.flag == 3) {
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleReservation(item);
                }
            });
        } else {
            // A recycled view may still carry the listener of an earlier reservable row, so it is
            // cleared. setOnClickListener makes the view clickable even when given null, hence the
            // explicit setClickable(false).
            state.setOnClickListener(null);
            state.setClickable(false);
        }
        return convertView;
    }

    private void toggleReservation(PlayBillItemStruct item) {
        // The context must be the hosting Activity. The channel's id, content id and name are read
        // from the extras that started it.
        Intent host = ((Activity) context).getIntent();
        YueStruct yue = new YueStruct();
        yue.catID = host.getStringExtra("catID");
        yue.conID = host.getStringExtra("conID");
        yue.catName = host.getStringExtra("title");
        yue.pdName = item.title;
        // start_time is taken as milliseconds and formatted in the device's default time zone. The
        // raw value is kept alongside in timeStamp.
        yue.time = new SimpleDateFormat("MM-dd HH:mm").format(new Date(item.start_time));
        yue.timeStamp = item.start_time;
        // Flag 2 cancels the reservation and returns the row to 3. Any other flag reaching here is
        // 3 and becomes reserved.
        if (item.flag == 2) {
            YueStore.remove(yue);
            item.flag = 3;
            AppTool.tsMsg(context, "已取消预约");
        } else {
            YueStore.add(yue);
            item.flag = 2;
            // The reminder service is started on each new reservation.
            context.startService(new Intent(context, YueRemindService.class));
            AppTool.tsMsg(context, "预约成功，节目开始前3分钟提醒您");
        }
        // Redraws so the label and click handling follow the new flag.
        notifyDataSetChanged();
    }
}
