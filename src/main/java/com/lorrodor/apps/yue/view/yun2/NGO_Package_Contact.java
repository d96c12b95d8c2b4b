/*
 * Shows the contact people of a locally stored exhibit and lets the user dial, text or open the
 * name card of each one, or exchange name cards with the organizer. onCreate reads the intent
 * extras, looks up the role id and the exhibit record through DataBaseHelper, and fills fileList
 * from its linkUsers array. Tapping the bottom bar requests the exchangeable cards; the reply
 * fills changelist and opens a Dialog_Change, whose confirm button sends the checked contacts as
 * an exchange request. Both requests reply to HttpResult_Event, and loadingtype, set just before
 * each request, tells it which reply it is handling.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.Activity_Contact_Model;
import com.lorrodor.apps.yue.data_model.Dialog_Change_Model;
import com.lorrodor.apps.yue.view.common.Common_NameCard;
import com.lorrodor.apps.yue.view_model.Package_Activity_Contact_Adapter;
import com.lorrodor.apps.yue.view_model.Package_Activity_Contact_Adapter.Package_Activity_Contact_AdapterClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Change;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Change.Dialog_ChangeClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NGO_Package_Contact extends BaseActivity implements
		OnClickListener, OnItemClickListener, HttpResult_EventListener,
		Package_Activity_Contact_AdapterClickListener,
		Dialog_ChangeClickListener {

	private ActionBar actionBar;
	private ListView list_content;
	private Context mcontext;
	private ArrayList<Activity_Contact_Model> fileList;
	private RelativeLayout bottom;
	private Package_Activity_Contact_Adapter myadapter;
	private HttpRequestList_Event httpRequest;
	/**
	 * Cards offered in the exchange dialog; index i here must match key i in the selection map the
	 * dialog returns.
	 */
	private ArrayList<Dialog_Change_Model> changelist = new ArrayList<Dialog_Change_Model>();
	private Dialog_Change dialog_change;
	private Dialog_Waitting dialog_waitting;
	private int CHANGE = 0;
	private int GETCARD = 1;
	/**
	 * Kind of request in flight, CHANGE or GETCARD; HttpResult_Event has no other way to tell the
	 * replies apart.
	 */
	private int loadingtype;

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		actionBar.setTitle("活动联系");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	private void initView() {
		// actionBar is fetched here, so initActionBar must run after initView.
		actionBar = getSupportActionBar();
		bottom = (RelativeLayout) this.findViewById(R.id.ubku);

		bottom.setOnClickListener(this);
		list_content = (ListView) findViewById(R.id.list_content);
		list_content.setOnItemClickListener(this);
	}

	private String subitem = "";
	private String eventid = "";
	private String sponsor = "";
	private String sponsorName = "";
	private String exhibitId = "";
	/**
	 * Only a default; initData replaces it with the value DataBaseHelper returns for the event.
	 */
	private String exhibitRoleId = "0";
	private String exhibitName = "";
	private String organizationNo = "";

	/**
	 * 初始化数据
	 */
	private void initData() {
		if (fileList == null) {
			fileList = new ArrayList<Activity_Contact_Model>();
		}

		subitem = this.getIntent().getStringExtra("subitem");
		eventid = this.getIntent().getStringExtra("eventid");
		sponsor = this.getIntent().getStringExtra("sponsor");
		sponsorName = this.getIntent().getStringExtra("sponsorName");
		exhibitId = this.getIntent().getStringExtra("exhibitId");
		organizationNo = this.getIntent().getStringExtra("organizationNo");
		exhibitName = this.getIntent().getStringExtra("exhibitName");

		// The role id depends on eventid, and the local exhibit record is then looked up by event,
		// subitem and that role id.
		exhibitRoleId = DataBaseHelper.queryRoleId(this, eventid);

		String sdata = DataBaseHelper.queryExhibit(this, eventid,
				subitem, exhibitRoleId).getvalue();
		try {
			// Each linkUsers entry becomes one row. A JSON error stops parsing before setAdapter,
			// so no adapter is attached and the list shows nothing.
			JSONObject response = new JSONObject(sdata);
			JSONArray array = response.getJSONArray("linkUsers");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsondata = array.getJSONObject(i);
				Activity_Contact_Model file = new Activity_Contact_Model();
				file.setuserIcon(jsondata.getString("userIcon"));
				file.setuserJob(jsondata.getString("userJob"));
				file.setuserPhone(jsondata.getString("userPhone"));
				file.setusername(jsondata.getString("userName"));
				file.setUserAccount(jsondata.getString("userAccount"));
				fileList.add(file);
			}
			setAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> headers) {
		// Dismissed first, on every reply, including timeouts and failures.
		if (dialog_waitting != null) {
			dialog_waitting.dismiss();
		}

		try {
			if (result.toString().equals(Global.TIMEOUT)) {
				MyToast.showToast(this, getResources().getString(R.string.timeout));
			} else if (result.toString().equals(Global.NETWORK_ERROR)) {
				MyToast.showToast(this,
						getResources().getString(R.string.network_error));
			} else {
				JSONObject updatajson = new JSONObject(result);
				if (loadingtype == GETCARD) {
					// 检查活动结果
					String resultString = updatajson.getString("result");
					if (resultString.equals("OK")) {
						// Cleared only on OK, so the previous cards are dropped just before the
						// new set is parsed.
						changelist.clear();
						JSONArray array = updatajson
								.getJSONArray("exchangesList");
						// An empty list only shows a toast and opens no dialog.
						if (array.length() == 0) {
							MyToast.showToast(this, "主办方未提供名片信息");
							// 假如数据为０
						} else {
							// 假如服务端返回的数据有大于０
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsondata = array.getJSONObject(i);
								Dialog_Change_Model modle = new Dialog_Change_Model();
								modle.setname(jsondata.getString("Name"));
								modle.setcompany(jsondata
										.getString("company"));
								modle.setpost(jsondata.getString("post"));
								modle.setcontactId(jsondata
										.getString("contactId"));
								modle.setcontactType(jsondata
										.getString("contactType"));
								modle.setpicture(jsondata.getString("image"));
								modle.setfriendID(jsondata.getString("ngoId"));
								modle.setisAdded(jsondata.getString("isAdded"));
								changelist.add(modle);
							}
							// A new dialog is built over changelist for each non-empty OK reply,
							// and this activity is attached as its button listener.
							dialog_change = new Dialog_Change(this,
									R.style.mystyle, "交换名片",
									"以您的名片交换以下名片", changelist);
							dialog_change.show();
							dialog_change
									.setDialog_ChangeClickListener(NGO_Package_Contact.this);
						}
					} else {
						// 执行失败
						MyToast.showToast(this, "获取失败");
					}
				} else if (loadingtype == CHANGE) {
					// 检查活动结果
					String resultString = updatajson.getString("result");
					if (resultString.equals("OK")) {
						MyToast.showSuccess(this,"交换成功");
					} else {
						// 执行失败，显示错误信息
						MyToast.showToast(this,updatajson.getString("errorMessage"));
					}
				}
			}
		} catch (Exception e) {
			// Parse errors are only printed; the waiting dialog was already dismissed above.
			e.printStackTrace();
		}
	}

	public void setAdapter() {
		if (myadapter == null) {
			// Created once; the click listener routes the row buttons to
			// package_Activity_Contact_AdapterOnClickListener. Later calls only notify, because
			// fileList keeps the same object.
			myadapter = new Package_Activity_Contact_Adapter(mcontext,
					fileList);
			myadapter
					.setPackage_Activity_Contact_AdapterClickListener(this);
			list_content.setAdapter(myadapter);
		}
		myadapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ubku:
			// The waiting dialog stays up until HttpResult_Event dismisses it. The request is
			// marked GETCARD and asks for the cards offered for this event.
			dialog_waitting = new Dialog_Waitting(NGO_Package_Contact.this,
					R.style.mystyle, "");
			dialog_waitting.show();
			loadingtype = GETCARD;
			httpRequest = new HttpRequestList_Event(NGO_Package_Contact.this,
					NGO_Package_Contact.this, null);
			httpRequest.loadExchangeCard(eventid);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置窗口
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		// mcontext must be set before initData, whose setAdapter hands it to the adapter.
		mcontext = NGO_Package_Contact.this;
		// 初始化
		initView();

		// 初始化数据
		initData();

		// 初始化ＡＣＴＩＯＮＢＡＲ
		initActionBar();
	}

	// 返回事件
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 返回
		case android.R.id.home:
			this.finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng page tracking is given the same page name in onPageStart and onPageEnd so the two
		// calls pair up.
		MobclickAgent.onPageEnd("活动联系");
		MobclickAgent.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("活动联系");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void package_Activity_Contact_AdapterOnClickListener(int itemId,
			int position) {
		// position为 item 的索引
		String phone = fileList.get(position).getuserPhone();
		switch (itemId) {
		// 打电话
		case R.id.callup:
			// ACTION_DIAL opens the dialer with the number filled in; the user still places the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phone));
			startActivity(intent);
			break;
		case R.id.immediate:
			String smsbody = "我在「云活动」上发现了一个精彩的活动，你也许会感兴趣，分享给你：【】";
			// smsto: together with the sms_body extra opens a message composer addressed to the
			// contact, with the text filled in.
			Uri uri = Uri.parse("smsto:" + phone);
			Intent intent2 = new Intent(Intent.ACTION_SENDTO, uri);
			intent2.putExtra("sms_body", smsbody);
			startActivity(intent2);
			break;
		case R.id.avatar:
			// The name card is looked up by the contact's userAccount, not by phone.
			Intent nameintent = new Intent(mcontext, Common_NameCard.class);
			nameintent.putExtra("friendid", fileList.get(position).getUserAccount());
			startActivity(nameintent);
			break;
		default:
			break;
		}
	}

	@Override
	public void dialog_ChangeBtnOnClickListener(HashMap<Integer, Boolean> param) {
		// The selection dialog is closed before the waiting dialog appears.
		if (dialog_change != null) {
			dialog_change.dismiss();
		}
		ArrayList<String> contactIds = new ArrayList<String>();
		ArrayList<String> contactTypes = new ArrayList<String>();
		dialog_waitting = new Dialog_Waitting(NGO_Package_Contact.this,
				R.style.mystyle, "");
		dialog_waitting.show();
		// Walks keys 0 to size-1, so the map must hold one entry per card, in changelist order.
		// For example, {0:true, 1:false, 2:true} sends the ids and types of cards 0 and 2, in
		// matching order in the two lists.
		for (int i = 0; i < param.size(); i++) {
			if (param.get(i).equals(true)) {
				contactIds.add(changelist.get(i).getcontactId());
				contactTypes.add(changelist.get(i).getcontactType());
			}
		}
		// Set before the request so its reply is handled by the CHANGE branch.
		loadingtype = CHANGE;
		httpRequest = new HttpRequestList_Event(NGO_Package_Contact.this,
				NGO_Package_Contact.this, null);
		try {
			// exhibitName is URL-encoded as UTF-8 before sending, and the literal "exchange" and
			// the sponsor go as the last two arguments.
			httpRequest.addContacts(contactIds, contactTypes,
					organizationNo, URLEncoder.encode(
							exhibitName, "utf-8"), "exchange",sponsor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
