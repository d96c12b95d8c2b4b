/*
 * Shows one ticket that is still valid, read from the local database by the "ticketid" intent
 * extra, and lets the user set a reminder before it starts. onCreate runs initViews, loadTicket
 * and setupActionBar in that order, because loadTicket needs the views and image loader, and
 * setupActionBar needs the action bar that initViews fetches. Tapping the reminder area opens
 * Dialog_AlarmTime. Its callback saves a Remind_Child_Model and calls scheduleAlarm with the
 * chosen index into time. The cover image comes back either straight from loadDrawable or later
 * through onImageLoaded.
 */
package com.lorrodor.apps.yue.view.myticket6;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data_model.MyTicket_Model;
import com.lorrodor.apps.yue.data_model.Remind_Child_Model;
import com.lorrodor.apps.yue.service.AlarmReceiver;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;
import com.lorrodor.apps.yue.view.common.Common_Activity_Info_Detail;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_AlarmTime;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_AlarmTime.Dialog_AlarmTimeClickListener;
import com.lorrodor.apps.yue.viewhelper.qrcode.EncodingHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 有效期内的门票
 */
public class NGO_EffectiveTicket extends BaseActivity implements View.OnClickListener,
		OnImageLoadedListener, Dialog_AlarmTimeClickListener {

	/* 对象 */
	private ActionBar actionBar;

	/* UI */
	private ImageView qrImage;
	private ImageView coverImage;
	private TextView ticketNoText;
	private TextView ticketStatusText;
	private TextView exhibitNameText;
	private Button actionButton;
	private View remindLayout;
	private View stampView;
	private TextView titleText;
	private TextView specText;
	private TextView priceText;
	private TextView dateText;
	private TextView locationText;
	private RelativeLayout contentLayout;

	/* 数据 */
	private String ticketId = "";
	/**
	 * Taken from the "eventid" extra and stored as the group id of each reminder saved from this
	 * screen.
	 */
	private String eventId;
	/**
	 * Null when no row matches ticketId; loadTicket then leaves the views empty, but the click and
	 * dialog handlers still dereference it.
	 */
	private MyTicket_Model ticket;

	/* 工具 */
	private ImageLoader_Normal imageLoader;
	private Dialog_AlarmTime alarmDialog;
	/**
	 * Reminder offsets in minutes before the ticket's begin time, indexed by the dialog's selected
	 * position; for example, position 2 means 120 minutes earlier.
	 */
	private int time[] = { 30, 60, 120, 180, 240, 300, 360, 420, 480, 540, 600, 660,
			720, 780 };

	/* 初始化UI */
	private void initViews() {
		actionBar = getSupportActionBar();

		// Creates the loader only once, so calling initViews again keeps the same loader.
		if (imageLoader == null) {
			imageLoader = new ImageLoader_Normal(this);
		}

		actionButton = (Button) findViewById(R.id.activity_mw_topbar_actionbtn);
		// This screen has no use for the top-bar action button, so it is hidden.
		actionButton.setVisibility(View.GONE);

		coverImage = (ImageView) findViewById(R.id.activity_view_myticket_details_image);
		ticketStatusText = (TextView) findViewById(R.id.activity_view_myticket_details_status);
		stampView = findViewById(R.id.activity_view_myticket_details_statusstamp);
		remindLayout = findViewById(R.id.activity_view_myticket_details_status_layout);
		// Clicks land in onClick, which opens the reminder-time dialog.
		remindLayout.setOnClickListener(this);
		priceText = (TextView) findViewById(R.id.public_ticket_itemls_price);
		titleText = (TextView) findViewById(R.id.activity_view_myticket_details_title);
		qrImage = (ImageView) findViewById(R.id.public_emcode_qrcode2);
		dateText = (TextView) findViewById(R.id.public_ticket_itemls_date);
		locationText = (TextView) findViewById(R.id.public_ticket_itemls_place);
		exhibitNameText = (TextView) findViewById(R.id.public_ticket_beaccompany_name);
		specText = (TextView) findViewById(R.id.activity_view_myticket_details_content);
		ticketNoText = (TextView) findViewById(R.id.activity_view_myticket_details_ticketno);
		contentLayout = (RelativeLayout) findViewById(R.id.activity_view_myticket_details_layout);
	}

	/* 加载门票 */
	private void loadTicket() {
		ticketId = getIntent().getStringExtra("ticketid");
		eventId = getIntent().getStringExtra("eventid");
		ticket = DataBaseHelper.queryTicket(this, ticketId);
		if (ticket != null) {

			// Passing this as the listener means that a null return leaves the cover to be set
			// later by onImageLoaded.
			Drawable tempD = imageLoader.loadDrawable(
					ticket.getBigImageURL(), this);

			if (tempD != null) {
				coverImage.setImageDrawable(tempD);
			}
			// Only a payState of exactly "3" shows the stamp; any other value hides it.
			if (ticket.getpayState().equals("3")) {
				stampView.setVisibility(View.VISIBLE);
			} else {
				stampView.setVisibility(View.GONE);
			}

			// Only the exact string "0" shows the free label; any other value, even "0.00", is
			// shown as a number followed by "元".
			if (ticket.getprice().equals("0")) {
				priceText.setText("免费");
			} else {
				priceText.setText(ticket.getprice() + "元");
			}

			titleText.setText(ticket.gettitle());
			dateText.setText(DataFormatHelper.formatDate(ticket
					.getbeginTime())
					+ " 至 "
					+ DataFormatHelper.formatDate(ticket
							.getendTime()));
			locationText.setText(ticket.getexhibitLocation());
			exhibitNameText.setText(ticket.getexhibitName());
			if (ticket.getspec() != null
					&& !ticket.getspec().equals("")) {
				// A spec longer than 60 characters is cut to its first 50. For an 80-character
				// spec, characters 0–49 are shown, then "...查看详情>>", and a tap opens the full
				// text; a spec of 60 characters or fewer is shown whole and does not react to
				// taps.
				if (ticket.getspec().length() > 60) {
					String tempString = ticket.getspec().substring(
							0, 50);
					SpannableString shengLueString = new SpannableString(
							tempString + "...查看详情" + ">>");
					// The colour span starts at tempString.length(), so only the appended
					// "...查看详情>>" is coloured.
					shengLueString.setSpan(
							new ForegroundColorSpan(getResources().getColor(
									R.color.cc_2c59aa)), tempString.length(),
							shengLueString.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					specText.setText(shengLueString);
					specText.setOnClickListener(this);
				} else {
					specText.setText(ticket.getspec());
					specText.setClickable(false);
				}
			} else {
				specText.setVisibility(View.GONE);
			}

			ticketNoText.setText(ticket.getticketNo());
			try {
				// The QR code encodes the ticket number at 120 dp converted to pixels; on
				// WriterException the error is only logged and the QR view stays empty.
				Bitmap bitmap = EncodingHandler.createQRCode(
						ticket.getticketNo(), DevicesUtil.dpToPx(this,
								120));
				qrImage.setImageBitmap(bitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}

	/* 初始化导航栏 */
	private void setupActionBar() {
		actionBar.setTitle("门票详情");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	/* 定时器 开启指定的闹钟 */
	public void scheduleAlarm(int i) {
		// beginTime must be a numeric string of epoch milliseconds, because it goes straight into
		// new Date; non-numeric text throws NumberFormatException.
		long TimesTamp = Long.parseLong(ticket.getbeginTime());
		int cmpTime = time[i];
		// cmpTime * 60 * 1000 is int arithmetic; the largest offset, 780 minutes, gives 46,800,000
		// ms, which fits in an int. Offset 30 moves the alarm 1,800,000 ms earlier.
		long firstTime = TimesTamp - cmpTime * 60 * 1000;

		getSharedPreferences("TEST", 0);
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("title", ticket.getexhibitName());
		intent.putExtra(
				"time",
				DataFormatHelper.formatTime(ticket
						.getbeginTime())
						+ "-"
						+ DataFormatHelper.formatTime(ticket
								.getendTime()));

		// 创建PendingIntent
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Request code 0 and an intent that differs only in its extras resolve to the same
		// PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras, and am.set then replaces any
		// earlier alarm from this code.
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Calendar c = Calendar.getInstance();
		Date date = new Date(firstTime);
		// Setting a time zone and then a Date does not move the instant, so c.getTimeInMillis()
		// equals firstTime.
		c.setTimeZone(TimeZone.getTimeZone("GMT"));
		c.clear();
		c.setTime(date);
		// RTC_WAKEUP fires at that wall-clock instant and wakes the device if it is asleep.
		am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);

	}

	@Override
	public void dialog_AlarmTimeBtnOnClickListener(int id, int which) {

		// id is the clicked dialog button and which is the selected offset position; the first
		// case saves and schedules, the second only closes the dialog.
		switch (id) {

		case 2131624253:
			// 提交
			if (alarmDialog != null) {
				alarmDialog.dismiss();
			}
			Remind_Child_Model model = new Remind_Child_Model();
			model.setdate(ticket.getbeginTime());
			model.setExhibitName(ticket.getexhibitName());
			model.setGroupId(eventId);
			model.setTime("" + time[which]);
			model.setname(ticket.getexhibitName());
			// The reminder row is written before the alarm is scheduled; both use time[which], so
			// the stored minutes match the alarm offset.
			DataBaseHelper.insertRemind(this, model);
			scheduleAlarm(which);

			break;

		case 2131624107:

			// 取消
			if (alarmDialog != null) {
				alarmDialog.dismiss();
			}
			break;
		}

	}

	/* 逻辑 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 查看详情
		case R.id.activity_view_myticket_details_content:
			Intent intent = new Intent(this, Common_Activity_Info_Detail.class);
			intent.putExtra("t_title", ticket.gettitle());
			intent.putExtra("t_content", ticket.getspec());
			startActivity(intent);
			break;

		case R.id.activity_view_myticket_details_status_layout:

			// A new dialog is built on every tap, and the field keeps the latest one so the
			// callback can dismiss it.
			alarmDialog = new Dialog_AlarmTime(this,
					R.style.CC_CommonDialogTheme);
			alarmDialog.setClickListener(this);
			alarmDialog.show();
			System.out.println("点击了我");
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The window feature has to be requested before setContentView adds content, or Android
		// throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_my_ticket_detail_effective); // 设置布局

		initViews();
		loadTicket();
		setupActionBar();
	}

	@Override
	public void onImageLoaded(Drawable tempD, String imgURL) {

		if (tempD != null) {
			// Drawables that arrive for any URL other than the current cover URL are ignored.
			if (imgURL.equals(ticket.getBigImageURL())) {
				coverImage.setImageDrawable(tempD);
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// up或back
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name matches the one started in onResume, so the analytics page start and end
		// pair up.
		MobclickAgent.onPageEnd("有效门票");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("有效门票"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

}
