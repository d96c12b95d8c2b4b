/*
 * Launch screen that also collects location, since it extends NGOLocationActivity. Each fix lands
 * in the "location" preferences that NGO_City reads. onCreate initializes the map SDK, shows the
 * layout, points AppContex.context at this activity and runs initSdk. It then tries auto-login
 * when a network is connected, starts the welcome fade and empties the image and avatar
 * directories. When the one-second fade ends, YueMain opens with first_in set and this screen
 * finishes, whatever login or location has reached by then.
 */
package com.lorrodor.apps.yue.view.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.AppContex;
import com.lorrodor.apps.yue.data.Config;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.sharesdk.onekeyshare.InitShareSDK;
import com.lorrodor.apps.yue.util.CheckNet;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.DoLogin;
import com.lorrodor.apps.yue.util.FileUtils;
import com.lorrodor.apps.yue.util.Utils;

/**
 * 欢迎界面
 * 
 * 
 */
public class NGO_Launch extends NGOLocationActivity {

	// 判断是否已验证过
	private Boolean hasPhoneAuthCode;

	/**
	 * 初始化SDK及全局数据
	 */
	private void initSdk() {

		// 友盟的监听设置
		// 设置禁止默认的页面统计方式，这样将不会再自动统计Activity
		MobclickAgent.openActivityDurationTrack(false);
		// 错误打印还是开启
		MobclickAgent.setDebugMode(true);
		// 屏幕尺寸获取
		DevicesUtil.initScreenSize(this);

		// 初始化表格
		DataBaseHelper.initTables(this);

		// Global.provinces is filled from resources and Utils.isReady is set only after the
		// database tables are initialized.
		Global.provinces = getResources().getStringArray(R.array.provinces);
		Utils.isReady = true;

		InitShareSDK.initSharePlatforms(this);

		PushManager.getInstance().initialize(this.getApplicationContext());

	}

	/**
	 * 动画效果
	 */
	private void startWelcomeAnimation() {
		// 判断是否通过手机验证
		SharedPreferences preferences = getSharedPreferences("authCode",
				Activity.MODE_PRIVATE);
		// Reads the flag Main_Verify_Code stores after a successful "OK", defaulting to false when
		// it was never written.
		hasPhoneAuthCode = preferences.getBoolean("authCode", false);

		TextView startApp = (TextView) findViewById(R.id.tv_welcometext);
		TextView companyName = (TextView) findViewById(R.id.tv_companyname);

		// Fades from 10% to full opacity over 1000 ms. One animation object drives both text
		// views.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(1000);

		startApp.startAnimation(alphaAnimation);
		companyName.startAnimation(alphaAnimation);

		alphaAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Navigation hangs only on the animation ending, so the launch screen stays about
				// one second.
				Intent intent = new Intent(NGO_Launch.this, YueMain.class);
				intent.putExtra("first_in", true);
				startActivity(intent);

				finish();

			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialized with the application context before the layout is inflated.
		SDKInitializer.initialize(this.getApplicationContext());
		setContentView(R.layout.main_launch);
		// Set before initSdk and auto-login run, so anything reading AppContex.context in them
		// sees this activity.
		AppContex.context = NGO_Launch.this;
		initSdk();

		// 自动登录
		if (CheckNet.isNetworkConnected(NGO_Launch.this)) {
			// Skipped entirely when no network is connected at launch, with no retry here.
			new DoLogin(NGO_Launch.this).autoLogin();
		}

		// 调用动画
		startWelcomeAnimation();
		// 清理图片下载目录
		FileUtils.cleanDir(Config.imageDir);
		// 清理用户头像地址
		FileUtils.cleanDir(Config.headDir);
	}

	@Override
	protected void saveLocation(String city, String addr, double latitude,
			double longitude) {
		SharedPreferences preferences = getSharedPreferences("location",
				Activity.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("city", city);
		editor.putString("addr", addr);
		// Coordinates are stored as text, so 30.25 is saved as "30.25" and readers must parse it
		// back.
		editor.putString("latitude", String.valueOf(latitude));
		editor.putString("longitude", String.valueOf(longitude));
		// commit writes synchronously, so a reader opened right after sees the new city.
		editor.commit();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("欢迎页面"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause
											// 中会保存信息
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("欢迎页面");
		// Paired with onPageEnd in onPause under the same page name, so the two strings must
		// match.
		MobclickAgent.onResume(this);
	}

}
