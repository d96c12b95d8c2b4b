/*
 * Builds request parameters for the messaging, invitation, comment, authentication-code, feedback
 * and phone or email binding endpoints, and hands each request to a new Connection. Every request
 * method fills a fresh map, creates a Connection with a fixed endpoint URL, this object as the
 * loaded-data callback, and the context and progress bar saved by the constructor, then calls
 * execute on it. Whatever Connection delivers through onDataLoaded goes unchanged to the single
 * listener, so that listener receives the replies of all endpoints and must tell them apart
 * itself. Only the constructor sets the three fields, and every request shares them.
 */
package com.lorrodor.apps.yue.data;

import android.content.Context;
import android.widget.ProgressBar;

import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求文件_消息更多
 */
public class HttpRequestList_Message_More implements Connection.OnDataLoadedListener {

    /**
     * Context used for every Connection; getOfflineMessage reads preferences through its own
     * parameter but still builds its Connection with this field.
     */
    private Context context;
    /**
     * Sole receiver of every reply; onDataLoaded calls it without a null check, so it must be
     * non-null before any reply arrives.
     */
    private HttpRequestList_Message_MoreListener listener;
    /**
     * Passed unchanged to every Connection; this class never touches it itself.
     */
    private ProgressBar progressBar;

    /**
     * 初始化方法
     *
     * @param context     上下文
     * @param listener    事件监听接口
     * @param progressBar 进度条
     */
    public HttpRequestList_Message_More(Context context, HttpRequestList_Message_MoreListener listener, ProgressBar progressBar) {
        this.context = context;
        this.listener = listener;
        this.progressBar = progressBar;
    }

    /**
     * 获取离线消息邀请数据
     *
     * @param context   上下文
     * @param getWay    新旧
     * @param messageId 消息ID
     * @param rows      个数
     */
    public void getOfflineMessage(Context context, String getWay, String messageId, String rows) {
        Map<String, String> map = new HashMap<String, String>();
        // The device token comes from shared preferences under the key DEVICETOKEN, read through
        // the context parameter rather than the field; the next line reads it a second time only
        // to log it.
        map.put("deviceToken", SharePreferenceUtil.getInstance(context).getString("DEVICETOKEN", context));
        map.put("getWay", getWay);
        map.put("messageId", messageId);
        map.put("rows", rows);
        LogUtils.v("token==" + SharePreferenceUtil.getInstance(context).getString("DEVICETOKEN", context));
        // Built with the field context, so the parameter context only affects the preference
        // lookups above.
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoapp/offlineMessage/v2", this, context, progressBar);
        connection.execute();
    }

    /**
     * 离线邀请数据缓存请求
     */
    public void getOfflineCardMessage() {
        Map<String, String> map = new HashMap<String, String>();
        // This request carries no caller input, only the fixed method value card.
        map.put("method", "card");
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoapp/offlineMessage.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 删除离线消息邀请数据
     *
     * @param messageIds 消息ID(可多个)
     */
    public void deleteOfflineMessage(String messageIds) {
        Map<String, String> map = new HashMap<String, String>();
        // All IDs travel in one value exactly as given; joining several IDs into that string is
        // left to the caller.
        map.put("messageIds", messageIds);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoapp/deleteOfflineMessage.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 获取消息数据
     *
     * @param myMessageId 消息ID
     * @param rows        个数
     * @param friend      联系人ID
     * @param getWay      新旧
     */
    public void getMyMessage(String myMessageId, String rows, String friend, String getWay) {
        Map<String, String> map = new HashMap<String, String>();
        // All four values are put even when null, since HashMap accepts null values.
        map.put("myMessageId", myMessageId);
        map.put("rows", rows);
        map.put("friend", friend);
        map.put("getWay", getWay);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/getMyMessage.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 删除消息数据
     *
     * @param myMessageId 消息ID
     */
    public void deleteMyMessage(String myMessageId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("myMessageId", myMessageId);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/deleteMyMessage.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 删除评论
     *
     * @param commentId    评论ID
     * @param eventSubItem 事件ID
     * @param exhibitId    展会ID
     * @param messageId    消息ID(可为null)
     */
    public void deleteComment(String commentId, String eventSubItem, String exhibitId, String messageId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("commentId", commentId);
        map.put("eventSubItem", eventSubItem);
        map.put("exhibitId", exhibitId);
        // Only messageId is optional: when it is null the key is left out entirely, while the
        // other three keys are always put, null or not.
        if(messageId!=null){
            map.put("messageId", messageId);
        }
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/deleteComment.do", this, context, progressBar);
        connection.execute();
    }
    /**
     * 获取展会发送的消息数据
     *
     * @param getWay            新旧
     * @param rows              个数
     * @param sponsorMsgBoardId 留言板ID
     * @param exhibitId         展会ID
     * @param organizationNo    组织编号
     */
    public void getConsultMessage(String getWay, String rows, String sponsorMsgBoardId, String exhibitId, String organizationNo) {
        Map<String, String> map = new HashMap<String, String>();
        // Five keys, all put even when null; unlike deleteComment, none of them is ever left out.
        map.put("getWay", getWay);
        map.put("rows", rows);
        map.put("sponsorMsgBoardId", sponsorMsgBoardId);
        map.put("exhibitId", exhibitId);
        map.put("organizationNo", organizationNo);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/getConsultMessage.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 验证认证码
     *
     * @param authCode    认证码
     */
    public void verifyAuthCode(String authCode) {
        Map<String, String> map = new HashMap<String, String>();
        // This shares its endpoint with applyAuthCode; the method key set to verify is what
        // separates a code check from a code request, which sends no method key.
        map.put("authCode", authCode);
        map.put("method", "verify");
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoapp/applyAuthCode.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 用户向展会发送消息
     *
     * @param message    消息
     * @param exhibitId  展会ID
     */
    public void consultSponsor(String message, String exhibitId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("message", message);
        map.put("exhibitId", exhibitId);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/consultSponsor.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 申请认证码
     *
     * @param phoneNumber    手机号
     */
    public void applyAuthCode(String phoneNumber) {
        Map<String, String> map = new HashMap<String, String>();
        // No method key is sent here, unlike verifyAuthCode on the same endpoint.
        map.put("phoneNumber", phoneNumber);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoapp/applyAuthCode.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 用户向其他用户发送消息
     *
     * @param receiver    消息接受用户ID
     * @param message    消息
     */
    public void sendMessage(String receiver, String message) {
        Map<String, String> map = new HashMap<String, String>();
        // Both values are put as given, with no check for empty text.
        map.put("receiver", receiver);
        map.put("message", message);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/sendMessage.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 用户意见反馈
     *
     * @param feedback    反馈内容
     * @param attach    附件
     */
    public void sendFeedback(String feedback, String attach) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("feedback", feedback);
        // attach goes into the map as a string like any other value; the map holds no file data.
        map.put("attach", attach);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoapp/feedback.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 获取反馈图片地址
     */
    public void getFeedbackImageUrl() {
        HashMap<String, String> map = new HashMap<String, String>();
        // An empty map, so the request has no parameters.
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoapp/getFeedbackImageURL.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 获取城市活动列表
     */
    public void getCityEvents() {
        HashMap<String, String> map = new HashMap<String, String>();
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoapp/getCityEvents.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 绑定电话号码
     *
     * @param phoneNumber    电话号码
     */
    public void bindPhoneNumber(String phoneNumber) {
        Map<String, String> map = new HashMap<String, String>();
        // First of two binding calls: this one goes to the step-1 endpoint and confirmPhoneNumber
        // to the step-2 endpoint with the same key; nothing here enforces calling them in that
        // order.
        map.put("phoneNumber", phoneNumber);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/bindPhoneNumberStep1.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 确认电话号码
     *
     * @param phoneNumber    手机号码
     */
    public void confirmPhoneNumber(String phoneNumber) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneNumber", phoneNumber);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/bindPhoneNumberStep2.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 解除手机绑定
     */
    public void unbindPhoneNumber() {
        HashMap<String, String> map = new HashMap<String, String>();
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/unBindPhoneNumber.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 绑定电子邮箱
     *
     * @param email    电子邮箱
     */
    public void bindEmail(String email) {
        Map<String, String> map = new HashMap<String, String>();
        // Pairs with confirmEmail, which sends the same email key to the confirm endpoint; as with
        // the phone calls, the order is left to the caller.
        map.put("email", email);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/bindEmail.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 绑定电子邮箱确认
     *
     * @param email    电子邮箱
     */
    public void confirmEmail(String email) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("email", email);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/bindEmailConfirm.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 解除电子邮箱绑定
     */
    public void unbindEmail() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Like unbindPhoneNumber, this sends no parameters.
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/unBindEmail.do", this, context, progressBar);
        connection.execute();
    }

    @Override
    public void onDataLoaded(String jsonStr, Map<String, String> map) {
        // Forwards the reply string and map exactly as Connection delivers them; no parsing or
        // error handling happens here.
        this.listener.HttpResult_Message_More(jsonStr,map);
    }

    /**
     * Callback for every request in this class; the same method is called for all endpoints.
     */
    public interface HttpRequestList_Message_MoreListener {
        void HttpResult_Message_More(String jsonStr, Map<String, String> map);
    }

}
