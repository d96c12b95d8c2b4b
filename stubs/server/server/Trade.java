// Replacement server: tickets and orders, dates and invitations, gifts and wallet. Payments are never completed here (unpaid).
package server;

import com.google.gson.*;
import java.util.*;

import static server.Server.*;

class Trade {
    final Server srv;
    final Store st;

    Trade(Server srv) {
        this.srv = srv;
        st = srv.st;
        srv.on(this::ticketConfig, "ngoaccess/ticketPurchaseUserInfo.do");
        srv.on(this::apply, "ngoapp/applyEventTicket.do");
        srv.on(r -> "<html><body><h3>支付未完成</h3><p>订单 " + r.p("ticketOrderId") + " 未支付</p></body></html>", "BFBPayOrder.do");
        srv.on(this::myTickets, "ngoaccess/myTickets.do");
        srv.on(this::deleteTicket, "ngoaccess/deleteTicketOrderDetail.do");
        srv.on(this::payBill, "ngoaccess/paybill/v2");
        srv.on(r -> inviteInfo(r, r.seg(0)), "ngoaccess/paybill/invitepaybill/*");
        srv.on(r -> inviteInfo(r, r.p("inviteCode")), "ngoaccess/submitInviteCode.do");
        srv.on(this::useBalance, "ngoaccess/usebalance/v2/*");
        srv.on(this::inviteList, "ngoaccess/myinvitelist/v2/*");
        srv.on(r -> { Object o = confirm(r, r.seg(0)); return o instanceof String ? no((String) o) : ok(); }, "ngoaccess/date/accept/*");
        srv.on(r -> apiResponse(r, detail(r, r.p("inviteOrderId"))), "ngoaccess/getOrderDetail.do");
        srv.on(r -> apiResponse(r, confirm(r, r.p("inviteOrderId"))), "ngoaccess/confirmOrder.do");
        srv.on(r -> apiResponse(r, withdraw(r, r.p("inviteOrderId"))), "ngoaccess/deleteOrder.do");
        srv.on(this::bill, "ngoaccess/mybill/*");
        srv.on(this::deposit, "ngoapp/deposit");
        srv.on(r -> no("未支付"), "ngoapp/deposit/zfb/payorder/*");
        srv.on(this::gifts, "ngoaccess/getMyGifts.do");
        srv.on(this::exchangeGift, "ngoaccess/exchangeGift.do");
        srv.on(this::weixinOrder, "ngoaccess/getWeixinPayOrder.do");
    }

    JsonObject me(Req r) { return st.user(r.user); }

    private Object ticketConfig(Req r) {
        JsonObject e = st.event(r.p("exhibitId")), u = me(r);
        if (e == null) return no("活动不存在");
        JsonArray cfg = new JsonArray();
        for (JsonObject c : list(a(e, "ticketConfig"))) {
            JsonObject o = c.deepCopy();
            String k = s(c, "fieldName");
            if (!k.isEmpty() && s(o, "value").isEmpty()) o.addProperty("value", s(u, k));
            cfg.add(o);
        }
        return ok("config", cfg);
    }

    static JsonObject ticket(JsonObject e, String id) {
        for (JsonObject t : list(a(Events.item(e, "ticket"), "tickets"))) if (s(t, "ticketID").equals(id)) return t;
        return null;
    }

    private Object apply(Req r) {
        if (r.user == null) return no("not_login_yet");
        JsonObject e = st.event(r.p("exhibitId"));
        if (e == null) return no("活动不存在");
        String[] ids = r.p("ticketIds").split(","), totals = r.p("totals").split(",");
        if (r.p("ticketIds").isEmpty() || ids.length != totals.length) return no("请选择门票");
        if (r.p("phoneNumber").isEmpty() || r.p("userName").isEmpty()) return no("请填写姓名和手机号");
        long orderId = st.next();
        double sum = 0;
        List<JsonObject> lines = new ArrayList<>();
        for (int k = 0; k < ids.length; k++) {
            JsonObject t = ticket(e, ids[k].trim());
            int count;
            try { count = Integer.parseInt(totals[k].trim()); } catch (NumberFormatException x) { return no("数量无效"); }
            if (t == null) return no("门票不存在");
            if ("true".equals(s(t, "stop"))) return no("门票已停售");
            if (count <= 0 || (n(t, "limitCount") > 0 && count > n(t, "limitCount"))) return no("超出限购数量");
            sum += d(t, "sprice") * count;
            lines.add(obj("myTicketId", st.next(), "ticketNo", "T" + st.next(), "ticketOrderId", orderId, "ticketId", s(t, "ticketID"),
                    "exhibitId", s(e, "exhibitId"), "user", r.user, "price", s(t, "sprice"), "spec", s(t, "ticketSpe"),
                    "title", s(t, "ticketTitle"), "ticketCount", count, "beginTime", n(t, "beginTime"), "endTime", n(t, "endTime"),
                    "buyer", r.p("userName"), "phoneNumber", r.p("phoneNumber")));
        }
        String payState = sum == 0 ? "1" : "0";   // free tickets are issued at once; others stay unpaid until paid
        for (JsonObject l : lines) { l.addProperty("payState", payState); l.addProperty("payMethod", r.p("payMethod")); st.orders.add(l); }
        if (sum == 0) Store.add(a(me(r), "follows"), s(e, "exhibitId"));
        if (sum == 0 && !hasAttended(me(r), s(e, "exhibitId")))
            a(me(r), "attended").add(obj("messageId", st.next(), "exhibitId", s(e, "exhibitId"), "public", "yes"));
        return ok("ticketOrderId", orderId, "total", sum, "payState", payState);
    }

    private static boolean hasAttended(JsonObject u, String exhibitId) {
        for (JsonObject x : list(a(u, "attended"))) if (s(x, "exhibitId").equals(exhibitId)) return true;
        return false;
    }

    private JsonObject ticketView(JsonObject t) {
        JsonObject e = st.event(s(t, "exhibitId"));
        String state = n(e, "exhibitEndDate") > 0 && n(e, "exhibitEndDate") < Store.now() ? "4" : s(t, "payState");
        return obj("beginTime", n(t, "beginTime"), "endTime", n(t, "endTime"), "exhibitLocation", s(e, "exhibitLocation"),
                "myTicketId", n(t, "myTicketId"), "payState", state, "price", s(t, "price"), "spec", s(t, "spec"),
                "ticketCount", n(t, "ticketCount"), "ticketOrderId", n(t, "ticketOrderId"), "title", s(t, "title"),
                "exhibitName", s(e, "exhibitName"), "exhibitId", s(e, "exhibitId"), "bigImageURL", s(e, "bigImageURL"),
                "smallImage", s(e, "smallImage"), "ticketNo", s(t, "ticketNo"));
    }

    private Object myTickets(Req r) {
        Set<String> known = new HashSet<>(r.all("myTicketIds"));
        JsonArray news = new JsonArray(), updates = new JsonArray(), deletes = new JsonArray();
        Set<String> mine = new HashSet<>();
        for (JsonObject t : st.orders)
            if (s(t, "user").equals(r.user)) {
                mine.add(s(t, "myTicketId"));
                JsonObject v = ticketView(t);
                if (known.contains(s(t, "myTicketId"))) updates.add(obj("myTicketId", n(t, "myTicketId"), "payState", s(v, "payState")));
                else news.add(v);
            }
        for (String k : known) if (!mine.contains(k)) deletes.add(obj("myTicketId", k));
        return ok("filePath", srv.filePath(), "news", news, "updates", updates, "deletes", deletes);
    }

    private Object deleteTicket(Req r) {
        for (Iterator<JsonObject> it = st.orders.iterator(); it.hasNext(); ) {
            JsonObject t = it.next();
            if (s(t, "ticketNo").equals(r.p("ticketNo")) && s(t, "user").equals(r.user)) { it.remove(); return ok(); }
        }
        return no("门票不存在");
    }

    /** Tickets of an event in the shape of Invite_Code_Model, with distance and the caller's balance. */
    private JsonObject billInfo(Req r, JsonObject e) {
        JsonArray ts = new JsonArray();
        for (JsonObject t : list(a(Events.item(e, "ticket"), "tickets")))
            ts.add(obj("ticketId", n(t, "ticketID"), "price", d(t, "sprice"), "spec", s(t, "ticketSpe")));
        double dist = r.p("lat").isEmpty() ? 0 : Events.km(r.d("lat", 0), r.d("lng", 0), d(e, "lat"), d(e, "lng"));
        return ok("exhibitId", n(e, "exhibitId"), "exhibitName", s(e, "exhibitName"), "exhibitImage", srv.filePath() + s(e, "smallImage"),
                "exhibitImageBig", srv.filePath() + s(e, "bigImageURL"), "bigImage", srv.filePath() + s(e, "bigImageURL"),
                "distance", Math.round(dist * 10) / 10.0, "distanceDes", String.format("%.1fkm", dist), "balance", d(me(r), "balance"), "tickets", ts);
    }

    private Object payBill(Req r) {
        JsonObject e = st.event(r.p("exhibitId"));
        return e == null ? no("活动不存在") : billInfo(r, e);
    }

    /** An invite code (seed inviteCodes: code, exhibitId, userAccount): the event and the user who gave it. */
    private Object inviteInfo(Req r, String code) {
        for (JsonObject c : list(a(st.seed, "inviteCodes")))
            if (s(c, "code").equals(code)) {
                JsonObject e = st.event(s(c, "exhibitId")), u = st.user(s(c, "userAccount"));
                if (e == null || u == null) break;
                JsonObject o = billInfo(r, e);
                o.addProperty("userAccount", n(u, "userAccount"));
                o.addProperty("userName", s(u, "name"));
                o.addProperty("userImage", s(u, "iconPath"));
                o.addProperty("yuemeInviteId", n(c, "code"));
                return o;
            }
        return no("邀请码无效");
    }

    private void bill(JsonObject u, int type, String dscr, String content, double money) {
        u.addProperty("balance", d(u, "balance") + (type == 1 ? money : type == 2 ? -money : 0));
        a(u, "bills").add(obj("dscr", dscr, "dealType", type, "content", content, "dealDate", Store.now(), "money", money, "balance", d(u, "balance")));
    }

    /** Date invitation: {ticketId}/{invitedUserId}/{exhibitId}, money taken from the balance and frozen. */
    private Object useBalance(Req r) {
        JsonObject me = me(r), to = st.user(r.seg(1)), e = st.event(r.seg(2));
        if (to == null || e == null) return no("参数错误");
        if (to == me) return no("不能邀约自己");
        double money = r.d("money", 0);
        if (money <= 0) return no("金额无效");
        if (d(me, "balance") < money) return no("余额不足，请充值");
        for (JsonObject i : st.invites)
            if (s(i, "from").equals(r.user) && s(i, "to").equals(s(to, "userAccount")) && s(i, "exhibitId").equals(s(e, "exhibitId"))
                    && s(i, "status").equals("pending")) return no("已经邀约过ta");
        bill(me, 2, "邀约诚意金", s(e, "exhibitName"), money);
        me.addProperty("frozen", d(me, "frozen") + money);
        long id = st.next();
        st.invites.add(obj("inviteOrderId", id, "exhibitId", s(e, "exhibitId"), "from", r.user, "to", s(to, "userAccount"), "money", money,
                "ticketId", r.seg(0), "status", "pending", "createTime", Store.now()));
        st.message("invite", me, s(to, "userAccount"), s(me, "name") + "邀约你参加" + s(e, "exhibitName"));
        return ok("inviteOrderId", id);
    }

    private JsonObject invite(String id) {
        for (JsonObject i : st.invites) if (s(i, "inviteOrderId").equals(id)) return i;
        return null;
    }

    private List<JsonObject> rivals(JsonObject i) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : st.invites)
            if (s(x, "to").equals(s(i, "to")) && s(x, "exhibitId").equals(s(i, "exhibitId")) && !s(x, "status").equals("canceled")) l.add(x);
        return l;
    }

    /** The state a viewer sees (Date_Detail): 1 invited, 2 inviting with competitors, 3 ta agreed, 5 I agreed, 10 canceled, 13 lost, 15 refused; after an agreed date is left: 12/18 I left, 13/19 ta left. */
    private int state(JsonObject i, String me) {
        boolean mine = s(i, "from").equals(me);
        switch (s(i, "status")) {
            case "accepted": return mine ? 3 : 5;
            case "lost": return 13;
            case "left": return s(i, "leaver").equals(me) ? (mine ? 12 : 18) : (mine ? 13 : 19);
            case "refused": return 15;
            case "canceled": return 10;
            default: return mine ? 2 : 1;
        }
    }

    private JsonObject person(String acc) {
        JsonObject u = st.user(acc);
        return obj("userAccount", n(u, "userAccount"), "userName", s(u, "name"), "userGender", s(u, "sex"), "userImage", s(u, "iconPath"));
    }

    private Object inviteList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> grouped = new HashSet<>();
        for (JsonObject i : st.invites) {
            boolean from = s(i, "from").equals(r.user), to = s(i, "to").equals(r.user);
            if (!from && !to) continue;
            JsonObject e = st.event(s(i, "exhibitId"));
            int state = state(i, r.user);
            JsonObject o = obj("inviteOrderId", n(i, "inviteOrderId"), "exhibitId", n(e, "exhibitId"), "exhibitName", s(e, "exhibitName"),
                    "exhibitImage", srv.filePath() + s(e, "smallImage"), "startAfter", String.valueOf(n(e, "exhibitStartDate") > Store.now()),
                    "state", state, "readed", i.has("readed") && i.get("readed").getAsBoolean(), "eventFinish", n(e, "exhibitEndDate") < Store.now());
            if (state == 1) {
                if (!grouped.add(s(i, "exhibitId"))) continue;
                JsonArray fromList = new JsonArray();
                List<JsonObject> rv = rivals(i);
                for (JsonObject x : rv) if (s(x, "status").equals("pending")) fromList.add(person(s(x, "from")));
                o.add("invited", obj("inviteFrom", fromList, "competitorCount", rv.size()));
            } else {
                JsonObject p = person(from ? s(i, "to") : s(i, "from"));
                p.addProperty("competitorCount", rivals(i).size() - 1);
                o.add("invite", p);
            }
            out.add(o);
        }
        out.sort((x, y) -> Long.compare(n(y, "inviteOrderId"), n(x, "inviteOrderId")));
        return ok("results", arr(page(out, Math.max(1, (int) Math.min(Integer.MAX_VALUE, parse(r.seg(0)))), 10)));
    }

    private static long parse(String v) { try { return Long.parseLong(v); } catch (NumberFormatException e) { return 1; } }

    private JsonObject dateItem(JsonObject x, String acc) {
        JsonObject u = st.user(acc);
        return obj("userImage", s(u, "iconPath"), "creditLevel", n(u, "creditLevel"), "userName", s(u, "name"), "price", d(x, "money"),
                "userGender", s(u, "sex"), "myFriend", 0, "inviteOrderId", n(x, "inviteOrderId"), "userAccount", s(u, "userAccount"),
                "phoneNumber", s(u, "phoneNumber"));
    }

    private Object detail(Req r, String id) {
        JsonObject i = invite(id);
        if (i == null || (!s(i, "from").equals(r.user) && !s(i, "to").equals(r.user))) return "邀约不存在";
        JsonObject e = st.event(s(i, "exhibitId"));
        String other = s(i, "from").equals(r.user) ? s(i, "to") : s(i, "from");
        JsonObject o = st.user(other), me = me(r);
        JsonArray from = new JsonArray(), comp = new JsonArray();
        double top = 0;
        for (JsonObject x : rivals(i)) {
            top = Math.max(top, d(x, "money"));
            from.add(dateItem(x, s(x, "from")));
            if (!s(x, "inviteOrderId").equals(id)) comp.add(dateItem(x, s(x, "from")));
        }
        i.addProperty("readed", true);
        return obj("money", String.valueOf(d(i, "money")), "myCreditLevel", n(me, "creditLevel"), "url", srv.base() + "/share/date/" + id,
                "exhibitId", n(e, "exhibitId"), "userGender", s(o, "sex"), "creditLevel", n(o, "creditLevel"), "competitorCount", s(i, "to").equals(r.user) ? from.size() : comp.size(),
                "userImage", s(o, "iconPath"), "endDate", n(e, "exhibitEndDate"), "state", state(i, r.user), "userAccount", n(o, "userAccount"),
                "exhibitName", s(e, "exhibitName"), "eventFinish", n(e, "exhibitEndDate") < Store.now(), "inviteFrom", from, "competitors", comp,
                "exhibitImage", srv.filePath() + s(e, "smallImage"), "startDate", n(e, "exhibitStartDate"),
                "startAfter", String.valueOf(n(e, "exhibitStartDate") > Store.now()), "userName", s(o, "name"), "result", "OK",
                "phoneNumber", s(i, "status").equals("accepted") ? s(o, "phoneNumber") : "", "creaditLevalInc", "1", "creaditLevalDec", "1",
                "giftValue", 0.0, "gift", "", "giftName", "", "giftDscr", "", "value", d(i, "money"), "picture", "", "failMessage", "", "topPay", top);
    }

    private Object confirm(Req r, String id) {
        JsonObject i = invite(id);
        if (i == null || !s(i, "to").equals(r.user)) return "邀约不存在";
        if (!s(i, "status").equals("pending")) return "邀约已处理";
        for (JsonObject x : rivals(i)) {
            JsonObject from = st.user(s(x, "from"));
            if (x == i) {
                x.addProperty("status", "accepted");
                from.addProperty("frozen", d(from, "frozen") - d(x, "money"));
                bill(me(r), 1, "邀约诚意金", s(st.event(s(x, "exhibitId")), "exhibitName"), d(x, "money"));
                st.message("invite", me(r), s(from, "userAccount"), s(me(r), "name") + "接受了你的邀约");
            } else if (s(x, "status").equals("pending")) refund(x, "lost");
        }
        return detail(r, id);
    }

    private void refund(JsonObject x, String status) {
        JsonObject from = st.user(s(x, "from"));
        x.addProperty("status", status);
        from.addProperty("frozen", d(from, "frozen") - d(x, "money"));
        bill(from, 1, "诚意金退回", s(st.event(s(x, "exhibitId")), "exhibitName"), d(x, "money"));
    }

    private Object withdraw(Req r, String id) {
        JsonObject i = invite(id);
        if (i == null || (!s(i, "from").equals(r.user) && !s(i, "to").equals(r.user))) return "邀约不存在";
        if (s(i, "status").equals("accepted")) {
            i.addProperty("status", "left");
            i.addProperty("leaver", r.user);
            String name = s(st.event(s(i, "exhibitId")), "exhibitName");
            if (s(i, "to").equals(r.user)) { bill(me(r), 2, "诚意金退回", name, d(i, "money")); bill(st.user(s(i, "from")), 1, "诚意金退回", name, d(i, "money")); }
            return obj();
        }
        if (!s(i, "status").equals("pending")) return "邀约已处理";
        refund(i, s(i, "from").equals(r.user) ? "canceled" : "refused");
        return obj();
    }

    /** Retrofit ApiResponse envelope: responseCode, responseDescription ("true" = success), result. */
    private Object apiResponse(Req r, Object res) {
        if (res instanceof String) return obj("responseCode", 1, "responseDescription", res);
        return obj("responseCode", 0, "responseDescription", "true", "result", res);
    }

    private Object bill(Req r) {
        JsonObject me = me(r);
        List<JsonObject> l = list(a(me, "bills"));
        Collections.reverse(l);
        return ok("balance", String.valueOf(d(me, "balance")), "frozen", String.valueOf(d(me, "frozen")), "count", l.size(),
                "results", arr(page(l, (int) parse(r.seg(0)), 10)));
    }

    private Object deposit(Req r) {
        if (r.user == null) return no("not_login_yet");
        double money = r.d("money", 0);
        if (money <= 0) return no("金额无效");
        long id = st.next();
        a(me(r), "deposits").add(obj("orderId", id, "money", money, "payState", "0"));
        return ok("orderId", id, "money", money, "payState", "0");
    }

    private Object gifts(Req r) {
        JsonArray res = new JsonArray();
        for (JsonObject g : list(a(me(r), "gifts"))) res.add(pick(g, "dscr", "picture", "myGiftId", "status", "value"));
        return ok("results", arr(page(list(res), r.i("page", 1), 20)));
    }

    private Object exchangeGift(Req r) {
        for (JsonObject g : list(a(me(r), "gifts")))
            if (s(g, "myGiftId").equals(r.p("myGiftId"))) {
                if (!s(g, "status").equals("1")) return no("该礼物不可兑换");
                g.addProperty("status", "2");
                bill(me(r), 1, "礼物兑换", s(g, "dscr"), d(g, "value"));
                return ok();
            }
        return no("礼物不存在");
    }

    /** A WeChat prepay order for an unpaid ticket order; the payment itself never completes here. */
    private Object weixinOrder(Req r) {
        boolean found = false;
        for (JsonObject t : st.orders) if (s(t, "ticketOrderId").equals(r.p("ticketOrderId")) && s(t, "user").equals(r.user)) found |= s(t, "payState").equals("0");
        if (!found) return obj("result", "NO");
        String nonce = Long.toHexString(st.next());
        // The sign here is only the hex hash code of the ticket order id joined to the nonce,
        // unlike WeChat Pay, where the sign is computed with the merchant key over the sorted
        // request fields. The prepayid is likewise built from the order id in this stub rather
        // than issued by WeChat's unified order call.
        return obj("result", "OK", "partnerid", s(st.seed, "weixinPartner"), "sign", Integer.toHexString((r.p("ticketOrderId") + nonce).hashCode()),
                "packageProperty", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(Store.now() / 1000),
                "prepayid", "wx" + r.p("ticketOrderId"), "appid", s(st.seed, "weixinAppId"));
    }
}
