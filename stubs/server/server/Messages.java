// Replacement server: offline, card and friend messages, the organiser board and feedback.
package server;

import com.google.gson.*;
import java.util.*;

import static server.Server.*;

class Messages {
    final Server srv;
    final Store st;

    Messages(Server srv) {
        this.srv = srv;
        st = srv.st;
        srv.on(r -> offline(r, false, r.p("messageId", "0"), r.i("rows", 100)), "ngoapp/offlineMessage/v2");
        srv.on(r -> offline(r, false, r.p("lastMessageId", "0"), 100), "ngoaccess/getOfflineMessages.do");
        srv.on(r -> offline(r, true, r.p("lastMessageId", "0"), 100), "ngoaccess/getFriendMessages.do");
        srv.on(this::cards, "ngoapp/offlineMessage.do");
        srv.on(r -> delete(r, r.all("messageIds"), true), "ngoapp/deleteOfflineMessage.do");
        srv.on(r -> delete(r, r.all("messageId"), true), "ngoaccess/deleteOfflineMessage.do");
        srv.on(r -> delete(r, r.all("myMessageId"), false), "ngoaccess/deleteMyMessage.do");
        srv.on(this::chat, "ngoaccess/getMyMessage.do");
        srv.on(this::send, "ngoaccess/sendMessage.do");
        srv.on(this::clear, "ngoaccess/clearMyMessage.do");
        srv.on(this::board, "ngoaccess/getConsultMessage.do");
        srv.on(this::consult, "ngoaccess/consultSponsor.do");
        srv.on(r -> { a(st.seed, "feedback").add(obj("user", r.user, "feedback", r.p("feedback"), "attach", r.p("attach"), "time", Store.now()));
                    return r.p("feedback").isEmpty() ? no("请输入反馈内容") : ok(); }, "ngoapp/feedback.do");
        srv.on(r -> ok("iconPath", srv.base() + "/ngoappserver/ngoapp/uploadPictureWall.do#fb" + st.next()), "ngoapp/getFeedbackImageURL.do");
    }

    /** The caller: the session user, else the user who registered this device token. */
    private String who(Req r) {
        if (r.user != null) return r.user;
        if (r.p("deviceToken").isEmpty()) return null;
        for (JsonObject u : st.users.values()) if (s(u, "deviceToken").equals(r.p("deviceToken"))) return s(u, "userAccount");
        return null;
    }

    private JsonObject view(JsonObject m) {
        JsonObject o = obj("messageId", n(m, "messageId"), "sender", n(m, "sender"), "senderImage", s(m, "senderImage"),
                "receiver", n(m, "receiver"), "message", s(m, "message"), "senderName", s(m, "senderName"), "createTime", n(m, "createTime"),
                "messageType", s(m, "messageType"));
        if (m.has("dynamicMessage")) o.add("dynamicMessage", m.get("dynamicMessage"));
        return o;
    }

    private Object offline(Req r, boolean friend, String last, int rows) {
        String me = who(r);
        if (me == null) return no("not_login_yet");
        JsonArray res = new JsonArray();
        long after = n(obj("id", last), "id");
        List<JsonObject> l = new ArrayList<>(st.messages);   // oldest first
        l.sort(Comparator.comparingLong(m -> n(m, "messageId")));
        for (JsonObject m : l)
            if (s(m, "receiver").equals(me) && friend == s(m, "messageType").equals("friendMessage") && n(m, "messageId") > after && res.size() < rows
                    && !m.has("delivered"))
                res.add(view(m));
        JsonObject u = st.user(me);
        int tickets = 0;
        for (JsonObject t : st.orders) if (s(t, "user").equals(me)) tickets++;
        return ok("ticketCount", tickets, "friendNumber", a(u, "friends").size(), "blackCount", a(u, "black").size(),
                "messageCount", res.size(), "results", res);
    }

    private Object cards(Req r) {
        String me = who(r);
        if (me == null) return no("not_login_yet");
        JsonArray res = new JsonArray();
        for (JsonObject m : st.messages)
            if (s(m, "receiver").equals(me) && !s(m, "messageType").equals("friendMessage") && !m.has("delivered"))
                res.add(obj("messageType", s(m, "messageType"), "createDate", n(m, "createTime"), "senderId", s(m, "senderId"),
                        "contactExchangeOrderId", n(m, "messageId"), "senderName", s(m, "senderName"), "senderImage", s(m, "senderImage"),
                        "senderCompany", s(m, "senderCompany"), "senderPost", s(m, "senderPost"), "message", s(m, "message"),
                        "messageId", n(m, "messageId")));
        return ok("cardMessage", res);
    }

    /**
     * Deletes messages; an offline delete only marks them delivered, so a conversation keeps them. The app shows one
     * row a sender, so an offline delete of a friend message also delivers that sender's earlier ones to this user.
     */
    private Object delete(Req r, List<String> ids, boolean offline) {
        String me = who(r);
        if (me == null) return no("not_login_yet");
        Set<String> set = new HashSet<>();
        for (String v : ids) set.addAll(Arrays.asList(v.split(",")));
        boolean any = false;
        List<JsonObject> read = new ArrayList<>();
        for (JsonObject m : st.messages)
            if (set.contains(s(m, "messageId")) && (s(m, "receiver").equals(me) || s(m, "senderId").equals(me))) {
                m.addProperty("delivered", true);
                any = true;
                if (offline && s(m, "receiver").equals(me) && s(m, "messageType").equals("friendMessage")) read.add(m);
            }
        for (JsonObject m : read)
            for (JsonObject e : st.messages)
                if (between(e, me, s(m, "senderId")) && s(e, "receiver").equals(me) && n(e, "messageId") < n(m, "messageId"))
                    e.addProperty("delivered", true);
        if (!offline) st.messages.removeIf(m -> m.has("delivered") && set.contains(s(m, "messageId")));
        return any ? ok() : no("消息不存在");
    }

    private boolean between(JsonObject m, String a, String b) {
        return s(m, "messageType").equals("friendMessage")
                && (s(m, "senderId").equals(a) && s(m, "receiver").equals(b) || s(m, "senderId").equals(b) && s(m, "receiver").equals(a));
    }

    private Object chat(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : st.messages) if (between(m, r.user, r.p("friend"))) l.add(view(m));
        return ok("results", arr(around(l, "messageId", r.p("myMessageId"), r.p("getWay", "before"), r.i("rows", 20))));
    }

    private Object send(Req r) {
        JsonObject to = st.user(r.p("receiver")), me = st.user(r.user);
        if (to == null) return no("用户不存在");
        if (Store.has(a(to, "black"), r.user)) return no("对方已将你拉黑");
        if (r.p("message").isEmpty()) return no("消息不能为空");
        JsonObject m = st.message("friendMessage", me, r.p("receiver"), r.p("message"));
        return ok("myMessageId", n(m, "messageId"), "messageId", n(m, "messageId"));
    }

    private Object clear(Req r) {
        st.messages.removeIf(m -> between(m, r.user, r.p("friend")));
        return ok();
    }

    private Object board(Req r) {
        JsonObject e = st.event(r.p("exhibitId"));
        if (e == null) return no("活动不存在");
        JsonObject org = null;
        for (JsonObject o : list(a(st.seed, "organizations"))) if (s(o, "organizationNo").equals(s(e, "organizationNo"))) org = o;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.consults)
            if (s(c, "exhibitId").equals(s(e, "exhibitId")) && (s(c, "user").equals(r.user)))
                l.add(obj("createTime", n(c, "createTime"), "message", s(c, "message"), "sponsorMsgBoardId", n(c, "sponsorMsgBoardId"),
                        "replyId", s(c, "replyId"), "sender", s(c, "sender")));
        l.sort((x, y) -> Long.compare(n(y, "sponsorMsgBoardId"), n(x, "sponsorMsgBoardId")));
        return ok("organization", obj("organizationImage", s(org, "organizationImage")),
                "results", arr(around(l, "sponsorMsgBoardId", r.p("sponsorMsgBoardId"), r.p("getWay", "before"), r.i("rows", 20))));
    }

    private Object consult(Req r) {
        JsonObject e = st.event(r.p("exhibitId"));
        if (e == null) return no("活动不存在");
        if (r.p("message").isEmpty()) return no("消息不能为空");
        long id = st.next();
        st.consults.add(obj("sponsorMsgBoardId", id, "exhibitId", s(e, "exhibitId"), "user", r.user, "sender", r.user,
                "message", r.p("message"), "replyId", "0", "createTime", Store.now()));
        return ok("SponsorMsgBoardId", id);
    }
}
