/*
 * Shows the comment thread for one picture of an event, sent to the server with type "imageWall":
 * it loads comments, posts new comments and replies, deletes comments, and pulls newer or further
 * pages. Each HttpRequestList_Event call answers in HttpResult_Event, and the delete call answers
 * in HttpResult_Message_More. Both callbacks decide how to read the response from the shared
 * requestType field, which is set just before each request. Parsed or locally built
 * Comment_Detail_Model objects are kept in comments and shown by Comment_Detail_Adapter through
 * refreshAdapter. The adapter reports row button taps to onItemChildClick, which records
 * selectedComment and deleteIndex for a later reply or delete.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.util.LogUtils;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Comment_Detail_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.TextNumUtil;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view_model.Comment_Detail_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 楼层评论
 * 
 */
public class Common_Picture_Comment extends BaseActivity implements View.OnClickListener,
		HttpRequestList_Event.HttpResult_EventListener,
		HttpRequestList_Message_More.HttpRequestList_Message_MoreListener,
		Comment_Detail_Adapter.Comment_Detail_AdapterListener,
		SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener,
		Dialog_Delete.Dialog_DeleteClickListener {
	/**
	 * Hidden as soon as any HttpResult_Event callback arrives, whatever its outcome.
	 */
	private RelativeLayout progressLayout;
	private ListView listView;
	private EditText commentEdit;
	private Button sendButton;
	private Comment_Detail_Adapter adapter;
	/**
	 * Replaced by a fresh HttpRequestList_Event before each load; every one of them reports back
	 * to HttpResult_Event.
	 */
	HttpRequestList_Event eventRequest;
	/**
	 * Created lazily on the first confirmed delete and reused for later deletes.
	 */
	private HttpRequestList_Message_More messageRequest;
	/**
	 * Kind of the most recently started request. The callbacks read its current value, so a
	 * response that arrives after another request has started is handled as the newer kind.
	 */
	int requestType;
	/**
	 * 初次加载数据页码
	 */
	private int initialPage = 1;
	private final int firstRequestType = 1;
	private final int secondRequestType = 2;
	// 评论模型
	ArrayList<Comment_Detail_Model> comments;
	/**
	 * Kept so that both dialog buttons can dismiss it in
	 * dialog_DeleteClickListenerBtnOnClickListener.
	 */
	private Dialog_Delete deleteDialog;
	private int pendingCount = 0;
	// 是否正在回复评论
	private boolean isReplying = false;
	// 当前选中评论
	private Comment_Detail_Model selectedComment;
	// 当前删除索引
	private int deleteIndex;
	private ActionBar actionBar;
	/**
	 * Read once in loadData; supplies the id, name and icon for comments this user sends.
	 */
	private UserModel userModel;
	// 下拉刷新
	SwipeRefreshLayout refreshLayout;

	// 加载最新数据,第一屏显示数目
	int loadInitialType = 0;
	// 加载最新
	int loadNewerType = 1;
	// 加载更早
	private int loadOlderType = 2;
	// 删除
	private int deleteType = 3;
	// 回复评论
	private int replyType = 4;
	// 发表评论
	private int sendType = 5;

	/**
	 * Shown while a comment or reply is being sent, and dismissed by HttpResult_Event.
	 */
	private Dialog_Waitting waitingDialog;

	/**
	 * Both ids come from the intent extras "eventid" and "pictureid" in loadData and go with every
	 * request.
	 */
	String eventId = "";
	String pictureId = "";

	/**
	 * Order matters: the action bar feature is requested before any content is set, and initViews
	 * must run before loadData because loadData uses refreshLayout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_picture_comment);
		initViews();
		loadData();
		initActionBar();
	}

	/**
	 * Finds the views and wires the listeners; the activity itself receives refresh, load-more,
	 * text box and send button events.
	 */
	private void initViews() {
		progressLayout = (RelativeLayout) findViewById(R.id.progressBar);
		// 列表
		listView = (ListView) findViewById(R.id.event_detail_listview);
		// The divider height is given as 1 dp and converted to pixels for this device.
		listView.setDividerHeight(DevicesUtil.dpToPx(this, 1.0));
		// 下拉刷新
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.news_detail_false_refreshlayout);
		// 设置刷新监听
		refreshLayout.setOnRefreshListener(this);
		// The BOTH mode set below enables pulling down, which calls onRefresh, and pulling up,
		// which calls onLoad.
		refreshLayout.setOnLoadListener(this);
		// 设置模式
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);

		refreshLayout.setLoadNoFull(false);

		// 评论框
		commentEdit = (EditText) findViewById(R.id.comment_edittext);
		commentEdit.addTextChangedListener(new TextNumUtil(Common_Picture_Comment.this,
				commentEdit, 140).getWatcher());
		// Clicks on the text box reach onClick, which may open the login screen instead of
		// editing.
		commentEdit.setOnClickListener(this);
		// 回复按钮
		sendButton = (Button) findViewById(R.id.reply_button);
		sendButton.setOnClickListener(this);
		if (SharePreferenceUtil.getInstance(Common_Picture_Comment.this).getBoolean(
				"login_status", Common_Picture_Comment.this) == true) {
			commentEdit.setHint("");

		} else {
			commentEdit.setHint("");

		}

	}

	/**
	 * Reads the ids and the stored user, then starts the first load with loadInitialType. It
	 * passes "before", "10" and no anchor comment id, and HttpResult_Event appends the results in
	 * the order received.
	 */
	private void loadData() {
		eventId = getIntent().getStringExtra("eventid");
		pictureId = getIntent().getStringExtra("pictureid");
		userModel = SharePreferenceUtil.getInstance(Common_Picture_Comment.this).getUser(
				Common_Picture_Comment.this);
		// 初始化列表模型
		if (comments == null) {
			// Created only if absent, so later loads keep adding to the same list.
			comments = new ArrayList<Comment_Detail_Model>();
		}
		// 初始化请求类型
		requestType = loadInitialType;
		// 显示进度条
		refreshLayout.setRefreshing(true);
		// This request, like all later loads, calls back into HttpResult_Event on this activity.
		eventRequest = new HttpRequestList_Event(this, Common_Picture_Comment.this, null);
		// 加载评论
		eventRequest.loadEventComments(eventId, "imageWall", pictureId, "", "", "before",
				"10", "");

	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		// Sets up the bar for the up button only; tapping it reaches onOptionsItemSelected as
		// android.R.id.home.
		actionBar = getSupportActionBar();
		// 隐藏标题
		actionBar.setTitle("");
		// 显示返回按钮
		actionBar.setDisplayHomeAsUpEnabled(true);
		// 图标可以点击
		actionBar.setHomeButtonEnabled(true);
	}

	/**
	 * Returns true without inflating anything, so no menu items are shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Central handler for loads, sends and replies. It first stops the progress indicators and
	 * closes the waiting dialog, then picks a branch from requestType. Any JSON error is caught
	 * and printed, leaving the list as far as parsing had got.
	 */
	@Override
	public void HttpResult_Event(String result, Map<String, String> headers) {
		// 停止刷新动画
		progressLayout.setVisibility(View.GONE);
		refreshLayout.setRefreshing(false);
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}

		try {

			// 判断result是否有错误
			if (result.toString().equals(Global.RESULT_EXCEPTION)) {
				// Transport failures arrive as marker strings from Global rather than JSON; they
				// are reported with a toast and change nothing else.
				MyToast.showMessage(Common_Picture_Comment.this,
						getResources().getString(R.string.operationException));
				return;
			} else if (result.toString().equals(Global.RESULT_NO_NETWORK)) {
				MyToast.showMessage(Common_Picture_Comment.this,
						getResources().getString(R.string.networkNo));
				return;
			}
			// This branch serves both the first load and onLoad's request for comments after the
			// last one, so results are appended at the end of the list.
			if (requestType == loadInitialType) {
				JSONObject object = new JSONObject(result);
				// Comments are parsed only when the result field passes this check; otherwise the
				// list is redrawn unchanged.
				if (object.getString("result").equals("")) {
					JSONArray array = object.getJSONArray("comments");
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						Comment_Detail_Model model = new Comment_Detail_Model();
						// getString throws when a key is missing, which ends the loop in the catch
						// and keeps only the comments already added; the optString fields may be
						// absent without harm.
						model.setcommentID(json.getString("commentId"));
						model.setcontent(json.getString("content"));
						model.setsender(json.getString("sender"));
						model.setsenderIcon(json.getString("senderIcon"));
						model.setsendername(json.getString("sendername"));
						model.setsendTime(json.getString("sendTime"));
						model.setCommend(json.optString("commend"));
						model.setIsLike(json.optString("isLike"));
						model.setReplyCommentId(json.optString("replyCommentId"));
						model.setReplyName(json.optString("replyName"));
						model.setReplyWho(json.optString("replyWho"));

						// Marks the comment as the user's own by comparing its sender with the
						// stored user id, which is read again from preferences for each comment.
						if (model.getsender().equals(
								SharePreferenceUtil.getInstance(
										Common_Picture_Comment.this).getUser(
										Common_Picture_Comment.this).getuserid())) {
							// 是我
							model.setis_myself(true);
						} else {
							// 不是我
							model.setis_myself(false);
						}

						comments.add(model);
					}

				}
				// 刷新列表
				refreshAdapter();
			}
			// 加载更新
			else if (requestType == this.loadNewerType) {
				// Each parsed comment is inserted at index 0, so a batch ends up reversed above
				// the old rows: array [A, B] on list [C] gives [B, A, C].
				JSONObject object = new JSONObject(result);
				if (object.getString("result").equals("")) {
					JSONArray array = object.getJSONArray("comments");
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						Comment_Detail_Model model = new Comment_Detail_Model();
						model.setcommentID(json.getString("commentId"));
						model.setcontent(json.getString("content"));
						model.setsender(json.getString("sender"));
						model.setsenderIcon(json.getString("senderIcon"));
						model.setsendername(json.getString("sendername"));
						model.setsendTime(json.getString("sendTime"));
						model.setCommend(json.optString("commend"));
						model.setIsLike(json.optString("isLike"));
						model.setReplyCommentId(json.optString("replyCommentId"));
						model.setReplyName(json.optString("replyName"));
						model.setReplyWho(json.optString("replyWho"));

						if (model.getsender().equals(
								SharePreferenceUtil.getInstance(
										Common_Picture_Comment.this).getUser(
										Common_Picture_Comment.this).getuserid())) {
							// 是我
							model.setis_myself(true);

						} else {
							// 不是我
							model.setis_myself(false);
						}
						// 加入到第一个位置
						comments.add(0, model);

					}
				}
				refreshAdapter();
			}
			// 加载更老
			else if (requestType == loadOlderType) {
				// Parses the same fields as the branches above and appends each comment at the
				// end.
				JSONObject object = new JSONObject(result);
				if (object.getString("result").equals("")) {
					JSONArray array = object.getJSONArray("comments");
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						Comment_Detail_Model model = new Comment_Detail_Model();
						model.setcommentID(json.getString("commentId"));
						model.setcontent(json.getString("content"));
						model.setsender(json.getString("sender"));
						model.setsenderIcon(json.getString("senderIcon"));
						model.setsendername(json.getString("sendername"));
						model.setsendTime(json.getString("sendTime"));
						model.setCommend(json.optString("commend"));
						model.setIsLike(json.optString("isLike"));
						model.setReplyCommentId(json.optString("replyCommentId"));
						model.setReplyName(json.optString("replyName"));
						model.setReplyWho(json.optString("replyWho"));
						if (model.getsender().equals(
								SharePreferenceUtil.getInstance(
										Common_Picture_Comment.this).getUser(
										Common_Picture_Comment.this).getuserid())) {
							// 是我
							model.setis_myself(true);

						} else {
							// 不是我
							model.setis_myself(false);
						}

						comments.add(model);

					}
				}

				// 刷新列表
				refreshAdapter();
			} else if (requestType == sendType) {
				// The server answers with only the new comment id, so the row is built locally
				// from userModel and the text still in the box. The text must be read before the
				// box is cleared below.
				JSONObject object = new JSONObject(result);
				if (object.getString("result").equals("")) {
					Date dt = new Date();
					long time = dt.getTime();
					Comment_Detail_Model model = new Comment_Detail_Model();

					model.setis_myself(true);
					model.setsender(userModel.getuserid());
					model.setcontent(commentEdit.getText().toString());
					model.setcommentID(object.getString("commentId"));
					// sendTime is the device clock in milliseconds since the epoch, stored as a
					// string, while loaded comments carry the server's value.
					model.setsendTime("" + time);
					model.setsendername(userModel.getname());
					model.setsenderIcon(userModel.geticonPath());
					comments.add(0, model);
					refreshAdapter();
					// Scrolls to the top, where the new comment was inserted.
					listView.setSelection(0);

					commentEdit.setText("");
					// 清空提示
					commentEdit.setHint("");
					// Leaves reply mode, so the next send is a plain comment.
					isReplying = false;
				} else {
					MyToast.showMessage(Common_Picture_Comment.this, "");
				}
				// 刷新列表
				refreshAdapter();

			} else if (requestType == replyType) {
				JSONObject object = new JSONObject(result);
				if (object.getString("result").equals("")) {
					Date dt = new Date();
					long time = dt.getTime();
					Comment_Detail_Model model = new Comment_Detail_Model();

					model.setis_myself(true);
					model.setsender(userModel.getuserid());
					// Rebuilds the same name-and-colon prefix that onClick posted; replying to
					// sender X with "hi" shows "X:hi".
					model.setcontent("" + selectedComment.getsendername() + ":"
							+ commentEdit.getText().toString());

					model.setcommentID(object.getString("commentId"));
					model.setsendTime("" + time);
					model.setsendername(userModel.getname());
					model.setsenderIcon(userModel.geticonPath());
					comments.add(0, model);
					refreshAdapter();
					listView.setSelection(0);

					commentEdit.setText("");
					// 清空提示
					commentEdit.setHint("");
					isReplying = false;
				} else {
					MyToast.showMessage(Common_Picture_Comment.this, "");
				}
				// 刷新列表
				refreshAdapter();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles only delete responses; for any other requestType the parsed response is ignored. On
	 * success the row at deleteIndex, recorded when the delete button was tapped, is removed by
	 * position.
	 */
	@Override
	public void HttpResult_Message_More(String result, Map<String, String> headers) {

		try {
			// 判断result是否有错误
			if (result.toString().equals(Global.RESULT_EXCEPTION)) {
				MyToast.showMessage(Common_Picture_Comment.this,
						getResources().getString(R.string.operationException));
				return;
			} else if (result.toString().equals(Global.RESULT_NO_NETWORK)) {
				MyToast.showMessage(Common_Picture_Comment.this,
						getResources().getString(R.string.networkNo));
				return;
			}
			JSONObject object = new JSONObject(result);
			// 删除评论的请求
			if (requestType == deleteType) {
				if (object.getString("result").equals("")) {
					comments.remove(deleteIndex);
					refreshAdapter();
				} else {
					MyToast.showMessage(Common_Picture_Comment.this, "");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 刷新列表,设置adapter并通知数据更改
	public void refreshAdapter() {
		// 初始化时
		if (adapter == null) {
			// The adapter is created and attached on the first refresh only; later calls just
			// notify it that comments changed.
			adapter = new Comment_Detail_Adapter(Common_Picture_Comment.this, comments);
			// 自定义监听listener
			adapter.setComment_Detail_AdapterListener(this);
			listView.setAdapter(adapter);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Called by the adapter with the id of the tapped child view and its row. selectedComment is
	 * set for every action, including a reply that is sent to login instead.
	 */
	@Override
	public void onItemChildClick(int actionCode, int position) {
		selectedComment = comments.get(position);
		switch (actionCode) {
		case R.id.event_detail_button_delete:
			// 删除，弹出dialog
			deleteIndex = position;
			(deleteDialog = new Dialog_Delete(Common_Picture_Comment.this,
					R.style.MyTransparent, "", "", "")).show();
			// The listener is attached after the dialog is shown; confirm and cancel both arrive
			// in dialog_DeleteClickListenerBtnOnClickListener.
			deleteDialog.setClickListener(this);
			break;
		case R.id.event_detail_button_reply:
			// 回复
			if (SharePreferenceUtil.getInstance(Common_Picture_Comment.this).getBoolean(
					"login_status", Common_Picture_Comment.this) == false) {
				// Not logged in: opens NGO_Login with request code 1 and leaves reply mode off.
				startActivityForResult(new Intent(Common_Picture_Comment.this,
						NGO_Login.class), 1);
				return;
			}
			// From here on, the send button posts a reply to selectedComment instead of a new
			// comment.
			isReplying = true;
			// 改变评论输入框提示
			commentEdit.setHint("" + selectedComment.getsendername());
			// 弹出键盘
			commentEdit.setActivated(true);
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);

			// 获取焦点
			commentEdit.requestFocus();
			// 显示键盘
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, 2);

			break;
		case R.id.event_detail_sender_icon:
			// Opens the sender's name card, passing the sender id as "friendid".
			Intent it = new Intent(Common_Picture_Comment.this, Common_NameCard.class);
			it.putExtra("friendid", selectedComment.getsender());
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Confirm closes the dialog and sends the delete, whose answer reaches
	 * HttpResult_Message_More; cancel only closes the dialog.
	 */
	@Override
	public void dialog_DeleteClickListenerBtnOnClickListener(int id) {

		switch (id) {
		case R.id.dialog_confirm:
			// 删除
			if (deleteDialog != null) {
				deleteDialog.dismiss();
			}
			// 更改请求标志
			requestType = deleteType;
			// requestType is set before the request so the response is handled as a delete.
			if (messageRequest == null) {
				messageRequest = new HttpRequestList_Message_More(
						Common_Picture_Comment.this, Common_Picture_Comment.this, null);
			}
			// 发起删除请求
			Comment_Detail_Model cmodel = comments.get(deleteIndex);
			// Deletes by the id of the comment at deleteIndex, scoped to "imageWall" and eventId.
			messageRequest.deleteComment(cmodel.getcommentID(), "imageWall", eventId,
					null);

			break;
		case R.id.dialog_cancel:
			if (deleteDialog != null) {
				deleteDialog.dismiss();
			}
			break;
		default:
			break;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_edittext:
			// Tapping the box compares its hint and, on a match, opens NGO_Login instead of
			// editing.
			if (commentEdit.getHint().equals("")) {
				Intent it = new Intent(Common_Picture_Comment.this, NGO_Login.class);
				startActivity(it);
				return;
			}
			break;
		case R.id.reply_button:
			// toString on the text is never null here, so the length test decides: an empty box
			// shows a warning and sends nothing.
			if (commentEdit.getText().toString() == null
					|| commentEdit.getText().toString().length() == 0) {
				MyToast.showWarning(Common_Picture_Comment.this, "");
				return;
			}
			// 显示进度条
			waitingDialog = new Dialog_Waitting(Common_Picture_Comment.this,
					R.style.MyTransparent, "");
			// The dialog stays up until HttpResult_Event dismisses it, whether the send succeeded
			// or failed.
			waitingDialog.show();
			// 回复评论
			if (isReplying) {
				// A reply posts the selected comment's sender id, name and comment id along with
				// the text prefixed by that sender's name and a colon.
				requestType = replyType;
				// 网络请求
				HttpRequestList_Event postEventSubComment = new HttpRequestList_Event(
						Common_Picture_Comment.this, Common_Picture_Comment.this, null);
				// 回复评论
				postEventSubComment.postEventSubComment(selectedComment.getsender(),
						selectedComment.getsendername(), eventId, "imageWall",
						selectedComment.getcommentID(), pictureId, ""
								+ selectedComment.getsendername() + ":"
								+ commentEdit.getText().toString(), null);

			} else {
				// 网络请求
				requestType = sendType;
				// A new HttpRequestList_Event is built for each send; its answer reaches
				// HttpResult_Event under sendType.
				HttpRequestList_Event postEventComment = new HttpRequestList_Event(
						Common_Picture_Comment.this, Common_Picture_Comment.this, null);
				LogUtils.v("===param==" + userModel.getuserid() + userModel.getname()
						+ eventId + "imageWall" + 0);
				// 评论楼层
				postEventComment.postEventComment(userModel.getuserid(),
						userModel.getname(), eventId, "imageWall", pictureId, commentEdit
								.getText().toString(), null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Pulling up waits 500 ms, stops the loading indicator, then asks for comments "after" the
	 * last comment's id using loadInitialType, so they are appended at the end. It reads the last
	 * element, so the list needs at least one comment.
	 */
	@Override
	public void onLoad() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setLoading(false);
				// 更改请求类型
				requestType = loadInitialType;
				eventRequest = new HttpRequestList_Event(Common_Picture_Comment.this,
						Common_Picture_Comment.this, null);
				eventRequest
						.loadEventComments(
								eventId,
								"imageWall",
								pictureId,
								"",
								comments.get(comments.size() - 1).getcommentID(),
								"after", "10", "");
			}
		}, 500);
	}

	/**
	 * Pulling down waits 500 ms and stops the spinner. Only when the list has comments does it
	 * request those "before" the first comment's id with loadNewerType, which HttpResult_Event
	 * inserts at the top; with an empty list nothing is requested.
	 */
	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				refreshLayout.setRefreshing(false);
				if (comments.size() != 0) {
					// 更改请求类型

					requestType = loadNewerType;
					eventRequest = new HttpRequestList_Event(Common_Picture_Comment.this,
							Common_Picture_Comment.this, null);
					eventRequest.loadEventComments(eventId, "imageWall", pictureId, "",
							comments.get(0).getcommentID(), "before", "10", "");

				}

			}
		}, 500);
	}

	/**
	 * The up button finishes the activity; other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
