/*
 * Runs a polling loop on the thread that creates the service. Every 80 seconds, checkRunnable
 * reads the booked entries from YueStore. Each entry starting within three minutes, or already
 * past, is removed and sent to the handler. The handler turns it into a notification whose tap
 * opens VideoZBActivity for that category and content. onCreate builds the handler and
 * notification manager the loop depends on, and onDestroy stops the loop.
 */
package com.belvebex.zbmy.main.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.belvebex.zbmy.main.activity.VideoZBActivity;
import com.belvebex.zbmy.main.model.LiveItemStruct;
import com.belvebex.zbmy.main.model.YueStruct;
import com.belvebex.zbmy.main.util.store.YueStore;
import com.ocean.util.ObjTool;

import io.vov.vitamio.R;

import java.util.ArrayList;

public class YueRemindService extends Service{

    /**
     * There are 80,000 ms between scans. With the 180,000 ms window, an entry 200 s away is
     * skipped, then 80 s later it is 120 s away and fires, so scans that run on time remind
     * between 100 and 180 s ahead.
     */
    private final int checkIntervalMillis = 80*1000;
    private Handler handler;
    private final int remindMessageWhat = 22;
    /**
     * Static, so it keeps counting across service instances in the same process. It serves as both
     * the notification id and the PendingIntent request code, starting at 50.
     */
    private  static int notificationId = 50;
    NotificationManager notificationManager = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager =  (NotificationManager) (getSystemService(Context.NOTIFICATION_SERVICE));
        // A Handler built without a Looper uses the creating thread's Looper, so scans and
        // notifications run one after another on that thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case remindMessageWhat:
                        YueStruct yue = (YueStruct)msg.obj;
                        showRemindNotification(yue);
                        break;
                }
            }
        };
        // The first scan happens one interval after creation, not immediately.
        handler.postDelayed(checkRunnable, checkIntervalMillis);
    }

    private int showRemindNotification(YueStruct yueStruct){
        Intent intent = new Intent(this, VideoZBActivity.class);
        intent.putExtra("catID",yueStruct.getCatID());
        intent.putExtra("conID",yueStruct.getConID());
        intent.putExtra("wAct","直播预约");
        // The live page reads its channel from "liStruct".
        LiveItemStruct liveItem = new LiveItemStruct();
        liveItem.catid = yueStruct.getCatID();
        liveItem.id = yueStruct.getConID();
        liveItem.title = yueStruct.getCatName();
        intent.putExtra("liStruct", liveItem);
        // The notification id is the request code, so each reminder keeps its own PendingIntent
        // and its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        // From Jelly Bean on, the notification is built with the default sound; the older path
        // marks it ongoing and sets no default sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setContentTitle("点击观看")
                    .setContentText(yueStruct.getCatName()+"   还有3分钟就要开始了")
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .build();
        }else{

            notification = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setContentTitle("点击观看")
                    .setContentText(yueStruct.getCatName()+"   还有3分钟就要开始了")
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true)

                    .getNotification();
        }

        notificationManager.notify(notificationId, notification);
        // Post-incrementing the shared counter gives the next reminder a fresh id and request
        // code; the value returned is the new counter.
        return ++notificationId;
    }





    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            ArrayList<YueStruct> list = YueStore.getYueList();
            if(ObjTool.isNotNull(list)){
                long currentTimeMillis = System.currentTimeMillis();
                for(int i = 0 ; i<list.size();i++){
                    YueStruct struct = list.get(i);
                    // A difference under 180,000 ms fires, and so does a negative difference,
                    // meaning the start time has already passed.
                    if(struct.getTimeStamp() - currentTimeMillis < 3*60*1000){
                        handler.sendMessage(handler.obtainMessage(remindMessageWhat,struct));
                        System.out.println("++++++++++++++提醒预约"+struct.getCatName());
                        YueStore.removeYue(struct);
                        // Stepping i back after a removal keeps the next element from being
                        // skipped: removing index 0 of [a, b] moves b to index 0, and i returns to
                        // 0.
                        list.remove(i--);
                    }
                }
            }
            // Rescheduling from inside the runnable keeps the loop going until onDestroy removes
            // the pending callback.
            handler.postDelayed(checkRunnable, checkIntervalMillis);
        }
    };
    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkRunnable);
        super.onDestroy();
    }
}
