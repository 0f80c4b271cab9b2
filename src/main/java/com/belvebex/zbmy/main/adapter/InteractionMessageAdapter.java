/*
 * Binds InteractionMessage items to chat rows that hold both a station bubble and a listener
 * bubble, and shows one of them per message type. Type "3" fills the station side and returns
 * early; other types fill the listener side with a picture for "2", a tappable voice label for "1"
 * and plain text otherwise. The adapter shares one MediaPlayer, so starting a voice message
 * releases whatever was playing before. A failed-send marker is set per message.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.InteractionMessage;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.StringTool;

import java.util.List;

/**
 * The radio interaction chat and the notices. By fm_type: "0" text, "1" voice (fm_message the
 * file or its address, fm_msglength seconds; tap to play), "2" picture ("file:///..." or an
 * address) on the listener's side; "3" the station's reply or notice on the other side. A
 * message that failed to send is marked.
 */
public class InteractionMessageAdapter extends BaseAdapter {
    private final List<InteractionMessage> list;
    private final Context context;
    /**
     * At most one player at a time; null when nothing plays, replaced by playVoice and cleared on
     * completion or error.
     */
    private MediaPlayer voicePlayer;

    public InteractionMessageAdapter(List<InteractionMessage> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_radio_message, parent, false);
        }
        final InteractionMessage message = list.get(position);
        // A type other than "1", "2" or "3" falls through to the plain-text branch below.
        String type = StringTool.getNoNullString(message.getFm_type());
        String text = StringTool.getNoNullString(message.getFm_message());
        ((TextView) convertView.findViewById(R.id.message_time)).setText(StringTool.getNoNullString(message.getFm_time()));
        View station = convertView.findViewById(R.id.message_station);
        View mine = convertView.findViewById(R.id.message_mine);
        TextView mineText = (TextView) convertView.findViewById(R.id.message_mine_text);
        ImageView mineImage = (ImageView) convertView.findViewById(R.id.message_mine_image);
        // Set before the type branch so the marker is right on both sides, including station rows
        // that return early.
        convertView.findViewById(R.id.message_failed).setVisibility(message.isNeedResend() ? View.VISIBLE : View.GONE);
        if ("3".equals(type)) {
            station.setVisibility(View.VISIBLE);
            mine.setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.message_station_text)).setText(text);
            // Returns early; the listener side's views are only hidden, not reset.
            return convertView;
        }
        station.setVisibility(View.GONE);
        mine.setVisibility(View.VISIBLE);
        // Cleared first so a recycled row that was a voice message does not start playback when
        // tapped as text or picture.
        mineText.setOnClickListener(null);
        if ("2".equals(type)) {
            mineText.setVisibility(View.GONE);
            mineImage.setVisibility(View.VISIBLE);
            CustomApplication.getInstance().getImageLoader().displayImage(text, mineImage, CustomApplication.displayOptions);
        } else {
            mineImage.setVisibility(View.GONE);
            mineText.setVisibility(View.VISIBLE);
            if ("1".equals(type)) {
                // fm_msglength "5", for example, shows "语音 5″".
                mineText.setText("语音 " + StringTool.getNoNullString(message.getFm_msglength()) + "″");
                mineText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVoice(message.getFm_message());
                    }
                });
            } else {
                mineText.setText(text);
            }
        }
        return convertView;
    }

    /**
     * Releases any earlier player before creating a new one, so two voice messages never play at
     * once.
     */
    private void playVoice(String source) {
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        voicePlayer = new MediaPlayer();
        voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The finished player is always released; the field is cleared only when it still
                // points to this player, since a later tap may already have replaced it.
                mp.release();
                if (voicePlayer == mp) {
                    voicePlayer = null;
                }
            }
        });
        try {
            voicePlayer.setDataSource(source);
            // prepare is synchronous, so it blocks the calling thread (the UI thread on a tap)
            // until the source is ready.
            voicePlayer.prepare();
            voicePlayer.start();
        } catch (Exception e) {
            // A failure in setDataSource, prepare or start releases the player, clears the field
            // and shows the message through AppTool.tsMsg.
            voicePlayer.release();
            voicePlayer = null;
            AppTool.tsMsg(context, "语音无法播放");
        }
    }
}
