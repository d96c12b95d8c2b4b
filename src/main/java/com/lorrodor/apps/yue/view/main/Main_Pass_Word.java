/*
 * Lets the user submit a phone number to ask for an invitation code. Tapping submit sends the
 * number through HttpRequestList_Message_More.applyAuthCode once it is at least 11 characters
 * long. The reply comes back to HttpResult_Message_More, which shows a toast and, on an OK result,
 * replaces the tip text.
 */
package com.lorrodor.apps.yue.view.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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

public class Main_Pass_Word extends Activity implements View.OnClickListener,
		HttpRequestList_Message_More.HttpRequestList_Message_MoreListener {
	private HttpRequestList_Message_More request;

	private ImageButton backButton;
	private EditText phoneInput;
	private TextView submitButton, tipText;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.backimagebutton);
		backButton.setOnClickListener(this);

		phoneInput = (EditText) findViewById(R.id.write_phone);

		submitButton = (TextView) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);

		tipText = (TextView) findViewById(R.id.tip);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_pass_word);
		initViews();

	}

	@Override
	public void HttpResult_Message_More(String r, Map<String, String> param) {
		try {
			// The network and request error strings are checked before the reply is parsed as
			// JSON.
			if (r.toString().equals(Global.NET_ERROR)) {
				MyToast.show(this, getResources().getString(R.string.netstar));
			} else if (r.toString().equals(Global.REQUEST_ERROR)) {
				MyToast.show(this,
						getResources().getString(R.string.urlrequeterror));
			} else {
				JSONObject jsonObject = new JSONObject(r);
				// "OK" shows success and changes the tip, "NO" shows the server's failMessage, any
				// other result value shows nothing, and a reply without a result asks the user to
				// retry.
				if (jsonObject.has("result")) {
					if (jsonObject.getString("result").equals("OK")) {
						MyToast.showSuccess(this, "申请成功");
						tipText.setText("您的手机号已经成功发送，［约么］将发送6位内测邀请码给您，请留意短信通知！");
					} else if (jsonObject.getString("result").equals("NO")) {
						MyToast.show(this,
								jsonObject.getString("failMessage"));
					}
				} else {
					MyToast.show(this,"请重试");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.show(this,"请重试");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Only the length is checked: any input of 11 or more characters is sent as it is.
			if (phoneInput.getText().toString().length() < 11) {
				MyToast.show(this, "请输入电话号码");
			}else{
				request = new HttpRequestList_Message_More(this, this, null);
				request.applyAuthCode(phoneInput.getText().toString());
			}
			break;
		case R.id.backimagebutton:
			finish();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("申请验证码");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("申请验证码");
	}
}
