package com.belvebex.zbmy.main.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import server.StationServer;

/** Test helpers of the account tests: accounts on the stand-in, its SMS codes, the screens' texts. */
public final class Accounts {
    /**
     * Unseeded, so mobiles and ids differ on every run.
     */
    private static final Random random = new Random();

    private Accounts() {
    }

    /** a mobile number no other test uses */
    static String newMobile() {
        // "139" followed by an 8-digit number from 10000000 to 99999999 gives 11 digits;
        // uniqueness is not checked.
        return "139" + (10000000 + random.nextInt(90000000));
    }

    /** an account kept by the stand-in, as if registered before the test */
    static Map<String, Object> addUser(StationServer server, String mobile, String password) {
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        // A user id from 500000 to 899999, stored as a string; uniqueness is not checked.
        user.put("userid", String.valueOf(500000 + random.nextInt(400000)));
        user.put("username", mobile);
        // Takes the digits from index 7 on, so 13912345678 gives 测试5678; the mobile needs at least
        // 7 characters.
        user.put("nickname", "测试" + mobile.substring(7));
        user.put("mobile", mobile);
        user.put("mobile_checked", true);
        user.put("password", password);
        // An auth token of two random longs in hex, up to 32 digits, since toHexString drops
        // leading zeros.
        user.put("auth", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        user.put("avatar", "");
        user.put("username_change_times", 1);
        server.stored("users").add(user);
        return user;
    }

    /** the account, logged in on the app */
    static UserInfo logIn(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(user);
        copy.remove("password");
        // The round trip through JSON lets Gson fill UserInfo by key name.
        UserInfo info = new Gson().fromJson(new Gson().toJson(copy), UserInfo.class);
        UserSession.saveUser(info);
        return info;
    }

    static Map<String, Object> findUser(StationServer server, String mobile) {
        // Holds the list's own lock during the scan and returns the first account with that
        // mobile, or null.
        synchronized (server.stored("users")) {
            for (Map<String, Object> u : server.stored("users")) {
                if (mobile.equals(u.get("mobile"))) {
                    return u;
                }
            }
        }
        return null;
    }

    /** the last SMS code the stand-in sent to the mobile, or null */
    static String lastSms(StationServer server, String mobile) {
        synchronized (server.stored("sms")) {
            // Returns the code of the first matching entry in list order, as a string; a missing
            // code gives "null".
            for (Map<String, Object> s : server.stored("sms")) {
                if (mobile.equals(s.get("mobile"))) {
                    return String.valueOf(s.get("code"));
                }
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** the rows of a list, without the load-more footer */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added;
        // unwrapping leaves only the data rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    /** the popup window shown last, or null */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** every text shown in a view tree */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Depth-first, and it includes empty and hidden texts; EditText and Button count as
        // TextView.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
