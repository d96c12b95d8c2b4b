/*
 * Builds requests to the app's server endpoints for events, tickets, bills, contacts and surveys,
 * and passes each reply on to a UI-side listener. Each public request method fills a parameter map
 * (or a list of maps when keys repeat, or the query string in addContacts), creates a Connection,
 * Connection_List or Connection_Html with this object as its listener, and calls execute. Replies
 * come back through the three callback methods at the end, and each one forwards to a listener
 * that only some constructors store. onDataLoaded goes to HttpResult_EventListener,
 * onDataLoaded_List to the list listener and onDataLoaded_Html to the HTML listener. So the
 * constructor used decides which request methods can deliver their results.
 */
package com.lorrodor.apps.yue.data;

import android.content.Context;
import android.widget.ProgressBar;

import com.lidroid.xutils.util.LogUtils;
import com.lorrodor.apps.yue.data.Connection.OnDataLoadedListener;
import com.lorrodor.apps.yue.data.Connection_Html.OnDataLoaded_HtmlListener;
import com.lorrodor.apps.yue.data.Connection_List.OnDataLoaded_ListListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements all three listener interfaces so that one instance can serve as the callback for any
 * of the three connection kinds. The fields are set only in the constructors, so every request
 * made through one instance shares the same context, progress bar and listeners. Each request's
 * own parameters travel with its reply instead of being kept here.
 */
public class HttpRequestList_Event implements OnDataLoadedListener,OnDataLoaded_HtmlListener,OnDataLoaded_ListListener {
    /**
     * Android context handed unchanged to every connection this class creates; this class never
     * reads it itself.
     */
    private Context context;
    /**
     * Receives every reply that arrives through onDataLoaded, and also the postEventSurvey reply.
     * Only the first two constructors set it, so map-based requests need an instance built with
     * one of those.
     */
    private HttpResult_EventListener resultListener;
    /**
     * Target of onDataLoaded_List, which loadMyTickets uses. Only the third constructor sets it.
     */
    private OnDataLoaded_ListListener listListener;
    /**
     * Target of onDataLoaded_Html, the reply path of applyEventTicket, deposit and
     * payDepositOrder. Only the second constructor sets it.
     */
    private OnDataLoaded_HtmlListener htmlListener;
    /**
     * Passed to every connection alongside the context. The third constructor does not set it, so
     * it stays null for instances built that way.
     */
    private ProgressBar progressBar;

    /**
     * Suits requests answered through onDataLoaded. The list and HTML listeners stay null here, so
     * the Connection_List and Connection_Html requests have no target for their replies.
     */
    public HttpRequestList_Event(Context context, HttpResult_EventListener listener, ProgressBar progressBar) {
        this.context = context;
        this.resultListener = listener;
        this.progressBar = progressBar;
    }

    /**
     * Same as the first constructor, plus the HTML listener, which is needed for the three
     * requests built on Connection_Html.
     */
    public HttpRequestList_Event(Context context, HttpResult_EventListener listener,
                                 OnDataLoaded_HtmlListener htmlListener, ProgressBar progressBar) {
        this.context = context;
        this.resultListener = listener;
        this.htmlListener = htmlListener;
        this.progressBar = progressBar;
    }

    /**
     * Sets only the list listener, with no result listener and no progress bar. It pairs with
     * loadMyTickets, whose reply arrives through onDataLoaded_List.
     */
    public HttpRequestList_Event(Context context, OnDataLoaded_ListListener listListener) {
        this.context = context;
        this.listListener = listListener;
    }

    /**
     * 黑名单
     */
    public void fetchBlackList() {
        //1.准备参数
        String url ="http://api.app.example/ngoappserver/ngoaccess/getBlackList.do";
        // The black list request sends no parameters, so the map stays empty and onDataLoaded gets
        // back this same empty map.
        HashMap<String, String> arguments = new HashMap<String, String>();
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 移出黑名单
     */
    public void removeBlackList(String friend) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/removeBlackList.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // The only parameter is the friend to remove; the reply comes back through onDataLoaded
        // with this map.
        arguments.put("friend", friend);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 添加好友
     *
     */
    public void addContacts(ArrayList<String> cids,ArrayList<String> ctypes,String organizationNo,
                            String exhibitName,String method,String eventsPublisher){
        // addContacts puts all of its data in the query string and leaves the arguments map empty.
        // urlParam1 collects the repeated cids/ctypes pairs and urlParam2 the single-valued
        // fields, because a HashMap cannot hold the same key twice.
        String urlParam1 = "";
        String urlParam2 = "";
        HashMap<String, String> arguments = new HashMap<String, String>();
        // Pairs cids and ctypes by index, so ctypes needs at least as many items as cids, and any
        // extra ctypes are ignored. For example, cids [a, b] and ctypes [x, y] give
        // "cids=a&ctypes=x&cids=b&ctypes=y".
        for(int i = 0;i<cids.size();i++){
            // The first pair gets no leading "&" because it comes straight after the "?" of the
            // URL; each later pair starts with "&".
            if(i == 0) {
            urlParam1 +="cids="+encodeParam(cids.get(i)) + "&ctypes=" + encodeParam(ctypes.get(i)) ;}
            else{
                urlParam1+= "&cids="+encodeParam(cids.get(i))+ "&ctypes=" + encodeParam(ctypes.get(i));
            }
        }
        // urlParam2 always starts with "&". With an empty cids list the loop adds nothing, so the
        // query then begins "?&organizationNo=".
        urlParam2 = "&organizationNo="+encodeParam(organizationNo)+"&exhibitName="+exhibitName+"&method="+encodeParam(method)+"&eventsPublisher="+encodeParam(eventsPublisher);

        // The request URL is the fixed path, then "?", then both parts joined as they are.
        String url ="http://api.app.example/ngoappserver/ngoaccess/addContact.do?"
                +urlParam1+urlParam2;
        // The map passed here is the empty one from above; every value is already in url.
        Connection connection = new Connection(arguments, url, this,context,progressBar);
        connection.execute();
    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding, so null is sent as
     * "null". URLEncoder turns "a b&c" into "a+b%26c", so spaces become "+" and reserved
     * characters become percent escapes.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * 展会客户端 我的订单
     */
    public void loadMyTickets(String[] myTicketIds) {
        //1.准备参数
        List<Map<String, String>> arguments = new ArrayList<Map<String, String>>();
        // 加载参数
        if (myTicketIds != null) {
            // Each ticket id gets its own one-entry map so that the repeated key myTicketIds is
            // kept. For example, ["t1", "t2"] becomes [{myTicketIds=t1}, {myTicketIds=t2}]. A null
            // or empty array leaves the list empty.
            for (int i = 0; i < myTicketIds.length; i++) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("myTicketIds", myTicketIds[i]);
                arguments.add(params);
            }
        }
        // This object is the Connection_List listener, so the reply goes through onDataLoaded_List
        // to listListener, which only the third constructor sets.
        String url = "http://api.app.example/ngoappserver/ngoaccess/myTickets.do";
        //2.加载连接
        Connection_List connection = new Connection_List(arguments, url, this,context,progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 删除订单明细
     */
    public void deleteTicketOrderDetail(String ticketNo) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/deleteTicketOrderDetail.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // One key, ticketNo, names the order detail to delete.
        arguments.put("ticketNo", ticketNo);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 删除我的展会
     */
    public void deleteMyExhibit(String exhibitId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/deleteMyExhibit.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // One key, exhibitId, names the exhibit to remove from the user's list.
        arguments.put("exhibitId", exhibitId);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 检查应用最新版本
     */
    public void checkAppVersion(String version, String appType) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getAppNewestVersion.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // deviceType is always "android"; version and appType come from the caller unchanged.
        arguments.put("deviceType", "android");
        arguments.put("version", version);
        arguments.put("appType",appType);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context,progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 下载更新数据包
     */
    public void downloadEventPacket(String method, String exhibitRoleId, String exhibitId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/downloadEventPacketRequest.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // exhibitId and device are always sent; device is fixed at "android".
        arguments.put("exhibitId", exhibitId);
        arguments.put("device", "android");
        // exhibitRoleId is left out, rather than sent as a null value, when the caller has none.
        if(null!=exhibitRoleId){
        arguments.put("exhibitRoleId", exhibitRoleId);
    }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 首页 我的订单
     */
    public void loadMyBill(String userAccount) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/mybill/" + userAccount;
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 提交评分
     */
    public void gradeEvent(String scoreID, String scoreSubjectID, String productID
            , String grade) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/eventGrade.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // The keys differ from the parameter names: scoreID goes under exhibitId, scoreSubjectID
        // under eventSubItem, productID under productID and grade under gradeNumber.
        arguments.put("exhibitId", scoreID);
        arguments.put("eventSubItem", scoreSubjectID);
        arguments.put("productID", productID);
        arguments.put("gradeNumber", grade);

        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 评分信息（与提交评分同一地址）
     */
    public void loadEventGrade(String device, String exhibitId, String method) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/eventGrade.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // Uses the same URL as gradeEvent but a different set of keys: device, exhibitId, method
        // and a fixed yueme of "1", with no gradeNumber.
        arguments.put("device", device);
        arguments.put("exhibitId", exhibitId);
        arguments.put("method", method);
        arguments.put("yueme", "1");
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 加载评分列表
     */
    public void loadGrades(String exhibitId, String eventSubItem) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getGrades.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // Both values go in under the same names as in gradeEvent, exhibitId and eventSubItem.
        arguments.put("exhibitId", exhibitId);
        arguments.put("eventSubItem", eventSubItem);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 附近活动
     */
    public void loadNearEvents(String latitude, String longitude, String scope, String pageIndex
            , String pageSize) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getNearEvents.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // Coordinates go in under the short keys lat and lng, the same keys the other
        // location-based loaders use.
        arguments.put("lat", latitude);
        arguments.put("lng", longitude);
        arguments.put("scope", scope);
        // Paging goes in as page (from pageIndex) and rows (from pageSize).
        arguments.put("page", pageIndex);
        arguments.put("rows", pageSize);
        // method is not a parameter here; it is always sent as the fixed value "yueme".
        arguments.put("method", "yueme");

        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 按展馆加载展会
     */
    public void loadCenterExhibition(String latitude, String longitude, String centerId
            , String size, String method, String count) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getCenterExhibition.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // size goes in under exhibiId and method under getWay. Unlike the organization and subject
        // loaders, this one sends getWay even when method is empty.
        arguments.put("lat", latitude);
        arguments.put("lng", longitude);
        arguments.put("centerId", centerId);
        arguments.put("exhibiId", size);
        arguments.put("getWay", method);
        arguments.put("count", count);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 按组织加载展会
     */
    public void loadExhibitionByOrganization(String latitude, String longitude, String organizationNo
            , String size, String method, String count) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getExhibitionByOrganization.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // The same key layout as loadCenterExhibition, except that organizationNo replaces
        // centerId.
        arguments.put("lat", latitude);
        arguments.put("lng", longitude);
        arguments.put("organizationNo", organizationNo);
        arguments.put("exhibiId", size);
        // method must not be null, since equals is called on it. An empty string leaves getWay out
        // of the request.
        if (!method.equals(""))
            arguments.put("getWay", method);
        arguments.put("count", count);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 加载主题活动
     */
    public void loadSubjectEvents(String latitude, String longitude, String cityId, String size, String method, String count) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getSubjectEvents.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // Same layout as loadExhibitionByOrganization; the location goes under lat and lng.
        arguments.put("lat", latitude);
        arguments.put("lng", longitude);
        // The cityId argument is sent under eventsSubjectId.
        arguments.put("eventsSubjectId", cityId);
        arguments.put("exhibiId", size);
        // Same rule as the organization loader: method must be non-null, and "" drops getWay.
        if (!method.equals(""))
            arguments.put("getWay", method);
        arguments.put("count", count);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 加载活动类型
     */

    public void loadEventTypes() {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventTypes.do";
        // 加载参数
        HashMap<String, String> arguments = new HashMap<String, String>();
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();

    }

    /**
     * 每日推送
     *
     * @param pageEventIndex 页码
     */
    public void loadEveryDayPush(String pageEventIndex) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEveryDayPush.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // method is always "more"; only the page index varies between calls.
        arguments.put("method", "more");
        arguments.put("page", pageEventIndex);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }


    /**
     * 会前简要信息
     */
    public void loadEventBrief(String exhibit, String dataTime) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventBrief.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // dataTime is sent as versionId, and device is always "android".
        arguments.put("exhibitId", exhibit);
        arguments.put("versionId", dataTime);
        arguments.put("device", "android");

        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context,progressBar);
        //3.执行连接
        connection.execute();

    }

    /**
     * 即时通信信息
     */
    public void loadEventImmediateInfo(String exhibitId, String eventSubItem,
                                       String groupID, String userID,
                                       String exhibitVersion, String msgVersion, String picWallVersion) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventImmediatelyInfo.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // groupID is sent as subMessageId and userID as exhibitRoleId.
        arguments.put("exhibitId", exhibitId);
        arguments.put("eventSubItem", eventSubItem);
        arguments.put("subMessageId", groupID);
        arguments.put("exhibitRoleId", userID);
        // The three versions map in order: exhibitVersion to noticeversion, msgVersion to
        // picturewallversion and picWallVersion to ticketversion.
        arguments.put("noticeversion", exhibitVersion);
        arguments.put("picturewallversion", msgVersion);
        arguments.put("ticketversion", picWallVersion);

        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 加载活动评论
     */
    public void loadEventComments(String exhibitId, String eventSubItem, String subMessageID,
                                  String messageId, String commentId, String method, String count, String isGetUser) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventComments.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // All eight values are sent every time, null or not; method goes under getWay, as in the
        // exhibition loaders.
        arguments.put("exhibitId", exhibitId);
        arguments.put("eventSubItem", eventSubItem);
        arguments.put("subMessageID", subMessageID);
        arguments.put("messageId", messageId);
        arguments.put("commentId", commentId);
        arguments.put("getWay", method);
        arguments.put("count", count);
        arguments.put("isGetUser", isGetUser);

        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 评论主题
     */
    public void loadCommentSubject(String exhibitId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getCommentSubject.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // One key, exhibitId.
        arguments.put("exhibitId", exhibitId);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }


    /**
     * 添加活动
     */
    public void postEventLite(String exhibitName, String exhibitStartDate, String exhibitEndDate,
                              String cityId, String exhibitionCenterId, String exhibitLocation,
                              String eventsClassId, String introduce, String keyWord) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/PostEventLite.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // Each of the nine form fields goes in under its own key, with no check for null or empty
        // values.
        arguments.put("exhibitName", exhibitName);
        arguments.put("exhibitStartDate", exhibitStartDate);
        arguments.put("exhibitEndDate", exhibitEndDate);
        arguments.put("cityId", cityId);
        arguments.put("exhibitionCenterId", exhibitionCenterId);
        arguments.put("exhibitLocation", exhibitLocation);
        arguments.put("eventsClassId", eventsClassId);
        arguments.put("introduce", introduce);
        arguments.put("key Word", keyWord);

        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 活动日程
     */
    public void loadEventSchedule(String exhibitId, String version, String... params) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventSchedual.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // version is sent as versionId.
        arguments.put("exhibitId", exhibitId);
        arguments.put("versionId", version);
        // The varargs array needs at least one element, which may be null; with no element the
        // index 0 access throws ArrayIndexOutOfBoundsException. A null first element leaves
        // exhibitRoleId out, and elements after the first are ignored.
        if (params[0] != null)
            arguments.put("exhibitRoleId", params[0]);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);

        //3.执行连接
        connection.execute();
    }

    /**
     * 附近展馆
     */
    public void loadNearByCenters(String latitude, String longitude, String cityId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getNearByCenters.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // cityId goes under the key city, not cityId as in loadExhibitionCenters.
        arguments.put("lat", latitude);
        arguments.put("lng", longitude);
        arguments.put("city", cityId);

        //2.加载连接
        Connection connection = new Connection(arguments, url, this,context,progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 按城市加载展馆
     */
    public void loadExhibitionCenters(String cityId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/GetExhibitionCenter.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // One key, cityId.
        arguments.put("cityId", cityId);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 展会参展公司
     */
    public void loadEventExhibitor(String exhibitId, String versionId, String... exhibitRoleIds) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventExhibitor.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // Same optional exhibitRoleId rule as loadEventSchedule.
        arguments.put("exhibitId", exhibitId);
        arguments.put("versionId", versionId);
        // The caller must pass at least one trailing argument, even if it is null.
        if (exhibitRoleIds[0] != null)
            arguments.put("exhibitRoleId", exhibitRoleIds[0]);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 购票用户信息
     */
    public void loadTicketPurchaseUserInfo(String exhibitId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/ticketPurchaseUserInfo.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // One key, exhibitId.
        arguments.put("exhibitId", exhibitId);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 根据关键字获取活动列表
     */
    public void searchEventsByKeyWord(String type, String text, String pageIndex, String pageSize, String key) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/searchEventsByKeyWord.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // type goes under searchWay, text under keywords and key under state; paging uses page and
        // rows, as in loadNearEvents.
        arguments.put("searchWay", type);
        arguments.put("keywords", text);
        arguments.put("page", pageIndex);
        arguments.put("rows", pageSize);
        arguments.put("state", key);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 展会概览
     */
    public void loadEventHome(String exhibitId, String versionId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventHome.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // Besides the ids it always sends device "android" and yueme "true". Note that
        // loadEventGrade sends yueme as "1", so the value differs between requests.
        arguments.put("exhibitId", exhibitId);
        arguments.put("versionId", versionId);
        arguments.put("device", "android");
        arguments.put("yueme", "true");

        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 展会自定义数据
     */
    public void loadExhibitCustomData(String customId, String version) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getExhibitCustomData.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // customId and version are sent under their own names.
        arguments.put("customId", customId);
        arguments.put("version", version);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 优惠码
     */
    public void loadExchangeCard(String exhibitId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getExchangCard.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // One key, exhibitId.
        arguments.put("exhibitId", exhibitId);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 问卷调查提交
     */
    public void postEventSurvey(String exhibiTitle, Map<String, String> results) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/postEventSurvey.do";
        // 加载参数
        List<Map<String, String>> arguments = new ArrayList<Map<String, String>>();
        // The list's first element is a map holding only exhibitId, filled from exhibiTitle; the
        // answers follow as separate maps.
        Map<String, String> exhibit = new HashMap<String, String>();
        exhibit.put("exhibitId", exhibiTitle);
        arguments.add(exhibit);
        // The order of the answers follows results.entrySet(), so it depends on the Map
        // implementation the caller passes.
        Set<Map.Entry<String, String>> set = results.entrySet();
        // 每一项写入自己的一对 key/value 参数
        for (Map.Entry<String, String> entry : set) {
            // Each answer becomes its own {key, value} map, because the same two names repeat once
            // per answer. For example, {q1=A} plus exhibit E gives [{exhibitId=E}, {key=q1,
            // value=A}].
            Map<String, String> pair = new HashMap<String, String>();
            pair.put("key", entry.getKey());
            pair.put("value", entry.getValue());
            arguments.add(pair);
            // Logs each pair at verbose level through LogUtils.
            LogUtils.v("key==" + entry.getKey() + "==value==" + entry.getValue());
        }

        //2.加载连接
        Connection_List connection = new Connection_List(arguments, url, new OnDataLoaded_ListListener() {
            // A separate listener instead of this object: the survey reply skips listListener and
            // goes to resultListener.
            @Override
            public void onDataLoaded_List(String result, List<Map<String, String>> arguments) {
                // The returned list is dropped and null is passed as the arguments, so the
                // HttpResult_Event handler cannot tell this reply apart by its keys.
                // resultListener must have been set by one of the first two constructors.
                resultListener.HttpResult_Event(result, null);
            }
        }, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 问卷调查加载
     */
    public void loadEventSurvey(String exhi_ID, String exhibi, String... exhibitRoleId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventSurvey.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // exhi_ID goes in as exhibitId and exhibi as versionId.
        arguments.put("exhibitId", exhi_ID);
        arguments.put("versionId", exhibi);
        // At least one trailing argument is required; a null first element leaves exhibitRoleId
        // out.
        if (exhibitRoleId[0] != null) {
            arguments.put("exhibitRoleId", exhibitRoleId[0]);
        }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 活动参与者
     */
    public void loadEventParticipants(String exhi_ID) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/eventparti";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // One key, exhibitId.
        arguments.put("exhibitId", exhi_ID);

        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 查询我的邀请列表
     */
    public void loadPrivateExhibitByInvite(String inviteNum) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/myinvitelist/v2/" + inviteNum;
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 即时通信消息
     *
     * @param exhibitId 活动ID
     * @param eventSubItem 子项
     * @param subMessageID 子消息ID
     */
    public void loadEventImmediateMessage(String exhibitId, String eventSubItem, String subMessageID) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventImmediatelyMessage.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // subMessageID goes in under subMessageId; exhibitId and eventSubItem keep their names.
        arguments.put("exhibitId", exhibitId);
        arguments.put("eventSubItem", eventSubItem);
        arguments.put("subMessageId", subMessageID);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 上传照片到活动照片墙
     */
    public void postPhotoToImageWall(String exhibitId, String photoNodeId, String imagePath, String imageDescribe) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/postPhotoToEventImageWall.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // photoNodeId goes in under photoNodeID. imagePath and imageDescribe are sent as given.
        arguments.put("exhibitId", exhibitId);
        arguments.put("photoNodeID", photoNodeId);
        arguments.put("imagePath", imagePath);
        arguments.put("imageDescribe", imageDescribe);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 获取照片墙上传地址
     */
    public void loadUploadPictureWallUrl(String exhibitId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/getUploadPictureWallURL.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // One key, exhibitId, the same as for the photo upload itself.
        arguments.put("exhibitId", exhibitId);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 加载搜索关键字
     */
    public void loadSearchKey(String UserAccount) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getSearchKey.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // The UserAccount argument is sent under the key cityName.
        arguments.put("cityName", UserAccount);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context,progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 请求活动组织圈信息
     */
    public void loadOrganizations(String cityName, String method, String pageIndex) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/getOrganization.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();

        // cityName is always sent.
        arguments.put("cityName", cityName);
        // method must be non-null; when it is not empty it goes under page.
        if (!method.equals(""))
            arguments.put("page", method);

        // pageIndex goes under count. For example, method "2" and pageIndex "10" send page=2 and
        // count=10.
        arguments.put("count", pageIndex);

        //2.加载连接
        Connection connection = new Connection(arguments, url, this,context,progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 展会客户端 订单详情 电子票
     */
    public void loadEventTicket(String exhi_ID, String versionId, String... exhibitRoleId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventTicket.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // exhi_ID goes in as exhibitId.
        arguments.put("exhibitId", exhi_ID);
        arguments.put("versionId", versionId);
        // The first trailing argument is required; when it is null, exhibitRoleId is left out.
        if (null != exhibitRoleId[0])
            arguments.put("exhibitRoleId", exhibitRoleId[0]);

        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);

        //3.执行连接
        connection.execute();
    }

    /**
     * 申请活动门票
     */
    public void applyEventTicket(String exhibitId, String ticketIds, String totals, String phoneNumber,
                                 String userName, String payMethod) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/applyEventTicket.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // messageType and method are fixed for this request. Because a Connection_Html is used,
        // the reply comes back through onDataLoaded_Html to htmlListener, so the instance needs
        // the second constructor.
        arguments.put("messageType", "applyEventTicket");
        arguments.put("method", "applyTicket");
        arguments.put("exhibitId", exhibitId);
        // ticketIds and totals are passed as single strings; any joining of several tickets is up
        // to the caller.
        arguments.put("ticketIds", ticketIds);
        arguments.put("totals", totals);
        arguments.put("phoneNumber", phoneNumber);
        arguments.put("userName", userName);
        arguments.put("payMethod", payMethod);
        //2.加载连接
        Connection_Html connection = new Connection_Html(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 活动公告
     */
    public void loadEventNotice(String exhi_ID, String recordVersion, String... exhibitRoleId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventNotice.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // recordVersion goes in as versionId.
        arguments.put("exhibitId", exhi_ID);
        arguments.put("versionId", recordVersion);
        // The same optional exhibitRoleId rule as the other version-based loaders.
        if (null != exhibitRoleId[0]) {
            arguments.put("exhibitRoleId", exhibitRoleId[0]);
        }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);

        //3.执行连接
        connection.execute();
    }

    /**
     * 根据邀请码查询私有展会
     */
    public void loadPrivateExhibit(String inviteId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getPrivateExhibit.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // inviteId goes in under inviteNo.
        arguments.put("inviteNo", inviteId);

        //2.加载连接
        Connection connection = new Connection(arguments, url, this,context,progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 根据邀请码查询私有展会（同一地址）
     */
    public void queryPrivateExhibit(String inviteId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getPrivateExhibit.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // queryPrivateExhibit and loadPrivateExhibit send an identical request: same URL, only
        // inviteNo.
        arguments.put("inviteNo", inviteId);
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 活动嘉宾
     */
    public void loadEventGuest(String exhi_ID, String recordVersion, String... exhibitRoleId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventGuest.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // recordVersion goes in as versionId.
        arguments.put("exhibitId", exhi_ID);
        arguments.put("versionId", recordVersion);
        // exhibitRoleId is sent only when the first trailing argument is non-null.
        if (null != exhibitRoleId[0]) {
            arguments.put("exhibitRoleId", exhibitRoleId[0]);
        }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);

        //3.执行连接
        connection.execute();
    }

    /**
     * 活动通讯录
     */
    public void loadEventPhoneBook(String exhibitId, String versionId, String... exhibitRoleId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventPhoneBook.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // exhibitId and versionId are always sent.
        arguments.put("exhibitId", exhibitId);
        arguments.put("versionId", versionId);
        // A trailing argument is required, as in loadEventSchedule.
        if (exhibitRoleId[0] != null) {
            arguments.put("exhibitRoleId", exhibitRoleId[0]);
        }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 活动媒体
     */
    public void loadEventMedia(String exhibitId, String versionId, String... exhibitRoleId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventMedia.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // exhibitId and versionId are always sent.
        arguments.put("exhibitId", exhibitId);
        arguments.put("versionId", versionId);
        // exhibitRoleId is left out when the first trailing argument is null.
        if (exhibitRoleId[0] != null) {
            arguments.put("exhibitRoleId", exhibitRoleId[0]);
        }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 活动照片墙
     */
    public void loadEventImageWall(String exhibitId, String versionId, String... exhibitRoleId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventImageWall.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // exhibitId and versionId are always sent.
        arguments.put("exhibitId", exhibitId);
        arguments.put("versionId", versionId);
        // Same optional exhibitRoleId rule.
        if (exhibitRoleId[0] != null) {
            arguments.put("exhibitRoleId", exhibitRoleId[0]);
        }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 活动交通信息
     */
    public void loadEventTransit(String exhibitId, String versionId, String... exhibitRoleId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventTransit.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // exhibitId and versionId are always sent.
        arguments.put("exhibitId", exhibitId);
        arguments.put("versionId", versionId);
        // Same optional exhibitRoleId rule.
        if (exhibitRoleId[0] != null) {
            arguments.put("exhibitRoleId", exhibitRoleId[0]);
        }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 活动酒店
     */
    public void loadEventHotel(String exhibitId, String versionId, String... exhibitRoleId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventHotel.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // exhibitId and versionId are always sent.
        arguments.put("exhibitId", exhibitId);
        arguments.put("versionId", versionId);
        // Same optional exhibitRoleId rule.
        if (exhibitRoleId[0] != null) {
            arguments.put("exhibitRoleId", exhibitRoleId[0]);
        }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 活动餐厅
     */
    public void loadEventRestaurant(String exhibitId, String versionId, String... exhibitRoleId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventRestaurant.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // exhibitId and versionId are always sent.
        arguments.put("exhibitId", exhibitId);
        arguments.put("versionId", versionId);
        // Same optional exhibitRoleId rule.
        if (exhibitRoleId[0] != null) {
            arguments.put("exhibitRoleId", exhibitRoleId[0]);
        }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 活动接送
     */
    public void loadEventTransfer(String exhibitId, String versionId, String... exhibitRoleId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventTransfer.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // exhibitId and versionId are always sent.
        arguments.put("exhibitId", exhibitId);
        arguments.put("versionId", versionId);
        // Same optional exhibitRoleId rule.
        if (exhibitRoleId[0] != null) {
            arguments.put("exhibitRoleId", exhibitRoleId[0]);
        }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 活动设备
     */
    public void loadEventEquipment(String exhibitId, String versionId, String... exhibitRoleId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventEquitment.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // exhibitId and versionId are always sent.
        arguments.put("exhibitId", exhibitId);
        arguments.put("versionId", versionId);
        // Same optional exhibitRoleId rule.
        if (exhibitRoleId[0] != null) {
            arguments.put("exhibitRoleId", exhibitRoleId[0]);
        }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 活动地图
     */
    public void loadEventMap(String exhibitId, String versionId, String... exhibitRoleId) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/getEventMap.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // exhibitId and versionId are always sent.
        arguments.put("exhibitId", exhibitId);
        arguments.put("versionId", versionId);
        // Same optional exhibitRoleId rule.
        if (exhibitRoleId[0] != null) {
            arguments.put("exhibitRoleId", exhibitRoleId[0]);
        }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 支付账单
     */
    public void payBill(String exhi_ID, String latitude, String longitude) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/paybill/v2";
        // exhi_ID goes in as exhibitId, together with the caller's location as lat and lng.
        Map<String, String> arguments = new HashMap<String, String>();
        arguments.put("exhibitId", exhi_ID);
        arguments.put("lat", latitude);
        arguments.put("lng", longitude);

        //2.加载连接
        Connection connection = new Connection(arguments, url, this,context,progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 邀请支付账单
     */
    public void payInviteBill(String inviteId, String latitude, String longitude) {
        //1.准备参数
        Map<String, String> arguments = new HashMap<String, String>();
        // Only the location goes in the map; the invite id is part of the URL path instead.
        arguments.put("lat", latitude);
        arguments.put("lng", longitude);
        // inviteId is appended as is, so "7" ends the path with "invitepaybill/7".
        String url = "http://api.app.example/ngoappserver/ngoaccess/paybill/invitepaybill/" + inviteId;
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 余额支付
     */
    public void useBalance(String userAccount, String exhibitId, String exhibitName, String billId, String money) {
        //1.准备参数
        Map<String, String> arguments = new HashMap<String, String>();
        // exhibitName and money go in the map; the three ids go in the path.
        arguments.put("exhibitName", exhibitName);
        arguments.put("money", money);
        // The path segments follow the order userAccount, exhibitId, billId. For example, ("u",
        // "e", "n", "b", "10") ends the path with "u/e/b".
        String url = "http://api.app.example/ngoappserver/ngoaccess/usebalance/v2/" + userAccount + "/" + exhibitId + "/" + billId;
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 充值
     */
    public void deposit(String money) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoapp/deposit";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // money is the only parameter. The reply comes back through onDataLoaded_Html, so
        // htmlListener must be set.
        arguments.put("money", money);
        //2.加载连接
        Connection_Html connection = new Connection_Html(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 支付充值订单
     */
    public void payDepositOrder(String orderId) {
        //1.准备参数
        Map<String, String> arguments = new HashMap<String, String>();
        // orderId is sent twice, once as a parameter and once as the last path segment.
        arguments.put("orderId", orderId);
        // A Connection_Html follows, so the reply reaches htmlListener, as with deposit.
        String url = "http://api.app.example/ngoappserver/ngoapp/deposit/zfb/payorder/" + orderId;
        //2.加载连接
        Connection_Html connection = new Connection_Html(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 接受约会邀请
     */
    public void acceptDate(String dateId, Long exhibitId, String exhibitName) {
        //1.准备参数
        Map<String, String> arguments = new HashMap<String, String>();
        // With a Long argument, String.valueOf resolves to the Object overload, so 42L becomes
        // "42" and a null exhibitId becomes the text "null" instead of throwing.
        arguments.put("exhibitId", String.valueOf(exhibitId));
        arguments.put("exhibitName", exhibitName);
        // dateId is appended to the path unchanged.
        String url = "http://api.app.example/ngoappserver/ngoaccess/date/accept/" + dateId;
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }


    /**
     * 评论活动内容
     */
    public void postEventComment(String priseWorthyID, String userName, String exhibitionID, String scoreID,
                                 String grade, String comment, String priseWortuID_rooted) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/eventComment.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // The keys do not match the parameter names: priseWorthyID goes under userAccount, scoreID
        // under eventSubItem and grade under productId.
        arguments.put("userAccount", priseWorthyID);
        arguments.put("userName", userName);
        arguments.put("exhibitId", exhibitionID);
        arguments.put("eventSubItem", scoreID);
        arguments.put("productId", grade);
        arguments.put("content", comment);
        // subject is added only when priseWortuID_rooted is non-null.
        if(null!=priseWortuID_rooted){
            arguments.put("subject", priseWortuID_rooted);
        }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }

    /**
     * 回复活动评论
     */
    public void postEventSubComment(String priseWorthyID, String userName, String exhibitionID
            , String scoreID, String topicID, String dishID, String comment, String priseWortuID_rooted) {
        //1.准备参数
        String url = "http://api.app.example/ngoappserver/ngoaccess/eventSubComment.do";
        // 加载参数
        Map<String, String> arguments = new HashMap<String, String>();
        // Same mapping as postEventComment, plus topicID under commentId; dishID goes under
        // productId.
        arguments.put("userAccount", priseWorthyID);
        arguments.put("userName", userName);
        arguments.put("exhibitId", exhibitionID);
        arguments.put("eventSubItem", scoreID);
        arguments.put("commentId", topicID);
        arguments.put("productId", dishID);
        arguments.put("content", comment);
        // As in postEventComment, subject is optional and is left out when null.
        if(null!=priseWortuID_rooted){
            arguments.put("subject", priseWortuID_rooted);
        }
        //2.加载连接
        Connection connection = new Connection(arguments, url, this, context, progressBar);
        //3.执行连接
        connection.execute();
    }


    /**
     * 响应正常的返回结果
     */
    @Override
    public void onDataLoaded(String result, Map<String, String> arguments) {
        //1.告诉UI处理结束，可以继续操作了
        resultListener.HttpResult_Event(result, arguments);
    }

    /**
     * Forwards the list reply unchanged to listListener; only loadMyTickets uses this path.
     */
    @Override
    public void onDataLoaded_List(String result, List<Map<String, String>> arguments) {
        // listListener is set only by the third constructor.
        listListener.onDataLoaded_List(result, arguments);
    }

    /**
     * Forwards the HTML reply and its argument map unchanged to htmlListener.
     */
    @Override
    public void onDataLoaded_Html(String result, Map<String, String> arguments) {
        // htmlListener is set only by the second constructor.
        htmlListener.onDataLoaded_Html(result, arguments);
    }

    /**
     * 返回Listener
     */
    public interface HttpResult_EventListener {
        /**
         * Receives the raw reply text and the argument map that built the request. A listener
         * shared by several requests can use those keys to tell the replies apart; postEventSurvey
         * is the exception, since it always passes null.
         */
        void HttpResult_Event(String result, Map<String, String> arguments);
    }

}
