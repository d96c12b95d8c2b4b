/*
 * Top-up screen. A positive amount is sent as a deposit order, the reply's "orderId" is then paid,
 * and only a successful payment opens Common_Pay_Success with the amount. Replies from both
 * listener interfaces go to onDataLoaded_Html, which tells the two steps apart by whether the
 * request arguments contain "money".
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Connection_Html.OnDataLoaded_HtmlListener;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.Map;

import org.json.JSONObject;

/**
 * 充值：按金额下充值单（deposit），再支付该单（deposit/zfb/payorder/{orderId}）；
 * 支付成功才进入 Common_Pay_Success（from=charge, chargenumber=金额）。
 */
public class Pay_Charge extends BaseActivity implements View.OnClickListener, HttpResult_EventListener, OnDataLoaded_HtmlListener {

	private EditText moneyInput;
	private Dialog_Waitting waitingDialog;
	/**
	 * Trimmed amount text from the last submit; it is sent with the deposit and later passed on as
	 * "chargenumber".
	 */
	private String money = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_charge);
		moneyInput = (EditText) findViewById(R.id.charge_money);
		findViewById(R.id.charge_submit).setOnClickListener(this);
		getSupportActionBar().setTitle("充值");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onClick(View v) {
		money = moneyInput.getText().toString().trim();
		double value;
		// Non-numeric text counts as 0, so "abc", "" and "-5" all get the hint, while "0.5" goes
		// through.
		try {
			value = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			value = 0;
		}
		if (value <= 0) {
			MyToast.showHint(this, "请输入充值金额");
			return;
		}
		waitingDialog = new Dialog_Waitting(this, R.style.dialog, "");
		waitingDialog.show();
		new HttpRequestList_Event(this, this, this, null).deposit(money);
	}

	@Override
	public void onDataLoaded_Html(String result, Map<String, String> arguments) {
		if (result == null || result.equals(Global.RESULT_TIMEOUT)) {
			done(getResources().getString(R.string.httpfaileinfo));
		} else if (result.equals(Global.RESULT_CONNECT_FAILED)) {
			done(getResources().getString(R.string.net_not_connect));
		} else {
			try {
				JSONObject json = new JSONObject(result);
				if (!json.getString("result").equals("OK")) {
					done(json.optString("failMessage"));
				} else if (arguments.containsKey("money")) {
					new HttpRequestList_Event(this, this, this, null).payDepositOrder(json.getString("orderId"));
				} else {
					// done(null) closes the waiting dialog without a toast before the screen moves
					// on to the success page.
					done(null);
					Intent intent = new Intent(this, Common_Pay_Success.class);
					intent.putExtra("from", "charge");
					intent.putExtra("chargenumber", money);
					startActivity(intent);
					finish();
				}
			} catch (Exception e) {
				// JSON that cannot be parsed, or that lacks the "result" or "orderId" field, ends
				// here with a data-error toast.
				done(getResources().getString(R.string.net_data_error));
			}
		}
	}

	/**
	 * Shared exit for every outcome: it dismisses the dialog if one was shown and shows a toast
	 * only for a non-null message.
	 */
	private void done(String message) {
		if (waitingDialog != null)
			waitingDialog.dismiss();
		if (message != null)
			MyToast.show(this, message);
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> arguments) {
		onDataLoaded_Html(result, arguments);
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
