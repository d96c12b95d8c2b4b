/*
 * Lets the user pay a deposit toward inviting another user to an exhibit event. It reads the
 * exhibit and invitee from the launching intent and requests ticket and balance data for the saved
 * location. On an OK reply it fills the header and builds a row of price labels with a snapping
 * seek bar, one stop per ticket. Moving the bar highlights the matching label and recomputes the
 * split tip, and tapping the pay layout sends the chosen ticket as a balance payment. One callback
 * handles both replies, told apart by the requestType field set before each request.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tobishiba.snappingseekbar.library.utils.UiUtils;
import com.tobishiba.snappingseekbar.library.views.SnappingSeekBar;
import com.tobishiba.snappingseekbar.library.views.SnappingSeekBar.OnItemSelectionListener;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.Ticket_Model;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.Mode;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.shapeimage.CircularImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayForInvite extends BaseActivity implements View.OnClickListener,
		OnItemSelectionListener, HttpResult_EventListener {

	private HttpRequestList_Event request;
	private String userIcon, invitedId;

	/**
	 * Starts true so initData loads once, and initData then clears it. The onResume that follows
	 * creation therefore skips a second load and only re-arms the flag, so each later resume
	 * reloads.
	 */
	private Boolean needLoad = true;
	private Dialog_Waitting waitingDialog;

	private ActionBar actionBar;
	SnappingSeekBar seekBar;
	/**
	 * Holds modeLoad or modePay for the request in flight, and HttpResult_Event reads it to choose
	 * how to parse the reply. It must be set before each request is sent.
	 */
	private int requestType;
	private final int modeLoad = 0, modePay = 1;
	private LinearLayout priceContainer;
	/**
	 * Filled from the load reply in the same order as prices and the seek bar stops. A seek bar
	 * index therefore picks the ticket to pay for.
	 */
	private List<Ticket_Model> tickets = new ArrayList<Ticket_Model>();
	private LinearLayout footerLayout;
	private ImageView exhibitImageView, posterImage;
	private CircularImageView avatarImage;
	private TextView titleText, distanceText, descText, inviteText, balanceText;
	private SwipeRefreshLayout refreshLayout;
	private LinearLayout helpLayout;
	private TextView tipText;
	private String latitude, longitude, userName, distance, distanceDesc,
			exhibitId, exhibitName, exhibitImage, orderId;
	private String ticketId, price;
	private Double balance;
	/**
	 * One "¥"-prefixed label per ticket, rebuilt in fillViews.
	 */
	String[] prices;
	private LinearLayout websiteLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_for_invite);

		// Views are bound first because initData calls refreshLayout.setRefreshing.
		bindViews();
		initData();
		setupActionBar();
	}

	private void bindViews() {
		titleText = (TextView) findViewById(R.id.exhibitName_text);
		balanceText = (TextView) findViewById(R.id.balance_text);
		distanceText = (TextView) findViewById(R.id.distance_text);
		descText = (TextView) findViewById(R.id.distance_desc_text);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
		refreshLayout.setMode(Mode.DISABLED);
		refreshLayout.setLoadNoFull(false);
		priceContainer = (LinearLayout) findViewById(R.id.price_container);
		footerLayout = (LinearLayout) findViewById(R.id.pay_for_invite_footer);
		exhibitImageView = (ImageView) findViewById(R.id.distancepop_img);
		avatarImage = (CircularImageView) findViewById(R.id.user_logo);
		inviteText = (TextView) findViewById(R.id.distancepop_text);
		helpLayout = (LinearLayout) findViewById(R.id.distancepopdismiss);
		helpLayout.setOnClickListener(this);
		tipText = (TextView) findViewById(R.id.distance_point);
		websiteLayout = (LinearLayout) findViewById(R.id.top_tip);
		websiteLayout.setOnClickListener(this);
		posterImage = (ImageView) findViewById(R.id.poster_image);
	}

	private void initData() {
		Intent intent = getIntent();
		exhibitId = intent.getStringExtra("exhibitId");
		invitedId = intent.getStringExtra("invited");
		userName = intent.getStringExtra("userName");
		userIcon = intent.getStringExtra("userIcon");
		if (needLoad) {
			refreshLayout.setRefreshing(true);
			SharedPreferences location = getSharedPreferences("location",
					Context.MODE_PRIVATE);
			// Falls back to fixed coordinates when no location has been saved under these keys.
			latitude = location.getString("latitude", "23.125101");
			longitude = location.getString("longitude", "113.32806");
			requestType = modeLoad;
			request = new HttpRequestList_Event(this, this, null);
			request.payBill(exhibitId, latitude, longitude);
			needLoad = false;
		}
	}

	private void fillViews() {
		titleText.setText(exhibitName);
		distanceText.setText(distance + "km");
		descText.setText("\"" + distanceDesc + "\"");
		inviteText.setText("诚邀 " + userName + " 参加活动");
		ImageManager2.from(this).displayImage(exhibitImageView, exhibitImage,
				R.drawable.icon_ticket_holder_y);
		ImageManager2.from(this).displayImage(avatarImage, userIcon,
				R.drawable.icon_head_y);
		if (exhibitImage != null & !exhibitImage.equals("")) {
			posterImage.setImageBitmap(BitmapFactory.decodeFile(ImageManager2
					.getImagePath(exhibitImage)));
		}
		// The price row and seek bar are rebuilt on every load so they match the current tickets.
		priceContainer.removeAllViews();
		// The old bar is removed before a new one is added, so repeated loads do not stack seek
		// bars.
		if (seekBar != null) {
			((LinearLayout) findViewById(R.id.seekbar_container)).removeView(seekBar);
		}
		if (priceContainer.getChildCount() == 0) {
			// Index i here matches index i in tickets, which onClick relies on through
			// getSelectedItemIndex.
			prices = new String[tickets.size()];
			for (int i = 0; i < tickets.size(); i++) {
				prices[i] = "¥" + tickets.get(i).getsprice();
				LinearLayout.LayoutParams priceText_params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				priceText_params.weight = 1.0f;
				TextView priceText = new TextView(this);
				priceText.setText(prices[i]);
				priceText.setTextSize(20.0f);
				priceText.setGravity(Gravity.CENTER);
				// The first label starts highlighted to match the bar, which is moved to index 0
				// once it is laid out.
				if (i == 0) {
					priceText.setTextColor(getResources().getColor(
							R.color.font_color_orange));
					priceText.setTextSize(23.0f);
				}
				priceContainer.addView(priceText, priceText_params);
			}
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.seekbar_container);
			seekBar = createSeekBar(prices);
			// Converts 50dp to pixels; at density 3.0 the side margins are 150px.
			int margin = (int) (50 * getResources().getDisplayMetrics().density);
			LinearLayout.LayoutParams seekBarParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			seekBarParams.setMargins(margin, 0, margin, 0);
			linearLayout.addView(seekBar, seekBarParams);
			// select the first price once the seek bar is laid out
			UiUtils.waitForLayoutPrepared(seekBar, new UiUtils.LayoutPreparedListener() {
				@Override
				public void onLayoutPrepared(View view) {
					seekBar.setProgressToIndex(0);
				}
			});
		}
		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The footer takes two sevenths of the stored screen height; a height of 1920 gives 3840 /
		// 7 = 548 with integer division.
		footerParams.height = Global.screenHeight * 2 / 7;
		footerParams.setMargins(0, 10, 0, 10);
		footerLayout.setLayoutParams(footerParams);
		footerLayout.setVerticalGravity(Gravity.CENTER);
		DecimalFormat df = new DecimalFormat("#.##");
		// prices[0] exists after any OK load because an empty ticket list gets a placeholder. The
		// tip splits the first price 40/60, so "¥25" gives 10 and 15.
		tipText.setText("若要约成功，¥"
				+ df.format(Double.valueOf(prices[0].substring(1)) * 0.4)
				+ "将变成礼物送给对方，剩余的¥"
				+ df.format(Double.valueOf(prices[0].substring(1)) * 0.6)
				+ "将返回你的账户");
	}

	private void setupActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle("约么");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	private SnappingSeekBar createSeekBar(String[] items) {
		Resources resources = getResources();
		SnappingSeekBar seekBar = new SnappingSeekBar(this);
		seekBar.setProgressDrawable(R.drawable.progressbar);
		seekBar.setThumbDrawable(R.drawable.seekbar_thumb);
		seekBar.setItems(items);
		seekBar.setIndicatorColor(resources
				.getColor(R.color.seekbar_indicator_color));
		seekBar.setIndicatorSize(20);
		// Selection changes go to onItemSelected, which restyles the labels and updates the tip.
		seekBar.setOnItemSelectionListener(this);
		return seekBar;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_tip:
			Intent websiteIntent = new Intent(this,
					Common_Website_Browser.class);
			websiteIntent.putExtra("webtitle", "诚意金是什么");
			websiteIntent.putExtra("url", "http://www.service.example/website/privacy_ymdb.jsp");
			startActivity(websiteIntent);
			break;
		case R.id.distancepopdismiss:
			// No seek bar exists until a load has succeeded, so a tap before then sends nothing.
			if (seekBar == null) {
				break;
			}
			ticketId = tickets.get(seekBar.getSelectedItemIndex()).getticketID();
			// Keeps only the part before the decimal point, so "60.0" becomes "60" and "25" stays
			// "25".
			price = tickets.get(seekBar.getSelectedItemIndex()).getsprice()
					.split("\\.")[0];
			waitingDialog = new Dialog_Waitting(PayForInvite.this,
					R.style.tpl_dialog_loading_info, "");
			waitingDialog.show();
			// Set before the request so the reply is parsed as a payment result.
			requestType = modePay;
			request = new HttpRequestList_Event(this, this, null);
			request.useBalance(ticketId, invitedId, exhibitName, exhibitId, price);
			break;
		default:
			break;
		}
	}

	@Override
	public void HttpResult_Event(String json, Map<String, String> result) {
		try {
			refreshLayout.setRefreshing(false);
			if (requestType == modePay && waitingDialog != null) {
				waitingDialog.dismiss();
			}
			// The request layer reports failures as these sentinel strings rather than JSON, so
			// they are checked before parsing.
			if (json.toString().equals(Global.networkError)) {
				MyToast.show(PayForInvite.this,
						getResources().getString(R.string.network_error));
			} else if (json.toString().equals(Global.serverError)) {
				MyToast.show(PayForInvite.this,
						getResources().getString(R.string.server_error));
			} else {
				JSONObject jsonObj = new JSONObject(json);
				JSONArray jsonArray = null;
				switch (requestType) {
				case modeLoad:
					if (jsonObj.getString("result").equals("OK")) {
						exhibitName = jsonObj.getString("exhibitName");
						exhibitImage = jsonObj.getString("exhibitImage");
						DecimalFormat df = new DecimalFormat("0.00");
						// Distance is optional; when absent, the previous value is kept. Example:
						// 3.14159 formats to "3.14".
						if (jsonObj.has("distance")) {
							distance = String.valueOf(df.format(jsonObj
									.getDouble("distance")));
						}
						distanceDesc = jsonObj.getString("distanceDes");
						balance = jsonObj.getDouble("balance");
						balanceText.setText("诚意金可用余额 ¥" + balance);
						// Cleared so a reload replaces the tickets instead of appending to them.
						tickets.clear();
						jsonArray = jsonObj.getJSONArray("tickets");
						// An empty array becomes one placeholder ticket with id "0" and price
						// "25", so the price row, seek bar and tip always have an entry.
						if (jsonArray.length() == 0) {
							Ticket_Model ticket = new Ticket_Model();
							ticket.setticketID("0");
							ticket.setsprice("25");
							ticket.setticketSpe("");
							tickets.add(ticket);
						} else {
							// Each server price is doubled before it is stored; 30.0 becomes
							// "60.0" and is shown as "¥60.0".
							for (int i = 0; i < jsonArray.length(); i++) {
								Ticket_Model ticket = new Ticket_Model();
								// id
								ticket.setticketID(String.valueOf(jsonArray
										.getJSONObject(i).getLong("ticketId")));
								// price
								ticket.setsprice(String.valueOf(jsonArray
										.getJSONObject(i).getDouble("price") * 2));
								// ticketSpe
								ticket.setticketSpe(jsonArray.getJSONObject(i)
										.getString("spec"));
								tickets.add(ticket);
							}
						}
						// Views are filled only after all fields and tickets are set, since
						// fillViews reads them.
						fillViews();
					} else if (jsonObj.getString("result").equals("NO")) {
						MyToast.show(this, jsonObj.getString("failMessage"));
					}
					break;
				case modePay:
					if (waitingDialog != null) {
						waitingDialog.dismiss();
					}
					if (jsonObj.getString("result").equals("OK")) {
						// The new order id is passed to the success screen, and this screen
						// finishes so Back does not return to a completed payment form.
						orderId = String.valueOf(jsonObj.getLong("inviteOrderId"));
						Intent payIntent = new Intent(PayForInvite.this, Common_Pay_Success.class);
						payIntent.putExtra("inviteOrderId", orderId);
						payIntent.putExtra("exhibitId", exhibitId);
						payIntent.putExtra("from", "pay");
						PayForInvite.this.startActivity(payIntent);
						PayForInvite.this.finish();
					} else if (jsonObj.getString("result").equals("NO")
							&& jsonObj.has("failMessage")) {
						String failMessage = jsonObj.getString("failMessage");
						MyToast.show(this, failMessage);
						// A failure message asking the user to recharge also opens the recharge
						// screen after the toast.
						if (failMessage.contains("请充值")) {
							Intent rechargeIntent = new Intent(PayForInvite.this, Pay_Charge.class);
							startActivity(rechargeIntent);
						}
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Highlights only the label at position and restores the default style on the others. It then
	 * recomputes the tip from the selected label.
	 */
	@Override
	public void onItemSelected(int position, String item) {
		TextView textView;
		for (int i = 0; i < priceContainer.getChildCount(); i++) {
			textView = (TextView) priceContainer.getChildAt(i);
			if (i == position) {
				textView.setTextColor(getResources().getColor(
						R.color.font_color_orange));
				textView.setTextSize(23.0f);
			} else {
				textView.setTextColor(getResources().getColor(
						R.color.seekbar_indicator_color));
				textView.setTextSize(20.0f);
			}
		}
		// item carries the "¥" prefix, which substring(1) strips. Example: "¥60.0" gives 24 as the
		// gift and 36 returned.
		DecimalFormat df = new DecimalFormat("#.##");
		tipText.setText("若要约成功，¥"
				+ df.format(Double.valueOf(item.substring(1)) * 0.4)
				+ "将变成礼物送给对方，剩余的¥"
				+ df.format(Double.valueOf(item.substring(1)) * 0.6)
				+ "将返回你的账户");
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
		MobclickAgent.onPageStart("我买单");
		MobclickAgent.onResume(this);
		// True only on resumes after the first, because initData cleared the flag and the else
		// branch re-armed it.
		if (needLoad) {
			SharedPreferences location = getSharedPreferences("location",
					Context.MODE_PRIVATE);
			latitude = location.getString("latitude", "23.125101");
			longitude = location.getString("longitude", "113.32806");
			requestType = modeLoad;
			request = new HttpRequestList_Event(this, this, null);
			request.payBill(exhibitId, latitude, longitude);
		} else {
			needLoad = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page span opened in onResume.
		MobclickAgent.onPageEnd("我买单");
		MobclickAgent.onPause(this);
	}

}
