/*
 * Account settings screen: fills email, phone and user id from the user stored in shared
 * preferences. Tapping a row opens the profile, the blacklist, or a binding screen when that field
 * is still empty. Logout sends a request and shows a waiting dialog. On an "OK" reply it deletes
 * the cached avatar, clears login state, database tables and offline messages, saves a blank user
 * and opens the main screen. requestType tells the shared reply handler which request answered.
 */
package com.lorrodor.apps.yue.view.personal1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Config;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.OfflineMessage.Results;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.FileUtils;
import com.lorrodor.apps.yue.view.main.YueMain;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户设置管理
 * */
public class NGO_Account_Setting extends BaseActivity implements HttpResult_PersonalCenterListener, View.OnClickListener{
	
	private RelativeLayout profileLayout, emailLayout, phoneLayout, blacklistLayout, logoutLayout;
	private TextView emailText, phoneText, userIdText;
	private UserModel user;
	private HttpRequestList_PersonalCenter request;
	private ActionBar actionBar;
	private Dialog_Waitting waitingDialog;
	/**
	 * Set to 1 just before logout; the reply handler acts on JSON only when it is 1.
	 */
	private int requestType;		//请求类型
	
	private void initViews(){
		actionBar = getSupportActionBar();
		profileLayout = (RelativeLayout)findViewById(R.id.nas_user_profile_layout);
		emailLayout = (RelativeLayout)findViewById(R.id.nas_email_layout);
		phoneLayout = (RelativeLayout)findViewById(R.id.nas_phone_layout);
		blacklistLayout = (RelativeLayout)findViewById(R.id.nas_blacklist_layout);
		logoutLayout = (RelativeLayout)findViewById(R.id.nas_logout_layout);
		profileLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		blacklistLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		
		emailText = (TextView)findViewById(R.id.nas_email_text);
		phoneText = (TextView)findViewById(R.id.nas_phone_text);
		userIdText = (TextView)findViewById(R.id.nas_userid_text);
	}
	private void loadUserInfo(){
		// The text views are bound in initViews, which onCreate calls first.
		user = SharePreferenceUtil.getInstance(this).getUser(this);
		emailText.setText(user.getemail());
		phoneText.setText(user.getphoneNumber());
		userIdText.setText(user.getuserid());
	}
	private void setupActionBar(){
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}
	
	
	
	@Override
	public void HttpResult_PersonalCenter(String httpResult,
			Map<String, String> headers) {
		// Dismissed before any branch, so error replies also close the dialog.
		if(waitingDialog != null){
			waitingDialog.dismiss();
		}
		if(httpResult.toString().equals(Global.serverError)){
			MyToast.show(this, this.getResources().getString(R.string.sever_error));
		}else if(httpResult.toString().equals(Global.networkUnavailable)){
			MyToast.show(this, this.getResources().getString(R.string.network_unavailable));
		}else{
			if(requestType == 1){		//注销
				try {
					JSONObject json = new JSONObject(httpResult);
					String result = json.getString("result");
					if(result.equals("OK")){
						
						// 清空本地保存用户个人信息
						// 得到头像路径
						String iconPath = SharePreferenceUtil.getInstance(
								NGO_Account_Setting.this).getUser(
								NGO_Account_Setting.this).geticonPath();
						// Takes the last "/" segment of the stored icon path as the file name
						// inside Config.headDir, e.g. a path ending "img/a.jpg" deletes headDir +
						// "a.jpg".
						String name[] = iconPath.split("\\/");
						String filePath = Config.headDir + name[name.length - 1];
						File file = new File(filePath);
						FileUtils.deleteFile(file);
						Global.loginFinished = true;
						// 结束qq登录态
						if (SharePreferenceUtil.getInstance(NGO_Account_Setting.this).getString("login_way", NGO_Account_Setting.this).equals("1")) {
							Tencent tencent = Tencent.createInstance("", NGO_Account_Setting.this);
							tencent.logout(NGO_Account_Setting.this);
						}
						// 更改登录状态
						SharePreferenceUtil.getInstance(NGO_Account_Setting.this).putBoolean("login_status", false,NGO_Account_Setting.this);

						// Six local tables are cleared through DataBaseHelper, so the next user
						// starts with no saved history.
						DataBaseHelper.clearDownloadEvents(this);// 清空数据库历史
						DataBaseHelper.clearExhibits(this);// 清空数据库历史
						DataBaseHelper.clearMessages(this);// 清空数据库历史
						DataBaseHelper.clearNames(this);// 清空数据库历史
						DataBaseHelper.clearTickets(this);// 清空数据库历史
						DataBaseHelper.clearCards(this);// 清空数据库历史

						// 清除离线消息
						new Delete().from(Results.class).execute();

						Global.loginFinished = true;
						// 重置用户的信息
						UserModel user = new UserModel();
						SharePreferenceUtil.getInstance(NGO_Account_Setting.this).saveUser(NGO_Account_Setting.this, user);
						// Resets "isEverydaypush" to true in its own preferences file.
						NGO_Account_Setting.this.getSharedPreferences("isEverydaypush", Context.MODE_PRIVATE).edit().putBoolean("isEverydaypush", true).commit();

						// Opens YueMain and finishes this screen, so back does not return to the
						// logged-out settings.
						Intent intent = new Intent(NGO_Account_Setting.this, YueMain.class);
						startActivity(intent);
						finish();
					}else{
						MyToast.show(this, "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result is read. Codes 1 and 2 update the email and 3 and 4 the phone, from
		// the "update_content" extra; this screen launches only codes 1 and 3.
		if(resultCode == RESULT_OK){
			String result = data.getStringExtra("update_content");
			switch(requestCode) {
				case 1:		//绑定邮箱
					emailText.setText(result);
					break;
				case 2:
					emailText.setText(result);
					break;
				case 3:		//绑定手机
					phoneText.setText(result);
					break;
				case 4:
					phoneText.setText(result);
					break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.nas_user_profile_layout:
				Intent intent5 = new Intent(NGO_Account_Setting.this, NGO_Personal_Information.class);
				startActivity(intent5);
				break;
			case R.id.nas_email_layout:
				// A binding screen opens only while the field is empty; once bound, tapping the
				// row does nothing.
				if(emailText.getText().toString() == null || emailText.getText().toString().length() == 0){
					Intent intent0 = new Intent(NGO_Account_Setting.this, NGO_Bind_Email.class);
					startActivityForResult(intent0, 1);
				}
				break;
			case R.id.nas_phone_layout:
				if(phoneText.getText().toString() == null || phoneText.getText().toString().length()==0){
					Intent intent2 = new Intent(NGO_Account_Setting.this, NGO_Bind_Phone.class);
					startActivityForResult(intent2, 3);
				}
				break;
			case R.id.nas_blacklist_layout:
				Intent intent4 = new Intent(NGO_Account_Setting.this, NGO_BlackList.class);
				startActivity(intent4);
				break;
			case R.id.nas_logout_layout:
				// Set before the request is sent so the reply is handled as a logout.
				requestType = 1;
				if(request== null){
					request = new HttpRequestList_PersonalCenter(NGO_Account_Setting.this, NGO_Account_Setting.this, null);
				}
				request.logout();
				// The dialog stays up until HttpResult_PersonalCenter dismisses it.
				waitingDialog = new Dialog_Waitting(NGO_Account_Setting.this, R.style.dialog, "");
				waitingDialog.show();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nas_account_setting);
		// initViews must come first: loadUserInfo uses the text views and setupActionBar uses the
		// actionBar it sets.
		initViews();
		loadUserInfo();
		setupActionBar();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case android.R.id.home:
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
