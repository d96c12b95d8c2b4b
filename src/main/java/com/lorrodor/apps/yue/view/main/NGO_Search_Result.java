/*
 * Shows the events for one search and opens an event's home page on tap. It is driven by the
 * extras keywords, title, searchWay, personal and inviteNo. With personal set to 1 it fetches a
 * single private event by invite number (loadingType 1). Otherwise it runs a paged keyword or city
 * search, 20 per page (loadingType 2). Every reply goes to HttpResult_Event, which appends rows to
 * dataList and refreshes the list. After the last row has been seen, a pull from the bottom runs
 * GetDataTask to request the next page, and pageIndex is stepped back if that request fails. The
 * bottom bar opens the city picker or restarts this screen for a fixed city.
 */
package com.lorrodor.apps.yue.view.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.Main_Event_Model;
import com.lorrodor.apps.yue.data_model.Search_Result_Model;
import com.lorrodor.apps.yue.view.yun2.NGO_Activity_Home;
import com.lorrodor.apps.yue.view_model.NGO_Search_Result_Adapter;
import com.lorrodor.apps.yue.viewhelper.listview.PullToRefreshBase;
import com.lorrodor.apps.yue.viewhelper.listview.PullToRefreshBase.Mode;
import com.lorrodor.apps.yue.viewhelper.listview.PullToRefreshBase.OnLastItemVisibleListener;
import com.lorrodor.apps.yue.viewhelper.listview.PullToRefreshBase.OnRefreshListener;
import com.lorrodor.apps.yue.viewhelper.listview.PullToRefreshListView;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NGO_Search_Result 满足搜索条件的资讯列表
 */
public class NGO_Search_Result extends BaseActivity implements OnClickListener,OnItemClickListener,HttpResult_EventListener {

	/**
	 * Search value sent with searchWay; for city searches it holds the city id.
	 */
	String keywords = "";
	private String title = "";
	String searchWay = "";
	/**
	 * 1 selects the invite lookup; any other value, including the default 0, selects the paged
	 * search.
	 */
	private int personal=0;
	private String inviteNo = "";
	/** 界面刷新类型 */
	int loadingType;
	/** 活动数据请求 **/
	HttpRequestList_Event eventRequest;
	private ActionBar actionBar;
	PullToRefreshListView list;
	private ArrayList<Main_Event_Model> Downlist;
	/**
	 * Rows shown by the adapter; replies only append to it, so pages add up.
	 */
	private ArrayList<Search_Result_Model> dataList;
	private ArrayList<Main_Event_Model> homeDateList;
	private NGO_Search_Result_Adapter myadapter;
	/**
	 * Set once the last row becomes visible and never reset; GetDataTask asks for a further page
	 * only when it is true.
	 */
	boolean topReflas;
	/**
	 * Counts from 1; it is raised before each next-page request and lowered again by rollBackPage
	 * on failure.
	 */
	int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage;
	private Dialog_Waitting dialog_wait;
	
	private LinearLayout ll_list;
	//底部切换城市
	private LinearLayout ll_bottom;
	private TextView tv_beijing;
	private TextView tv_shanghai;
	private TextView tv_shenzhen;
	private TextView tv_guangzhou;
	private TextView tv_chengdu;
	private TextView tv_xianggang;
	private TextView tv_wuhan;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set, so this comes before
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ngo_search_result);
		
		// Order matters: initView reads the extras and the action bar, initData needs keywords,
		// searchWay and personal for its request, and initActionBar needs title.
		initView();
		initData();	
		initActionBar();
		
	}
	private void initActionBar() {
		actionBar.setTitle(title);
		
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}
	private void initData() {
		if (dataList == null) {
			dataList = new ArrayList<Search_Result_Model>();
		}
		if(Downlist == null){
			Downlist = new ArrayList<Main_Event_Model>();
		}
		if(personal == 1){
			loadingType = 1;
			// Read here, not in initView, and used only for the invite lookup.
			inviteNo = getIntent().getStringExtra("inviteNo");
			eventRequest = new HttpRequestList_Event(this, this, null);
			eventRequest.queryPrivateExhibit(inviteNo);
		}else{
			loadingType = 2;
			eventRequest = new HttpRequestList_Event(this, this, null);
			// Page number and size go out as strings; with pageIndex 1 and pageSize 20 this asks
			// for the first 20 results.
			eventRequest.searchEventsByKeyWord(searchWay, keywords, pageIndex + "", pageSize + "", "");

		}
	}
	private void initView() {
		actionBar = getSupportActionBar();
		list = (PullToRefreshListView)findViewById(R.id.aNGO_Search_Result_List);
		list.setOnItemClickListener(this);
		// Pulling stays off until setAdapter sees at least one full page.
		list.setMode(Mode.DISABLED);
		list.setOnRefreshListener(new OnRefreshListener<ListView> () {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(NGO_Search_Result.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				new GetDataTask().execute();
			}
		});
		list.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				topReflas = true;
			}
		});
		keywords = getIntent().getStringExtra("keywords");
		title = getIntent().getStringExtra("title");
		searchWay = getIntent().getStringExtra("searchWay");
		// Defaults to 0 when the extra is absent, which selects the search mode.
		personal=getIntent().getIntExtra("personal", 0);
		
		ll_list = (LinearLayout) findViewById(R.id.ll_list);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_bottom.setOnClickListener(this);
		tv_beijing = (TextView) findViewById(R.id.tv_beijing);
		tv_shanghai = (TextView) findViewById(R.id.tv_shanghai);
		tv_guangzhou = (TextView) findViewById(R.id.tv_guangzhou);
		tv_shenzhen = (TextView) findViewById(R.id.tv_shenzhen);
		tv_chengdu = (TextView) findViewById(R.id.tv_chengdu);
		tv_xianggang = (TextView) findViewById(R.id.tv_xianggang);
		tv_wuhan = (TextView) findViewById(R.id.tv_wuhan);
		
		tv_beijing.setOnClickListener(this);
		tv_shanghai.setOnClickListener(this);
		tv_shenzhen.setOnClickListener(this);
		tv_guangzhou.setOnClickListener(this);
		tv_chengdu.setOnClickListener(this);
		tv_xianggang.setOnClickListener(this);
		tv_wuhan.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		// Opens the full city picker and keeps this screen open.
		case R.id.ll_bottom:
			it = new Intent(this, NGO_City.class);
			startActivity(it);
			break;
		// Each city shortcut starts a fresh search screen with a fixed id and name, for example 北京
		// with id "1".
		case R.id.tv_beijing:
			it = new Intent(this, NGO_Search_Result.class);
			it.putExtra("keywords","1");
			it.putExtra("title", "北京");
			it.putExtra("searchWay", "city");
			// finish() only marks this screen to close, so the startActivity call after it still
			// runs, and the new result page takes this one's place on the back stack.
			finish();
			startActivity(it);
			break;
		case R.id.tv_shanghai:
			it = new Intent(this, NGO_Search_Result.class);
			it.putExtra("keywords","2");
			it.putExtra("title", "上海");
			it.putExtra("searchWay", "city");
			finish();
			startActivity(it);
			break;
		case R.id.tv_guangzhou:
			it = new Intent(this, NGO_Search_Result.class);
			it.putExtra("keywords","28");
			it.putExtra("title", "广州");
			it.putExtra("searchWay", "city");
			finish();
			startActivity(it);
			break;
		case R.id.tv_shenzhen:
			it = new Intent(this, NGO_Search_Result.class);
			it.putExtra("keywords","29");
			it.putExtra("title", "深圳");
			it.putExtra("searchWay", "city");
			finish();
			startActivity(it);
			break;
		case R.id.tv_xianggang:
			it = new Intent(this, NGO_Search_Result.class);
			it.putExtra("keywords","35");
			it.putExtra("title", "香港");
			it.putExtra("searchWay", "city");
			finish();
			startActivity(it);
			break;
		case R.id.tv_chengdu:
			it = new Intent(this, NGO_Search_Result.class);
			it.putExtra("keywords","27");
			it.putExtra("title", "成都");
			it.putExtra("searchWay", "city");
			finish();
			startActivity(it);
			break;
		case R.id.tv_wuhan:
			it = new Intent(this, NGO_Search_Result.class);
			it.putExtra("keywords","20");
			it.putExtra("title", "武汉");
			it.putExtra("searchWay", "city");
			finish();
			startActivity(it);
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's row positions run one ahead of dataList, so row 1 is dataList index 0.
		Search_Result_Model model = dataList.get(position - 1);
		Intent Intent_data = new Intent(NGO_Search_Result.this, NGO_Activity_Home.class);
		Intent_data.putExtra("eventid", model.getExhibitId() + "");
		startActivity(Intent_data);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 功能键返回
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void HttpResult_Event(String result, Map<String, String> parm) {
		if (dialog_wait != null) {
			dialog_wait.dismiss();
		}
		
		// A time-out or network error steps pageIndex back, so the same page is asked for again on
		// the next pull.
		if (result.toString().equals(Global.TIME_OUT)) {
			rollBackPage();
			MyToast.showError(NGO_Search_Result.this,getResources().getString(R.string.timeOutError));
		} else if (result.toString().equals(Global.NET_ERROR)) {
			rollBackPage();
			MyToast.showError(NGO_Search_Result.this,getResources().getString(R.string.netError));
		} else {
			if(1==loadingType){
				// Invite mode expects one JSON object; its icon is filePath joined to smallImage.
				// A parse error is only logged, and setAdapter still runs on the unchanged list.
				try {
					JSONObject  jo = new JSONObject(result);
					Search_Result_Model model = new Search_Result_Model();
					model.setaddress(jo.getString("address"));
					model.setBeginTime(jo.getLong("beginTime"));
					model.setEndTime(jo.getLong("endTime"));
					model.setExhibitId(jo.getLong("exhibitId"));
					model.setexhibitName(jo.getString("exhibitName"));
					model.setsmallIcon(jo.getString("filePath")+jo.getString("smallImage"));
					dataList.add(model);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setAdapter();
			}else if(2==loadingType){
				try {
					JSONObject jo = new JSONObject( result);
					JSONArray ja = jo.getJSONArray("events");
					
					// filePath is a shared prefix that is joined to every image name in this page.
					String icon = jo.getString("filePath");
					// An empty page leaves dataList as it was and only shows a notice.
					if(ja.length()==0){
						MyToast.showInfo(NGO_Search_Result.this, "没有更多活动了");
					}
					for (int j=0;j<ja.length();j++ ) {
						JSONObject joo = ja.getJSONObject(j);
						Search_Result_Model model = new Search_Result_Model();
						model.setaddress(joo.getString("address"));
						model.setBeginTime(joo.getLong("beginTime"));
						model.setEndTime(joo.getLong("endTime"));
						model.setExhibitId(joo.getLong("exhibitId"));
						model.setexhibitName(joo.getString("exhibitName"));
						model.setsmallIcon(icon+joo.getString("smallImage"));
						
						Main_Event_Model mainmodel = new Main_Event_Model();
						mainmodel.setaddress(joo.getString("address"));
						mainmodel.setbeginTime(joo.getString("beginTime"));
						mainmodel.setendTime(joo.getString("endTime"));
						mainmodel.setbigImage(icon+joo.getString("bigImageURL"));
						mainmodel.setexhibitId(joo.getString("exhibitId"));
						mainmodel.setexhibitName(joo.getString("exhibitName"));
						mainmodel.setsmallImage(icon+joo.getString("smallImage"));
						Downlist.add(mainmodel);
						
						dataList.add(model);
					}
					// With no rows at all, ll_list is shown and no adapter is set.
					if(dataList.size()==0){
						ll_list.setVisibility(View.VISIBLE);
					}else{
						setAdapter();
					}
				} catch (Exception e) {
					e.printStackTrace();
					rollBackPage();
					MyToast.showError(NGO_Search_Result.this,getResources().getString(R.string.netError));
				}
			}
		}
	}
	private void rollBackPage() {
		// Only the paged search moves pages, and pageIndex never drops below 1; for example, a
		// failed page 3 returns it to 2 so the next pull asks for 3 again.
		if (2 == loadingType && pageIndex > 1) {
			pageIndex--;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Tags this screen as a named page for MobclickAgent while it is in the foreground.
		MobclickAgent.onPageStart("搜索结果");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("搜索结果");
		MobclickAgent.onPause(this);
	}
	public void setAdapter() {
		// The test is on the total row count, so after the first full page of 20, pulling stays
		// enabled even if a later page is short (say 25 rows).
		if(dataList.size() >= 20){
			list.setMode(Mode.PULL_FROM_END);
		}else{
			list.setMode(Mode.DISABLED);
		}
		// Built once around dataList; later replies append to that same list, so a notify is
		// enough.
		if(myadapter == null){
			myadapter = new NGO_Search_Result_Adapter(NGO_Search_Result.this,dataList);
			list.setAdapter(myadapter);
		}
		myadapter.notifyDataSetChanged();
	}
	// 做刷新时的调整
	public void setChangeAdapter() {
		if(dataList.size() >= 20){
			list.setMode(Mode.PULL_FROM_END);
		}else{
			list.setMode(Mode.DISABLED);
		}
		myadapter = new NGO_Search_Result_Adapter(NGO_Search_Result.this,dataList);
		list.setAdapter(myadapter);
		myadapter.notifyDataSetChanged();
	}
	// 自动刷新的类
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void ... params) {
			try {
				// Waits one second on the worker thread before deciding whether to load more.
				Thread.sleep(1000);
				// 是否是上拉刷新
				if(topReflas){
					// The page is raised before the request; loadingType is forced to 2 so the
					// reply is parsed as a search page.
					pageIndex++;
					loadingType = 2;
					eventRequest.searchEventsByKeyWord(searchWay, keywords, pageIndex + "", pageSize + "", "");
				}
			} catch (InterruptedException e) {
			}
			return "true";
		}

		/**
		 * Runs on the UI thread after the wait and stops the refresh indicator whether or not a
		 * request was sent.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Call onRefreshComplete when the list has been refreshed.
			list.onRefreshComplete();
		}
	}
}
