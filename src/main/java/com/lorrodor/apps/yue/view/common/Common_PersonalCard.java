/*
 * Shows one user's contact card, chosen by the "friendid" intent extra, and offers actions on that
 * user through the action-bar menu. Loading first paints any copy cached in FriendStore, then asks
 * the server for the card. The reply arrives in HttpResult_PersonalCenter, which refreshes the
 * string fields and the Friend_Model, writes them back to FriendStore and repaints through
 * bindFriendInfo. Every request is answered through that one callback, so the requestType field,
 * set just before each request, tells it how to read the reply. Block, unblock and add replies
 * change inBlack or the in-card flag and invalidate the options menu, so onPrepareOptionsMenu
 * picks the visible items again.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.core.FriendStore;
import com.lorrodor.apps.yue.core.HttpResultListener2;
import com.lorrodor.apps.yue.core.NetworkRequest;
import com.lorrodor.apps.yue.core.NetworkStatus;
import com.lorrodor.apps.yue.core.SessionManager;
import com.lorrodor.apps.yue.data_model.Event_Model;
import com.lorrodor.apps.yue.data_model.Friend_Model;
import com.lorrodor.apps.yue.data_model.Main_Event_Model;
import com.lorrodor.apps.yue.util.ImageLoader;
import com.lorrodor.apps.yue.util.Validator;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view.personal1.NGO_Personal_Information;
import com.lorrodor.apps.yue.viewhelper.mywidget.CardShareDialog;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;
import com.lorrodor.apps.yue.viewhelper.mywidget.ToastUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the card's views and as the network listener for every
 * request it sends, so both kinds of events land on this one instance.
 */
public class Common_PersonalCard extends BaseActivity implements
        View.OnClickListener, HttpResultListener2 {

    // 头像，性别，姓名，等
    private CircularImage headImage;
    private ImageView headBgImage;
    private TextView positionText, sexText;
    private View sexView;
    private TextView nameText;
    // 拍照图标
    private FrameLayout photoLayout;
    private ImageButton qrButton;

    // 联系方式
    private ImageView phoneIcon, emailIcon, weiboIcon, weixinIcon;
    private TextView phoneText, emailText, weiboText, weixinText;
    private TextView signText;
    private TextView copyWeiboText;
    private TextView copyWeixinText;
    // 我和Ta
    private ArrayList<Event_Model> publicEvents,
            participateEvents;
    /**
     * mainEvents, like publicEvents and participateEvents declared just above, is allocated once
     * in loadData and reused by every later reload.
     */
    private ArrayList<Main_Event_Model> mainEvents;

    private TextView eventCountText1;
    private TextView eventCountText2;
    private TextView creditLevelText;
    private LinearLayout event1Layout, event2Layout;

    private android.support.v7.app.ActionBar actionBar;

    /**
     * Card fields start as empty strings because bindFriendInfo tests them with equals(""), and an
     * empty value leaves the matching row as the layout defines it.
     */
    private String friendId = "", name = "", sex = "", post = "",
            company = "", iconPath = "", sign = "", phone = "", email = "";
    private String weibo = "", weixin = "";
    /**
     * Mirrors the friend's inblack flag, where "1" means blocked; onPrepareOptionsMenu reads it to
     * show either the block item or the unblock item.
     */
    private boolean inBlack = false;

    /**
     * Stays null until the local store holds this friend or a card reply arrives; bindFriendInfo,
     * the event-row clicks and the add/delete menu choice all read it.
     */
    private Friend_Model friend;

    private CardShareDialog cardDialog;

    /**
     * Stops a double load at start: onCreate loads and clears it, the onResume that follows only
     * sets it back to true, and every later onResume, for example on returning from another
     * screen, reloads the card.
     */
    private Boolean needLoad = true;
    private NetworkRequest networkRequest;
    /**
     * Kind of the pending request: 0 card, 1 block, 2 add to cards, 3 unblock, 4 remove from
     * cards. The callback branches on whatever value it holds when the reply arrives, so it must
     * be assigned before the request is sent.
     */
    private int requestType;
    private ArrayList<String> stringList = new ArrayList<String>();

    // 初始化views
    private void initViews() {
        // Looks up views in the common_personalcard layout, so it must run after setContentView;
        // the controls that act on contact data are wired here, while bindFriendInfo decides which
        // of them are visible.
        headImage = (CircularImage) findViewById(R.id.iv_head);
        headBgImage = (ImageView) findViewById(R.id.iv_headbg);
        positionText = (TextView) findViewById(R.id.tv_position);
        sexView = (View) findViewById(R.id.view_sex);
        sexText = (TextView) findViewById(R.id.tv_sex);
        nameText = (TextView) findViewById(R.id.tv_name);
        // 点击拍照layout，切换和TA聊天
        qrButton = (ImageButton) findViewById(R.id.ib_qr);
        qrButton.setOnClickListener(this);
        photoLayout = (FrameLayout) findViewById(R.id.fl_photo);
        photoLayout.setOnClickListener(this);

        signText = (TextView) findViewById(R.id.tv_sign);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        emailText = (TextView) findViewById(R.id.tv_email);
        weiboText = (TextView) findViewById(R.id.tv_weibo);
        weixinText = (TextView) findViewById(R.id.tv_weixin);

        phoneIcon = (ImageView) findViewById(R.id.iv_phone);
        emailIcon = (ImageView) findViewById(R.id.iv_email);
        copyWeiboText = (TextView) findViewById(R.id.tv_copyweibo);
        copyWeixinText = (TextView) findViewById(R.id.tv_copyweixin);
        weiboIcon = (ImageView) findViewById(R.id.iv_weibo);
        weixinIcon = (ImageView) findViewById(R.id.iv_weixin);

        event1Layout = (LinearLayout) findViewById(R.id.event1);
        event2Layout = (LinearLayout) findViewById(R.id.event2);
        eventCountText1 = (TextView) findViewById(R.id.eventcount1);
        eventCountText2 = (TextView) findViewById(R.id.eventcount2);
        creditLevelText = (TextView) findViewById(R.id.creditLevel);

        // All of these clicks go to onClick, which switches on the view id.
        phoneIcon.setOnClickListener(this);
        emailIcon.setOnClickListener(this);
        copyWeiboText.setOnClickListener(this);
        copyWeixinText.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        event1Layout.setOnClickListener(this);
        event2Layout.setOnClickListener(this);
    }

    /**
     * Reads the target id, shows any cached copy right away, then starts the network request whose
     * reply later overwrites what was shown.
     */
    private void loadData() {
        friendId = getIntent().getStringExtra("friendid");

        if (publicEvents == null) {
            publicEvents = new ArrayList<Event_Model>();
        }
        if (participateEvents == null) {
            participateEvents = new ArrayList<Event_Model>();
        }
        if (mainEvents == null) {
            mainEvents = new ArrayList<Main_Event_Model>();
        }
        // A stored friend is bound here only because bindFriendInfo reads friend directly; with no
        // stored copy the card stays blank until the reply arrives.
        if (FriendStore.hasFriend(this, friendId)) {
            friend = FriendStore.getFriend(this, friendId);
            name = friend.getname();
            sex = friend.getsex();
            company = friend.getcompany();
            post = friend.getpost();
            iconPath = friend.getContactImage();
            sign = friend.getsign();
            phone = friend.getphoneNumber();
            email = friend.getemail();
            weibo = friend.getweibo();
            weixin = friend.getweixin();
            bindFriendInfo();
        }

        // Marks the pending reply as a card load (type 0) before the request goes out.
        requestType = 0;
        networkRequest = new NetworkRequest(this, this, null);
        networkRequest.requestPersonalCard(friendId);
    }

    private void initActionBar() {
        actionBar = getSupportActionBar();
        // The screen is titled "名片" with an Up arrow; onPrepareOptionsMenu retitles it "我" when
        // the card is the viewer's own.
        actionBar.setTitle("名片");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    /**
     * Copies the string fields and friend into the views; friend must already be set, because its
     * credit level, event counts and block flag are read from it directly.
     */
    private void bindFriendInfo() {
        nameText.setText(name);
        sexText.setText(sex);
        // Any sex value other than "男", an empty one included, gets the female icon.
        if (sex.equals("男")) {
            sexView.setBackgroundResource(R.drawable.icon_male);
        } else {
            sexView.setBackgroundResource(R.drawable.icon_female);
        }
        // Builds the position line from company and post, skipping blank values and any containing
        // "null": company "A" with post "B" gives "A B", post alone gives "B", and neither hides
        // the line.
        String position = "";
        if (company != null && !company.equals("") && !company.contains("null")) {
            position = company;
        }
        if (post != null && !post.equals("") && !post.contains("null")) {
            if (position.equals("")) {
                position = post;
            } else {
                position = position + " " + post;
            }
            positionText.setText(post);
        }
        if (position.equals("")) {
            positionText.setVisibility(View.GONE);
        } else {
            positionText.setVisibility(View.VISIBLE);
            positionText.setText(position);
        }
        if (!sign.equals("")) {
            signText.setText(sign);
        }

        // Each contact row changes only when it has a value: the text is set at size 16 and its
        // dial, mail or copy control becomes visible.
        if (!phone.equals("")) {
            phoneText.setTextSize(16);
            phoneText.setText(phone);
            phoneIcon.setVisibility(View.VISIBLE);
        }

        if (!email.equals("")) {
            emailText.setTextSize(16);
            emailText.setText(email);
            emailIcon.setVisibility(View.VISIBLE);
        }

        if (!weibo.equals("")) {
            weiboText.setTextSize(16);
            weiboText.setText(weibo);
            copyWeiboText.setVisibility(View.VISIBLE);
        }

        if (!weixin.equals("")) {
            weixinText.setTextSize(16);
            weixinText.setText(weixin);
            copyWeixinText.setVisibility(View.VISIBLE);
        }
        // These values come from optInt turned into text, so a missing number shows as "0" rather
        // than being skipped.
        if (!friend.getcreditLevel().equals("")) {
            creditLevelText.setText("信誉: " + friend.getcreditLevel());
        }
        if (!friend.getattendedEventsCount().equals("")) {
            eventCountText1.setText(friend.getattendedEventsCount());
        }
        if (!friend.getinterestEventsCount().equals("")) {
            eventCountText2.setText(friend.getinterestEventsCount());
        }
        // On one's own card the chat entry is hidden and the QR share button shown; for anyone
        // else the QR button keeps the visibility set in the layout.
        String loginId = SessionManager.getInstance(Common_PersonalCard.this)
                .getUser(Common_PersonalCard.this).getuserid();
        if (loginId.equals(friendId)) {
            photoLayout.setVisibility(View.GONE);
            qrButton.setVisibility(View.VISIBLE);
        } else {
            photoLayout.setVisibility(View.VISIBLE);
        }
        // Head and background load the same image path, each with its own placeholder.
        ImageLoader.getInstance(this).displayImage(headImage, iconPath,
                R.drawable.pic_female);
        ImageLoader.getInstance(this).displayImage(headBgImage, iconPath,
                R.color.app_theme_color_light);
        // Only the exact string "1" counts as blocked.
        if (friend.getinblack().equals("1")) {
            inBlack = true;
        } else {
            inBlack = false;
        }
    }

    /**
     * Sets ViewConfiguration's private static sHasPermanentMenuKey flag to false by reflection, so
     * the action bar keeps an overflow button even on devices with a menu key; if the field cannot
     * be found or set, the error is printed and the default behaviour stays.
     */
    private void disablePermanentMenuKey() {
        try {
            ViewConfiguration config = ViewConfiguration.get(Common_PersonalCard.this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network failures arrive as the NetworkStatus sentinel strings and only raise a warning; any
     * other result is parsed as JSON and handled by the branch for the current requestType.
     */
    @Override
    public void HttpResult_PersonalCenter(String result, Map<String, String> result2) {
        if (result.toString().equals(NetworkStatus.NO_NETWORK)) {
            ToastUtil.showWarning(Common_PersonalCard.this, getResources()
                    .getString(R.string.nonetwork));

        } else if (result.toString().equals(NetworkStatus.TIMEOUT)) {
            ToastUtil.showWarning(Common_PersonalCard.this, getResources()
                    .getString(R.string.networktimeout));
        } else {
            // If parsing fails json stays null, so the first getString in the chosen branch throws
            // and lands in that branch's catch; for a card load this shows the failure toast.
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (requestType == 0) {
                try {
                    // A "NO" result whose failMessage is "not_login_yet" sends the user to the
                    // login screen instead of reading the card.
                    if (json.getString("result").equals("NO")
                            && json.getString("failMessage").equals(
                                    "not_login_yet")) {
                        ToastUtil.showWarning(Common_PersonalCard.this, "请先登录");
                        Intent intent = new Intent(Common_PersonalCard.this,
                                NGO_Login.class);
                        startActivity(intent);
                    } else {
                        // filePath is a prefix joined to each relative eventIcon; it is read with
                        // getString, so a reply without it fails the whole load.
                        String prefix = json.getString("filePath");
                        if (json.has("events")) {
                            JSONArray eventArray = json
                                    .getJSONArray("events");
                            for (int i = 0; i < eventArray.length(); i++) {
                                JSONObject object = eventArray.getJSONObject(i);
                                Event_Model event = new Event_Model();
                                event.setuser(friendId);
                                event.seteventIcon(prefix
                                        + object.getString("eventIcon"));
                                event.setexhibitId(object
                                        .getString("exhibitId"));
                                event.setexhibitName(object
                                        .getString("exhibitName"));
                                event.setbeginTime(object
                                        .getString("beginTime"));
                                event.setendTime(object.getString("endTime"));
                                event.setaddress(object.getString("address"));
                                FriendStore.saveEvent(Common_PersonalCard.this,
                                        event);
                                // optString returns "" for a missing key, so only events marked
                                // exactly "no" are kept out of publicEvents; every event is still
                                // saved to the store.
                                if (!object.optString("public").equals("no")) {
                                    publicEvents.add(event);
                                }
                            }
                            // participateEvents is read only when "events" exists, and then it is
                            // required: getJSONArray throws if it is absent, which skips the
                            // profile update below and shows the failure toast.
                            JSONArray participateArray = json
                                    .getJSONArray("participateEvents");
                            for (int i = 0; i < participateArray.length(); i++) {
                                JSONObject object = participateArray
                                        .getJSONObject(i);
                                Event_Model event = new Event_Model();
                                event.setuser(friendId);
                                event.seteventIcon(prefix
                                        + object.getString("eventIcon"));
                                event.setexhibitId(object
                                        .getString("exhibitId"));
                                event.setexhibitName(object
                                        .getString("exhibitName"));
                                event.setbeginTime(object
                                        .getString("beginTime"));
                                event.setendTime(object.getString("endTime"));
                                event.setaddress(object.getString("address"));
                                FriendStore.saveEvent(Common_PersonalCard.this,
                                        event);
                                object.optString("public");
                                participateEvents.add(event);
                            }
                        }
                        // Profile fields use optString, so a missing key becomes an empty string
                        // and bindFriendInfo leaves that row untouched.
                        name = json.optString("userName");
                        sex = json.optString("sex");
                        post = json.optString("post");
                        company = json.optString("company");
                        sign = json.optString("remark");
                        iconPath = json.optString("iconPath");
                        phone = json.optString("phoneNumber");
                        email = json.optString("email");
                        weibo = json.optString("weibo");
                        weixin = json.optString("weixin");
                        // A friend not yet known is created here so the reply can be cached and
                        // bound.
                        if (friend == null) {
                            friend = new Friend_Model();
                        }
                        friend.setname(name);
                        friend.setsex(sex);
                        friend.setcompany(company);
                        friend.setpost(post);
                        friend.setsign(sign);
                        friend.setphoneNumber(phone);
                        friend.setemail(email);
                        friend.setweibo(weibo);
                        friend.setweixin(weixin);
                        friend.setContactId(friendId);
                        friend.setuser(friendId);
                        friend.setContactImage(iconPath);
                        friend.seticonURL(iconPath);
                        // Flags and counts are kept as text; optInt gives 0 for a missing key, so
                        // such a flag or count is stored as "0".
                        friend.setinblack("" + json.optInt("inblack"));
                        friend.setinmycard("" + json.optInt("inmycard"));
                        friend.setcreditLevel("" + json.optInt("creditLevel"));
                        friend.setattendedEventsCount("" + json.optInt("attendedEventsCount"));
                        friend.setinterestEventsCount("" + json.optInt("interestEventsCount"));
                        // Update-or-insert keyed by friendId, so a user already in the store is
                        // updated rather than added again.
                        if (FriendStore.hasFriend(Common_PersonalCard.this, friendId)) {
                            FriendStore.updateFriend(Common_PersonalCard.this, friend, friendId);
                        } else {
                            FriendStore.addFriend(Common_PersonalCard.this, friend);
                        }
                        bindFriendInfo();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showWarning(Common_PersonalCard.this, "获取名片失败");
                }
            } else if (requestType == 1) {
                try {
                    if (json.getString("result").equals("OK")) {
                        ToastUtil.showInfo(Common_PersonalCard.this, "操作成功");
                        inBlack = true;
                        getWindow().invalidatePanelMenu(
                                Window.FEATURE_OPTIONS_PANEL);
                    } else {
                        ToastUtil.showWarning(Common_PersonalCard.this, "操作失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType == 2) {
                try {
                    if (json.getString("result").equals("OK")) {
                        ToastUtil.showInfo(Common_PersonalCard.this, "添加成功");
                        if (friend != null) {
                            friend.setinmycard("1");
                        }
                        getWindow().invalidatePanelMenu(
                                Window.FEATURE_OPTIONS_PANEL);
                    } else {
                        ToastUtil.showInfo(Common_PersonalCard.this, "添加失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType == 3) {
                try {
                    if (json.getString("result").equals("OK")) {
                        ToastUtil.showInfo(Common_PersonalCard.this, "移出黑名单成功");
                        inBlack = false;
                        getWindow().invalidatePanelMenu(
                                Window.FEATURE_OPTIONS_PANEL);
                    } else {
                        ToastUtil.showInfo(Common_PersonalCard.this, "移出黑名单失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType == 4) {
                try {
                    if (json.getString("result").equals("OK")) {
                        FriendStore.deleteFriend(Common_PersonalCard.this, friendId);
                        ToastUtil.showInfo(Common_PersonalCard.this, "移出成功");
                        finish();
                    } else {
                        ToastUtil.showInfo(Common_PersonalCard.this, "移出失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Dispatches by view id; the actions on contact data do nothing when their value is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone:
                if (!phone.equals("")) {
                    try {
                        Intent intent = new Intent();
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call; if no app can handle it the exception is only printed.
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_email:
                try {
                    // A valid address opens a mail-app chooser addressed to it; an invalid
                    // non-empty one gives a warning and an empty one does nothing.
                    if (Validator.isValidEmail(email)) {
                        String[] ccs = {email};
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("plain/text");
                        intent.putExtra(Intent.EXTRA_EMAIL, ccs);
                        startActivity(Intent.createChooser(intent, "请选择客户端"));
                    } else if (!email.equals("")) {
                        ToastUtil.showWarning(Common_PersonalCard.this, "邮箱格式错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_copyweibo:
                // The weibo and weixin labels copy the raw handle to the system clipboard and
                // confirm with a toast; an empty handle does nothing.
                if (!weibo.equals("")) {
                    // 实例化剪切板

                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 赋值
                    cmb.setText(weibo);
                    ToastUtil.showInfo(Common_PersonalCard.this, "微博账号已复制到剪切板！");
                }
                break;
            case R.id.tv_copyweixin:
                if (!weixin.equals("")) {
                    // 实例化剪切板

                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 赋值
                    cmb.setText(weixin);
                    ToastUtil.showInfo(Common_PersonalCard.this, "微信账号已复制到剪切板！");
                }
                break;
            case R.id.ib_qr:
                // Company and post are joined with a comma even when one is empty, so company ""
                // and post "B" pass ",B" to the share dialog.
                cardDialog = new CardShareDialog(this, R.style.MyDialog,
                        name, company + "," + post, iconPath, friendId);
                cardDialog.show();
                break;
            // 点击拍照，切换到聊天界面
            case R.id.fl_photo: {
                // Opens the chat screen with this user; String.valueOf turns a null name into the
                // text "null" for the title.
                String title = String.valueOf(name);

                Intent intent2 = new Intent(Common_PersonalCard.this,
                        Common_Message_Detail.class);
                intent2.putExtra("title", title);
                intent2.putExtra("friend", friendId);
                startActivity(intent2);
                break;
            }
            case R.id.event1:
                // The event list opens only when friend is loaded and the attended count is not
                // "0"; type "1" selects attended events, and the event2 case below uses type "2"
                // for followed ones.
                if (friend != null && !friend.getattendedEventsCount().equals("0")) {
                    Intent intent1 = new Intent(Common_PersonalCard.this,
                            Common_Personal_Event.class);
                    intent1.putExtra("type", "1");
                    intent1.putExtra("title", "Ta参加的活动");
                    intent1.putExtra("friendid", friendId);
                    startActivity(intent1);
                }
                break;
            case R.id.event2:
                if (friend != null && !friend.getinterestEventsCount().equals("0")) {
                    Intent intent2 = new Intent(Common_PersonalCard.this,
                            Common_Personal_Event.class);
                    intent2.putExtra("type", "2");
                    intent2.putExtra("title", "Ta关注的活动");
                    intent2.putExtra("friendid", friendId);
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action-bar window feature has to be requested before the content view is set.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_personalcard);

        // initActionBar runs last here, and onPrepareOptionsMenu relies on actionBar having been
        // set by then.
        disablePermanentMenuKey();
        initViews();
        // needLoad starts true, so the first creation loads; clearing it makes the onResume that
        // follows skip a second load.
        if (needLoad) {
            loadData();
            needLoad = false;
        }
        initActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.common_namecard, menu);
        // Returning true shows the menu; which items are visible is settled in
        // onPrepareOptionsMenu.
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // When the action-bar menu opens and its class is MenuBuilder,
        // setOptionalIconsVisible(true) is called by reflection so overflow items show their
        // icons; any failure is swallowed and the menu opens without them.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Network actions set requestType and create a new NetworkRequest before sending, so the
        // reply is read by the matching branch of HttpResult_PersonalCenter.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_share:
                break;
            // Up navigation simply closes this screen.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_add:
                requestType = 2;
                networkRequest = new NetworkRequest(this, this, null);
                networkRequest.addToCards(friendId);
                break;
            case R.id.action_setting:
                Intent intent = new Intent(Common_PersonalCard.this,
                        NGO_Personal_Information.class);
                startActivity(intent);
                break;
            case R.id.action_block:
                requestType = 1;
                networkRequest = new NetworkRequest(this, this, null);
                networkRequest.blockFriend(friendId);
                break;
            case R.id.action_unblock:
                requestType = 3;
                networkRequest = new NetworkRequest(this, this, null);
                networkRequest.unblockFriend(friendId);
                break;
            case R.id.action_delete:
                requestType = 4;
                networkRequest = new NetworkRequest(this, this, null);
                networkRequest.removeFromCards(friendId);
                break;
            default:
                // Unknown items go to the base class, and its result is returned.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts under the same name.
        MobclickAgent.onPageEnd("名片");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after every invalidatePanelMenu. One's own card hides the four social
        // actions; any other card hides settings and shows exactly one of block or unblock and one
        // of add or delete.
        MenuItem addFriendItem = menu.findItem(R.id.action_add);
        MenuItem blockItem = menu.findItem(R.id.action_block);
        MenuItem removeBlockItem = menu.findItem(R.id.action_unblock);
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        MenuItem settingItem = menu.findItem(R.id.action_setting);
        String loginId = SessionManager.getInstance(Common_PersonalCard.this)
                .getUser(Common_PersonalCard.this).getuserid();
        if (loginId.equals(friendId)) {
            actionBar.setTitle("我");
            addFriendItem.setVisible(false);
            blockItem.setVisible(false);
            removeBlockItem.setVisible(false);
            deleteItem.setVisible(false);
        } else {
            settingItem.setVisible(false);
            if (inBlack) {
                removeBlockItem.setVisible(true);
                blockItem.setVisible(false);
            } else {
                removeBlockItem.setVisible(false);
                blockItem.setVisible(true);
            }
            // inmycard "1" means the user is already in the viewer's cards; a null friend, with no
            // cache and no reply yet, shows add.
            if (friend != null && friend.getinmycard() != null && friend.getinmycard().equals("1")) {
                deleteItem.setVisible(true);
                addFriendItem.setVisible(false);
            } else {
                deleteItem.setVisible(false);
                addFriendItem.setVisible(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page, then reloads the card on every resume except the one that
        // directly follows onCreate.
        MobclickAgent.onPageStart("名片");
        MobclickAgent.onResume(this);
        if (needLoad) {
            loadData();
        } else {
            needLoad = true;
        }
    }

}
