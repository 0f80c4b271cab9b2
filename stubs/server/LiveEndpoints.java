package server;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (see StationServer): the endpoints of the video area — the live
 * channels of a category, a channel's programme guide by day, and the signing of stream
 * addresses. A channel is a content item (seed "live_contents") that has a "playbillid"; its
 * stream is its "videourl" and its guide is made from the day template named by its "schedule"
 * (seed "live_schedules": [start "HH:mm", title] pairs, each programme running until the next
 * one starts, the last until midnight), laid over the days around today by the server's clock.
 */
class LiveEndpoints {
    /** the guide covers the days from today - PAST_DAYS to today + FUTURE_DAYS */
    private static final int PAST_DAYS = 5;
    private static final int FUTURE_DAYS = 1;
    /** a signed stream address stays valid this long */
    private static final long SIGN_VALID_SECONDS = 3 * 60 * 60;
    private static final String SIGN_KEY = "zbmy-live-stand-in";
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    static void register(final StationServer server) {
        server.route(ApiConfig.LIVE_LIST_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return liveList(server, request);
            }
        });
        server.route(ApiConfig.PLAYBILL_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                JsonObject channel = channelByPlaybill(server, request.get("id", ""));
                if (channel == null) {
                    return StationServer.fail(404, "无节目单");
                }
                List<Object> days = new ArrayList<Object>();
                for (int d = -PAST_DAYS; d <= FUTURE_DAYS; d++) {
                    days.add(day(server, channel, d));
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("lists", days);
                return StationServer.ok(data);
            }
        });
        server.route(ApiConfig.PLAY_URL_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) throws Exception {
                String url = request.get("url", "").trim();
                if (!url.matches("^(?i)(https?|rtmp|rtsp)://[^/?#]+.*")) {
                    return StationServer.fail(400, "播放地址无效");
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("url", sign(url));
                return StationServer.ok(data);
            }
        });
    }

    /**
     * The live channels of a category, or of several separated by commas (all channels when none
     * is given), as one group per kind: TV ("tv") first, then radio; each channel with today's
     * programmes and the time (seconds) until which the list holds, the end of the programme on air.
     */
    private static Object liveList(StationServer server, StationServer.Request request) {
        String catid = request.get("catid", "");
        List<String> catids = Arrays.asList(catid.split(","));
        Map<String, List<Object>> groups = new LinkedHashMap<String, List<Object>>();
        groups.put("tv", new ArrayList<Object>());
        groups.put("fm", new ArrayList<Object>());
        for (JsonObject c : channels(server)) {
            if (catid.length() == 0 || "0".equals(catid) || catids.contains(str(c, "catid"))) {
                String kind = "fm".equals(str(c, "tvorfm")) ? "fm" : "tv";
                groups.get(kind).add(liveItem(server, c, request.baseUrl()));
            }
        }
        List<Object> lists = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            if (!g.getValue().isEmpty()) {
                Map<String, Object> group = new LinkedHashMap<String, Object>();
                group.put("catid", catid);
                group.put("catname", "tv".equals(g.getKey()) ? "电视" : "广播");
                group.put("liveList", g.getValue());
                lists.add(group);
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("lists", lists);
        return StationServer.ok(data);
    }

    private static Map<String, Object> liveItem(StationServer server, JsonObject c, String baseUrl) {
        JsonObject item = StationServer.withBase(c, baseUrl).getAsJsonObject();
        String stream = str(item, "videourl");
        if (stream.startsWith("/")) {
            // a stream this server serves itself (not under /static/) is still a path here
            stream = baseUrl + stream;
        }
        Map<String, Object> live = new LinkedHashMap<String, Object>();
        live.put("id", str(item, "id"));
        live.put("catid", str(item, "catid"));
        live.put("catname", catname(server, str(item, "catid")));
        live.put("title", str(item, "title"));
        live.put("keywords", str(item, "keywords"));
        live.put("description", str(item, "description"));
        live.put("thumb_mob", str(item, "thumb_mob"));
        live.put("android_url", stream);
        // replay is the same stream, asked for a time window
        live.put("android_url_hf", stream);
        live.put("ios_url_hf", stream);
        live.put("playbillid", str(item, "playbillid"));
        live.put("tvorfm", str(item, "tvorfm"));
        List<Map<String, Object>> today = programmes(server, c, 0);
        long now = System.currentTimeMillis();
        long until = now + 5 * 60 * 1000;
        for (Map<String, Object> p : today) {
            if ((Long) p.get("start_time") <= now && now < (Long) p.get("end_time")) {
                until = Math.max(until, (Long) p.get("end_time"));
            }
        }
        live.put("timeout", until / 1000);
        live.put("updateTime", String.valueOf(now / 1000));
        live.put("todayBillList", today);
        return live;
    }

    /** one day of a channel's guide, dayOffset days from today */
    private static Map<String, Object> day(StationServer server, JsonObject channel, int dayOffset) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, dayOffset);
        Map<String, Object> day = new LinkedHashMap<String, Object>();
        day.put("id", str(channel, "playbillid"));
        day.put("catid", str(channel, "catid"));
        day.put("title", str(channel, "title"));
        day.put("week", dayOffset == 0 ? "今天" : WEEK_DAYS[date.get(Calendar.DAY_OF_WEEK) - 1]);
        day.put("playdate", new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()));
        day.put("playdate2", new SimpleDateFormat("MM-dd").format(date.getTime()));
        day.put("allow_comment", "1");
        day.put("billList", programmes(server, channel, dayOffset));
        return day;
    }

    /** the channel's programmes of one day; times in epoch milliseconds of the server's time zone */
    private static List<Map<String, Object>> programmes(StationServer server, JsonObject channel, int dayOffset) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        JsonObject schedules = server.seed.getAsJsonObject("live_schedules");
        JsonElement template = schedules == null ? null : schedules.get(str(channel, "schedule"));
        if (template == null || !template.isJsonArray()) {
            return list;
        }
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, dayOffset);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        Calendar nextMidnight = (Calendar) midnight.clone();
        nextMidnight.add(Calendar.DAY_OF_MONTH, 1);
        JsonArray slots = template.getAsJsonArray();
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        for (int i = 0; i < slots.size(); i++) {
            JsonArray slot = slots.get(i).getAsJsonArray();
            long start = at(midnight, slot.get(0).getAsString());
            long end = i + 1 < slots.size() ? at(midnight, slots.get(i + 1).getAsJsonArray().get(0).getAsString())
                    : nextMidnight.getTimeInMillis();
            Map<String, Object> p = new LinkedHashMap<String, Object>();
            p.put("title", slot.get(1).getAsString());
            p.put("start_time", start);
            p.put("end_time", end);
            p.put("start_time_str", hm.format(start));
            p.put("end_time_str", i + 1 < slots.size() ? hm.format(end) : "24:00");
            p.put("periodStr", p.get("start_time_str") + "-" + p.get("end_time_str"));
            list.add(p);
        }
        return list;
    }

    /** "HH:mm" on the day of midnight, in epoch milliseconds */
    private static long at(Calendar midnight, String hhmm) {
        Calendar c = (Calendar) midnight.clone();
        String[] parts = hhmm.split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        return c.getTimeInMillis();
    }

    /**
     * the address with a time-limited signature, as a CDN checks it: wsTime is the expiry
     * (seconds, hex) and wsSecret the MD5 of key + path + wsTime
     */
    static String sign(String url) throws Exception {
        String wsTime = Long.toHexString(System.currentTimeMillis() / 1000 + SIGN_VALID_SECONDS);
        String rest = url.substring(url.indexOf("://") + 3);
        int slash = rest.indexOf('/');
        String path = slash < 0 ? "/" : rest.substring(slash).replaceAll("[?#].*$", "");
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        StringBuilder secret = new StringBuilder();
        for (byte b : md5.digest((SIGN_KEY + path + wsTime).getBytes("UTF-8"))) {
            secret.append(String.format("%02x", b));
        }
        return url + (url.contains("?") ? "&" : "?") + "wsSecret=" + secret + "&wsTime=" + wsTime;
    }

    /** the content items that are live channels (they have a programme guide) */
    private static List<JsonObject> channels(StationServer server) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : server.all("contents")) {
            if (str(c, "playbillid").length() > 0) {
                list.add(c);
            }
        }
        return list;
    }

    private static JsonObject channelByPlaybill(StationServer server, String playbillId) {
        for (JsonObject c : channels(server)) {
            if (playbillId.equals(str(c, "playbillid"))) {
                return c;
            }
        }
        return null;
    }

    private static String catname(StationServer server, String catid) {
        for (JsonObject c : server.all("categories")) {
            if (catid.equals(str(c, "catid"))) {
                return str(c, "catname");
            }
        }
        return "";
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
