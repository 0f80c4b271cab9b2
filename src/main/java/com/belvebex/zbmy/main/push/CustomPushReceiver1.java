/*
 * Handles the same JPush broadcasts the same way as CustomPushReceiver: each one is logged with
 * its extras, and only an opened notification triggers work. On that action,
 * handleNotificationOpened asks isAppForeground whether the app is in front. If it is, the JSON
 * extras are turned into an ActionMenuStruct and passed to ContentNavigator. If not,
 * WelcomeActivity is launched in a new task with the raw extras and alert title. The one
 * difference is the process loop in isAppForeground, which takes the importance of the first
 * process named after the package and stops there.
 */
package com.belvebex.zbmy.main.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.activity.WelcomeActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.ActionMenuStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.ocean.util.LogUtils;

import java.util.List;

import org.json.JSONObject;

public class CustomPushReceiver1 extends BroadcastReceiver {
    private static final String TAG = "My_Push_Receiver";

    /**
     * Emits one line per extra and logs the joined text at debug level before returning it. The
     * notification id is fetched as an int; all other values go through getString, which gives
     * null for non-String values.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        LogUtils.d(TAG + ":" + sb.toString());
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // bundleToString and every branch below dereference the Bundle, so extras must be present.
        Bundle bundle = intent.getExtras();
        LogUtils.e("onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtils.d("接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtils.d("接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtils.e("接收到推送下来的通知");
            // A missing id key reads as 0.
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            LogUtils.e("接收到推送下来的通知的ID: " + notificationId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtils.e("用户点击打开了通知");
            // This is the only branch that goes beyond logging.
            handleNotificationOpened(context,bundle);
        } else {
            LogUtils.e("Unhandled intent - " + intent.getAction());
        }
    }

    private void handleNotificationOpened(Context context, Bundle bundle){
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.e("log1","extras=="+extras);
        boolean so = isAppForeground(CustomApplication.getAppContext());
        if(so){
            try {
                // Any failure in parsing or navigation, including null or malformed extras, ends
                // in the catch below and is reported through MATool.
                JSONObject extraJson = new JSONObject(extras);
                ActionMenuStruct menu = new ActionMenuStruct();
                menu.type = extraJson.optString("type");
                // A missing "value" key gives "", which splits to {""}; "a;;b" splits to
                // {"a","b"}.
                menu.valueArray = extraJson.optString("value").split(";;");
                menu.title = bundle.getString("cn.jpush.android.ALERT");
                Log.e("log1","openNotification");
                ContentNavigator.navigate(context,menu);
            } catch (Exception ex) {
                MATool.getInstance().sendErrorLog(CustomApplication.getAppContext().getClass().getName(), ex.getMessage());
            }
        }else{

            // When the app is not in front, the extras are forwarded unparsed for WelcomeActivity
            // to handle, together with the alert title.
            Bundle b = new Bundle();
            b.putString("extras",extras);
            b.putString("title",bundle.getString("cn.jpush.android.ALERT"));
            Intent intent = new Intent(CustomApplication.getAppContext(),WelcomeActivity.class);
            intent.putExtras(b);
            // A new-task flag is needed because the application context, not an Activity, starts
            // this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CustomApplication.getAppContext().startActivity(intent);
        }
    }



    /**
     * Returns true only when the top activity of the single most recent task belongs to this
     * package and, from API 21 (where only this app's own tasks are listed), this package's
     * process is in the foreground.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean foreground = false;
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (context.getPackageName().equals(info.processName)) {
                        // The first process whose name equals the package decides the result:
                        // foreground importance gives true, anything else gives false.
                        foreground = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                        break;
                    }
                }
            }
            if (!foreground) {
                return false;
            }
        }
        // Asks for just the latest task and checks that its top activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
        if (task != null && !task.isEmpty()) {
            ComponentName componentName = task.get(0).topActivity;
            if (componentName.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }



}
