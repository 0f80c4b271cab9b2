package server;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Part of the server stand-in (see StationServer): the endpoints of the shop area — the shake
 * game (draws from the prize table, channels, rooms, sounds, notices), the weekly leaderboard, the
 * exchange shop, the user's prizes and claims, and the user's address list.
 *
 * Seed keys (only this area's own keys are read here): "shop_settings" (start_gold, prize_days),
 * "shop_channels", "shop_rooms" (a room with fc_isauth "1" has its "code"), "shop_prizes" (the
 * prize table: type gold|item|none, num, name, weight, fa_id of the commodity an item is,
 * message), "shop_notices", "shop_commodities"; "shop_categories" and "shop_contents" (the shop
 * banner, the leaderboard card and the rule pages) are served by the content endpoints. What
 * clients change is kept in memory: the gold balance in the user's map of stored("users") (key
 * "mymoney", the UserInfo.mymoney shape, fc_id "0"), wins in stored("shop_wins"), prizes in
 * stored("shop_awards"), sold counts in stored("shop_sold"). The addresses are the maps of
 * stored("addresses") (userid, auth, id, name, mobile, address, is_default) that the account
 * endpoints write.
 */
class ShopEndpoints {
    private static final int PAGE_SIZE = 20;
    /** a rank above this shows as "not ranked" in the app */
    private static final int UNRANKED = 1001;

    static void register(final StationServer server) {
        final Random random = new Random();

        server.route(ApiConfig.SHAKE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return shake(server, request, random);
            }
        });
        server.route(ApiConfig.SHAKE_LOG_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                Map<String, Object> log = new LinkedHashMap<String, Object>();
                log.put("userid", request.get("userid", ""));
                log.put("time", now());
                server.stored("shop_shake_log").add(log);
                return StationServer.ok(new LinkedHashMap<String, Object>());
            }
        });
        server.route(ApiConfig.SHAKE_SOUND_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                JsonObject place = find(server, "channels", request.get("fc_id", ""));
                if (place == null) {
                    place = find(server, "rooms", request.get("fc_id", ""));
                }
                if (place == null) {
                    return StationServer.fail(404, "没有该频道");
                }
                JsonObject info = new JsonObject();
                info.addProperty("flag", 1);
                info.addProperty("msg", "");
                info.addProperty("soundEnterNowId", str(place, "sound_now"));
                info.add("soundEnterList", array(place, "sound_start"));
                info.add("soundResultList", array(place, "sound_end"));
                return StationServer.ok(StationServer.withBase(info, request.baseUrl()));
            }
        });
        server.route(ApiConfig.SHAKE_NOTICE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return notices(server, request.get("fc_id", ""));
            }
        });
        server.route(ApiConfig.SHAKE_USER_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                Map<String, Object> user = user(server, request);
                if (user == null) {
                    return StationServer.fail(10003, "请先登录");
                }
                return StationServer.ok(StationServer.withBase(StationServer.GSON.toJsonTree(userAnswer(server, user)), request.baseUrl()));
            }
        });
        server.route(ApiConfig.SHAKE_CHANNELS_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                JsonArray tv = new JsonArray();
                JsonArray fm = new JsonArray();
                for (JsonObject channel : own(server, "channels")) {
                    ("0".equals(str(channel, "fc_type")) ? fm : tv).add(publicCopy(channel));
                }
                JsonObject struct = new JsonObject();
                struct.add("tvList", tv);
                struct.add("fmList", fm);
                return StationServer.ok(StationServer.withBase(struct, request.baseUrl()));
            }
        });
        server.route(ApiConfig.ROOM_INFO_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                JsonObject room = find(server, "rooms", request.get("fc_id", ""));
                if (room == null) {
                    return StationServer.fail(404, "没有该房间");
                }
                return StationServer.ok(StationServer.withBase(publicCopy(room), request.baseUrl()));
            }
        });
        server.route(ApiConfig.ROOM_VERIFY_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                JsonObject room = find(server, "rooms", request.get("fc_id", request.get("roomid", "")));
                if (room == null) {
                    return StationServer.fail(404, "没有该房间");
                }
                return StationServer.ok(str(room, "code").equals(request.get("code", "")) ? 1 : 0);
            }
        });
        server.route(ApiConfig.RANK_LIST_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return rank(server, request);
            }
        });
        server.route(ApiConfig.COMMODITY_LIST_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return commodities(server, request);
            }
        });
        server.route(ApiConfig.COMMODITY_DETAIL_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                JsonObject item = find(server, "commodities", request.get("fa_id", ""));
                if (item == null) {
                    return StationServer.fail(404, "没有该商品相关数据");
                }
                List<JsonElement> lists = new ArrayList<JsonElement>();
                lists.add(commodityAnswer(server, item, request.baseUrl()));
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("lists", lists);
                return StationServer.ok(data);
            }
        });
        server.route(ApiConfig.EXCHANGE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return exchange(server, request);
            }
        });
        server.route(ApiConfig.AWARD_DONE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return awards(server, request, true);
            }
        });
        server.route(ApiConfig.AWARD_UNDONE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return awards(server, request, false);
            }
        });
        server.route(ApiConfig.AWARD_CLAIM_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return claim(server, request);
            }
        });
        server.route(ApiConfig.SHOP_ADDRESS_LIST_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                Map<String, Object> user = user(server, request);
                if (user == null) {
                    return StationServer.fail(10003, "请先登录");
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("lists", addresses(server, user));
                return StationServer.ok(data);
            }
        });
    }

    // ---- shake ----

    private static Object shake(StationServer server, StationServer.Request request, Random random) {
        Map<String, Object> user = user(server, request);
        if (user == null) {
            return StationServer.fail(10003, "亲，要登录才能玩哦！");
        }
        String placeId = request.get("fc_id", "");
        JsonObject room = find(server, "rooms", placeId);
        JsonObject place = room != null ? room : find(server, "channels", placeId);
        if (place == null) {
            return StationServer.fail(404, "没有该频道或房间");
        }
        if (room != null && "1".equals(str(room, "fc_isauth")) && !str(room, "code").equals(request.get("code", ""))) {
            return StationServer.fail(1, "验证码错误，请重新输入");
        }
        long cost = room == null ? 0 : num(room, "fc_ispay");
        synchronized (user) {
            if (gold(server, user) < cost) {
                return StationServer.fail(2, "小绵羊不足，无法摇奖");
            }
            addGold(server, user, -cost);
            JsonObject prize = draw(server, random);
            String type = prize == null ? "none" : str(prize, "type");
            long num = prize == null ? 0 : num(prize, "num");
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("ispay", cost > 0 ? "1" : "0");
            result.put("soundid", prize == null ? "" : str(prize, "soundid"));
            if ("gold".equals(type) && num > 0) {
                addGold(server, user, num);
                recordWin(server, user, place, "gold", num, "小绵羊");
                result.put("type", "gold");
                result.put("num", num);
                result.put("name", "个小绵羊");
                result.put("message", "恭喜获得" + num + "个小绵羊");
            } else if ("item".equals(type) && num > 0) {
                JsonObject commodity = find(server, "commodities", str(prize, "fa_id"));
                String name = str(prize, "name");
                recordWin(server, user, place, "item", num, name);
                Map<String, Object> award = newAward(user, commodity, name);
                award.put("frig_way", "摇奖");
                award.put("frig_way_info", "摇一摇中奖（" + str(place, "fc_name") + "）");
                String deadline = date(System.currentTimeMillis() + prizeDays(server) * 24L * 3600 * 1000, "yyyy-MM-dd");
                award.put("fa_exchange_end_time", deadline);
                award.put("fa_exchange_days", String.valueOf(prizeDays(server)));
                award.put("frig_end_info", "请在" + deadline + "前收取");
                award.put("frig_end_mark", "0");
                award.put("frig_ifget_info", "未收取");
                award.put("fre_ifget", "0");
                award.put("confirmed", false);
                server.stored("shop_awards").add(award);
                result.put("type", "item");
                result.put("num", num);
                result.put("name", name);
                result.put("itemid", str(prize, "fa_id"));
                String image = str(prize, "itemimg");
                result.put("itemimg", image.startsWith("/static/") ? request.baseUrl() + image : image);
                result.put("message", "恭喜获得" + name + "，请到“我的奖品”中收取");
            } else {
                result.put("type", "none");
                result.put("num", 0);
                result.put("name", "");
                result.put("message", prize == null ? "" : str(prize, "message"));
            }
            return StationServer.ok(result);
        }
    }

    /** one prize of the table, chosen at random by weight */
    private static JsonObject draw(StationServer server, Random random) {
        List<JsonObject> table = own(server, "prizes");
        long total = 0;
        for (JsonObject prize : table) {
            total += Math.max(0, num(prize, "weight"));
        }
        if (total <= 0) {
            return null;
        }
        long pick = (long) (random.nextDouble() * total);
        for (JsonObject prize : table) {
            pick -= Math.max(0, num(prize, "weight"));
            if (pick < 0) {
                return prize;
            }
        }
        return table.get(table.size() - 1);
    }

    private static void recordWin(StationServer server, Map<String, Object> user, JsonObject place, String type, long num, String name) {
        Map<String, Object> win = new LinkedHashMap<String, Object>();
        win.put("userid", text(user.get("userid")));
        win.put("username", displayName(user));
        win.put("fc_id", str(place, "fc_id"));
        win.put("channel", str(place, "fc_name"));
        win.put("type", type);
        win.put("num", num);
        win.put("name", name);
        win.put("time", now());
        server.stored("shop_wins").add(win);
    }

    private static Object notices(StationServer server, String placeId) {
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        for (JsonObject notice : own(server, "notices")) {
            String only = str(notice, "fc_id");
            if (only.length() == 0 || only.equals(placeId)) {
                Map<String, Object> n = new LinkedHashMap<String, Object>();
                n.put("fra_title", str(notice, "fra_title"));
                lists.add(n);
            }
        }
        List<Map<String, Object>> wins = snapshot(server.stored("shop_wins"));
        int shown = 0;
        for (int i = wins.size() - 1; i >= 0 && shown < 5; i--, shown++) {
            Map<String, Object> win = wins.get(i);
            Map<String, Object> n = new LinkedHashMap<String, Object>();
            n.put("fra_title", "恭喜" + text(win.get("username")) + "摇中" + ("gold".equals(win.get("type"))
                    ? win.get("num") + "个小绵羊" : text(win.get("name"))));
            lists.add(n);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("lists", lists);
        return StationServer.ok(data);
    }

    // ---- leaderboard ----

    private static Object rank(StationServer server, StationServer.Request request) {
        long weekStart = weekStart();
        final Map<String, long[]> weekly = new LinkedHashMap<String, long[]>();
        Map<String, String> names = new LinkedHashMap<String, String>();
        for (Map<String, Object> win : snapshot(server.stored("shop_wins"))) {
            if (!"gold".equals(win.get("type")) || number(win.get("time")) < weekStart) {
                continue;
            }
            String uid = text(win.get("userid"));
            long[] sum = weekly.get(uid);
            if (sum == null) {
                sum = new long[1];
                weekly.put(uid, sum);
            }
            sum[0] += number(win.get("num"));
            names.put(uid, text(win.get("username")));
        }
        List<String> order = new ArrayList<String>(weekly.keySet());
        Collections.sort(order, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(weekly.get(b)[0], weekly.get(a)[0]);
            }
        });
        Map<String, Object> me = user(server, request);
        String myId = me == null ? "" : text(me.get("userid"));
        List<Map<String, Object>> rankList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < order.size() && i < PAGE_SIZE; i++) {
            String uid = order.get(i);
            Map<String, Object> u = userById(server, uid);
            rankList.add(rankItem(server, u, uid, names.get(uid), i + 1, weekly.get(uid)[0], uid.equals(myId)));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("rankList", rankList);
        if (me != null) {
            int myRank = order.indexOf(myId);
            data.put("myRankStruct", rankItem(server, me, myId, displayName(me), myRank < 0 ? UNRANKED : myRank + 1,
                    weekly.containsKey(myId) ? weekly.get(myId)[0] : 0, true));
        }
        return StationServer.ok(data);
    }

    private static Map<String, Object> rankItem(StationServer server, Map<String, Object> user, String uid, String name,
            int rank, long week, boolean self) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("fu_uid", uid);
        item.put("rank", String.valueOf(rank));
        item.put("fu_name", user == null ? name : displayName(user));
        item.put("fum_gold_this_week", String.valueOf(week));
        item.put("fum_gold", String.valueOf(user == null ? 0 : gold(server, user)));
        item.put("fum_gold_total", String.valueOf(totalWon(server, uid)));
        item.put("channel", "");
        item.put("isSelf", self ? "1" : "0");
        return item;
    }

    private static long totalWon(StationServer server, String uid) {
        long total = 0;
        for (Map<String, Object> win : snapshot(server.stored("shop_wins"))) {
            if ("gold".equals(win.get("type")) && uid.equals(text(win.get("userid")))) {
                total += number(win.get("num"));
            }
        }
        return total;
    }

    // ---- shop ----

    private static Object commodities(StationServer server, StationServer.Request request) {
        String type = request.get("type", "");
        String typeid = request.get("typeid", "0");
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject item : own(server, "commodities")) {
            if (type.length() > 0 && !type.equals(str(item, "fa_type"))) {
                continue;
            }
            if (!"0".equals(typeid) && !typeid.equals(str(item, "fat_id"))) {
                continue;
            }
            items.add(item);
        }
        final boolean newest = "n".equals(request.get("order", ""));
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return newest ? str(b, "fa_start_time").compareTo(str(a, "fa_start_time"))
                        : Long.compare(num(a, "fa_order"), num(b, "fa_order"));
            }
        });
        List<JsonElement> answers = new ArrayList<JsonElement>();
        for (JsonObject item : items) {
            answers.add(commodityAnswer(server, item, request.baseUrl()));
        }
        return StationServer.page(answers, request.getInt("page", 1), request.getInt("pagesize", PAGE_SIZE));
    }

    /** the commodity with its stock after what was sold */
    private static JsonElement commodityAnswer(StationServer server, JsonObject item, String baseUrl) {
        JsonObject copy = StationServer.withBase(item, baseUrl).getAsJsonObject();
        long store = stock(server, item);
        copy.addProperty("fa_store", store);
        copy.addProperty("fa_store_text", "剩余" + store + "件");
        return copy;
    }

    private static long stock(StationServer server, JsonObject item) {
        long sold = 0;
        for (Map<String, Object> sale : snapshot(server.stored("shop_sold"))) {
            if (str(item, "fa_id").equals(sale.get("fa_id"))) {
                sold += number(sale.get("count"));
            }
        }
        return num(item, "fa_store") - sold;
    }

    private static Object exchange(StationServer server, StationServer.Request request) {
        Map<String, Object> user = user(server, request);
        if (user == null) {
            return StationServer.fail(10003, "请先登录");
        }
        JsonObject item = find(server, "commodities", request.get("fa_id", ""));
        if (item == null) {
            return StationServer.fail(404, "没有该商品相关数据");
        }
        int count = request.getInt("count", 0);
        if (count <= 0) {
            return StationServer.fail(1, "请输入兑换数量");
        }
        if (!"1".equals(str(item, "fa_exchange")) || "1".equals(str(item, "fa_hide"))) {
            return StationServer.fail(1, "该奖品暂不能兑换");
        }
        Map<String, Object> address = null;
        if ("快递发货".equals(str(item, "fa_way"))) {
            address = address(server, user, request.get("address_id", ""));
            if (address == null) {
                return StationServer.fail(1, "请选择收货地址");
            }
        }
        synchronized (ShopEndpoints.class) {
            if (stock(server, item) < count) {
                return StationServer.fail(3, "库存不足");
            }
            synchronized (user) {
                long price = num(item, "fa_gold") * count;
                if (gold(server, user) < price) {
                    return StationServer.fail(2, "小绵羊不足，兑换失败");
                }
                addGold(server, user, -price);
                Map<String, Object> sale = new LinkedHashMap<String, Object>();
                sale.put("fa_id", str(item, "fa_id"));
                sale.put("count", count);
                sale.put("userid", text(user.get("userid")));
                server.stored("shop_sold").add(sale);
            }
        }
        Map<String, Object> award = newAward(user, item, str(item, "fa_title"));
        award.put("frig_way", "兑换");
        award.put("frig_way_info", "小绵羊兑换 ×" + count);
        award.put("count", count);
        award.put("fa_exchange_end_time", str(item, "fa_end_time"));
        award.put("frig_end_info", "");
        award.put("frig_end_mark", "1");
        award.put("fre_ifget", "1");
        award.put("frig_ifget_info", collectText(address, request.get("mobile", "")));
        award.put("confirmed", true);
        server.stored("shop_awards").add(award);
        return StationServer.ok(new LinkedHashMap<String, Object>());
    }

    // ---- prizes ----

    private static Object awards(StationServer server, StationServer.Request request, boolean confirmed) {
        Map<String, Object> user = user(server, request);
        if (user == null) {
            return StationServer.fail(10003, "请先登录");
        }
        String uid = text(user.get("userid"));
        List<JsonElement> mine = new ArrayList<JsonElement>();
        List<Map<String, Object>> all = snapshot(server.stored("shop_awards"));
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> award = all.get(i);
            if (uid.equals(award.get("fu_uid")) && Boolean.valueOf(confirmed).equals(award.get("confirmed"))) {
                synchronized (award) {
                    mine.add(StationServer.withBase(StationServer.GSON.toJsonTree(award), request.baseUrl()));
                }
            }
        }
        return StationServer.page(mine, request.getInt("page", 1), request.getInt("pagesize", PAGE_SIZE));
    }

    private static Object claim(StationServer server, StationServer.Request request) {
        Map<String, Object> user = user(server, request);
        if (user == null) {
            return StationServer.fail(10003, "请先登录");
        }
        String uid = text(user.get("userid"));
        String frigId = request.get("frig_id", "");
        for (Map<String, Object> award : snapshot(server.stored("shop_awards"))) {
            if (!frigId.equals(award.get("frig_id")) || !uid.equals(award.get("fu_uid"))) {
                continue;
            }
            synchronized (award) {
                if (Boolean.TRUE.equals(award.get("confirmed"))) {
                    return StationServer.fail(1, "该奖品已收取");
                }
                if (!"0".equals(award.get("frig_end_mark"))
                        || date(System.currentTimeMillis(), "yyyy-MM-dd").compareTo(text(award.get("fa_exchange_end_time"))) > 0) {
                    return StationServer.fail(1, "该奖品已过期");
                }
                Map<String, Object> address = null;
                if ("快递发货".equals(award.get("fa_way"))) {
                    address = address(server, user, request.get("address_id", ""));
                    if (address == null) {
                        return StationServer.fail(1, "请选择收货地址");
                    }
                }
                award.put("confirmed", true);
                award.put("fre_ifget", "1");
                award.put("frig_end_mark", "1");
                award.put("frig_ifget_info", collectText(address, request.get("mobile", "")));
                return StationServer.ok(new LinkedHashMap<String, Object>());
            }
        }
        return StationServer.fail(404, "没有该奖品");
    }

    private static Map<String, Object> newAward(Map<String, Object> user, JsonObject commodity, String title) {
        Map<String, Object> award = new LinkedHashMap<String, Object>();
        award.put("frig_id", "r" + System.nanoTime());
        award.put("fa_id", commodity == null ? "" : str(commodity, "fa_id"));
        award.put("fa_title", title);
        award.put("fc_id", commodity == null ? "0" : str(commodity, "fc_id"));
        award.put("fu_uid", text(user.get("userid")));
        award.put("frig_time", date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        award.put("fa_pic_small", commodity == null ? "" : str(commodity, "fa_pic_small"));
        award.put("fa_way", commodity == null ? "快递发货" : str(commodity, "fa_way"));
        return award;
    }

    private static String collectText(Map<String, Object> address, String mobile) {
        return address != null ? "快递发货：" + text(address.get("name")) + " " + text(address.get("mobile")) + " "
                + text(address.get("address")) : "凭手机号" + mobile + "领取";
    }

    // ---- users, gold, addresses ----

    /** the user a request names by "userid" or by its auth code ("auth") */
    static Map<String, Object> user(StationServer server, StationServer.Request request) {
        String userid = request.get("userid", "");
        String auth = request.get("auth", "");
        for (Map<String, Object> u : snapshot(server.stored("users"))) {
            if (userid.length() > 0 && userid.equals(text(u.get("userid")))) {
                return u;
            }
            if (auth.length() > 0 && auth.equals(text(u.get("auth")))) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, Object> userById(StationServer server, String uid) {
        for (Map<String, Object> u : snapshot(server.stored("users"))) {
            if (uid.equals(text(u.get("userid")))) {
                return u;
            }
        }
        return null;
    }

    private static String displayName(Map<String, Object> user) {
        String nick = text(user.get("nickname"));
        return nick.length() > 0 ? nick : text(user.get("username"));
    }

    /** the user as UserInfo, with the gold balance; the password is left out */
    private static Map<String, Object> userAnswer(StationServer server, Map<String, Object> user) {
        synchronized (user) {
            wallet(server, user);
            Map<String, Object> copy = new LinkedHashMap<String, Object>(user);
            copy.remove("password");
            for (Map.Entry<String, Object> e : copy.entrySet()) {
                if (e.getKey().endsWith("_checked") && !(e.getValue() instanceof Boolean)) {
                    String v = text(e.getValue());
                    e.setValue("1".equals(v) || "true".equalsIgnoreCase(v));
                }
            }
            return copy;
        }
    }

    /** the user's "mymoney" entry of fc_id "0", made with the seed's start_gold on first use */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> wallet(StationServer server, Map<String, Object> user) {
        Object money = user.get("mymoney");
        List<Map<String, Object>> list;
        if (money instanceof List) {
            list = (List<Map<String, Object>>) money;
            for (Map<String, Object> m : list) {
                if ("0".equals(text(m.get("fc_id")))) {
                    return m;
                }
            }
        } else {
            list = new ArrayList<Map<String, Object>>();
            user.put("mymoney", list);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("fc_id", "0");
        m.put("fu_uid", text(user.get("userid")));
        m.put("fum_gold", settings(server).has("start_gold") ? settings(server).get("start_gold").getAsLong() : 0L);
        m.put("fum_gold_total", "0");
        list.add(m);
        return m;
    }

    private static long gold(StationServer server, Map<String, Object> user) {
        synchronized (user) {
            return number(wallet(server, user).get("fum_gold"));
        }
    }

    private static void addGold(StationServer server, Map<String, Object> user, long delta) {
        Map<String, Object> m = wallet(server, user);
        m.put("fum_gold", number(m.get("fum_gold")) + delta);
        if (delta > 0) {
            m.put("fum_gold_total", String.valueOf(number(m.get("fum_gold_total")) + delta));
        }
    }

    /** the user's addresses, is_default as a boolean */
    private static List<Map<String, Object>> addresses(StationServer server, Map<String, Object> user) {
        String uid = text(user.get("userid"));
        String auth = text(user.get("auth"));
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : snapshot(server.stored("addresses"))) {
            if ((uid.length() > 0 && uid.equals(text(a.get("userid")))) || (auth.length() > 0 && auth.equals(text(a.get("auth"))))) {
                Map<String, Object> copy = new LinkedHashMap<String, Object>(a);
                String d = text(a.get("is_default"));
                copy.put("is_default", "1".equals(d) || "true".equalsIgnoreCase(d));
                mine.add(copy);
            }
        }
        return mine;
    }

    private static Map<String, Object> address(StationServer server, Map<String, Object> user, String id) {
        for (Map<String, Object> a : addresses(server, user)) {
            if (id.length() > 0 && id.equals(text(a.get("id")))) {
                return a;
            }
        }
        return null;
    }

    // ---- seed and helpers ----

    private static JsonObject settings(StationServer server) {
        JsonElement s = server.seed.get("shop_settings");
        return s != null && s.isJsonObject() ? s.getAsJsonObject() : new JsonObject();
    }

    private static long prizeDays(StationServer server) {
        return settings(server).has("prize_days") ? settings(server).get("prize_days").getAsLong() : 30;
    }

    /** the items of this area's seed list "shop_" + key */
    private static List<JsonObject> own(StationServer server, String key) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        JsonElement list = server.seed.get("shop_" + key);
        if (list != null && list.isJsonArray()) {
            for (JsonElement item : list.getAsJsonArray()) {
                items.add(item.getAsJsonObject());
            }
        }
        return items;
    }

    /** the seed item of a list with that id: fa_id for commodities, fc_id for channels and rooms */
    private static JsonObject find(StationServer server, String key, String id) {
        if (id == null || id.length() == 0) {
            return null;
        }
        String idField = "commodities".equals(key) ? "fa_id" : "fc_id";
        for (JsonObject item : own(server, key)) {
            if (id.equals(str(item, idField))) {
                return item;
            }
        }
        return null;
    }

    /** a copy without the room code */
    private static JsonObject publicCopy(JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.remove("code");
        return copy;
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<Map<String, Object>> snapshot(List<Map<String, Object>> list) {
        synchronized (list) {
            return new ArrayList<Map<String, Object>>(list);
        }
    }

    private static long weekStart() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() > System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, -7);
        }
        return c.getTimeInMillis() / 1000;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    private static long num(JsonObject o, String key) {
        try {
            return (long) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static long number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return (long) Double.parseDouble(text(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
