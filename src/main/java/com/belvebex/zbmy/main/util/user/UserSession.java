/*
 * Stores the user as Gson JSON under "user", with the username change count as a string under
 * "mdTimes". The public fields user and userInfo mirror whatever was last read or written. Every
 * getter re-reads preferences through getUser, which also refreshes those fields. The avatar,
 * mobile and gold-count setters read the stored user, change one field and save it back; they do
 * nothing while no one is logged in.
 */
package com.belvebex.zbmy.main.util.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.UserInfo;
import com.google.gson.Gson;

/**
 * The logged-in user, kept in the "USER_INFO" preferences so that it survives a restart.
 * Several names stand for one value: isLogin/isLoggedIn, getUser/getUserInfo,
 * logout/clear/clearSession, and the auth code under getAuthCode/getAuth/getToken/....
 */
public class UserSession {
    private static final String PREFS = "USER_INFO";
    private static final String KEY_USER = "user";
    private static final String KEY_TIMES = "mdTimes";

    /** the current user, or null; read directly by some screens */
    public static UserInfo user = getUser();
    /**
     * Both fields are filled when the class loads, so the first use of UserSession reads
     * preferences and needs the application context to exist already.
     */
    public static UserInfo userInfo = user;

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static UserInfo getUser() {
        UserInfo u = null;
        // A missing key gives null, which every caller treats as logged out.
        String json = prefs().getString(KEY_USER, null);
        if (json != null) {
            u = new Gson().fromJson(json, UserInfo.class);
        }
        user = u;
        userInfo = u;
        return u;
    }

    public static UserInfo getUserInfo() {
        return getUser();
    }

    public static void saveUser(UserInfo info) {
        // Saving null means the same as logging out: both keys and both fields are cleared.
        if (info == null) {
            logout();
            return;
        }
        // The change count is written beside the JSON in the same commit, so the two keys are
        // always saved and cleared together.
        prefs().edit().putString(KEY_USER, new Gson().toJson(info))
                .putString(KEY_TIMES, String.valueOf(info.getUsername_change_times())).commit();
        user = info;
        userInfo = info;
    }

    public static void saveUserInfo(UserInfo info) {
        saveUser(info);
    }

    public static void refreshUserInfo() {
        getUser();
    }

    public static void logout() {
        prefs().edit().remove(KEY_USER).remove(KEY_TIMES).commit();
        user = null;
        userInfo = null;
    }

    public static void clear() {
        logout();
    }

    public static void clearSession() {
        logout();
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static String getUserId() {
        UserInfo u = getUser();
        // Logged out yields "" rather than null; the auth getters below follow the same rule.
        return u == null ? "" : u.getUserid();
    }

    public static String getAuthCode() {
        UserInfo u = getUser();
        return u == null ? "" : u.getAuth();
    }

    public static String getAuth() {
        return getAuthCode();
    }

    public static String getToken() {
        return getAuthCode();
    }

    public static String getAuthToken() {
        return getAuthCode();
    }

    public static String getUserToken() {
        return getAuthCode();
    }

    public static String getAuthKey() {
        return getAuthCode();
    }

    public static String getOpAuth() {
        UserInfo u = getUser();
        return u == null ? "" : u.getOp_auth();
    }

    /** the registration SMS request carries no session of its own */
    public static String getSessionId() {
        // Always "", whatever the login state.
        return "";
    }

    public static void saveAvatarUrl(String url) {
        // The user is re-read from preferences before the change, so an edit applies to the stored
        // copy, not to a possibly stale field.
        UserInfo u = getUser();
        if (u != null) {
            u.setAvatar(url);
            saveUser(u);
        }
    }

    public static void saveMobile(String mobile) {
        UserInfo u = getUser();
        if (u != null) {
            u.setMobile(mobile);
            saveUser(u);
        }
    }

    public static void setGoldCount(int goldCount) {
        UserInfo u = getUser();
        if (u != null) {
            u.setGoldCount(goldCount);
            saveUser(u);
        }
    }
}
