/* Plain stand-in for the ShareSDK sign-in and share service (cn.sharesdk): what a platform keeps
 * of its authorized account, in the app's preferences. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {
    private final SharedPreferences prefs;
    private final String key;

    PlatformDb(Context context, String platformName) {
        prefs = context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
        key = platformName + "_userid";
    }

    /** the account id of the authorization, "" when none */
    public String getUserId() {
        return prefs.getString(key, "");
    }

    void putUserId(String userId) {
        prefs.edit().putString(key, userId).commit();
    }

    void removeAccount() {
        prefs.edit().remove(key).commit();
    }
}
