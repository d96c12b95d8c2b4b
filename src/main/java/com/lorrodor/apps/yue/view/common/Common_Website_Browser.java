package com.lorrodor.apps.yue.view.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.DataBaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Common_Website_Browser extends ActionBarActivity{

	private ActionBar actionBar;
	 private WebView webView;
	 ProgressBar mProgressBar;
	
	private String title = "";
	private String url = "";
	/**
	 * Role id read from DataBaseHelper for the event and used as part of the key for the stored
	 * exhibit data.
	 */
	private String cacheId = "0";

	
	
	/**
	 * 初始化函数，onCreate方法中调用
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadPage(){
		actionBar = this.getSupportActionBar();
		title = this.getIntent().getStringExtra("webtitle");
		url = this.getIntent().getStringExtra("url");
		
		String eventid = this.getIntent().getStringExtra("eventid");
		String subitemKey  = this.getIntent().getStringExtra("subitem");
	
		cacheId = DataBaseHelper.queryRoleId(this, eventid);
		
		String list = DataBaseHelper
				.queryExhibit(this, eventid, subitemKey, cacheId).getvalue();
		LogUtils.v("==web==" + list);
		try {
			JSONObject listObject = new JSONObject(list);
			
			JSONArray groupArray = listObject.getJSONArray("groups");
			// Each "link" overwrites url, so the last entry of the last group that has entries
			// wins; with no entries url keeps the intent's value, and a JSON error stops the walk
			// with url as it stood.
			for (int i = 0; i < groupArray.length(); i++) {
				JSONObject groupJsonObject = groupArray.getJSONObject(i);
				JSONArray datasArray = groupJsonObject.getJSONArray("datas");
				
				for (int j = 0; j < datasArray.length(); j++) {
					JSONObject datasJsonObject = datasArray.getJSONObject(j);
					url = datasJsonObject.getString("link");
				}
				
				
			}
			
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
	
		mProgressBar =  new ProgressBar(this,null,android.R.attr.progressBarStyleHorizontal);
		// Full width and 3 pixels high; it is added as a child of the WebView so it sits over the
		// page.
		mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,3));  
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSet = webView.getSettings();
         webView.addView(mProgressBar);
        webSet.setBuiltInZoomControls(true);  
        webSet.setJavaScriptEnabled(true);  
        webView.setWebViewClient(new WebViewClient(){  
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                // Loading the new URL here and returning true keeps navigation inside this
                // WebView.
                view.loadUrl(url);  
                return true;  
            }  
        });  
        webView.setWebChromeClient(new WebChromeClient(){  
           
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The activity's own progress uses a 0 to 10000 scale, so 45 percent becomes 4500;
				// the bar hides at 100 and shows again when a new load starts.
				Common_Website_Browser.this.setProgress(newProgress*100);
				 if(newProgress == 100){
					 mProgressBar.setVisibility(View.GONE);
				 }else{
					 if(mProgressBar.getVisibility() ==View.GONE){
						 mProgressBar.setVisibility(View.VISIBLE); 
					 }
					 
					 mProgressBar.setProgress(newProgress); 
				 }
				 
				super.onProgressChanged(view, newProgress);
			}
        });
 
        if(url == null)
        	url = "";
        if(url.startsWith("http"))
        	webView.loadUrl(url);
        else
        	webView.loadUrl("http://"+url);
		
	}

	
	/**
	 * 设置ActionBar
	 */
	private void setupActionBar() {
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	/**
	 * Requests the action bar feature before super.onCreate and setContentView; loadPage then
	 * needs the layout's WebView, and setupActionBar uses the actionBar and title that it sets.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 启用ActionBar
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		super.onCreate(savedInstanceState);

		
		// 引入布局
		this.setContentView(R.layout.common_website_browser_layout);

		loadPage();
		
		
		// 设置ActionBar
		setupActionBar();
	}

	@Override
	public void onResume() {
		super.onResume();

		// 友盟统计
		MobclickAgent.onPageStart("外链"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {
		super.onPause();

		// 友盟统计
		MobclickAgent.onPageEnd("外链"); // 保证 onPageEnd 在onPause 之前调用,
												// 因为 onPause 中会保存信息
		MobclickAgent.onPause(this);
	}

	/**
	 * 点击menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		 // While the WebView has history, back steps one page back; otherwise the key goes to the
		 // activity's default handling.
		 if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){  
			 webView.goBack();  
			 result = true;
		 }else{
			 result = super.onKeyDown(keyCode, event);
		 }

		return result;
	}


}
