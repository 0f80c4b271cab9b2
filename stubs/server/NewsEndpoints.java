package server;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the server stand-in (see StationServer): the reading endpoints of the news area.
 * Content detail, search, related and recommended lists over every seed "contents" list; fixed
 * pages by category (seed "news_pages"); category detail; read counts (stored "hits"), likes
 * (stored "likes": one per content and user or device); comments (seed "news_comments" plus
 * stored "comments", keyed "content_<catid>-<contentid>-1"; posting needs the auth code of a
 * stored user, otherwise code 10003); favourites and play bookmarks kept per user in stored
 * "favorites" / "bookmarks" as maps of userid, auth, catid, contentid, favBmID, title, thumb
 * (seed-relative), inputtime (seconds) and, for bookmarks, position (seconds) — the account area's
 * list endpoints read the same stores.
 */
class NewsEndpoints {
    /** the login-expired / not-logged-in answer code the comment sheets read */
    static final int LOGIN_EXPIRED = 10003;
    private static final AtomicLong ids = new AtomicLong(50000);

    static void register(final StationServer server) {
        server.route(ApiConfig.CONTENT_DETAIL_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                JsonObject content = find(server, request.get("catid", ""), request.get("contentid", ""));
                if (content == null) {
                    return StationServer.fail(404, "内容不存在");
                }
                return StationServer.ok(detail(server, content, request.get("userid", ""), request.baseUrl()));
            }
        });
        server.route(ApiConfig.NEWS_PAGE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return page(server, request);
            }
        });
        server.route(ApiConfig.SEARCH_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return search(server, request);
            }
        });
        server.route(ApiConfig.RELATED_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return related(server, request);
            }
        });
        server.route(ApiConfig.RECOMMEND_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                List<JsonObject> items = sorted(server, server.all("contents"), "hits");
                return StationServer.page(withBase(server, items, request.baseUrl()), request.getInt("page", 1), 20);
            }
        });
        server.route(ApiConfig.CATEGORY_DETAIL_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return categoryDetail(server, request);
            }
        });
        server.route(ApiConfig.HITS_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                JsonObject content = find(server, request.get("catid", ""), request.get("contentid", ""));
                if (content == null) {
                    return StationServer.fail(404, "内容不存在");
                }
                Map<String, Object> hit = new LinkedHashMap<String, Object>();
                hit.put("catid", str(content, "catid"));
                hit.put("contentid", str(content, "id"));
                hit.put("userid", request.get("userid", ""));
                server.stored("hits").add(hit);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("hits", hits(server, content));
                return StationServer.ok(data);
            }
        });
        server.route(ApiConfig.LIKE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return like(server, request);
            }
        });
        server.route(ApiConfig.COMMENT_LIST_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return comments(server, request);
            }
        });
        server.route(ApiConfig.COMMENT_SEND_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return sendComment(server, request);
            }
        });
        server.route(ApiConfig.FAVORITE_ADD_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return keep(server, request, "favorites");
            }
        });
        server.route(ApiConfig.BOOKMARK_ADD_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return keep(server, request, "bookmarks");
            }
        });
        server.route(ApiConfig.FAVORITE_CANCEL_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                String user = request.get("user", "");
                String favId = request.get("favBmID", "");
                List<Map<String, Object>> favorites = server.stored("favorites");
                synchronized (favorites) {
                    for (int i = 0; i < favorites.size(); i++) {
                        Map<String, Object> f = favorites.get(i);
                        if (favId.equals(text(f.get("favBmID")))
                                && user.length() > 0 && (user.equals(text(f.get("userid"))) || user.equals(text(f.get("auth"))))) {
                            favorites.remove(i);
                            return message(StationServer.ok(null), "取消收藏成功");
                        }
                    }
                }
                return StationServer.fail(404, "没有这条收藏");
            }
        });
    }

    // ---- contents ----

    /** one content in full: read count, likes, and whether the user keeps it as a favourite */
    private static JsonObject detail(StationServer server, JsonObject content, String userid, String baseUrl) {
        JsonObject out = withBase(content, baseUrl);
        out.addProperty("hits", hits(server, content));
        out.addProperty("like_count", likeCount(server, content));
        out.addProperty("liked", userid.length() > 0 && likedBy(server, content, userid) ? 1 : 0);
        long favorite = 0;
        if (userid.length() > 0) {
            Map<String, Object> f = kept(server, "favorites", userid, str(content, "catid"), str(content, "id"));
            if (f != null) {
                favorite = Long.parseLong(text(f.get("favBmID")));
            }
        }
        out.addProperty("ifinfavorite", favorite);
        return out;
    }

    /** a page of a category (catid alone: its fixed page, else its newest content) or one article */
    private static Object page(StationServer server, StationServer.Request request) {
        String catid = request.get("catid", "");
        String contentid = request.get("contentid", "");
        JsonObject source = null;
        if (contentid.length() > 0) {
            source = find(server, catid, contentid);
        } else {
            for (JsonObject p : server.all("pages")) {
                if (catid.equals(str(p, "catid"))) {
                    source = p;
                }
            }
            if (source == null) {
                List<JsonObject> own = new ArrayList<JsonObject>();
                for (JsonObject c : server.all("contents")) {
                    if (catid.equals(str(c, "catid"))) {
                        own.add(c);
                    }
                }
                own = sorted(server, own, "id");
                source = own.isEmpty() ? null : own.get(0);
            }
            if (source == null) {
                // a category without a page or contents: its name and description
                for (JsonObject c : server.all("categories")) {
                    if (catid.equals(str(c, "catid"))) {
                        source = new JsonObject();
                        source.addProperty("title", str(c, "catname"));
                        source.addProperty("content", "<p>" + str(c, "description") + "</p>");
                    }
                }
            }
        }
        if (source == null) {
            return StationServer.fail(404, "没有找到页面");
        }
        JsonObject s = withBase(source, request.baseUrl());
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("title", str(s, "title"));
        info.put("keywords", str(s, "keywords"));
        info.put("content", str(s, "content"));
        info.put("style", str(s, "style"));
        info.put("template", str(s, "template"));
        info.put("updatetime", s.has("updatetime") ? str(s, "updatetime") : str(s, "inputtime"));
        return StationServer.ok(info);
    }

    /** keyword over title, description and keywords; sorted newest first, by reads or by likes */
    private static Object search(StationServer server, StationServer.Request request) {
        String keyword = request.get("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (keyword.length() == 0) {
            return StationServer.fail(1, "关键字不能为空");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : server.all("contents")) {
            String text = (str(c, "title") + "\n" + str(c, "description") + "\n" + str(c, "keywords")).toLowerCase(Locale.ROOT);
            if (text.contains(keyword)) {
                found.add(c);
            }
        }
        found = sorted(server, found, request.get("sort", "id"));
        return StationServer.page(withBase(server, found, request.baseUrl()), request.getInt("page", 1), 20);
    }

    /** the contents sharing a keyword with the given ones, newest first, 10 a page */
    private static Object related(StationServer server, StationServer.Request request) {
        List<String> words = words(request.get("keywords", ""));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : server.all("contents")) {
            for (String w : words(str(c, "keywords"))) {
                if (words.contains(w)) {
                    found.add(c);
                    break;
                }
            }
        }
        found = sorted(server, found, "id");
        return StationServer.page(withBase(server, found, request.baseUrl()), request.getInt("page", 1), 10);
    }

    private static Object categoryDetail(StationServer server, StationServer.Request request) {
        String catid = request.get("catid", "");
        for (JsonObject c : server.all("categories")) {
            if (catid.equals(str(c, "catid"))) {
                JsonObject out = withBase(c, request.baseUrl());
                List<JsonObject> own = new ArrayList<JsonObject>();
                for (JsonObject item : server.all("contents")) {
                    if (catid.equals(str(item, "catid"))) {
                        own.add(item);
                    }
                }
                JsonArray lists = new JsonArray();
                for (JsonElement e : withBase(server, sorted(server, own, "id"), request.baseUrl())) {
                    lists.add(e);
                    if (lists.size() == 20) {
                        break;
                    }
                }
                out.add("lists", lists);
                return StationServer.ok(out);
            }
        }
        return StationServer.fail(404, "栏目不存在");
    }

    // ---- reads and likes ----

    private static int hits(StationServer server, JsonObject content) {
        int count = (int) num(content, "hits");
        List<Map<String, Object>> hits = server.stored("hits");
        synchronized (hits) {
            for (Map<String, Object> h : hits) {
                if (same(h, content)) {
                    count++;
                }
            }
        }
        return count;
    }

    private static Object like(StationServer server, StationServer.Request request) {
        JsonObject content = find(server, request.get("catid", ""), request.get("contentid", ""));
        if (content == null) {
            return StationServer.fail(404, "内容不存在");
        }
        String userid = request.get("userid", "");
        String liker = userid.length() > 0 ? userid : "device:" + request.get("deviceid", "");
        List<Map<String, Object>> likes = server.stored("likes");
        synchronized (likes) {
            Map<String, Object> mine = null;
            for (Map<String, Object> l : likes) {
                if (same(l, content) && liker.equals(l.get("liker"))) {
                    mine = l;
                }
            }
            if ("1".equals(request.get("type", "1"))) {
                if (mine == null) {
                    Map<String, Object> l = new LinkedHashMap<String, Object>();
                    l.put("catid", str(content, "catid"));
                    l.put("contentid", str(content, "id"));
                    l.put("liker", liker);
                    likes.add(l);
                }
            } else if (mine != null) {
                likes.remove(mine);
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("like_count", likeCount(server, content));
        return StationServer.ok(data);
    }

    private static int likeCount(StationServer server, JsonObject content) {
        int count = 0;
        List<Map<String, Object>> likes = server.stored("likes");
        synchronized (likes) {
            for (Map<String, Object> l : likes) {
                if (same(l, content)) {
                    count++;
                }
            }
        }
        return count;
    }

    private static boolean likedBy(StationServer server, JsonObject content, String userid) {
        List<Map<String, Object>> likes = server.stored("likes");
        synchronized (likes) {
            for (Map<String, Object> l : likes) {
                if (same(l, content) && userid.equals(l.get("liker"))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- comments ----

    /** one page (20) of a content's comments, newest first, each with the floors it quotes */
    private static Object comments(StationServer server, StationServer.Request request) {
        String key = request.get("key", "");
        List<Map<String, Object>> all = allComments(server, key);
        List<Object> lists = new ArrayList<Object>();
        int support = 0;
        int oppose = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> c = all.get(i);
            lists.add(commentStruct(c, all));
            if ("1".equals(text(c.get("direction")))) {
                support++;
            } else if ("2".equals(text(c.get("direction")))) {
                oppose++;
            }
        }
        Map<String, Object> answer = StationServer.page(lists, request.getInt("page", 1), 20);
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) answer.get("data");
        int votes = support + oppose;
        int supportShare = votes == 0 ? 0 : Math.round(support * 100f / votes);
        data.put("zheng_per", "支持 " + supportShare + "%");
        data.put("fan_per", "反对 " + (votes == 0 ? 0 : 100 - supportShare) + "%");
        return answer;
    }

    /** the seed comments of a key (oldest first), then the posted ones */
    private static List<Map<String, Object>> allComments(StationServer server, String key) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (JsonObject c : server.all("comments")) {
            if (key.equals(str(c, "key"))) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                for (Map.Entry<String, JsonElement> e : c.entrySet()) {
                    m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
                all.add(m);
            }
        }
        List<Map<String, Object>> stored = server.stored("comments");
        synchronized (stored) {
            for (Map<String, Object> c : stored) {
                if (key.equals(c.get("key"))) {
                    all.add(c);
                }
            }
        }
        return all;
    }

    /** CommentStruct: the floors are the replied-to comment's floors, then this comment itself */
    private static Map<String, Object> commentStruct(Map<String, Object> c, List<Map<String, Object>> all) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("id", text(c.get("id")));
        out.put("commentid", text(c.get("id")));
        out.put("userid", text(c.get("userid")));
        out.put("username", text(c.get("username")));
        out.put("avatar", text(c.get("avatar")));
        out.put("creat_at", text(c.get("creat_at")));
        out.put("content", text(c.get("content")));
        out.put("is_official", text(c.get("is_official")));
        out.put("commentLists", floors(c, all, 0));
        return out;
    }

    private static List<Map<String, Object>> floors(Map<String, Object> c, List<Map<String, Object>> all, int depth) {
        List<Map<String, Object>> floors = new ArrayList<Map<String, Object>>();
        String replyTo = text(c.get("reply_id"));
        if (replyTo.length() > 0 && depth < 20) {
            for (Map<String, Object> parent : all) {
                if (replyTo.equals(text(parent.get("id")))) {
                    floors.addAll(floors(parent, all, depth + 1));
                    break;
                }
            }
        }
        Map<String, Object> floor = new LinkedHashMap<String, Object>();
        floor.put("id", num(text(c.get("id"))));
        floor.put("content", text(c.get("content")));
        floor.put("userName", "1".equals(text(c.get("is_official"))) ? "官方回复" : text(c.get("username")));
        floor.put("date", text(c.get("creat_at")));
        floor.put("parentId", replyTo);
        floor.put("floorNum", floors.size() + 1);
        floors.add(floor);
        return floors;
    }

    private static Object sendComment(StationServer server, StationServer.Request request) {
        Map<String, Object> user = userByAuth(server, request.get("auth", ""));
        if (user == null) {
            return StationServer.fail(LOGIN_EXPIRED, "请先登录");
        }
        String content = request.get("content", "").trim();
        if (content.length() == 0) {
            return StationServer.fail(1, "评论内容不能为空");
        }
        String key = request.get("key", "");
        if (!key.startsWith("content_")) {
            return StationServer.fail(1, "评论对象不存在");
        }
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        String id = String.valueOf(ids.incrementAndGet());
        c.put("id", id);
        c.put("key", key);
        c.put("userid", text(user.get("userid")));
        String nickname = text(user.get("nickname"));
        c.put("username", nickname.length() > 0 ? nickname : text(user.get("username")));
        c.put("avatar", text(user.get("avatar")));
        c.put("content", content);
        c.put("direction", request.get("direction", "0"));
        c.put("reply_id", request.get("reply_id", ""));
        c.put("is_official", "1".equals(request.get("is_official", "0")) && "1".equals(text(user.get("official"))) ? "1" : "0");
        c.put("creat_at", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        server.stored("comments").add(c);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("id", id);
        return message(StationServer.ok(data), "评论成功");
    }

    // ---- favourites and bookmarks ----

    /** adds (or for a bookmark, moves) the user's favourite / bookmark of a content; gives its favBmID */
    private static Object keep(StationServer server, StationServer.Request request, String kind) {
        String userid = request.get("userid", "");
        Map<String, Object> user = userById(server, userid);
        if (userid.length() == 0) {
            return StationServer.fail(LOGIN_EXPIRED, "请先登录");
        }
        JsonObject content = find(server, request.get("catid", ""), request.get("contentid", ""));
        if (content == null) {
            return StationServer.fail(404, "内容不存在");
        }
        Map<String, Object> entry;
        List<Map<String, Object>> list = server.stored(kind);
        synchronized (list) {
            entry = kept(server, kind, userid, str(content, "catid"), str(content, "id"));
            if (entry == null) {
                entry = new LinkedHashMap<String, Object>();
                entry.put("userid", userid);
                entry.put("auth", user == null ? "" : text(user.get("auth")));
                entry.put("catid", str(content, "catid"));
                entry.put("contentid", str(content, "id"));
                entry.put("favBmID", String.valueOf(ids.incrementAndGet()));
                entry.put("title", str(content, "title"));
                entry.put("thumb", str(content, "thumb"));
                list.add(entry);
            }
            entry.put("inputtime", String.valueOf(System.currentTimeMillis() / 1000));
            if ("bookmarks".equals(kind)) {
                entry.put("position", request.get("position", "0"));
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("favBmID", Long.parseLong(text(entry.get("favBmID"))));
        return message(StationServer.ok(data), "收藏成功");
    }

    private static Map<String, Object> kept(StationServer server, String kind, String userid, String catid, String contentid) {
        List<Map<String, Object>> list = server.stored(kind);
        synchronized (list) {
            for (Map<String, Object> f : list) {
                if (userid.equals(text(f.get("userid"))) && catid.equals(text(f.get("catid")))
                        && contentid.equals(text(f.get("contentid")))) {
                    return f;
                }
            }
        }
        return null;
    }

    // ---- helpers ----

    static JsonObject find(StationServer server, String catid, String contentid) {
        for (JsonObject c : server.all("contents")) {
            if (contentid.equals(str(c, "id")) && (catid.length() == 0 || catid.equals(str(c, "catid")))) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> userByAuth(StationServer server, String auth) {
        return auth.length() == 0 ? null : user(server, "auth", auth);
    }

    private static Map<String, Object> userById(StationServer server, String userid) {
        return userid.length() == 0 ? null : user(server, "userid", userid);
    }

    /** a user the account endpoints keep (stored "users"), or one of the seed "users" */
    private static Map<String, Object> user(StationServer server, String field, String value) {
        List<Map<String, Object>> users = server.stored("users");
        synchronized (users) {
            for (Map<String, Object> u : users) {
                if (value.equals(text(u.get(field)))) {
                    return u;
                }
            }
        }
        for (JsonObject u : server.all("users")) {
            if (value.equals(str(u, field))) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                for (Map.Entry<String, JsonElement> e : u.entrySet()) {
                    m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
                return m;
            }
        }
        return null;
    }

    /** sort "hits" (most read first), "rating" (most liked, then most read) or else newest first */
    private static List<JsonObject> sorted(final StationServer server, List<JsonObject> items, final String sort) {
        List<JsonObject> out = new ArrayList<JsonObject>(items);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = 0;
                if ("hits".equals(sort)) {
                    c = Integer.compare(hits(server, b), hits(server, a));
                } else if ("rating".equals(sort)) {
                    c = Integer.compare(likeCount(server, b), likeCount(server, a));
                    if (c == 0) {
                        c = Integer.compare(hits(server, b), hits(server, a));
                    }
                }
                if (c == 0) {
                    c = Long.compare(num(b, "inputtime"), num(a, "inputtime"));
                }
                return c != 0 ? c : Long.compare(num(b, "id"), num(a, "id"));
            }
        });
        return out;
    }

    /** list items with absolute picture addresses and their current read counts */
    private static List<JsonElement> withBase(StationServer server, List<JsonObject> items, String baseUrl) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject item : items) {
            JsonObject o = withBase(item, baseUrl);
            o.addProperty("hits", hits(server, item));
            out.add(o);
        }
        return out;
    }

    /** a copy with "/static/..." addresses made absolute, pictures inside the HTML body too */
    private static JsonObject withBase(JsonObject item, String baseUrl) {
        JsonObject o = StationServer.withBase(item, baseUrl).getAsJsonObject();
        if (o.has("content") && o.get("content").isJsonPrimitive()) {
            o.add("content", new JsonPrimitive(o.get("content").getAsString().replace("\"/static/", "\"" + baseUrl + "/static/")));
        }
        return o;
    }

    private static List<String> words(String keywords) {
        List<String> words = new ArrayList<String>();
        for (String w : keywords.split("[,，\\s]+")) {
            if (w.trim().length() > 0) {
                words.add(w.trim());
            }
        }
        return words;
    }

    private static boolean same(Map<String, Object> m, JsonObject content) {
        return str(content, "catid").equals(m.get("catid")) && str(content, "id").equals(m.get("contentid"));
    }

    private static Map<String, Object> message(Map<String, Object> answer, String message) {
        answer.put("message", message);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static long num(JsonObject o, String key) {
        return num(str(o, key));
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
