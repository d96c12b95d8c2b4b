/*
 * Lets the user submit a verification code and reacts to the server's answer. Tapping the submit
 * button builds a fresh HttpRequestList_Message_More with this activity as its listener and calls
 * verifyAuthCode with the typed text. The answer comes back through HttpResult_Message_More. An
 * "OK" stores a true authCode flag, opens YueMain and closes this screen. A "NO" shows the
 * server's failMessage. Timeouts and server errors show string resources. The forgot-password link
 * opens Main_Pass_Word, and analytics page tracking runs between onResume and onPause.
 */
package com.lorrodor.apps.yue.view.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More.HttpRequestList_Message_MoreListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.Map;

import org.json.JSONObject;

public class Main_Verify_Code extends Activity implements
		HttpRequestList_Message_MoreListener, OnClickListener {

	/**
	 * Replaced on every submit tap, so each verification uses its own request object with this
	 * activity as both context and listener.
	 */
	private HttpRequestList_Message_More httpRequestList_Message_More;

	private ImageButton verify;
	private EditText edt_verifycode;
	private TextView tv_verify_to_forgetpassword;

	/**
	 * 界面初始化
	 */
	private void InitViews() {

		verify = (ImageButton) findViewById(R.id.ib_verifycode_submit);
		verify.setOnClickListener(this);
		edt_verifycode = (EditText) findViewById(R.id.edt_verifycode);
		tv_verify_to_forgetpassword = (TextView) findViewById(R.id.tv_verify_to_forgetpassword);
		tv_verify_to_forgetpassword.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_verify_code);

		InitViews();

	}

	// 网络返回的处理
	@Override
	public void HttpResult_Message_More(String result,
			Map<String, String> temperatures) {
		try {
			// The timeout and server-error sentinels are checked before JSON parsing, because
			// neither is expected to parse as JSON.
			if (result.toString().equals(Global.requestTimeOut)) {
				MyToast.show(
						Main_Verify_Code.this,
						Main_Verify_Code.this.getResources().getString(
								R.string.requestTimeOut));
			} else if (result.toString().equals(Global.serverError)) {
				MyToast.show(
						Main_Verify_Code.this,
						Main_Verify_Code.this.getResources().getString(
								R.string.serverError));
			} else {

				// 网络数据的返回
				JSONObject json = new JSONObject(result);
				// A reply without a "result" key gets the retry toast, while a "result" other than
				// "OK" or "NO" changes nothing on screen.
				if (json.has("result")) {

					if (json.getString("result").equals("OK")) {

						// 本地保存成功认证
						SharedPreferences preferences = getSharedPreferences(
								"authCode", Activity.MODE_PRIVATE);
						Editor editor = preferences.edit();
						// NGO_Launch reads this flag into hasPhoneAuthCode at startup, defaulting
						// to false. commit writes it synchronously before the screen is left.
						editor.putBoolean("authCode", true);
						editor.commit();

						// 认证成功跳转到主页
						Intent intent = new Intent(Main_Verify_Code.this,
								YueMain.class);
						intent.putExtra("first_in", true);
						startActivity(intent);
						// Closing here keeps the back button from returning to the code screen
						// after success.
						finish();
					} else if (json.getString("result").equals("NO")) {

						MyToast.show(Main_Verify_Code.this,
								json.getString("failMessage"));

					}

				} else {
					MyToast.show(Main_Verify_Code.this, "请重试");

				}

			}

		} catch (Exception e) {
			// Any exception ends in the retry toast. That covers a null result, which fails at
			// result.toString(), malformed JSON and a missing failMessage.
			e.printStackTrace();
			MyToast.show(Main_Verify_Code.this, "请重试");

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_verifycode_submit: {
			// 提交验证码，获取返回值
			httpRequestList_Message_More = new HttpRequestList_Message_More(
					this, this, null);
			// The code is sent exactly as typed, with no trimming or empty check on this side.
			httpRequestList_Message_More.verifyAuthCode(edt_verifycode
					.getText().toString());
			break;
		}
		// 忘记密码
		case R.id.tv_verify_to_forgetpassword: {
			Intent intent = new Intent(this, Main_Pass_Word.class);
			startActivity(intent);

			break;
		}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page that onResume starts under the same name, so the two names must stay
		// identical.
		MobclickAgent.onPageEnd("验证码");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("验证码");
	}

}
