/*
 * An Android activity that shows one center's details in a list header, with a paged list of its
 * exhibitions below. onCreate builds the views, sends the first request and titles the action bar
 * from the launching intent. The initial load, pull-to-refresh and load-more each set loadingtype
 * and then call loadCenterExhibition with this activity as the listener. HttpResult_Event reads
 * loadingtype to decide between rebuilding the header and list, or appending a page. The header
 * sits at list position 0, so exhibition positions are shifted by one, and is_close tracks whether
 * the introduction text is collapsed.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.Subject_Event_Mode;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.view.common.Common_Package_Map_Two;
import com.lorrodor.apps.yue.view_model.Subject_Event_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.Mode;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnLoadListener;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnRefreshListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.mywidget.NotifyingScrollView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NGO_Subject_Center extends BaseActivity implements
		OnClickListener, OnItemClickListener, HttpResult_EventListener,
		OnLoadListener, OnRefreshListener {

	private ActionBar actionBar;

	private ListView list_content;
	ArrayList<Subject_Event_Mode> eventlist;
	private Subject_Event_Adapter adapter;

	HttpRequestList_Event httpRequest;
	String lat, lng, centerId;

	/**
	 * Tags stored in loadingtype: 0 means first load, 1 means refresh, 2 means load more. The
	 * response handler compares against them to choose between replacing the list and appending to
	 * it.
	 */
	private int GETDATA = 0;
	int REFRESH = 1, LOADMORE = 2;

	int loadingtype;

	SwipeRefreshLayout swiperefresh;

	private ImageView iv_top;
	private CircularImage ci_map;
	private TextView tv_more, tv_shouqi, tv_distance, tv_location, tv_eventcount,
			tv_name, tv_content;

	/**
	 * Center coordinates taken from the last OK response and passed to the map screen; they stay
	 * null until such a response arrives.
	 */
	private String dlat, dlng;

	private RelativeLayout top;

	private View headerView;

	private Drawable mActionBarBackgroundDrawable;

	private NotifyingScrollView scrollView;

	/**
	 * True while the introduction is limited to 4 lines; every expand or collapse path updates it,
	 * along with the visibility of tv_more and tv_shouqi.
	 */
	private boolean is_close = false;

	@Override
	public void onCreate(Bundle arg0) {
		// requestFeature must run before any content is set, so it comes before setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(arg0);
		setContentView(R.layout.act_subject_center);

		// initView runs first so the header views and list exist when responses are handled.
		initView();
		initData();
		initActionBar();
	}

	private void initActionBar() {
		actionBar = getSupportActionBar();
		// The same "centerName" extra is reused as the place name sent to the map screen.
		String temp = getIntent().getStringExtra("centerName");
		actionBar.setTitle(temp);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	private void initData() {
		if (eventlist == null)
			eventlist = new ArrayList<>();
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		centerId = getIntent().getStringExtra("centerId");
		loadingtype = GETDATA;
		httpRequest = new HttpRequestList_Event(this, this, null);
		// Empty cursor and direction with a page size of "10" request the first page; onLoad
		// passes the last item's id with "after" instead.
		httpRequest.loadCenterExhibition(lat, lng, centerId, "", "", "10");
	}

	private void initView() {
		headerView = getLayoutInflater().inflate(
				R.layout.subject_top_info_layout, null);
		top = (RelativeLayout) headerView.findViewById(R.id.top);

		LayoutParams lp = top.getLayoutParams();
		lp.width = Global.screenWidth;
		// The header keeps a 3:2 shape, for example 1080 px wide gives (int)(1080 / 1.5) = 720 px
		// high.
		lp.height = (int) (Global.screenWidth / 1.5);
		top.setLayoutParams(lp);

		iv_top = (ImageView) headerView.findViewById(R.id.iv_top);
		tv_distance = (TextView) headerView.findViewById(R.id.tv_distance);
		tv_location = (TextView) headerView.findViewById(R.id.tv_location);
		tv_eventcount = (TextView) headerView.findViewById(R.id.tv_eventcount);
		tv_name = (TextView) headerView.findViewById(R.id.tv_name);
		tv_content = (TextView) headerView.findViewById(R.id.tv_content);

		ci_map = (CircularImage) headerView.findViewById(R.id.ci_map);
		ci_map.setOnClickListener(this);
		tv_more = (TextView) headerView.findViewById(R.id.tv_more);
		tv_more.setOnClickListener(this);
		tv_shouqi = (TextView) headerView.findViewById(R.id.tv_shouqi);
		tv_shouqi.setOnClickListener(this);

		list_content = (ListView) findViewById(R.id.list_content);
		// The header is added before any adapter is set, which older Android versions require for
		// addHeaderView.
		list_content.addHeaderView(headerView);
		list_content.setOnItemClickListener(this);

		swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swiperefresh.setOnRefreshListener(this);
		swiperefresh.setOnLoadListener(this);
		// BOTH enables pull-down refresh (onRefresh) and pull-up loading (onLoad) on the same
		// list.
		swiperefresh.setMode(Mode.BOTH);
		swiperefresh.setLoadNoFull(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating a menu shows no items but keeps the options menu active
		// for the home button.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isFinished = true;
		switch (item.getItemId()) {
		// The action bar's up button just closes this screen.
		case android.R.id.home:
			finish();
			break;
		default:
			isFinished = super.onOptionsItemSelected(item);
			break;
		}
		return isFinished;
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> l) {
		try {
			// Fixed sentinel strings from Global are checked before any JSON parsing; each shows a
			// toast and leaves the list untouched.
			if (result.toString().equals(Global.noConnectionResult)) {
				MyToast.show(
						NGO_Subject_Center.this,
						getResources().getString(
								R.string.no_connection_available));
			} else if (result.toString().equals(Global.networkFailResult)) {
				MyToast.show(NGO_Subject_Center.this, getResources().getString(
						R.string.ng_network_fail));
			} else {
				// A first load and a refresh are handled the same way: the list is cleared and the
				// header refilled from the response.
				if (loadingtype == GETDATA || loadingtype == REFRESH) {
					JSONObject object = new JSONObject(result);
					String status = object.getString("result");
					if (status.equals("OK")) {
						eventlist.clear();
						dlat = object.getString("centerLat");
						dlng = object.getString("centerLng");
						ImageManager2.from(NGO_Subject_Center.this).displayImage(
								iv_top, object.getString("centerImage"), -1);
						tv_location
								.setText(object.getString("centerLocation"));
						// Distance is hidden when the key is absent or empty; otherwise it is
						// parsed as a float for DataFormatHelper, and a non-numeric value throws
						// into the catch below, skipping the rest of the response.
						if (!object.has("centerDistance")
								|| object.getString("centerDistance") == null
								|| object.getString("centerDistance").equals(
										"")) {
							tv_distance.setVisibility(View.GONE);
						} else {
							tv_distance.setText(DataFormatHelper
									.calteDisToOtherUser(Float.valueOf(object
											.getString("centerDistance"))));
						}
						if (!object.has("centerEventsCount")
								|| object.getString("centerEventsCount") == null
								|| object.getString("centerEventsCount")
										.equals("")) {
							tv_eventcount.setVisibility(View.GONE);
						} else {
							tv_eventcount.setText("共"
									+ object.getString("centerEventsCount")
									+ "个活动");
						}

						// The literal text "null" is treated like a missing introduction.
						if (!object.has("centerIntroduce")
								|| object.getString("centerIntroduce").equals(
										"null")) {
							tv_content.setText("");
						} else {
							tv_content.setText(object
									.getString("centerIntroduce"));
						}
						// long introductions start collapsed and can be expanded
						int count = object.optString("centerIntroduce")
								.length();
						if (count > 72) {
							is_close = true;
							tv_content.setMaxLines(4);
							// Tapping the text toggles it only when this branch attached the
							// listener.
							tv_content.setOnClickListener(this);
							tv_more.setVisibility(View.VISIBLE);
							tv_shouqi.setVisibility(View.GONE);
						} else {
							tv_content.setClickable(false);
							tv_more.setVisibility(View.GONE);
							tv_shouqi.setVisibility(View.GONE);
						}
						// Each exhibition is copied field by field. getString throws on any
						// missing key, so one bad entry ends the loop, and the list keeps only the
						// entries added before it.
						JSONArray list = object.getJSONArray("exhibitions");
						for (int i = 0; i < list.length(); i++) {
							JSONObject obj = list.getJSONObject(i);
							Subject_Event_Mode mode = new Subject_Event_Mode();
							mode.setExhibitName(obj.getString("exhibitName"));
							mode.setExhibitImage(obj.getString("exhibitImage"));
							mode.setExhibitLocation(obj
									.getString("exhibitLocation"));
							mode.setExhibitCity(obj.getString("exhibitCity"));
							mode.setExhibitStartDate(obj
									.getString("exhibitStartDate"));
							mode.setExhibitEndDate(obj
									.getString("exhibitEndDate"));
							mode.setIsParticipate(obj.getString("isParticipate"));
							mode.setExhibitId(obj.getString("exhibitId"));
							mode.setExhibitScore(obj.getString("exhibitScore"));
							mode.setExhibitPrice(obj.getString("exhibitPrice"));
							mode.setExhibitCenter(obj
									.getString("exhibitCenter"));
							eventlist.add(mode);
						}
						setAdapter();
					}
				} else if (loadingtype == LOADMORE) {
					JSONObject object = new JSONObject(result);
					String status = object.getString("result");
					if (status.equals("OK")) {
						JSONArray list = object.getJSONArray("exhibitions");
						// An empty page shows a toast and leaves the list and adapter as they are.
						if (list.length() == 0) {
							MyToast.show(NGO_Subject_Center.this, "别拉了，没有了啦~");
						} else {
							for (int i = 0; i < list.length(); i++) {
								JSONObject obj = list.getJSONObject(i);
								Subject_Event_Mode mode = new Subject_Event_Mode();
								mode.setExhibitName(obj.getString("exhibitName"));
								mode.setExhibitImage(obj
										.getString("exhibitImage"));
								mode.setExhibitLocation(obj
										.getString("exhibitLocation"));
								mode.setExhibitCity(obj.getString("exhibitCity"));
								mode.setExhibitStartDate(obj
										.getString("exhibitStartDate"));
								mode.setExhibitEndDate(obj
										.getString("exhibitEndDate"));
								mode.setIsParticipate(obj
										.getString("isParticipate"));
								mode.setExhibitId(obj.getString("exhibitId"));
								mode.setExhibitScore(obj
										.getString("exhibitScore"));
								mode.setExhibitPrice(obj
										.getString("exhibitPrice"));
								mode.setExhibitCenter(obj
										.getString("exhibitCenter"));
								eventlist.add(mode);
							}
							setAdapter();
						}
					}
				}
			}
		} catch (Exception e) {
			// Parse errors are only logged; the user sees no message, and the list keeps whatever
			// was added before the failure.
			e.printStackTrace();
		}

	}

	@Override
	public void onRefresh() {
		// After a 500 ms delay the spinner is stopped and a fresh request object sends the first
		// page again.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swiperefresh.setRefreshing(false);
				loadingtype = REFRESH;
				httpRequest = new HttpRequestList_Event(
						NGO_Subject_Center.this, NGO_Subject_Center.this, null);
				httpRequest.loadCenterExhibition(lat, lng, centerId, "", "",
						"10");
			}
		}, 500);
	}

	@Override
	public void onLoad() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// This hides the loading indicator before the request is sent, not after the
				// response.
				swiperefresh.setLoading(false);
				loadingtype = LOADMORE;
				httpRequest = new HttpRequestList_Event(
						NGO_Subject_Center.this, NGO_Subject_Center.this, null);
				// The cursor is the id of the last loaded exhibition, so eventlist must hold at
				// least one item here.
				httpRequest.loadCenterExhibition(lat, lng, centerId,
						eventlist.get(eventlist.size() - 1).getExhibitId(),
						"after", "10");
			}
		}, 500);
	}

	public void setAdapter() {
		// The adapter is created once around the same eventlist instance, so later clear and add
		// calls show up after notifyDataSetChanged. Reassigning eventlist would detach it from the
		// adapter.
		if (adapter == null) {
			adapter = new Subject_Event_Adapter(this, eventlist);
			list_content.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the header view
		if (position >= 1) {
			// Subtracting one maps the list position past the header, for example position 3 is
			// eventlist index 2.
			Subject_Event_Mode mode = eventlist.get(position - 1);
			Intent intent = new Intent(this, NGO_Activity_Home.class);
			intent.putExtra("eventid", mode.getExhibitId());
			intent.putExtra("logo", mode.getExhibitImage());
			// The index passed here is the item's place in eventlist, not its position in the
			// ListView.
			intent.putExtra("downloadposition", position - 1);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ci_map:
			Intent intent = new Intent(NGO_Subject_Center.this,
					Common_Package_Map_Two.class);
			// These are the coordinates from the response; the activity's own lat and lng go only
			// to the request.
			intent.putExtra("lat", dlat);
			intent.putExtra("lng", dlng);
			intent.putExtra("name", getIntent().getStringExtra("centerName"));
			startActivity(intent);
			break;
		case R.id.tv_more:
			is_close = false;
			// 500 lines acts as no practical limit, showing the full introduction.
			tv_content.setMaxLines(500);
			tv_more.setVisibility(View.GONE);
			tv_shouqi.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_shouqi:
			is_close = true;
			tv_content.setMaxLines(4);
			tv_more.setVisibility(View.VISIBLE);
			tv_shouqi.setVisibility(View.GONE);
			break;
		case R.id.tv_content:
			// A tap on the text flips between the same two states that tv_more and tv_shouqi set.
			if (is_close) {
				is_close = false;
				tv_content.setMaxLines(500);
				tv_more.setVisibility(View.GONE);
				tv_shouqi.setVisibility(View.VISIBLE);
			} else {
				is_close = true;
				tv_content.setMaxLines(4);
				tv_more.setVisibility(View.VISIBLE);
				tv_shouqi.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

	}
}
