/*
 * Shows a message thread between the logged-in user and an organization for one exhibit, and lets
 * the user post new messages to it. initView reads the title, exhibitId and organizationNo extras,
 * so it must run before initData and initActionBar, which use them. Every server reply arrives in
 * HttpResult_Message_More. The shared loadingtype field, set just before each request, picks how
 * the reply is handled: 0 rebuilds the whole list, 1 adds the row just sent, and 2 adds rows
 * loaded by pull-to-refresh. Rows go into dataList, and setAdapter re-sorts them before the list
 * is redrawn. A long press opens a one-option dialog that copies the chosen message.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More.HttpRequestList_Message_MoreListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Message_Detail_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.Comparable_Message;
import com.lorrodor.apps.yue.util.TextNumUtil;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view_model.Messagedetail_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.Mode;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnRefreshListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Select;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Select.Dialog_SelectClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主办方留言
 */
public class Common_Sponsor_Message extends BaseActivity implements
		OnClickListener, OnItemLongClickListener,
		HttpRequestList_Message_MoreListener, OnRefreshListener,
		Dialog_SelectClickListener {

	private EditText et_content;
	private Button btn_content_send;
	/**
	 * The adapter is built over this same list, so changes made here show up after
	 * notifyDataSetChanged.
	 */
	ArrayList<Message_Detail_Model> dataList;
	private UserModel muserModel;
	private ActionBar actionBar;
	private String title = "";
	String exhibitId = "";
	String organizationNo = "";
	private ListView lv_asks_ask;
	private RelativeLayout rl_wait;
	private Messagedetail_Adapter adapter;
	private Comparable_Message comparable_Message;
	private Dialog_Select dialog;
	private Dialog_Waitting wait;
	SwipeRefreshLayout swiperefresh;
	HttpRequestList_Message_More httpRequestList_Message_More;

	/**
	 * Only one request mode is held at a time, so a reply is parsed according to the value current
	 * when it arrives, not the value set when it was sent.
	 */
	int loadingtype;

	private void initActionBar() {
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	/**
	 * Starts the first load with arguments before, 100 and 0, then calls setAdapter at once so the
	 * empty list is attached before any reply comes.
	 */
	private void initData() {
		muserModel = SharePreferenceUtil.getInstance(this).getUser(this);
		if (dataList == null) {
			dataList = new ArrayList<Message_Detail_Model>();
		}
		if (comparable_Message == null) {
			comparable_Message = new Comparable_Message();
		}
		loadingtype = 0;
		// A new request object is created for each request, here and in onClick and onRefresh.
		httpRequestList_Message_More = new HttpRequestList_Message_More(this,
				this, null);
		httpRequestList_Message_More.getConsultMessage("before", "100", "0",
				exhibitId, organizationNo);
		setAdapter();
	}

	private void initView() {
		rl_wait = (RelativeLayout) findViewById(R.id.rl_wait);
		// These extras overwrite the field defaults and are used later to label and address the
		// organization side of each row.
		title = getIntent().getStringExtra("title");
		exhibitId = getIntent().getStringExtra("exhibitId");
		organizationNo = getIntent().getStringExtra("organizationNo");
		actionBar = getSupportActionBar();
		actionBar.setSubtitle("");
		lv_asks_ask = (ListView) findViewById(R.id.lv_asks_ask);
		lv_asks_ask.setOnItemLongClickListener(this);
		swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
		swiperefresh.setOnRefreshListener(this);
		// Only a pull from the start of the list triggers onRefresh.
		swiperefresh.setMode(Mode.PULL_FROM_START);
		swiperefresh.setLoadNoFull(false);
		et_content = (EditText) findViewById(R.id.et_content);
		TextNumUtil textNumUtil = new TextNumUtil(this, et_content, 140);
		et_content.addTextChangedListener(textNumUtil.getWatcher());
		// Tapping the input while logged out opens the login screen; see onClick.
		et_content.setOnClickListener(this);
		if (SharePreferenceUtil.getInstance(this).getBoolean("login_status",
				this)) {
			et_content.setHint("");
		} else {
			et_content.setHint("");
		}
		btn_content_send = (Button) findViewById(R.id.btn_content_send);
		btn_content_send.setOnClickListener(this);
	}

	/**
	 * 异步请求回调结果
	 * 
	 * @param result
	 *            接口返回数据字符串
	 */
	@Override
	public void HttpResult_Message_More(String result,
			Map<String, String> mhashMap) {
		try {
			// The spinner and any wait dialog are hidden before the result is checked, so they
			// close on failure too.
			rl_wait.setVisibility(View.GONE);
			if (wait != null) {
				wait.dismiss();
			}
			// The two sentinel strings are treated as errors; anything else is parsed as JSON, and
			// a parse failure lands in the catch below.
			if (result.toString().equals(Global.HTTP_FAIL)) {
				MyToast.show(Common_Sponsor_Message.this, getResources()
						.getString(R.string.httpfaileinfo));
			} else if (result.toString().equals(Global.NO_NETWORK)) {
				MyToast.show(Common_Sponsor_Message.this, getResources()
						.getString(R.string.nonetworkinfo));
			} else {
				JSONObject mjson = new JSONObject(result);
				// Initial load: the list is cleared and then rebuilt. An exception partway through
				// the loop leaves only the rows added before it.
				if (loadingtype == 0) {
					JSONObject organization = mjson
							.getJSONObject("organization");
					String organizationImage = organization
							.getString("organizationImage");
					JSONArray sponsorMsgBoards = mjson
							.getJSONArray("results");
					dataList.clear();
					for (int i = 0; i < sponsorMsgBoards.length(); i++) {
						JSONObject j = sponsorMsgBoards.getJSONObject(i);
						Message_Detail_Model message_Detail_Model = new Message_Detail_Model();
						message_Detail_Model.setcreateTime(j
								.getString("createTime"));
						message_Detail_Model.setmessage(j
								.getString("message"));
						message_Detail_Model.setmyMessageId(j
								.getString("sponsorMsgBoardId"));//消息ID
						// A replyId of 0 makes the user the sender and the organization the
						// receiver; any other value reverses the roles.
						if(j.getString("replyId").equals("0"))
						{
							message_Detail_Model.setreceiver(organizationNo);
							message_Detail_Model.setreceiverImage(organizationImage);
							message_Detail_Model.setreceiverName(title);
							message_Detail_Model.setsender(muserModel.getuserid());
							message_Detail_Model.setsenderImage(muserModel.geticonPath());
							message_Detail_Model.setsenderName(muserModel.getname());
						}else
						{
							message_Detail_Model.setreceiver(muserModel.getuserid());
							message_Detail_Model.setreceiverImage(muserModel.geticonPath());
							message_Detail_Model.setreceiverName(muserModel.getname());
							message_Detail_Model.setsender(organizationNo);
							message_Detail_Model.setsenderImage(organizationImage);
							message_Detail_Model.setsenderName(title);
						}
						// The side flag is set from the sender field, not from replyId: false when
						// the sender is the current user, true otherwise.
						if (j.getString("sender").equals(
								muserModel.getuserid())) {
							message_Detail_Model.setis_from_or_to(false);
						} else {
							message_Detail_Model.setis_from_or_to(true);
						}
						dataList.add(message_Detail_Model);
					}
					setAdapter();
					lv_asks_ask.setSelection(dataList.size() - 1);
				} else if (loadingtype == 1) {
					// Post reply: on OK a row is built locally instead of reloading the thread,
					// using the current time in milliseconds as its create time.
					if (mjson.getString("result").equals("OK")) {
						long time = new Date().getTime();
						Message_Detail_Model message_Detail_Model = new Message_Detail_Model();
						message_Detail_Model.setcreateTime(time + "");
						message_Detail_Model.setis_from_or_to(false);
						// The text is read from the input, which still holds the sent message
						// because it is cleared only after this row is built.
						message_Detail_Model.setmessage(et_content.getText()
								.toString());
						// The new id is read from the key SponsorMsgBoardId, while list replies
						// use sponsorMsgBoardId.
						message_Detail_Model.setmyMessageId(mjson
								.getString("SponsorMsgBoardId"));
						message_Detail_Model.setreceiver(organizationNo);
						message_Detail_Model.setreceiverImage("");
						message_Detail_Model.setreceiverName(title);
						message_Detail_Model.setsenderImage(muserModel
								.geticonPath());
						message_Detail_Model.setsender(muserModel.getuserid());
						message_Detail_Model.setsenderName(muserModel.getname());
						/** 向页面添加消息传递 */
						dataList.add(message_Detail_Model);
						setAdapter();
						lv_asks_ask.setSelection(dataList.size() - 1);
						et_content.setText("");
					} else {
						MyToast.show(Common_Sponsor_Message.this, "");
					}
				}
				// This is a separate if rather than an else-if, but only one branch runs for any
				// single loadingtype value.
				if (loadingtype == 2) {
					JSONObject htmlMsgBoard = mjson.getJSONObject("organization");
					String organizationImage = htmlMsgBoard
							.getString("organizationImage");
					JSONArray htmlMsgBoards = mjson.getJSONArray("results");
					for (int i = 0; i < htmlMsgBoards.length(); i++) {
						JSONObject j = htmlMsgBoards.getJSONObject(i);
						Message_Detail_Model message_Detail_Model = new Message_Detail_Model();
						message_Detail_Model.setcreateTime(j
								.getString("createTime"));
						message_Detail_Model.setmessage(j
								.getString("message"));
						message_Detail_Model.setmyMessageId(j
								.getString("sponsorMsgBoardId"));//消息ID
						if(j.getString("replyId").equals("0"))
						{
							message_Detail_Model.setreceiver(organizationNo);
							message_Detail_Model.setreceiverImage(organizationImage);
							message_Detail_Model.setreceiverName(title);
							message_Detail_Model.setsender(muserModel.getuserid());
							message_Detail_Model.setsenderImage(muserModel.geticonPath());
							message_Detail_Model.setsenderName(muserModel.getname());
						}else
						{
							message_Detail_Model.setreceiver(muserModel.getuserid());
							message_Detail_Model.setreceiverImage(muserModel.geticonPath());
							message_Detail_Model.setreceiverName(muserModel.getname());
							message_Detail_Model.setsender(organizationNo);
							message_Detail_Model.setsenderImage(organizationImage);
							message_Detail_Model.setsenderName(title);
						}
						if (j.getString("sender").equals(
								muserModel.getuserid())) {
							message_Detail_Model.setis_from_or_to(false);
						} else {
							message_Detail_Model.setis_from_or_to(true);
						}
						// Each row is inserted at the front, but setAdapter sorts the list
						// afterwards, so the final order comes from the comparator.
						dataList.add(0, message_Detail_Model);
					}
					setAdapter();
					lv_asks_ask.setSelection(dataList.size() - 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected static final int RESULT_SPEECH = 2;
	/**
	 * Tells the dialog callback which dialog is open; 1 is the copy dialog set up in
	 * onItemLongClick.
	 */
	private int dialog_select_type = 1;
	@Override
	public void dialog_SelectBtnOnClickListener(int view) {
		if (dialog != null) {
			dialog.dismiss();
		}
		switch (dialog_select_type) {
		case 1:// 复制留言
			switch (view) {
			case 0:
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(dataList.get(long_click_select)
						.getmessage());
				MyToast.showTip(this, "\u6d88\u606f\u5df2\u590d\u5236\u5230\u526a\u5207\u677f\uff01");
				break;
			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.et_content:
			if (!SharePreferenceUtil.getInstance(this).getBoolean("login_status", this)) {
				startActivity(new Intent(this, NGO_Login.class));
			}
			break;
		case R.id.btn_content_send:
			// Empty input shows a tip and sends nothing.
			if (et_content.getText().toString() == null
					|| et_content.getText().toString().length() == 0) {
				MyToast.showTip(this, "");
			} else {
				// Set before the request so the reply is parsed as a post.
				loadingtype = 1;
				wait = new Dialog_Waitting(this, R.style.dialog,
						"");
				wait.show();
				httpRequestList_Message_More = new HttpRequestList_Message_More(
						this, this, null);
				httpRequestList_Message_More.consultSponsor(et_content
						.getText().toString(), exhibitId);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The action-bar window feature is requested before super.onCreate and setContentView,
		// because a window feature cannot be requested after content is set.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		// initView runs first because it finds the views and reads the extras that initData and
		// initActionBar use.
		initView();
		initData();
		initActionBar();

	}

	private int long_click_select;
	private final int LONGCLICK = 1;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long instanceid) {
		// The position is saved so the dialog callback, which receives only the option index,
		// knows which row to copy.
		long_click_select = position;

		dialog_select_type = 1;
		ArrayList<String> strings = new ArrayList<String>();
		strings.add("");
		dialog = new Dialog_Select(Common_Sponsor_Message.this, R.style.dialog,
				strings);
		dialog.show();
		dialog.setDialog_SelectClickListener(this);

		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isfinish = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			isfinish = true;
			break;
		default:
			isfinish = super.onOptionsItemSelected(item);
			break;
		}
		return isfinish;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		// After a 500 ms delay the spinner is stopped. If the list has rows, 10 more are requested
		// with direction after and the id of the first row; an empty list sends no request.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swiperefresh.setRefreshing(false);
				if(dataList.size() != 0)
				{
					loadingtype = 2;
					httpRequestList_Message_More = new HttpRequestList_Message_More(Common_Sponsor_Message.this,Common_Sponsor_Message.this, null);
					httpRequestList_Message_More.getConsultMessage("after", "10", dataList.get(0).getmyMessageId(), exhibitId,organizationNo);
				}
			}
		}, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("");
		MobclickAgent.onResume(this);
	}

	public void setAdapter() {
		// The list is sorted in place, and since the adapter holds this same list, the sorted
		// order is what it displays.
		Collections.sort(dataList, comparable_Message);
		if (adapter == null) {
			adapter = new Messagedetail_Adapter(this, dataList);
			lv_asks_ask.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

}
