/*
 * Feedback form. Non-empty text is sent with sendFeedback while a waiting dialog covers the
 * request. HttpResult_Message_More then closes the screen with a thank-you toast on an OK result,
 * or shows the error otherwise.
 */
package com.lorrodor.apps.yue.view.main;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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
 * 意见反馈：填写内容后提交到 feedback.do。
 */
public class NGO_FeedBack extends BaseActivity implements View.OnClickListener, HttpRequestList_Message_MoreListener {

	private EditText feedbackInput;
	private Dialog_Waitting waitingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ngo_feedback);
		feedbackInput = (EditText) findViewById(R.id.feedback_input);
		findViewById(R.id.feedback_submit).setOnClickListener(this);
		getSupportActionBar().setTitle("意见反馈");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onClick(View v) {
		String feedback = feedbackInput.getText().toString().trim();
		// The text is trimmed first, so whitespace-only input is refused and surrounding spaces
		// are not sent.
		if (feedback.length() == 0) {
			MyToast.showHint(this, "请输入反馈内容");
			return;
		}
		waitingDialog = new Dialog_Waitting(this, R.style.dialog, "提交中...");
		waitingDialog.show();
		new HttpRequestList_Message_More(this, this, null).sendFeedback(feedback, "");
	}

	@Override
	public void HttpResult_Message_More(String result, Map<String, String> arguments) {
		// The dialog is dismissed before any outcome is checked, so it never stays up after a
		// reply.
		if (waitingDialog != null)
			waitingDialog.dismiss();
		// A null or timeout result and a no-network result get different toasts; anything else is
		// parsed as JSON.
		if (result == null || result.equals(Global.RESULT_TIMEOUT)) {
			MyToast.showMessage(this, getResources().getString(R.string.httpfaileinfo));
		} else if (result.equals(Global.RESULT_NO_NETWORK)) {
			MyToast.showMessage(this, getResources().getString(R.string.net_not_connect));
		} else {
			try {
				JSONObject json = new JSONObject(result);
				if (json.getString("result").equals("OK")) {
					MyToast.showSuccess(this, "感谢您的反馈");
					finish();
				} else {
					// On a non-OK result the screen stays open and shows the server's failMessage,
					// so the user can submit again.
					MyToast.showMessage(this, json.optString("failMessage"));
				}
			} catch (Exception e) {
				// JSON that cannot be parsed is reported with the same message as a timeout.
				e.printStackTrace();
				MyToast.showMessage(this, getResources().getString(R.string.httpfaileinfo));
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
