/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * the base Application that CustomApplication extends; it publishes the application context and the
 * user-agent string that web and upload URLs carry. */
package com.ocean.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class BaseApplication extends Application {

    /** User-agent string, set in onCreate: "<package>/<versionName> (Linux; Android <release>; <model>)". */
    public static String USER_AGENT;

    /** The application context, set in onCreate. */
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The running package is always installed; keep the empty version otherwise.
        }
        if (version == null) {
            version = "";
        }
        USER_AGENT = getPackageName() + "/" + version
                + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
