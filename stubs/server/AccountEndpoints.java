/*
 * Registers every account endpoint on the StationServer, after copying each seeded user into the
 * in-memory users list as a synchronized map; all later answers are built from the server's stored
 * lists, which are copied through snapshot before a scan and locked where a search and a change
 * must happen together. Credentials arrive in auth_data, which decrypt turns into a list of
 * strings whose order each endpoint fixes, such as the account and then the password for login.
 * Login counts failures per account, and once three have failed, each later try must carry the
 * code of the last captcha that newCaptcha drew for that account. Only one SMS code is kept per
 * mobile, and takeSmsCode removes a matching code, so each code works once.
 */
package server;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Part of the server stand-in (see StationServer): the endpoints of the account area — login
 * (with an image captcha after failed tries), SMS codes, registration, password reset and change,
 * phone binding, user name, avatar upload, open-platform login, the daily sign-in with its streak,
 * the user's favourites and history lists, addresses, and the update check.
 *
 * Seed keys (seed-account.json): "account_crypto_key" (the key text of the credential encoding,
 * the same as the app's setting), "account_users" (accounts that exist from the start, with their
 * password), "account_update" (the latest release: version, version_code, description,
 * download_url, ...). Kept in memory: the accounts in stored("users") (userid, username, nickname,
 * mobile, mobile_checked, password, auth, avatar, username_change_times, goldCount, openid,
 * platform, signin_last, signin_days), the last SMS code per mobile in stored("sms") (mobile,
 * action, code), addresses in stored("addresses"), login failures and captchas per account in
 * stored("login_failures"). The favourites and history the content endpoints keep in
 * stored("favorites") / stored("bookmarks") (userid, auth, catid, contentid, favBmID) are listed
 * here, joined with the content items of all("contents").
 */
class AccountEndpoints {
    /** failed logins of one account after which the image captcha is asked for */
    static final int MAX_FAILURES = 3;
    static final int SIGN_IN_GOLD = 5;
    private static final int PAGE_SIZE = 20;
    private static final SecureRandom random = new SecureRandom();
    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11110000010000101110000010000111110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    static void register(final StationServer server) {
        for (JsonObject seedUser : server.all("users")) {
            Map<String, Object> user = StationServer.GSON.fromJson(seedUser, new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType());
            server.stored("users").add(Collections.synchronizedMap(user));
        }

        server.route(ApiConfig.LOGIN_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) throws Exception {
                return login(server, request);
            }
        });
        server.route(ApiConfig.CAPTCHA_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) throws Exception {
                List<String> creds = decrypt(server, request.get("auth_data"));
                String account = request.get("account", creds.isEmpty() ? "" : creds.get(0));
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("imageCode", newCaptcha(server, account));
                return StationServer.ok(data);
            }
        });
        server.route(ApiConfig.SMS_CODE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return sendSms(server, request);
            }
        });
        server.route(ApiConfig.REGISTER_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) throws Exception {
                return registerUser(server, request);
            }
        });
        server.route(ApiConfig.RESET_PASSWORD_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) throws Exception {
                return resetPassword(server, request);
            }
        });
        server.route(ApiConfig.MODIFY_PASSWORD_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) throws Exception {
                Map<String, Object> user = user(server, request);
                if (user == null) {
                    return answer(10003, "请先登录", null);
                }
                List<String> p = decrypt(server, request.get("auth_data"));
                if (p.size() < 3 || !p.get(0).equals(text(user.get("password")))) {
                    return answer(20105, "旧密码错误", null);
                }
                if (!p.get(1).equals(p.get(2))) {
                    return answer(20106, "两次输入密码不一致", null);
                }
                if (p.get(1).length() < 6 || p.get(1).length() > 16) {
                    return answer(20107, "密码请输入6到16位字符", null);
                }
                user.put("password", p.get(1));
                return answer(0, "密码修改成功", null);
            }
        });
        server.route(ApiConfig.BIND_MOBILE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) throws Exception {
                return bindMobile(server, request);
            }
        });
        server.route(ApiConfig.MODIFY_USERNAME_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) throws Exception {
                return modifyUsername(server, request);
            }
        });
        server.route(ApiConfig.AVATAR_UPLOAD_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return uploadAvatar(server, request);
            }
        });
        server.route(ApiConfig.THIRD_LOGIN_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return thirdPartyLogin(server, request);
            }
        });
        server.route(ApiConfig.SIGN_IN_CHECK_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                Map<String, Object> user = user(server, request);
                if (user == null) {
                    return StationServer.fail(10003, "请先登录");
                }
                boolean today = today().equals(text(user.get("signin_last")));
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("lianxu", String.valueOf(streak(user)));
                data.put("message", today ? "今日已签到" : "今日未签到，签到可得" + SIGN_IN_GOLD + "个小绵羊");
                return StationServer.ok(data);
            }
        });
        server.route(ApiConfig.SIGN_IN_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return signIn(server, request);
            }
        });
        server.route(ApiConfig.FAVORITE_LIST_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return savedList(server, request, "favorites");
            }
        });
        server.route(ApiConfig.BOOKMARK_LIST_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return savedList(server, request, "bookmarks");
            }
        });
        server.route(ApiConfig.BOOKMARK_DELETE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                Map<String, Object> user = user(server, request);
                if (user == null) {
                    return StationServer.fail(10003, "请先登录");
                }
                String id = request.get("favBmID", "");
                List<Map<String, Object>> bookmarks = server.stored("bookmarks");
                synchronized (bookmarks) {
                    for (Map<String, Object> b : bookmarks) {
                        if (id.equals(text(b.get("favBmID"))) && owns(user, b)) {
                            bookmarks.remove(b);
                            return answer(0, "删除成功", null);
                        }
                    }
                }
                return StationServer.fail(404, "记录不存在");
            }
        });
        server.route(ApiConfig.ADDRESS_LIST_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                Map<String, Object> user = user(server, request);
                if (user == null) {
                    return answer(10003, "请先登录", null);
                }
                List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> a : snapshot(server.stored("addresses"))) {
                    if (owns(user, a)) {
                        mine.add(a);
                    }
                }
                return answer(0, mine.isEmpty() ? "还没有收货地址" : "ok", mine);
            }
        });
        server.route(ApiConfig.ADDRESS_ADD_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return addAddress(server, request);
            }
        });
        server.route(ApiConfig.UPDATE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                JsonElement latest = server.seed.get("account_update");
                if (latest == null || !latest.isJsonObject()) {
                    return StationServer.fail(404, "没有版本信息");
                }
                JsonObject data = StationServer.withBase(latest, request.baseUrl()).getAsJsonObject();
                boolean newer = request.getInt("version_code", 0) < data.get("version_code").getAsInt();
                data.addProperty("is_update", newer);
                if (!newer) {
                    data.addProperty("is_force_update", false);
                }
                Map<String, Object> m = StationServer.ok(data);
                m.put("message", newer ? "发现新版本" + data.get("version").getAsString() : "恭喜已是最新版本");
                return m;
            }
        });
    }

    // ---- login ----

    private static Object login(StationServer server, StationServer.Request request) throws Exception {
        List<String> creds = decrypt(server, request.get("auth_data"));
        if (creds.size() < 2 || creds.get(0).length() == 0) {
            return StationServer.fail(20100, "用户名或密码不能为空");
        }
        String account = creds.get(0);
        Map<String, Object> failures = failures(server, account);
        int failed = (int) number(failures.get("count"));
        if (failed >= MAX_FAILURES) {
            String code = request.get("code", "");
            if (!code.equalsIgnoreCase(text(failures.get("captcha")))) {
                return captchaAnswer(server, account, code.length() == 0 ? "请输入图形验证码" : "图形验证码错误");
            }
        }
        Map<String, Object> user = findUser(server, account);
        if (user == null || !creds.get(1).equals(text(user.get("password")))) {
            failures.put("count", failed + 1);
            if (failed + 1 >= MAX_FAILURES) {
                return captchaAnswer(server, account, "用户名或密码错误，请输入图形验证码");
            }
            return StationServer.fail(20101, "用户名或密码错误");
        }
        server.stored("login_failures").remove(failures);
        user.put("lastdate", String.valueOf(System.currentTimeMillis() / 1000));
        Map<String, Object> m = StationServer.ok(userAnswer(user));
        m.put("message", "登录成功");
        return m;
    }

    private static Map<String, Object> captchaAnswer(StationServer server, String account, String message) throws Exception {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("imageCode", newCaptcha(server, account));
        data.put("message", message);
        return answer(20207, message, data);
    }

    /** the failure record of an account (count, captcha), made on first use */
    private static Map<String, Object> failures(StationServer server, String account) {
        List<Map<String, Object>> all = server.stored("login_failures");
        synchronized (all) {
            for (Map<String, Object> f : all) {
                if (account.equals(f.get("account"))) {
                    return f;
                }
            }
            Map<String, Object> f = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
            f.put("account", account);
            f.put("count", 0);
            all.add(f);
            return f;
        }
    }

    /** a new four-digit captcha for the account, as Base64 PNG; the account's login then needs it */
    private static String newCaptcha(StationServer server, String account) throws Exception {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(random.nextInt(10));
        }
        failures(server, account).put("captcha", code.toString());
        int scale = 4;
        int w = 4 * 6 * scale + 2 * scale;
        int h = 9 * scale;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, random.nextInt(8) == 0 ? 0xB0B0B0 : 0xF2F2F2);
            }
        }
        for (int i = 0; i < 4; i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            int left = scale + i * 6 * scale;
            int top = scale + random.nextInt(scale);
            for (int gy = 0; gy < 7; gy++) {
                for (int gx = 0; gx < 5; gx++) {
                    if (glyph.charAt(gy * 5 + gx) == '1') {
                        for (int dx = 0; dx < scale; dx++) {
                            for (int dy = 0; dy < scale && top + gy * scale + dy < h; dy++) {
                                image.setRGB(left + gx * scale + dx, top + gy * scale + dy, 0x1F3A93);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static Object thirdPartyLogin(StationServer server, StationServer.Request request) {
        String openid = request.get("openid", "");
        String platform = request.get("platform", "");
        if (openid.length() == 0 || platform.length() == 0) {
            return StationServer.fail(20110, "授权信息不完整");
        }
        Map<String, Object> user = null;
        for (Map<String, Object> u : snapshot(server.stored("users"))) {
            if (openid.equals(text(u.get("openid"))) && platform.equals(text(u.get("platform")))) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser(server, platform + "_" + openid, "", "");
            user.put("openid", openid);
            user.put("platform", platform);
            user.put("nickname", "微博用户" + openid.substring(Math.max(0, openid.length() - 4)));
        }
        Map<String, Object> m = StationServer.ok(userAnswer(user));
        m.put("message", "登录成功");
        return m;
    }

    // ---- SMS codes, registration, password ----

    private static Object sendSms(StationServer server, StationServer.Request request) {
        String mobile = request.get("mobile", "").trim();
        String action = request.get("action", "reg");
        if ("reg".equals(action)) {
            if (!mobile.matches("1[3-9]\\d{9}")) {
                return answer(20301, "请输入正确的手机号", null);
            }
            if (findUser(server, mobile) != null) {
                Map<String, Object> m = answer(20303, "该手机号已注册，请直接登录", null);
                m.put("status", "2");
                return m;
            }
        } else if ("change".equals(action)) {
            if (findUser(server, mobile) == null) {
                return answer(20302, "该账号未注册", null);
            }
        } else if ("bind".equals(action)) {
            if (user(server, request) == null) {
                return answer(10003, "请先登录", null);
            }
            if (!mobile.matches("1[3-9]\\d{9}")) {
                return answer(20301, "请输入正确的手机号", null);
            }
        } else {
            return answer(20300, "未知的验证码类型", null);
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        List<Map<String, Object>> sms = server.stored("sms");
        synchronized (sms) {
            for (Map<String, Object> s : new ArrayList<Map<String, Object>>(sms)) {
                if (mobile.equals(s.get("mobile"))) {
                    sms.remove(s);
                }
            }
            Map<String, Object> s = new LinkedHashMap<String, Object>();
            s.put("mobile", mobile);
            s.put("action", action);
            s.put("code", code);
            s.put("time", System.currentTimeMillis() / 1000);
            sms.add(s);
        }
        Map<String, Object> m = answer(0, "验证码已发送，请注意查收短信", null);
        m.put("status", "1");
        return m;
    }

    /** whether the code is the last one sent to the mobile for this action; a right code is used up */
    private static boolean takeSmsCode(StationServer server, String mobile, String action, String code) {
        List<Map<String, Object>> sms = server.stored("sms");
        synchronized (sms) {
            for (Map<String, Object> s : sms) {
                if (mobile.equals(s.get("mobile")) && action.equals(s.get("action")) && code.equals(s.get("code"))) {
                    sms.remove(s);
                    return true;
                }
            }
        }
        return false;
    }

    private static Object registerUser(StationServer server, StationServer.Request request) throws Exception {
        List<String> p = decrypt(server, request.get("auth_data"));
        String mobile = request.get("mobile", "").trim();
        if (p.size() < 3 || !mobile.equals(p.get(0))) {
            return StationServer.fail(20310, "注册信息有误");
        }
        if (!mobile.matches("1[3-9]\\d{9}")) {
            return StationServer.fail(20301, "请输入正确的手机号");
        }
        if (p.get(1).length() < 6 || p.get(1).length() > 16) {
            return StationServer.fail(20107, "密码请输入6到16位字符");
        }
        if (!p.get(1).equals(p.get(2))) {
            return StationServer.fail(20106, "两次输入密码不一致");
        }
        synchronized (server.stored("users")) {
            if (findUser(server, mobile) != null) {
                return StationServer.fail(20303, "该手机号已注册，请直接登录");
            }
            if (!takeSmsCode(server, mobile, "reg", request.get("code", ""))) {
                return StationServer.fail(20304, "验证码错误");
            }
            Map<String, Object> user = newUser(server, mobile, mobile, p.get(1));
            user.put("referral", request.get("referral", ""));
        }
        return answer(0, "注册成功", null);
    }

    private static Object resetPassword(StationServer server, StationServer.Request request) throws Exception {
        List<String> p = decrypt(server, request.get("auth_data"));
        if (p.size() < 3) {
            return answer(20310, "信息有误", null);
        }
        String account = p.get(0);
        Map<String, Object> user = findUser(server, account);
        if (user == null) {
            return answer(20302, "该账号未注册", null);
        }
        if (!p.get(1).equals(p.get(2))) {
            return answer(20106, "两次输入密码不一致", null);
        }
        if (p.get(1).length() < 6 || p.get(1).length() > 16) {
            return answer(20107, "密码请输入6到16位字符", null);
        }
        if (!takeSmsCode(server, account, "change", request.get("code", ""))) {
            return answer(20304, "验证码错误", null);
        }
        user.put("password", p.get(1));
        user.put("auth", token());
        return answer(0, "密码重置成功", null);
    }

    private static Object bindMobile(StationServer server, StationServer.Request request) throws Exception {
        Map<String, Object> user = user(server, request);
        if (user == null) {
            return answer(10003, "请先登录", null);
        }
        List<String> p = decrypt(server, request.get("auth_data"));
        if (p.size() < 2 || !p.get(1).equals(text(user.get("password")))) {
            return answer(20905, "登录密码错误", null);
        }
        String mobile = p.get(0);
        Map<String, Object> other = null;
        for (Map<String, Object> u : snapshot(server.stored("users"))) {
            if (u != user && mobile.equals(text(u.get("mobile")))) {
                other = u;
            }
        }
        boolean move = "1".equals(request.get("need_new_bind"));
        if (other != null && !move) {
            return answer(20902, "该手机号已绑定其他账号，是否继续认证？", null);
        }
        if (!takeSmsCode(server, mobile, "bind", request.get("code", ""))) {
            return answer(20904, "验证码错误", null);
        }
        if (other != null) {
            other.put("mobile", "");
            other.put("mobile_checked", false);
        }
        user.put("mobile", mobile);
        user.put("mobile_checked", true);
        return answer(0, "手机号认证成功", null);
    }

    private static Object modifyUsername(StationServer server, StationServer.Request request) throws Exception {
        Map<String, Object> user = user(server, request);
        if (user == null) {
            return StationServer.fail(10003, "请先登录");
        }
        List<String> p = decrypt(server, request.get("auth_data"));
        if (p.isEmpty() || !p.get(0).equals(text(user.get("password")))) {
            return StationServer.fail(20905, "密码错误");
        }
        if (number(user.get("username_change_times")) <= 0) {
            return StationServer.fail(20906, "用户名只能修改一次");
        }
        String name = request.get("username", "").trim();
        if (name.length() < 4 || name.length() > 20 || !name.matches("[a-zA-Z0-9_\\u4e00-\\u9fa5]+") || name.matches("\\d+")) {
            return StationServer.fail(20907, "用户名为4-20个字符，可由中英文、\"_\"、数字组成，不能为纯数字");
        }
        synchronized (server.stored("users")) {
            Map<String, Object> holder = findUser(server, name);
            if (holder != null && holder != user) {
                return StationServer.fail(20908, "该用户名已被使用");
            }
            user.put("username", name);
            user.put("username_change_times", number(user.get("username_change_times")) - 1);
        }
        Map<String, Object> m = StationServer.ok(userAnswer(user));
        m.put("message", "用户名修改成功,请重新登录");
        return m;
    }

    /** keeps the uploaded picture in memory, served at /upload/avatar/<name> */
    private static Object uploadAvatar(StationServer server, StationServer.Request request) {
        Map<String, Object> user = user(server, request);
        if (user == null) {
            return StationServer.fail(10003, "请先登录");
        }
        final byte[] picture = request.files.get("file");
        if (picture == null || picture.length == 0) {
            return StationServer.fail(20910, "没有收到图片");
        }
        String path = "/upload/avatar/" + text(user.get("userid")) + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + ".jpg";
        server.route(path, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request r) {
                return picture;
            }
        });
        String url = request.baseUrl() + path;
        user.put("avatar", url);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("avatar_url", url);
        data.put("path", path);
        data.put("url", url);
        Map<String, Object> m = StationServer.ok(data);
        m.put("message", "头像上传成功");
        return m;
    }

    // ---- sign-in ----

    private static Object signIn(StationServer server, StationServer.Request request) {
        Map<String, Object> user = user(server, request);
        if (user == null) {
            return StationServer.fail(10003, "请先登录");
        }
        synchronized (user) {
            String today = today();
            if (today.equals(text(user.get("signin_last")))) {
                return StationServer.fail(20601, "今天已经签到过了，明天再来吧");
            }
            long days = yesterday().equals(text(user.get("signin_last"))) ? number(user.get("signin_days")) + 1 : 1;
            user.put("signin_last", today);
            user.put("signin_days", days);
            user.put("goldCount", number(user.get("goldCount")) + SIGN_IN_GOLD);
            Map<String, Object> reward = new LinkedHashMap<String, Object>();
            reward.put("name", "小绵羊");
            reward.put("num", SIGN_IN_GOLD);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("message", "签到成功，获得" + SIGN_IN_GOLD + "个小绵羊，已连续签到" + days + "天");
            data.put("getinfo", Collections.singletonList(reward));
            return StationServer.ok(data);
        }
    }

    /** the days signed in a row up to today or yesterday; 0 when the last sign-in is older */
    private static long streak(Map<String, Object> user) {
        String last = text(user.get("signin_last"));
        return today().equals(last) || yesterday().equals(last) ? number(user.get("signin_days")) : 0;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private static String yesterday() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    // ---- favourites, history, addresses ----

    /** a page of the user's favourites or history, newest first, as content items with favBmID */
    private static Object savedList(StationServer server, StationServer.Request request, String kind) {
        Map<String, Object> user = user(server, request);
        if (user == null) {
            return StationServer.fail(10003, "请先登录");
        }
        List<JsonObject> contents = server.all("contents");
        List<Object> items = new ArrayList<Object>();
        List<Map<String, Object>> saved = snapshot(server.stored(kind));
        Collections.reverse(saved);
        for (Map<String, Object> s : saved) {
            if (!owns(user, s)) {
                continue;
            }
            String catid = text(s.get("catid"));
            String contentid = text(s.get("contentid"));
            JsonObject item = null;
            for (JsonObject c : contents) {
                if (contentid.equals(str(c, "id")) && (catid.length() == 0 || catid.equals(str(c, "catid")))) {
                    item = StationServer.withBase(c, request.baseUrl()).getAsJsonObject();
                    break;
                }
            }
            if (item == null) {
                item = new JsonObject();
                item.addProperty("id", contentid);
                item.addProperty("catid", catid);
                item.addProperty("title", s.containsKey("title") ? text(s.get("title")) : "");
            }
            item.addProperty("contentid", contentid);
            item.addProperty("favBmID", text(s.get("favBmID")));
            if (s.containsKey("position")) {
                item.addProperty("position", text(s.get("position")));
            }
            items.add(item);
        }
        return StationServer.page(items, request.getInt("page", 1), PAGE_SIZE);
    }

    private static Object addAddress(StationServer server, StationServer.Request request) {
        Map<String, Object> user = user(server, request);
        if (user == null) {
            return answer(10003, "请先登录", null);
        }
        String name = request.get("name", "").trim();
        String mobile = request.get("mobile", "").trim();
        String address = request.get("address", "").trim();
        if (name.length() == 0 || address.length() == 0) {
            return answer(20701, "收货人和地址不能为空", null);
        }
        if (!mobile.matches("1[3-9]\\d{9}")) {
            return answer(20301, "请输入正确的手机号", null);
        }
        List<Map<String, Object>> all = server.stored("addresses");
        synchronized (all) {
            boolean first = true;
            long max = 0;
            for (Map<String, Object> a : all) {
                max = Math.max(max, number(a.get("id")));
                if (owns(user, a)) {
                    first = false;
                }
            }
            Map<String, Object> a = new LinkedHashMap<String, Object>();
            a.put("id", String.valueOf(max + 1));
            a.put("userid", text(user.get("userid")));
            a.put("auth", text(user.get("auth")));
            a.put("name", name);
            a.put("mobile", mobile);
            a.put("address", address);
            a.put("postal_code", request.get("postal_code", ""));
            a.put("province_id", request.get("province_id", "0"));
            a.put("city_id", request.get("city_id", "0"));
            a.put("area_id", request.get("area_id", "0"));
            a.put("is_default", first);
            all.add(a);
        }
        return answer(0, "收货地址已保存", null);
    }

    // ---- users ----

    /** the user a request names by its auth code ("auth") or its id ("userid") */
    static Map<String, Object> user(StationServer server, StationServer.Request request) {
        String auth = request.get("auth", "");
        String userid = request.get("userid", "");
        for (Map<String, Object> u : snapshot(server.stored("users"))) {
            if ((auth.length() > 0 && auth.equals(text(u.get("auth"))))
                    || (auth.length() == 0 && userid.length() > 0 && userid.equals(text(u.get("userid"))))) {
                return u;
            }
        }
        return null;
    }

    /** the user whose user name or mobile is the account */
    private static Map<String, Object> findUser(StationServer server, String account) {
        if (account == null || account.length() == 0) {
            return null;
        }
        for (Map<String, Object> u : snapshot(server.stored("users"))) {
            if (account.equals(text(u.get("username"))) || account.equals(text(u.get("mobile")))) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, Object> newUser(StationServer server, String username, String mobile, String password) {
        List<Map<String, Object>> users = server.stored("users");
        synchronized (users) {
            long max = 1000;
            for (Map<String, Object> u : users) {
                max = Math.max(max, number(u.get("userid")));
            }
            Map<String, Object> user = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
            user.put("userid", String.valueOf(max + 1));
            user.put("username", username);
            user.put("nickname", mobile.length() >= 4 ? "用户" + mobile.substring(mobile.length() - 4) : username);
            user.put("mobile", mobile);
            user.put("mobile_checked", mobile.length() > 0);
            user.put("password", password);
            user.put("auth", token());
            user.put("avatar", "");
            user.put("username_change_times", 1);
            user.put("goldCount", 0);
            user.put("regdate", String.valueOf(System.currentTimeMillis() / 1000));
            users.add(user);
            return user;
        }
    }

    /** whether a stored favourite, bookmark or address belongs to the user (by userid or auth) */
    private static boolean owns(Map<String, Object> user, Map<String, Object> item) {
        String uid = text(user.get("userid"));
        String auth = text(user.get("auth"));
        return (uid.length() > 0 && uid.equals(text(item.get("userid"))))
                || (auth.length() > 0 && auth.equals(text(item.get("auth"))));
    }

    /** the user as the app's UserInfo; the password is left out */
    private static Map<String, Object> userAnswer(Map<String, Object> user) {
        Map<String, Object> copy;
        synchronized (user) {
            copy = new LinkedHashMap<String, Object>(user);
        }
        copy.remove("password");
        copy.remove("signin_last");
        copy.remove("signin_days");
        copy.put("goldCount", number(copy.get("goldCount")));
        copy.put("username_change_times", number(copy.get("username_change_times")));
        return copy;
    }

    private static String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    // ---- the credential encoding (the app's CryptoTool) ----

    /** the parts of an encoded credential: Base64 of IV + AES/CBC/PKCS5Padding of a JSON array */
    static List<String> decrypt(StationServer server, String encoded) throws Exception {
        List<String> parts = new ArrayList<String>();
        if (encoded == null || encoded.length() == 0) {
            return parts;
        }
        byte[] all = Base64.getDecoder().decode(encoded.trim());
        byte[] key = server.seed.get("account_crypto_key").getAsString().getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(all, 16)));
        String json = new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement e : array) {
            parts.add(e.getAsString());
        }
        return parts;
    }

    // ---- helpers ----

    /** an answer read both as ReturnInfo and as SingleResult / ListResult: data may be null */
    private static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("result", code == 0 ? 1 : 0);
        m.put("state", code == 0);
        m.put("status", code == 0 ? "1" : "0");
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static List<Map<String, Object>> snapshot(List<Map<String, Object>> list) {
        synchronized (list) {
            return new ArrayList<Map<String, Object>>(list);
        }
    }

    private static String text(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o);
    }

    private static long number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return Long.parseLong(text(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
