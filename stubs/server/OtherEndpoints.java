package server;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (see StationServer): the endpoints of the other area — the
 * announcements in force (seed "other_announcements", newest first, of one type or all), and
 * "guess you like" for a device: the contents most read first, a batch at a time, the next batch
 * on "换一换" (state "1"), the same batch again on a refresh.
 */
class OtherEndpoints {
    static final int INTEREST_BATCH = 6;

    static void register(final StationServer server) {
        server.route(ApiConfig.ANNOUNCEMENT_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                String type = request.get("type", "");
                long now = System.currentTimeMillis() / 1000;
                List<JsonObject> items = new ArrayList<JsonObject>();
                for (JsonObject a : server.all("announcements")) {
                    if ((type.length() == 0 || type.equals(str(a, "type")))
                            && (str(a, "endtime").length() == 0 || Long.parseLong(str(a, "endtime")) > now)) {
                        items.add(a);
                    }
                }
                return lists(newestFirst(items), request.baseUrl());
            }
        });

        server.route(ApiConfig.INTEREST_LIST_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                String device = request.get("deviceid", "");
                if (device.length() == 0) {
                    return StationServer.fail(400, "缺少设备号");
                }
                List<JsonObject> items = mostRead(server, server.all("contents"));
                int from = 0;
                if (!items.isEmpty()) {
                    List<Map<String, Object>> turns = server.stored("interest_turns");
                    synchronized (turns) {
                        Map<String, Object> turn = null;
                        for (Map<String, Object> t : turns) {
                            if (device.equals(t.get("deviceid"))) {
                                turn = t;
                            }
                        }
                        if (turn == null) {
                            turn = new HashMap<String, Object>();
                            turn.put("deviceid", device);
                            turn.put("from", 0);
                            turns.add(turn);
                        } else if ("1".equals(request.get("state", ""))) {
                            turn.put("from", ((Integer) turn.get("from") + INTEREST_BATCH) % items.size());
                        }
                        from = (Integer) turn.get("from");
                    }
                }
                List<JsonObject> batch = new ArrayList<JsonObject>();
                for (int i = 0; i < Math.min(INTEREST_BATCH, items.size()); i++) {
                    batch.add(items.get((from + i) % items.size()));
                }
                return lists(batch, request.baseUrl());
            }
        });
    }

    /** ok({"lists": [...]}) with the pictures on this server */
    private static Map<String, Object> lists(List<JsonObject> items, String baseUrl) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject item : items) {
            out.add(StationServer.withBase(item, baseUrl));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("lists", out);
        return StationServer.ok(data);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<JsonObject>(items);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(b, "inputtime"), num(a, "inputtime"));
            }
        });
        return out;
    }

    /** the seed's read count plus the reads clients reported, most read first, then newest */
    private static List<JsonObject> mostRead(StationServer server, List<JsonObject> items) {
        final Map<String, Long> hits = new HashMap<String, Long>();
        for (JsonObject c : items) {
            hits.put(str(c, "catid") + "/" + str(c, "id"), num(c, "hits"));
        }
        for (Map<String, Object> hit : new ArrayList<Map<String, Object>>(server.stored("hits"))) {
            String key = hit.get("catid") + "/" + hit.get("contentid");
            if (hits.containsKey(key)) {
                hits.put(key, hits.get(key) + 1);
            }
        }
        List<JsonObject> out = newestFirst(items);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(hits.get(str(b, "catid") + "/" + str(b, "id")), hits.get(str(a, "catid") + "/" + str(a, "id")));
            }
        });
        return out;
    }

    private static long num(JsonObject o, String key) {
        try {
            return Long.parseLong(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }
}
