package com.belvebex.zbmy.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvebex.zbmy.main.activity.radio.AudioPlayService;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.TimingInfo;

/**
 * The radio sleep timer, armed through AlarmManager by the radio players: when it fires, the
 * audio service stops (the stop command of its notification's close button, which only a
 * running service receives) and no timer choice is selected any more.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent stop = new Intent(AudioPlayService.UPDATE_STATUS_FROM_WIDGET_STOP_ACTION);
		stop.setPackage(context.getPackageName());
		context.sendBroadcast(stop);
		for (TimingInfo timing : CustomApplication.timingList) {
			timing.setSelect(false);
		}
	}
}
