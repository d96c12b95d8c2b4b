/*
 * Shows the home page of one event, identified by the "eventid" intent extra. On start it first
 * renders whatever event home was cached in the local database, then refreshes it from the server
 * in two chained requests: the init request returns the common event data and roles, and the brief
 * request returns the rating, price, pictures, friends and comments. Every server reply arrives
 * through the single HttpResult_Event callback, which interprets it according to the shared
 * requestType field. Sub-item downloads arrive through onEvent_Loaded, which uses the shared
 * pendingAction field in the same way. From this screen the user can follow or unfollow the event,
 * rate it, post a comment, share it, buy tickets, and open a panel of sub-item screens for a
 * chosen role; the role's packet is downloaded and cached before those screens open.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Event_Downloader;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.Public_Method;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Comment_Detail_Model;
import com.lorrodor.apps.yue.data_model.Dialog_Change_Model;
import com.lorrodor.apps.yue.data_model.Event_Brief_Model;
import com.lorrodor.apps.yue.data_model.Event_SubItem_Model;
import com.lorrodor.apps.yue.data_model.Exhibit_Home_Mode;
import com.lorrodor.apps.yue.data_model.Exhibit_Model;
import com.lorrodor.apps.yue.data_model.Identity_Model;
import com.lorrodor.apps.yue.data_model.SubItem_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.survey.SurveyActivity;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.DownloadImageUtil;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.util.ReduceHtml2Text;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.view.common.Common_Activity_Info_Detail;
import com.lorrodor.apps.yue.view.common.Common_NameCard;
import com.lorrodor.apps.yue.view.common.Common_Package_Map;
import com.lorrodor.apps.yue.view.common.Common_Package_Map_Two;
import com.lorrodor.apps.yue.view.common.Common_Picture_Grid;
import com.lorrodor.apps.yue.view.common.Common_Picture_Share;
import com.lorrodor.apps.yue.view.common.Common_Sponsor_Message;
import com.lorrodor.apps.yue.view.common.Common_Website_Browser;
import com.lorrodor.apps.yue.view.common.Event_People;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_EditText;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Password;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Rating;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Share;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_chang_down_id;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_photo;
import com.lorrodor.apps.yue.viewhelper.mywidget.FlowLayout;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.mywidget.ObservableScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for every dialog, the downloader, the HTTP helper and the scroll view it
 * creates, so callback methods with the same name from different dialogs all land here and must
 * tell their sources apart by the field state.
 */
public class NGO_Activity_Home
        extends BaseActivity
        implements View.OnClickListener,
        Event_Downloader.OnEvent_LoadedListener,
        HttpRequestList_Event.HttpResult_EventListener,
        Dialog_Delete.Dialog_DeleteClickListener,
        Dialog_EditText.Dialog_EditTextListener,
        Dialog_Normal.Dialog_NormalClickListener,
        Dialog_Password.Dialog_Login_ForgetClickListener,
        Dialog_Rating.Dialog_RatingClickListener,
        Dialog_photo.Dialog_photoClickListener,
        Dialog_chang_down_id.Dialog_photoClickListener,
        ObservableScrollView.Callbacks {
    /**
     * Key for every request, database lookup and child-screen intent; loadData reads it from the
     * intent again on each call.
     */
    String eventId;
    /**
     * Filled field by field by parseCommonJson and parseDetailJson. It is reused across reloads,
     * so a field missing from a later reply keeps its earlier value. Click handlers read it
     * without a null check and therefore depend on loadData having created it.
     */
    Event_Brief_Model briefModel;
    /**
     * The event-home cache row: common json, change json, the version strings, price, picture and
     * notice JSON text. loadData replaces it with the stored copy when one exists, and it is
     * written back after each brief reply.
     */
    Exhibit_Home_Mode exhibitModel;
    private RelativeLayout centerLayout, activityInfoLayout, moreLayout;
    private ImageView bannerImage, contentImage, centerImage, logoImage;
    private TextView titleText, locationText, dateText, dateText2, centerNameText, organizationNameText, organizationCountText;
    TextView priceText;
    /**
     * The header and toolbar heights are zero until adjustHeaderLayout measures them after layout.
     * onScrollChanged reads them, so scroll effects computed earlier use zeros.
     */
    private int headerHeight;
    private int toolbarHeight;
    /**
     * Toolbar shadow size in pixels, loaded in initViews. onScrollChanged multiplies it by 0 or 1,
     * so it is either fully applied or absent.
     */
    private float elevationPx;
    /**
     * Set to the title background colour in fillBriefViews. Before that it is 0, so the toolbar
     * and overlay that onScrollChanged paints are fully transparent.
     */
    private int toolbarColor;
    private Dialog_Rating ratingDialog;
    private Dialog_EditText editTextDialog;
    private Dialog_Share shareDialog;
    private FrameLayout shareLayout;
    private Dialog_photo photoDialog;
    private Dialog_Normal normalDialog;
    /**
     * A new downloader is created for each download; only its callback to onEvent_Loaded matters
     * afterwards.
     */
    Event_Downloader eventDownloader;
    /**
     * Holds ACTION_DOWNLOAD or ACTION_TICKET and is set just before each downloadEvent call.
     * onEvent_Loaded reads it to decide what to open. Only the latest value is kept, so the last
     * download started decides the action.
     */
    int pendingAction;
    private UserModel userModel;
    /**
     * Parsed from the "roles" array of the init reply. The role chooser and password check read
     * indexes 0 to 2, which the identityCount checks keep within the list size.
     */
    private ArrayList<Identity_Model> identityList;
    private Dialog_chang_down_id roleChooseDialog;
    private Dialog_Password passwordDialog;
    private Dialog_Delete deleteDialog;
    /**
     * Set to 1 or 2 when the user picks the second or third role. It selects the identityList
     * entry whose invite number the typed password must equal.
     */
    private int roleIndex;
    private TextView pictureCountText, discussText;
    TextView priceSummaryText;
    private TextView contentText;
    private LinearLayout ratingLayout,
            joinedContainer,
            friendAvatarLayout,
            friendsEntryLayout,
            tagLayout;
    private FlowLayout tagFlowLayout;
    private Button tuCaoButton,
            toggleButton,
            sponsorMessageButton,
            toggleIcon;
    Button ticketButton;
    private CircularImage organizationLogo;
    private FrameLayout mapLayout;
    View closePanel;
    private View headerFrame,
            contentFrame,
            bannerFrame,
            contentLoadedView,
            overlayView;
    private int bannerHeight;
    Toolbar toolbar;
    Dialog_Waitting waitingDialog;
    private ObservableScrollView scrollView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout pictureLayout, followLayout,
            unfollowLayout, friendsLayout,
            pictureWallLayout, imageWallLayout, discussLayout,
            infoLayout;
    LinearLayout priceLayout;
    private RatingBar ratingBar;
    private Button commentButton;
    private ArrayList<Dialog_Change_Model> changeList = new ArrayList<>();

    /**
     * Recreated for each request; the callback target is always this activity.
     */
    private HttpRequestList_Event httpRequest;
    /**
     * Set to one of the REQ_ codes just before each request, and read by HttpResult_Event to
     * choose how to parse the reply. One field serves all requests, so a reply is interpreted by
     * whichever type was set last.
     */
    private int requestType;
    private int REQ_INIT = 1;
    private int REQ_BRIEF = 2;
    private int REQ_ROLE = 3;
    private int REQ_RATE = 4;
    private int REQ_FOLLOW = 5;
    private int REQ_RESERVED = 6;
    private int REQ_EXCHANGE = 7;
    private int REQ_UNFOLLOW = 8;
    private int REQ_SEND = 9;

    /**
     * Copied from briefModel in parseCommonJson and passed as "userAccount"/"userName" to most
     * sub-item screens; the values are empty until the first parse.
     */
    private String sponsorAccount = "";
    private String sponsorName = "";
    /**
     * Each version starts at "-1" when nothing is cached. loadData replaces them with the cached
     * versions, and they are sent with the init and brief requests.
     */
    private String versionId = "-1", noticeVersion = "-1", priceVersion = "-1", picturesVersion = "-1";

    /**
     * Derived from the brief reply's "isFollowed" ("1" means followed) and flipped by successful
     * follow and unfollow replies. It is handed back to the caller as the "isGuanzhu" result extra
     * on every exit path.
     */
    boolean isFollowed = false;
    private Handler handler = new Handler();
    /**
     * onCreate already calls loadData, so the first onResume skips it; every later resume reloads
     * the page.
     */
    private boolean firstResume = true;

    int ACTION_DOWNLOAD = 0;
    private int ACTION_TICKET = 1, ACTION_OTHER = 2;
    private double priceValue = 0;
    private double ratingValue = 0;
    /**
     * Number of roles from the init reply, defaulting to 1. The panel toggle shows a chooser only
     * for exactly 2 or 3 roles and otherwise requests the packet directly.
     */
    private int identityCount = 1;
    /**
     * Role whose packet is downloaded and cached. It stays "0" until a password-protected role is
     * unlocked, and it is part of the cache lookup key in setItemClickListener.
     */
    String exhibitRoleId = "0";

    private int downloadPosition = -1;
    private String logoUrl = "";
    LinearLayout subItemLayout;
    /**
     * Appended to on every successful role reply and never cleared in this class. The
     * R.id.position tag on each panel row indexes into it.
     */
    ArrayList<SubItem_Model> subItemList = new ArrayList<SubItem_Model>();

    /**
     * Copies the common event fields into briefModel. The banner URL is built in its own try, so a
     * missing "filePath" or "bigImageURL" still lets the rest parse; for example "img/" plus
     * "a.jpg" gives "img/a.jpg".
     */
    private void parseCommonJson(JSONObject time) {
        try {
            briefModel.setbigImageURL(time.getString("filePath")
                    + time.getString("bigImageURL"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // getString throws on a missing key, which jumps to the outer catch and leaves every
            // later field in this block unset. Only the centre coordinates use optString and fall
            // back to "".
            briefModel.setcontent(time.getString("content"));
            briefModel.setcontentImage(time.getString("contentImage").equals("") ? "" : time
                    .getString("contentImage"));
            briefModel.setexhibitId(time.getString("exhibitId"));
            briefModel.setexhibitName(time.getString("exhibitName"));
            briefModel.setkeyWord(time.getString("keyWord"));
            briefModel.setsponsor(time.getString("sponsor"));
            briefModel.setsponsorName(time.getString("sponsorName"));
            briefModel.setversionId(time.getString("versionId"));
            // The sponsor fields are mirrored into activity fields here, so they follow whichever
            // json was parsed last, cached or fresh.
            sponsorAccount = briefModel.getsponsor();
            sponsorName = briefModel.getsponsorName();
            briefModel.setbegintime(time.getString("exhibitStartDate"));
            briefModel.setendtime(time.getString("exhibitEndDate"));
            briefModel.setexhibitCenter(time.getString("exhibitCenter"));
            briefModel.setexhibitionCenterId(time.getString("exhibitionCenterId"));
            briefModel.setexhibitCenterLogo(time.getString("exhibitCenterLogo"));
            briefModel.setcenterLat(time.optString("centerLat"));
            briefModel.setcenterlng(time.optString("centerlng"));
            briefModel.setlocation(time.getString("exhibitLocation"));
            briefModel.setorganizationLogo(time.getString("organizationLogo"));
            briefModel.setorganizationNo(time.getString("organizationNo"));
            briefModel
                    .setorganizationSimpleName(time.getString("organizationSimpleName"));
            briefModel
                    .setorganizationFullName(time.getString("organizationFullName"));
            briefModel.setcountexhibitbyorgan(time.getString("countexhibitbyorgan"));
            // "url" has its own try so that its absence does not count as a failure of the block;
            // the share action later reads it from briefModel.
            try {
                briefModel.seturl(time.getString("url"));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the detail part of briefModel from the brief reply, with price, pictures and picture
     * count supplied separately from the cache. Most failures land in the outer catch and stop
     * parsing at that point, leaving the later fields as they were.
     */
    final void parseDetailJson(JSONObject detailjson, String price,
                               JSONArray pictures, JSONArray notices, String pictureCount) {
        String filePath = "";
        int i, total;
        JSONObject item;
        try {

            try {
                // gradeNumber is parsed as a double and truncated, so "4.7" becomes 4, and a
                // missing key becomes 0. The inner try keeps a malformed grade from stopping the
                // rest.
                int grade = detailjson.has("gradeNumber") ? (int) Double
                        .parseDouble(detailjson.getString("gradeNumber")) : 0;
                briefModel.setgradeNumber(grade);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Integer.parseInt throws on a value such as "3.0". That reaches the outer catch and
            // skips everything below, including pictures and comments.
            if (detailjson.has("gradeCount")) {
                briefModel
                        .setgradeCount(Integer.parseInt(detailjson.getString("gradeCount")));
            }
            if (detailjson.has("commentNumber")) {
                briefModel.setcommentNumber(Integer.parseInt(detailjson
                        .getString("commentNumber")));
            }
            // 图片墙
            briefModel.setpictureCount(pictureCount.equals("") ? "0"
                    : pictureCount);

            briefModel.setisFollowed(detailjson.optString("isFollowed"));
            // price
            briefModel.setprice(price);
            // joined friends
            if (detailjson.has("numJoinFriend")) {

                // Joined friends are read only when numJoinFriend is present. Only the "userIcon"
                // URL of each friend is kept, and an empty array leaves the previous list on
                // briefModel.
                briefModel.setnumJoinFriend(detailjson.getInt("numJoinFriend"));

                JSONArray joinedFriends = detailjson.optJSONArray("joinedFriends");
                if (joinedFriends != null && joinedFriends.length() > 0) {
                    ArrayList<String> qidAccount = new ArrayList<String>();
                    total = joinedFriends.length();
                    for (i = 0; i < total; i++) {
                        item = joinedFriends.getJSONObject(i);
                        qidAccount.add(item.getString("userIcon"));
                    }
                    briefModel.setjoinedFriends(qidAccount);
                }
            }
            // 图片墙
            if (pictures != null && pictures.length() > 0) {
                ArrayList<String> picturelist = new ArrayList<String>();
                JSONObject pictureItem;
                for (int j = 0; j < pictures.length(); j++) {

                    pictureItem = pictures.getJSONObject(j);
                    filePath = pictureItem.getString("picture");
                    picturelist.add(filePath);
                }
                briefModel.setpictures(picturelist);
            }

            // 评论
            JSONArray commentlist = detailjson.optJSONArray("comments");
            if (commentlist != null && commentlist.length() > 0) {
                ArrayList<Comment_Detail_Model> comment = new ArrayList<Comment_Detail_Model>();
                total = commentlist.length();
                for (i = 0; i < total; i++) {
                    item = commentlist.getJSONObject(i);
                    Comment_Detail_Model commentItem = new Comment_Detail_Model();
                    commentItem.setsendername(item.getString("userName"));
                    commentItem.setsenderIcon(item.optString("userImage"));
                    commentItem.setcontent(item.getString("commentDesc"));
                    commentItem.setsendTime(item.getString("commentDate"));
                    comment.add(commentItem);
                }
                briefModel.setcommentlist(comment);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Binds every view and click handler. It must run before loadData, which immediately uses
     * refreshLayout.
     */
    private void initViews() {
        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        // Registering this activity makes onScrollChanged run on every scroll and drive the
        // toolbar, parallax and overlay effects.
        scrollView.addCallbacks(this);
        scrollView.smoothScrollBy(0, 0);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull to refresh is disabled; the spinner is only switched on and off by code, from
        // loadData and HttpResult_Event.
        refreshLayout.setMode(SwipeRefreshLayout.Mode.DISABLED);
        contentLoadedView = findViewById(R.id.content_loaded);
        // The content stays invisible until fillBriefViews has data to show, whether from the
        // cache or from the network.
        contentLoadedView.setVisibility(View.INVISIBLE);
        bannerFrame = findViewById(R.id.banner_frame);

        // set height of banner
        int bannerHeight = (int) (Global.screenWidth * 2 / 3);
        FrameLayout.LayoutParams bannerFrameParams = new FrameLayout.LayoutParams(Global.screenWidth,
                bannerHeight);
        bannerFrame.setLayoutParams(bannerFrameParams);

        overlayView = findViewById(R.id.overlay_view);
        bannerImage = (ImageView) findViewById(R.id.banner_image);
        logoImage = (ImageView) findViewById(R.id.logo_image);
        headerFrame = findViewById(R.id.header_frame);
        contentFrame = findViewById(R.id.content_frame);

        // ratings
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        ratingLayout = (LinearLayout) findViewById(R.id.rating_layout);
        ratingLayout.setOnClickListener(this);
        activityInfoLayout = (RelativeLayout) findViewById(R.id.auto_redirect);
        activityInfoLayout.setOnClickListener(this);

        // follow
        followLayout = (LinearLayout) findViewById(R.id.guanzhu);
        followLayout.setOnClickListener(this);
        unfollowLayout = (LinearLayout) findViewById(R.id.wozhunle);
        unfollowLayout.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.exhibit_title);
        dateText = (TextView) findViewById(R.id.exhibit_date_day);
        dateText2 = (TextView) findViewById(R.id.exhibit_date_time);
        tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        tagFlowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        contentText = (TextView) findViewById(R.id.exhibit_summary);
        contentImage = (ImageView) findViewById(R.id.common_image);
        moreLayout = (RelativeLayout) findViewById(R.id.common_zhankai);
        moreLayout.setOnClickListener(this);
        locationText = (TextView) findViewById(R.id.exhibit_location_text);
        centerLayout = (RelativeLayout) findViewById(R.id.common_center_layout);
        centerLayout.setOnClickListener(this);
        centerNameText = (TextView) findViewById(R.id.exhibit_center_name);
        centerImage = (ImageView) findViewById(R.id.common_center_imageview);
        // organization
        organizationLogo = (CircularImage) findViewById(R.id.organization_logo);
        organizationLogo.setOnClickListener(this);
        organizationNameText = (TextView) findViewById(R.id.organization_name);
        organizationCountText = (TextView) findViewById(R.id.organization_exhibit_count);
        friendsLayout = (LinearLayout) findViewById(R.id.friends_layout);
        pictureWallLayout = (LinearLayout) findViewById(R.id.picture_wall_layout);
        discussText = (TextView) findViewById(R.id.discuss_desc);
        commentButton = (Button) findViewById(R.id.discuss_btn);
        commentButton.setOnClickListener(this);
        //sponsor message
        sponsorMessageButton = (Button) findViewById(R.id.sponsor_message_btn);
        sponsorMessageButton.setOnClickListener(this);
        // price
        priceText = (TextView) findViewById(R.id.exhibit_price_desc);
        imageWallLayout = (LinearLayout) findViewById(R.id.all_count_layout);
        imageWallLayout.setOnClickListener(this);
        pictureLayout = (LinearLayout) findViewById(R.id.picture_layout);
        pictureLayout.setOnClickListener(this);
        pictureCountText = (TextView) findViewById(R.id.picture_count);
        friendsEntryLayout = (LinearLayout) findViewById(R.id.common_renqi_layout);
        friendsEntryLayout.setOnClickListener(this);
        friendAvatarLayout = (LinearLayout) findViewById(R.id.friend_linearlayout);
        // sub items
        subItemLayout = (LinearLayout) findViewById(R.id.new_people_linearlayout);
        // views
        toggleButton = (Button) findViewById(R.id.common_check_dht);
        toggleButton.setOnClickListener(this);
        tuCaoButton = (Button) findViewById(R.id.common_tucao_dht);
        // The button is hidden but still wired; its click opens NGO_TuCao if it is ever made
        // visible.
        tuCaoButton.setVisibility(View.GONE);
        tuCaoButton.setOnClickListener(this);
        ticketButton = (Button) findViewById(R.id.step_to_ticket);
        ticketButton.setOnClickListener(this);
        closePanel = findViewById(R.id.close_panel);
        closePanel.setOnClickListener(this);
        // The same view as toggleButton (same id). Its background icon is swapped between down and
        // up as the sub-item panel opens and closes.
        toggleIcon = (Button) findViewById(R.id.common_check_dht);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        priceLayout = (LinearLayout) findViewById(R.id.click_to_ticket);
        priceLayout.setOnClickListener(this);
        priceSummaryText = (TextView) findViewById(R.id.exhibit_price);
        discussLayout = (LinearLayout) findViewById(R.id.discuss_layout);
        discussLayout.setOnClickListener(this);
        joinedContainer = (LinearLayout) findViewById(R.id.joined_container);
        // The container is made non-clickable; friend clicks are handled by friendsEntryLayout.
        joinedContainer.setClickable(false);
        shareLayout = (FrameLayout) findViewById(R.id.common_redian_layout);
        shareLayout.setOnClickListener(this);
        mapLayout = (FrameLayout) findViewById(R.id.common_center_layout02);
        mapLayout.setOnClickListener(this);
        // toolbar shadow
        elevationPx = getResources().getDimensionPixelSize(
                R.dimen.card_toolbar_elevation);
    }

    /**
     * Gives a panel row its tap behaviour. If the row's sub-item is already cached for this event
     * and role, it opens at once; otherwise it is downloaded first, and onEvent_Loaded opens it
     * through the ACTION_DOWNLOAD path.
     */
    private void setItemClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before any work, because openSubItem reads the row's tags from this
                // field, both now and later from the download callback.
                clickedView = v;
                waitingDialog = new Dialog_Waitting(NGO_Activity_Home.this, R.style.dialog, "加载中...");
                waitingDialog.show();
                // The lookup uses the row's plain tag, so every custom row is checked under the
                // key "custom" together with the event id and the current role.
                if (DataBaseHelper.hasExhibit(NGO_Activity_Home.this, eventId, String.valueOf(v.getTag()), exhibitRoleId)) {
                    openSubItem();
                } else {
                    pendingAction = ACTION_DOWNLOAD;
                    eventDownloader = new Event_Downloader(NGO_Activity_Home.this);
                    // The position tag indexes subItemList, not the row order in the panel;
                    // skipped entries leave gaps in row order but the index still points at the
                    // right model.
                    int position = Integer.parseInt(String.valueOf(v.getTag(R.id.position)));
                    eventDownloader.downloadEvent(eventId, exhibitRoleId, subItemList.get(position), NGO_Activity_Home.this);
                }
            }
        });
    }

    /**
     * The last tapped panel row; openSubItem needs it to be non-null.
     */
    View clickedView;

    /**
     * Reads the intent and the user, restores the cached event home, starts the init request, and,
     * if a cache exists, renders it in the same call so the page is visible before any reply.
     * Later onResume calls repeat all of this.
     */
    private void loadData() {
        eventId = getIntent().getStringExtra("eventid");
        logoUrl = getIntent().getStringExtra("logo");
        downloadPosition = getIntent().getIntExtra("downloadposition", -1);
        userModel = SharePreferenceUtil.getInstance(this).getUser(this);
        // The models are created only once and then reused, so a reload overlays new values on the
        // old ones instead of starting empty.
        if (briefModel == null) {
            briefModel = new Event_Brief_Model();

        }
        //use local model cached event data
        if (exhibitModel == null) {
            exhibitModel = new Exhibit_Home_Mode();

        }
        exhibitModel.seteventid(eventId);
        //load cached event home
        if (DataBaseHelper.hasExhibitHome(this, eventId)) {
            // This replaces the instance whose event id was set just above with the stored object,
            // along with its saved versions.
            exhibitModel = DataBaseHelper.queryExhibitHome(this, eventId);
            //get cached versions
            versionId = exhibitModel.getversionid();
            noticeVersion = exhibitModel.getnoticeVersion();
            priceVersion = exhibitModel.getpriceVersion();
            picturesVersion = exhibitModel.getpicturesVersion();
        }
        //request for event latest status
        requestType = REQ_INIT;
        // The spinner stays on through both chained requests and is turned off by the brief reply
        // or by an error sentinel.
        refreshLayout.setRefreshing(true);
        httpRequest = new HttpRequestList_Event(this, this, null);
        // The cached versionId (or "-1") is sent with the request; HttpResult_Event treats a reply
        // without "exhibitId" as leaving the cached common json unchanged.
        httpRequest.loadEventHome(eventId, versionId);
        if (DataBaseHelper.hasExhibitHome(this, eventId)) {
            try {
                JSONObject time = new JSONObject(exhibitModel.getcommonjson());
                parseCommonJson(time);
                fillBriefViews();
                // The task's methods are called directly on this thread rather than through
                // execute(), so the cached details are parsed and shown before loadData returns.
                InitDataTask initTask = new InitDataTask();
                initTask.finishParse(initTask.parseInBackground());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Moves the content below the banner plus the floating header, then reapplies the scroll
     * effects. It needs measured views, which is why fillBriefViews calls it after a delay. For
     * example, a header of 200 px on a 1080-wide screen gives a top margin of 200 + 720 = 920.
     */
    final void adjustHeaderLayout() {
        headerHeight = headerFrame.getHeight();
        toolbarHeight = toolbar.getHeight();
        bannerHeight = (int) (Global.screenWidth * 2 / 3);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
        // Layout params are set again only when the margin changes, so repeated calls do not
        // request a new layout needlessly.
        if (lp.topMargin != headerHeight + bannerHeight) {
            lp.topMargin = headerHeight + bannerHeight;
            contentFrame.setLayoutParams(lp);
        }
        // Simulates a scroll so the toolbar colour, header position and overlay match the current
        // scroll position right after the layout change.
        onScrollChanged(0, 0); // trigger scroll handling
    }

    /**
     * Writes the common fields of briefModel into the header and summary views, then reveals the
     * content.
     */
    private void fillBriefViews() {
        if (briefModel != null) {
            ImageManager2.getInstance(this).displayImage(bannerImage,
                    briefModel.getbigImageURL(),
                    R.color.img_bg);
            // The colour is stored for onScrollChanged, which applies it to the toolbar and
            // overlay once the banner scrolls away.
            toolbarColor = getResources().getColor(R.color.ngo_title_bg);
            // title
            titleText.setText(briefModel.getexhibitName());
            // date and location
            dateText.setText(DataFormatHelper
                    .formatDate(briefModel.getbegintime())
                    + "-"
                    + DataFormatHelper.formatSlashMonthDay(briefModel
                    .getendtime()));
            dateText2
                    .setText(DataFormatHelper.formatTime(briefModel.getbegintime())
                            + "-"
                            + DataFormatHelper
                            .formatTime(briefModel.getendtime()));
            // An empty content image hides the view. Nothing here makes it visible again, so a
            // later non-empty image is loaded into a hidden view.
            if (briefModel.getcontentImage().equals("")) {
                contentImage.setVisibility(View.GONE);
            } else {
                ImageManager2.getInstance(this).displayImage(contentImage,
                        briefModel.getcontentImage(),
                        R.color.img_bg);
            }
            contentText.setText(ReduceHtml2Text.toPlainText(briefModel.getcontent()));
            locationText.setText(briefModel.getlocation());
            // An empty exhibition centre hides the centre row, which also removes its click
            // target.
            if (briefModel.getexhibitCenter().equals("")) {
                centerLayout.setVisibility(View.GONE);
            } else {
                centerNameText.setText(briefModel.getexhibitCenter());
            }
            // organization
            ImageManager2.getInstance(this).displayImage(organizationLogo,
                    briefModel.getorganizationLogo(),
                    R.color.img_bg);
            organizationNameText.setText(briefModel.getorganizationFullName());
            organizationCountText.setText(briefModel.getcountexhibitbyorgan()
                    + "个活动");
            // The 300 ms delay lets the new text lay out so that headerFrame and toolbar report
            // real heights; measured immediately they could still be 0.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustHeaderLayout();
                }
            }, 300);
            contentLoadedView.setVisibility(View.VISIBLE);

        }
    }

    //内容页面
    final void showDetailContent() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.mva);
        discussLayout.startAnimation(animation);
        infoLayout.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            //动画结束时产生动画
            public void onAnimationEnd(Animation animation) {
                // A price of "-1" or "" hides every ticket and price view. "0" is shown as the
                // free label, and any other value gets the currency suffix, so "30" becomes "30元".
                if (briefModel.getprice().equals("-1")
                        || briefModel.getprice().equals("")) {
                    ticketButton.setVisibility(View.GONE);
                    priceText.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.GONE);
                    priceSummaryText.setVisibility(View.GONE);
                } else {
                    ticketButton.setVisibility(View.VISIBLE);
                    priceText.setText(briefModel.getprice().equals("0")? "免费":briefModel.getprice() + "元");
                    Animation priceAnimation = AnimationUtils.loadAnimation(
                            NGO_Activity_Home.this, R.anim.mva);
                    priceLayout.startAnimation(priceAnimation);
                    priceLayout.setVisibility(View.VISIBLE);
                    priceSummaryText.setVisibility(View.VISIBLE);
                    priceSummaryText.setText(briefModel.getprice().equals("0")? "免费":briefModel.getprice() + "元");
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        // Only the exact string "1" counts as followed; any other value, including "", shows the
        // follow button.
        if (briefModel.getisFollowed().equals("1")) {
            isFollowed = true;
        } else {
            isFollowed = false;
        }
        updateFollowState();
        //fill all
        fillPictures();
        pictureCountText.setText(briefModel.getpictureCount());
        fillJoinedFriends();
        // Called again because the newly shown detail views can change the header height used for
        // the content margin.
        adjustHeaderLayout();
    }

    /**
     * Rebuilds the picture strip from scratch on every call, so repeated reloads do not stack
     * duplicates. Each thumbnail is a 62 dp square with an 8 dp right gap, tagged with its index.
     */
    private void fillPictures() {
        pictureLayout.removeAllViews();
        for (int i = 0; i < briefModel.getpictures().size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setTag(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    DevicesUtil.dpToPx(this, 62.0),
                    DevicesUtil.dpToPx(this, 62.0));
            lp.setMargins(0, 0, DevicesUtil.dpToPx(this, 8.0), 0);
            iv.setLayoutParams(lp);
            ImageManager2.getInstance(this).displayImage(iv,
                    briefModel.getpictures().get(i),
                    -1);
            pictureLayout.addView(iv);
        }
    }

    /**
     * Shows at most five avatars, preceded by a count bubble when more than five friends joined.
     * For example, numJoinFriend 8 gives a bubble "8" plus five avatars, and 3 gives three avatars
     * with no bubble.
     */
    private void fillJoinedFriends() {
        friendAvatarLayout.removeAllViews();
        if (briefModel.getjoinedFriends() == null
                || briefModel.getjoinedFriends().size() == 0) {
            friendsEntryLayout.setVisibility(View.GONE);
        } else {
            friendsEntryLayout.setVisibility(View.VISIBLE);

            // The bubble uses the reported count, while the avatars below use the list length, so
            // the two can differ.
            if (briefModel.getnumJoinFriend() > 5) {
                View numberView = LayoutInflater.from(this).inflate(
                        R.layout.circle_text_joined, null);
                TextView numberText = (TextView) numberView
                        .findViewById(R.id.avatar_text);
                numberText.setText(String.valueOf(briefModel.getnumJoinFriend()));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        DevicesUtil.dpToPx(this, 42.0),
                        DevicesUtil.dpToPx(this, 42.0));
                lp.setMargins(0, 0, DevicesUtil.dpToPx(this, 3.0), 0);
                lp.gravity = Gravity.CENTER;
                numberView.setBackgroundResource(R.drawable.circle_text_bg_gray);
                numberView.setLayoutParams(lp);
                friendAvatarLayout.addView(numberView);
            }

            for (int i = 0; i < briefModel.getjoinedFriends().size() && i < 5; i++) {
                CircularImage iv = new CircularImage(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setBorderColor(getResources().getColor(R.color.block_bg));
                iv.setBorderWidth(DevicesUtil.dpToPx(this, 1.0));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        DevicesUtil.dpToPx(this, 42.0),
                        DevicesUtil.dpToPx(this, 42.0));
                lp.setMargins(0, 0, DevicesUtil.dpToPx(this, 5.0), 0);
                iv.setLayoutParams(lp);
                ImageManager2.getInstance(this).displayImage(iv,
                        briefModel.getjoinedFriends().get(i),
                        R.drawable.default_profile_pic);
                friendAvatarLayout.addView(iv);
            }
        }
    }

    /**
     * Keeps exactly one of the follow and unfollow controls visible, matching isFollowed. Failure
     * replies call it to undo the optimistic flip made in onClick.
     */
    private void updateFollowState() {
        if (isFollowed) {
            followLayout.setVisibility(View.GONE);
            unfollowLayout.setVisibility(View.VISIBLE);
        } else {
            followLayout.setVisibility(View.VISIBLE);
            unfollowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * build sub items
     */
    private void buildSubItems() {
        Animation openPanelAnimation = AnimationUtils.loadAnimation(this,
                R.anim.fdi);
        Animation openMaskAnimation = AnimationUtils.loadAnimation(this,
                R.anim.faa);
        subItemLayout.startAnimation(openPanelAnimation);
        closePanel.startAnimation(openMaskAnimation);
        toggleIcon.setBackgroundResource(R.drawable.icon_down);
        subItemLayout.setVisibility(View.VISIBLE);
        closePanel.setVisibility(View.VISIBLE);

        for (int i = 0; i < subItemList.size(); i++) {
            SubItem_Model model = subItemList.get(i);
            // "brief" is this page itself, so it gets no row.
            if (model.getsubItem().equals("brief")) {
                continue;
            }
            View itemView = getLayoutInflater().inflate(R.layout.common_event_item, null);
            View iconView = itemView.findViewById(R.id.common_event_icon);
            TextView labelView = (TextView) itemView
                    .findViewById(R.id.common_event_text);
            setItemClickListener(itemView);
            // The index into subItemList is stored before the type is chosen; setItemClickListener
            // uses it to pick the model to download.
            itemView.setTag(R.id.position, i);
            if (model.getsubItem().equals("schedual")) {
                itemView.setTag("schedual");
                iconView.setBackgroundResource(R.drawable.rcy);
                labelView.setText("日程");
            } else if (model.getsubItem().equals("guest")) {
                itemView.setTag("guest");
                iconView.setBackgroundResource(R.drawable.jb2);
                labelView.setText("嘉宾");
            } else if (model.getsubItem().equals("notice")) {
                itemView.setTag("notice");
                iconView.setBackgroundResource(R.drawable.xw2);
                labelView.setText("新闻");
            } else if (model.getsubItem().equals("map")) {
                continue;
            } else if (model.getsubItem().equals("ticket")) {
                itemView.setTag("ticket");
                iconView.setBackgroundResource(R.drawable.mg2);
                labelView.setText("门票");
            } else if (model.getsubItem().equals("phoneBook")) {
                itemView.setTag("phoneBook");
                iconView.setBackgroundResource(R.drawable.action_contact2);
                labelView.setText("联系");
            } else if (model.getsubItem().equals("media")) {
                itemView.setTag("media");
                iconView.setBackgroundResource(R.drawable.media2);
                labelView.setText("媒体");
            } else if (model.getsubItem().equals("imageWall")) {
                itemView.setTag("imageWall");
                iconView.setBackgroundResource(R.drawable.xx2);
                labelView.setText("图片墙");
            } else if (model.getsubItem().equals("dining")) {
                itemView.setTag("dining");
                iconView.setBackgroundResource(R.drawable.cy);
                labelView.setText("餐饮");
            } else if (model.getsubItem().equals("hotel")) {
                itemView.setTag("hotel");
                iconView.setBackgroundResource(R.drawable.zs2);
                labelView.setText("住宿");
            } else if (model.getsubItem().equals("logistics")) {
                itemView.setTag("logistics");
                iconView.setBackgroundResource(R.drawable.wl);
                labelView.setText("物流");
            } else if (model.getsubItem().equals("device")) {
                itemView.setTag("device");
                iconView.setBackgroundResource(R.drawable.device);
                labelView.setText("设备");
            } else if (model.getsubItem().equals("traffic")) {
                continue;
            } else if (model.getsubItem().equals("exhibitor")) {
                itemView.setTag("exhibitor");
                iconView.setBackgroundResource(R.drawable.xs);
                labelView.setText("参展商");
            } else if (model.getsubItem().equals("survey")) {
                itemView.setTag("survey");
                iconView.setBackgroundResource(R.drawable.survey);
                labelView.setText("调查");
            } else if (model.getsubItem().equals("brief") || model.getsubItem().equals("imageWall") || model.getStyle() == null || model.getStyle().equals("")) {
                continue;
            } else {
                // Custom rows carry their style, id and label in separate tags, and openSubItem
                // reads them back to choose and fill the target screen.
                itemView.setTag("custom");
                itemView.setTag(R.id.style, model.getStyle());
                itemView.setTag(R.id.customid, model.getsubItem());
                itemView.setTag(R.id.customname, model.getLabel());
                labelView.setText(model.getLabel());
            }
            subItemLayout.addView(itemView);
            // The divider test uses the list index, not the rows actually added, so when the last
            // entry is skipped the last visible row still gets a trailing divider.
            if (i != subItemList.size() - 1) {
                View dividerView = new View(this);
                dividerView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DevicesUtil.dpToPx(this, 1.0)));
                dividerView.setBackgroundColor(getResources().getColor(
                        R.color.divider));
                subItemLayout.addView(dividerView);
            }
        }

    }

    //sub items
    final void openSubItem() {
        // Closes the loading dialog shown by setItemClickListener before leaving the page.
        if(waitingDialog!=null){
            waitingDialog.dismiss();
        }
        if (clickedView.getTag().equals("custom")) {
            if (clickedView.getTag(R.id.style).equals("1")) {
                Intent home = new Intent(this, NGO_Package_CustomOne.class);
                home.putExtra("eventid", eventId);
                home.putExtra("subitem", String.valueOf(clickedView.getTag(R.id.customid)));
                home.putExtra("stytle", "1");
                home.putExtra("userAccount", sponsorAccount);
                home.putExtra("userName", sponsorName);
                home.putExtra("title", String.valueOf(clickedView.getTag(R.id.customname)));
                startActivity(home);
            } else if (clickedView.getTag(R.id.style).equals("2")) {

                Intent home = new Intent(this, NGO_Package_CustomOne.class);
                home.putExtra("eventid", eventId);
                home.putExtra("subitem", String.valueOf(clickedView.getTag(R.id.customid)));
                home.putExtra("stytle", "2");
                home.putExtra("userAccount", sponsorAccount);
                home.putExtra("userName", sponsorName);
                home.putExtra("title", String.valueOf(clickedView.getTag(R.id.customname)));
                startActivity(home);

            } else if (clickedView.getTag(R.id.style).equals("3")) {

                Intent home = new Intent(this, NGO_Package_CustomOne.class);
                home.putExtra("eventid", eventId);
                home.putExtra("subitem", String.valueOf(clickedView.getTag(R.id.customid)));
                home.putExtra("stytle", "3");
                home.putExtra("userAccount", sponsorAccount);
                home.putExtra("userName", sponsorName);
                home.putExtra("title", String.valueOf(clickedView.getTag(R.id.customname)));
                startActivity(home);

            } else if (clickedView.getTag(R.id.style).equals("4")) {
                Intent home = new Intent(this, NGO_Package_CustomOne.class);
                home.putExtra("eventid", eventId);
                home.putExtra("subitem", String.valueOf(clickedView.getTag(R.id.customid)));
                home.putExtra("stytle", "4");
                home.putExtra("userAccount", sponsorAccount);
                home.putExtra("userName", sponsorName);
                home.putExtra("title", String.valueOf(clickedView.getTag(R.id.customname)));
                startActivity(home);

            } else if (clickedView.getTag(R.id.style).equals("5")) {
                Intent home = new Intent(this, NGO_Package_CustomOne.class);
                home.putExtra("eventid", eventId);
                home.putExtra("subitem", String.valueOf(clickedView.getTag(R.id.customid)));
                home.putExtra("stytle", "5");
                home.putExtra("userAccount", sponsorAccount);
                home.putExtra("userName", sponsorName);
                home.putExtra("title", String.valueOf(clickedView.getTag(R.id.customname)));
                startActivity(home);

            } else if (clickedView.getTag(R.id.style).equals("6")) {

                Intent home = new Intent(this, NGO_Package_CustomOne.class);
                home.putExtra("eventid", eventId);
                home.putExtra("subitem", String.valueOf(clickedView.getTag(R.id.customid)));
                home.putExtra("stytle", "6");
                home.putExtra("userAccount", sponsorAccount);
                home.putExtra("userName", sponsorName);
                home.putExtra("title", String.valueOf(clickedView.getTag(R.id.customname)));
                startActivity(home);

            } else if (clickedView.getTag(R.id.style).equals("7")) {

                Intent home = new Intent(this, NGO_Package_CustomOne.class);
                home.putExtra("eventid", eventId);
                home.putExtra("subitem", String.valueOf(clickedView.getTag(R.id.customid)));
                home.putExtra("stytle", "7");
                home.putExtra("userAccount", sponsorAccount);
                home.putExtra("userName", sponsorName);
                home.putExtra("title", String.valueOf(clickedView.getTag(R.id.customname)));
                startActivity(home);

            } else if (clickedView.getTag(R.id.style).equals("8")) {
                Intent home = new Intent(this, NGO_Package_Form.class);
                home.putExtra("eventid", eventId);
                home.putExtra("subitem", String.valueOf(clickedView.getTag(R.id.customid)));

                home.putExtra("stytle", "8");

                home.putExtra("title", String.valueOf(clickedView.getTag(R.id.customname)));
                startActivity(home);

            } else if (clickedView.getTag(R.id.style).equals("9")) {
                // For style 9 the custom id goes into "webtitle" and the label into "subitem", the
                // reverse of the other styles, and the URL is a fixed literal.
                Intent home = new Intent(this, Common_Website_Browser.class);

                home.putExtra("webtitle", String.valueOf(clickedView.getTag(R.id.customid)));
                home.putExtra("eventid", eventId);
                home.putExtra("subitem", String.valueOf(clickedView.getTag(R.id.customname)));
                home.putExtra("url", "www.baidu.com");

                startActivity(home);

            }

        } else {
            // Fixed sub-items are routed by their plain tag. Most pass the sponsor account and
            // name along with the event id.
            if (clickedView.getTag().equals("schedual")) {
                try {
                    Intent home = new Intent(this, NGO_Package_Schedule.class);
                    home.putExtra("eventid", eventId);
                    home.putExtra("subitem", "schedual");
                    home.putExtra("userAccount", sponsorAccount);
                    home.putExtra("userName", sponsorName);
                    home.putExtra("eventname", briefModel.getexhibitName());
                    startActivity(home);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } else if (clickedView.getTag().equals("guest")) {
                Intent home = new Intent(this, NGO_Package_Guests.class);
                home.putExtra("eventid", eventId);
                home.putExtra("subitem", "guest");
                startActivity(home);
            } else if (clickedView.getTag().equals("notice")) {
                Intent home = new Intent(this, NGO_Package_News.class);
                home.putExtra("eventid", eventId);
                home.putExtra("subitem", "notice");
                home.putExtra("userAccount", sponsorAccount);
                home.putExtra("userName", sponsorName);
                startActivity(home);
            } else if (clickedView.getTag().equals("ticket")) {
                // Tickets need a logged-in user. Otherwise a dialog offers login, and its confirm
                // button is handled by dialog_DeleteClickListenerBtnOnClickListener.
                if (SharePreferenceUtil.getInstance(this).getBoolean("login_status", this)) {
                    Intent home = new Intent(this, NGO_Package_Ticket_Get1.class);
                    home.putExtra("eventid", eventId);
                    home.putExtra("subitem", "ticket");
                    startActivity(home);
                } else {
                    deleteDialog = new Dialog_Delete(this, R.style.dialog, "登录后方可申请门票", "前往登录", "取消");
                    deleteDialog.show();
                    deleteDialog.setClickListener(this);
                }
            } else if (clickedView.getTag().equals("phoneBook")) {
                Intent home = new Intent(this, NGO_Package_Contact.class);
                home.putExtra("eventid", eventId);
                home.putExtra("subitem", "phoneBook");
                home.putExtra("sponsor", briefModel.getsponsor());
                home.putExtra("sponsorName", briefModel.getsponsorName());
                home.putExtra("exhibitId", briefModel.getexhibitId());
                home.putExtra("exhibitName", briefModel.getexhibitName());
                home.putExtra("organizationNo", briefModel.getorganizationNo());
                startActivity(home);
            } else if (clickedView.getTag().equals("media")) {
                Intent home = new Intent(this, NGO_Package_Media.class);
                home.putExtra("eventid", eventId);
                home.putExtra("subitem", "media");
                home.putExtra("userAccount", sponsorAccount);
                home.putExtra("userName", sponsorName);
                startActivity(home);
            } else if (clickedView.getTag().equals("map")) {
                Intent home = new Intent(this, Common_Package_Map.class);
                home.putExtra("eventid", eventId);
                home.putExtra("subitem", "map");
                startActivity(home);
            } else if (clickedView.getTag().equals("exhibitor")) {
                Intent it = new Intent(this,
                        NGO_Package_Join_Company.class);
                it.putExtra("eventid", eventId);
                it.putExtra("subitem", "exhibitor");

                startActivity(it);
            } else if (clickedView.getTag().equals("dining")) {
                Intent it = new Intent(this,
                        NGO_Package_Dining.class);
                it.putExtra("eventid", eventId);
                it.putExtra("subitem", "dining");
                it.putExtra("userAccount", sponsorAccount);
                it.putExtra("userName", sponsorName);
                it.putExtra("title", "餐饮指导");
                startActivity(it);
            } else if (clickedView.getTag().equals("hotel")) {
                Intent it = new Intent(this,
                        NGO_Package_Hotel.class);
                it.putExtra("eventid", eventId);
                it.putExtra("subitem", "hotel");
                it.putExtra("userAccount", sponsorAccount);
                it.putExtra("userName", sponsorName);
                it.putExtra("title", "住宿指导");
                startActivity(it);
            } else if (clickedView.getTag().equals("logistics")) {
                Intent it = new Intent(this,
                        NGO_Package_Transit.class);
                it.putExtra("eventid", eventId);
                it.putExtra("subitem", "logistics");
                it.putExtra("userAccount", sponsorAccount);
                it.putExtra("userName", sponsorName);
                it.putExtra("title", "物流运输");
                startActivity(it);
            } else if (clickedView.getTag().equals("device")) {
                Intent it = new Intent(this,
                        NGO_Package_Devices.class);
                it.putExtra("eventid", eventId);
                it.putExtra("subitem", "device");
                it.putExtra("userAccount", sponsorAccount);
                it.putExtra("userName", sponsorName);
                it.putExtra("title", "设备出租");
                startActivity(it);
            } else if (clickedView.getTag().equals("traffic")) {
                Intent it = new Intent(this, NGO_Package_Transfer.class);
                it.putExtra("eventid", eventId);
                it.putExtra("subitem", "traffic");
                it.putExtra("userAccount", sponsorAccount);
                it.putExtra("userName", sponsorName);
                it.putExtra("title", "交通说明");
                startActivity(it);
            } else if (clickedView.getTag().equals("survey")) {
                Intent it = new Intent(this, SurveyActivity.class);
                it.putExtra("eventid", eventId);
                it.putExtra("subitem", "survey");
                it.putExtra("title", "活动调查");
                startActivity(it);
            } else if (clickedView.getTag().equals("custom")) {

            } else if (clickedView.getTag().equals("brief")) {

            } else if (clickedView.getTag().equals("imageWall")) {
                Intent it = new Intent(this, Common_Picture_Grid.class);
                it.putExtra("eventid", eventId);
                it.putExtra("subitem", "imageWall");
                it.putExtra("title", "图片墙");
                startActivity(it);
            }

        }
    }

    /**
     * The single handler for every request this screen sends. It checks the two error sentinels,
     * then parses the JSON and branches on requestType. Any parse exception is only printed, so on
     * that path the spinner and chaining stop silently.
     */
    @Override
    public void HttpResult_Event(String result, Map<String, String> headers) {
        // Any open loading dialog is closed first, whatever the request type or outcome.
        if(waitingDialog!=null){
            waitingDialog.dismiss();
        }
        JSONObject root;
        try {
            if (result.toString().equals(Global.HOST_CONNECT_ERROR)) {
                refreshLayout.setRefreshing(false);
                MyToast.showWarning(this,
                        getResources().getString(R.string.error_host_connect));
            } else if (result.toString().equals(Global.REQUEST_ERROR)) {
                refreshLayout.setRefreshing(false);
                MyToast.showWarning(this,
                        getResources().getString(R.string.error_request));
            } else {
                root = new JSONObject(result);
                //init
                if (requestType == REQ_INIT) {

                    //cache result json
                    if (!root.optString("exhibitId").equals("")) {
                        exhibitModel.setcommonjson(root.toString());
                    }
                    // getInt throws when "versionId" is absent, which aborts this branch before
                    // the brief request is chained.
                    exhibitModel.setversionid(String.valueOf(root
                            .getInt("versionId")));
                    // brief json
                    JSONObject time = new JSONObject(exhibitModel.getcommonjson());
                    parseCommonJson(time);
                    fillBriefViews();

                    //cache identity list
                    if (!root.optString("exhibitId").equals("")) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<Identity_Model>>() {
                        }.getType();
                        identityList = gson.fromJson(root.getJSONArray("roles").toString(), listType);
                        // Both branches end by inserting every role; the delete runs first only
                        // when roles already exist, so the stored roles always match this reply.
                        if (DataBaseHelper.hasRoles(this, eventId)) {
                            DataBaseHelper.deleteRoles(this, eventId);
                            for (int i = 0; i < identityList.size(); i++) {
                                DataBaseHelper.insertRole(this, identityList.get(i), eventId);
                            }
                        } else {
                            for (int i = 0; i < identityList.size(); i++) {
                                DataBaseHelper.insertRole(this, identityList.get(i), eventId);
                            }
                        }
                        identityCount = identityList.size();
                    }
                    requestType = REQ_BRIEF;
                    httpRequest = new HttpRequestList_Event(this, this, null);
                    // The second stage of loading: it sends the cached notice and price versions
                    // so the server can leave out unchanged sections.
                    httpRequest.loadEventImmediateInfo(eventId, "brief", "", "", noticeVersion, "-1", priceVersion);
                    adjustHeaderLayout();

                } else if (requestType == REQ_BRIEF) {
                    //event data
                    refreshLayout.setRefreshing(false);
                    JSONObject detailjson = root;
                    // Each versioned section present in the reply is moved into exhibitModel and
                    // removed from detailjson. Sections left out keep their cached values, and
                    // changejson keeps only the remaining detail fields for InitDataTask to use on
                    // the next start.
                    if (detailjson.has("priceVersion")) {
                        exhibitModel.setpriceVersion(detailjson
                                .getString("priceVersion"));
                        exhibitModel.setprice(detailjson.getString("price"));
                        detailjson.remove("price");
                        detailjson.remove("priceVersion");
                    }
                    // picture wall
                    if (detailjson.has("picturesVersion")) {
                        exhibitModel.setpicturesVersion(detailjson
                                .getString("picturesVersion"));
                        exhibitModel.setpictures(detailjson.getJSONArray("pictures")
                                .toString());
                        exhibitModel.setPictureCount(detailjson.getString("pictureCount"));
                        detailjson.remove("pictureCount");
                        detailjson.remove("picturesVersion");
                        detailjson.remove("pictures");
                    }
                    // notice
                    if (detailjson.has("noticeVersion")) {
                        exhibitModel.setnoticeVersion(detailjson
                                .getString("noticeVersion"));
                        exhibitModel.setnotices(detailjson.getJSONArray("notice")
                                .toString());
                        detailjson.remove("noticeVersion");
                        detailjson.remove("notice");
                    }
                    exhibitModel.setchangejson(detailjson.toString());
                    JSONArray pictures = null, notices = null;
                    // Empty cached text means no pictures or notices have been received yet, so
                    // null is passed instead of parsing "".
                    if (!exhibitModel.getpictures().equals("")) {
                        pictures = new JSONArray(exhibitModel.getpictures());
                    }
                    // notice
                    if (!exhibitModel.getnotices().equals("")) {
                        notices = new JSONArray(exhibitModel.getnotices());
                    }
                    parseDetailJson(detailjson, exhibitModel.getprice(),
                            pictures, notices, exhibitModel.getPictureCount());
                    showDetailContent();
                    // An update or insert keeps exactly one cache row per event.
                    if (DataBaseHelper.hasExhibitHome(this, eventId)) {
                        DataBaseHelper.updateExhibitHome(this, exhibitModel);
                    } else {
                        DataBaseHelper.insertExhibitHome(this, exhibitModel);
                    }

                } else if (requestType == REQ_ROLE) {
                    // On "NO", only statuses "1", "3" and "4" produce a warning; any other status
                    // gives no feedback.
                    if (root.getString("result").equals("NO")) {
                        if (root.getString("ExhibitStatus").equals("1")) {
                            MyToast.showWarning(this, "抱歉，活动包审核中，暂时不可查看");
                        }
                        if (root.getString("ExhibitStatus").equals("3")) {
                            MyToast.showWarning(this, "抱歉，活动包审核失败，不可查看");
                        }
                        if (root.getString("ExhibitStatus").equals("4")) {
                            MyToast.showWarning(this, "抱歉，活动包已删除，不可查看");
                        }
                    } else {
                        Event_SubItem_Model itemModel;

                        JSONArray array = root.getJSONArray("subItems");
                        JSONObject item;
                        SubItem_Model model;
                        itemModel = new Event_SubItem_Model();
                        for (int i = 0; i < array.length(); i++) {
                            item = array.getJSONObject(i);
                            model = new SubItem_Model();
                            // Standard sub-items are added first and custom ones after, which sets
                            // the panel order. Custom entries use their customId as the sub-item
                            // name so buildSubItems treats them as unknown names.
                            model.setsubItem(item.getString("subItem"));
                            model.setversionId(item.getString("versionId"));
                            subItemList.add(model);
                            Public_Method.addSubItem(itemModel, model);
                        }

                        array = root.getJSONArray("custom");//自定义的内容
                        for (int i = 0; i < array.length(); i++) {
                            item = array.getJSONObject(i);
                            model = new SubItem_Model();
                            model.setsubItem(item.getString("customId"));
                            model.setStyle(item.getString("style"));
                            model.setCustomId(item.getString("customId"));
                            model.setVersion(item.getString("version"));
                            model.setLabel(item.getString("label"));
                            subItemList.add(model);
                            Public_Method.addSubItem(itemModel, model);
                        }

                        itemModel.setItemsList(subItemList);
                        buildSubItems();
                    }
                } else if (requestType == REQ_RATE) {
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                    }
                    // The loading dialog from onRatingConfirmed was already closed at the top. The
                    // not-logged-in failure gets its own message.
                    if (root.getString("result").equals("OK")) {
                        MyToast.showInfo(this, "评星成功");
                    } else {
                        if (root.getString("failMessage").equals("not_login_yet")) {
                            MyToast.showWarning(this, "评星失败，请先登录");
                        } else {
                            MyToast.showWarning(this, "评星失败");
                        }
                    }
                } else if (requestType == REQ_FOLLOW) {
                    // Success confirms the optimistic flip from onClick and re-requests the brief
                    // data with empty versions, so counts and friends refresh.
                    if (root.getString("result").equals("OK")) {
                        isFollowed = true;
                        MyToast.showInfo(this, "我想去");
                        updateFollowState();
                        requestType = REQ_BRIEF;
                        httpRequest = new HttpRequestList_Event(this, this, null);
                        httpRequest.loadEventImmediateInfo(eventId, "brief", "", "", "", "", "");
                    } else {
                        // isFollowed is still false on failure, so this restores the follow button
                        // that onClick had hidden.
                        updateFollowState();
                        if (root.has("ERROR_TYPE")) {
                            // A typed error shows the server's failMessage in a dialog whose OK
                            // opens the user's own name card through onOkClicked.
                            normalDialog = new Dialog_Normal(this, R.style.dialog, "提示", root.getString("failMessage"));
                            normalDialog.setClickListener(this);
                            normalDialog.show();
                        } else
                            MyToast.showWarning(this, "系统繁忙");
                    }
                } else if (requestType == REQ_UNFOLLOW) {
                    if (root.getString("result").equals("OK")) {
                        isFollowed = false;
                        MyToast.showInfo(this, "不想去了");
                        updateFollowState();
                        requestType = REQ_BRIEF;
                        httpRequest = new HttpRequestList_Event(this, this,
                                null);
                        httpRequest.loadEventImmediateInfo(eventId, "brief",
                                "", "", "", "", "");

                    } else {
                        updateFollowState();
                        MyToast.showWarning(this, "系统繁忙");
                    }
                } else if (requestType == REQ_EXCHANGE) {
                    if (root.getString("result").equals("OK")) {
                        MyToast.showInfo(this, "交换成功");
                    } else {
                        MyToast.showWarning(this, root.getString("errorMessage"));
                    }
                } else if (requestType == REQ_SEND) {
                    // After a successful comment, the brief data is reloaded so the new comment
                    // appears.
                    if (root.getString("result").equals("OK")) {
                        MyToast.showInfo(this, "发送成功");
                        requestType = REQ_BRIEF;
                        httpRequest = new HttpRequestList_Event(this, this, null);
                        httpRequest.loadEventImmediateInfo(eventId, "brief", "", "", "", "", "");
                    } else {
                        MyToast.showWarning(this, "系统繁忙,请重试");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The OK handler for the follow-failure dialog; it opens the name card of the stored user, not
     * of the event.
     */
    @Override
    public void onOkClicked() {
        normalDialog.dismiss();
        Intent it = new Intent(this, Common_NameCard.class);
        it.putExtra("friendid", SharePreferenceUtil.getInstance(this).getUser(this).getuserid());
        startActivity(it);
    }

    /**
     * Recomputes every scroll effect from the current scrollY and ignores the deltas, so
     * adjustHeaderLayout can call it with zeros.
     */
    @Override
    public void onScrollChanged(int deltaX, int deltaY) {
        int scrollY = scrollView.getScrollY();
        // The header never sits above bannerHeight - toolbarHeight and follows the scroll beyond
        // that. With a 720 px banner and a 168 px toolbar it stays at 552 until scrollY passes
        // 552, then moves with the scroll.
        float newTop = Math.max(bannerHeight - toolbarHeight, scrollY);
        headerFrame.setTranslationY(newTop);

        float gapFraction, elevation;
        gapFraction = Utils.fraction(scrollY, 0, bannerHeight
                - toolbarHeight);
        // While Utils.fraction over that same range is below 1, the toolbar is transparent, the
        // tag strip is hidden and the card has no shadow; at 1 or more the solid colour, the tag
        // strip and the full shadow appear.
        if (gapFraction < 1) {
            elevation = 0;
            findViewById(R.id.common_tag_layout01).setVisibility(View.GONE);
            toolbar.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
        } else {
            elevation = 1;
            findViewById(R.id.common_tag_layout01).setVisibility(View.VISIBLE);
            toolbar.setBackgroundColor(toolbarColor);
        }
        // Offscreen parallax scrolling.
        bannerFrame.setTranslationY(scrollY * 0.5f);
        ViewCompat.setElevation(
                findViewById(R.id.exhibit_brief_content_layout), elevation
                        * elevationPx);
        float overlayAlpha;
        // Before the banner height is measured the overlay is fully opaque; afterwards its alpha
        // is the scroll fraction clamped to the range 0 to 1.
        if (bannerHeight == 0)
            overlayAlpha = 1;
        else
            overlayAlpha = Math.min(
                    Math.max(
                            Utils.fraction(scrollY, 0, bannerHeight
                                    - toolbarHeight), 0), 1);
        overlayView.setBackgroundColor(Utils.withAlpha(toolbarColor,
                overlayAlpha));
    }

    /**
     * Posts the entered text as a comment on the event's brief page; the flag argument is not
     * used. The result is handled by the REQ_SEND branch.
     */
    @Override
    public void onTextConfirmed(String text, int flag) {

        requestType = REQ_SEND;
        httpRequest = new HttpRequestList_Event(this, this, null);
        httpRequest.postEventComment("", "", eventId, "brief", "0", text, briefModel.getexhibitName());
    }

    /**
     * Only the selected tags are sent as the grade; the free text is not used. The loading dialog
     * shown here is closed by HttpResult_Event.
     */
    @Override
    public void onRatingConfirmed(String tags, String text) {
        if (ratingDialog != null) {
            ratingDialog.dismiss();
        }
        waitingDialog = new Dialog_Waitting(this, R.style.dialog, "评分中...");
        waitingDialog.show();
        requestType = REQ_RATE;
        httpRequest = new HttpRequestList_Event(this, this, null);
        httpRequest.gradeEvent(eventId, "brief", "0", tags);

    }

    /**
     * Shared by every login-prompt dialog: confirm opens login, and any other button only closes
     * the dialog.
     */
    @Override
    public void dialog_DeleteClickListenerBtnOnClickListener(int ID) {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        switch (ID) {
            case R.id.dialog_confirm:
                startActivity(new Intent(this, NGO_Login.class));
                break;
        }
    }

    private static int ticketSeq = 0;

    /**
     * Unlocks the second or third role when the typed text equals that role's invite number, then
     * requests its packet. On success exhibitRoleId switches to that role for all later downloads
     * and cache lookups.
     */
    @Override
    public void dialog_Login_ForgetClickListenerBtnOnClickListener(int ID, String input) {
        passwordDialog.dismiss();
        switch (ID) {
            case R.id.dialog_confirm:
                switch (roleIndex) {
                    case 1:
                        if (input.equals(identityList.get(1).getInviteNo())) {
                            requestType = REQ_ROLE;
                            waitingDialog = new Dialog_Waitting(this, R.style.dialog, "加载中...");
                            waitingDialog.show();
                            exhibitRoleId = identityList.get(1).getExhibitRoleId();
                            httpRequest = new HttpRequestList_Event(this, this, null);
                            httpRequest.downloadEventPacket(userModel.getuserid(), exhibitRoleId, eventId);
                        } else {
                            MyToast.showInfo(this, "密码不正确");
                        }
                        break;
                    case 2:
                        if (input.equals(identityList.get(2).getInviteNo())) {
                            requestType = REQ_ROLE;
                            waitingDialog = new Dialog_Waitting(this, R.style.dialog, "加载中...");
                            waitingDialog.show();
                            exhibitRoleId = identityList.get(2).getExhibitRoleId();
                            httpRequest = new HttpRequestList_Event(this, this, null);
                            httpRequest.downloadEventPacket(userModel.getuserid(), exhibitRoleId, eventId);
                        } else {
                            MyToast.showInfo(this, "密码不正确");
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Both the role chooser and the photo dialog call this method, and the source is told apart by
     * whether roleChooseDialog has been created. Once the chooser has been shown, the field stays
     * non-null, so later photo dialog clicks also take the first branch.
     */
    @Override
    public void dialog_photoBtnOnClickListener(int ID) {
        if (roleChooseDialog != null) {//切换身份
            roleChooseDialog.dismiss();
            switch (ID) {
                case 1:
                    // Choice 1 is the first role and needs no password; the packet is requested
                    // with a null role id, and exhibitRoleId is left unchanged.
                    requestType = REQ_ROLE;
                    httpRequest = new HttpRequestList_Event(this, this, null);
                    httpRequest.downloadEventPacket(userModel.getuserid(), null, eventId);
                    waitingDialog = new Dialog_Waitting(this, R.style.dialog, "加载中...");
                    waitingDialog.show();
                    break;
                case 2:
                    roleIndex = 1;
                    passwordDialog = new Dialog_Password(this, R.style.dialog, "密码", "", "确定", "取消");
                    passwordDialog.show();
                    passwordDialog.setClickListener(this);
                    break;
                case 3:
                    roleIndex = 2;
                    passwordDialog = new Dialog_Password(this, R.style.dialog, "密码", "", "确定", "取消");
                    passwordDialog.show();
                    passwordDialog.setClickListener(this);
                    break;
                default:
                    roleChooseDialog.dismiss();
            }
        } else {
            photoDialog.dismiss();
            // The photo branch passes the tapped button id through as "select" for the sharing
            // screen.
            Intent it = new Intent(this, Common_Picture_Share.class);
            it.putExtra("exhibitId", eventId);
            it.putExtra("photoNodeID", "0");
            it.putExtra("select", ID);
            startActivity(it);
        }
    }

    /**
     * Routes taps on the bound views. Most cases open a child screen with values from briefModel,
     * and the login-gated cases either continue or send the user to login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.organization_logo:
                Intent i = new Intent(this, NGO_Subject_Organization.class);
                i.putExtra("organizationNo", briefModel.getorganizationNo());
                i.putExtra("centerName", briefModel.getorganizationFullName());
                startActivity(i);
                break;
            case R.id.wozhunle:
                // The controls flip before the request is sent; the REQ_UNFOLLOW reply either
                // confirms the change or restores the previous state.
                followLayout.setVisibility(View.VISIBLE);
                unfollowLayout.setVisibility(View.GONE);
                requestType = REQ_UNFOLLOW;
                httpRequest = new HttpRequestList_Event(this, this, null);
                httpRequest.deleteMyExhibit(eventId);
                break;
            case R.id.common_redian_layout:
                // Photo sharing needs login, and the dialog's buttons come back through
                // dialog_photoBtnOnClickListener.
                if (SharePreferenceUtil.getInstance(this).getBoolean("login_status", this)) {
                    photoDialog = new Dialog_photo(this, R.style.dialog, "分享照片", "拍照", "从照片库中选择");
                    photoDialog.show();
                    photoDialog.setPhotoClickListener(this);
                } else {
                    deleteDialog = new Dialog_Delete(this, R.style.dialog, "登录后方可分享图片", "前往登录", "取消");
                    deleteDialog.show();
                    deleteDialog.setClickListener(this);
                }
                break;
            case R.id.common_tucao_dht:
                Intent it = new Intent(this, NGO_TuCao.class);
                it.putExtra("eventid", eventId);
                startActivity(it);
                break;
            case R.id.common_renqi_layout:
                Intent icc = new Intent(this, Event_People.class);
                icc.putExtra("eventid", eventId);
                icc.putExtra("exhibitName", briefModel.getexhibitName());
                icc.putExtra("exhibitTime", DataFormatHelper.formatDate(briefModel.getbegintime()));
                icc.putExtra("isGuanzhu", isFollowed);
                startActivity(icc);

                break;
            case R.id.rating_layout:
                ratingDialog= new Dialog_Rating(this, R.style.dialog, "评价这个活动", "");
                ratingDialog.show();
                ratingDialog.setClickListener(this);
                break;
            case R.id.auto_redirect:
                Intent ss = new Intent(this, Common_Activity_Info_Detail.class);
                ss.putExtra("t_title", briefModel.getexhibitName());
                ss.putExtra("t_content", briefModel.getcontent());
                startActivity(ss);
                break;
            case R.id.common_center_layout02:
                Intent cmp = new Intent(this, Common_Package_Map_Two.class);
                cmp.putExtra("lat", briefModel.getcenterLat());
                cmp.putExtra("lng", briefModel.getcenterlng());
                cmp.putExtra("name", briefModel.getlocation());
                startActivity(cmp);
                break;
            case R.id.common_center_layout:
                Intent im = new Intent(this, NGO_Subject_Center.class);
                im.putExtra("lat", briefModel.getcenterLat());
                im.putExtra("lng", briefModel.getcenterlng());
                im.putExtra("centerId", briefModel.getexhibitionCenterId());
                im.putExtra("centerName", briefModel.getexhibitCenter());
                startActivity(im);
                break;
            case R.id.common_zhankai:
                Intent more = new Intent(this, NGO_Package_More.class);
                more.putExtra("eventid", eventId);
                more.putExtra("exhibitName", briefModel.getexhibitName());
                more.putExtra("organizationNo", briefModel.getorganizationNo());
                more.putExtra("sponsor", briefModel.getsponsor());
                more.putExtra("sponsorName", briefModel.getsponsorName());
                startActivity(more);
                break;
            case R.id.all_count_layout:
                Intent xx = new Intent(this, Common_Picture_Grid.class);
                xx.putExtra("eventid", eventId);
                xx.putExtra("exhibitName", briefModel.getexhibitName());
                xx.putExtra("subitem", "imageWall");
                xx.putExtra("title", "图片墙");
                startActivity(xx);
                break;
            case R.id.picture_layout:
                Intent yy = new Intent(this, Common_Picture_Grid.class);
                yy.putExtra("eventid", eventId);
                yy.putExtra("exhibitName", briefModel.getexhibitName());
                yy.putExtra("subitem", "imageWall");
                yy.putExtra("title", "图片墙");
                startActivity(yy);
                break;
            case R.id.discuss_desc:
                Intent subject = new Intent(this, NGO_TuCao_Subject.class);
                subject.putExtra("subMessageID", "0");
                subject.putExtra("title", briefModel.getexhibitName());
                subject.putExtra("eventid", briefModel.getexhibitId());
                startActivity(subject);
                break;
            case R.id.guanzhu:
                if (SharePreferenceUtil.getInstance(this).getBoolean("login_status", this)) {
                    httpRequest = new HttpRequestList_Event(this, this, null);
                    // The follow state is flipped in the UI before the reply arrives, as with
                    // unfollow, and the REQ_FOLLOW branch confirms or reverts it.
                    followLayout.setVisibility(View.GONE);
                    unfollowLayout.setVisibility(View.VISIBLE);
                    requestType = REQ_FOLLOW;
                    httpRequest.loadEventGrade("android", eventId, "interest");
                } else {
                    Intent it2 = new Intent(this, NGO_Login.class);
                    startActivityForResult(it2, 1);
                }
                break;
            case R.id.discuss_btn:
                if (SharePreferenceUtil.getInstance(this).getBoolean("login_status", this)) {
                    editTextDialog = new Dialog_EditText(this, R.style.dialog_fullscreen, "发表宣言", 1);
                    editTextDialog.show();
                    editTextDialog.setClickListener(this);
                } else {
                    Intent it2 = new Intent(this, NGO_Login.class);
                    startActivityForResult(it2, 1);
                }
                break;
            case R.id.discuss_layout:
                Intent it3 = new Intent(this, NGO_TuCao_Subject.class);
                it3.putExtra("subMessageID", "0");
                it3.putExtra("title", briefModel.getexhibitName());
                it3.putExtra("eventid", briefModel.getexhibitId());
                startActivity(it3);
                break;
            case R.id.sponsor_message_btn:
                if (briefModel != null) {
                    Intent it4 = new Intent(this, Common_Sponsor_Message.class);
                    it4.putExtra("title", briefModel.getsponsorName());
                    it4.putExtra("friend", briefModel.getsponsor());
                    it4.putExtra("exhibitId", briefModel.getexhibitId());
                    it4.putExtra("organizationNo", briefModel.getorganizationNo());
                    startActivity(it4);
                }
                break;
            // Both ticket entry points download the ticket sub-item with version "-1" under the
            // current role. onEvent_Loaded then opens the ticket screen through the ACTION_TICKET
            // path.
            case R.id.step_to_ticket:
                if (SharePreferenceUtil.getInstance(this).getBoolean("login_status", this)) {
                    waitingDialog = new Dialog_Waitting(this, R.style.dialog, "加载中...");
                    waitingDialog.show();
                    SubItem_Model model = new SubItem_Model();
                    model.setsubItem("ticket");
                    model.setversionId("-1");
                    pendingAction = ACTION_TICKET;
                    eventDownloader = new Event_Downloader(this);
                    eventDownloader.downloadEvent(eventId, exhibitRoleId, model, this);
                } else {
                    deleteDialog = new Dialog_Delete(this, R.style.dialog, "登录后方可申请门票", "前往登录", "取消");
                    deleteDialog.show();
                    deleteDialog.setClickListener(this);
                }
                break;
            case R.id.click_to_ticket:
                if (SharePreferenceUtil.getInstance(this).getBoolean("login_status", this)) {
                    waitingDialog = new Dialog_Waitting(this, R.style.dialog, "加载中...");
                    waitingDialog.show();
                    SubItem_Model model = new SubItem_Model();
                    model.setsubItem("ticket");
                    model.setversionId("-1");
                    pendingAction = ACTION_TICKET;
                    eventDownloader = new Event_Downloader(this);
                    eventDownloader.downloadEvent(eventId, exhibitRoleId, model, this);
                } else {
                    deleteDialog = new Dialog_Delete(this, R.style.dialog, "登录后方可申请门票", "前往登录", "取消");
                    deleteDialog.show();
                    deleteDialog.setClickListener(this);
                }
                break;
            // Toggles the sub-item panel. Opening reuses rows that were already built; with no
            // rows it first chooses a role, or with a role count other than 2 or 3 requests the
            // packet directly, and the panel is built when the REQ_ROLE reply arrives.
            case R.id.common_check_dht:
                if (subItemLayout.getVisibility() == View.GONE) {
                    if (subItemLayout.getChildCount() > 0) {
                        Animation openPanelAnimation = AnimationUtils.loadAnimation(
                                this, R.anim.fdi);
                        Animation openMaskAnimation = AnimationUtils.loadAnimation(
                                this, R.anim.faa);
                        subItemLayout.startAnimation(openPanelAnimation);
                        closePanel.startAnimation(openMaskAnimation);
                        subItemLayout.setVisibility(View.VISIBLE);
                        closePanel.setVisibility(View.VISIBLE);
                        toggleIcon.setBackgroundResource(R.drawable.icon_down);
                    } else {
                        // The third label is left empty for two roles; the chooser reports choices
                        // 1 to 3 back to dialog_photoBtnOnClickListener.
                        if (identityCount == 2) {
                            roleChooseDialog = new Dialog_chang_down_id(this,
                                    R.style.dialog, "选择身份", identityList.get(0).getExhibitRoleDesc(), identityList.get(1).getExhibitRoleDesc(), "");
                            roleChooseDialog.show();
                            roleChooseDialog.setPhotoClickListener(this);
                        } else if (identityCount == 3) {
                            roleChooseDialog = new Dialog_chang_down_id(this,
                                    R.style.dialog, "选择身份", identityList.get(0).getExhibitRoleDesc(), identityList.get(1).getExhibitRoleDesc(), identityList.get(2).getExhibitRoleDesc());
                            roleChooseDialog.show();
                            roleChooseDialog.setPhotoClickListener(this);
                        } else {
                            waitingDialog = new Dialog_Waitting(this, R.style.dialog, "加载中...");
                            waitingDialog.show();
                            requestType = REQ_ROLE;
                            httpRequest = new HttpRequestList_Event(this, this, null);
                            httpRequest.downloadEventPacket(userModel.getuserid(), null, eventId);
                        }
                    }
                } else {
                    Animation closePanelAnimation = AnimationUtils.loadAnimation(
                            this, R.anim.fdz);
                    Animation closeMaskAnimation = AnimationUtils.loadAnimation(
                            this, R.anim.fad);
                    subItemLayout.startAnimation(closePanelAnimation);
                    closePanel.startAnimation(closeMaskAnimation);
                    toggleIcon.setBackgroundResource(R.drawable.icon_up);
                    // Hiding waits for the end of the animation, so the slide-out stays visible
                    // and the mask keeps catching taps until it finishes.
                    closePanelAnimation
                            .setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(
                                        Animation closePanelAnimation) {
                                    //动画结束时调用
                                    subItemLayout.setVisibility(View.GONE);
                                    closePanel.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(
                                        Animation closePanelAnimation) {
                                }

                                @Override
                                public void onAnimationStart(
                                        Animation closePanelAnimation) {
                                }
                            });
                }
                break;
            // Tapping the mask closes the panel the same way the toggle button does.
            case R.id.close_panel:
                Animation closePanelAnimation = AnimationUtils.loadAnimation(
                        this, R.anim.fdz);
                Animation closeMaskAnimation = AnimationUtils.loadAnimation(
                        this, R.anim.fad);
                subItemLayout.startAnimation(closePanelAnimation);
                closePanel.startAnimation(closeMaskAnimation);
                toggleIcon.setBackgroundResource(R.drawable.icon_up);
                closePanelAnimation
                        .setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(
                                    Animation closePanelAnimation) {
                                //动画结束时调用
                                subItemLayout.setVisibility(View.GONE);
                                closePanel.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(
                                    Animation closePanelAnimation) {
                            }

                            @Override
                            public void onAnimationStart(
                                    Animation closePanelAnimation) {
                            }
                        });
                break;
        }

    }

    /**
     * The order matters: the toolbar must exist before initViews, because onScrollChanged uses it,
     * and initViews must run before loadData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_home);

        toolbar = getActionBarToolbar();
        // Every exit path (navigation icon, back key, home item) returns RESULT_OK with the
        // current follow state so the caller can update its list.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isGuanzhu", isFollowed);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Posting defers the title and icon changes until after the current setup work.
        handler.post(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle("");
                toolbar.setNavigationIcon(R.drawable.back);
            }
        });
        initViews();
        loadData();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.exhibit_brief_detail, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Caches a downloaded sub-item or ticket packet and then acts on pendingAction. The first
     * branch treats a true result flag or a null json as a failure: it shows the request error and
     * opens nothing.
     */
    @Override
    public void onEvent_Loaded(boolean result, String event, String subitem,
                               String customid, JSONObject json) {
        if (result || json == null) {
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }
            MyToast.showWarning(this, getResources().getString(R.string.error_request));
            return;
        }
        try {
            Exhibit_Model item;
            String version = "", value = "";
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }
            // The version comes from "versionId" when that key is non-empty, otherwise from
            // "version"; getString throws if both are missing, and the catch below returns without
            // opening anything.
            if (!json.optString("versionId").equals("")) {
                version = json.getString("versionId");
            } else {
                version = json.getString("version");
            }
            value = json.toString();
            // Single quotes are removed from the JSON text before it is stored, so "it's" is saved
            // as "its".
            value = value.replace("'", "");
            item = new Exhibit_Model();
            item.setexhibitId(eventId);
            // customid and subitem are stored in the style and label columns, together with the
            // role they were downloaded for.
            item.setStyle(customid);
            item.setsubItem(event);
            item.setvalue(value);
            item.setversionId(version);
            item.setLabel(subitem);
            item.setExhibitRoleId(exhibitRoleId);

            //download images
            DownloadImageUtil downloader = new DownloadImageUtil(this);
            downloader.loadImagesFromJson(event, value);


            DataBaseHelper.insertExhibit(this, item);
            // The event-use row records which role was last used for this event; it is updated or
            // inserted so one row per event remains.
            if (DataBaseHelper.hasEventUse(this, eventId)) {
                DataBaseHelper.updateEventUse(this, exhibitRoleId, eventId);
            } else {
                DataBaseHelper.insertEventUse(this, eventId, exhibitRoleId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Only successful caching reaches this point; ACTION_DOWNLOAD reopens clickedView, and
        // ACTION_TICKET opens the ticket screen directly.
        if(pendingAction==ACTION_DOWNLOAD){
            openSubItem();
        }else if(pendingAction==ACTION_TICKET){
            Intent home = new Intent(this, NGO_Package_Ticket_Get1.class);
            home.putExtra("eventid", eventId);
            home.putExtra("subitem", "ticket");
            startActivity(home);
        }

    }

    /**
     * The back key returns the follow state the same way the navigation icon does, and consumes
     * the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("isGuanzhu", isFollowed);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Handles the home item and the share item; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("isGuanzhu", isFollowed);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.item_share:
                // Sharing needs both loaded data and login. The shared link appends the user id to
                // the event URL, and the user's head image is used as the picture.
                if (briefModel != null) {
                    if (SharePreferenceUtil.getInstance(this).getBoolean("login_status", this)) {
                        UserModel user = SharePreferenceUtil.getInstance(this).getUser(this);
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setTitle("约么?「" + briefModel.getexhibitName() + "」");
                        String url = briefModel.geturl();
                        sp.setUrl(url + "/" + user.getuserid());
                        sp.setShareType(Platform.SHARE_WEBPAGE);
						sp.setText("山迢迢，水迢迢，赴一约，只为你，这是一款靠谱的约会app");
                        sp.setImagePath(Public_Method.getHeadImagePath(user.geticonPath()));
                        shareDialog = new Dialog_Share(this, R.style.dialog, sp);
                        shareDialog.show();
                    } else {
                        Intent it2 = new Intent(this, NGO_Login.class);
                        startActivityForResult(it2, 1);
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * Ends the analytics page started in onResume, so start and end calls stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("活动主页"); // 统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("活动主页"); // 统计页面
        MobclickAgent.onResume(this);
        // The first resume follows onCreate's own loadData; later resumes, such as returning from
        // a child screen, reload everything to pick up changes.
        if (firstResume) {
            firstResume = false;
        } else {
            loadData();
        }
    }

    /**
     * Parses the cached detail data and shows it. loadData calls parseInBackground and finishParse
     * directly on the calling thread; doInBackground and onPostExecute only forward to them if the
     * task is ever executed.
     */
    private class InitDataTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return parseInBackground(params);
        }

        /**
         * Rebuilds the parse inputs from the cached change json, pictures and notices. Any
         * failure, including an empty change json on the first visit, is swallowed and yields
         * "false".
         */
        protected String parseInBackground(Void... params) {
            JSONObject detailjson;
            String result = "false";
            //  brief json
            try {
                detailjson = new JSONObject(exhibitModel.getchangejson());
                JSONArray pictures = exhibitModel.getpictures().equals("") ? null : new JSONArray(exhibitModel.getpictures());
                JSONArray notices = exhibitModel.getnotices().equals("") ? null : new JSONArray(exhibitModel.getnotices());
                parseDetailJson(detailjson, exhibitModel.getprice(), pictures, notices, exhibitModel.getPictureCount());
                result = "true";

            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            finishParse(result);
        }

        /**
         * Shows the detail content only when parsing succeeded; on "false" the page waits for the
         * brief reply instead.
         */
        protected void finishParse(String result) {
            super.onPostExecute(result);
            if (result.equals("true")) {
                showDetailContent();
            }
        }
    }

}
