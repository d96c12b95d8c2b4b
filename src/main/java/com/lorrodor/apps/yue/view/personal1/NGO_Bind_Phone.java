/*
 * Takes an 11-character phone number and asks the server to bind it. When the reply carries a
 * timeOut key, it opens NGO_Bind_Phone_Confirm with the number, the returned authCode and that
 * code's length. Replies without timeOut only show a toast and leave the screen open. When the
 * confirm screen returns RESULT_OK, the number is written into the UserModel loaded at start and
 * saved through SharePreferenceUtil. This screen then returns RESULT_OK with the number as
 * "update_content".
 */
package com.lorrodor.apps.yue.view.personal1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More.HttpRequestList_Message_MoreListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.Map;

import org.json.JSONObject;

public class NGO_Bind_Phone extends BaseActivity implements View.OnClickListener , HttpRequestList_Message_MoreListener {

	private EditText phoneInput;
	private Button confirmButton;
	private Dialog_Waitting waitingDialog;
	private HttpRequestList_Message_More request;
	private ActionBar actionBar;
	/**
	 * Loaded once when the screen is created and written back only in onActivityResult after a
	 * successful confirm.
	 */
	private UserModel user;
	private Intent intent;
	
	private void initViews()
	{
		intent = getIntent();
		actionBar = getSupportActionBar();
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.bind_phone_input);
		user = SharePreferenceUtil.getInstance(this).getUser(this);
	}

	private void setupActionBar() {
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// request the action bar window feature
		this.getWindow().requestFeature(8);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone);
		initViews();
		setupActionBar();
	}


	@Override
	public void HttpResult_Message_More(String resultStr,
			Map<String, String> post) {
		try {
			if (waitingDialog != null)
				waitingDialog.dismiss();

			if (resultStr.toString().equals(Global.RESULT_NO_NETWORK)) {
				MyToast.showMessage(NGO_Bind_Phone.this, this.getResources()
						.getString(R.string.net_not_connect));
			} else if (resultStr.toString().equals(Global.RESULT_DATA_ERROR)) {
				MyToast.showMessage(NGO_Bind_Phone.this,
						this.getResources().getString(R.string.net_data_error));
			} else {
				JSONObject jsonObject = new JSONObject(resultStr);
				// The presence of timeOut, not the result value, decides that a code was issued;
				// result is read only when timeOut is absent, and a missing result key throws into
				// the catch below.
				if (jsonObject.has("timeOut")) {
					Intent intent = new Intent(NGO_Bind_Phone.this , NGO_Bind_Phone_Confirm.class);
					// The number is trimmed here, matching the trimmed length check in onClick.
					intent.putExtra("phoneNumber", phoneInput.getText().toString().trim());
					intent.putExtra("autoCode", jsonObject.getString("authCode"));
					// Passed as an int: a returned code of 6 characters gives 6.
					intent.putExtra("authCodeNumberCount", jsonObject.getString("authCode").length());
					startActivityForResult(intent, 0);
				} else if (jsonObject.getString("result").equals("OK")) {
						MyToast.showHint(NGO_Bind_Phone.this, "");
				} else if (jsonObject.getString("result").equals("NO")) {
					MyToast.showMessage(NGO_Bind_Phone.this,
							jsonObject.getString("failMessage"));
				} else {
					MyToast.showMessage(NGO_Bind_Phone.this, "");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showMessage(NGO_Bind_Phone.this, "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// Empty input is rejected first, then the trimmed length must be exactly 11; a number
			// padded with spaces passes if its trimmed form has 11 characters, while 10 or 12
			// characters are rejected.
			if(phoneInput.getText().toString()==null
					|| phoneInput.getText().toString().length()==0)
			{
				MyToast.showHint(this, "请先填写手机号码");
			}
			else if(phoneInput.getText().toString().trim().length()!=11)
			{
				MyToast.showHint(NGO_Bind_Phone.this, "无效的手机号码");
			}
			else
			{
				request = new HttpRequestList_Message_More(NGO_Bind_Phone.this,
						NGO_Bind_Phone.this, null);
				request.bindPhoneNumber(phoneInput.getText().toString());
				// The waiting dialog is dismissed at the start of HttpResult_Message_More,
				// whatever the reply.
				waitingDialog = new Dialog_Waitting(NGO_Bind_Phone.this, R.style.dialog, "");
				waitingDialog.show();
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			// The field is read again here, so the saved number is whatever the field holds when
			// the confirm screen returns.
			user.setphoneNumber(phoneInput.getText().toString().trim());
			SharePreferenceUtil.getInstance(this).saveUser(this, user);
			intent.putExtra("update_content", phoneInput.getText().toString().trim());
			setResult(RESULT_OK,intent);
			finish();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟部分
		MobclickAgent.onPageStart("");
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟部分
		MobclickAgent.onPageEnd("");
		MobclickAgent.onPause(this);
	}
}
