/*
 * Lets the user pick one of two browser options and shows a selection mark beside the chosen one.
 * The choice lives in the static Global.firstBrowserSelected field. initViews reads it to set the
 * marks, and each tap writes it straight back, so there is no separate save step.
 */
package com.lorrodor.apps.yue.view.common;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;

public class Common_Browser_Select extends BaseActivity implements OnClickListener{
	
	
	
	private ActionBar actionBar;
	
	private RelativeLayout firstOption;
	private RelativeLayout secondOption;
	private View firstPanel;
	private View secondPanel;
	
	private void initViews(){
		actionBar=getSupportActionBar();
		firstOption=(RelativeLayout) findViewById(R.id.first);
		secondOption=(RelativeLayout) findViewById(R.id.second);
		firstOption.setOnClickListener(this);
		secondOption.setOnClickListener(this);
		firstPanel=findViewById(R.id.first_selected);
		secondPanel=findViewById(R.id.second_selected);
		//通过Global设置初始状态
		if(Global.firstBrowserSelected){
			// Exactly one of the two marks is visible at any time, in both branches and in
			// onClick.
			firstPanel.setVisibility(View.VISIBLE);
			secondPanel.setVisibility(View.GONE);
			
		}else{
			firstPanel.setVisibility(View.GONE);
			secondPanel.setVisibility(View.VISIBLE);
			
		}
		
	}
	private void setupActionBar() {
		actionBar.setTitle("");

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first:
			firstPanel.setVisibility(View.VISIBLE);
			secondPanel.setVisibility(View.GONE);
			// The choice is written at once, so leaving by Up or Back keeps it.
			Global.firstBrowserSelected=true;
			break;
		case R.id.second:
			firstPanel.setVisibility(View.GONE);
			secondPanel.setVisibility(View.VISIBLE);
			Global.firstBrowserSelected=false;
			break;
		// Clicks from other views are ignored; only the two option rows register this listener.
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_browser_select);
		
		// initViews assigns actionBar, so it must run before setupActionBar.
		initViews();
		setupActionBar();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			this.finish();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
}
