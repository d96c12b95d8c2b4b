/*
 * Collects an email address, checks it with Email_Pattern, and asks the server to bind it. On an
 * OK reply it shows a dialog, and the dialog's confirm button opens NGO_Bind_Email_Confirm with
 * the address and the returned authCode. The request reports back through HttpResult_Message_More,
 * which closes the waiting dialog that onClick opened. The email and authCode fields carry the
 * reply into onConfirmClick. When the confirm screen finishes with RESULT_OK, this screen copies
 * its "content" extra into the launching intent as "update_content" and returns RESULT_OK to its
 * own caller.
 */
package com.lorrodor.apps.yue.view.personal1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More.HttpRequestList_Message_MoreListener;
import com.lorrodor.apps.yue.util.Email_Pattern;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal.Dialog_NormalClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.Map;

import org.json.JSONObject;

public class NGO_Bind_Email extends BaseActivity implements
		View.OnClickListener , HttpRequestList_Message_MoreListener , Dialog_NormalClickListener{

	/**
	 * The launching intent, kept so onActivityResult can hand it back as this screen's result with
	 * the bound address added.
	 */
	private Intent intent;
	private Button confirmButton;
	private EditText emailInput;
	private TextView tipText;
	private ActionBar actionBar;
	private Dialog_Waitting waitingDialog;
	/**
	 * Set only on an OK reply and empty until then, so onConfirmClick passes whatever the most
	 * recent OK reply stored.
	 */
	private String email = "" , authCode = "";
	private HttpRequestList_Message_More req;
	private Dialog_Normal confirmDialog;

	private void initView() {
		actionBar = getSupportActionBar();
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		emailInput = (EditText) findViewById(R.id.bind_email_input);
		tipText = (TextView) findViewById(R.id.ngo_bind_email_tip);
		tipText.setText("绑定邮箱用于忘记密码时重置操作时所需，并可用绑定邮箱登录协会，为了您的账户安全，建议绑定常用邮箱");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// request the action bar window feature
		this.getWindow().requestFeature(8);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_email);
		initView();
		intent = getIntent();
		setupActionBar();
	}


	private void setupActionBar() {
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	@Override
	public void HttpResult_Message_More(String resultStr,
			Map<String, String> post) {
		try {
			if (waitingDialog != null)
				waitingDialog.dismiss();

			// The request layer reports network and data failures as Global sentinel strings
			// rather than JSON, so those are checked before any parsing.
			if (resultStr.toString().equals(Global.RESULT_NO_NETWORK)) {
				MyToast.showMessage(NGO_Bind_Email.this, this.getResources()
						.getString(R.string.net_not_connect));
			} else if (resultStr.toString().equals(Global.RESULT_DATA_ERROR)) {
				MyToast.showMessage(NGO_Bind_Email.this,
						this.getResources().getString(R.string.net_data_error));
			} else {
				JSONObject jsonObject = new JSONObject(resultStr);
				// message is optional and defaults to empty; it becomes the body of the confirm
				// dialog.
				String result = jsonObject.getString("result"), message = "";
				if (jsonObject.has("message"))
					message = jsonObject.getString("message");

				if (result.equals("OK")) {
					// The address is read from the input field again at reply time rather than
					// kept from when the request was sent.
					email = emailInput.getText().toString();
					authCode = jsonObject.getString("authCode");
					confirmDialog = new Dialog_Normal(NGO_Bind_Email.this, R.style.dialog,
							"", message);
					confirmDialog.show();
					// Clicks on the dialog's confirm button are routed to onConfirmClick.
					confirmDialog.setClickListener(this);
				} else if (result.equals("NO")) {
					MyToast.showMessage(NGO_Bind_Email.this,
							jsonObject.getString("failMessage"));
				} else {
					MyToast.showMessage(NGO_Bind_Email.this, "");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showMessage(NGO_Bind_Email.this, "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_confirm:
			// Empty input is rejected first, then the pattern check runs, and only a valid address
			// starts a request; the waiting dialog opened here is closed in
			// HttpResult_Message_More.
			if (emailInput.getText().toString() == null
					|| emailInput.getText().toString().length() == 0) {
				MyToast.showHint(NGO_Bind_Email.this, "");
			} else {
				if (!Email_Pattern.isValidEmail(emailInput.getText().toString()))
					MyToast.showHint(NGO_Bind_Email.this, "无效的邮箱地址");
				else {
					req = new HttpRequestList_Message_More(NGO_Bind_Email.this,
							NGO_Bind_Email.this, null);
					req.bindEmail(emailInput.getText().toString());
					waitingDialog = new Dialog_Waitting(NGO_Bind_Email.this,
							R.style.dialog, "");
					waitingDialog.show();
				}
			}
			break;
		}
	}
	
	@Override
	public void onConfirmClick() {
		if(confirmDialog!=null)confirmDialog.dismiss();
		Intent intent = new Intent(NGO_Bind_Email.this, NGO_Bind_Email_Confirm.class);
		intent.putExtra("email", email);
		// The code travels under the key "autoCode", which NGO_Bind_Email_Confirm reads with the
		// same spelling.
		intent.putExtra("autoCode", authCode);
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			// The confirm screen returns the bound address as "content"; it is forwarded to this
			// screen's caller as "update_content".
			intent.putExtra("update_content", data.getStringExtra("content"));
			setResult(RESULT_OK , intent);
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
