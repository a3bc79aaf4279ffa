/*
 * Stand-in replacement server for the merchant app's backend, used by the tests and the start
 * command. The real backend can't be had: this one answers the methods the app calls, on
 * 127.0.0.1 and a free port, with the JDK's HTTP server and fastjson, keeping its state in memory
 * (seeded from stubs/data/backend-seed.json).
 *
 * Wire format: every call is a POST form to BASE_URI + group, routed by its "method" field; the
 * business values are in the "json" field (a whole bean as "json" inside it). Pictures are
 * uploaded as multipart to IMAGE_BASE_URI + "app/upload.json" and served back by GET.
 * The answer is {"respcode":200,"json":"<JSON text>","message":"...","pageSize":N}; 200 is
 * success, 500 a failure with its message.
 */
package com.vallarex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MockBackend {

    /** The seed file, relative to the project root (tests and the start command run there). */
    public static final String SEED = "stubs/data/backend-seed.json";

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private final Store store;
    private final Map<String, Handler> routes = new TreeMap<>();
    private HttpServer server;
    private ExecutorService executor;

    private MockBackend(File seed) throws Exception {
        store = new Store(seed);
        ShopMethods.register(routes, store);
        GoodsMethods.register(routes, store);
        OrderMethods.register(routes, store);
    }

    /** Starts a server on 127.0.0.1 and a free port, seeded from stubs/data/backend-seed.json. */
    public static MockBackend start() throws Exception {
        MockBackend backend = new MockBackend(new File(SEED));
        backend.listen();
        return backend;
    }

    private void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/qd_api/", this::api);
        server.createContext("/qd_image/", this::image);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mock-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        store.imageBase = imageBaseUri();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private int port() {
        return server.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:PORT/qd_api/ (ApiService.BASE_URI) */
    public String baseUri() {
        return "http://127.0.0.1:" + port() + "/qd_api/";
    }

    /** e.g. http://127.0.0.1:PORT/qd_image/ (ApiService.IMAGE_BASE_URI) */
    public String imageBaseUri() {
        return "http://127.0.0.1:" + port() + "/qd_image/";
    }

    // ------------------------------------------------------------------ what tests read

    /** The whole live store: users, merchants, goods, orders, withdrawals, ... (see the seed file). */
    public JSONObject state() {
        return store.root;
    }

    /** One collection of the store, e.g. "orders", "goods", "goodsTypes", "users". */
    public JSONArray list(String name) {
        synchronized (store) {
            return store.list(name);
        }
    }

    /** The last SMS code sent to a phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            JSONObject sms = store.root.getJSONObject("sms").getJSONObject(phone);
            return sms == null ? null : sms.getString("code");
        }
    }

    /** The bytes of a stored picture or file by name (what GET serves), or null. */
    public byte[] file(String name) {
        synchronized (store) {
            return store.files.get(name);
        }
    }

    /**
     * A customer places a new paid order at the shop (the first seed customer, the shop's first
     * goods on sale). With the shop's auto-accept on, it is accepted at once. Answers the order as
     * the app reads it (OrderBean).
     */
    public JSONObject newOrder(int merchantId) {
        synchronized (store) {
            return OrderMethods.newOrder(store, merchantId);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void api(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = Call.read(ex, store);
            Handler h = routes.get(call.method);
            if (h == null) {
                reply = Reply.fail(404, "unknown method " + call.method);
            } else {
                synchronized (store) {
                    reply = h.handle(call);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, "服务器错误: " + e);
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toBody());
    }

    private void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/qd_image/".length());
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            Reply reply;
            try {
                Call call = Call.read(ex, store);
                if (path.equals("app/upload.json") && "img.qd.app.upload.image".equals(call.method)) {
                    synchronized (store) {
                        reply = GoodsMethods.upload(store, call);
                    }
                } else {
                    reply = Reply.fail(404, "unknown upload " + path);
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.fail(500, "服务器错误: " + e);
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toBody());
            return;
        }
        String name = path.startsWith("pic/") ? path.substring(4) : path.startsWith("app/") ? path.substring(4) : path;
        byte[] bytes;
        String type;
        synchronized (store) {
            bytes = store.files.get(name);
            type = store.fileTypes.get(name);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ------------------------------------------------------------------ request and answer

    /** One call: its form fields, its parsed "json" business map, its files and the store. */
    static final class Call {
        String method;
        final Map<String, String> form = new HashMap<>();
        JSONObject p = new JSONObject();
        final List<Part> files = new ArrayList<>();
        Store s;

        static Call read(HttpExchange ex, Store store) throws IOException {
            Call c = new Call();
            c.s = store;
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, c.form);
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, c);
            } else if (type != null && type.toLowerCase().contains("json") && body.length > 0) {
                JSONObject o = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                for (String k : o.keySet()) {
                    c.form.put(k, o.getString(k));
                }
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), c.form);
            }
            c.method = c.form.get("method");
            String json = c.form.get("json");
            if (json != null && !json.trim().isEmpty()) {
                c.p = JSON.parseObject(json);
            }
            return c;
        }

        /** A business value as text; "" and "null" count as absent. */
        String str(String key) {
            Object v = p.get(key);
            if (v == null) {
                return null;
            }
            String s = String.valueOf(v).trim();
            return s.isEmpty() || "null".equals(s) ? null : s;
        }

        Integer integer(String key) {
            String v = str(key);
            if (v == null) {
                return null;
            }
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        Long lng(String key) {
            String v = str(key);
            if (v == null) {
                return null;
            }
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** A bean sent as JSON text inside the business map (the "json inside json" form). */
        JSONObject bean(String key) {
            Object v = p.get(key);
            if (v instanceof JSONObject) {
                return (JSONObject) v;
            }
            String s = str(key);
            return s == null ? null : JSON.parseObject(s);
        }

        JSONArray array(String key) {
            Object v = p.get(key);
            if (v instanceof JSONArray) {
                return (JSONArray) v;
            }
            String s = str(key);
            return s == null ? null : JSON.parseArray(s);
        }

        /** The logged-in user the app names in its common "userId" field, or null. */
        JSONObject sessionUser() {
            String id = form.get("userId");
            return id == null ? null : s.user(id);
        }

        /** The shop named by "merchantId", else the logged-in user's shop. */
        JSONObject merchant() {
            JSONObject m = s.merchant(str("merchantId"));
            if (m == null) {
                JSONObject u = sessionUser();
                if (u != null && u.get("merchantId") != null) {
                    m = s.merchant(u.get("merchantId"));
                }
            }
            return m;
        }
    }

    /** An uploaded file part. */
    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;
    }

    /** The envelope the app's HttpResultModel reads. */
    static final class Reply {
        int respcode = 200;
        String json = "";
        String message = "成功";
        int pageSize = 10;

        static Reply ok(Object data) {
            Reply r = new Reply();
            if (data == null) {
                r.json = "";
            } else if (data instanceof String) {
                r.json = (String) data;
            } else {
                r.json = JSON.toJSONString(data);
            }
            return r;
        }

        static Reply fail(String message) {
            return fail(500, message);
        }

        static Reply fail(int code, String message) {
            Reply r = new Reply();
            r.respcode = code;
            r.message = message;
            return r;
        }

        Reply pageSize(int size) {
            pageSize = size;
            return this;
        }

        Reply message(String m) {
            message = m;
            return this;
        }

        byte[] toBody() {
            JSONObject o = new JSONObject(true);
            o.put("respcode", respcode);
            o.put("json", json);
            o.put("message", message);
            o.put("pageSize", pageSize);
            return o.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Call c) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, end - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (fileName == null) {
                    c.form.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    Part part = new Part();
                    part.name = name;
                    part.fileName = fileName;
                    part.contentType = type;
                    part.bytes = content;
                    c.files.add(part);
                }
            }
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
