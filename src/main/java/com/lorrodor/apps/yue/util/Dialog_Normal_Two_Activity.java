/*
 * Activity shown as a two-button alert that displays the "message" extra under a fixed title. On
 * confirm it records in Global whether the "type" extra was "big". Either button closes it, and
 * onDestroy clears Global.isDialogShowing. Global.bigTypeConfirmed is therefore set before that
 * flag is cleared. Analytics sessions pause and resume with the activity.
 */
package com.lorrodor.apps.yue.util;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;

public class Dialog_Normal_Two_Activity extends BaseActivity implements View.OnClickListener {

	private String titleText = "";
	private String message = "";
	private String confirmText = "";//确定文字
	private String cancelText = "";//取消文字
	private String type = "";
	private Button confirmButton;
	private Button cancelButton;
	private TextView titleView;
	private TextView messageView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alert);
		titleText = "提示";
		cancelText = "取消";
		confirmText = "确定";
		
		message = getIntent().getStringExtra("message");
		type = getIntent().getStringExtra("type");
		confirmButton = (Button)findViewById(R.id.activity_dialog_alert_confirm);
		confirmButton.setText(confirmText);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button)findViewById(R.id.activity_detail_myplan_footer_cancel);
		cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(this);
		messageView = (TextView)findViewById(R.id.activity_dialog_alert_message_content);
		
		// A missing or empty message hides the message view rather than showing blank text.
		if (message == null || message.length() == 0 ){
			messageView.setVisibility(View.GONE);
		}else{
			messageView.setText(message);
		}
		titleView = (TextView)findViewById(R.id.activity_dialog_alert_title);
		titleView.setText(titleText);	
	}
	@Override
	public void onPause() {
	  super.onPause();
	  MobclickAgent.onPause(this);
	}
	@Override
    public void onResume() {
	  super.onResume();
      MobclickAgent.onResume(this);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 对话框已关闭
		Global.isDialogShowing = false;

	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_dialog_alert_confirm:
				// This is set only on confirm, so cancelling leaves bigTypeConfirmed as it was; a
				// null type counts as not big.
				if("big".equals(type)){
					Global.bigTypeConfirmed = true;
				}else{
					Global.bigTypeConfirmed = false;
				}
				
				break;
		}
		// This runs for every click, so both buttons close the dialog.
		finish();
	}
}
