/*
 * Shows a chat with one other account; the messages are kept in dataList and drawn by
 * Messagedetail_Adapter. Every network call goes through request(type), which tags the reply with
 * LOAD, SEND, MORE or DELETE before HttpResult_Message_More handles it. That handler reloads,
 * appends to or removes from dataList, re-sorts it with Comparable_Message and refreshes the list.
 * A pull from the top pages in older messages, the send button posts the typed text, and a long
 * press asks to delete one message.
 */
package com.lorrodor.apps.yue.view.common;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More.HttpRequestList_Message_MoreListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Message_Detail_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.Comparable_Message;
import com.lorrodor.apps.yue.view_model.Messagedetail_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.Mode;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnRefreshListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.DeleteClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 私信对话：与 "friend"（对方账号）的消息，标题为 "title"（对方名字）。
 * 下拉加载更早的消息，发送新消息，长按删除一条消息。
 */
public class Common_Message_Detail extends BaseActivity implements OnClickListener, OnItemLongClickListener,
		HttpRequestList_Message_MoreListener, OnRefreshListener, DeleteClickListener {

	/**
	 * Tags that tell HttpResult_Message_More which request a reply belongs to; the current one is
	 * held in loadingtype.
	 */
	private static final int LOAD = 0, SEND = 1, MORE = 2, DELETE = 3;
	private String title = "", friend = "";
	private UserModel user;
	private EditText et_content;
	private ListView lv_asks_ask;
	private SwipeRefreshLayout swiperefresh;
	private final ArrayList<Message_Detail_Model> dataList = new ArrayList<Message_Detail_Model>();
	private Messagedetail_Adapter adapter;
	private Dialog_Delete deleteDialog;
	private int loadingtype;
	/**
	 * Message picked by the last long press; the delete request and the later removal from
	 * dataList both use it.
	 */
	private Message_Detail_Model selected;
	/**
	 * Text of the last send. It is kept because the SEND reply returns only an id, and the local
	 * row is built from this text.
	 */
	private String sentText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The action bar window feature has to be requested before any content is added to the
		// window.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		title = getIntent().getStringExtra("title");
		friend = getIntent().getStringExtra("friend");
		user = SharePreferenceUtil.getInstance(this).getUser(this);
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		lv_asks_ask = (ListView) findViewById(R.id.lv_asks_ask);
		lv_asks_ask.setOnItemLongClickListener(this);
		swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
		swiperefresh.setOnRefreshListener(this);
		swiperefresh.setMode(Mode.PULL_FROM_START);
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.btn_content_send).setOnClickListener(this);
		adapter = new Messagedetail_Adapter(this, dataList);
		lv_asks_ask.setAdapter(adapter);
		// Initial load asks for messages "before", starting from "0" with "20"; the LOAD tag makes
		// the reply replace the list.
		request(LOAD).getMyMessage("0", "20", friend, "before");
	}

	/**
	 * Each call builds a new request whose listener first records type in the shared loadingtype
	 * and then forwards to this activity's handler, so the handler knows which case to run.
	 */
	private HttpRequestList_Message_More request(final int type) {
		return new HttpRequestList_Message_More(this, new HttpRequestList_Message_MoreListener() {
			@Override
			public void HttpResult_Message_More(String result, Map<String, String> arguments) {
				loadingtype = type;
				Common_Message_Detail.this.HttpResult_Message_More(result, arguments);
			}
		}, null);
	}

	private Message_Detail_Model toModel(JSONObject j) throws Exception {
		Message_Detail_Model m = new Message_Detail_Model();
		m.setmyMessageId(j.getString("messageId"));
		m.setmessage(j.getString("message"));
		m.setcreateTime(j.getString("createTime"));
		m.setsender(j.getString("sender"));
		m.setsenderName(j.optString("senderName"));
		m.setsenderImage(j.optString("senderImage"));
		m.setreceiver(j.getString("receiver"));
		// is_from_or_to is true for messages whose sender is not the logged-in user, that is, the
		// other party's messages.
		m.setis_from_or_to(!m.getsender().equals(user.getuserid()));
		return m;
	}

	@Override
	public void HttpResult_Message_More(String result, Map<String, String> arguments) {
		// The waiting overlay and the refresh spinner are cleared first, so they stop on every
		// outcome, errors included.
		findViewById(R.id.rl_wait).setVisibility(View.GONE);
		swiperefresh.setRefreshing(false);
		if (result == null || result.equals(Global.HTTP_FAIL)) {
			MyToast.show(this, getResources().getString(R.string.httpfaileinfo));
			return;
		} else if (result.equals(Global.NO_NETWORK)) {
			MyToast.show(this, getResources().getString(R.string.nonetworkinfo));
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (!json.getString("result").equals("OK")) {
				MyToast.show(this, json.optString("failMessage"));
				return;
			}
			switch (loadingtype) {
			// LOAD has no break, so it clears the list and then runs the MORE code, which fills
			// the list from "results".
			case LOAD:
				dataList.clear();
			case MORE:
				JSONArray results = json.getJSONArray("results");
				for (int i = 0; i < results.length(); i++)
					dataList.add(toModel(results.getJSONObject(i)));
				break;
			case SEND:
				// The SEND reply carries only "myMessageId". The row is built locally from
				// sentText, the current user and the local clock in milliseconds, and is marked as
				// the user's own (false).
				Message_Detail_Model m = new Message_Detail_Model();
				m.setmyMessageId(json.getString("myMessageId"));
				m.setmessage(sentText);
				m.setcreateTime(String.valueOf(System.currentTimeMillis()));
				m.setsender(user.getuserid());
				m.setsenderName(user.getname());
				m.setsenderImage(user.geticonPath());
				m.setreceiver(friend);
				m.setreceiverName(title);
				m.setis_from_or_to(false);
				dataList.add(m);
				et_content.setText("");
				break;
			case DELETE:
				dataList.remove(selected);
				break;
			}
			// Sorting after every change makes the display order independent of where rows were
			// appended.
			Collections.sort(dataList, new Comparable_Message());
			adapter.notifyDataSetChanged();
			// The list scrolls to its last row after every kind of reply except paging in older
			// messages.
			if (loadingtype != MORE)
				lv_asks_ask.setSelection(dataList.size() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_content_send:
			sentText = et_content.getText().toString();
			// Whitespace-only text is refused, but the untrimmed text is what gets sent.
			if (sentText.trim().length() == 0)
				MyToast.showTip(this, "请输入消息内容");
			else
				request(SEND).sendMessage(friend, sentText);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// With no messages there is no id to page from, so the spinner is simply stopped.
		// Otherwise it asks for "10" messages "before" the id of the first row.
		if (dataList.isEmpty())
			swiperefresh.setRefreshing(false);
		else
			request(MORE).getMyMessage(dataList.get(0).getmyMessageId(), "10", friend, "before");
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		selected = dataList.get(position);
		deleteDialog = new Dialog_Delete(this, R.style.dialog, "删除这条消息？", "删除", "取消");
		deleteDialog.setClickListener(this);
		deleteDialog.show();
		// Returning true consumes the long press, so no normal click follows it.
		return true;
	}

	@Override
	public void dialog_DeleteClickListenerBtnOnClickListener(int id) {
		deleteDialog.dismiss();
		// Only the confirm button sends the delete; any other button just closes the dialog.
		if (id == R.id.dialog_confirm)
			request(DELETE).deleteMyMessage(selected.getmyMessageId());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
