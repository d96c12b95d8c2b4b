/*
 * Activity that shows the user's balance, the frozen amount and the bill list, with
 * pull-to-refresh and pull-to-load. loadData and onRefresh request bill page 1, and onLoad
 * requests the page after pageIndex. Each request goes through a new HttpRequestList_Event that
 * answers in HttpResult_Event. loadType records which kind of request was sent last, so the reply
 * either replaces the list or is appended to it. loaded prevents a second load when onCreate and
 * onResume run back to back; onPause clears it, so each return to the screen loads page 1 again.
 */
package com.lorrodor.apps.yue.view.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data_model.Bill_Model;
import com.lorrodor.apps.yue.view.common.Pay_Charge;
import com.lorrodor.apps.yue.view_model.MyChange_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.Mode;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnLoadListener;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnRefreshListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_MyChange extends BaseActivity implements OnClickListener, HttpRequestList_Event.HttpResult_EventListener, OnLoadListener, OnRefreshListener {
    Context context;
    
	/* 
	 * UI Setting
	 */
    private ActionBar actionBar;
    private ListView listView;
    SwipeRefreshLayout swipeRefresh;
    private TextView balanceView;//balance
    private TextView frozenView;//frozen
    private Button chargeButton;//charge
    
    HttpRequestList_Event request;
	private ArrayList<Bill_Model> bills;
	/**
	 * One-based page number. onLoad asks for the next page and this advances when that page
	 * arrives, so the first load asks for page 2.
	 */
	int pageIndex = 1;
    /**
     * Holds typeRefresh or typeLoad, set just before each request. The value set by the latest
     * request decides how any reply is handled.
     */
    int loadType;
	private final int typeRefresh = 0;
	private final int typeLoad = 1;

    private MyChange_Adapter adapter;
	/**
	 * Passed to the adapter with the bills; it stays "0" until an OK reply arrives.
	 */
	private String balance = "0";
    private String frozenAmount = "0";
    private String billCount = "0";
    /**
     * Set after the first load in onCreate so that the onResume that follows does not load again.
     */
    private Boolean loaded = false;
	
    //初始化 ActionBar
    private void initActionBar(){
        // The title reads "earnest-money balance".
        actionBar = getSupportActionBar();
        actionBar.setTitle("诚意金余额");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }
	
	//初始化控件
    @SuppressLint("ResourceAsColor") 
    private void initViews() {
	    //列表
	    listView = (ListView) findViewById(R.id.list_content);
	    //刷新的swipe
	    swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setOnLoadListener(this);
        swipeRefresh.setMode(Mode.BOTH);
        swipeRefresh.setLoadNoFull(false);
        balanceView = (TextView) findViewById(R.id.token_balance);
        frozenView = (TextView) findViewById(R.id.token_frozen);
        chargeButton = (Button) findViewById(R.id.btn_charge);
	}
    
	//with View=========================================================================================================
    
    
	//Listener
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_charge:
				Intent intent = new Intent(this, Pay_Charge.class);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

    //Override
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and not rethrown, so the activity stays open even
		// if it is only partly set up.
		try {
			setContentView(R.layout.fragment_mychange);
			context = this;
			initActionBar();
            initViews();
            if(!loaded) {
            	loadData();
            	loaded = true;
            }
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("诚意金余额");
        if(!loaded) {
        	loadData();
        	loaded = true;
        }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("诚意金余额");
		loaded = false;
	}
	

	//with DATA=========================================================================================================
    
    
    /*
     * load start data
     */
    private void loadData() {
		// Created once and reused; a refresh reply clears it in place.
		if(null == bills){
			bills = new ArrayList<Bill_Model>();
		}
        // Cleared again in HttpResult_Event when any response arrives.
        swipeRefresh.setRefreshing(true);
        // The spinner is shown here and hidden in HttpResult_Event.
        loadType = typeRefresh;
        request = new HttpRequestList_Event(this, this, null);
        request.loadMyBill("1");
    }
    
    
    /*
     * show bills new data adapter
     */
    private void showBills() {
    	// The first call builds the adapter; later calls hand it the same bills list and the
    	// latest balance.
    	if(this.adapter == null){
            this.adapter = new MyChange_Adapter(this, bills, balance);
            listView.setAdapter(this.adapter);
		}else{
			adapter.setNotify(bills, balance);
		}
    }
    
	/*
	 * 加载列表的回掉函数
	 */
	@Override
    public void HttpResult_Event(String s, Map<String, String> map) {
		// The spinner stops on every reply, whether it succeeded or failed.
		swipeRefresh.setRefreshing(false);
		if(s.toString().equals(Global.communicateFailed)){
			MyToast.show(this,getResources().getString(R.string.pull_communicate_falied));
		} else if (s.toString().equals(Global.connLost)) {
			MyToast.show(this, getResources().getString(R.string.pull_conn_lost));
		} else {
			try {
				swipeRefresh.setRefreshing(false);
				JSONObject jb = new JSONObject(s);
				// "OK" updates the screen and "NO" shows failMessage. Any other result is ignored,
				// and a parse error is only printed.
				if(jb.getString("result").equals("OK")){
					balance = jb.getString("balance");
					frozenAmount = jb.getString("frozen");
					billCount = String.valueOf(jb.getInt("count"));
					balanceView.setText("￥"+ balance);
					frozenView.setText("被冻结 ￥"+ frozenAmount);
					// The charge button gets its listener here, from the first OK reply onward.
					chargeButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(context, Pay_Charge.class);
							startActivity(intent);
						}
					});

					// A refresh reply replaces the list, and paging starts again from page 1.
					if(loadType == typeRefresh){
						bills.clear();
						pageIndex = 1;
					}

					JSONArray jar = jb.getJSONArray("results");
					// Example: after a refresh pageIndex is 1, and onLoad asks for page 2. That
					// reply raises pageIndex to 2. If it is empty, the no-more toast ("stop
					// pulling, there's nothing left") shows and nothing is added, but pageIndex
					// stays raised, so the next load asks for page 3.
					if(loadType == typeLoad) pageIndex++;
					// An empty refresh reply leaves pageIndex at 1, takes the else branch and
					// shows the now-empty list.
					if(jar.length() == 0 && pageIndex != 1){
						MyToast.show(this, "别拉了，没有了啦~");
					} else {
						for (int i = 0; i < jar.length(); i++){
							Bill_Model bill = new Bill_Model();
							// A missing key throws here. The rest of the array is skipped, bills
							// already added stay in the list, and showBills is not called.
							bill.setDscr(jar.getJSONObject(i).getString("dscr"));
							bill.setDealType(String.valueOf(jar.getJSONObject(i).getInt("dealType")));
							bill.setContent(jar.getJSONObject(i).getString("content"));
							bill.setDealDate(jar.getJSONObject(i).getString("dealDate"));
							bill.setMoney(jar.getJSONObject(i).getString("money"));
							bill.setBalance(jar.getJSONObject(i).getString("balance"));
							this.bills.add(bill);
						}
						showBills();
					}
				} else if(jb.getString("result").equals("NO")) {
					MyToast.show(this, jb.getString("failMessage"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button in the action bar closes the activity.
            case android.R.id.home:
                // app icon in action bar clicked
            finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
	@Override
    public void onRefresh() {
        // The Handler posts to the current thread's looper; after 500 ms it stops the spinner and
        // requests page 1 as a refresh.
        new Handler().postDelayed(
        	new Runnable() {
	            public void run() {
                    swipeRefresh.setRefreshing(false);
    	            loadType = typeRefresh;
    	            request = new HttpRequestList_Event(context, Fragment_MyChange.this, null);
    	            request.loadMyBill("1");
       	        }
	        }
        	, 500);
    }
    
    @Override
    public void onLoad() {
        // Same delayed pattern as onRefresh, but it sends a load request and stops the load
        // indicator.
        new Handler().postDelayed(
        	new Runnable() {
	            public void run() {
                    swipeRefresh.setLoading(false);
        		    loadType = typeLoad;
        		    request = new HttpRequestList_Event(context, Fragment_MyChange.this, null);
        		    // The next page is requested; pageIndex advances only when its reply arrives,
        		    // so page 1 asks for 2.
        		    request.loadMyBill(String.valueOf(pageIndex + 1));
        	    }
	        }
        	, 500);
    }

}
