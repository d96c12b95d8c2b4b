// Replacement server state: users, events and everything made at run time, seeded from seed.json.
package server;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

import static server.Server.*;

class Store {
    final Server srv;
    final JsonObject seed;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> events = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();   // newest first
    final List<JsonObject> pictures = new ArrayList<>();   // newest first
    final List<JsonObject> messages = new ArrayList<>();   // offline, friend and card messages, newest first
    final List<JsonObject> orders = new ArrayList<>();     // ticket orders
    final List<JsonObject> invites = new ArrayList<>();    // dates / invitations
    final List<JsonObject> consults = new ArrayList<>();   // organiser board
    final Map<String, String> codes = new HashMap<>();     // phone or e-mail -> code sent
    private long seq = 100000;

    Store(Server srv) {
        this.srv = srv;
        seed = load();
        for (JsonObject u : list(a(seed, "users"))) users.put(s(u, "userAccount"), u);
        for (JsonObject e : list(a(seed, "events"))) events.put(s(e, "exhibitId"), e);
        for (String k : new String[]{"comments", "pictures", "messages", "invites", "orders"})
            for (JsonObject o : list(a(seed, k))) {
                (k.equals("comments") ? comments : k.equals("pictures") ? pictures : k.equals("messages") ? messages : k.equals("invites") ? invites : orders).add(o);
                for (String idk : new String[]{"commentId", "imageID", "messageId", "inviteOrderId", "myTicketId", "ticketOrderId"}) seq = Math.max(seq, n(o, idk));
            }
        for (List<JsonObject> l : List.of(comments, pictures, messages)) l.sort((x, y) -> Long.compare(id(y), id(x)));
    }

    private static long id(JsonObject o) { return Math.max(Math.max(n(o, "commentId"), n(o, "imageID")), n(o, "messageId")); }

    private static JsonObject load() {
        String prop = System.getProperty("yue.seed");
        for (String f : new String[]{prop, "stubs/server/seed.json", "../stubs/server/seed.json"}) {
            if (f != null && Files.exists(Paths.get(f))) {
                try { return JsonParser.parseString(Files.readString(Paths.get(f))).getAsJsonObject(); }
                catch (IOException e) { throw new UncheckedIOException(e); }
            }
        }
        try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not found (run from the project folder or set -Dyue.seed)");
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    long next() { return ++seq; }
    static long now() { return System.currentTimeMillis(); }

    JsonObject user(String account) { return account == null ? null : users.get(account); }

    /** Finds a user by account id, phone number or e-mail. */
    JsonObject find(String key) {
        if (key == null || key.isEmpty()) return null;
        for (JsonObject u : users.values())
            if (key.equals(s(u, "userAccount")) || key.equals(s(u, "phoneNumber")) || key.equalsIgnoreCase(s(u, "email"))) return u;
        return null;
    }

    JsonObject event(String id) { return events.get(id); }

    JsonObject newUser(String name, String password, String phone, String sex) {
        String acc = String.valueOf(next());
        JsonObject u = obj("userAccount", acc, "userPassword", password, "name", name, "sex", sex, "phoneNumber", phone, "email", "",
                "company", "", "post", "", "iconPath", "", "remark", "", "weibo", "", "weixin", "", "age", "", "birthday", "",
                "loveStatus", "", "label", "", "newLabel", "[]", "creditLevel", 1, "balance", 0, "frozen", 0);
        users.put(acc, u);
        return u;
    }

    /** The keys of a user as the login reply carries them. */
    JsonObject loginReply(JsonObject u) {
        return ok("user", s(u, "userAccount"), "sex", s(u, "sex"), "phoneNumber", s(u, "phoneNumber"), "email", s(u, "email"),
                "company", s(u, "company"), "name", s(u, "name"), "job", s(u, "post"), "iconURL", s(u, "iconPath"),
                "remark", s(u, "remark"), "cardsCount", a(u, "friends").size());
    }

    static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    static boolean add(JsonArray a, String v) {
        if (has(a, v)) return false;
        a.add(v);
        return true;
    }

    static boolean remove(JsonArray a, String v) {
        for (Iterator<JsonElement> it = a.iterator(); it.hasNext(); )
            if (it.next().getAsString().equals(v)) { it.remove(); return true; }
        return false;
    }

    /** Adds a message for a receiver (messageType: friendMessage, card, notice, ...). */
    JsonObject message(String type, JsonObject from, String receiver, String text) {
        JsonObject m = obj("messageId", next(), "messageType", type, "sender", from == null ? 0 : n(from, "userAccount"),
                "senderId", from == null ? "" : s(from, "userAccount"), "senderName", from == null ? "" : s(from, "name"),
                "senderImage", from == null ? "" : s(from, "iconPath"), "senderCompany", from == null ? "" : s(from, "company"),
                "senderPost", from == null ? "" : s(from, "post"), "receiver", Long.parseLong(receiver), "message", text,
                "createTime", now(), "createDate", now());
        messages.add(0, m);
        return m;
    }

    /** An event as the lists of events show it. */
    JsonObject listItem(JsonObject e, String user) {
        return obj("exhibitId", n(e, "exhibitId"), "exhibitName", s(e, "exhibitName"), "address", s(e, "exhibitLocation"),
                "exhibitLocation", s(e, "exhibitLocation"), "beginTime", n(e, "exhibitStartDate"), "endTime", n(e, "exhibitEndDate"),
                "exhibitStartDate", n(e, "exhibitStartDate"), "exhibitEndDate", n(e, "exhibitEndDate"), "smallImage", s(e, "smallImage"),
                "bigImageURL", s(e, "bigImageURL"), "exhibitImage", srv.filePath() + s(e, "smallImage"), "exhibitCity", s(e, "cityName"),
                "exhibitCenter", s(e, "exhibitCenter"), "exhibitScore", grade(s(e, "exhibitId"), "brief", ""), "exhibitPrice", price(e),
                "isParticipate", user != null && has(a(user(user), "follows"), s(e, "exhibitId")) ? 1 : 0,
                "exhibitDistance", "1km", "eventIcon", srv.filePath() + s(e, "smallImage"), "public", "yes", "lat", d(e, "lat"), "lng", d(e, "lng"));
    }

    /** Lowest ticket price of an event ("-1" without tickets). */
    static String price(JsonObject e) {
        double p = -1;
        for (JsonObject t : list(a(Events.item(e, "ticket"), "tickets"))) p = p < 0 ? d(t, "sprice") : Math.min(p, d(t, "sprice"));
        return p == (long) p ? String.valueOf((long) p) : String.valueOf(p);
    }

    /** An event's grades of a sub-item (of one product, or all products when productId is empty). */
    private List<JsonObject> grades(String exhibitId, String sub, String productId) {
        List<JsonObject> l = new ArrayList<>();
        JsonObject e = event(exhibitId);
        if (e != null) for (JsonObject g : list(a(e, "grades")))
            if (s(g, "eventSubItem").equals(sub) && (productId.isEmpty() || s(g, "productID").equals(productId))) l.add(g);
        return l;
    }

    /** Average grade of an event's sub-item product (all products when productId is empty). */
    double grade(String exhibitId, String sub, String productId) {
        List<JsonObject> l = grades(exhibitId, sub, productId);
        return l.isEmpty() ? 0 : Math.round(gradeSum(l) / l.size() * 10) / 10.0;
    }

    /** The sum of an item's grades: the app divides it by gradeCount. */
    double gradeSum(String exhibitId, String sub) {
        return gradeSum(grades(exhibitId, sub, ""));
    }

    private static double gradeSum(List<JsonObject> grades) {
        double sum = 0;
        for (JsonObject g : grades) sum += d(g, "grade");
        return sum;
    }

    int gradeCount(String exhibitId, String sub) {
        return grades(exhibitId, sub, "").size();
    }
}
