/*
 * Helpers shared by the shop tests. login registers a user both in the server's users store and in
 * UserSession, with one gold wallet whose fc_id is "0". serverGold reads that wallet back from the
 * same map the server holds. find walks a view tree depth first. The map login returns is the
 * server's own record, so later balance changes on the server show through it.
 */
package com.belvebex.zbmy.main.shop;

import android.view.View;
import android.view.ViewGroup;

import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.util.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StationServer;

/** What the shop tests share: a logged-in user known to the stand-in, and the server's view of them. */
final class ShopScreens {
    /**
     * A counter appended to the current time, so two logins within the same millisecond still get
     * different ids.
     */
    private static int next = 0;

    private ShopScreens() {
    }

    /** a new user with this gold balance, stored on the server and logged in on the app */
    static Map<String, Object> login(StationServer server, long gold) {
        // next++ runs here, so the nickname below uses the already-incremented value. With next at
        // 0 the id ends in "0" and the nickname ends in "1".
        String id = "shop" + System.currentTimeMillis() + (next++);
        Map<String, Object> money = new HashMap<String, Object>();
        money.put("fc_id", "0");
        money.put("fu_uid", id);
        money.put("fum_gold", gold);
        money.put("fum_gold_total", "0");
        List<Map<String, Object>> mymoney = new ArrayList<Map<String, Object>>();
        mymoney.add(money);
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("userid", id);
        user.put("username", "u" + id);
        user.put("nickname", "测试" + next);
        user.put("auth", "auth-" + id);
        user.put("mobile", "13800001234");
        user.put("mobile_checked", true);
        user.put("mymoney", mymoney);
        // The server record stores the gold as a long inside its mymoney list, which is the value
        // serverGold reads back.
        server.stored("users").add(user);

        UserInfo info = new UserInfo();
        info.setUserid(id);
        info.setUsername("u" + id);
        info.setNickname("测试" + next);
        info.setAuth("auth-" + id);
        info.setMobile("13800001234");
        info.setMobile_checked(true);
        UserInfo.MymoneyEntity entity = new UserInfo.MymoneyEntity();
        entity.setFc_id("0");
        entity.setFu_uid(id);
        // The app-side wallet takes an int, so a balance above Integer.MAX_VALUE would wrap here
        // while the server keeps the long.
        entity.setFum_gold((int) gold);
        List<UserInfo.MymoneyEntity> list = new ArrayList<UserInfo.MymoneyEntity>();
        list.add(entity);
        info.setMymoney(list);
        UserSession.saveUser(info);
        return user;
    }

    /** the user's gold balance as the server keeps it */
    @SuppressWarnings("unchecked")
    static long serverGold(Map<String, Object> user) {
        // Locks on the user map while reading. fc_id goes through String.valueOf, so both "0" and
        // a numeric 0 match, and fum_gold must be a Number. Returns -1 when no such wallet exists.
        synchronized (user) {
            for (Map<String, Object> m : (List<Map<String, Object>>) user.get("mymoney")) {
                if ("0".equals(String.valueOf(m.get("fc_id")))) {
                    return ((Number) m.get("fum_gold")).longValue();
                }
            }
        }
        return -1;
    }

    /** the first view of that class under root */
    static <T extends View> T find(View root, Class<T> type) {
        // The root is checked before its children, so a matching root wins. After that, children
        // are searched depth first in index order, and the result is null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
