// Replacement server: events, search, packages and sub-items, grades, follows, comments, picture wall, likes and uploads.
package server;

import com.google.gson.*;
import java.util.*;

import static server.Server.*;

class Events {
    final Server srv;
    final Store st;
    static final String[][] SUB = {{"schedual", "getEventSchedual"}, {"guest", "getEventGuest"}, {"notice", "getEventNotice"},
            {"media", "getEventMedia"}, {"phoneBook", "getEventPhoneBook"}, {"map", "getEventMap"}, {"ticket", "getEventTicket"},
            {"hotel", "getEventHotel"}, {"dining", "getEventRestaurant"}, {"logistics", "getEventTransit"}, {"traffic", "getEventTransfer"},
            {"device", "getEventEquitment"}, {"exhibitor", "getEventExhibitor"}, {"survey", "getEventSurvey"}, {"imageWall", "getEventImageWall"}};

    Events(Server srv) {
        this.srv = srv;
        st = srv.st;
        srv.on(this::searchKeys, "ngoapp/getSearchKey.do");
        srv.on(this::search, "ngoapp/searchEventsByKeyWord.do");
        srv.on(this::types, "ngoapp/getEventTypes.do");
        srv.on(this::cities, "ngoapp/getCityEvents.do");
        srv.on(this::privateEvent, "ngoapp/getPrivateExhibit.do");
        srv.on(r -> group(r, "centers", "centerId", r.p("centerId"), "exhibitionCenterId", "exhibitions"), "ngoapp/getCenterExhibition.do");
        srv.on(r -> group(r, "organizations", "organizationNo", r.p("organizationNo"), "organizationNo", "exhibits"), "ngoapp/getExhibitionByOrganization.do");
        srv.on(r -> group(r, "subjects", "subjectId", r.p("eventsSubjectId"), "subjectId", "exhibits"), "ngoapp/getSubjectEvents.do");
        srv.on(this::organizations, "getOrganization.do");
        srv.on(this::push, "ngoapp/getEveryDayPush.do");
        srv.on(this::near, "ngoapp/getNearEvents.do");
        srv.on(r -> ok("results", a(st.seed, "centers")), "ngoapp/getNearByCenters.do", "ngoapp/GetExhibitionCenter.do");
        srv.on(this::postEvent, "ngoaccess/PostEventLite.do");
        srv.on(this::home, "ngoapp/getEventHome.do");
        srv.on(this::immediateInfo, "ngoapp/getEventImmediatelyInfo.do");
        srv.on(this::grade, "ngoaccess/eventGrade.do");
        srv.on(r -> follow(r, false), "ngoaccess/deleteMyExhibit.do");
        srv.on(this::packet, "ngoapp/downloadEventPacketRequest.do");
        srv.on(this::brief, "ngoapp/getEventBrief.do");
        for (String[] sub : SUB) srv.on(r -> subItem(r, sub[0]), "ngoapp/" + sub[1] + ".do");
        srv.on(this::custom, "ngoapp/getExhibitCustomData.do");
        srv.on(this::grades, "ngoapp/getGrades.do");
        srv.on(r -> ok("commentNumber", thread(r.p("exhibitId"), r.p("eventSubItem"), r.p("subMessageId")).size(),
                "gradeCount", st.gradeCount(r.p("exhibitId"), r.p("eventSubItem"))), "ngoapp/getEventImmediatelyMessage.do");
        srv.on(this::subjects, "ngoapp/getCommentSubject.do");
        srv.on(this::comments, "ngoapp/getEventComments.do");
        srv.on(r -> comment(r, r.p("exhibitId"), r.p("eventSubItem"), r.p("productId"), r.p("content"), "", r.p("subject")),
                "ngoaccess/eventComment.do");
        srv.on(r -> comment(r, r.p("exhibitId"), r.p("eventSubItem"), r.p("productId"), r.p("content"), r.p("commentId"), r.p("subject")),
                "ngoaccess/eventSubComment.do");
        srv.on(r -> comment(r, r.p("exhibitId"), r.p("eventSubItem"), r.p("productId"), r.p("content"), "", r.p("subject")),
                "ngoaccess/sendComment.do");
        srv.on(r -> comment(r, r.p("exhibitId"), r.p("eventSubItem"), r.p("productId"), r.p("content"), r.p("commentId"), r.p("subject")),
                "ngoaccess/replyComment.do");
        srv.on(this::deleteComment, "ngoaccess/deleteComment.do");
        srv.on(this::survey, "ngoaccess/postEventSurvey.do");
        srv.on(r -> st.event(r.p("exhibitId")) == null ? no("活动不存在")
                : ok("iconPath", srv.base() + "/ngoappserver/ngoapp/uploadPictureWall.do#pw" + r.p("exhibitId") + "_" + st.next()),
                "ngoaccess/getUploadPictureWallURL.do");
        srv.on(this::upload, "ngoapp/uploadPictureWall.do");
        srv.on(this::postPhoto, "ngoaccess/postPhotoToEventImageWall.do");
        srv.on(this::participants, "ngoapp/eventparti");
        srv.on(this::exchangeList, "ngoapp/getExchangCard.do");
        srv.on(this::addContacts, "ngoaccess/addContact.do");
        srv.on(this::pictureGrid, "ngoapp/getPictureGrid.do");
        srv.on(r -> { JsonObject p = picture(r.l("imageId", 0)); return p == null ? no("图片不存在") : ok("pictureWall", picView(p, r.user)); },
                "ngoapp/getPictureDetail.do");
        srv.on(this::pictureComments, "ngoapp/getComments.do");
        srv.on(this::deleteImage, "ngoaccess/deleteImage.do");
        srv.on(this::like, "ngoaccess/likePicture.do");
        srv.on(this::posts, "ngoapp/getPosts.do");
        srv.on(r -> ok("advetisement", a(st.seed, "advertisements")), "ngoapp/fetchAdvertisements.do");
        srv.on(this::dynamics, "ngoapp/fetchDynamicMessages.do");
        srv.on(r -> ok("count", around(dynamicList(r.user), "dynamicMessageId", r.p("dynamicMessageId", "0"), "after", 0).size()),
                "ngoapp/fetchNewMessageCount.do");
        srv.on(r -> ok("version", s(st.seed, "appVersion"), "url", srv.filePath() + "app.apk", "description", ""), "ngoapp/getAppNewestVersion.do");
    }

    JsonObject ev(Req r) { return st.event(r.p("exhibitId")); }

    /** Comment and picture lists page by place on screen (newest first): "after" the last shown is older, "before" the first is newer. */
    static String onScreen(String way) { return "after".equals(way) ? "before" : "after"; }

    private List<JsonObject> publicEvents() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : st.events.values()) if (s(e, "inviteNo").isEmpty() && s(e, "status").isEmpty()) l.add(e);
        return l;
    }

    private Object searchKeys(Req r) {
        JsonArray keys = new JsonArray();
        String city = r.p("cityName");
        for (JsonObject k : list(a(st.seed, "searchKeys")))
            if (s(k, "city").isEmpty() || city.isEmpty() || s(k, "city").contains(city)) keys.add(obj("keyWord", s(k, "keyWord")));
        return ok("searchKeyWord", keys);
    }

    private Object search(Req r) {
        String way = r.p("searchWay"), kw = r.p("keywords");
        if (way.equals("type")) for (JsonObject t : list(a(st.seed, "types"))) if (s(t, "key").equals(kw)) kw = s(t, "eventsClassId");
        long now = Store.now();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : publicEvents()) {
            boolean m = switch (way) {
                case "type" -> s(e, "eventsClassId").equals(kw);
                case "city" -> kw.isEmpty() || s(e, "cityName").contains(kw.replace("市", "")) || s(e, "cityId").equals(kw);
                case "id" -> s(e, "exhibitId").equals(kw);
                default -> s(e, "exhibitName").contains(kw) || s(e, "keyWord").contains(kw);
            };
            if (m && (!"now".equals(r.p("state")) || n(e, "exhibitEndDate") >= now))
                l.add(pick(st.listItem(e, r.user), "exhibitId", "exhibitName", "address", "beginTime", "endTime", "smallImage", "bigImageURL"));
        }
        return ok("filePath", srv.filePath(), "events", arr(page(l, r.i("page", 1), r.i("rows", 20))));
    }

    private Object types(Req r) {
        JsonArray res = new JsonArray();
        for (JsonObject t : list(a(st.seed, "types"))) {
            int c = 0;
            for (JsonObject e : publicEvents()) if (s(e, "eventsClassId").equals(s(t, "eventsClassId"))) c++;
            JsonObject o = t.deepCopy();
            o.addProperty("eventsCount", c);
            res.add(o);
        }
        return ok("results", res);
    }

    private Object cities(Req r) {
        JsonArray res = new JsonArray();
        for (JsonObject c : list(a(st.seed, "cities"))) {
            int n = 0;
            for (JsonObject e : publicEvents()) if (s(e, "cityId").equals(s(c, "cityId"))) n++;
            JsonObject o = c.deepCopy();
            o.addProperty("eventsCount", String.valueOf(n));
            res.add(o);
        }
        return ok("results", res);
    }

    private Object privateEvent(Req r) {
        for (JsonObject e : st.events.values())
            if (!r.p("inviteNo").isEmpty() && r.p("inviteNo").equals(s(e, "inviteNo"))) {
                JsonObject o = ok("filePath", srv.filePath());
                for (Map.Entry<String, JsonElement> x : pick(st.listItem(e, r.user), "smallImage", "exhibitId", "address", "beginTime",
                        "endTime", "exhibitName").entrySet()) o.add(x.getKey(), x.getValue());
                return o;
            }
        return no("邀请码无效");
    }

    /** A centre, organisation or subject with its events, paged by last id (exhibiId) and getWay. */
    private Object group(Req r, String kind, String idKey, String id, String eventKey, String listKey) {
        JsonObject g = null;
        for (JsonObject x : list(a(st.seed, kind))) if (s(x, idKey).equals(id)) g = x;
        if (g == null) return no("不存在");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : publicEvents()) if (s(e, eventKey).equals(id)) {
            JsonObject o = st.listItem(e, r.user);   // distance in km from the request's location, "" without one
            o.addProperty("exhibitDistance", r.p("lat").isEmpty() ? "" : String.valueOf(Math.round(km(r.d("lat", 0), r.d("lng", 0), d(e, "lat"), d(e, "lng")) * 10) / 10.0));
            l.add(o);
        }
        l.sort((x, y) -> Long.compare(n(y, "exhibitId"), n(x, "exhibitId")));
        String way = "after".equals(r.p("getWay")) ? "before" : "after";   // the list runs newest first: "after" an id = older
        JsonObject o = ok("exhibitCount", l.size(), "centerEventsCount", l.size(),
                "centerDistance", Math.round(km(r.d("lat", 0), r.d("lng", 0), d(g, "centerLat"), d(g, "centerLng")) * 10) / 10.0);
        for (Map.Entry<String, JsonElement> x : g.entrySet()) o.add(x.getKey(), x.getValue());
        o.add(listKey, arr(around(l, "exhibitId", r.p("exhibiId"), way, r.i("count", 10))));
        return o;
    }

    private Object organizations(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : list(a(st.seed, "organizations"))) {
            if (!r.p("cityName").isEmpty() && !s(o, "organizationCity").contains(r.p("cityName").replace("市", ""))) continue;
            JsonObject c = o.deepCopy();
            int n = 0;
            for (JsonObject e : publicEvents()) if (s(e, "organizationNo").equals(s(o, "organizationNo"))) n++;
            c.addProperty("organizationCount", n);
            l.add(c);
        }
        return ok("organization", arr(page(l, r.i("page", 1), r.i("count", 10))));
    }

    private Object push(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : publicEvents())
            if (e.has("push")) {
                JsonObject o = st.listItem(e, r.user);
                o.add("period", j(s(e, "push")));
                for (String k : new String[]{"exhibitNews", "exhibitWeibo", "exhibitRecommend"}) if (e.has(k)) o.add(k, e.get(k));
                l.add(o);
            }
        return ok("count", (l.size() + 9) / 10, "filePath", srv.filePath(), "exhibits", arr(page(l, r.i("page", 1), 10)));   // count: pages
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, x = Math.sin((lat2 - lat1) * p / 2), y = Math.sin((lng2 - lng1) * p / 2);
        return 12742 * Math.asin(Math.sqrt(x * x + Math.cos(lat1 * p) * Math.cos(lat2 * p) * y * y));
    }

    private Object near(Req r) {
        double lat = r.d("lat", 0), lng = r.d("lng", 0), scope = r.d("scope", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : publicEvents()) {
            double dist = km(lat, lng, d(e, "lat"), d(e, "lng"));
            if (scope > 0 && dist > scope) continue;
            JsonObject o = st.listItem(e, r.user);
            o.addProperty("ExhibitDistance", Math.round(dist * 10) / 10.0);
            o.addProperty("ExhibitDistanceDesc", String.format("%.1fkm", dist));
            l.add(o);
        }
        l.sort(Comparator.comparingDouble(o -> d(o, "ExhibitDistance")));
        return ok("exhibitCount", l.size(), "exhibitions", arr(page(l, r.i("page", 1), r.i("rows", 20))));
    }

    private Object postEvent(Req r) {
        if (r.p("exhibitName").isEmpty()) return no("请输入活动名称");
        String id = String.valueOf(st.next());
        JsonObject e = obj("exhibitId", id, "exhibitName", r.p("exhibitName"), "exhibitStartDate", r.l("exhibitStartDate", Store.now()),
                "exhibitEndDate", r.l("exhibitEndDate", Store.now()), "cityId", r.p("cityId"), "exhibitionCenterId", r.p("exhibitionCenterId"),
                "exhibitLocation", r.p("exhibitLocation"), "eventsClassId", r.p("eventsClassId"), "content", r.p("introduce"),
                "keyWord", r.p("key Word"), "sponsor", r.user, "sponsorName", s(st.user(r.user), "name"), "versionId", 1, "status", "1");
        st.events.put(id, e);
        return ok("exhibitId", id);
    }

    private Object home(Req r) {
        JsonObject e = ev(r);
        if (e == null) return no("活动不存在");
        JsonObject o = ok("filePath", srv.filePath(), "url", srv.base() + "/share/" + s(e, "exhibitId"), "countexhibitbyorgan", 0);
        for (String k : new String[]{"bigImageURL", "content", "contentImage", "exhibitId", "exhibitName", "keyWord", "sponsor", "sponsorName",
                "exhibitStartDate", "exhibitEndDate", "exhibitCenter", "exhibitionCenterId", "exhibitCenterLogo", "exhibitLocation",
                "organizationLogo", "organizationNo", "organizationSimpleName", "organizationFullName", "versionId"}) o.add(k, j(s(e, k)));
        for (String k : new String[]{"contentImage", "exhibitCenterLogo", "organizationLogo"}) if (!s(e, k).isEmpty()) o.addProperty(k, srv.filePath() + s(e, k));
        o.addProperty("versionId", n(e, "versionId"));
        o.addProperty("centerLat", d(e, "lat"));
        o.addProperty("centerlng", d(e, "lng"));
        int c = 0;
        for (JsonObject x : st.events.values()) if (!s(e, "organizationNo").isEmpty() && s(x, "organizationNo").equals(s(e, "organizationNo"))) c++;
        o.addProperty("countexhibitbyorgan", c);
        o.add("roles", a(e, "roles"));
        return o;
    }

    private List<JsonObject> followers(String exhibitId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : st.users.values()) if (Store.has(a(u, "follows"), exhibitId)) l.add(u);
        return l;
    }

    private Object immediateInfo(Req r) {
        JsonObject e = ev(r);
        if (e == null) return no("活动不存在");
        String id = s(e, "exhibitId");
        JsonObject me = st.user(r.user);
        JsonArray pics = new JsonArray(), joined = new JsonArray(), cs = new JsonArray();
        List<JsonObject> wall = wall(id);
        for (JsonObject p : wall.subList(0, Math.min(4, wall.size()))) pics.add(obj("picture", srv.filePath() + s(p, "imagePath")));
        int friends = 0;
        for (JsonObject u : followers(id))
            if (me != null && Store.has(a(me, "friends"), s(u, "userAccount"))) { friends++; joined.add(obj("userIcon", s(u, "iconPath"))); }
        List<JsonObject> th = thread(id, "brief", "");
        for (JsonObject c : th.subList(0, Math.min(3, th.size()))) {
            JsonObject u = st.user(s(c, "sender"));
            cs.add(obj("userName", s(u, "name"), "userImage", s(u, "iconPath"), "commentDesc", s(c, "content"), "commentDate", n(c, "sendTime")));
        }
        return ok("priceVersion", n(e, "versionId"), "price", Store.price(e),
                "picturesVersion", wall.size(), "pictures", pics, "pictureCount", wall.size(), "noticeVersion", n(e, "versionId"),
                "notice", a(item(e, "notice"), "notices"), "gradeNumber", String.valueOf(Math.round(st.gradeSum(id, "brief"))),
                "gradeCount", st.gradeCount(id, "brief"), "commentNumber", th.size(),
                "isFollowed", me != null && Store.has(a(me, "follows"), id) ? "1" : "0", "numJoinFriend", friends, "joinedFriends", joined,
                "comments", cs);
    }

    private Object grade(Req r) {
        JsonObject e = ev(r);
        if (e == null) return obj("result", "NO", "ERROR_TYPE", "noEvent", "failMessage", "活动不存在");
        if ("interest".equals(r.p("method"))) return follow(r, true);
        double g;
        try { g = Double.parseDouble(r.p("gradeNumber")); } catch (NumberFormatException x) { return no("评分无效"); }
        String sub = r.p("eventSubItem"), prod = r.p("productID");
        JsonArray gs = a(e, "grades");
        for (Iterator<JsonElement> it = gs.iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (s(o, "user").equals(r.user) && s(o, "eventSubItem").equals(sub) && s(o, "productID").equals(prod)) it.remove();
        }
        gs.add(obj("user", r.user, "eventSubItem", sub, "productID", prod, "grade", g));
        return ok("gradeNumber", st.grade(s(e, "exhibitId"), sub, prod));
    }

    private Object follow(Req r, boolean on) {
        JsonObject e = ev(r), me = st.user(r.user);
        if (e == null) return obj("result", "NO", "ERROR_TYPE", "noEvent", "failMessage", "活动不存在");
        String id = s(e, "exhibitId");
        if (on && Store.add(a(me, "follows"), id))
            dynamic(me, 2, null, e);
        if (!on && !Store.remove(a(me, "follows"), id)) return obj("result", "NO", "ERROR_TYPE", "notFollowed", "failMessage", "未关注");
        return ok();
    }

    static JsonObject item(JsonObject e, String sub) {
        JsonObject items = e.has("items") ? e.getAsJsonObject("items") : new JsonObject();
        return items.has(sub) ? items.getAsJsonObject(sub) : new JsonObject();
    }

    private Object packet(Req r) {
        JsonObject e = ev(r);
        if (e == null) return obj("result", "NO", "ExhibitStatus", "4", "failMessage", "活动不存在");
        if (!s(e, "status").isEmpty()) return obj("result", "NO", "ExhibitStatus", s(e, "status"), "failMessage", "");
        JsonArray subs = new JsonArray(), custom = new JsonArray();
        subs.add(obj("subItem", "brief", "versionId", n(e, "versionId")));
        if (e.has("items")) for (String k : e.getAsJsonObject("items").keySet()) {
            JsonObject it = item(e, k);
            String role = s(it, "exhibitRoleId");
            if (role.isEmpty() || role.equals(r.p("exhibitRoleId"))) subs.add(obj("subItem", k, "versionId", n(e, "versionId")));
        }
        for (JsonObject c : list(a(e, "custom"))) custom.add(pick(c, "customId", "style", "version", "label"));
        return ok("ExhibitStatus", "2", "subItems", subs, "custom", custom, "roles", a(e, "roles"));
    }

    private Object brief(Req r) {
        JsonObject e = ev(r);
        if (e == null) return no("活动不存在");
        JsonObject o = (JsonObject) home(r);
        JsonArray pics = new JsonArray();
        for (JsonObject p : wall(s(e, "exhibitId")))
            pics.add(obj("picture", srv.filePath() + s(p, "imagePath"), "height", n(p, "imageHeight"), "width", n(p, "imageWidth"), "dscr", s(p, "imageDescribe"),
                    "exhibitId", s(p, "exhibitId"), "pictureWallId", s(p, "photoNodeID"), "pictureWallDetailId", n(p, "imageID"),
                    "uploadtime", n(p, "sendTime"), "uploadUser", s(p, "sender"), "luploadUserName", s(st.user(s(p, "sender")), "name")));
        o.add("pictures", pics);
        return o;
    }

    private Object subItem(Req r, String sub) {
        JsonObject e = ev(r);
        if (e == null) return no("活动不存在");
        JsonObject o = ok("versionId", n(e, "versionId"), "version", n(e, "versionId"), "filePath", srv.filePath());
        for (Map.Entry<String, JsonElement> x : item(e, sub).entrySet()) o.add(x.getKey(), x.getValue().deepCopy());
        if (sub.equals("schedual"))
            for (JsonObject sc : list(a(o, "scheduals"))) {
                JsonArray res = new JsonArray();
                for (JsonObject p : wall(s(e, "exhibitId")))
                    if (s(p, "photoNodeID").equals(s(sc, "schedualId")))
                        res.add(obj("picture", srv.filePath() + s(p, "imagePath"), "height", n(p, "imageHeight"), "width", n(p, "imageWidth"),
                                "dscr", s(p, "imageDescribe"), "exhibitId", s(p, "exhibitId"), "pictureWallId", s(p, "photoNodeID"),
                                "uploadtime", n(p, "sendTime"), "pictureWallDetailId", n(p, "imageID"), "pictureSize", "",
                                "uploadUser", s(p, "sender"), "luploadUserName", s(st.user(s(p, "sender")), "name")));
                sc.add("pictureWall", obj("results", res));
            }
        return o;
    }

    private Object custom(Req r) {
        for (JsonObject e : st.events.values())
            for (JsonObject c : list(a(e, "custom")))
                if (s(c, "customId").equals(r.p("customId"))) {
                    JsonObject o = ok("filePath", srv.filePath(), "version", s(c, "version"));
                    o.add("groups", a(c, "groups"));
                    return o;
                }
        return no("不存在");
    }

    private Object grades(Req r) {
        JsonObject e = ev(r);
        if (e == null) return no("活动不存在");
        Set<String> prods = new LinkedHashSet<>();
        for (JsonObject g : list(a(e, "grades"))) if (s(g, "eventSubItem").equals(r.p("eventSubItem"))) prods.add(s(g, "productID"));
        JsonArray res = new JsonArray();
        for (String p : prods) res.add(obj("subItemOptionID", p, "grade", (int) Math.round(st.grade(s(e, "exhibitId"), r.p("eventSubItem"), p))));
        return ok("grades", res);
    }

    /** Comments of one thread (event, sub-item, item id; empty item = all of the sub-item), newest first. */
    List<JsonObject> thread(String exhibitId, String sub, String item) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.comments)
            if (s(c, "exhibitId").equals(exhibitId) && s(c, "eventSubItem").equals(sub) && (item.isEmpty() || s(c, "subMessageID").equals(item)))
                l.add(c);
        return l;
    }

    private Object subjects(Req r) {
        JsonObject e = ev(r);
        if (e == null) return no("活动不存在");
        JsonArray res = new JsonArray();
        for (JsonObject sj : list(a(e, "commentSubjects")))
            res.add(obj("targetId", s(sj, "targetId"), "subjectName", s(sj, "subjectName"),
                    "commentCount", thread(s(e, "exhibitId"), "brief", s(sj, "targetId")).size()));
        return ok("commentSuject", res);
    }

    JsonObject commentView(JsonObject c, String me) {
        JsonObject u = st.user(s(c, "sender"));
        return obj("commentId", n(c, "commentId"), "content", s(c, "content"), "sender", n(c, "sender"), "senderIcon", s(u, "iconPath"),
                "sendername", s(u, "name"), "sendTime", n(c, "sendTime"), "commend", a(c, "likes").size(),
                "isLike", me != null && Store.has(a(c, "likes"), me) ? 1 : 0, "replyCommentId", s(c, "replyCommentId"),
                "replyName", s(c, "replyName"), "replyWho", s(c, "replyWho"));
    }

    private Object comments(Req r) {
        JsonObject e = ev(r);
        if (e == null) return no("活动不存在");
        String id = s(e, "exhibitId");
        List<JsonObject> th = thread(id, r.p("eventSubItem"), r.p("subMessageID"));
        JsonArray out = new JsonArray();
        if ("1".equals(r.p("isGetUser"))) {
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject u : followers(id)) seen.add(s(u, "userAccount"));
            for (JsonObject c : th) seen.add(s(c, "sender"));
            for (String acc : seen) {
                JsonObject u = st.user(acc);
                if (u != null) out.add(obj("sender", acc, "name", s(u, "name"), "senderIcon", s(u, "iconPath"), "post", s(u, "post")));
            }
        } else for (JsonObject c : around(th, "commentId", r.p("commentId"), onScreen(r.p("getWay")), r.i("count", 10))) out.add(commentView(c, r.user));
        return ok("subMessageID", r.p("subMessageID"), "count", th.size(), "exhibitName", s(e, "exhibitName"), "comments", out);
    }

    private Object comment(Req r, String exhibitId, String sub, String item, String content, String replyTo, String subject) {
        JsonObject e = st.event(exhibitId);
        if (e == null) return no("活动不存在");
        if (content.isEmpty()) return no("评论内容不能为空");
        JsonObject to = null;
        if (!replyTo.isEmpty()) for (JsonObject c : st.comments) if (s(c, "commentId").equals(replyTo)) to = c;
        if (!replyTo.isEmpty() && to == null) return no("评论不存在");
        long id = st.next();
        JsonObject c = obj("commentId", id, "exhibitId", exhibitId, "eventSubItem", sub, "subMessageID", to != null ? s(to, "subMessageID")
                : sub.equals("imageWall") && item.isEmpty() ? r.p("subMessageID") : item, "content", content, "sender", r.user, "sendTime", Store.now(), "subject", subject,
                "replyCommentId", replyTo, "replyWho", to == null ? r.p("replyUserId") : s(to, "sender"),
                "replyName", to == null ? r.p("replyUserName") : s(st.user(s(to, "sender")), "name"), "likes", new JsonArray());
        st.comments.add(0, c);
        if (sub.equals("imageWall")) notice(picture(n(c, "subMessageID")), "ImageWall", r.user, content);
        return ok("commentId", id);
    }

    /** Tells a picture's owner of another user's like or comment, with the picture, as Fragment_Message reads it. */
    private void notice(JsonObject p, String type, String from, String text) {
        if (p == null || s(p, "sender").equals(from)) return;
        JsonObject pw = picView(p, s(p, "sender"));
        JsonArray cs = new JsonArray();
        for (JsonObject c : thread(s(p, "exhibitId"), "imageWall", s(p, "imageID"))) cs.add(commentView(c, s(p, "sender")));
        pw.add("comments", cs);
        st.message(type, st.user(from), s(p, "sender"), text).add("dynamicMessage", obj("pictureWall", pw));
    }

    private Object deleteComment(Req r) {
        for (Iterator<JsonObject> it = st.comments.iterator(); it.hasNext(); ) {
            JsonObject c = it.next();
            if (s(c, "commentId").equals(r.p("commentId"))) {
                if (!s(c, "sender").equals(r.user)) return no("只能删除自己的评论");
                it.remove();
                return ok();
            }
        }
        return no("评论不存在");
    }

    private Object survey(Req r) {
        JsonObject e = ev(r);
        if (e == null) return no("活动不存在");
        List<String> keys = r.all("key"), values = r.all("value");
        for (int i = 0; i < keys.size(); i++)
            a(e, "surveyAnswers").add(obj("user", r.user, "key", keys.get(i), "value", i < values.size() ? values.get(i) : "", "time", Store.now()));
        return ok();
    }

    Object upload(Req r) {
        Map<String, Object[]> parts = multipart(r);
        Object[] f = parts.get("file");
        if (f == null) return "上传失败";
        String name = r.p("filename", f[0] == null ? "upload" + st.next() : (String) f[0]);
        srv.files.put(name, (byte[]) f[1]);
        return "上传成功";
    }

    /** Sets a reply header with its name's case kept (the JDK server lowers it; the Qiniu SDK matches "X-Reqid" exactly). */
    @SuppressWarnings("unchecked")
    private static void exactHeader(Req r, String name, String value) throws Exception {
        java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        sun.misc.Unsafe u = (sun.misc.Unsafe) f.get(null);
        com.sun.net.httpserver.Headers h = r.ex.getResponseHeaders();
        ((Map<String, List<String>>) u.getObject(h, u.objectFieldOffset(com.sun.net.httpserver.Headers.class.getDeclaredField("map")))).put(name, List.of(value));
    }

    /** Qiniu form upload (fields token, key, file): stores the file under its key. */
    Object qiniu(Req r) throws Exception {
        Map<String, Object[]> parts = multipart(r);
        Object[] f = parts.get("file"), k = parts.get("key"), t = parts.get("token");
        // Only the presence of a token field is checked here, so any token is accepted, unlike
        // Qiniu, which verifies the upload token's signature and policy and rejects the upload
        // with an error if the token is bad.
        if (f == null || t == null) return obj("error", "bad request");
        // When no key field is sent, this stub names the file "upload" plus a counter, unlike
        // Qiniu, which uses the file's content hash as the key unless the upload policy sets one.
        String key = k == null ? "upload" + st.next() : new String((byte[]) k[1], java.nio.charset.StandardCharsets.UTF_8);
        srv.files.put(key, (byte[]) f[1]);
        exactHeader(r, "X-Reqid", "req" + st.next());   // the SDK counts a reply without it as failed
        // The hash returned here is a hex string of Java's array hash code, unlike Qiniu, which
        // returns its own content etag computed from the file's bytes.
        return obj("key", key, "hash", Integer.toHexString(Arrays.hashCode((byte[]) f[1])));
    }

    private Object postPhoto(Req r) {
        JsonObject e = ev(r);
        if (e == null) return no("活动不存在");
        if (r.p("imagePath").isEmpty()) return no("图片路径为空");
        JsonObject p = obj("imageID", st.next(), "exhibitId", n(e, "exhibitId"), "photoNodeID", r.p("photoNodeID"), "imagePath", r.p("imagePath"),
                "imageDescribe", r.p("imageDescribe"), "sender", n(st.user(r.user), "userAccount"), "sendTime", Store.now(),
                "imageWidth", 640, "imageHeight", 480, "likes", new JsonArray());
        st.pictures.add(0, p);
        dynamic(st.user(r.user), 1, p, e);
        return ok("imageID", n(p, "imageID"));
    }

    List<JsonObject> wall(String exhibitId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : st.pictures) if (s(p, "exhibitId").equals(exhibitId)) l.add(p);
        return l;
    }

    JsonObject picture(long id) {
        for (JsonObject p : st.pictures) if (n(p, "imageID") == id) return p;
        return null;
    }

    /** A picture in the shape of Images / PictureWall (Gson models). */
    JsonObject picView(JsonObject p, String me) {
        JsonObject u = st.user(s(p, "sender")), e = st.event(s(p, "exhibitId"));
        JsonArray likers = new JsonArray();
        for (JsonElement x : a(p, "likes")) likers.add(obj("userName", s(st.user(x.getAsString()), "name"), "user_account", Long.parseLong(x.getAsString())));
        int comments = 0;
        for (JsonObject c : st.comments) if (s(c, "eventSubItem").equals("imageWall") && s(c, "subMessageID").equals(s(p, "imageID"))) comments++;
        String url = srv.filePath() + s(p, "imagePath");
        return obj("isLike", me != null && Store.has(a(p, "likes"), me) ? 1 : 0, "sendTime", n(p, "sendTime"), "imageWidth", n(p, "imageWidth"),
                "imageHeight", n(p, "imageHeight"), "imageID", n(p, "imageID"), "imageDescribe", s(p, "imageDescribe"),
                "isOwner", s(p, "sender").equals(me), "comment", comments, "imagePathURL", url, "smallImage", url,
                "commend", likers.size(), "senderIcon", s(u, "iconPath"), "LikeUser", likers, "senderName", s(u, "name"),
                "sender", n(p, "sender"), "exhibitName", s(e, "exhibitName"), "exhibitId", n(p, "exhibitId"));
    }

    private Object pictureGrid(Req r) {
        JsonObject e = ev(r);
        if (e == null) return no("活动不存在");
        JsonArray imgs = new JsonArray();
        for (JsonObject p : around(wall(s(e, "exhibitId")), "imageID", r.p("imageId"), onScreen(r.p("getWay")), 30)) imgs.add(picView(p, r.user));
        return ok("url", srv.base() + "/share/pw/" + s(e, "exhibitId"), "bigImageURL", srv.filePath() + s(e, "bigImageURL"), "images", imgs);
    }

    private Object pictureComments(Req r) {
        JsonObject e = ev(r);
        if (e == null) return no("活动不存在");
        List<JsonObject> th = thread(s(e, "exhibitId"), r.p("eventSubItem", "imageWall"), r.p("subMessageID"));
        JsonArray out = new JsonArray();
        for (JsonObject c : around(th, "commentId", r.p("commentId"), onScreen(r.p("getWay")), r.i("count", 10))) out.add(commentView(c, r.user));
        return ok("exhibitName", s(e, "exhibitName"), "count", th.size(), "subMessageID", r.l("subMessageID", 0), "comments", out);
    }

    private Object deleteImage(Req r) {
        JsonObject p = picture(r.l("imageId", 0));
        if (p == null) return no("图片不存在");
        if (!s(p, "sender").equals(r.user)) return no("只能删除自己的图片");
        st.pictures.remove(p);
        return ok();
    }

    private Object like(Req r) {
        JsonObject p = picture(r.l("imageId", 0));
        JsonObject c = null;
        if (p == null) for (JsonObject x : st.comments) if (s(x, "commentId").equals(r.p("imageId"))) c = x;
        JsonObject target = p != null ? p : c;
        if (target == null) return no("不存在");
        if (!Store.add(a(target, "likes"), r.user)) Store.remove(a(target, "likes"), r.user);
        else notice(p, "Like", r.user, s(st.user(r.user), "name") + "赞了你的照片");
        return ok();
    }

    private Object posts(Req r) {
        String acc = r.p("userAccount", r.user == null ? "" : r.user);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : st.pictures)
            if (s(p, "sender").equals(acc)) {
                String url = srv.filePath() + s(p, "imagePath");
                l.add(obj("smallImage", url, "uploadTime", n(p, "sendTime"), "imagePathURL", url, "imageWidth", n(p, "imageWidth"),
                        "imageHeight", n(p, "imageHeight"), "exhibitId", n(p, "exhibitId"), "pictureWallDetailId", n(p, "imageID")));
            }
        if (!r.p("lastId").isEmpty()) l = around(l, "pictureWallDetailId", r.p("lastId"), "before", 0);
        return ok("pictureWallDetail", arr(page(l, r.i("page", 1), 20)));
    }

    private Object participants(Req r) {
        JsonObject e = ev(r);
        if (e == null) return no("活动不存在");
        JsonArray res = new JsonArray();
        for (JsonObject u : followers(s(e, "exhibitId")))
            res.add(obj("userAccount", s(u, "userAccount"), "userName", s(u, "name"), "phoneNumber", s(u, "phoneNumber"),
                    "userImage", s(u, "iconPath"), "creditLevel", s(u, "creditLevel"), "inviteCount", 0, "userGender", s(u, "sex"),
                    "post", s(u, "post"), "state1", "", "state2", "", "canInvite", s(u, "userAccount").equals(r.user) ? "0" : "1",
                    "match", 0, "lastest", ""));
        JsonObject me = st.user(r.user);
        return ok("isInterest", me != null && Store.has(a(me, "follows"), s(e, "exhibitId")) ? 1 : 0, "partisipators", res,
                "partisipatCount", res.size(), "exhibitScore", st.grade(s(e, "exhibitId"), "brief", ""),
                "exhibitStartDate", n(e, "exhibitStartDate"), "exhibitEndDate", n(e, "exhibitEndDate"), "exhibitName", s(e, "exhibitName"),
                "exhibitImage", srv.filePath() + s(e, "smallImage"));
    }

    private Object exchangeList(Req r) {
        JsonObject e = ev(r);
        if (e == null) return no("活动不存在");
        JsonObject me = st.user(r.user);
        JsonArray res = new JsonArray();
        for (JsonObject u : followers(s(e, "exhibitId")))
            if (!s(u, "userAccount").equals(r.user))
                res.add(obj("Name", s(u, "name"), "company", s(u, "company"), "post", s(u, "post"), "contactId", s(u, "userAccount"),
                        "contactType", "1", "image", s(u, "iconPath"), "ngoId", s(u, "userAccount"),
                        "isAdded", me != null && Store.has(a(me, "friends"), s(u, "userAccount")) ? "1" : "0"));
        return ok("exchangesList", res);
    }

    private Object addContacts(Req r) {
        JsonObject me = st.user(r.user);
        int added = 0;
        for (String id : r.all("cids")) if (st.user(id) != null && !id.equals(r.user) && Store.add(a(me, "friends"), id)) {
            added++;
            st.message("ExchangeCardMsg", me, id, s(me, "name") + "在" + r.p("exhibitName") + "与你交换了名片");
        }
        return added > 0 || !r.all("cids").isEmpty() ? ok() : obj("result", "NO", "errorMessage", "没有选择名片", "failMessage", "没有选择名片");
    }

    /** Adds a feed entry: 1 picture posted, 2 event followed. */
    void dynamic(JsonObject u, int type, JsonObject pic, JsonObject e) {
        a(st.seed, "dynamics").add(obj("dynamicMessageId", st.next(), "messageType", type, "userAccount", n(u, "userAccount"),
                "imageID", pic == null ? 0 : n(pic, "imageID"), "exhibitId", n(e, "exhibitId"), "messageTime", Store.now()));
    }

    List<JsonObject> dynamicList(String me) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : list(a(st.seed, "dynamics"))) {
            JsonObject u = st.user(s(d, "userAccount")), e = st.event(s(d, "exhibitId"));
            if (u == null || e == null) continue;
            JsonObject p = picture(n(d, "imageID"));
            if (n(d, "messageType") == 1 && p == null) continue;
            JsonArray ex = new JsonArray();
            ex.add(obj("exhibitStartDate", n(e, "exhibitStartDate"), "exhibitId", n(e, "exhibitId"), "exhibitName", s(e, "exhibitName"),
                    "exhibitEndDate", n(e, "exhibitEndDate"), "exhibitIntroduceImage", srv.filePath() + s(e, "smallImage")));
            JsonObject o = obj("dynamicMessageId", n(d, "dynamicMessageId"), "messageType", n(d, "messageType"), "loveStatus", s(u, "loveStatus"),
                    "userName", s(u, "name"), "userGender", s(u, "sex"), "exhibits", ex, "userImage", s(u, "iconPath"), "constellation", "",
                    "isTop", n(d, "isTop"), "userAccount", n(u, "userAccount"), "post", s(u, "post"), "messageTime", n(d, "messageTime"));
            if (p != null) {
                JsonObject pw = picView(p, me);
                JsonArray cs = new JsonArray();
                for (JsonObject c : thread(s(p, "exhibitId"), "imageWall", s(p, "imageID"))) cs.add(commentView(c, me));
                pw.add("comments", cs);
                o.add("pictureWall", pw);
            }
            l.add(o);
        }
        l.sort((x, y) -> Long.compare(n(y, "dynamicMessageId"), n(x, "dynamicMessageId")));
        return l;
    }

    private Object dynamics(Req r) {
        String id = r.p("dynamicMessageId", "0");
        List<JsonObject> l = dynamicList(r.user);
        return ok("dynamicMessage", arr("1".equals(r.p("isRefresh")) || id.equals("0") ? l.subList(0, Math.min(20, l.size()))
                : around(l, "dynamicMessageId", id, "before", 20)));
    }
}
