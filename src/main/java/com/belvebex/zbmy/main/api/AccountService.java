/*
 * Builds the parameter maps for the account server's requests and hands them to BaseApi's get,
 * post or upload. Each request goes to ApiConfig.USER_URL with its own path from ApiConfig and the
 * caller's callback. Calls that act on the logged-in user send an auth token, either read from
 * UserSession or passed in by the caller. Secrets travel in "auth_data" as CryptoTool output;
 * login takes that value already encoded.
 */
package com.belvebex.zbmy.main.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.crypto.CryptoTool;
import com.belvebex.zbmy.main.model.AvatarEntity;
import com.belvebex.zbmy.main.model.UpdateEntity;
import com.belvebex.zbmy.main.model.UserAddress;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.model.template.ListResult;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.net.BaseApi;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.user.UserSession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The account server's calls (ApiConfig.USER_URL): login, SMS codes and phone binding, password
 * and user name, avatar, addresses, and the update check. Credentials go out encoded by
 * CryptoTool in the field "auth_data".
 */
public class AccountService extends BaseApi {
    /**
     * Created lazily by getInstance and shared afterwards.
     */
    private static AccountService instance;

    /**
     * Synchronized so two threads making the first call at once cannot create two instances.
     */
    public static synchronized AccountService getInstance() {
        if (instance == null) {
            instance = new AccountService();
        }
        return instance;
    }

    /** asks whether a newer version than the installed one exists */
    public void checkUpdate(ResultCallback<SingleResult<UpdateEntity>> callback) {
        Context context = CustomApplication.getAppContext();
        // Stays 0 when the package lookup fails, so the server is asked as if version 0 were
        // installed.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version code, package name and the fixed system value go out as parameters of a GET.
        Map<String, String> params = new HashMap<String, String>();
        params.put("version_code", String.valueOf(versionCode));
        params.put("package", context.getPackageName());
        params.put("system", "android");
        get(ApiConfig.USER_URL, ApiConfig.UPDATE_PATH, params, callback);
    }

    /** login with the encoded [account, password]; code 20207 asks for the image captcha */
    public void login(String encodedCredentials, String captcha, ResultCallback<SingleResult<UserInfo>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Passed through unchanged, because the caller encodes the account and password.
        params.put("auth_data", encodedCredentials);
        params.put("code", captcha);
        post(ApiConfig.USER_URL, ApiConfig.LOGIN_PATH, params, callback);
    }

    /** an SMS code for binding the mobile to the logged-in account */
    public void sendSmsCode(String mobile, boolean needNewBind, ResultCallback<SingleResult<String>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("action", "bind");
        // The token of the current session is read at call time; the action is always "bind".
        params.put("auth", UserSession.getAuth());
        // true sends "1" and false sends "0"; checkMobile sends the same flag the same way.
        params.put("need_new_bind", needNewBind ? "1" : "0");
        post(ApiConfig.USER_URL, ApiConfig.SMS_CODE_PATH, params, callback);
    }

    /**
     * binds the mobile to the logged-in account (password and SMS code); code 20902 means it is
     * bound to another account, and needNewBind moves it over
     */
    public void checkMobile(String mobile, String password, String code, boolean needNewBind,
                            ResultCallback<SingleResult<String>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth", UserSession.getAuth());
        // Mobile and password are encoded together with encryptParams, not with the encrypt used
        // by the password and user-name calls.
        params.put("auth_data", CryptoTool.encryptParams(new String[]{mobile, password}));
        params.put("code", code);
        params.put("need_new_bind", needNewBind ? "1" : "0");
        post(ApiConfig.USER_URL, ApiConfig.BIND_MOBILE_PATH, params, callback);
    }

    public void modifyPassword(String opAuth, String oldPassword, String newPassword, String confirmPassword,
                               ResultCallback<SingleResult<String>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth", opAuth);
        // The three passwords are encoded as one array in the order old, new, confirm.
        params.put("auth_data", CryptoTool.encrypt(new String[]{oldPassword, newPassword, confirmPassword}));
        post(ApiConfig.USER_URL, ApiConfig.MODIFY_PASSWORD_PATH, params, callback);
    }

    /** the one allowed change of the user name, confirmed with the password */
    public void modifyUsername(String authCode, String username, String password,
                               ResultCallback<SingleResult<UserInfo>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth", authCode);
        // The new name goes in plain text; only the password is encoded.
        params.put("username", username);
        params.put("auth_data", CryptoTool.encrypt(new String[]{password}));
        post(ApiConfig.USER_URL, ApiConfig.MODIFY_USERNAME_PATH, params, callback);
    }

    /** uploads the cropped avatar UserInfoActivity saved as AppConfig.imageDir + "temp_head_crop.jpg" */
    public void uploadAvatar(String auth, ResultCallback<SingleResult<AvatarEntity>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth", auth);
        // The file is read from a fixed path and sent in the multipart field "file". Nothing here
        // creates it, so it must exist before the call.
        upload(ApiConfig.USER_URL, ApiConfig.AVATAR_UPLOAD_PATH, params, "file",
                new File(AppConfig.imageDir + "temp_head_crop.jpg"), callback);
    }

    public void addAddress(String authToken, String address, String name, String phone, String postalCode,
                           String provinceId, String cityId, String areaId, ResultCallback<SingleResult<String>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth", authToken);
        params.put("address", address);
        params.put("name", name);
        // Every argument is sent as given; the phone goes in the field "mobile".
        params.put("mobile", phone);
        params.put("postal_code", postalCode);
        params.put("province_id", provinceId);
        params.put("city_id", cityId);
        params.put("area_id", areaId);
        post(ApiConfig.USER_URL, ApiConfig.ADDRESS_ADD_PATH, params, callback);
    }

    public void getAddressList(String userId, ResultCallback<ListResult<UserAddress>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // A GET keyed by user id only; no auth token is sent.
        params.put("userid", userId);
        get(ApiConfig.USER_URL, ApiConfig.ADDRESS_LIST_PATH, params, callback);
    }
}
