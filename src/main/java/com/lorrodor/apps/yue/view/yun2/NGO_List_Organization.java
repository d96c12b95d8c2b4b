/*
 * Shows a pull-to-refresh list of organizations for the city passed in the launching intent,
 * fetched ten per page through HttpRequestList_Event. onCreate wires the views, sends the page-1
 * request and sets up the action bar. Every reply arrives at HttpResult_Event, which reads the
 * shared loadingtype to decide whether to append to or replace centerlist, then refreshes the
 * adapter. onRefresh and onLoad write loadingtype, page and refreshPending before sending their
 * own request, and the reply handler reads those same fields. Tapping a row opens
 * NGO_Subject_Organization for that organization.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.Center_Mode;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.view_model.Organization_List_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.Mode;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnLoadListener;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnRefreshListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NGO_List_Organization extends BaseActivity implements OnItemClickListener, HttpResult_EventListener, OnLoadListener, OnRefreshListener{
	
	private ActionBar actionBar;
	private Organization_List_Adapter adapter;
	SwipeRefreshLayout swiperefresh;
	private ListView list_content;
	String city = "";

	/**
	 * Backing list shared by reference with the adapter, so the screen updates by clearing or
	 * appending here and then calling setAdapter.
	 */
	private ArrayList<Center_Mode> centerlist;
	HttpRequestList_Event httpRequest;
	
	
	/**
	 * 初始化ActionBar
	 */
	private void initActionBar(){
		actionBar = getSupportActionBar();
		actionBar.setTitle("活动玩家");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
    }
	
	private void initData(){
		// city comes only from this intent extra and is reused unchanged by every later refresh
		// and next-page request.
		city = getIntent().getStringExtra("city");
		if(centerlist==null){
			centerlist = new ArrayList<Center_Mode>();
		}
		
		// Needs initView to have run, because swiperefresh is assigned there; HttpResult_Event
		// turns the spinner off on every reply.
		swiperefresh.setRefreshing(true);
		// GETDATA makes the reply append rows. The arguments are city, page number and page size
		// as strings, so the first call asks for page 1 with 10 rows.
		loadingtype = GETDATA;
		httpRequest = new HttpRequestList_Event(NGO_List_Organization.this, NGO_List_Organization.this,null);
		httpRequest.loadOrganizations(city,"1","10");
	}
	
	private void initView(){
		list_content = (ListView) findViewById(R.id.list_content);
    	list_content.setDividerHeight(DevicesUtil.dpToPx(this, 2.0));
    	list_content.setPadding(DevicesUtil.dpToPx(this, 3.0), 0, DevicesUtil.dpToPx(this, 3.0), 0);
    	list_content.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
    	//点击进入组织详情
    	list_content.setOnItemClickListener(this);
		
		swiperefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
		swiperefresh.setOnRefreshListener(this);
		swiperefresh.setOnLoadListener(this);
		// BOTH enables pull-down refresh, which calls onRefresh, and pull-up loading, which calls
		// onLoad.
		swiperefresh.setMode(Mode.BOTH);
		swiperefresh.setLoadNoFull(false);
	}
	
	int GETDATA = 0;
	int REFRESH = 1;
	private int LOADMORE = 2;
	int loadingtype;//加载方式，0：获取数据；1：刷新；2：加载更多
	/**
	 * Last page requested: onLoad increments it before asking, onRefresh resets it to 1, and a
	 * failed GETDATA reply steps it back.
	 */
	int page = 1;
	/**
	 * True from the moment a refresh request is sent until any reply arrives; onLoad checks it so
	 * no next-page request goes out while a refresh is outstanding.
	 */
	boolean refreshPending = false;
	@Override
	public void HttpResult_Event(String result, Map<String, String> headers) {
		// Cleared on every reply, whichever request it answers.
		refreshPending = false;
		try {
			swiperefresh.setRefreshing(false);
			if (result.toString().equals(Global.TIMEOUT)) {
				// Undoes onLoad's increment so the same page is asked for again. If page 3 times
				// out, page drops back to 2 and the next pull-up requests 3 once more; page 1 is
				// never decremented.
				if(loadingtype == GETDATA && page > 1) page = page - 1;
				MyToast.showToast(this, getResources().getString(R.string.timeout));
			} else if (result.toString().equals(Global.NETWORK_ERROR)) {
				if(loadingtype == GETDATA && page > 1) page = page - 1;
				MyToast.showToast(this, getResources().getString(R.string.network_error));
			} else {
				//获取组织列表
				if(loadingtype == GETDATA){
					// Appends the parsed rows. A result other than OK leaves the list as it was
					// but still refreshes the adapter.
					JSONObject data= new JSONObject(result);
					if(data.getString("result").equals("OK")){
						JSONArray array = data.getJSONArray("organization");
						//逐条解析服务端返回的组织
						for (int i = 0; i < array.length(); i++) {
							Center_Mode file = new Center_Mode();
							JSONObject jsondata = array.getJSONObject(i);
							
							// The city text is stored in Center_Mode's distance field, and the
							// name is read from organizationFullName here while the other branches
							// read organizationName.
							file.setDistance(jsondata.getString("organizationCity"));
							file.setSupplyerId(jsondata.getString("organizationNo"));
							file.setSupplyerName(jsondata.getString("organizationFullName"));//全称
							file.setSupplyerImage(jsondata.getString("organizationImage"));
							file.setSupplyerEventCount(jsondata.getString("organizationCount"));
							centerlist.add(file);
						}
					}
					setAdapter();
					return;
				}
				//刷新
				else if(loadingtype==REFRESH){
					JSONObject data= new JSONObject(result);
					// Old rows are removed only when the reply is OK, so a failed refresh keeps
					// the current list.
					if(data.getString("result").equals("OK")){
						//清除旧数据
						centerlist.clear();
						JSONArray array = data.getJSONArray("organization");
						//逐条解析服务端返回的组织
						for (int i = 0; i < array.length(); i++) {
							Center_Mode file = new Center_Mode();
							JSONObject jsondata = array.getJSONObject(i);
							file.setDistance(jsondata.getString("organizationCity"));
							file.setSupplyerId(jsondata.getString("organizationNo"));
							file.setSupplyerName(jsondata.getString("organizationName"));
							file.setSupplyerImage(jsondata.getString("organizationImage"));
							file.setSupplyerEventCount(jsondata.getString("organizationCount"));
							centerlist.add(file);
						}
					}
					setAdapter();
				}
				
				//加载数据
				else if(loadingtype == LOADMORE){
					JSONObject data= new JSONObject(result);
					if(data.getString("result").equals("OK")){
						JSONArray array = data.getJSONArray("organization");
					    //逐条解析服务端返回的组织
						for (int i = 0; i < array.length(); i++) {
							Center_Mode file = new Center_Mode();
							JSONObject jsondata = array.getJSONObject(i);
							file.setDistance(jsondata.getString("organizationCity"));
							file.setSupplyerId(jsondata.getString("organizationNo"));
							file.setSupplyerName(jsondata.getString("organizationName"));
							file.setSupplyerImage(jsondata.getString("organizationImage"));
							file.setSupplyerEventCount(jsondata.getString("organizationCount"));
							centerlist.add(file);
						}
					}
					setAdapter();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse error, such as a missing key or a non-JSON body, still refreshes the adapter
			// with whatever rows were added before the failure.
			setAdapter();
			MyToast.showToast(this, "数据加载失败");
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//设置窗口
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		// The action-bar feature is requested first because window features must be set before any
		// content is added. initView must run before initData, which uses swiperefresh.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_list);
		
		//初始化
		initView();
		
		//初始化数据
		initData();
		
		//初始化ＡＣＴＩＯＮＢＡＲ
		initActionBar();
		
	}
	
	//加载Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	
	//返回事件
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			//返回
			case android.R.id.home:
				this.finish();
				return true;
			default:
				break;
			}
			return super.onOptionsItemSelected(item);
		}
		
		public void setAdapter(){
			// Created once over centerlist; later calls only notify, which works because the list
			// object is never replaced.
			if(adapter == null){
				adapter = new Organization_List_Adapter(NGO_List_Organization.this,centerlist);
				list_content.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onItemClick(AdapterView<?> arg0,View arg1,int arg2,long arg3) {
			// arg2 is the row position, used directly as an index into centerlist.
			Center_Mode centerMode = centerlist.get(arg2);
			Intent intent = new Intent(NGO_List_Organization.this,NGO_Subject_Organization.class);
			intent.putExtra("organizationNo", centerMode.getSupplyerId());
			intent.putExtra("centerName", centerMode.getSupplyerName());
			startActivity(intent);
		}

		@Override
		public void onLoad() {
			// Runs after 500 ms on a Handler. setLoading(false) hides the loading indicator first,
			// even when the load is then skipped.
			new Handler().postDelayed(new Runnable() {
		        @Override
		        public void run() {
		        	swiperefresh.setLoading(false);
		        	// Skipped while a refresh still awaits its reply, and page is left unchanged.
		        	if(refreshPending && loadingtype == REFRESH) return;
		        	// The next page is sent as GETDATA so its reply is appended through that
		        	// branch; for example, after page 1 this sends page 2.
		        	loadingtype = GETDATA;
		        	page = page + 1;
		        	String spage = String.valueOf(page);
		        	//加载下一页组织数据
		    		httpRequest = new HttpRequestList_Event(NGO_List_Organization.this, NGO_List_Organization.this,null);
		    		httpRequest.loadOrganizations(city,spage,"10");
		        }
		    }, 500);
		}

		@Override
		public void onRefresh() {
			new Handler().postDelayed(new Runnable() {
		        @Override
		        public void run() {
		        	// The spinner is hidden before sending. refreshPending holds off onLoad until
		        	// the reply arrives, and page resets to 1 so the next pull-up asks for page 2.
		        	swiperefresh.setRefreshing(false);
		        	loadingtype = REFRESH;
		        	refreshPending = true;
		        	page = 1;
		        	//刷新所有数据
		    		httpRequest = new HttpRequestList_Event(NGO_List_Organization.this, NGO_List_Organization.this,null);
		    		httpRequest.loadOrganizations(city,"1","10");
		        }
		    }, 500);
		}
		
}
