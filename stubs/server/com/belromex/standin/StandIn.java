/*
 * Stand-in for the app's backend (api.mall.example, api.shop.example and the {BASE_SERVER} host,
 * app.mall.example, stream.mall.example and the image hosts). It is not the real service: a small
 * in-memory server, seeded from stubs/server/seed.json, that the tests and the start command bring
 * up on 127.0.0.1, or the loopback address -Dstandin.ip names (HTTPS on 443, HTTP on 80). This file holds the start, the HTTP plumbing, the
 * sessions and cookies, the routing and the hooks for tests. State holds the data; J builds the
 * replies; the endpoints are in UserApi (api.mall.example), ShopApi, ShopMoreApi and Cms
 * (api.shop.example), ActivityApi (campaigns, group buying, distribution), MerchantApi, InLifeApi
 * and InLifeMoreApi (ylf/...), and Images serves and stores pictures.
 */
package com.belromex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {
    static final String IP = System.getProperty("standin.ip", "127.0.0.1");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer https, http;

    private StandIn() {
    }

    /**
     * Brings the server up once per JVM. Robolectric loads test classes once per sandbox class
     * loader, so a copy of this class loaded there hands the call to the copy the system class
     * loader holds: that copy owns the one server and the one state.
     */
    public static synchronized void start() {
        if (delegate("start") != NO) return;
        if (System.getProperty("standin.started") != null) return;
        try {
            State.S.load(System.getProperty("standin.data", "stubs/server/seed.json"));
            UserApi.routes();
            ShopApi.routes();
            ActivityApi.routes();
            InLifeApi.routes();
            MerchantApi.routes();
            SSLContext ssl = SSLContext.getInstance("TLS");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            char[] pw = "changeit".toCharArray();
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/server.p12"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(IP, 443), 50);
            ((HttpsServer) https).setHttpsConfigurator(new HttpsConfigurator(ssl));
            http = HttpServer.create(new InetSocketAddress(IP, 80), 50);
            for (HttpServer s : new HttpServer[]{https, http}) {
                s.createContext("/", StandIn::exchange);
                s.setExecutor(Executors.newFixedThreadPool(6, r -> {
                    Thread t = new Thread(r, "standin");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            System.setProperty("standin.started", "true");
            log("listening on " + IP + ":443 (https) and " + IP + ":80 (http)");
        } catch (BindException e) {
            System.setProperty("standin.started", "elsewhere");
            log("ports 443/80 already bound, assuming a stand-in is running: " + e.getMessage());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /** The last SMS code sent to this mobile (the stand-in logs codes instead of sending them). */
    public static synchronized String smsCode(String mobile) {
        Object d = delegate("smsCode", mobile);
        if (d != NO) return (String) d;
        synchronized (State.S) {
            State.Sms s = State.S.sms.get(mobile);
            return s == null ? null : s.last;
        }
    }

    /** The text of the last graphic captcha the stand-in drew. */
    public static synchronized String captcha() {
        Object d = delegate("captcha");
        if (d != NO) return (String) d;
        synchronized (State.S) {
            return State.S.lastCaptcha;
        }
    }

    /** Ships a paid order (the merchant's side, which the app has no screen for). */
    public static synchronized boolean ship(String orderNo) {
        Object d = delegate("ship", orderNo);
        if (d != NO) return (Boolean) d;
        synchronized (State.S) {
            return State.S.ship(orderNo);
        }
    }

    /** The app's reports received so far (start, duration, page views), each as its JSON text. */
    public static synchronized String reports() {
        Object d = delegate("reports");
        if (d != NO) return (String) d;
        synchronized (State.S) {
            return State.S.reports.toString();
        }
    }

    /** Puts an inlife store's home page under maintenance (on "true") or opens it again. */
    public static synchronized boolean maintain(String sellerAccountId, String on) {
        Object d = delegate("maintain", sellerAccountId, on);
        if (d != NO) return (Boolean) d;
        synchronized (State.S) {
            InLifeApi.store(sellerAccountId).maintenance = Boolean.parseBoolean(on);
            return true;
        }
    }

    private static final Object NO = new Object();

    private static Object delegate(String method, String... args) {
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        if (StandIn.class.getClassLoader() == sys) return NO;
        try {
            Class<?> c = Class.forName(StandIn.class.getName(), true, sys);
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            return c.getMethod(method, types).invoke(null, (Object[]) args);
        } catch (ClassNotFoundException e) {
            return NO;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void log(String s) {
        System.out.println("[standin] " + s);
    }

    // ---------------------------------------------------------------- routing

    /** A handler answers with a JsonElement (sent as JSON), a byte[] (an image) or a Reply. */
    interface H {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        String hosts, verbs;
        String[] segs;
        H h;
    }

    private static final List<Route> ROUTES = new ArrayList<>();

    /**
     * Adds a route. hosts: "mall" (api.mall.example), "shop" (api.shop.example and the other
     * {BASE_SERVER} choices), "app", "stream", "img" or "*"; verbs separated by '|', or "*";
     * pattern segments in braces capture, a last "**" takes the rest.
     */
    static void on(String hosts, String verbs, String pattern, H h) {
        Route r = new Route();
        r.hosts = hosts;
        r.verbs = verbs;
        r.segs = pattern.replaceAll("^/+|/+$", "").split("/");
        r.h = h;
        ROUTES.add(r);
    }

    static String group(String host) {
        if (host.startsWith("api.mall.")) return "mall";
        if (host.startsWith("api.")) return "shop";
        if (host.startsWith("app.")) return "app";
        if (host.startsWith("stream.")) return "stream";
        if (host.startsWith("im.") || host.startsWith("im-")) return "im";
        return "img";
    }

    /** The matching route with the most literal segments (so "/item/items/scan" beats "/item/items/{id}"). */
    private static Route find(Req r, String group) {
        String[] segs = r.path.replaceAll("^/+|/+$", "").split("/");
        Route best = null;
        int bestScore = -1;
        for (Route rt : ROUTES) {
            if (!rt.hosts.equals("*") && !("|" + rt.hosts + "|").contains("|" + group + "|")) continue;
            if (!rt.verbs.equals("*") && !("|" + rt.verbs + "|").contains("|" + r.method + "|")) continue;
            Map<String, String> vars = new LinkedHashMap<>();
            boolean ok = true;
            int i = 0, score = 0;
            for (; i < rt.segs.length && ok; i++) {
                String s = rt.segs[i];
                if (s.equals("**")) {
                    StringBuilder rest = new StringBuilder();
                    for (int k = i; k < segs.length; k++) rest.append(k > i ? "/" : "").append(segs[k]);
                    vars.put("**", rest.toString());
                    i = segs.length;
                    break;
                }
                if (i >= segs.length) ok = false;
                else if (s.startsWith("{")) vars.put(s.substring(1, s.length() - 1), segs[i]);
                else if (s.equals(segs[i])) score++;
                else ok = false;
            }
            if (ok && i == segs.length && score > bestScore) {
                best = rt;
                bestScore = score;
                r.v = vars;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- requests

    /** Thrown by handlers to answer with an HTTP error status and a message. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A reply other than plain JSON. */
    static final class Reply {
        int status = 200;
        String type;
        byte[] body;
        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static final class Req {
        String method, host, path, cid, agent = "";
        final Map<String, String> q = new LinkedHashMap<>();
        Map<String, String> v = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> cookies = new LinkedHashMap<>();
        final List<String> setCookies = new ArrayList<>();
        JsonElement json;
        String body = "";
        State.Account user;

        /** A query, form or JSON body parameter, "" when absent. */
        String p(String k) {
            String s = q.get(k);
            return s == null || s.equals("null") ? "" : s;
        }

        /** A path variable. */
        String v(String k) {
            return v.get(k);
        }

        long l(String k, long def) {
            try {
                return Long.parseLong(p(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int i(String k, int def) {
            return (int) l(k, def);
        }

        double d(String k, double def) {
            try {
                return Double.parseDouble(p(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long vl(String k) {
            try {
                return Long.parseLong(v(k).trim());
            } catch (Exception e) {
                throw new Fail(404, "不存在: " + v(k));
            }
        }

        JsonObject jo() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** The signed-in account; answers HTTP 403 when there is none. */
        State.Account me() {
            if (user == null) throw new Fail(403, "请先登录");
            return user;
        }

        void login(State.Account a) {
            String token = UUID.randomUUID().toString().replace("-", "");
            State.S.sessions.put(token, a.id);
            user = a;
            setCookies.add("remember-me=" + token + "; Path=/; HttpOnly");
        }
    }

    private static void exchange(HttpExchange ex) {
        Req r = new Req();
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            r.method = ex.getRequestMethod().toUpperCase();
            r.agent = String.valueOf(ex.getRequestHeaders().getFirst("User-Agent"));
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "localhost" : host.replaceAll(":\\d+$", "").toLowerCase();
            // the raw request target: a path that starts with "//" (the code writes some URLs so)
            // would otherwise be read as an authority
            String target = ex.getRequestURI().toString().replaceFirst("^[a-z]+://[^/]*", "");
            int qm = target.indexOf('?');
            String raw = qm < 0 ? target : target.substring(0, qm);
            r.path = URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8").replaceAll("/{2,}", "/");
            params(r, qm < 0 ? null : target.substring(qm + 1));
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (ct.startsWith("multipart/")) multipart(r, body, ct);
            else {
                r.body = new String(body, StandardCharsets.UTF_8);
                if (ct.contains("json") || r.body.trim().startsWith("{") || r.body.trim().startsWith("[")) {
                    try {
                        r.json = JsonParser.parseString(r.body);
                        if (r.json.isJsonObject()) {
                            for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet())
                                if (e.getValue().isJsonPrimitive()) r.q.put(e.getKey(), e.getValue().getAsString());
                        }
                    } catch (Exception e) {
                        r.json = null;
                    }
                } else params(r, r.body);
            }
            for (String c : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>()))
                for (String part : c.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) r.cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            Object res;
            synchronized (State.S) {
                r.cid = r.cookies.get("cid");
                if (r.cid == null || r.cid.isEmpty() || r.cid.equals("null")) {
                    r.cid = UUID.randomUUID().toString().replace("-", "");
                    r.setCookies.add("cid=" + r.cid + "; Path=/");
                }
                Long uid = State.S.sessions.get(r.cookies.get("remember-me"));
                r.user = uid == null ? null : State.S.accounts.get(uid);
                String group = group(r.host);
                Route rt = find(r, group);
                if (rt == null && group.equals("img") && r.method.equals("GET")) res = Images.serve(r.path);
                else if (rt == null) throw new Fail(404, "没有这个接口: " + r.method + " " + r.host + r.path);
                else res = rt.h.handle(r);
            }
            if (res instanceof Reply) {
                status = ((Reply) res).status;
                type = ((Reply) res).type;
                out = ((Reply) res).body;
            } else if (res instanceof byte[]) {
                type = "image/png";
                out = (byte[]) res;
            } else {
                out = GSON.toJson(res == null ? new JsonObject() : (JsonElement) res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = GSON.toJson(J.fail(String.valueOf(f.status), f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(J.fail("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        if (status >= 400) log(status + " " + r.method + " " + r.host + r.path);
        try {
            for (String c : r.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            log("reply failed: " + e);
        } finally {
            ex.close();
        }
    }

    private static void params(Req r, String s) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : decode(kv.substring(eq + 1));
            r.q.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void multipart(Req r, byte[] body, String ct) {
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            String data = part.substring(he + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(name, bytes);
            else r.q.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
