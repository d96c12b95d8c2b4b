/*
 * Shows a list of hotel entries parsed from a locally stored exhibit record, then fills in grades
 * and counts from the server. initData builds the Service_Model list and sends a grade request.
 * Every server reply arrives in HttpResult_Event, which reads the shared requestType field to
 * decide how to parse it. onItemClick records selectedPosition so that reply handler knows which
 * row to update. The rating dialog calls onRatingConfirmed, which sends the score and shows a wait
 * dialog that the reply handler dismisses.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.lorrodor.apps.yue.data_model.Exhibit_Model;
import com.lorrodor.apps.yue.data_model.Service_Model;
import com.lorrodor.apps.yue.view.common.Common_Comment_Detail;
import com.lorrodor.apps.yue.view_model.Package_Service_Adapter;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Rating;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NGO_Package_Hotel extends BaseActivity implements
		HttpRequestList_Event.HttpResult_EventListener,
		Package_Service_Adapter.Package_Service_AdapterClickListener, Dialog_Rating.Dialog_RatingClickListener {
	private ListView listView;
	private Context context;
	private ActionBar actionBar;
	private Package_Service_Adapter adapter;
	private String title = "";
	private String eventid = "";
	private String subitem = "";
	private ArrayList<Service_Model> services;
	/**
	 * Set just before each request is sent and read when its reply arrives: 1 means the grade
	 * list, 2 a rating submission, and 3 the grade and comment counts for one row.
	 */
	private int requestType;
	private HttpRequestList_Event httpRequest;
	private String userName = "";
	private String userAccount = "";
	/**
	 * Row index of the last tap; the type 2 and type 3 reply branches update this row.
	 */
	private int selectedPosition = 0;
	private Dialog_Waitting waitDialog;
	private Dialog_Rating ratingDialog;

	private String exhibitRoleId = "0";

	private void initViews() {
		actionBar = getSupportActionBar();
		listView = (ListView) findViewById(R.id.listview);
	}

	private void initActionBar() {
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	private void initData() {
		if (services == null) {
			services = new ArrayList<>();
		}
		subitem = getIntent().getStringExtra("subitem");
		eventid = getIntent().getStringExtra("eventid");
		title = getIntent().getStringExtra("title");
		userName = getIntent().getStringExtra("userName");
		userAccount = getIntent().getStringExtra("userAccount");
		// The role id is part of the lookup key, so it is read before the exhibit record is
		// queried.
		exhibitRoleId = DataBaseHelper.queryRoleId(this, eventid);
		Exhibit_Model exhibitModel = DataBaseHelper.queryExhibit(this, eventid,
				subitem,exhibitRoleId);
		String value = exhibitModel.getvalue();
		LogUtils.v("===hotel===" + value);
		// A parse failure stops the loop and keeps only the entries read so far; the grade request
		// below is still sent.
		try {
			JSONObject json = new JSONObject(value);
			JSONArray jArray = json.getJSONArray("results");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject obj = jArray.getJSONObject(i);
				Service_Model model = new Service_Model();
				// Every row starts collapsed (click_type 0). exhibitHotelId fills both id fields,
				// and hotelLocation fills both the location and the subtitle.
				model.setclick_type(0);
				model.setexhibitTransitId(obj.getString("exhibitHotelId"));
				model.setintroduce(obj.getString("introduce"));
				model.setis_show_star(false);
				model.setlogo(obj.getString("hotelImage"));
				model.setphone(obj.getString("hotelPhone"));
				model.settransitLocation(obj.getString("hotelLocation"));
				model.settransitName(obj.getString("hotelName"));
				model.settransitTypeId("");
				model.setsubtitle(obj.getString("hotelLocation"));
				model.settransitId(obj.getString("exhibitHotelId"));
				model.setLng(obj.getString("lng"));
				model.setLat(obj.getString("lat"));
				services.add(model);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		requestType = 1;
		// Uses the context field, which onCreate assigns before it calls initData.
		httpRequest = new HttpRequestList_Event(context,
				NGO_Package_Hotel.this, null);
		httpRequest.loadGrades(eventid, subitem);
	}

	@Override
	public void HttpResult_Event(String value, Map<String, String> params) {
		try {
			// The wait dialog is null until the first rating is sent; grade and count replies also
			// pass through here.
			if(waitDialog != null){
				waitDialog.dismiss();
			}
			if (value.toString().equals(Global.resultSystemError)) {
				MyToast.showError(NGO_Package_Hotel.this,
						getResources().getString(R.string.system_error));
			} else if (value.toString().equals(Global.resultNoNetwork)) {
				MyToast.showError(NGO_Package_Hotel.this,
						getResources().getString(R.string.no_network));
			} else {
				JSONObject json = new JSONObject(value);
				if (requestType == 1) {
					try {
						// Each grade is compared against every row, so 2 grades and 3 rows make 6
						// comparisons. Each row whose exhibitTransitId equals subItemOptionID
						// receives that grade.
						JSONArray jArray = json.getJSONArray("grades");
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject obj = jArray.getJSONObject(i);
							for (int j = 0; j < services.size(); j++) {
								if (obj.getString("subItemOptionID").equals(
										services.get(j)
												.getexhibitTransitId())) {
									services.get(j).setGrades(
											obj.getInt("grade"));
									services.get(j).setIs_setgrade(true);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Because of the inner catch, a malformed grades array still reaches
					// setAdapter, and the list is bound with whatever grades were merged.
					setAdapter();
				} else if (requestType == 2) {
					// On "OK" the star control of the rated row is hidden; any other result shows
					// an error toast and leaves the control visible.
					if (json.getString("result").equals("OK")) {
						Service_Model item = services.get(selectedPosition);
						item.setis_show_star(false);
						services.set(selectedPosition, item);
						setAdapter();
						MyToast.showSuccess(NGO_Package_Hotel.this, "");

					} else {
						MyToast.showError(NGO_Package_Hotel.this, "");
					}
				}else if(requestType == 3){
					// Counts are stored only when at least one of them is not "0". When both are
					// "0" the comment field stays empty, so the next tap on this row requests them
					// again.
					if(!json.getString("gradeCount").equals("0") || !json.getString("commentNumber").equals("0")){
						Service_Model item = services.get(selectedPosition);
						item.setstar(json.getString("gradeCount"));
						item.setcomment(json.getString("commentNumber"));
						services.set(selectedPosition, item);
						setAdapter();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call creates and attaches the adapter, with this activity as its click listener;
	 * later calls only notify it that services changed.
	 */
	public void setAdapter() {
		if (adapter == null) {
			adapter = new Package_Service_Adapter(context, services);
			adapter.setPackage_Service_AdapterClickListener(this);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(int layout_id, int position) {
		selectedPosition = position;
		switch (layout_id) {
		case R.id.itemLayout:
			Service_Model model = services.get(position);
			// Toggles the tapped row: 1 becomes 2, and 0 or 2 becomes 1, so repeated taps
			// alternate between 1 and 2.
			if (model.getclick_type() == 1) {
				model.setclick_type(2);
			} else {
				model.setclick_type(1);
			}
			services.set(position, model);
			// collapse every other expanded item
			for (int x = 0; x < services.size(); x++) {
				Service_Model item = services.get(x);
				// For example, if row 3 is in state 1 and row 5 is tapped, row 5 goes from 0 to 1
				// and row 3 is reset to 0.
				if (x != position) {
					int type = item.getclick_type();
					switch (type) {
					case 1:
						item.setclick_type(0);
						services.set(x, item);
						break;
					case 2:
						item.setclick_type(0);
						services.set(x, item);
						break;
					}
				}
			}
			setAdapter();
			
			String transitId = model.getexhibitTransitId();
			String comment= model.getcomment();
			// Counts are fetched only while this row has no comment value, so the request repeats
			// until a type 3 reply stores one.
			if(comment == null || comment.length() == 0){
				requestType = 3;
				httpRequest = new HttpRequestList_Event(context, NGO_Package_Hotel.this, null);
				httpRequest.loadEventImmediateMessage(eventid, subitem, transitId);
			}
			break;
		case R.id.phoneButton:
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:"
							+ services.get(position).getphone()));
			startActivity(intent);

			break;
		case R.id.commentButton:
			model = services.get(position);
			intent = new Intent(NGO_Package_Hotel.this,
					Common_Comment_Detail.class);
			intent.putExtra("eventID", eventid);
			intent.putExtra("subMessageType", subitem);
			intent.putExtra("imagepath", model.getlogo());
			intent.putExtra("title", model.gettransitName());
			intent.putExtra("info", model.getsubtitle());
			intent.putExtra("transitId", model.getexhibitTransitId());
			intent.putExtra("userName", userName);
			intent.putExtra("userAccount", userAccount);
			startActivity(intent);
			break;
		case R.id.starButton:
			String itemId = services.get(position)
					.getexhibitTransitId();
			// The item id goes into the dialog and comes back in onRatingConfirmed together with
			// the chosen score.
			ratingDialog = new Dialog_Rating(NGO_Package_Hotel.this, R.style.Dialog_Waitting, "", itemId);
			ratingDialog.show();
			ratingDialog.setClickListener(NGO_Package_Hotel.this);
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this runs ahead of
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.package_main);

		context = NGO_Package_Hotel.this;
		// initViews runs first because initActionBar needs actionBar. initActionBar runs after
		// initData because initData reads the title from the intent.
		initViews();
		initData();
		initActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page end and pause here pair with page start and resume in onResume.
		MobclickAgent.onPageEnd("");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onRatingConfirmed(String score, String itemId) {
		if (ratingDialog != null) {
			ratingDialog.dismiss();
		}
		waitDialog = new Dialog_Waitting(NGO_Package_Hotel.this,
				R.style.Dialog_Waitting, "");
		waitDialog.show();
		// The wait dialog stays up until HttpResult_Event receives the reply to this grade
		// request.
		requestType = 2;
		httpRequest = new HttpRequestList_Event(NGO_Package_Hotel.this,
				NGO_Package_Hotel.this, null);
		httpRequest.gradeEvent(eventid, subitem, itemId,score);
	}

}
