// Replacement for the app's backend (tests and the start only): JDK HTTP server on 127.0.0.1, state in memory seeded from seed.json.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Pattern;

public class Server {
    interface H { Object run(Req r) throws Exception; }

    /** One request: query (or form) parameters, trailing path segments of a prefix route, the logged-in account. */
    static class Req {
        final Map<String, List<String>> q = new LinkedHashMap<>();
        String[] rest = new String[0];
        String user, path;
        byte[] body;
        HttpExchange ex;
        String p(String k) { List<String> v = q.get(k); return v == null || v.isEmpty() ? "" : v.get(v.size() - 1); }
        String p(String k, String def) { String v = p(k); return v.isEmpty() ? def : v; }
        List<String> all(String k) { return q.getOrDefault(k, List.of()); }
        int i(String k, int def) { try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return def; } }
        double d(String k, double def) { try { return Double.parseDouble(p(k)); } catch (NumberFormatException e) { return def; } }
        long l(String k, long def) { try { return Long.parseLong(p(k)); } catch (NumberFormatException e) { return def; } }
        String seg(int n) { return n < rest.length ? rest[n] : ""; }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** Retrofit routes answered with the ApiResponse envelope (responseCode 10003 = log in again). */
    static final Set<String> API = Set.of("ngoaccess/getOrderDetail.do", "ngoaccess/confirmOrder.do", "ngoaccess/deleteOrder.do");
    final HttpServer http;
    final Map<String, H> routes = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Store st;
    final Accounts accounts;
    final Events events;
    final Trade trade;
    final Messages messages;

    private Server(int port) throws IOException {
        st = new Store(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        accounts = new Accounts(this);
        events = new Events(this);
        trade = new Trade(this);
        messages = new Messages(this);
    }

    public static Server start(int port) {
        try { Server s = new Server(port); s.http.start(); return s; }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int port() { return http.getAddress().getPort(); }
    public String base() { return "http://127.0.0.1:" + port(); }
    public String filePath() { return base() + "/files/"; }
    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("server at " + s.base() + "/ngoappserver/");
    }

    /** Registers handlers under /ngoappserver/ for each path given (prefix routes end with "/*"). */
    void on(H h, String... paths) { for (String p : paths) routes.put(p, h); }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        int code = 200;
        try {
            Req r = new Req();
            r.ex = ex;
            r.body = ex.getRequestBody().readAllBytes();
            parse(ex.getRequestURI().getRawQuery(), r.q);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) parse(new String(r.body, StandardCharsets.UTF_8), r.q);
            r.user = sessions.get(cookie(ex));
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) { out = file(path.substring(7)); }
            else if (!path.startsWith("/ngoappserver/")) { out = "POST".equals(ex.getRequestMethod()) ? events.qiniu(r) : null; }
            else {
                r.path = path.substring("/ngoappserver/".length());
                H h = route(r);
                if (h == null) out = null;
                else if (r.path.startsWith("ngoaccess/") && r.user == null) out = API.contains(r.path)
                        ? obj("responseCode", 10003, "responseDescription", "not_login_yet", "failMessage", "not_login_yet") : no("not_login_yet");
                else out = h.run(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = e.toString();
            code = 500;
        }
        if (out == null) { out = "not found"; code = 404; }
        if (out instanceof JsonElement) out = new JsonPrimitive(out.toString().replace("{files}", filePath()));
        byte[] b = out instanceof byte[] ? (byte[]) out : (out instanceof JsonPrimitive ? ((JsonPrimitive) out).getAsString() : String.valueOf(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof JsonElement ? "application/json;charset=UTF-8"
                : out instanceof byte[] ? "image/png" : out.toString().startsWith("<") ? "text/html;charset=UTF-8" : "text/plain;charset=UTF-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private H route(Req r) {
        H h = routes.get(r.path);
        if (h != null) return h;
        String[] segs = r.path.split("/");
        for (int n = segs.length - 1; n > 0; n--) {
            h = routes.get(String.join("/", Arrays.copyOf(segs, n)) + "/*");
            if (h != null) { r.rest = Arrays.copyOfRange(segs, n, segs.length); return h; }
        }
        return null;
    }

    private Object file(String name) {
        int bang = name.indexOf('!');
        if (bang >= 0) name = name.substring(0, bang);
        byte[] b = files.get(URLDecoder.decode(name, StandardCharsets.UTF_8));
        return b != null ? b : PNG;
    }

    static void parse(String s, Map<String, List<String>> q) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
            String v = e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    static String cookie(HttpExchange ex) {
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : h.split(";|(?=JSESSIONID=)")) {
                c = c.trim();
                if (c.startsWith("JSESSIONID=")) return c.substring(11);
            }
        return null;
    }

    /** Opens a session for the account and sets its cookie on the reply. */
    void login(Req r, String account) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, account);
        r.user = account;
        r.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
    }

    void logout(Req r) { sessions.values().removeIf(r.user::equals); }

    /** Multipart form parts: name -> [filename or null, bytes]. */
    static Map<String, Object[]> multipart(Req r) {
        Map<String, Object[]> parts = new HashMap<>();
        String ct = r.ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || !ct.contains("boundary=")) return parts;
        String bd = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        int semi = bd.indexOf(';');
        if (semi >= 0) bd = bd.substring(0, semi);
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(bd))) {
            int hdrEnd = part.indexOf("\r\n\r\n");
            if (hdrEnd < 0) continue;
            String hdr = part.substring(0, hdrEnd);
            String data = part.substring(hdrEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(hdr, "name"), fn = attr(hdr, "filename");
            if (name != null) parts.put(name, new Object[]{fn, data.getBytes(StandardCharsets.ISO_8859_1)});
        }
        return parts;
    }

    private static String attr(String hdr, String a) {
        java.util.regex.Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(hdr);
        return m.find() ? m.group(1) : null;
    }

    // ---- JSON helpers ----

    static JsonElement j(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) o.add((String) kv[n], j(kv[n + 1]));
        return o;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj("result", "OK", "failMessage", "");
        JsonObject more = obj(kv);
        for (Map.Entry<String, JsonElement> e : more.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static JsonObject no(String msg) { return obj("result", "NO", "failMessage", msg, "errorMessage", msg); }

    static JsonArray arr(Collection<? extends Object> c) {
        JsonArray a = new JsonArray();
        for (Object o : c) a.add(j(o));
        return a;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long n(JsonObject o, String k) {
        try { return Long.parseLong(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static double d(JsonObject o, String k) {
        try { return Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static JsonArray a(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** Copies the named keys of o (missing as ""). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) c.add(k, o.has(k) ? o.get(k) : new JsonPrimitive(""));
        return c;
    }

    /** One page (1-based) of a list. */
    static List<JsonObject> page(List<JsonObject> l, int page, int rows) {
        int from = Math.max(0, (page - 1) * rows);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + rows)));
    }

    /** Items of a newest-first list older ("before") or newer ("after") than an id (all when empty or 0), at most count. */
    static List<JsonObject> around(List<JsonObject> l, String key, String id, String way, int count) {
        List<JsonObject> out = new ArrayList<>();
        long ref;
        try { ref = id == null || id.equals("0") ? -1 : Long.parseLong(id); } catch (NumberFormatException e) { ref = -1; }
        for (JsonObject o : l) {
            long v = n(o, key);
            if (ref < 0 || ("after".equals(way) ? v > ref : v < ref)) out.add(o);
        }
        return count > 0 && out.size() > count ? out.subList(0, count) : out;
    }
}
