package com.lorrodor.apps.yue.view.personal1;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;

public class NGO_AboutUs extends BaseActivity{
	private TextView versionText, appNameText, copyrightText;
	private ActionBar actionBar;
	private void initViews(){
		versionText = (TextView)findViewById(R.id.nap_version);
		// The empty-string prefix turns the returned version name into text for the view.
		versionText.setText(""+getVersionName());
		appNameText = (TextView)findViewById(R.id.nap_appname);
		appNameText.setText(this.getResources().getString(R.string.app_name));
		copyrightText = (TextView)findViewById(R.id.nap_copyright);
		copyrightText.setText("Copyright\u00A9 2013-2015 Sample \nSoftware Company,\nAll Rights Reserved.");
	}
	private void setupActionBar(){
		actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}
	/**
	 * Asks the package manager for this app's own package with flags 0 and returns its
	 * versionName.
	 */
	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionName;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, since window features can't be
		// requested once content exists.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nap_about_us);
		initViews();
		setupActionBar();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case android.R.id.home:
				// Closes without setting a result.
				finish();
				return true;
			default:return super.onOptionsItemSelected(item);
		}
	}
	
	/**umang页面追踪**/
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("");
		MobclickAgent.onResume(this);
	}
}
