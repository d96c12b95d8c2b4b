/*
 * Shows a confirmation screen after a paid invitation is sent or a balance is topped up, chosen by
 * the "from" extra that loadExtras reads. For "pay", countdownTask and the handler pass control
 * back and forth for five seconds, then open Date_Detail with state "2". For "charge", the screen
 * shows the amount and the button only closes it. Both the button and onDestroy clear the
 * handler's queue, so the countdown cannot navigate after either one.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;

public class Common_Pay_Success extends BaseActivity implements View.OnClickListener {

	Button detailButton;

	String inviteOrderId;

	String exhibitId;

	private String chargeNumber;

	private ActionBar actionBar;

	private TextView titleText;

	private TextView subtitleText;

	// 来源：pay, charge
	private String source;

	Context context;
	
	/**
	 * Seconds left before the screen moves on by itself. countdownTask lowers it, and
	 * handleMessage shows it and navigates once it reaches 0.
	 */
	int countdown=5;

	/**
	 * Each message redraws the button, then either navigates at 0 or posts the task again.
	 * Starting at 5, the task runs five times, and the message carrying 0 arrives about five
	 * seconds after the first post.
	 */
	public Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			detailButton.setText("查看邀约状态, "+countdown+"秒后自动跳转");
			if(countdown==0){
				Intent intent=new Intent(context,Date_Detail.class);
				intent.putExtra("inviteOrderId", inviteOrderId);
				intent.putExtra("exhibitId", exhibitId);
				intent.putExtra("state", "2");
				startActivity(intent);
				finish();
				//取消post任务
				handler.removeCallbacks(countdownTask);
			}else{
				handler.post(countdownTask);
			}
		}
	};
	
	Runnable countdownTask=new Runnable() {
		@Override
		public void run() {
			// The one-second wait is a delayed message, so the main thread is never blocked.
			Message message = handler.obtainMessage();
			// The guard stops the count at 0, so the button never shows a negative number.
			if(countdown>0)
				countdown--;
			handler.sendMessageDelayed(message, 1000);
		}
	};

	private void initViews() {
		detailButton = (Button) findViewById(R.id.button_detail);
		detailButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		subtitleText = (TextView) findViewById(R.id.subtitle);
	}

	private void loadExtras() {
		Intent intent = getIntent();
		source = intent.getStringExtra("from");
		if (intent.hasExtra("inviteOrderId"))
			inviteOrderId = intent.getStringExtra("inviteOrderId");

		if (intent.hasExtra("chargenumber"))
			chargeNumber = intent.getStringExtra("chargenumber");

		if (intent.hasExtra("exhibitId"))
			exhibitId = intent.getStringExtra("exhibitId");

		// The text is set before the first tick so the button already shows 5 while the first
		// delayed message is pending.
		if (source.equals("pay")) {
			titleText.setText(" 你已经成功发送邀请");
			subtitleText.setText("请等待对方回应");
			detailButton.setText("查看邀约状态, "+countdown+"秒后自动跳转");
			handler.post(countdownTask);
			
		}
		if (source.equals("charge")) {
			titleText.setText(" 恭喜，已成功充值!");
			subtitleText.setTextSize(18);
			subtitleText.setText("￥" + chargeNumber);
			detailButton.setText("我知道了");
		}
	}

	private void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle("完成");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_detail:
			// Pending ticks are dropped first so the countdown cannot open Date_Detail a second
			// time after this tap.
			handler.removeCallbacksAndMessages(null);
			if (source.equals("charge")) {
				finish();
			} else {
				Intent intent = new Intent(this, Date_Detail.class);
				intent.putExtra("inviteOrderId", inviteOrderId);
				intent.putExtra("exhibitId", exhibitId);
				intent.putExtra("state", "2");
				startActivity(intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before super.onCreate and setContentView install the
		// content, or the request throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_paysuccess);

		context=this;
		// Views are looked up first because loadExtras writes into them and may start the
		// countdown.
		initViews();
		loadExtras();
		initActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isConsume = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;

		default:
			isConsume = super.onOptionsItemSelected(item);
			break;
		}

		return isConsume;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("担保成功"); 
		MobclickAgent.onPause(this); 
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("担保成功"); 
		MobclickAgent.onResume(this); 
	}

	@Override
	public void onDestroy() {
		// Stops the tick loop so it does not touch views or start an activity after this screen is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
