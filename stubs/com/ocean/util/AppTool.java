/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * toasts (callable from any thread) and the confirm-then-exit dialog. */
package com.ocean.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ocean.app.ExitApplication;

public class AppTool {

    /** Short toast; ignored when the context is null or the message blank. */
    public static void tsMsg(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /** Long toast; ignored when the context is null or the message blank. */
    public static void tlMsg(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /** Asks whether to quit; on yes, finishes this activity and every activity ExitApplication knows. */
    public static void exitApk(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定要退出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ExitApplication.getInstance().exit();
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (context == null || !ObjTool.isNotNull(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
