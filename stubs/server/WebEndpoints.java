package server;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Part of the server stand-in (see StationServer): the endpoints of the web area — the forum page
 * (the root of servers.bbs, and INNER_WEB_PATH), which greets the user its auth code names and
 * carries the upload links the app opens its pickers for; the forum sign-on that exchanges a
 * page's op_auth for the auth code; and the forum uploads of pictures and videos.
 *
 * Seed keys (seed-web.json): "web_threads" (the forum's threads: title, author, replies). Kept in
 * memory: the uploaded files in stored("bbs_files") (name, kind "image"/"thumb"/"video", filename,
 * userid, content), served at BBS_FILE_PATH?name=. The accounts are the account area's
 * stored("users") (userid, username, nickname, auth, op_auth).
 */
class WebEndpoints {
    /** the links of the forum page the app opens its picture and video pickers for */
    static final String PICK_IMAGE_LINK = "/deviceupfile";
    static final String PICK_VIDEO_LINK = "/videoupload";
    private static final int THUMB_WIDTH = 160;
    private static final AtomicLong fileIds = new AtomicLong();

    static void register(final StationServer server) {
        StationServer.Endpoint page = new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return forumPage(server, request);
            }
        };
        server.route(ApiConfig.BBS_PAGE_PATH, page);
        server.route(ApiConfig.INNER_WEB_PATH, page);

        server.route(ApiConfig.BBS_AUTH_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                String opAuth = request.get("op_auth", "");
                for (Map<String, Object> u : users(server)) {
                    if (opAuth.length() > 0 && (opAuth.equals(text(u.get("op_auth"))) || opAuth.equals(text(u.get("auth"))))) {
                        Map<String, Object> data = new LinkedHashMap<String, Object>();
                        data.put("auth", text(u.get("auth")));
                        data.put("userid", text(u.get("userid")));
                        return StationServer.ok(data);
                    }
                }
                return StationServer.fail(10003, "认证信息无效，请重新登录");
            }
        });

        server.route(ApiConfig.BBS_UPLOAD_PIC_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) throws Exception {
                return upload(server, request, false);
            }
        });
        server.route(ApiConfig.BBS_UPLOAD_VIDEO_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) throws Exception {
                return upload(server, request, true);
            }
        });

        server.route(ApiConfig.BBS_FILE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                String name = request.get("name", "");
                for (Map<String, Object> f : snapshot(server.stored("bbs_files"))) {
                    if (name.equals(f.get("name"))) {
                        return f.get("content");
                    }
                }
                return StationServer.fail(404, "没有这个文件");
            }
        });
    }

    /** the forum page: the user named by "authcode" (or the sign-on's "auth"), the threads, the upload links */
    static String forumPage(StationServer server, StationServer.Request request) {
        Map<String, Object> user = userByAuth(server, request.get("authcode", request.get("auth", "")));
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                .append("<title>资州社区</title><script>")
                .append("function forum_add_img(thumb,big){var a=document.createElement('a');a.href=big;")
                .append("var i=document.createElement('img');i.src=thumb;a.appendChild(i);")
                .append("document.getElementById('attachments').appendChild(a);}")
                .append("function forum_add_video(url){var v=document.createElement('video');v.src=url;v.controls=true;")
                .append("document.getElementById('attachments').appendChild(v);}")
                .append("</script></head><body><h1>资州社区</h1>");
        if (user != null) {
            String name = text(user.get("nickname"));
            if (name.length() == 0) {
                name = text(user.get("username"));
            }
            html.append("<p id=\"user\">欢迎你，").append(escape(name)).append("</p>");
        } else {
            html.append("<p id=\"user\">你还没有登录，登录后可以发帖和上传</p>");
        }
        html.append("<ul id=\"threads\">");
        for (JsonObject t : server.all("threads")) {
            html.append("<li>").append(escape(t.get("title").getAsString()))
                    .append(" <small>").append(escape(t.get("author").getAsString()))
                    .append(" · ").append(t.get("replies").getAsInt()).append("回复</small></li>");
        }
        html.append("</ul><p><a href=\"").append(PICK_IMAGE_LINK).append("\">上传图片</a> ")
                .append("<a href=\"").append(PICK_VIDEO_LINK).append("\">上传视频</a></p>")
                .append("<div id=\"attachments\"></div></body></html>");
        return html.toString();
    }

    /**
     * A picture or video from the logged-in user (authcode in the query or the form), kept in
     * memory; the answer names its address: big and thumb (a picture THUMB_WIDTH wide) for a
     * picture, video_url for a video.
     */
    static Object upload(StationServer server, StationServer.Request request, boolean video) throws Exception {
        Map<String, Object> user = userByAuth(server, request.get("authcode", ""));
        if (user == null) {
            return StationServer.fail(10003, "请先登录");
        }
        byte[] content = request.files.get("file");
        if (content == null || content.length == 0) {
            return StationServer.fail(20910, "没有收到文件");
        }
        String filename = request.get("filename", request.fileNames.get("file"));
        String extension = extension(filename, video ? ".mp4" : ".png");
        long id = fileIds.incrementAndGet();
        String userid = text(user.get("userid"));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if (video) {
            data.put("video_url", store(server, request, id + extension, "video", filename, userid, content));
        } else {
            String big = store(server, request, id + extension, "image", filename, userid, content);
            byte[] thumb = thumbnail(content);
            data.put("big", big);
            data.put("thumb", thumb == null ? big : store(server, request, id + "_thumb.png", "thumb", filename, userid, thumb));
        }
        data.put("message", "上传成功");
        return StationServer.ok(data);
    }

    private static String store(StationServer server, StationServer.Request request, String name, String kind,
                                String filename, String userid, byte[] content) throws Exception {
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("name", name);
        f.put("kind", kind);
        f.put("filename", filename);
        f.put("userid", userid);
        f.put("content", content);
        server.stored("bbs_files").add(f);
        return request.baseUrl() + ApiConfig.BBS_FILE_PATH + "?name=" + URLEncoder.encode(name, "UTF-8");
    }

    /** the picture scaled down to THUMB_WIDTH (never up) as PNG; null when it is no picture ImageIO reads */
    private static byte[] thumbnail(byte[] picture) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
        if (image == null) {
            return null;
        }
        int width = Math.min(THUMB_WIDTH, image.getWidth());
        int height = Math.max(1, Math.round(image.getHeight() * (float) width / image.getWidth()));
        BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = thumb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumb, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> userByAuth(StationServer server, String auth) {
        if (auth == null || auth.length() == 0) {
            return null;
        }
        for (Map<String, Object> u : users(server)) {
            if (auth.equals(text(u.get("auth")))) {
                return u;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> users(StationServer server) {
        return snapshot(server.stored("users"));
    }

    private static List<Map<String, Object>> snapshot(List<Map<String, Object>> list) {
        synchronized (list) {
            return new ArrayList<Map<String, Object>>(list);
        }
    }

    /** the file name's extension (".jpg"), or the default when it has none that is plain letters and digits */
    private static String extension(String filename, String def) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            if (dot >= 0 && filename.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
                return filename.substring(dot).toLowerCase();
            }
        }
        return def;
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

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
