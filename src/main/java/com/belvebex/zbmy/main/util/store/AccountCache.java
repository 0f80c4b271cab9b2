package com.belvebex.zbmy.main.util.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvebex.zbmy.main.app.CustomApplication;

/**
 * The last account number queried per bill type (water, electricity, gas), offered again on the
 * next query.
 */
public class AccountCache {
    private static final String FILE = "bill_accounts";

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveAccount(String type, String account) {
        if (type == null || account == null) {
            return;
        }
        prefs().edit().putString(type, account).commit();
    }

    /** the saved account of the type, or null */
    public static String getAccount(String type) {
        return type == null ? null : prefs().getString(type, null);
    }
}
