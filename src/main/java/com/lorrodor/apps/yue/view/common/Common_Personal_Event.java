/*
 * Shows a list of one user's events, chosen by the intent extras "friendid", "title" and "type".
 * The activity asks NetworkRequest for that user's events, and the reply comes back in
 * HttpResult_PersonalCenter. That method parses either the "participateEvents" array into atList
 * (type "1") or the "events" array into inList (type "2"), then binds the matching list with
 * setAdapter. Scrolling loads row icons through ImageLoader, tapping a row opens
 * NGO_Activity_Home, and pull-to-refresh replaces both lists and sends the same request again.
 * initView must run before initData and initActionBar, because they read the views and extras it
 * stores.
 */
package com.lorrodor.apps.yue.view.common;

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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.network.FriendStore;
import com.lorrodor.apps.yue.network.HttpResultListener2;
import com.lorrodor.apps.yue.network.NetworkRequest;
import com.lorrodor.apps.yue.network.NetworkStatus;
import com.lorrodor.apps.yue.data_model.Event_Model;
import com.lorrodor.apps.yue.util.ImageLoader;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view.yun2.NGO_Activity_Home;
import com.lorrodor.apps.yue.view_model.Common_NameCard_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.Mode;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.OnLoadListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Common_Personal_Event extends BaseActivity implements OnScrollListener,OnItemClickListener,HttpResultListener2,OnLoadListener{
	private ListView list;
	private Common_NameCard_Adapter adapter;
	private ArrayList<Event_Model> inList;
	/**
	 * atList is filled only when type is "1" and inList only when type is "2"; the other list
	 * stays empty.
	 */
	private ArrayList<Event_Model> atList;
	private NetworkRequest eventLoader;
	SwipeRefreshLayout swiperefresh;
	/**
	 * type picks the list for every step. Only "1" and "2" are handled, so any other value leaves
	 * the adapter unset and clicks and scrolls do nothing.
	 */
	private String friendid,type;

	/**
	 * Only 0 is ever assigned, and a reply is parsed only while the value is 0.
	 */
	private int loadingType;// 当前加载的类型;0代表下拉刷新的加载

	private String title;
	private ActionBar actionBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Android requires window features to be requested before the content view is added, so
	    // this comes before super.onCreate and setContentView.
	    getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_personal_event);
		// initData needs swiperefresh and friendid, and initActionBar needs title, so initView has
		// to run first.
		initView();
		initData();
		initActionBar();
	}


    private void initActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }
	
	private void initData() {
		if(atList == null){
			atList = new ArrayList<>();
		}
		if(inList == null){
			inList = new ArrayList<>();
		}
		
		// The spinner is cleared on every response except "not_login_yet".
		swiperefresh.setRefreshing(true);
		loadingType = 0;
		// This activity is passed as the result listener, so the reply arrives in
		// HttpResult_PersonalCenter. The second argument to requestPersonalEvents is the start
		// offset, and 0 asks for the first page.
		eventLoader = new NetworkRequest(this, this, null);
		//user,start
		eventLoader.requestPersonalEvents(friendid, 0);
	}
	private void initView() {
		list= (ListView)this.findViewById(R.id.list);
		list.setOnItemClickListener(this);
		list.setOnScrollListener(this);
		
		
		swiperefresh = (SwipeRefreshLayout) this.findViewById(R.id.swiperefresh);
		swiperefresh.setOnRefreshListener(this);
		// PULL_FROM_START allows only the pull-down gesture, so onRefresh is the only reload path.
		swiperefresh.setMode(Mode.PULL_FROM_START);
		swiperefresh.setLoadNoFull(false);
		// All three extras are read once here, and the rest of the class reuses the stored values.
		friendid = this.getIntent().getStringExtra("friendid");
		title = this.getIntent().getStringExtra("title");
		type = this.getIntent().getStringExtra("type");
	}

	@Override
	public void onScrollStateChanged(AbsListView view,int scrollState) {
		// 一旦滑动就把everydayitem标记置为false
		SharedPreferences sp = this.getSharedPreferences("everydayitem", this.MODE_PRIVATE);
		// setAdapter sets this flag back to true, so it is true only between binding the list and
		// the user's first scroll.
		boolean everydayitem = sp.getBoolean("everydayitem", true);
		if (everydayitem) {
			sp.edit().putBoolean("everydayitem", false).commit();
		}

		ImageView icon;
		// 表示最上面第一个item的索引
		int firstItem = list.getFirstVisiblePosition();
		int lastItem = list.getLastVisiblePosition();
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// i is an adapter position, but getChildAt counts only visible rows, hence i -
			// firstItem. For example, if positions 5 to 8 are visible, children 0 to 3 are read.
			for (int i = firstItem; i <= lastItem; i++) {
				LinearLayout layout = (LinearLayout) list.getChildAt(i - firstItem);
				icon = (ImageView) layout.findViewById(R.id.iv_head);
				if(type.equals("1")){
					// The icon URL comes from the list that matches type, and view_pic1 is shown
					// until the image is ready.
					ImageLoader.getInstance(this).displayImage(icon, atList.get(i).geteventIcon(), R.drawable.view_pic1);
				}else if(type.equals("2")){
					ImageLoader.getInstance(this).displayImage(icon, inList.get(i).geteventIcon(), R.drawable.view_pic1);
				}
				icon.setVisibility(View.VISIBLE);
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			for (int i = firstItem; i <= lastItem; i++) {
				LinearLayout layout = (LinearLayout) list.getChildAt(i - firstItem);
				icon = (ImageView) layout.findViewById(R.id.iv_head);
				if(type.equals("1")){
					ImageLoader.getInstance(this).displayImage(icon, atList.get(i).geteventIcon(), R.drawable.view_pic1);
				}else if(type.equals("2")){
					ImageLoader.getInstance(this).displayImage(icon, inList.get(i).geteventIcon(), R.drawable.view_pic1);
				}
				icon.setVisibility(View.VISIBLE);
			}
			break;
		// No icons are requested during a fling; they are loaded once scrolling becomes idle.
		case SCROLL_STATE_FLING:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	}


	private void setAdapter() {
		SharedPreferences sp = this.getSharedPreferences("everydayitem", this.MODE_PRIVATE);
		// This resets the scroll flag that onScrollStateChanged clears.
		sp.edit().putBoolean("everydayitem", true).commit();
		if(type.equals("1") ){
				// The adapter is created once with the current list. Later calls hand it the
				// current list through setNotify, because onRefresh replaces the list objects.
				if (adapter == null) {
					adapter = new Common_NameCard_Adapter(this, atList);
					list.setAdapter(adapter);
				} else {
					adapter.setNotify(atList);
				}
		}
		if(type.equals("2") ){
			if (adapter == null) {
				adapter = new Common_NameCard_Adapter(this, inList);
				list.setAdapter(adapter);
			} else {
				adapter.setNotify(inList);
			}
		}
	}

	@Override
	public void HttpResult_PersonalCenter(String result, Map<String, String> headerValue) {
		// Network failure and timeout arrive as fixed status strings, not JSON. Each one stops the
		// spinner and shows a toast.
		if (result.toString().equals(NetworkStatus.NO_NETWORK)) {
			swiperefresh.setRefreshing(false);
			ToastUtil.showMessage(Common_Personal_Event.this, this.getResources().getString(R.string.nonetwork));
		} else if (result.toString().equals(NetworkStatus.TIMEOUT)) {
			swiperefresh.setRefreshing(false);
			ToastUtil.showMessage(Common_Personal_Event.this, this.getResources().getString(R.string.networktimeout));
		} else {
			JSONObject json = null;
			try {
					json = new JSONObject(result);// 用json包装上面的字符串数据，用json解析
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 加载方式为0时是下拉刷新和第一次加载
			if (loadingType == 0) {
				try {
					// A "not_login_yet" reply opens NGO_Login and leaves the spinner running.
					// Every other reply stops it.
					if (json.getString("result").equals("NO") && json.getString("failMessage").equals("not_login_yet")){
						ToastUtil.showMessage(Common_Personal_Event.this, "请先登录");
						startActivity(new Intent(this, NGO_Login.class));
					}else{
						 swiperefresh.setRefreshing(false);
					// getString throws if "filePath" is missing, so such a reply goes to the catch
					// below and shows the failure toast.
					json.getString("filePath");
					if(type.equals("2") ){
					// Every entry is saved through FriendStore.saveEvent, but an entry is listed
					// only if its "public" value is not "no". optString returns "" for a missing
					// key, so entries without the field are listed.
					JSONArray array = json.getJSONArray("events");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						Event_Model einfo = new Event_Model();
						einfo.setuser(friendid);
						    einfo.seteventIcon(jsonObject.getString("eventIcon"));
						    einfo.setexhibitId(jsonObject.getString("exhibitId"));
							einfo.setexhibitName(jsonObject.getString("exhibitName"));
							einfo.setbeginTime(jsonObject.getString("beginTime"));
							einfo.setendTime(jsonObject.getString("endTime"));
							einfo.setaddress(jsonObject.getString("address"));
							FriendStore.saveEvent(this, einfo);
						if(!jsonObject.optString("public").equals("no")){
							inList.add(einfo);
						}
					}
				}if(type.equals("1") ){
					// Entries in "participateEvents" are all saved and all listed, whatever their
					// "public" value.
					JSONArray array = json.getJSONArray("participateEvents");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						Event_Model einfo = new Event_Model();
						einfo.setuser(friendid);
						einfo.seteventIcon(jsonObject.getString("eventIcon"));
						einfo.setexhibitId(jsonObject.getString("exhibitId"));
							einfo.setexhibitName(jsonObject.getString("exhibitName"));
							einfo.setbeginTime(jsonObject.getString("beginTime"));
							einfo.setendTime(jsonObject.getString("endTime"));
							einfo.setaddress(jsonObject.getString("address"));
						FriendStore.saveEvent(this, einfo);
						jsonObject.optString("public");
						atList.add(einfo);
					}
				}
				// The adapter is bound only after the loop, so one reply triggers one refresh of
				// the list.
				setAdapter();
					}
				} catch (Exception e) {
					e.printStackTrace();
					swiperefresh.setRefreshing(false);
					ToastUtil.showMessage(Common_Personal_Event.this, "无法获取用户活动信息");
				}
			}
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("用户活动");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("用户活动");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(type.equals("1")){
			// position indexes the same list that setAdapter bound for this type.
			Event_Model info = atList.get(position);
			Intent intent = new Intent(this, NGO_Activity_Home.class);// 创建Intent
			// String concatenation turns a null id into the text "null".
			intent.putExtra("eventid",""+info.getexhibitId());
			// 启动该Activity
			startActivity(intent);
		}
		if(type.equals("2") ){
			Event_Model info = inList.get(position);
			Intent intent = new Intent(this, NGO_Activity_Home.class);// 创建Intent
			intent.putExtra("eventid",""+info.getexhibitId());
			// 启动该Activity
			startActivity(intent);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	    {
	    switch(item.getItemId())
	        {
	        case android.R.id.home:
	            // The action-bar up arrow closes this screen.
	            finish();
	            return true;
	        }
	    return super.onOptionsItemSelected(item);
	    }


	@Override
	public void onRefresh() {
		// The Handler posts to the looper of the thread that calls onRefresh. The reload starts
		// after 500 ms.
		final Handler handler = new Handler();  
        handler.postDelayed(new Runnable() {  
        	  
            @Override  
            public void run() {  
            	// The lists are replaced rather than cleared. setAdapter then passes the new ones
            	// so the adapter and the lists stay in step.
            	atList = new ArrayList<>();
            	inList = new ArrayList<>();
            	// Binding the new empty lists clears the old rows before the new reply is parsed
            	// and appended.
            	setAdapter();
            	loadingType = 0;
        		eventLoader = new NetworkRequest(Common_Personal_Event.this, Common_Personal_Event.this, null);
        		//user,start
        		eventLoader.requestPersonalEvents(friendid, 0); 
            }  
        }, 500);  
	}
}
