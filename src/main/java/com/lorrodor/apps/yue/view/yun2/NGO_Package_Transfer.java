/*
 * Lists the transfer options for one event sub-item, built from exhibit JSON cached in the local
 * database, and lets the user rate an option through a dialog, dial it, open its comments or
 * expand its row. loadData fills the services list and asks the server for grades. Every server
 * reply comes back through HttpResult_Event, which reads requestStep to tell what it answers: 1
 * for grades, 2 for a rating submission, 3 for comment and grade counts. onItemClick records the
 * tapped row in selectedIndex, and step 2 and 3 replies update the row at that index.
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
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.Service_Model;
import com.lorrodor.apps.yue.view.common.Common_Comment_Detail;
import com.lorrodor.apps.yue.view_model.Package_Service_Adapter;
import com.lorrodor.apps.yue.view_model.Package_Service_Adapter.Package_Service_AdapterClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Rating;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Rating.Dialog_RatingClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NGO_Package_Transfer extends BaseActivity implements
		HttpResult_EventListener,
		Package_Service_AdapterClickListener,
		Dialog_RatingClickListener {
	
	private String subItem = "";
	private String eventId = "";
	private String title = "";
	/**
	 * Set only by onItemClick. The rating flow depends on the star tap having set it, because the
	 * success reply hides the star on the row at this index, not on the row matching the rated
	 * transit id.
	 */
	private int selectedIndex = 0;
	private ListView listView;
	private Package_Service_Adapter adapter;
	private ActionBar actionBar;
	private ArrayList<Service_Model> services;
	private Context context;
	private HttpRequestList_Event request;
	/**
	 * This is a single field set just before each request, so a reply is interpreted according to
	 * whichever request was issued last.
	 */
	private int requestStep;
	/**
	 * Overwritten in loadData by the role id stored for the event, and used as part of the key for
	 * the cached exhibit record.
	 */
	private String selectedTypeId = "0";
	private Dialog_Rating ratingDialog;
	private Dialog_Waitting waitingDialog;
	
	private String userName = "" ;
	private String userAccount = "";

	private void initListView() {
		this.listView = (ListView) findViewById(R.id.PackageActivity_List);
	}

	private void setupActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	/**
	 * Needs listView and context to be set already, because the grades reply calls updateAdapter,
	 * which builds the adapter with context and attaches it to listView.
	 */
	private void loadData() {
		if (services == null)
			services = new ArrayList<Service_Model>();

		 subItem = getIntent().getStringExtra("subitem");
		 eventId = getIntent().getStringExtra("eventid");
		 title = getIntent().getStringExtra("title");
		 
		 userName = getIntent().getStringExtra("userName");
		 userAccount = getIntent().getStringExtra("userAccount");
		 
		selectedTypeId = DataBaseHelper.queryRoleId(this, eventId);
		String value = DataBaseHelper.queryExhibit(this, eventId,
				subItem , selectedTypeId).getvalue();

		LogUtils.v("==========" + value);
		// Parse errors are only printed. If, say, the third entry lacks "keyword", getString
		// throws, the first two rows stay in services, and the grades request below is still sent.
		try {
			JSONObject json = new JSONObject(value);
			JSONArray types = json.getJSONArray("results");
			for (int i = 0; i < types.length(); i++) {
				JSONObject object = types.getJSONObject(i);
				Service_Model service = new Service_Model();
				service.setclick_type(0);
				// This id keys the whole screen: grades are matched against it, and it is sent
				// with ratings, comment screens and count requests.
				service.setexhibitTransitId(object
						.getString("exhibitTransferId"));
				service.setintroduce(object.getString("transfer"));
				service.setis_show_star(false);
				service.setlogo("");
				service.setphone("");
				service.settransitLocation(object.getString("keyword"));
				service.settransitName("" + object.getString("startLocation"));
				service.settransitTypeId("");
				service.setsubtitle(object.getString("transferMethodId")
						.equals("0") ? "" : "");
				service.settransitId(object.getString("cityId"));

				services.add(service);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		requestStep = 1;
		request = new HttpRequestList_Event(context, this, null);
		request.loadGrades(eventId, subItem );
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> params) {
		try {
			if (waitingDialog != null) {
				waitingDialog.dismiss();
			}
			// The not-found and service-error sentinels are checked before parsing, because they
			// are not JSON. On either one, no step is processed, so after a failed grades request
			// the adapter is never created and the list stays empty.
			if (result.toString().equals(Global.RESULT_NOT_FOUND)) {
				MyToast.showError(this, getResources().getString(R.string.exhibit_not_found));
			} else if (result.toString().equals(Global.RESULT_SERVICE_ERROR)) {
				MyToast.showError(this, getResources().getString(R.string.service_error));
			} else {
				JSONObject json = new JSONObject(result);
				if (requestStep == 1) {
					try {
						// Grades are matched to rows by subItemOptionID. For example,
						// {"subItemOptionID":"7","grade":4} sets grades to 4 and is_setgrade on
						// the row whose id is "7". Unmatched grades are ignored, and for a
						// duplicated id the later grade wins.
						JSONArray results = json.getJSONArray("grades");
						for (int i = 0; i < results.length(); i++) {
							JSONObject data = results.getJSONObject(i);
							for (int j = 0; j < services.size(); j++) {
								if (data.getString("subItemOptionID").equals(
										services.get(j).getexhibitTransitId())) {
									services.get(j).setGrades(
											data.getInt("grade"));
									services.get(j).setIs_setgrade(true);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Kept outside the inner try so that the list is still shown when the grades
					// array is missing or malformed.
					updateAdapter();
				} else if (requestStep == 2) {
					if (json.getString("result").equals("OK")) {
						Service_Model model = services.get(selectedIndex);
						model.setis_show_star(false);
						services.set(selectedIndex, model);
						updateAdapter();
						MyToast.showSuccess(this, "");
					} else {
						MyToast.showError(this, "");
					}
				} else if (requestStep == 3) {
					// The row is updated only when at least one count is non-zero. When both are
					// "0" its comment stays empty, so the next tap on that row requests the counts
					// again.
					if (!json.getString("commentNumber").equals("0")
							|| !json.getString("gradeCount").equals("0")) {
						Service_Model model = services.get(selectedIndex);
						model.setstar(json.getString("gradeCount"));
						model.setcomment(json.getString("commentNumber"));
						services.set(selectedIndex, model);
						updateAdapter();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The adapter is created once, on the first call, and reused after that; later calls only
	 * notify it that services has changed.
	 */
	public void updateAdapter() {
		if (adapter == null) {
			adapter = new Package_Service_Adapter(context, services);
			adapter.setPackage_Service_AdapterClickListener(this);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(int btnType, int position) {
		selectedIndex = position;
		switch (btnType) {
		case R.id.starButton: {
			Service_Model model = services.get(position);
			String transitId = model.getexhibitTransitId();
			ratingDialog = new Dialog_Rating(NGO_Package_Transfer.this,
					R.style.DialogStyle, "", transitId);
			ratingDialog.show();
			ratingDialog.setClickListener(this);
		}
			break;
		case R.id.phoneButton: {
			// loadData sets every row's phone to an empty string, so the dial screen opens with no
			// number.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ services.get(position).getphone())));
		}
			break;
		case R.id.commentButton: {
			Service_Model model = services.get(position);
			Intent i3 = new Intent(NGO_Package_Transfer.this,
					Common_Comment_Detail.class);
			i3.putExtra("eventID", eventId);
			i3.putExtra("subMessageType", subItem);
			i3.putExtra("imagepath", model.getlogo());
			i3.putExtra("title", model.gettransitName());
			i3.putExtra("info", model.getsubtitle());
			i3.putExtra("transitId", model.getexhibitTransitId());
			i3.putExtra("userName", userName);
			i3.putExtra("userAccount", userAccount);
			startActivity(i3);
		}
			break;
		case R.id.itemLayout:
			Service_Model model = services.get(position);
			// For the tapped row, a first tap moves 0 to 1, and later taps alternate 2, 1, 2. Any
			// unknown value also goes to 1.
			switch (model.getclick_type()) {
			case 0:
				model.setclick_type(1);
				break;
			case 1:
				model.setclick_type(2);
				break;
			case 2:
			default:
				model.setclick_type(1);
				break;
			}
			services.set(position, model);
			// Collapse every other expanded item
			for (int i = 0; i < services.size(); i++) {
				Service_Model other = services.get(i);
				if (i != position) {
					switch (other.getclick_type()) {
					case 0:
						break;
					case 1:
						other.setclick_type(0);
						services.set(i, other);
						break;
					case 2:
						other.setclick_type(0);
						services.set(i, other);
						break;
					}
				}
			}
			updateAdapter();
			String typeID = model.getexhibitTransitId();
			String comment = model.getcomment();
			// Counts are fetched only while the row has no comment value, so a row already filled
			// by a step 3 reply does not trigger another request.
			if (comment == null || comment.length() == 0) {
				requestStep = 3;
				request = new HttpRequestList_Event(context, this,null);
				request.loadEventImmediateMessage( eventId, subItem , typeID);
			}
			break;
		}
	}
	@Override
	public void onRatingConfirmed(String rating, String transitId) {
		if (ratingDialog != null) {
			ratingDialog.dismiss();
		}
		waitingDialog = new Dialog_Waitting(this, R.style.DialogStyle, "");
		waitingDialog.show();
		// Switched to 2 before the request so that its reply is checked for a "result" of "OK";
		// the waiting dialog stays up until HttpResult_Event handles that reply.
		requestStep = 2;
		request = new HttpRequestList_Event(this, this, null);
		request.gradeEvent(eventId , subItem, transitId, rating);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes before
		// super.onCreate and setContentView.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ngo_package_ticket);
		context = this;
		initListView();
		loadData();
		// Runs after loadData because the title it sets comes from the intent extra read there.
		setupActionBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(""); // 保证onPageEnd在onPause之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean dost = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			dost = true;
			break;
		default:
			dost = super.onOptionsItemSelected(item);
			break;
		}
		return dost;
	}

}
