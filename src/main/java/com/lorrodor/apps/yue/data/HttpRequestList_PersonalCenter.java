/*
 * Builds request parameters for the personal-center endpoints (account, contact list, blacklist,
 * business card, album and events) and sends each through a new Connection. Each request method
 * fills a fresh map, creates a Connection with a fixed endpoint URL, this object as callback, and
 * the context and progress bar stored by the constructor, then calls execute. Replies from every
 * endpoint come back through onDataLoaded and pass unchanged to the one listener, which has to
 * tell them apart. Three methods send to the same business-card modification endpoint, each with
 * different keys.
 */
package com.lorrodor.apps.yue.data;

import android.content.Context;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求文件_个人中心
 */
public class HttpRequestList_PersonalCenter implements Connection.OnDataLoadedListener {

    /**
     * Context given to every Connection built by this object.
     */
    private Context context;
    /**
     * Receives the reply of every request; it must be non-null because onDataLoaded calls it
     * without a check.
     */
    private HttpResult_PersonalCenterListener listener;
    /**
     * Passed to each Connection as it is.
     */
    private ProgressBar progressBar;

    /**
     * 初始化方法
     *
     * @param context     上下文
     * @param listener    事件监听接口
     * @param progressBar 进度条
     */
    public HttpRequestList_PersonalCenter(Context context, HttpResult_PersonalCenterListener listener, ProgressBar progressBar) {
        // Stores the three values that every later request uses; nothing is sent until a request
        // method is called.
        this.context = context;
        this.listener = listener;
        this.progressBar = progressBar;
    }

    /**
     * 用户注册方法
     *
     * @param userName        用户名称
     * @param password        密码
     * @param phoneNumber    手机号码
     * @param userGender    用户性别
     */
    public void registerUser(String userName, String password, String phoneNumber, String userGender) {
        Map<String, String> mapCurrency = new HashMap<String, String>();
        mapCurrency.put("userName", userName);
        // The password goes under the key userPassword, not password; the server key names differ
        // from the parameter names here.
        mapCurrency.put("userPassword", password);
        mapCurrency.put("phoneNumber", phoneNumber);
        mapCurrency.put("userGender", userGender);
        Connection connection = new Connection(mapCurrency, "http://api.app.yueme.ren/ngoappserver/ngoapp/userRegister.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 找回密码
     *
     * @param userAccount 用户账号
     * @param email       电子邮件
     */
    public void findPassword(String userAccount, String email) {
        Map<String, String> mapCurrency = new HashMap<String, String>();
        // Both account and email are always put, even when one of them is null.
        mapCurrency.put("userAccount", userAccount);
        mapCurrency.put("email", email);
        Connection connection = new Connection(mapCurrency, "http://api.app.yueme.ren/ngoappserver/ngoapp/findPassword.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 注销
     */
    public void logout() {
        // The request carries no parameters of its own.
        HashMap<String, String> map = new HashMap<String, String>();
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/logout.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 加入黑名单
     *
     * @param friend 用户名称
     */
    public void blockFriend(String friend) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("friend", friend);
        // The endpoint name uses black rather than block; unblockFriend goes to a different
        // endpoint with the same friend key.
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/blackFriend.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 解除黑名单
     *
     * @param friend 用户名称
     */
    public void unblockFriend(String friend) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("friend", friend);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/removeBlackList.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 清空某个会员的消息
     *
     * @param friend 用户名称
     */
    public void clearMyMessages(String friend) {
        Map<String, String> map = new HashMap<String, String>();
        // Same single friend key as the blacklist calls, sent to the message-clearing endpoint.
        map.put("friend", friend);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/clearMyMessage.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 获取会员列表
     *
     * @param friend 用户名称(为空时不传)
     */
    public void getFriends(String friend) {
        Map<String, String> map = new HashMap<String, String>();
        // friend must be non-null, since equals is called on it; an empty string leaves the key
        // out, so getFriends("") sends an empty map, while getFriends("abc") sends abc under the
        // key user, not friend.
        if (!friend.equals("")) {
            map.put("user", friend);
        }
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/getFriends.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 获取参加的活动列表
     *
     * @param friend 用户名称
     * @param page   页码
     */
    public void getAttendEvents(String friend, int page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("friend", friend);
        // The page number is turned into text, so page 3 becomes "3"; zero or negative values are
        // sent unchanged.
        map.put("page", String.valueOf(page));
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/getAttendEvents.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 获取联系人信息
     *
     * @param friend 联系人ID
     * @param button 联系人类型
     */
    public void getContact(String friend, String button) {
        Map<String, String> map = new HashMap<String, String>();
        // The server key names are contactId and contactType, so friend and button are renamed on
        // the way out.
        map.put("contactId", friend);
        map.put("contactType", button);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/getContact.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 获取头像上传路径
     */
    public void getIconSavePath() {
        HashMap<String, String> map = new HashMap<String, String>();
        // An empty map; whatever path the server returns reaches the listener through
        // onDataLoaded.
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/getIconSavePath.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 获取名片信息
     *
     * @param friend 用户名称
     */
    public void getBusinessCard(String friend) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("friend", friend);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/getBusinessCard.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 保存个人信息服务器
     *
     * @param key   字段名称
     * @param value 修改值
     */
    public void setBusinessCardField(String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        // The caller picks the field key, so one call changes one field; updateBusinessCardEvent
        // and setBusinessCardIcon reach the same endpoint with the fixed keys epub and eid, or
        // iconPath.
        map.put(key, value);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/modifyBusinessCard.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 获取会员标签
     */
    public void getUserLabels() {
        HashMap<String, String> map = new HashMap<String, String>();
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoapp/userlabel.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 获取卡片信息
     *
     * @param cardId 用户ID
     */
    public void getCard(String cardId) {
        Map<String, String> map = new HashMap<String, String>();
        // cardId is sent under the key friend, the same key that getBusinessCard uses.
        map.put("friend", cardId);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/getCard.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 修改名片信息
     *
     * @param type 类型
     * @param id   事件ID
     */
    public void updateBusinessCardEvent(String type, String id) {
        Map<String, String> map = new HashMap<String, String>();
        // type goes under epub and id under eid on the shared card modification endpoint.
        map.put("epub", type);
        map.put("eid", id);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/modifyBusinessCard.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 修改头像地址
     *
     * @param iconPath 头像地址
     */
    public void setBusinessCardIcon(String iconPath) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("iconPath", iconPath);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/modifyBusinessCard.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 添加会员
     *
     * @param identity 用户iD
     */
    public void addFriend(String identity) {
        Map<String, String> map = new HashMap<String, String>();
        // identity is sent under the key friend; removeFriend uses the same key on the subFriend
        // endpoint.
        map.put("friend", identity);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/addFriend.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 移除会员
     *
     * @param identity 用户iD
     */
    public void removeFriend(String identity) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("friend", identity);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/subFriend.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 删除工作经历
     *
     * @param messageId 消息iD
     */
    public void deleteUserJob(String messageId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("messageId", messageId);
        // messageType is fixed to deleteUserJob, alongside an endpoint that names the same action.
        map.put("messageType", "deleteUserJob");
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/deleteUserJob.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 提交图片地址
     *
     * @param url 图片地址
     */
    public void postImageToInfo(String url) {
        Map<String, String> map = new HashMap<String, String>();
        // The image address is sent as a string under url; this method uploads no image data.
        map.put("url", url);
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/postImageToInfo.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 删除个人相册
     *
     * @param pictureId 照片ID
     */
    public void deleteUserImage(String pictureId) {
        Map<String, String> mapCurrency = new HashMap<String, String>();
        mapCurrency.put("pictureId", pictureId);
        Connection connection = new Connection(mapCurrency, "http://api.app.yueme.ren/ngoappserver/ngoaccess/deleteUserImage.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 删除联系人
     *
     * @param friend        联系人ID
     * @param type          类型
     * @param reciprocality "true"时传1,否则传0
     */
    public void deleteFriends(String friend, String type, String reciprocality) {
        Map<String, String> map = new HashMap<String, String>();
        // One contact per call: the array-style keys myContactIds[], type[] and ref[] each carry a
        // single value, with method fixed to deletes.
        map.put("method", "deletes");
        map.put("myContactIds[]", friend);
        map.put("type[]", type);
        // Only the exact string true gives ref[]=1; "True", "1" or "false" all give 0, and a null
        // reciprocality throws NullPointerException here.
        if (reciprocality.equals("true")) {
            map.put("ref[]", "1");
        } else {
            map.put("ref[]", "0");
        }
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoaccess/FriendController.do", this, context, progressBar);
        connection.execute();
    }

    /**
     * 绑定电话号码
     *
     * @param phoneNumber    电话号码
     */
    public void bindPhoneNumber(String phoneNumber) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneNumber", phoneNumber);
        // This version uses the ngoapp path, whereas bindPhoneNumber in
        // HttpRequestList_Message_More uses the ngoaccess path with the same key.
        Connection connection = new Connection(map, "http://api.app.yueme.ren/ngoappserver/ngoapp/bindPhoneNumberStep1.do", this, context, progressBar);
        connection.execute();
    }

    @Override
    public void onDataLoaded(String jsonStr, Map<String, String> map) {
        // Hands the reply string and map to the listener exactly as Connection delivers them.
        this.listener.HttpResult_PersonalCenter(jsonStr,map);
    }

    /**
     * Single callback shared by every request of this class.
     */
    public interface HttpResult_PersonalCenterListener {
        void HttpResult_PersonalCenter(String jsonStr, Map<String, String> map);
    }

}
