/*
 * Activity that shows the comment thread for one event sub-message, with a row of friend avatars
 * above a list that can be pulled down to refresh or pulled up to load more. On create it reads
 * the event and sub-message ids from the intent and sends a first request in MODE_INIT; that
 * response fills the avatar row, then chains a MODE_REFRESH request whose response fills the
 * comment list. All network callbacks are routed by the shared requestMode field, which each
 * action sets just before it sends its request, so each response is read according to whichever
 * mode was set last. Posting and deleting go through dialogs: a successful post triggers a
 * refresh, and a successful delete removes the row locally. Actions that need a login send the
 * user to the login screen and resume in onActivityResult, using the row index passed along.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More.HttpRequestList_Message_MoreListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Comment_Detail_Model;
import com.lorrodor.apps.yue.data_model.Friend_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.Comparable_Comment;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.view.common.Common_NameCard;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view_model.Comment_Detail_Adapter;
import com.lorrodor.apps.yue.view_model.Comment_Detail_Adapter.Comment_Detail_AdapterListener;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnLoadListener;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnRefreshListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete.Dialog_DeleteClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_EditText;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_EditText.Dialog_EditTextListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One object is the callback target for both request helpers, the list adapter, the swipe layout
 * and both dialogs, so all of them share the fields below.
 */
public class NGO_TuCao_Subject extends BaseActivity implements
        OnClickListener, HttpResult_EventListener,
        HttpRequestList_Message_MoreListener, Comment_Detail_AdapterListener,
        OnLoadListener, OnRefreshListener, Dialog_DeleteClickListener,
        Dialog_EditTextListener

{

    private Comment_Detail_Adapter commentAdapter;
    private ActionBar actionBar;
    private LinearLayout friendAvatarContainer;
    /**
     * The adapter is built on this same list instance, so the row positions it reports are used
     * directly as indexes into it, in sorted order.
     */
    ArrayList<Comment_Detail_Model> comments; // 评论列表
    /**
     * Appended to only by the MODE_INIT response and never cleared.
     */
    private ArrayList<Friend_Model> friends; // 好友列表
    private Dialog_Delete deleteDialog;
    private Dialog_EditText editDialog;
    private Comparable_Comment commentComparator;
    private TextView titleView;

    private UserModel currentUser;
    private ListView commentListView;
    HttpRequestList_Event eventRequest;
    private HttpRequestList_Message_More messageRequest;
    SwipeRefreshLayout refreshLayout;

    // 下面为请求的时候，点击了哪个按钮
    int MODE_REFRESH = 0; // 放在下面
    int MODE_LOAD_MORE = 1; // 放在上面
    /**
     * Decides how the next response is parsed. HttpResult_Event handles INIT, REFRESH, LOAD_MORE
     * and SEND; HttpResult_Message_More handles only DELETE.
     */
    int requestMode;
    private int MODE_INIT = 2;
    private int MODE_DELETE = 3;
    private int MODE_SPARE = 4;
    private int MODE_SEND = 5;
    private int MODE_NONE = -1;
    private int MODE_DEFAULT = 2;
    /**
     * Replaced in loadData by the intent extras, which are null if the extra is absent.
     */
    String eventId = "";
    String subMessageId = "";
    /**
     * Set from the init response and sent with every posted comment or reply; it is null until
     * init has succeeded.
     */
    private String exhibitName;
    private String commentCount = "";

    /**
     * Row chosen for deletion. Set when the delete dialog opens, read again on confirm and on the
     * OK response.
     */
    private int selectedPosition = 0;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.TuCao_Subject_friend_layout:
                break;

            default:
                break;
        }
    }

    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.TuCao_Subject_title);
        commentListView = (ListView) this
                .findViewById(R.id.TuCao_Subject_commentlist);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout_comment);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // BOTH enables the pull-down callback onRefresh and the pull-up callback onLoad.
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setLoadNoFull(true);

        friendAvatarContainer = (LinearLayout) this
                .findViewById(R.id.TuCao_Subject_friend_layout);

        friendAvatarContainer.setOnClickListener(this);

    }

    /**
     * -1 means a new top-level comment; any other value means a reply to comments[position], whose
     * sender name is passed to the dialog. The position goes to the dialog, and sendReply branches
     * on the same -1 rule.
     */
    final void showEditDialog(int position) {
        if (position == -1) {
            editDialog = new Dialog_EditText(this, R.style.MyDialog, "",
                    position);
        } else {
            Comment_Detail_Model tmp = (Comment_Detail_Model) comments
                    .get(position);
            editDialog = new Dialog_EditText(this, R.style.MyDialog, ""
                    + tmp.getsendername(), position);
        }
        editDialog.show();
        // The listener is attached after show(), so sendReply is only reached through this dialog.
        editDialog.setDialogEditTextListener(this);
    }

    private void loadData() {
        // The null checks keep existing objects if this runs again, so the lists are never
        // replaced.
        if (commentComparator == null)
            commentComparator = new Comparable_Comment();
        eventId = getIntent().getStringExtra("eventid");
        subMessageId = getIntent().getStringExtra("subMessageID");
        if (comments == null)
            comments = new ArrayList<Comment_Detail_Model>();
        if (friends == null)
            friends = new ArrayList<Friend_Model>();
        currentUser = SharePreferenceUtil.getInstance(NGO_TuCao_Subject.this)
                .getUser(NGO_TuCao_Subject.this);

        // 请求初始信息 ，可改
        requestMode = MODE_INIT;

        // Each request uses a new helper, with this activity as both its context and its listener.
        eventRequest = new HttpRequestList_Event(this, this, null);
        // Differs from the chained refresh request only in the last argument, "1" here and ""
        // there.
        eventRequest.loadEventComments(eventId, "brief",
                subMessageId, "", "", "before", "10", "1");
    }

    /**
     * Puts an empty-text button, 80x35 dp and right-aligned, into the action bar as a custom view;
     * it starts a top-level comment.
     */
    private void initActionBar() {
        actionBar = this.getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        Button btn = new Button(NGO_TuCao_Subject.this);
        btn.setText("");
        btn.setTextSize(15);
        btn.setTextColor(getResources().getColor(R.color.white));
        btn.setBackgroundResource(R.drawable.buttonshape);

        btn.setPadding(DevicesUtil.dpToPx(this, 6),
                DevicesUtil.dpToPx(this, 6), DevicesUtil.dpToPx(this, 6),
                DevicesUtil.dpToPx(this, 6));

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                DevicesUtil.dpToPx(this, 80), DevicesUtil.dpToPx(this, 35));
        lp.gravity = Gravity.RIGHT;
        int right = DevicesUtil.dpToPx(this, 10);
        lp.rightMargin = right;
        btn.setLayoutParams(lp);
        actionBar.setCustomView(btn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged in: open the comment dialog at once. Otherwise open login with slideindex
                // -1 so onActivityResult reopens a top-level comment dialog.
                if (SharePreferenceUtil.getInstance(NGO_TuCao_Subject.this)
                        .getBoolean("login_status", NGO_TuCao_Subject.this)) {
                    showEditDialog(-1);
                } else {
                    Intent intent = new Intent(NGO_TuCao_Subject.this,
                            NGO_Login.class);
                    intent.putExtra("slideindex", -1);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    private void refreshFriendAvatars() {
        // 头像
        friendAvatarContainer.removeAllViews();

        // Both branches set the same title; only the avatar row's visibility changes.
        if (friends.size() == 0) {
            titleView.setText("特别的邀约宣言会增加成行的机会，么么哒～");
            friendAvatarContainer.setVisibility(View.GONE);
        } else {
            titleView.setText("特别的邀约宣言会增加成行的机会，么么哒～");
            friendAvatarContainer.setVisibility(View.VISIBLE);
            // 最多显示 6 个头像
            for (int i = 0; i < friends.size() && i < 6; i++) {
                CircularImage avatarImage = new CircularImage(
                        NGO_TuCao_Subject.this);
                avatarImage.setScaleType(ScaleType.CENTER_CROP);
                avatarImage.setBorderColor(getResources().getColor(
                        R.color.whitesmoke));
                avatarImage.setBorderWidth(DevicesUtil.dpToPx(
                        NGO_TuCao_Subject.this, 1));
                // Each avatar is 38 dp with a 5 dp right margin, so six take 6 × 43 = 258 dp. For
                // example, nine friends still give only six avatars.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        DevicesUtil.dpToPx(this, 38),
                        DevicesUtil.dpToPx(this, 38));
                layoutParams.setMargins(0, 0, DevicesUtil.dpToPx(this, 5), 0);
                avatarImage.setLayoutParams(layoutParams);
                ImageManager2.getInstance(this).displayImage(avatarImage,
                        friends.get(i).geticonURL(), R.drawable.icon_default);
                friendAvatarContainer.addView(avatarImage);
            }
        }

    }

    private void refreshCommentList() {
        // Sorts in place before notifying. onRefresh, onLoad and a successful send take their
        // anchor ids from index 0 and from the last index of this order.
        Collections.sort(comments, commentComparator);
        // The adapter is created once and bound to this same list, so later calls only need
        // notifyDataSetChanged.
        if (commentAdapter == null) {
            commentAdapter = new Comment_Detail_Adapter(
                    NGO_TuCao_Subject.this, comments);

            commentAdapter.setComment_Detail_AdapterListener(this);
            commentListView.setAdapter(commentAdapter);
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_tucao_subject);
        // Views are found before loadData starts the request whose response writes to them.
        initViews();
        loadData();
        initActionBar();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; the only item handled is the home arrow below.
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * result is compared with the two sentinel strings before any JSON parsing. Any parse error is
     * caught and printed, so entries added before the error stay in the lists.
     */
    public void HttpResult_Event(String result, Map<String, String> hashMap) {
        try {
            if (result.toString().equals(Global.NETWORK_UNAVAILABLE)) {
                MyToast.show(this, getResources().getString(R.string.the_internet_is_not_working));
            } else if (result.toString().equals(Global.REQUEST_FAILED)) {
                MyToast.show(this, getResources().getString(2131165347));
            } else {
                JSONObject json;
                json = new JSONObject(result);

                // 下面为请求事件初始信息，可改的地方
                if (requestMode == MODE_INIT) {
                    // If the result is not OK, nothing happens and requestMode stays MODE_INIT.
                    if (json.getString("result").equals("OK")) {
                        commentCount = json.getString("count");
                        exhibitName = json.getString("exhibitName");
                        JSONArray jsonArray02 = json.getJSONArray("comments");
                        for (int i = 0; i < jsonArray02.length(); i++) {

                            // Each entry of the init response's comments array becomes a
                            // Friend_Model, built from the sender, name, icon and post.
                            JSONObject jo = jsonArray02.getJSONObject(i);
                            Friend_Model friend = new Friend_Model();

                            friend.setuser(jo.getString("sender"));
                            friend.setname(jo.getString("name"));
                            friend.seticonURL(jo.getString("senderIcon"));
                            friend.setpost(jo.getString("post"));
                            friends.add(friend);
                        }
                        refreshFriendAvatars();

                        // 上面为数据初始化，下面为请求评论数据 set mode为刷新
                        requestMode = MODE_REFRESH;
                        eventRequest = new HttpRequestList_Event(this, this,
                                null);
                        eventRequest.loadEventComments(eventId,
                                "brief", subMessageId, "", "",
                                "before", "10", "");

                    }

                } else if (requestMode == MODE_REFRESH) {

                    // This branch does not check the result field. Each entry is appended, then
                    // refreshCommentList sorts the whole list.
                    JSONArray jsonArray02 = json.getJSONArray("comments");
                    for (int i = 0; i < jsonArray02.length(); i++) {

                        JSONObject jo = jsonArray02.getJSONObject(i);
                        Comment_Detail_Model comment = new Comment_Detail_Model();
                        comment.setcommentID(jo.getString("commentId"));
                        comment.setcontent(jo.getString("content"));
                        comment.setsender(jo.getString("sender"));
                        comment.setsenderIcon(jo.getString("senderIcon"));
                        comment.setsendername(jo.getString("sendername"));
                        comment.setsendTime(jo.getString("sendTime"));
                        // The sender string comes from getString, so it is never null; if the
                        // stored user id is null, equals gives false and the comment is not marked
                        // as the user's own.
                        if (comment.getsender().equals(this.currentUser.getuserid()))
                            comment.setis_myself(true);
                        else
                            comment.setis_myself(false);
                        comments.add(comment);
                    }
                    refreshCommentList();
                } else if (requestMode == MODE_LOAD_MORE) {

                    // Parsed the same way as a refresh; only the request that produced it differs
                    // ("after", anchored at the last row).
                    JSONArray jsonArray02 = json.getJSONArray("comments");
                    for (int i = 0; i < jsonArray02.length(); i++) {

                        JSONObject jo = jsonArray02.getJSONObject(i);
                        Comment_Detail_Model comment = new Comment_Detail_Model();
                        comment.setcommentID(jo.getString("commentId"));
                        comment.setcontent(jo.getString("content"));
                        comment.setsender(jo.getString("sender"));
                        comment.setsenderIcon(jo.getString("senderIcon"));
                        comment.setsendername(jo.getString("sendername"));
                        comment.setsendTime(jo.getString("sendTime"));
                        if (comment.getsender().equals(this.currentUser.getuserid()))
                            comment.setis_myself(true);
                        else
                            comment.setis_myself(false);
                        comments.add(comment);
                    }
                    refreshCommentList();
                } else if (requestMode == MODE_SEND) {
                    // On OK, asks for comments "before" the id at index 0. For an empty list the
                    // anchor is "", the same as the initial refresh.
                    if (json.getString("result").equals("OK")) {
                        // 请求评论数据 set mode为刷新
                        requestMode = MODE_REFRESH;
                        eventRequest = new HttpRequestList_Event(this, this,
                                null);
                        eventRequest.loadEventComments(
                                eventId,
                                "brief",
                                subMessageId,
                                "",
                                comments.isEmpty() ? "" : comments.get(0).getcommentID(),
                                "before",
                                "10",
                                "");
                    } else {
                        MyToast.show(this, "");
                    }
                }
            }
        } catch (Exception h) {
            h.printStackTrace();
        }

    }

    @Override
    public void HttpResult_Message_More(String result, Map<String, String> hashMap) {
        try {
            if (result.toString().equals(Global.NETWORK_UNAVAILABLE)) {
                MyToast.show(this, getResources().getString(R.string.the_internet_is_not_working));
            } else if (result.toString().equals(Global.REQUEST_FAILED)) {
                MyToast.show(this, getResources().getString(2131165347));
            } else {
                JSONObject json;
                json = new JSONObject(result);

                // Responses that arrive in any other mode are ignored here.
                if (requestMode == MODE_DELETE) {
                    if (json.getString("result").equals("OK")) {
                        // The row is removed only after the server answers OK, using the index
                        // saved when the dialog opened.
                        comments.remove(selectedPosition);
                        refreshCommentList();
                    } else {
                        MyToast.show(this, "");
                    }
                }
            }
        } catch (Exception h) {
            h.printStackTrace();
        }

    }

    @Override
    public void onItemChildClick(int index, int slideIndex) {
        // index is the id of the child view that was clicked; slideIndex is the row position in
        // comments.
        switch (index) {
            case R.id.button_activity_cancel:
                // Saved so that the confirm callback and the later response know which row to
                // delete.
                selectedPosition = slideIndex;
                deleteDialog = new Dialog_Delete(NGO_TuCao_Subject.this,
                        2131427495, "", "", "");
                deleteDialog.show();
                deleteDialog.setDialogDeleteClickListener(this);

                break;
            case 2131624271:
                // Opens the name card of that row's sender, passed as "friendid".
                Comment_Detail_Model tmp = (Comment_Detail_Model) comments
                        .get(slideIndex);
                Intent intent = new Intent(this, Common_NameCard.class);
                intent.putExtra("friendid", tmp.getsender());
                NGO_TuCao_Subject.this.startActivity(intent);
                break;
            case R.id.listitem_comment_detail_reply:
                // Same login gate as the action-bar button, but the row index goes through the
                // login screen so the reply dialog can be reopened for that row.
                if (SharePreferenceUtil.getInstance(NGO_TuCao_Subject.this)
                        .getBoolean("login_status", NGO_TuCao_Subject.this)) {
                    showEditDialog(slideIndex);
                } else {
                    Intent i = new Intent(NGO_TuCao_Subject.this,
                            NGO_Login.class);
                    i.putExtra("slideindex", slideIndex);
                    NGO_TuCao_Subject.this.startActivityForResult(i, 0);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void sendReply(String content, int slideIndex) {
        // Both branches set MODE_SEND, so an OK response triggers a refresh rather than a local
        // insert.
        if (slideIndex == -1) {
            requestMode = MODE_SEND;

            eventRequest = new HttpRequestList_Event(this, this, null);
            eventRequest.postEventComment("", "", eventId,
                    "brief", subMessageId, content, this.exhibitName);
        } else {
            requestMode = MODE_SEND;
            Comment_Detail_Model tmp = (Comment_Detail_Model) comments
                    .get(slideIndex);
            eventRequest = new HttpRequestList_Event(this, this, null);
            // A reply is posted against the row's commentID, with content prefixed by the sender's
            // name and a colon; for example, name "X" and content "hi" give "X:hi".
            eventRequest
                    .postEventSubComment("", "", eventId, "brief",
                            tmp.getcommentID(), "0", ""+tmp.getsendername() + ":"
                                    + content, this.exhibitName);
        }
    }

    @Override
    public void dialog_DeleteClickListenerBtnOnClickListener(int index) {
        switch (index) {
            case R.id.dialog_cancel:
                if (deleteDialog != null)
                    deleteDialog.dismiss();
                break;
            case R.id.dialog_confirm:
                if (deleteDialog != null)
                    deleteDialog.dismiss();
                requestMode = MODE_DELETE;

                // Unlike eventRequest, this helper is created once and reused for every delete.
                if (messageRequest == null)
                    messageRequest = new HttpRequestList_Message_More(this,
                            this, null);
                Comment_Detail_Model tmp = (Comment_Detail_Model) comments
                        .get(selectedPosition);

                messageRequest.deleteComment(tmp.getcommentID(),
                        "brief", eventId, subMessageId);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked; requestCode is ignored, and both login launches use 0.
        switch (resultCode) {
            case RESULT_OK:
                // The user is reloaded so that comments parsed after this point compare against
                // the newly logged-in id.
                currentUser = SharePreferenceUtil.getInstance(this).getUser(this);
                int slideIndex = -1;
                // -1 reopens a top-level comment dialog; any other value opens a reply to that
                // row.
                slideIndex = data.getIntExtra("slideindex", -1);
                if (slideIndex == -1)
                    showEditDialog(-1);
                else
                    showEditDialog(slideIndex);
                break;
            default:
                break;
        }

    }

    @Override
    public void onLoad() {

        // The Handler is tied to the looper of the calling thread, so the delayed block runs there
        // after 500 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loading indicator is stopped before the request, so it does not wait for the
                // response.
                refreshLayout.setLoading(false);
                // 开始加载
                if (comments.size() > 0) {
                    // 请求评论数据 set mode为加载更多
                    requestMode = MODE_LOAD_MORE;
                    eventRequest = new HttpRequestList_Event(
                            NGO_TuCao_Subject.this, NGO_TuCao_Subject.this,
                            null);
                    eventRequest.loadEventComments(
                            eventId,
                            "brief",
                            subMessageId,
                            "",
                            comments.get(comments.size() - 1).getcommentID(),
                            "after", "10", "");
                }
            }
        }, 500);
    }

    @Override
    public void onRefresh() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stopped before the request, just as in onLoad.
                refreshLayout.setRefreshing(false);
                // 开始刷新
                if (comments.size() > 0) {
                    // 请求评论数据 set mode为刷新
                    requestMode = MODE_REFRESH;
                    eventRequest = new HttpRequestList_Event(
                            NGO_TuCao_Subject.this, NGO_TuCao_Subject.this,
                            null);
                    eventRequest.loadEventComments(eventId,
                            "brief", subMessageId, "",
                            comments.get(0).getcommentID(), "before", "10", "");
                }
            }
        }, 500);

    }

}
