/*
 * Second step of phone binding. The typed code is compared with the "autoCode" extra, and only on
 * a match is the server asked to confirm "phoneNumber". An OK reply returns RESULT_OK with the
 * original intent.
 */
package com.lorrodor.apps.yue.view.personal1;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More.HttpRequestList_Message_MoreListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定手机第二步：输入收到的验证码（与 NGO_Bind_Email_Confirm 一样在本地核对），
 * 再向服务器确认绑定，成功后 RESULT_OK 返回 NGO_Bind_Phone。
 */
public class NGO_Bind_Phone_Confirm extends BaseActivity implements View.OnClickListener, HttpRequestList_Message_MoreListener {

	private EditText codeInput;
	private String phoneNumber = "", authCode = "";
	private Dialog_Waitting waitingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.getWindow().requestFeature(8);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone_confirm);
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		authCode = getIntent().getStringExtra("autoCode");
		codeInput = (EditText) findViewById(R.id.bind_phone_code_input);
		// Input length is capped at "authCodeNumberCount", which defaults to 6 characters.
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getIntent().getIntExtra("authCodeNumberCount", 6)) });
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public void onClick(View view) {
		String code = codeInput.getText().toString().trim();
		if (code.length() == 0) {
			MyToast.showHint(this, "请输入验证码");
		} else if (!code.equals(authCode)) {
			MyToast.showMessage(this, "验证码错误");
		} else {
			// The waiting dialog is created after the request is issued, and the reply handler
			// checks it for null.
			new HttpRequestList_Message_More(this, this, null).confirmPhoneNumber(phoneNumber);
			waitingDialog = new Dialog_Waitting(this, R.style.dialog, "");
			waitingDialog.show();
		}
	}

	@Override
	public void HttpResult_Message_More(String resultStr, Map<String, String> post) {
		if (waitingDialog != null)
			waitingDialog.dismiss();
		// A null or data-error result and a no-network result each show a toast and keep the
		// screen open for another try.
		if (resultStr == null || resultStr.equals(Global.RESULT_DATA_ERROR)) {
			MyToast.showMessage(this, getResources().getString(R.string.net_data_error));
		} else if (resultStr.equals(Global.RESULT_NO_NETWORK)) {
			MyToast.showMessage(this, getResources().getString(R.string.net_not_connect));
		} else {
			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				if (jsonObject.getString("result").equals("OK")) {
					// Passing getIntent() back hands the caller the same extras, including
					// "phoneNumber", together with RESULT_OK.
					setResult(RESULT_OK, getIntent());
					finish();
				} else {
					MyToast.showMessage(this, jsonObject.optString("failMessage"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// JSON that cannot be parsed, or that lacks "result", is shown as a data error.
				MyToast.showMessage(this, getResources().getString(R.string.net_data_error));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
