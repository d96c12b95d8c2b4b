/*
 * Second step of email binding. The user types the code that the first step received, and it is
 * compared on the device against the authCode extra. Only on a match is the confirm request sent,
 * carrying just the email extra. On an OK reply the stored UserModel gets the new address and is
 * saved through SharePreferenceUtil, and the screen finishes with RESULT_OK and the address in
 * "content". Both extras come from the launching intent and are read once in initViews.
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

public class NGO_Bind_Email_Confirm extends BaseActivity implements View.OnClickListener , HttpRequestList_Message_MoreListener {

	private EditText emailInput;
	/**
	 * Filled from the launching intent in initViews; the code is read under the key "autoCode",
	 * which must match the key the first step writes.
	 */
	private String email = "" , authCode = "";
	private Button confirmButton;
	private HttpRequestList_Message_More req;
	private Dialog_Waitting waitingDialog;
	private ActionBar actionBar;
	/**
	 * The launching intent itself, reused as the result so its original extras travel back
	 * together with the added "content".
	 */
	private Intent resultIntent;
	
	private void initViews()
	{
		email = getIntent().getStringExtra("email");
		resultIntent = getIntent();
		authCode = getIntent().getStringExtra("autoCode");
		emailInput = (EditText) findViewById(R.id.bind_email_input);
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
	}
	
	private void setupActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// request the action bar window feature
		this.getWindow().requestFeature(8);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_email_confirm);
		initViews();
		setupActionBar();
	}

	@Override
	public void HttpResult_Message_More(String resultStr,
			Map<String, String> post) {
		try {
			if (waitingDialog != null)
				waitingDialog.dismiss();

			// Sentinel strings for no network or bad data are matched before the reply is treated
			// as JSON.
			if (resultStr.toString().equals(Global.RESULT_NO_NETWORK)) {
				MyToast.showMessage(NGO_Bind_Email_Confirm.this, this.getResources()
						.getString(R.string.net_not_connect));
			} else if (resultStr.toString().equals(Global.RESULT_DATA_ERROR)) {
				MyToast.showMessage(NGO_Bind_Email_Confirm.this,
						this.getResources().getString(R.string.net_data_error));
			} else {
				JSONObject jsonObject = new JSONObject(resultStr);
				String result = jsonObject.getString("result");

				if (result.equals("OK")) {
					// The user is read, updated and written back to preferences before finishing,
					// so later reads through SharePreferenceUtil see the new address.
					MyToast.showHint(this, "");
					UserModel user = SharePreferenceUtil.getInstance(this)
							.getUser(this);
					user.setemail(email);
					SharePreferenceUtil.getInstance(this).saveUser(this, user);
					// NGO_Bind_Email reads this "content" extra in its onActivityResult.
					resultIntent.putExtra("content", email);
					setResult(RESULT_OK , resultIntent);
					finish();
				} else {
					MyToast.showMessage(NGO_Bind_Email_Confirm.this, "");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showMessage(NGO_Bind_Email_Confirm.this, "");
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.btn_confirm:
			if(emailInput.getText().toString()==null || emailInput.getText().toString().length()==0)
			{
				MyToast.showHint(this, "");
			}
			else
			{
				// The typed code is checked locally; the server call that follows sends only the
				// address, not the code.
				if(!emailInput.getText().toString().equals(authCode))
					MyToast.showMessage(this, "");
				else
				{
					req = new HttpRequestList_Message_More(NGO_Bind_Email_Confirm.this,
							NGO_Bind_Email_Confirm.this, null);
					req.confirmEmail(email);
					waitingDialog = new Dialog_Waitting(NGO_Bind_Email_Confirm.this, R.style.dialog, "");
					waitingDialog.show();
				}
			}
			break;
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
		// Unlike the first step, this screen records only the session resume and pause, with no
		// page start or end.
		super.onResume();
		// 友盟部分
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟部分
		MobclickAgent.onPause(this);
	}
}
