package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrirex.protollib.protobuf.MobileAnalysis;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the station's content and account server, for running and testing the app on
 * this machine. It serves the app's endpoints (the paths of ApiConfig) from the seed data files
 * beside it (seed*.json), keeps what clients send in memory, and receives the analytics frames
 * of com.jalrirex.protollib on a TCP port.
 *
 * Run alone: java -cp ... server.StationServer [httpPort [analyticsPort]] (defaults 8686, 8687).
 */
public class StationServer {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** one endpoint: gets the request, returns what is sent back as JSON */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    private final File dataDir;
    /** the seed data: the top-level keys of every seed*.json file */
    public final JsonObject seed = new JsonObject();
    /** what clients stored, by kind (users, comments, favourites, ...) */
    public final Map<String, List<Map<String, Object>>> store = new ConcurrentHashMap<String, List<Map<String, Object>>>();
    /** the analytics messages received, as "method: fields" */
    public final List<String> analytics = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<String, Endpoint>();
    private HttpServer http;
    private ServerSocket logSocket;

    public StationServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        File[] files = dataDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith("seed") && f.getName().endsWith(".json")) {
                    JsonObject part = JsonParser.parseString(new String(read(new FileInputStream(f)), "UTF-8")).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                        if (seed.has(e.getKey())) {
                            throw new IllegalStateException("seed key " + e.getKey() + " given twice");
                        }
                        seed.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        StartEndpoints.register(this);
        NewsEndpoints.register(this);
        LiveEndpoints.register(this);
        RadioEndpoints.register(this);
        AccountEndpoints.register(this);
        ShopEndpoints.register(this);
        CountyEndpoints.register(this);
        WebEndpoints.register(this);
        OtherEndpoints.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        int logPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
        StationServer server = new StationServer(new File(args.length > 2 ? args[2] : "stubs/server"));
        server.start(port, logPort);
        System.out.println("station server on " + server.baseUrl() + ", analytics on port " + server.logPort());
    }

    /** starts both listeners on 127.0.0.1; a port of 0 takes a free one */
    public void start(int port, int logPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        logSocket = new ServerSocket(logPort, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptAnalytics();
            }
        }, "analytics");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        try {
            if (logSocket != null) {
                logSocket.close();
            }
        } catch (IOException ignored) {
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int logPort() {
        return logSocket.getLocalPort();
    }

    /** adds an endpoint at a path; any method */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /**
     * the items of a seed list from every seed file: the key itself ("contents") and the keys
     * that end with "_" + key ("news_contents", "live_contents", ...)
     */
    public List<JsonObject> all(String key) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if ((e.getKey().equals(key) || e.getKey().endsWith("_" + key)) && e.getValue().isJsonArray()) {
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    items.add(item.getAsJsonObject());
                }
            }
        }
        return items;
    }

    /** a copy of seed data in which every "/static/..." string becomes an address on this server */
    public static JsonElement withBase(JsonElement e, String baseUrl) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> p : e.getAsJsonObject().entrySet()) {
                copy.add(p.getKey(), withBase(p.getValue(), baseUrl));
            }
            return copy;
        } else if (e.isJsonArray()) {
            com.google.gson.JsonArray copy = new com.google.gson.JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                copy.add(withBase(item, baseUrl));
            }
            return copy;
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/static/")) {
            return new com.google.gson.JsonPrimitive(baseUrl + e.getAsString());
        }
        return e;
    }

    /** the stored list of one kind, made on first use */
    public List<Map<String, Object>> stored(String kind) {
        List<Map<String, Object>> list = store.get(kind);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
            List<Map<String, Object>> old = ((ConcurrentHashMap<String, List<Map<String, Object>>>) store).putIfAbsent(kind, list);
            if (old != null) {
                list = old;
            }
        }
        return list;
    }

    // ---- answers ----

    /** the envelope read through getCode()/getResult(): code 0 and result 1 */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", 0);
        m.put("result", 1);
        m.put("state", true);
        m.put("message", "ok");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("result", 0);
        m.put("state", false);
        m.put("message", message);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("message", message);
        m.put("data", data);
        return m;
    }

    /** one page of a list: {"code":0,"result":1,"data":{"lists":[...]},"pagebar":{...}} */
    public static Map<String, Object> page(List<?> all, int page, int pageSize) {
        if (page < 1) {
            page = 1;
        }
        if (pageSize < 1) {
            pageSize = 20;
        }
        int from = Math.min((page - 1) * pageSize, all.size());
        int to = Math.min(from + pageSize, all.size());
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("lists", new ArrayList<Object>(all.subList(from, to)));
        data.put("message", "");
        Map<String, Object> m = ok(data);
        Map<String, Object> bar = new LinkedHashMap<String, Object>();
        bar.put("nowpage", page);
        bar.put("pagesize", pageSize);
        bar.put("count", all.size());
        bar.put("pages", (all.size() + pageSize - 1) / pageSize);
        m.put("pagebar", bar);
        return m;
    }

    // ---- HTTP ----

    /** a request: its parameters come from the query, a form, a JSON body or a multipart body */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public final Map<String, String> fileNames = new HashMap<String, String>();
        public JsonObject json;
        public String host;

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String def) {
            String v = params.get(name);
            return v == null || v.length() == 0 ? def : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }

        /** the address the client reached this server under */
        public String baseUrl() {
            return "http://" + host;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/static/")) {
                File f = new File(new File(dataDir, "static"), path.substring("/static/".length()).replace("..", ""));
                if (!f.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                } else {
                    send(exchange, 200, f.getName().endsWith(".png") ? "image/png" : "application/octet-stream",
                            read(new FileInputStream(f)));
                }
                return;
            }
            Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                send(exchange, 404, "application/json", GSON.toJson(fail(404, "no such endpoint: " + path)).getBytes("UTF-8"));
                return;
            }
            Request request = parse(exchange);
            Object answer = endpoint.handle(request);
            byte[] body = answer instanceof byte[] ? (byte[]) answer
                    : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes("UTF-8");
            String type = answer instanceof byte[] ? "application/octet-stream"
                    : answer instanceof String && ((String) answer).startsWith("<") ? "text/html; charset=utf-8"
                    : "application/json; charset=utf-8";
            send(exchange, 200, type, body);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", GSON.toJson(fail(500, String.valueOf(e))).getBytes("UTF-8"));
        }
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.method = exchange.getRequestMethod();
        r.path = exchange.getRequestURI().getPath();
        r.host = exchange.getRequestHeaders().getFirst("Host");
        if (r.host == null) {
            r.host = "127.0.0.1:" + http.getAddress().getPort();
        }
        parseForm(exchange.getRequestURI().getRawQuery(), r.params);
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0) {
            return r;
        }
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (type != null && type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(body, "UTF-8"));
            if (e.isJsonObject()) {
                r.json = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> p : r.json.entrySet()) {
                    if (p.getValue().isJsonPrimitive()) {
                        r.params.put(p.getKey(), p.getValue().getAsString());
                    }
                }
            }
        } else {
            parseForm(new String(body, "UTF-8"), r.params);
        }
        return r;
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.length() == 0) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request r) throws UnsupportedEncodingException {
        byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2; // past CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, "UTF-8");
            byte[] content = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                r.files.put(name, content);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                r.params.put(name, new String(content, "UTF-8"));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // ---- analytics: [len][name len][name][protobuf body][Adler32] ----

    private void acceptAnalytics() {
        while (!logSocket.isClosed()) {
            try {
                final Socket socket = logSocket.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readFrames(socket);
                    }
                }, "analytics-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readFrames(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                int length = in.readInt();
                byte[] rest = new byte[length];
                in.readFully(rest);
                ByteBuffer frame = ByteBuffer.wrap(rest);
                byte[] name = new byte[frame.getInt()];
                frame.get(name);
                byte[] body = new byte[rest.length - 4 - name.length - 4];
                frame.get(body);
                String method = new String(name, "UTF-8");
                analytics.add(method + ": " + decode(method, body).replace('\n', ' ').trim());
                // the client waits for an answer frame; the same frame acknowledges it
                out.write(ByteBuffer.allocate(4).putInt(length).array());
                out.write(rest);
                out.flush();
            }
        } catch (IOException e) {
            // the client hung up
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String decode(String method, byte[] body) throws IOException {
        if ("client_session".equals(method)) {
            return MobileAnalysis.client_session.parseFrom(body).toString();
        } else if ("action_log".equals(method)) {
            return MobileAnalysis.action_log.parseFrom(body).toString();
        } else if ("error_log".equals(method)) {
            return MobileAnalysis.error_log.parseFrom(body).toString();
        }
        return body.length + " bytes";
    }
}
