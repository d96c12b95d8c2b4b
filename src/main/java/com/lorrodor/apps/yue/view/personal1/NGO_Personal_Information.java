/*
 * Shows the signed-in user's stored profile fields, then asks the server for the user's own card
 * to fill in the label line. The label text is kept in labels, which three steps share: the server
 * reply sets it, a tap passes it to Label_Setting_Activity, and that screen's result replaces it.
 * The view is shown before the request is sent, so the label line stays as laid out until the
 * reply arrives.
 */
package com.lorrodor.apps.yue.view.personal1;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.UserModel;

import java.util.Map;

import org.json.JSONObject;

/**
 * 个人资料：显示自己的账号信息与标签（标签取自自己的名片 getCard.do）；
 * 点标签进入 Label_Setting_Activity 编辑，返回的 "label" 显示在这里。
 */
public class NGO_Personal_Information extends BaseActivity implements View.OnClickListener, HttpResult_PersonalCenterListener {

	private TextView labelText;
	/**
	 * Starts empty, so a tap before the card reply arrives opens the editor with "" rather than
	 * null.
	 */
	private String labels = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// An action-bar window feature has to be requested before setContentView, or Android
		// throws; it is requested here ahead of everything else.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ngo_personal_information);
		getSupportActionBar().setTitle("个人资料");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		UserModel user = SharePreferenceUtil.getInstance(this).getUser(this);
		((TextView) findViewById(R.id.info_name)).setText(user.getname());
		((TextView) findViewById(R.id.info_account)).setText(user.getuserid());
		((TextView) findViewById(R.id.info_phone)).setText(user.getphoneNumber());
		((TextView) findViewById(R.id.info_email)).setText(user.getemail());
		((TextView) findViewById(R.id.info_remark)).setText(user.getRemark());
		labelText = (TextView) findViewById(R.id.info_label);
		labelText.setOnClickListener(this);
		new HttpRequestList_PersonalCenter(this, this, null).getCard(user.getuserid());
	}

	@Override
	public void HttpResult_PersonalCenter(String jsonStr, Map<String, String> map) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			// Only an "OK" result changes the label. Any other result, an unreadable reply or a
			// missing "result" key leaves the previous text, and the error is only printed.
			if (json.getString("result").equals("OK")) {
				labels = json.optString("label");
				labelText.setText(labels);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, Label_Setting_Activity.class);
		intent.putExtra("label", labels);
		// The request code 0 is not checked in onActivityResult, so any result from this activity
		// that returns RESULT_OK with data is taken as the new label.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor, or one that returns no data, keeps the label shown now.
		if (resultCode == RESULT_OK && data != null) {
			labels = data.getStringExtra("label");
			labelText.setText(labels);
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
