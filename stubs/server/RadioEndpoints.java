package server;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the server stand-in (see StationServer): the radio. Stations (seed "radio_fmstations")
 * with their programme days built from the daily schedule (seed "radio_fmschedule"), listeners
 * counted from the clients' polls, replay and stream addresses on this server, the listeners'
 * messages (stored, listed back page by page), the stations' notices (seed "radio_fmnotices"),
 * and picture and voice uploads (the files kept in a temporary folder and served back).
 */
class RadioEndpoints {
    /**
     * the streams of a station, live and time-shifted (with its window), at STREAM_PATH + "/" + fc_id
     * and TIMESHIFT_PATH + "/" + fc_id: the player tells streams apart by the part before the
     * query; server side only
     */
    static final String STREAM_PATH = "/api/radio/live";
    static final String TIMESHIFT_PATH = "/api/radio/timeshift";
    /** an uploaded file; server side only */
    static final String FILE_PATH = "/api/radio/file";
    /** the programme days a station lists: today and the days before it */
    private static final int DAYS = 7;
    /** a listener counts as online this long after its last poll (the players poll each minute) */
    private static final long ONLINE_MS = 2 * 60 * 1000L;
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static final AtomicLong messageIds = new AtomicLong(1000);
    /** channel -> listener -> last poll */
    private static final Map<String, Map<String, Long>> listeners = new ConcurrentHashMap<String, Map<String, Long>>();
    private static File uploadDir;

    static void register(final StationServer server) {
        server.route(ApiConfig.RADIO_LIST_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                String typeValue = request.get("typeValue", "");
                List<Object> stations = new ArrayList<Object>();
                for (JsonObject seed : seedList(server, "radio_fmstations")) {
                    String own = seed.has("typeValue") ? seed.get("typeValue").getAsString() : "";
                    if (own.length() > 0 && typeValue.length() > 0 && !own.equals(typeValue)) {
                        continue;
                    }
                    stations.add(station(server, seed, request.baseUrl()));
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("total", stations.size());
                data.put("lists", stations);
                return StationServer.ok(data);
            }
        });

        server.route(ApiConfig.RADIO_ONLINE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                String channel = request.get("channel", "");
                if (findStation(server, channel) == null) {
                    return StationServer.fail(404, "没有这个电台");
                }
                Map<String, Long> seen = listenersOf(channel);
                seen.put(request.get("userid", "guest"), System.currentTimeMillis());
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("count", online(channel));
                return StationServer.ok(data);
            }
        });

        server.route(ApiConfig.RADIO_REPLAY_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                String channel = request.get("channel", "");
                if (findStation(server, channel) == null) {
                    return StationServer.fail(404, "没有这个电台");
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("url", request.baseUrl() + TIMESHIFT_PATH + "/" + channel + "?replay=1");
                return StationServer.ok(data);
            }
        });

        StationServer.Endpoint stream = new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) throws Exception {
                if (request.path.startsWith(TIMESHIFT_PATH)) {
                    SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                    Date from = f.parse(request.get("wsStreamTimeABS", "0"));
                    Date to = f.parse(request.get("wsStreamTimeABSEnd", "0"));
                    if (!from.before(to) || from.after(new Date())) {
                        return StationServer.fail(400, "回放时间不对");
                    }
                }
                return silence();
            }
        };
        for (JsonObject station : seedList(server, "radio_fmstations")) {
            server.route(STREAM_PATH + "/" + station.get("fc_id").getAsString(), stream);
            server.route(TIMESHIFT_PATH + "/" + station.get("fc_id").getAsString(), stream);
        }

        server.route(ApiConfig.RADIO_MESSAGE_SEND_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                String auth = request.get("auth", "");
                String text = request.get("message", "").trim();
                String channel = request.get("channel", "");
                if (auth.length() == 0) {
                    return StationServer.fail(10001, "请先登录");
                }
                if (text.length() == 0) {
                    return StationServer.fail(10002, "留言内容不能为空");
                }
                if (findStation(server, channel) == null) {
                    return StationServer.fail(404, "没有这个电台");
                }
                storeMessage(server, auth, channel, "0", text, "");
                return answer(server, "text", null);
            }
        });

        server.route(ApiConfig.RADIO_MESSAGES_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                String auth = request.get("auth", "");
                if (auth.length() == 0) {
                    return StationServer.fail(10001, "请先登录");
                }
                String uid = userOf(server, auth);
                String channel = request.get("channel", "");
                List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
                synchronized (server.stored("radio_messages")) {
                    for (Map<String, Object> m : server.stored("radio_messages")) {
                        if (channel.equals(m.get("fc_id")) && uid.equals(m.get("fm_from_uid"))) {
                            mine.add(m);
                        }
                    }
                }
                List<Object> page = new ArrayList<Object>();
                for (Map<String, Object> m : pageBefore(mine, request.get("fmid", ""), request.getInt("pagesize", 20))) {
                    Map<String, Object> out = new LinkedHashMap<String, Object>(m);
                    out.remove("auth");
                    String text = (String) out.get("fm_message");
                    if (text != null && text.startsWith(FILE_PATH)) {
                        out.put("fm_message", request.baseUrl() + text);
                    }
                    page.add(out);
                }
                return lists(page);
            }
        });

        server.route(ApiConfig.RADIO_NOTICES_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                String channel = request.get("channel", "");
                List<Map<String, Object>> notices = new ArrayList<Map<String, Object>>();
                for (JsonObject n : seedList(server, "radio_fmnotices")) {
                    if (channel.equals(n.get("fc_id").getAsString())) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        for (Map.Entry<String, JsonElement> e : n.entrySet()) {
                            m.put(e.getKey(), e.getValue().getAsString());
                        }
                        m.put("fm_type", "3");
                        notices.add(m);
                    }
                }
                String fmid = request.get("fmid", "");
                List<Object> page = new ArrayList<Object>();
                if ("desc".equals(request.get("order")) || fmid.length() == 0) {
                    page.addAll(pageBefore(notices, fmid, 20));
                } else {
                    for (Map<String, Object> m : notices) {
                        if (id(m) > Long.parseLong(fmid) && page.size() < 20) {
                            page.add(m);
                        }
                    }
                }
                return lists(page);
            }
        });

        StationServer.Endpoint upload = new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) throws Exception {
                boolean voice = request.path.equals(ApiConfig.UPLOAD_VOICE_PATH);
                String auth = request.get("auth", "");
                String channel = request.get("channel", "");
                byte[] content = request.files.get("file");
                if (auth.length() == 0) {
                    return StationServer.fail(10001, "请先登录");
                }
                if (content == null) {
                    return StationServer.fail(10003, "没有收到文件");
                }
                if (findStation(server, channel) == null) {
                    return StationServer.fail(404, "没有这个电台");
                }
                String name = messageIds.incrementAndGet() + "-"
                        + request.fileNames.get("file").replaceAll("[^A-Za-z0-9._-]", "_");
                FileOutputStream out = new FileOutputStream(new File(uploads(), name));
                try {
                    out.write(content);
                } finally {
                    out.close();
                }
                String path = FILE_PATH + "?name=" + URLEncoder.encode(name, "UTF-8");
                storeMessage(server, auth, channel, voice ? "1" : "2", path, voice ? request.get("length", "0") : "");
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("url", request.baseUrl() + path);
                return answer(server, voice ? "voice" : "image", data);
            }
        };
        server.route(ApiConfig.UPLOAD_IMAGE_PATH, upload);
        server.route(ApiConfig.UPLOAD_VOICE_PATH, upload);

        server.route(FILE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) throws Exception {
                File f = new File(uploads(), new File(request.get("name", "")).getName());
                if (!f.isFile()) {
                    return StationServer.fail(404, "没有这个文件");
                }
                return StationServer.read(new FileInputStream(f));
            }
        });
    }

    /** a station as the app reads it (AudioInfo): addresses on this server, programme days, listeners */
    private static JsonObject station(StationServer server, JsonObject seed, String baseUrl) {
        JsonObject s = StationServer.withBase(seed, baseUrl).getAsJsonObject();
        String id = s.get("fc_id").getAsString();
        String live = baseUrl + STREAM_PATH + "/" + id;
        String replay = baseUrl + ApiConfig.RADIO_REPLAY_PATH + "?channel=" + id;
        s.addProperty("fc_liveurl", live);
        s.addProperty("fc_android_liveurl", live);
        s.addProperty("fc_ios_liveurl", live);
        s.addProperty("fc_replay", replay);
        s.addProperty("fc_android_replayurl", replay);
        s.addProperty("fc_ios_replayurl", replay);
        if (!s.has("shareurl")) {
            s.addProperty("shareurl", live);
        }
        s.addProperty("onlineuser", String.valueOf(online(id)));
        JsonArray days = programmeDays(server, id, baseUrl);
        s.add("programe", days);
        s.addProperty("programnow", programmeNow(days));
        return s;
    }

    /** today first, then the days before it; each {week, playdate, content: the day's programmes} */
    private static JsonArray programmeDays(StationServer server, String channel, String baseUrl) {
        JsonArray days = new JsonArray();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat shortFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
        for (int i = 0; i < DAYS; i++) {
            long midnight = day.getTimeInMillis() / 1000;
            String date = dayFormat.format(day.getTime());
            JsonArray content = new JsonArray();
            for (JsonObject p : seedList(server, "radio_fmschedule")) {
                if (!channel.equals(p.get("fc_id").getAsString())) {
                    continue;
                }
                JsonObject bill = StationServer.withBase(p, baseUrl).getAsJsonObject();
                bill.remove("start");
                bill.remove("end");
                bill.addProperty("id", channel + "-" + date + "-" + p.get("program_id").getAsString());
                bill.addProperty("day", date);
                bill.addProperty("starttime", midnight + minutes(p.get("start").getAsString()) * 60L);
                bill.addProperty("endtime", midnight + minutes(p.get("end").getAsString()) * 60L);
                content.add(bill);
            }
            JsonObject d = new JsonObject();
            d.addProperty("week", i == 0 ? "今天" : WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
            d.addProperty("playdate", shortFormat.format(day.getTime()));
            d.add("content", content);
            days.add(d);
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return days;
    }

    /** the name of today's programme on air, "" when none */
    private static String programmeNow(JsonArray days) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : days.get(0).getAsJsonObject().getAsJsonArray("content")) {
            JsonObject bill = e.getAsJsonObject();
            if (bill.get("starttime").getAsLong() <= now && now < bill.get("endtime").getAsLong()) {
                return bill.get("program_disname").getAsString();
            }
        }
        return "";
    }

    /** "HH:mm" as minutes of the day ("24:00" is the end of the day) */
    private static int minutes(String time) {
        String[] hm = time.split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    private static List<JsonObject> seedList(StationServer server, String key) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        if (server.seed.has(key)) {
            for (JsonElement e : server.seed.getAsJsonArray(key)) {
                items.add(e.getAsJsonObject());
            }
        }
        return items;
    }

    private static JsonObject findStation(StationServer server, String id) {
        for (JsonObject s : seedList(server, "radio_fmstations")) {
            if (s.get("fc_id").getAsString().equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static Map<String, Long> listenersOf(String channel) {
        Map<String, Long> seen = listeners.get(channel);
        if (seen == null) {
            seen = new ConcurrentHashMap<String, Long>();
            Map<String, Long> old = ((ConcurrentHashMap<String, Map<String, Long>>) listeners).putIfAbsent(channel, seen);
            if (old != null) {
                seen = old;
            }
        }
        return seen;
    }

    private static int online(String channel) {
        long since = System.currentTimeMillis() - ONLINE_MS;
        int count = 0;
        for (Long last : listenersOf(channel).values()) {
            if (last >= since) {
                count++;
            }
        }
        return count;
    }

    /** the user id of an auth code (a user the account endpoints keep), or the code itself */
    private static String userOf(StationServer server, String auth) {
        synchronized (server.stored("users")) {
            for (Map<String, Object> user : server.stored("users")) {
                if (auth.equals(user.get("auth")) && user.get("userid") != null) {
                    return String.valueOf(user.get("userid"));
                }
            }
        }
        return auth;
    }

    private static void storeMessage(StationServer server, String auth, String channel, String type, String message, String length) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("fm_id", String.valueOf(messageIds.incrementAndGet()));
        m.put("fc_id", channel);
        m.put("fm_from_uid", userOf(server, auth));
        m.put("fm_to_uid", channel);
        m.put("fm_type", type);
        m.put("fm_message", message);
        m.put("fm_msglength", length);
        m.put("fm_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        m.put("fm_status", "1");
        m.put("auth", auth);
        server.stored("radio_messages").add(m);
    }

    /** the station's reply to a message (seed "radio_fmreplies"), as ReturnInfo {state, code, status, message} */
    private static Map<String, Object> answer(StationServer server, String kind, Object data) {
        String reply = "收到";
        if (server.seed.has("radio_fmreplies") && server.seed.getAsJsonObject("radio_fmreplies").has(kind)) {
            reply = server.seed.getAsJsonObject("radio_fmreplies").get(kind).getAsString();
        }
        Map<String, Object> m = StationServer.ok(data);
        m.put("status", "1");
        m.put("message", reply);
        return m;
    }

    /** the page of (at most) size items just before the item fmid, or the last page; oldest first */
    private static List<Map<String, Object>> pageBefore(List<Map<String, Object>> all, String fmid, int size) {
        int end = all.size();
        if (fmid != null && fmid.length() > 0) {
            long before = Long.parseLong(fmid);
            end = 0;
            while (end < all.size() && id(all.get(end)) < before) {
                end++;
            }
        }
        return new ArrayList<Map<String, Object>>(all.subList(Math.max(0, end - Math.max(1, size)), end));
    }

    private static long id(Map<String, Object> m) {
        return Long.parseLong(String.valueOf(m.get("fm_id")));
    }

    private static Map<String, Object> lists(List<Object> items) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("lists", items);
        return StationServer.ok(data);
    }

    private static synchronized File uploads() throws IOException {
        if (uploadDir == null) {
            uploadDir = Files.createTempDirectory("radio-uploads").toFile();
        }
        return uploadDir;
    }

    /** one second of silence, 8 kHz mono 8-bit WAV: what the stand-in streams */
    private static byte[] silence() {
        int samples = 8000;
        byte[] wav = new byte[44 + samples];
        String riff = "RIFF????WAVEfmt ";
        for (int i = 0; i < riff.length(); i++) {
            wav[i] = (byte) riff.charAt(i);
        }
        le(wav, 4, 36 + samples);
        le(wav, 16, 16);
        wav[20] = 1;
        wav[22] = 1;
        le(wav, 24, 8000);
        le(wav, 28, 8000);
        wav[32] = 1;
        wav[34] = 8;
        wav[36] = 'd';
        wav[37] = 'a';
        wav[38] = 't';
        wav[39] = 'a';
        le(wav, 40, samples);
        for (int i = 44; i < wav.length; i++) {
            wav[i] = (byte) 0x80;
        }
        return wav;
    }

    private static void le(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
