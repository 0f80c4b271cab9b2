/*
 * Wraps three user-service calls on a lazily created singleton: two paged GETs for favourites and
 * history, whose answers are delivered as SingleResult of ConListEntity, and a POST requesting the
 * verification code. Each method only fills a parameter map and hands it, with the callback, to
 * BaseApi's get or post.
 */
package com.belvebex.zbmy.main.task.api;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ConListEntity;
import com.belvebex.zbmy.main.model.ReturnInfo;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.net.BaseApi;
import com.belvebex.zbmy.main.util.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's favourites and history (bookmarks) as pages of content items carrying favBmID, and
 * the SMS code of the password reset.
 */
public class BookmarkApi extends BaseApi {
    private static BookmarkApi instance;

    /**
     * Synchronized so that two threads calling at once cannot build two instances.
     */
    public static synchronized BookmarkApi getInstance() {
        if (instance == null) {
            instance = new BookmarkApi();
        }
        return instance;
    }

    /**
     * Favourites are looked up by the login auth, while the history below is looked up by user id.
     */
    public void getFavorites(String auth, int page, ResultCallback<SingleResult<ConListEntity>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth", auth);
        params.put("page", String.valueOf(page));
        get(ApiConfig.USER_URL, ApiConfig.FAVORITE_LIST_PATH, params, callback);
    }

    public void getBookmarkList(String userId, int page, ResultCallback<SingleResult<ConListEntity>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        params.put("page", String.valueOf(page));
        get(ApiConfig.USER_URL, ApiConfig.BOOKMARK_LIST_PATH, params, callback);
    }

    /** an SMS code for the account (accountType "mobile" or "email"); action "change" resets the password */
    public void sendVerifyCode(String account, String accountType, String action, ResultCallback<ReturnInfo> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The account goes under the mobile key whatever accountType says, so an email address is
        // sent in that field too.
        params.put("mobile", account);
        params.put("account_type", accountType);
        params.put("action", action);
        post(ApiConfig.USER_URL, ApiConfig.SMS_CODE_PATH, params, callback);
    }
}
