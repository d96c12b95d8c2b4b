/*
 * Activity that lists past recommended exhibits page by page, with pull-to-refresh,
 * pull-to-load-more and a follow action on each row. onCreate wires the list and swipe layout,
 * then requests page "1"; onRefresh and onLoad post delayed requests for page 1 or the next page.
 * Every response arrives in HttpResult_Event, which parses it according to loading_type, the kind
 * of the most recently started request, and updates dataList, page and pagecount. A successful
 * follow opens the exhibit's home screen, and scroll-state changes load images for the rows on
 * screen.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Connection_Html;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Main_Event_Model;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view.yun2.NGO_Activity_Home;
import com.lorrodor.apps.yue.view_model.EveryDay_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Every_Day_Push extends BaseActivity implements
		Connection_Html.OnDataLoaded_HtmlListener,
		EveryDay_Adapter.EveryDay_AdapterListener,
		SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener,
		HttpRequestList_Event.HttpResult_EventListener, OnScrollListener {
	private ListView lv_push;
	private EveryDay_Adapter adapter;
	private ActionBar actionBar;
	private ArrayList<Main_Event_Model> dataList;
	/**
	 * REFRESH, LOADMORE and FOLLOW are the values of loading_type; each request sets it just
	 * before starting, and HttpResult_Event parses every result by whatever it holds at that
	 * moment.
	 */
	private final int REFRESH = 0;
	private final int LOADMORE = 1;
	int loading_type;
	/**
	 * One-based number of the last page requested; onLoad raises it before requesting, and failed
	 * load-more paths lower it again.
	 */
	int page = 1;
	private final int FOLLOW = 2;
	/**
	 * Set by the row click handler; after an OK follow result a non-empty value is sent as
	 * "eventid" to the exhibit home screen.
	 */
	private String exhibitId = "";
	/**
	 * Total page count taken from the response's "count" field; onLoad stops requesting once page
	 * exceeds it.
	 */
	int pagecount = 1;
	HttpRequestList_Event httpRequest;
	com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout swiperefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this stays ahead of
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_every_day);
		// initView must run first because initData calls swiperefresh, which initView assigns.
		initView();
		initData();
		initActionBar();
	}

	private void initData() {
		if (dataList == null) {
			dataList = new ArrayList<Main_Event_Model>();
		}
		// Spinner for the first load; HttpResult_Event clears it on every path except a follow
		// result.
		swiperefresh.setRefreshing(true);
		loading_type = REFRESH;
		httpRequest = new HttpRequestList_Event(this, this, this, null);
		httpRequest.loadEveryDayPush("1");
	}

	private void initView() {
		lv_push = (ListView) findViewById(R.id.listview_push_all);
		lv_push.setOnScrollListener(this);

		swiperefresh = (com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout) findViewById(R.id.swiperefresh);
		swiperefresh.setOnRefreshListener(this);
		swiperefresh.setOnLoadListener(this);
		swiperefresh
				.setMode(com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.Mode.BOTH);
		swiperefresh.setLoadNoFull(false);
	}

	@Override
	public void onDataLoaded_Html(String data, Map<String, String> data2) {
	}

	private void setAdapter() {
		SharedPreferences sf = getSharedPreferences("everydayitem",
				Context.MODE_PRIVATE);
		// Marks the "everydayitem" preference true on each list update; the first later
		// scroll-state change sets it back to false.
		sf.edit().putBoolean("everydayitem", true).commit();
		// The first call creates and attaches the adapter; later calls pass the same dataList to
		// setNotify.
		if (adapter == null) {
			adapter = new EveryDay_Adapter(this, dataList);
			adapter.setMyActivity_AdapterListener(this);
			lv_push.setAdapter(adapter);
		} else {
			adapter.setNotify(dataList);
		}
	}

	@Override
	public void mainActivity_Big_AdapterClickListener(int position) {
		// The follow request is only sent when logged in; otherwise the login screen opens
		// instead.
		if(SharePreferenceUtil.getInstance(Every_Day_Push.this).getBoolean("login_status", Every_Day_Push.this)){
			exhibitId = dataList.get(position).getexhibitId();
			// 发起关注请求
			httpRequest = new HttpRequestList_Event(this, this, null);
			// Routes the coming result to the follow branch of HttpResult_Event rather than the
			// list parser.
			loading_type = FOLLOW;
			httpRequest.loadEventGrade("android", exhibitId,
					"interest");
		}else {
			Intent it = new Intent(this, NGO_Login.class);
			it.putExtra("slideindex", 1);
			startActivityForResult(it, 1);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action bar home/up button just closes this screen.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle("往期推荐");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name matches the one started in onResume, so each start has a matching end.
		MobclickAgent.onPageEnd("往期推荐");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("往期推荐");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onRefresh() {
		// After 500 ms the spinner is hidden and page 1 is requested; page itself is reset to 1
		// only when an OK result arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swiperefresh.setRefreshing(false);
				loading_type = REFRESH;
				httpRequest = new HttpRequestList_Event(Every_Day_Push.this,
						Every_Day_Push.this, null);
				httpRequest.loadEveryDayPush("1");
			}
		}, 500);
	}

	@Override
	public void onLoad() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swiperefresh.setLoading(false);
				// Example: with pagecount 3 and page 3, page becomes 4, the toast shows and
				// nothing is requested; page is not lowered here, so it stays past pagecount until
				// an OK refresh resets it.
				page++;
				if (page > pagecount) {
					MyToast.showMessage(Every_Day_Push.this, "别拉了，没有了啦~");
				} else {
					loading_type = LOADMORE;
					httpRequest = new HttpRequestList_Event(Every_Day_Push.this,
							Every_Day_Push.this, null);
					httpRequest.loadEveryDayPush(page + "");
				}
			}
		}, 500);
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> params) {
		// On these two results the loading indicator is cleared here and the list is
		// unchanged.
		if (result.toString().equals(Global.RESULT_OUT_OF_SERVICE)) {
			swiperefresh.setRefreshing(false);
			// Undoes the increment from onLoad so the next pull asks for the same page again.
			if (loading_type == LOADMORE) page--;
			MyToast.showMessage(this, getResources().getString(R.string.out_of_service));
		} else if (result.toString().equals(Global.RESULT_NO_NETWORK)) {
			swiperefresh.setRefreshing(false);
			if (loading_type == LOADMORE) page--;
			MyToast.showMessage(this, getResources().getString(R.string.no_network));
		} else {
			// Size before parsing, so the catch can remove rows that a failed load-more added
			// partway; e.g. 20 rows, 5 added before an error, subList(20, 25) is cleared.
			final int oldSize = dataList.size();
			try {
				// A non-OK follow result does nothing; an OK one shows a toast and opens the
				// followed exhibit.
				if (loading_type == FOLLOW) {
					JSONObject jsonT = new JSONObject(result);
					if (jsonT.getString("result").equals("OK")) {
						MyToast.showSuccess(this, "已关注");
						if (!exhibitId.equals(""))
							// 进入展览馆
							{
								Intent intent = new Intent(this,
										NGO_Activity_Home.class);
								intent.putExtra("eventid", exhibitId);
								startActivity(intent);
							}
						}

				} else {
					swiperefresh.setRefreshing(false);
				JSONObject jsonT = new JSONObject(result);
				if (jsonT.getString("result").equals("OK")) {
					// The list is cleared only after the server answers OK, so a refresh that
					// fails to connect keeps the old rows; if parsing then fails, the rows added
					// so far are kept and shown by the catch.
					if(loading_type == REFRESH) {
						dataList.clear();
						page =1;
					}
					pagecount = jsonT.getInt("count");
					JSONArray json = jsonT.getJSONArray("exhibits");
					String FilePath = jsonT.getString("filePath");
					// An empty page past the first only shows a toast and leaves the list; an
					// empty first page runs no loop and shows an empty list.
					if(json.length()==0&&page!=1){
						MyToast.showMessage(this,"别拉了，没有了啦~");
					}else{
						for (int i = 0; i < json.length(); i++) {
							JSONObject json1 = json.getJSONObject(i);
							Main_Event_Model pushmodel = new Main_Event_Model();
							pushmodel.setFilePath(FilePath);
							pushmodel.setaddress(json1.getString("exhibitLocation"));
							pushmodel.setbeginTime(json1.getString("exhibitStartDate"));
							pushmodel.setendTime(json1.getString("exhibitEndDate"));
							// optString gives "" for a missing key, so a missing image is stored
							// as "".
							pushmodel.setbigImage(json1.optString("exhibitImage").equals("") ? ""
									: json1.optString("exhibitImage"));
							pushmodel.setexhibitId(json1.getString("exhibitId"));
							pushmodel.setexhibitName(json1.getString("exhibitName"));
							pushmodel.setExhibitScore(json1.getString("exhibitScore"));
							// exhibitCenter is the only optional string here; any other missing
							// key throws JSONException, which ends the loop and is handled in the
							// catch below.
							if(json1.has("exhibitCenter"))
							pushmodel.setExhibitCenter(json1.getString("exhibitCenter"));
							pushmodel.setExhibitCity(json1.getString("exhibitCity"));
							pushmodel.setExhibitPrice(json1.getString("exhibitPrice"));
							
							// Each nested object is stored as its JSON text only when present and
							// non-empty; otherwise the model's setter is not called.
							if(json1.optJSONObject("exhibitNews")!=null&&json1.optJSONObject("exhibitNews").length()!=0)
								pushmodel.setExhibitNews(json1.optJSONObject("exhibitNews").toString());
							if(json1.optJSONObject("exhibitWeibo")!=null&&json1.optJSONObject("exhibitWeibo").length()!=0)
								pushmodel.setExhibitWeibo(json1.optJSONObject("exhibitWeibo").toString());
							if(json1.optJSONObject("exhibitRecommend")!=null&&json1.optJSONObject("exhibitRecommend").length()!=0)
								pushmodel.setExhibitRecommend(json1.optJSONObject("exhibitRecommend").toString());
							pushmodel.setPeriod(json1.getString("period"));
							dataList.add(pushmodel);
						}
						setAdapter();
					}
				} else if (loading_type == LOADMORE) {
					// A non-OK answer to load-more rolls page back; a non-OK refresh leaves the
					// list untouched.
					page--;
				}
				}
			} catch (Exception e) {
				if (loading_type == LOADMORE) {
					page--;
					dataList.subList(oldSize, dataList.size()).clear();
				}
				// A failed follow result leaves the list alone; list loads redraw whatever
				// dataList now holds.
				if (loading_type != FOLLOW) {
					setAdapter();
				}
				MyToast.showMessage(this, getResources().getString(R.string.out_of_service));
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		SharedPreferences sf = getSharedPreferences("everydayitem",
				Context.MODE_PRIVATE);
		// Clears the flag set in setAdapter on the first scroll-state change after a list update.
		if (sf.getBoolean("everydayitem", true))
			sf.edit().putBoolean("everydayitem", false).commit();
		switch (scrollState) {
		// 停止滚动或手指拖动时加载可见项的图片
			case OnScrollListener.SCROLL_STATE_IDLE:
			// Falls through from idle, so both idle and touch scrolling load images.
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// 获得当前页面的第一条和最后一条item
				int firstItem = lv_push.getFirstVisiblePosition();
				int lastItem = lv_push.getLastVisiblePosition();
				// ListView keeps children only for rows on screen, so position i is child i -
				// firstItem; e.g. rows 5..8 are children 0..3. Each child is cast to LinearLayout
				// and its position indexes dataList directly.
				for (int i = firstItem; i <= lastItem; i++) {
					LinearLayout childView = (LinearLayout) lv_push
							.getChildAt(i - firstItem);
					ImageView iv = (ImageView) childView
							.findViewById(R.id.imageView2);
					ImageManager2.getInstance(this).displayImage(iv, dataList.get(i).getbigImage(),
							R.drawable.default_700_400);
					iv.setVisibility(View.VISIBLE);
				}
				break;
		}

	}

}
