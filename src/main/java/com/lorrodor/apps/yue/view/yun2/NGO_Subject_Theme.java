/*
 * Shows one subject's page: a header with a 3:2 cover image, an exhibit count and a collapsible
 * HTML summary, above a list of exhibits fetched in pages of 10. Every request goes through an
 * HttpRequestList_Event that calls back into HttpResult_Event. The loadingtype field, set just
 * before each request, tells that callback whether the reply is the first load, a pull-to-refresh
 * or a load-more. Results are merged into eventlist, which the adapter shares, and setAdapter then
 * redraws the list. Refresh and load-more page by the exhibitId of the first or last list entry,
 * with the "before" and "after" directions.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.view_model.Subject_Event_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnLoadListener;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnRefreshListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.mywidget.NotifyingScrollView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NGO_Subject_Theme extends BaseActivity implements OnClickListener, OnItemClickListener,
		HttpResult_EventListener, OnLoadListener, OnRefreshListener {

	private ActionBar actionBar;
	private Drawable mActionBarBackgroundDrawable;
	private NotifyingScrollView scrollView;
	private ListView list_content;
	private TextView tv_name;

	private Subject_Event_Adapter adapter;

	private RelativeLayout rl_introduct;
	private TextView tv_more;
	private TextView tv_shouqi;
	private RelativeLayout top;

	private TextView tv_content;
	private ImageView iv_top;
	private TextView tv_eventcount;
	private View headerView;

	/**
	 * Request kinds stored in loadingtype; the response callback branches on these three values,
	 * so each must stay distinct.
	 */
	private int GETDATA = 0;
	int REFRESH = 1;
	int LOADMORE = 2;
	int loadingtype;

	/**
	 * Replaced by a new instance for every request; the activity passes itself both as context and
	 * as result listener.
	 */
	HttpRequestList_Event hl;
	/**
	 * Shared by reference with the adapter, so adding to it and then calling setAdapter is how new
	 * rows appear. List index i is ListView position i+1 because of the header.
	 */
	ArrayList<Subject_Event_Mode> eventlist;

	String eventsSubjectId = "";
	/**
	 * True while the summary is folded to 4 lines; onClick toggles it, and the tv_more and
	 * tv_shouqi links follow it.
	 */
	private boolean is_close = false;
	SwipeRefreshLayout swiperefresh;
	/**
	 * Read from the "location" preferences as strings; empty strings are sent to the server when
	 * no location was stored.
	 */
	String lat, lng;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this comes before
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subjectthem);
		// Views come first because initData writes tv_name, and any response callback fills the
		// header and the list.
		initView();
		initData();
		initActionBar();
	}

	private void initActionBar() {
		actionBar = getSupportActionBar();
		// The title comes from the "subjectName" extra, while initData reads the subject id from
		// "eventsSubjectId".
		actionBar.setTitle(getIntent().getStringExtra("subjectName"));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	private void initData() {

		if (eventlist == null) {
			eventlist = new ArrayList<Subject_Event_Mode>();
		}
		eventsSubjectId = getIntent().getStringExtra("eventsSubjectId");

		SharedPreferences sp_location = getSharedPreferences("location", Activity.MODE_PRIVATE);
		lat = sp_location.getString("latitude", "");
		lng = sp_location.getString("longitude", "");

		// Set before the request so the callback parses the reply as a full first load, including
		// the header fields.
		loadingtype = GETDATA;

		hl = new HttpRequestList_Event(this, this, null);
		// An empty anchor id and an empty direction request the first page; the last argument asks
		// for 10 items.
		hl.loadSubjectEvents(lat, lng, eventsSubjectId, "", "", "10");

		tv_name.setText("");
	}

	private void initView() {
		// The header is inflated without a parent and added to the ListView, so it scrolls with
		// the exhibits and takes position 0.
		headerView = getLayoutInflater().inflate(R.layout.head_subjectthem, null);

		((RelativeLayout) headerView.findViewById(R.id.top_bar)).setVisibility(View.GONE);

		top = (RelativeLayout) headerView.findViewById(R.id.top);
		ViewGroup.LayoutParams layoutParams = top.getLayoutParams();
		layoutParams.width = Global.screenWidth;
		// Cover height is two thirds of the screen width, e.g. 1080 px wide gives 720 px, a 3:2
		// box.
		layoutParams.height = (int) (Global.screenWidth / 1.5);

		top.setLayoutParams(layoutParams);

		iv_top = (ImageView) headerView.findViewById(R.id.iv_top);
		tv_eventcount = (TextView) headerView.findViewById(R.id.tv_eventcount);

		tv_content = (TextView) headerView.findViewById(R.id.tv_v_introduction);
		rl_introduct = (RelativeLayout) findViewById(R.id.rl_introduct);
		tv_name = (TextView) headerView.findViewById(R.id.tv_name);

		tv_more = (TextView) headerView.findViewById(R.id.tv_more);
		tv_more.setOnClickListener(this);
		tv_shouqi = (TextView) headerView.findViewById(R.id.tv_shouqi);
		tv_shouqi.setOnClickListener(this);
		list_content = (ListView) findViewById(R.id.list_content);
		list_content.addHeaderView(headerView);
		list_content.setOnItemClickListener(this);
		swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
		swiperefresh.setOnRefreshListener(this);
		swiperefresh.setOnLoadListener(this);
		// BOTH enables pull-down refresh (onRefresh) and pull-up load (onLoad).
		swiperefresh.setMode(SwipeRefreshLayout.Mode.BOTH);
		swiperefresh.setLoadNoFull(false);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The up arrow in the action bar closes this screen.
		case android.R.id.home:
			finish();
			return true;

		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * One callback serves every request. It checks the two sentinel strings from Global first,
	 * then parses the JSON according to the current loadingtype. Any parse error, such as a
	 * missing key that org.json getString reports by throwing, is caught and printed. Entries
	 * added before the error stay in eventlist without a redraw.
	 */
	@Override
	public void HttpResult_Event(String http_result, Map<String, String> http_head) {

		try {
			if (http_result.toString().equals(Global.badNetResult)) {
				MyToast.show(this, getResources().getString(R.string.bad_net));
			} else if (http_result.toString().equals(Global.badDataResult)) {
				MyToast.show(this, getResources().getString(R.string.bad_data));
			} else {
				if (loadingtype == GETDATA) {
					JSONObject object = new JSONObject(http_result);
					if (object.getString("result").equals("OK")) {

						// 显示图片
						ImageManager2.from(this).displayImage(iv_top, object.getString("subjectImage"), R.drawable.no_pic);
						if (object.getString("exhibitCount") == null || object.getString("exhibitCount").equals("")) {
							tv_eventcount.setVisibility(View.GONE);
						} else {
							tv_eventcount.setText("" + object.getString("exhibitCount") + "");
						}

						tv_content.setText(Html.fromHtml(object.getString("subjectSummary")));
						// Summaries longer than 72 characters of raw text, HTML tags included, are
						// marked folded and made tappable; shorter ones hide the "more" link.
						if (object.getString("subjectSummary").length() > 72) {
							is_close = true;
							tv_content.setOnClickListener(this);
							tv_more.setVisibility(View.VISIBLE);
						} else {
							tv_content.setClickable(false);
							tv_more.setVisibility(View.GONE);
						}

						// Each exhibit is copied field by field into a Subject_Event_Mode and
						// appended in server order.
						JSONArray events = object.getJSONArray("exhibits");
						for (int i = 0; i < events.length(); i++) {
							JSONObject event = events.getJSONObject(i);
							Subject_Event_Mode seb = new Subject_Event_Mode();

							seb.setExhibitName(event.getString("exhibitName"));
							seb.setExhibitImage(event.getString("exhibitImage"));
							seb.setExhibitLocation(event.getString("exhibitLocation"));
							seb.setExhibitStartDate(event.getString("exhibitStartDate"));
							seb.setExhibitEndDate(event.getString("exhibitEndDate"));
							seb.setIsParticipate(event.getString("isParticipate"));
							seb.setExhibitId(event.getString("exhibitId"));
							seb.setExhibitScore(event.getString("exhibitScore"));
							seb.setExhibitDistance(event.getString("exhibitDistance"));
							seb.setExhibitPrice(event.getString("exhibitPrice"));
							seb.setExhibitCenter(event.getString("exhibitCenter"));

							eventlist.add(seb);
						}
						setAdapter();
					}
				} else if (loadingtype == REFRESH) {
					JSONObject object = new JSONObject(http_result);
					if (object.getString("result").equals("OK")) {

						// 显示图片
						ImageManager2.from(this).displayImage(iv_top, object.getString("subjectImage"), R.drawable.no_pic);
						if (object.getString("exhibitCount") == null || object.getString("exhibitCount").equals("")) {
							tv_eventcount.setVisibility(View.GONE);
						} else {
							tv_eventcount.setText("" + object.getString("exhibitCount") + "");
						}
						tv_content.setText(Html.fromHtml(object.getString("subjectSummary")));
						if (object.getString("subjectSummary").length() > 72) {
							is_close = true;
							// Unlike the first load, refresh also folds the summary to 4 lines
							// right away.
							tv_content.setMaxLines(4);
							tv_content.setOnClickListener(this);
							tv_more.setVisibility(View.VISIBLE);
						} else {
							tv_content.setClickable(false);
							tv_more.setVisibility(View.GONE);
						}
						JSONArray events = object.getJSONArray("exhibits");
						for (int i = 0; i < events.length(); i++) {
							JSONObject event = events.getJSONObject(i);
							Subject_Event_Mode seb = new Subject_Event_Mode();
							seb.setExhibitName(event.getString("exhibitName"));
							seb.setExhibitImage(event.getString("exhibitImage"));
							seb.setExhibitLocation(event.getString("exhibitLocation"));
							seb.setExhibitStartDate(event.getString("exhibitStartDate"));
							seb.setExhibitEndDate(event.getString("exhibitEndDate"));
							seb.setIsParticipate(event.getString("isParticipate"));
							seb.setExhibitId(event.getString("exhibitId"));
							seb.setExhibitScore(event.getString("exhibitScore"));
							seb.setExhibitDistance(event.getString("exhibitDistance"));
							seb.setExhibitPrice(event.getString("exhibitPrice"));
							seb.setExhibitCenter(event.getString("exhibitCenter"));
							// Each item is inserted at index 0. For a reply A, B the list starts
							// B, A, followed by the earlier entries.
							eventlist.add(0, seb);
						}
						setAdapter();
					}
				} else if (loadingtype == LOADMORE) {
					JSONObject object = new JSONObject(http_result);
					if (object.getString("result").equals("OK")) {

						JSONArray events = object.getJSONArray("exhibits");
						// An empty page only shows a toast; nothing is added and the list is not
						// redrawn.
						if (events.length() == 0) {
							MyToast.show(this, "别拉了，没有了啦~");
						} else {
							for (int i = 0; i < events.length(); i++) {
								JSONObject event = events.getJSONObject(i);
								Subject_Event_Mode seb = new Subject_Event_Mode();
								seb.setExhibitName(event.getString("exhibitName"));
								seb.setExhibitImage(event.getString("exhibitImage"));
								seb.setExhibitLocation(event.getString("exhibitLocation"));
								seb.setExhibitStartDate(event.getString("exhibitStartDate"));
								seb.setExhibitEndDate(event.getString("exhibitEndDate"));
								seb.setIsParticipate(event.getString("isParticipate"));
								seb.setExhibitId(event.getString("exhibitId"));
								seb.setExhibitScore(event.getString("exhibitScore"));
								seb.setExhibitDistance(event.getString("exhibitDistance"));
								seb.setExhibitPrice(event.getString("exhibitPrice"));
								seb.setExhibitCenter(event.getString("exhibitCenter"));
								// Items are appended after the current last entry, which was the
								// anchor of this request.
								eventlist.add(seb);
							}
							setAdapter();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		// Tapping the summary text toggles between 4 lines and 500 lines; tv_more only expands and
		// tv_shouqi only folds.
		switch (v.getId()) {
		case R.id.tv_v_introduction:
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
		case R.id.tv_more:
			is_close = false;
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
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the header view
		if (position >= 1) {
			// Subtracting one maps the list position past the header onto eventlist; the exhibit
			// id is passed on as "eventid".
			Subject_Event_Mode eb = eventlist.get(position - 1);
			Intent intent = new Intent(NGO_Subject_Theme.this, NGO_Activity_Home.class);
			intent.putExtra("eventid", eb.getExhibitId());
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Waits 500 ms on the main thread before stopping the spinner and sending the request.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swiperefresh.setRefreshing(false);
				if (eventlist.isEmpty()) {
					// nothing loaded yet: repeat the initial request
					loadingtype = GETDATA;
					hl = new HttpRequestList_Event(NGO_Subject_Theme.this, NGO_Subject_Theme.this, null);
					hl.loadSubjectEvents(lat, lng, eventsSubjectId, "", "", "10");
					return;
				}
				loadingtype = REFRESH;
				hl = new HttpRequestList_Event(NGO_Subject_Theme.this, NGO_Subject_Theme.this, null);
				// Asks for up to 10 items before the first entry's exhibitId; the REFRESH branch
				// then also reloads the header fields.
				hl.loadSubjectEvents(lat, lng, eventsSubjectId, eventlist.get(0).getExhibitId(), "before", "10");
			}
		}, 500);
	}

	@Override
	public void onLoad() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swiperefresh.setLoading(false);
				// With no last entry there is no anchor id, so load-more does nothing until a
				// first load has filled the list.
				if (eventlist.isEmpty()) {
					return;
				}
				loadingtype = LOADMORE;
				hl = new HttpRequestList_Event(NGO_Subject_Theme.this, NGO_Subject_Theme.this, null);
				hl.loadSubjectEvents(lat, lng, eventsSubjectId, eventlist.get(eventlist.size() - 1).getExhibitId(), "after", "10");
			}
		}, 500);
	}

	// 自定义方法
	public void setAdapter() {
		// The adapter is built once over eventlist and later calls only notify it, which works
		// because the list object is never replaced.
		if (adapter == null) {
			adapter = new Subject_Event_Adapter(this, eventlist);
			list_content.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}
}
