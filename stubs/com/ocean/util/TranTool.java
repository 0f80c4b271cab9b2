/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * starting an activity, optionally with extras and FLAG_ACTIVITY_CLEAR_TOP. */
package com.ocean.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class TranTool {

    public static void toAct(Context context, Class<?> cls) {
        start(context, cls, null, 0);
    }

    public static void toAct(Context context, Class<?> cls, Bundle extras) {
        start(context, cls, extras, 0);
    }

    public static void toActClearTop(Context context, Class<?> cls) {
        start(context, cls, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void toActClearTop(Context context, Class<?> cls, Bundle extras) {
        start(context, cls, extras, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private static void start(Context context, Class<?> cls, Bundle extras, int flags) {
        if (context == null || cls == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        intent.addFlags(flags);
        context.startActivity(intent);
    }
}
