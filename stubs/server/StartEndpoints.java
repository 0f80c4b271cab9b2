package server;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.google.gson.JsonArray;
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
 * Part of the server stand-in (see StationServer): the endpoints of the start area — system info,
 * the start-up ad, the side menus, content lists and category lists — answered from the seed keys
 * "system", "ads", "menus", "categories" and "contents".
 */
class StartEndpoints {
    /** how many items of a uuid list one call gives */
    private static final int UUID_BATCH = 6;

    static void register(final StationServer server) {
        server.route(ApiConfig.SYSTEM_INFO_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return StationServer.ok(systemInfo(server, request.baseUrl()));
            }
        });
        server.route(ApiConfig.START_AD_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return StationServer.ok(StationServer.withBase(server.seed.get("ads"), request.baseUrl()));
            }
        });
        server.route(ApiConfig.MENU_LIST_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("lists", StationServer.withBase(server.seed.get("menus"), request.baseUrl()));
                return StationServer.ok(data);
            }
        });
        server.route(ApiConfig.CONTENT_LIST_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return contentList(server, request);
            }
        });
        server.route(ApiConfig.CATEGORY_LIST_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                String catid = request.get("catid", "0");
                List<JsonElement> children = new ArrayList<JsonElement>();
                for (JsonObject c : server.all("categories")) {
                    if (catid.equals(str(c, "parentid"))) {
                        children.add(StationServer.withBase(c, request.baseUrl()));
                    }
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("lists", children);
                return StationServer.ok(data);
            }
        });
    }

    /**
     * the seed's system info: every server and the analytics host are this server as the client
     * reached it; with the analytics port and the clock
     */
    static JsonObject systemInfo(StationServer server, String baseUrl) {
        JsonObject info = StationServer.withBase(server.seed.getAsJsonObject("system"), baseUrl).getAsJsonObject();
        JsonObject servers = info.getAsJsonObject("servers");
        for (Map.Entry<String, JsonElement> e : new ArrayList<Map.Entry<String, JsonElement>>(servers.entrySet())) {
            servers.addProperty(e.getKey(), baseUrl);
        }
        JsonObject logServer = new JsonObject();
        logServer.addProperty("server_ip", java.net.URI.create(baseUrl).getHost());
        logServer.addProperty("server_port", server.logPort());
        info.add("logServer", logServer);
        info.addProperty("nowTime", System.currentTimeMillis() / 1000);
        // other areas' seed files add blocks ("<area>_blocks") and channel groups ("<area>_rss")
        for (JsonObject block : server.all("blocks")) {
            info.getAsJsonArray("blocks").add(StationServer.withBase(block, baseUrl));
        }
        if (info.has("rss")) {
            for (JsonObject group : server.all("rss")) {
                info.getAsJsonObject("rss").getAsJsonArray("lists").add(StationServer.withBase(group, baseUrl));
            }
        }
        return info;
    }

    /**
     * One page of contents: by uuid (the items tagged with it, the next batch on every call), or by
     * category (the category and its subcategories; order "slide" gives only the banner items,
     * anything else newest first). Items that name a county site ("xsite") are listed only for
     * requests from that site.
     */
    static Object contentList(StationServer server, StationServer.Request request) {
        int page = request.getInt("page", 1);
        String uuid = request.get("uuid", "");
        int pageSize = request.getInt("pagesize", uuid.length() > 0 ? UUID_BATCH : 20);
        List<JsonObject> items = new ArrayList<JsonObject>();
        if (uuid.length() > 0) {
            for (JsonObject c : server.all("contents")) {
                JsonArray tags = c.has("uuid") && c.get("uuid").isJsonArray() ? c.getAsJsonArray("uuid") : new JsonArray();
                for (JsonElement tag : tags) {
                    if (uuid.equals(tag.getAsString())) {
                        items.add(c);
                    }
                }
            }
            return StationServer.page(withBase(nextBatch(server, uuid, newestFirst(items), pageSize), request.baseUrl()), 1, pageSize);
        }
        List<String> catids = withSubcategories(server, request.get("catid", ""));
        boolean slide = "slide".equals(request.get("order", "n"));
        String site = request.get("xsite", request.get("typeValue", ""));
        for (JsonObject c : server.all("contents")) {
            if (catids.contains(str(c, "catid")) && (!slide || (c.has("slide") && c.get("slide").getAsBoolean()))
                    && (!c.has("xsite") || site.equals(str(c, "xsite")))) {
                items.add(c);
            }
        }
        return StationServer.page(withBase(newestFirst(items), request.baseUrl()), page, pageSize);
    }

    /** a uuid list gives the next pageSize of its items on each call, going round */
    private static List<JsonObject> nextBatch(StationServer server, String uuid, List<JsonObject> items, int pageSize) {
        if (items.size() <= pageSize) {
            return items;
        }
        List<Map<String, Object>> turns = server.stored("uuid_turns");
        Map<String, Object> turn = null;
        synchronized (turns) {
            for (Map<String, Object> t : turns) {
                if (uuid.equals(t.get("uuid"))) {
                    turn = t;
                }
            }
            if (turn == null) {
                turn = new HashMap<String, Object>();
                turn.put("uuid", uuid);
                turn.put("next", 0);
                turns.add(turn);
            }
            int from = (Integer) turn.get("next");
            List<JsonObject> batch = new ArrayList<JsonObject>();
            for (int i = 0; i < pageSize; i++) {
                batch.add(items.get((from + i) % items.size()));
            }
            turn.put("next", (from + pageSize) % items.size());
            return batch;
        }
    }

    private static List<String> withSubcategories(StationServer server, String catid) {
        List<String> ids = new ArrayList<String>();
        ids.add(catid);
        for (int i = 0; i < ids.size(); i++) {
            for (JsonObject c : server.all("categories")) {
                if (ids.get(i).equals(str(c, "parentid")) && !ids.contains(str(c, "catid"))) {
                    ids.add(str(c, "catid"));
                }
            }
        }
        return ids;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(items);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(b, "inputtime"), num(a, "inputtime"));
            }
        });
        return sorted;
    }

    private static List<JsonElement> withBase(List<JsonObject> items, String baseUrl) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject item : items) {
            out.add(StationServer.withBase(item, baseUrl));
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long num(JsonObject o, String key) {
        try {
            return Long.parseLong(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
