/*
 * Lets the user edit one text field of their own profile, picked by the "update_value" extra, and
 * returns the new text to the caller. onCreate reads the extras, sets up the input with its hint
 * and length limit, schedules the keyboard, then loads the stored user. Leaving by back or the up
 * arrow goes through submitUpdate, which may send the field to the server. The listener callback
 * then writes the value into the stored user, puts title and content on the launching intent as
 * the result, and finishes. The callback relies on intent, userModel and valueKey having been set
 * during onCreate.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.TextNumUtil;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.Map;

import org.json.JSONObject;

public class Common_Update_Information extends BaseActivity implements HttpResult_PersonalCenterListener {

	private ActionBar actionBar;
	private HttpRequestList_PersonalCenter personalCenterRequest;
	/**
	 * The launching intent, kept so the success path can reuse it as the result intent carrying
	 * the new title and content.
	 */
	private Intent intent;
	private EditText inputEdit;
	private TextView tipView;
	private Dialog_Waitting waitingDialog;
	private UserModel userModel;
	
	private String title = "";
	private String content = "";
	/**
	 * Read from "is_update_personal_information"; when false, submitUpdate only closes the screen
	 * and nothing is sent or saved.
	 */
	private boolean updatePersonalInfo = false;
	private String valueKey = "";

	/**
	 * Limit handed to the TextNumUtil watcher; it stays 20 for any key not listed in initViews,
	 * such as "weixin".
	 */
	private int maxLength = 20;
	
	
	/**
	 * 初始化函数，onCreate方法中调用
	 */
	private void initViews(){
		actionBar = this.getSupportActionBar();
		title = this.getIntent().getStringExtra("update_title");
		content = this.getIntent().getStringExtra("update_content");
		updatePersonalInfo = this.getIntent().getBooleanExtra("is_update_personal_information", false);
		valueKey = this.getIntent().getStringExtra("update_value");

		tipView = (TextView)findViewById(R.id.com_update_info_tip);
		inputEdit = (EditText)findViewById(R.id.com_update_info_content);
		// Each known key gets its own tip, hint and limit; any other key keeps the layout's text
		// and the default limit of 20.
		if("name".equals(valueKey)){
			tipView.setText("使用真实名字让人更快的找到和联系你");
			inputEdit.setHint("输入你的名字");
			maxLength = 20;
		}else if("company".equals(valueKey)){
			tipView.setText("你曾经在哪些公司任职");
			inputEdit.setHint("公司名称");
			maxLength = 40;
		}else if("post".equals(valueKey)){
			tipView.setText("填写职业，让别人更好的认识你");
			inputEdit.setHint("你从事什么职业");
			maxLength = 40;
		}else if("remark".equals(valueKey)){
			tipView.setText("添加签名，彰显自己的个性（70个字内）");
			inputEdit.setHint("");
			inputEdit.setMinLines(4);
			maxLength = 1000;
		}
		
	
		// The watcher is attached before the prefill below, so it also sees the original content
		// being set.
		inputEdit.addTextChangedListener(new TextNumUtil(this, inputEdit, maxLength).getWatcher());

		// Prefills the original value and puts the cursor after its last character; null or empty
		// content leaves the field blank.
		if(content!=null && content.length()>0){
			inputEdit.setText(content);
			inputEdit.setSelection(content.length());
		}
		
		inputEdit.setFocusable(true);
		postShowKeyboard();
	}
	
	private void loadUser(){
		userModel = SharePreferenceUtil.getInstance(this).getUser(this);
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
	 * The action bar feature must be requested before super.onCreate and setContentView; initViews
	 * then needs the layout, and setupActionBar needs the title and actionBar that initViews sets.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 启用ActionBar
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		super.onCreate(savedInstanceState);

		intent = getIntent();
		
		// 引入布局
		this.setContentView(R.layout.com_update_information_layout);

		// 初始化函数
		initViews();
		
		loadUser();

		// 设置ActionBar
		setupActionBar();
	}

	@Override
	public void onResume() {
		super.onResume();

		// 友盟统计
		MobclickAgent.onPageStart("通用编辑"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {
		super.onPause();

		// 友盟统计
		MobclickAgent.onPageEnd("通用编辑"); // 保证 onPageEnd 在onPause 之前调用,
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
		// The up arrow takes the same submit path as the back key, so an edit is handled the same
		// way whichever one is used.
		case android.R.id.home:
			submitUpdate();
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
		// Back is consumed and does not reach the default handler, so the screen closes only
		// through submitUpdate or the server callback.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			submitUpdate();
			result = true;
		}

		return result;
	}


	@Override
	public void HttpResult_PersonalCenter(String result, Map<String, String> cookies) {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}

		// 网络错误，请重试
		if (result.toString().equals(Global.RESULT_NETWORK_ERROR)) {
			MyToast.show(
					Common_Update_Information.this,
					getResources().getString(R.string.data_loading_exception));
		}
		// 服务器异常，请重试
		else if (result.toString().equals(Global.RESULT_SERVER_ERROR)) {
			MyToast.show(
					Common_Update_Information.this,
					getResources().getString(R.string.data_loading_exception_server));
		}else{
			try {
				JSONObject resultJsonObject = new JSONObject(result);
				String resultString = resultJsonObject.getString("result");
				// Only a "result" of "OK" counts as success; any other value, a missing key or
				// unparsable text shows the retry toast and leaves the screen open with the edit
				// intact.
				if(resultString.equals("OK")){
					// Re-read from the field, so the saved value is what is shown when the reply
					// arrives.
					content = inputEdit.getText().toString();
					
					//对User对象进行更新
					if(valueKey.equals("name")){
						userModel.setname(content);
					}else if(valueKey.equals("company")){
						userModel.setcompany(content);
					}else if(valueKey.equals("post")){
						userModel.setjob(content);
					}else if(valueKey.equals("remark")){
						userModel.setRemark(content);
					}else if(valueKey.equals("weixin")){
						userModel.setWeixin(content);
					}
					// Persists the updated user so later loads from preferences return the new
					// value.
					SharePreferenceUtil.getInstance(this).saveUser(this, userModel);
					
					
					// The caller gets the title and new content back through the result intent.
					intent.putExtra("update_title", title);
					intent.putExtra("update_content", content);
					setResult(RESULT_OK,intent);
					finish();
				}else{
					MyToast.show(this, "修改失败，请重试");
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyToast.show(this, "修改失败，请重试");
			}
		}
	}

	/**
	 * 延迟显示键盘
	 */
	void postShowKeyboard() {
		// Runs 300 ms later on the main thread, after the layout set in onCreate is in place;
		// toggleSoftInput flips the keyboard's state rather than forcing it open.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) Common_Update_Information.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 300);
	}
	
	/**
	 * 提交修改
	 */
	void submitUpdate(){
		// With updatePersonalInfo false there is nothing to save and it closes. An unchanged value
		// closes without a request. A changed value stays on screen until HttpResult_PersonalCenter reports, and a
		// null original content always counts as changed.
		if(updatePersonalInfo){
			String newValue = inputEdit.getText().toString();
			if(newValue.equals(content)){
				Common_Update_Information.this.finish();
			}else{
				//修改完毕更新个人资料
				if(personalCenterRequest == null){
					// Created on the first changed submit and reused afterwards; this activity is
					// passed as the listener that receives the reply.
					personalCenterRequest = new HttpRequestList_PersonalCenter(this, this, null);
				}
				personalCenterRequest.setBusinessCardField(valueKey, newValue);
			}
		}else{
			finish();
		}
	}

}
