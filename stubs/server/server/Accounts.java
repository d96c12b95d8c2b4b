// Replacement server: accounts, sign-in, bindings, name cards, friends and blacklist.
package server;

import com.google.gson.*;
import java.util.*;

import static server.Server.*;

/**
 * Registers one handler per endpoint path on the Server in its constructor. Each handler reads
 * request parameters, reads or changes user JSON objects held in the Store, and answers with ok or
 * no reply objects. Verification codes are random six-digit strings kept in the Store under the
 * phone number or email they were sent to. Registration and phone binding need a code already
 * issued for that number, and registration removes it after creating the user. Friends, the
 * blacklist and the black room are arrays of account ids on the caller's user object. Blacklisting
 * someone also removes them from friends, and adding a friend fails when that user has blacklisted
 * the caller.
 */
class Accounts {
    final Server srv;
    final Store st;
    private final Random rnd = new Random();

    Accounts(Server srv) {
        this.srv = srv;
        st = srv.st;
        srv.on(this::login, "ngoapp/login.do");
        srv.on(this::thirdParty, "ngoapp/thirdPartyLogin.do");
        srv.on(this::register, "ngoapp/userRegister.do");
        srv.on(this::registerCode, "ngoapp/bindPhoneNumberStep1.do");
        srv.on(r -> !r.p("email").isEmpty() && st.find(r.p("userAccount")) != null && s(st.find(r.p("userAccount")), "email").equalsIgnoreCase(r.p("email"))
                ? ok("url", srv.filePath() + "reset.html") : no("账号与邮箱不匹配"), "ngoapp/findPassword.do");
        srv.on(this::authCode, "ngoapp/applyAuthCode.do");
        srv.on(r -> { srv.logout(r); return ok(); }, "ngoaccess/logout.do");
        srv.on(r -> { String c = code(r.p("email")); return ok("authCode", c, "message", "验证码已发送到" + r.p("email")); }, "ngoaccess/bindEmail.do");
        srv.on(r -> set(r, "email", r.p("email")), "ngoaccess/bindEmailConfirm.do");
        srv.on(r -> set(r, "email", ""), "ngoaccess/unBindEmail.do");
        srv.on(r -> st.find(r.p("phoneNumber")) != null ? no("该手机号已被绑定") : ok("authCode", code(r.p("phoneNumber")), "timeOut", 60),
                "ngoaccess/bindPhoneNumberStep1.do");
        srv.on(r -> st.codes.containsKey(r.p("phoneNumber")) ? set(r, "phoneNumber", r.p("phoneNumber")) : no("请先获取验证码"),
                "ngoaccess/bindPhoneNumberStep2.do");
        srv.on(r -> set(r, "phoneNumber", ""), "ngoaccess/unBindPhoneNumber.do");
        srv.on(this::card, "ngoaccess/getCard.do");
        srv.on(r -> ok("events", attended(other(r, "friend"), r.i("page", 1), false, srv.filePath())), "ngoaccess/getAttendEvents.do");
        srv.on(r -> ok("filePath", srv.filePath(), "events", attended(other(r, "friend"), 0, true, "")), "ngoaccess/getBusinessCard.do");
        srv.on(r -> friend(r, r.p("friend"), true), "ngoaccess/addFriend.do");
        srv.on(r -> friend(r, r.p("friend"), false), "ngoaccess/subFriend.do");
        srv.on(r -> black(r, r.p("friend"), true), "ngoaccess/blackFriend.do");
        srv.on(r -> black(r, r.p("friend"), false), "ngoaccess/removeBlackList.do");
        srv.on(r -> room(r, r.p("friendId"), true), "ngoaccess/addToBlackRoom.do");
        srv.on(r -> room(r, r.p("friendId"), false), "ngoaccess/letOutOfBlackRoom.do");
        srv.on(this::blackList, "ngoaccess/getBlackList.do");
        srv.on(this::blocked, "ngoaccess/getBlockedUsers.do");
        srv.on(this::friends, "ngoaccess/getFriends.do");
        srv.on(this::contact, "ngoaccess/getContact.do");
        srv.on(this::deleteContacts, "ngoaccess/FriendController.do");
        srv.on(r -> ok("filePath", srv.filePath(), "iconPath", srv.base() + "/#avatar/" + r.user + "_" + st.next(), "uptoken", upToken(r.user)),
                "ngoaccess/getIconSavePath.do");
        srv.on(this::modify, "ngoaccess/modifyBusinessCard.do");
        srv.on(r -> remove(a(me(r), "attended"), "messageId", r.p("messageId")), "ngoaccess/deleteUserJob.do");
        srv.on(r -> remove(a(me(r), "album"), "pictureId", r.p("pictureId")), "ngoaccess/deleteUserImage.do");
        srv.on(r -> { a(me(r), "album").add(obj("pictureId", st.next(), "date", Store.now(), "urlBig", r.p("url"), "urlSmall", r.p("url"))); return ok(); },
                "ngoaccess/postImageToInfo.do");
        srv.on(r -> ok("results", a(st.seed, "labels")), "ngoapp/userlabel.do");
        srv.on(this::selectEvents, "ngoaccess/getSelectEvents.do");
        srv.on(r -> set(r, "deviceToken", r.p("deviceToken")), "ngoaccess/uploadDeviceToken.do");
    }

    JsonObject me(Req r) { return st.user(r.user); }

    /** The user named by a parameter, or the caller when it is empty. */
    JsonObject other(Req r, String k) { JsonObject u = st.user(r.p(k)); return u != null ? u : me(r); }

    private String code(String to) {
        String c = String.format("%06d", rnd.nextInt(1000000));
        st.codes.put(to, c);
        return c;
    }

    private JsonObject set(Req r, String k, String v) { me(r).addProperty(k, v); return ok(); }

    private Object login(Req r) {
        JsonObject u = st.find(r.p("userAccount"));
        if (u == null) return no("用户不存在");
        if (!s(u, "userPassword").equals(r.p("userPassword"))) return no("密码错误");
        u.addProperty("deviceToken", r.p("deviceToken"));
        srv.login(r, s(u, "userAccount"));
        return st.loginReply(u);
    }

    private Object thirdParty(Req r) {
        if (r.p("uid").isEmpty()) return no("缺少第三方账号");
        String key = r.p("loginWay", "0") + ":" + r.p("uid");
        JsonObject u = null;
        for (JsonObject x : st.users.values()) if (key.equals(s(x, "thirdParty"))) u = x;
        if (u == null) {
            String g = r.p("gender");
            u = st.newUser(r.p("nickName"), "", "", g.equals("m") || g.contains("男") ? "男" : g.isEmpty() ? "" : "女");
            u.addProperty("thirdParty", key);
            u.addProperty("iconPath", r.p("avatarUrl"));
            u.addProperty("remark", r.p("description"));
        }
        u.addProperty("deviceToken", r.p("deviceToken"));
        srv.login(r, s(u, "userAccount"));
        return st.loginReply(u);
    }

    private Object registerCode(Req r) {
        String phone = r.p("phoneNumber");
        if (phone.length() != 11) return no("手机号格式不正确");
        if (st.find(phone) != null) return no("该手机号已注册");
        return ok("authCode", code(phone), "timeOut", 60);
    }

    private Object register(Req r) {
        String phone = r.p("phoneNumber");
        if (st.find(phone) != null) return no("该手机号已注册");
        if (!st.codes.containsKey(phone)) return no("请先获取验证码");
        if (r.p("userName").isEmpty() || r.p("userPassword").isEmpty()) return no("用户名和密码不能为空");
        JsonObject u = st.newUser(r.p("userName"), r.p("userPassword"), phone, r.p("userGender"));
        st.codes.remove(phone);
        return ok("userAccount", s(u, "userAccount"));
    }

    private Object authCode(Req r) {
        if ("verify".equals(r.p("method")))
            return Store.has(a(st.seed, "authCodes"), r.p("authCode")) ? ok() : no("验证码无效");
        if (r.p("phoneNumber").isEmpty()) return no("请输入手机号");
        a(st.seed, "applications").add(r.p("phoneNumber"));
        return ok();
    }

    private Object card(Req r) {
        JsonObject u = other(r, "friend"), me = me(r);
        String acc = s(u, "userAccount");
        JsonArray album = new JsonArray();
        for (JsonObject p : list(a(u, "album"))) album.add(pick(p, "date", "pictureId", "urlBig", "urlSmall"));
        List<JsonObject> interest = follows(u);
        return ok("userAlbum", album, "filePath", srv.filePath(), "events", attended(u, 0, false, ""), "participateEvents", arr(interest),
                "userName", s(u, "name"), "sex", s(u, "sex"), "post", s(u, "post"), "company", s(u, "company"), "remark", s(u, "remark"),
                "iconPath", s(u, "iconPath"), "phoneNumber", s(u, "phoneNumber"), "email", s(u, "email"), "weibo", s(u, "weibo"),
                "weixin", s(u, "weixin"), "age", s(u, "age"), "birthday", birthday(s(u, "birthday")), "loveStatus", s(u, "loveStatus"),
                "label", s(u, "label"), "newLabel", s(u, "newLabel").isEmpty() ? "[]" : s(u, "newLabel"),
                "inblack", Store.has(a(me, "black"), acc) ? 1 : 0, "inmycard", Store.has(a(me, "friends"), acc) ? 1 : 0,
                "creditLevel", n(u, "creditLevel"), "attendedEventsCount", a(u, "attended").size(), "interestEventsCount", interest.size());
    }

    /** Events a user attended (name card experience), public ones unless all; icons after the prefix. */
    JsonArray attended(JsonObject u, int page, boolean all, String prefix) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : list(a(u, "attended"))) {
            JsonObject e = st.event(s(x, "exhibitId"));
            if (e == null || (!all && "no".equals(s(x, "public")))) continue;
            JsonObject o = pick(st.listItem(e, null), "eventIcon", "exhibitId", "exhibitName", "beginTime", "endTime", "address");
            o.addProperty("eventIcon", prefix + s(e, "smallImage"));
            o.add("public", j(s(x, "public").isEmpty() ? "yes" : s(x, "public")));
            o.add("messageId", x.get("messageId"));
            l.add(o);
        }
        return arr(page > 0 ? page(l, page, 10) : l);
    }

    List<JsonObject> follows(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : a(u, "follows")) {
            JsonObject e = st.event(id.getAsString());
            if (e == null) continue;
            JsonObject o = pick(st.listItem(e, null), "eventIcon", "exhibitId", "exhibitName", "beginTime", "endTime", "address", "public");
            o.addProperty("eventIcon", s(e, "smallImage"));
            l.add(o);
        }
        return l;
    }

    private Object friend(Req r, String other, boolean add) {
        JsonObject me = me(r), o = st.user(other);
        if (o == null) return no("用户不存在");
        if (add) {
            if (Store.has(a(o, "black"), r.user)) return no("对方已将你拉黑");
            if (Store.add(a(me, "friends"), other)) st.message("add2Card", me, other, s(me, "name") + "收藏了你的名片");
        } else Store.remove(a(me, "friends"), other);
        return ok();
    }

    /** An upload token in Qiniu's form "ak:sign:policy" (the SDK checks the policy's scope and deadline). */
    static String upToken(String user) {
        String policy = "{\"scope\":\"yue\",\"deadline\":" + (Store.now() / 1000 + 3600) + "}";
        return "yue:" + user + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    private static final int[] SIGN_FROM = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** A birthday (epoch ms as the app sends it, or y-M-d) as the card gives it: "y-M-d sign". */
    static String birthday(String b) {
        if (b.isEmpty()) return "";
        java.time.LocalDate d;
        try { d = java.time.Instant.ofEpochMilli(Long.parseLong(b)).atZone(java.time.ZoneId.systemDefault()).toLocalDate(); }
        catch (NumberFormatException e) { String[] p = b.split("[- ]"); d = java.time.LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])); }
        int m = d.getMonthValue() - 1;
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth() + " " + SIGNS[d.getDayOfMonth() < SIGN_FROM[m] ? m : (m + 1) % 12];
    }

    private Object black(Req r, String other, boolean add) {
        if (st.user(other) == null) return no("用户不存在");
        if (add) { Store.add(a(me(r), "black"), other); Store.remove(a(me(r), "friends"), other); }
        else Store.remove(a(me(r), "black"), other);
        return ok();
    }

    /** The black room: a list of its own, apart from the blacklist. */
    private Object room(Req r, String other, boolean add) {
        if (st.user(other) == null) return no("用户不存在");
        if (add) Store.add(a(me(r), "room"), other);
        else Store.remove(a(me(r), "room"), other);
        return ok();
    }

    private Object blackList(Req r) {
        JsonArray res = new JsonArray();
        for (JsonElement id : a(me(r), "black")) {
            JsonObject u = st.user(id.getAsString());
            if (u != null) res.add(obj("blackAccount", s(u, "userAccount"), "userImage", s(u, "iconPath"), "userName", s(u, "name")));
        }
        return ok("results", res);
    }

    /** A user in the shape of UserModel/Near_User_Model. */
    JsonObject nearUser(JsonObject u) {
        return obj("userid", s(u, "userAccount"), "phoneNumber", s(u, "phoneNumber"), "email", s(u, "email"), "name", s(u, "name"),
                "sex", s(u, "sex"), "iconPath", s(u, "iconPath"), "company", s(u, "company"), "job", s(u, "post"), "weixin", s(u, "weixin"),
                "weibo", s(u, "weibo"), "cardsCount", String.valueOf(a(u, "friends").size()), "creditLevel", s(u, "creditLevel"),
                "remark", s(u, "remark"), "match", 0, "inviteCount", 0, "lastest", "", "state1", "", "state2", "", "canInvite", "1");
    }

    private Object blocked(Req r) {
        JsonArray res = new JsonArray();
        for (JsonElement id : a(me(r), "room")) { JsonObject u = st.user(id.getAsString()); if (u != null) res.add(nearUser(u)); }
        return obj("result", "OK", "blockedUsers", res);
    }

    private Object friends(Req r) {
        JsonObject u = r.p("user").isEmpty() ? me(r) : st.user(r.p("user"));
        if (u == null) return no("用户不存在");
        JsonArray res = new JsonArray();
        for (JsonElement id : a(u, "friends")) {
            JsonObject f = st.user(id.getAsString());
            if (f != null) res.add(obj("contactImage", s(f, "iconPath"), "contactId", s(f, "userAccount"), "name", s(f, "name"),
                    "post", s(f, "post"), "friendType", "1", "phoneNumber", s(f, "phoneNumber"), "sex", s(f, "sex"), "company", s(f, "company")));
        }
        return ok("friendNumber", res.size(), "friends", res);
    }

    private Object contact(Req r) {
        JsonObject f = st.user(r.p("contactId"));
        if (f == null) return no("联系人不存在");
        boolean ref = Store.has(a(f, "friends"), r.user);
        return ok("contactCompany", s(f, "company"), "contactPost", s(f, "post"), "contactEmail", s(f, "email"),
                "contactPhoneNumber", s(f, "phoneNumber"), "contactRemark", s(f, "remark"), "contactWeibo", s(f, "weibo"),
                "contactWeixin", s(f, "weixin"), "contactImage", s(f, "iconPath"), "contactUserName", s(f, "name"),
                "contactUserImage", s(f, "iconPath"), "contactUserAccout", s(f, "userAccount"), "ref", ref ? "true" : "false",
                "myContactId", n(f, "userAccount"));
    }

    private Object deleteContacts(Req r) {
        List<String> ids = r.all("myContactIds[]"), refs = r.all("ref[]");
        for (int k = 0; k < ids.size(); k++) {
            Store.remove(a(me(r), "friends"), ids.get(k));
            JsonObject o = st.user(ids.get(k));
            if (o != null && k < refs.size() && "1".equals(refs.get(k))) Store.remove(a(o, "friends"), r.user);
        }
        return ok();
    }

    private Object modify(Req r) {
        JsonObject u = me(r);
        if (!r.p("iconPath").isEmpty()) { u.addProperty("iconPath", srv.filePath() + r.p("iconPath")); return ok("iconPath", s(u, "iconPath")); }
        if (r.q.containsKey("epub")) {
            for (JsonObject x : list(a(u, "attended")))
                if (s(x, "messageId").equals(r.p("eid"))) x.addProperty("public", "0".equals(r.p("epub")) ? "no" : "yes");
            return ok();
        }
        boolean any = false;
        for (String k : new String[]{"name", "post", "remark", "sex", "birthday", "loveStatus", "label", "company", "email", "weibo", "weixin", "age"})
            if (r.q.containsKey(k)) { u.addProperty(k, r.p(k)); any = true; }
        if (r.q.containsKey("userLabel")) {   // "name|clazz|a,b;..." kept as the card's JSON list of {name, clazz, value}
            JsonArray labels = new JsonArray();
            for (String g : r.p("userLabel").split(";")) { String[] f = g.split("\\|"); if (f.length == 3) labels.add(obj("name", f[0], "clazz", f[1], "value", f[2])); }
            u.addProperty("newLabel", labels.toString());
            any = true;
        }
        return any ? ok() : no("没有要修改的内容");
    }

    private Object remove(JsonArray arr, String k, String id) {
        for (Iterator<JsonElement> it = arr.iterator(); it.hasNext(); )
            if (s(it.next().getAsJsonObject(), k).equals(id)) { it.remove(); return ok(); }
        return no("不存在");
    }

    private Object selectEvents(Req r) {
        JsonObject u = other(r, "userId");
        JsonArray ev = new JsonArray(), part = new JsonArray();
        for (JsonObject x : list(a(u, "attended"))) { JsonObject e = st.event(s(x, "exhibitId")); if (e != null) ev.add(selectEvent(e)); }
        for (JsonElement id : a(u, "follows")) { JsonObject e = st.event(id.getAsString()); if (e != null) part.add(selectEvent(e)); }
        return ok("events", ev, "participateEvents", part, "attendedEventsCount", ev.size(), "interestEventsCount", part.size(),
                "filePath", srv.filePath());
    }

    private JsonObject selectEvent(JsonObject e) {
        return obj("address", s(e, "exhibitLocation"), "beginTime", n(e, "exhibitStartDate"), "endTime", n(e, "exhibitEndDate"),
                "canInvite", 1, "exhibitName", s(e, "exhibitName"), "exhibitClassId", n(e, "eventsClassId"), "eventIcon", s(e, "smallImage"),
                "exhibitId", n(e, "exhibitId"), "fundsLimit", Math.max(0, Double.parseDouble(Store.price(e))));
    }
}
