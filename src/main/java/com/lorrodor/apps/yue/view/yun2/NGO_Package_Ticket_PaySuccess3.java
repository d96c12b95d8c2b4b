/*
 * Shows a confirmation screen after a package ticket has been paid for. onCreate requests the
 * action-bar window feature, inflates the layout, reads the "eventid" extra and turns the action
 * bar into an untitled up button, which finishes the activity when pressed. onResume and onPause
 * wrap the visible period with Umeng page and session calls.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;

/**
 * 活动套票支付成功页面
 * 
 */
public class NGO_Package_Ticket_PaySuccess3 extends BaseActivity {
	private ActionBar actionBar;
	private String eventId = "";

	/**
	 * 初始数据
	 */
	private void initData() {
		actionBar = getSupportActionBar();
		eventId = this.getIntent().getStringExtra("eventid");
	}

	/**
	 * 设置标题栏
	 */
	private void setupActionBar() {
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this has to come before
		// setContentView; otherwise Android throws.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ngo_package_ticket_paysuccess3);
		initData();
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
		MobclickAgent.onPageEnd(""); // 保证 onPageEnd 在 onPause 之前调用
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
