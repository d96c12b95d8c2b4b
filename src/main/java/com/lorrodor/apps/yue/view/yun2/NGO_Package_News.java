/*
 * Shows a list of notices parsed from a locally stored exhibit record under "notices"; each row
 * can be shared, commented on or expanded. Expanding a row whose comment count is still empty
 * sends one server request. The reply goes to HttpResult_Event, which writes the count into the
 * row at selectedPosition, set by the last tap. Only one kind of request is sent, so the reply
 * handler has no request type to check.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.Public_Method;
import com.lorrodor.apps.yue.data_model.Exhibit_Model;
import com.lorrodor.apps.yue.data_model.News_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.view.common.Common_Comment_Detail;
import com.lorrodor.apps.yue.view_model.Package_News_Adapter;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NGO_Package_News extends BaseActivity implements
		HttpRequestList_Event.HttpResult_EventListener,
		Package_News_Adapter.Package_News_AdapterClickListener {
	private ListView listView;
	private Context context;
	private ActionBar actionBar;
	private Package_News_Adapter adapter;
	private String subitem = "", eventid = "";
	private ArrayList<News_Model> newsList;
	private HttpRequestList_Event httpRequest;
	private Exhibit_Model exhibitModel;
	private String userName = "";
	private String userAccount = "";
	/**
	 * Index of the last tapped row; the reply handler writes the comment count into this row.
	 */
	private int selectedPosition = 0;
	private String exhibitRoleId = "0";

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
	}

	private void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

	}

	private void initData() {
		if (newsList == null) {
			newsList = new ArrayList<News_Model>();
		}
		subitem = getIntent().getStringExtra("subitem");
		eventid = getIntent().getStringExtra("eventid");
		userName = getIntent().getStringExtra("userName");
		userAccount = getIntent().getStringExtra("userAccount");
		// The role id is read first because it is part of the exhibit lookup key.
		exhibitRoleId = DataBaseHelper.queryRoleId(this, eventid);
		exhibitModel = DataBaseHelper.queryExhibit(NGO_Package_News.this,
				eventid, subitem,exhibitRoleId);

		String jsonResult = exhibitModel.getvalue();
		try {
			JSONObject json = new JSONObject(jsonResult);
			JSONArray jArray = json.getJSONArray("notices");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject obj = jArray.getJSONObject(i);
				News_Model model = new News_Model();
				model.setcontent(obj.getString("content"));
				model.setnoticeID(obj.getString("noticeID"));
				model.setnoticeType(obj.getString("noticeType"));
				// The literal text "null" from the JSON is shown as an empty sender.
				model.setsender(obj.getString("sender").equals("null") ? ""
						: obj.getString("sender"));
				model.setsendTime(obj.getString("sendTime"));
				model.settitle(obj.getString("title"));
				// If picture is missing, neither field is set; if only noticeUrl is missing, the
				// picture is kept. Either way the item is still added.
				try {
					model.setpicture(obj.getString("picture"));
					model.setSource(obj.getString("noticeUrl"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				newsList.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Called outside the try, so the list is bound even when the record fails to parse,
		// showing any entries read before the failure.
		setAdapter();
	}

	@Override
	public void HttpResult_Event(String value, Map<String, String> params) {
		try {
			if (value.toString().equals(Global.resultSystemError)) {
				MyToast.showError(NGO_Package_News.this,
						getResources().getString(R.string.system_error));
			} else if (value.toString().equals(Global.resultNoNetwork)) {
				MyToast.showError(NGO_Package_News.this,
						getResources().getString(R.string.no_network));
			} else {
				JSONObject json = new JSONObject(value);
				
				// A count of "0" is not stored, so the row's comment stays empty and the next
				// expand of that row sends the request again.
				if(!json.getString("commentNumber").equals("0")){
					News_Model item = newsList.get(selectedPosition);
					item.setcomment(json.getString("commentNumber"));
					newsList.set(selectedPosition, item);
					setAdapter();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setAdapter() {

		// The first call creates the adapter with this activity as click listener and attaches it;
		// later calls only notify it of changes.
		if (adapter == null) {
			adapter = new Package_News_Adapter(context, newsList);
			adapter.setPackage_News_AdapterClickListener(this);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onItemViewClick(int layout_id, int position) {
		selectedPosition = position;
		News_Model model;
		switch (layout_id) {
		case R.id.news_iv_layout_id:
			model = newsList.get(position);
			Global.shareType = "news";
			Global.shareTitle = model
					.gettitle();
			Global.shareContent = "["
					+ model
							.gettitle()
					+ "";
			Public_Method.share(context, model.gettitle(),
					"["
							+ model.gettitle()
							+ "",
					Public_Method.getImageUrl(model
							.getpicture()), "");

			break;
		case R.id.talk_but:
			model = newsList.get(position);
			Intent intent = new Intent(NGO_Package_News.this,
					Common_Comment_Detail.class);

			intent.putExtra("eventID", eventid);
			intent.putExtra("subMessageType", subitem);
			intent.putExtra("imagepath", "");
			intent.putExtra("title", model.gettitle());
			// The info line is the sender, with "null" shown as empty, followed by the send time
			// formatted by DataFormatHelper.
			intent.putExtra(
					"info",
					(model.getsender().equals("null") ? "" : model.getsender())
							+ "" + DataFormatHelper.formatTime(model.getsendTime()));
			intent.putExtra("userName", userName);
			intent.putExtra("userAccount", userAccount);
			// The notice id is passed as transitId, the same key the comment-count request uses
			// for this row.
			intent.putExtra("transitId", model.getnoticeID());
			LogUtils.v(model.getnoticeID() + "");
			startActivity(intent);
			break;
		case R.id.a_layout:
			model = newsList.get(position);
			// Toggle: 1 becomes 2, and 0 or 2 becomes 1. The loop below then resets every other
			// row in state 1 or 2 to 0.
			if (model.getclick_type() == 1) {
				model.setclick_type(2);
			} else {
				model.setclick_type(1);
			}
			newsList.set(position, model);
			// collapse every other expanded item
			for (int x = 0; x < newsList.size(); x++) {
				News_Model item = newsList.get(x);
				if (x != position) {
					int type = item.getclick_type();
					switch (type) {
					case 1:
						item.setclick_type(0);
						newsList.set(x, item);
						break;
					case 2:
						item.setclick_type(0);
						newsList.set(x, item);
						break;
					}
				}
			}
			setAdapter();			
			String noticeId=model.getnoticeID();
			String comment = model.getcomment();
			// Only rows without a comment value send a count request; once a non-zero count is
			// stored, later expands reuse it.
			if(comment == null || comment.length() == 0){
				httpRequest = new HttpRequestList_Event(context, NGO_Package_News.this, null);
				httpRequest.loadEventImmediateMessage(eventid, subitem,noticeId);
			}
			
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.package_main);

		context = NGO_Package_News.this;
		// context is set first because the adapter is built from it. initViews precedes initData
		// because initData binds the adapter to listView.
		initViews();

		initData();
		initActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action bar's up button closes this screen.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page end and pause pair with page start and resume in onResume.
		MobclickAgent.onPageEnd("");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("");
		MobclickAgent.onResume(this);
	}

}
