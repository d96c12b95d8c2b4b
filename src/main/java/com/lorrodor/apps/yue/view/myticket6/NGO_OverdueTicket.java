/*
 * Shows an expired ticket read from the local database, and lets the user delete it on the server
 * and then locally. Display works as in the valid-ticket screen, except that the status and
 * reminder views are always hidden and there is no reminder. Deleting goes: top-bar button,
 * confirm dialog, waiting dialog, then deleteTicketOrderDetail with the ticket number.
 * HttpResult_Event receives the reply; on "OK" it removes the local row, sets
 * Global.ticketsChanged and closes the screen.
 */
package com.lorrodor.apps.yue.view.myticket6;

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
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.MyTicket_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;
import com.lorrodor.apps.yue.view.common.Common_Activity_Info_Detail;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal_NoMessage;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal_NoMessage.Dialog_Normal_NoMessageClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.qrcode.EncodingHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 过期门票
 */
public class NGO_OverdueTicket extends BaseActivity implements
		View.OnClickListener,HttpResult_EventListener,OnImageLoadedListener,Dialog_Normal_NoMessageClickListener {

	/* 对象 */
	private ActionBar actionBar;

	/* UI */
	private ImageView qrImage;
	private ImageView coverImage;
	private TextView ticketNoText;
	private TextView ticketStatusText;
	private TextView exhibitNameText;
	private Button deleteButton;
	private View remindLayout;
	private TextView specText;
	private TextView priceText;
	private TextView dateText;
	private TextView locationText;
	private TextView titleText;

	/* 数据 */
	private String ticketId = "";
	private MyTicket_Model ticket;
	/**
	 * Built only when deletion is confirmed; this activity is both its context and its result
	 * listener.
	 */
	private HttpRequestList_Event deleteRequest;
	
	/*工具*/
	private Dialog_Waitting waitingDialog;
	private ImageLoader_Normal imageLoader;
	private Dialog_Normal_NoMessage confirmDialog;
	
	/* 初始化UI */
	private void initViews() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader_Normal(this);
		}
		deleteButton = (Button) findViewById(R.id.activity_mw_topbar_actionbtn);
		// The top-bar button starts the delete flow in onClick.
		deleteButton.setOnClickListener(this);
		coverImage = (ImageView) findViewById(2131624271);
		ticketStatusText = (TextView) findViewById(R.id.activity_view_myticket_details_status);
		remindLayout = findViewById(R.id.activity_view_myticket_details_status_layout);
		priceText = (TextView) findViewById(R.id.public_ticket_itemls_price);
		titleText = (TextView) findViewById(R.id.activity_view_myticket_details_title);
		qrImage = (ImageView) findViewById(R.id.public_emcode_qrcode2);
		dateText = (TextView) findViewById(R.id.public_ticket_itemls_date);
		locationText = (TextView) findViewById(R.id.public_ticket_itemls_place);
		exhibitNameText = (TextView) findViewById(R.id.public_ticket_beaccompany_name);
		specText = (TextView) findViewById(R.id.activity_view_myticket_details_content);
		ticketNoText = (TextView) findViewById(R.id.activity_view_myticket_details_ticketno);
	}

	/* 加载门票 */
	private void loadTicket() {
		ticketId = getIntent().getStringExtra("ticketid");
		ticket = DataBaseHelper.queryTicket(this, ticketId);
		
		// These two views are hidden even when no ticket is found; an expired ticket has no status
		// or reminder.
		ticketStatusText.setVisibility(View.GONE);
		remindLayout.setVisibility(View.GONE);
		if (ticket != null) {
			// Only the exact string "0" shows the free label; anything else is shown with "元"
			// appended.
			if (ticket.getprice().equals("0")) {
				priceText.setText("免费");
			} else {
				priceText.setText(ticket.getprice() + "元");
			}

			titleText.setText(ticket.gettitle());
			dateText.setText(DataFormatHelper.formatDate(ticket.getbeginTime()) + " 至 " + DataFormatHelper.formatDate(ticket.getendTime()));
			locationText.setText(ticket.getexhibitLocation());
			exhibitNameText.setText(ticket.getexhibitName());
			
			// A null return means the cover is set later through onImageLoaded, which checks the
			// URL first.
			Drawable tempD = imageLoader.loadDrawable(ticket.getBigImageURL(), this);
			if (tempD != null) {
				coverImage.setImageDrawable(tempD);
			}
			
			if (ticket.getspec() != null && !ticket.getspec().equals("")) {
				// Specs over 60 characters are cut to 50 and given a tappable "...查看详情>>" suffix
				// that opens the full text; shorter specs are shown whole and are not clickable.
				if (ticket.getspec().length() > 60) {
					String tempString = ticket.getspec().substring(0, 50);
					SpannableString shengLueString = new SpannableString(tempString + "...查看详情" + ">>");
					shengLueString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cc_2c59aa)), tempString.length(),
									shengLueString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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
				// If QR encoding fails, the error is only logged and the QR view stays blank.
				Bitmap bitmap = EncodingHandler.createQRCode(ticket.getticketNo(), DevicesUtil.dpToPx(this,120));
				qrImage.setImageBitmap(bitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}

	/* 初始化导航栏 */
	private void setupActionBar() {
		// The action bar is fetched here rather than in initViews, so this must run after
		// setContentView.
		actionBar = getSupportActionBar();
		actionBar.setTitle("门票详情");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	/* 逻辑 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_mw_topbar_actionbtn:
			// A fresh confirm dialog is built on each tap; its buttons call back into
			// dialog_Normal_NoMessageClickListenerBtnOnClickListener.
			confirmDialog = new Dialog_Normal_NoMessage(this,
					R.style.CC_CommonDialogTheme, "提示", "删除该门票后无法找回，确定删除？",
					"确定", "取消");
			confirmDialog.show();
			confirmDialog.setClickListener(this);
			break;

		// 查看详情
		case R.id.activity_view_myticket_details_content:
			Intent intent = new Intent(this, Common_Activity_Info_Detail.class);
			intent.putExtra("t_title", ticket.gettitle());
			intent.putExtra("t_content", ticket.getspec());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_my_ticket_detail_overdue); // 设置布局
		initViews();
		loadTicket();
		setupActionBar();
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
		MobclickAgent.onPageEnd("过期门票");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("过期门票"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> header) {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
		// Global.NET_DISABLED and Global.REQUEST_FAILED are special result strings that the
		// request layer sends instead of a server reply; each shows its own failure message and
		// keeps the screen open.
		if (result.toString().equals(
				Global.NET_DISABLED)) {
			MyToast.showFailure(NGO_OverdueTicket.this, getResources().getString(R.string.NET_HAS_DISABLEDed));
		} else if (result.toString().equals(
				Global.REQUEST_FAILED)) {
			MyToast.showFailure(NGO_OverdueTicket.this, getResources().getString(R.string.NET_REQUEST_FAILED));
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String isOk = jsonObject.getString("result");
				// Only an exact "OK" in the "result" field counts as success; any other value
				// shows the failure message.
				if (isOk.equals("OK")) {// 删除成功
					// The local row is removed by ticketId, and Global.ticketsChanged is set so
					// code that reads it can tell the stored tickets changed; finish then closes
					// the screen.
					DataBaseHelper.deleteTicket(this, ticketId);
					Global.ticketsChanged = true;
					MyToast.showSuccess(NGO_OverdueTicket.this, "删除成功");
					finish();
				} else {
					MyToast.showFailure(NGO_OverdueTicket.this, "删除失败");
				}
			} catch (JSONException e) {
				// A reply that is not JSON, or has no "result" key, leaves the screen open with the
				// failure message.
				e.printStackTrace();
				MyToast.showFailure(NGO_OverdueTicket.this, "删除失败");
			}
		}
	}
	
	@Override
	public void onImageLoaded(Drawable tempD, String imgURL) {
		
		if (tempD != null) {
			// Ignores drawables loaded for any URL other than this ticket's cover.
			if (imgURL.equals(ticket.getBigImageURL())) {
				coverImage.setImageDrawable(tempD);
			}
		}
	}

	@Override
	public void dialog_Normal_NoMessageClickListenerBtnOnClickListener(int id) {

		// id is the clicked dialog button; the cancel branch only closes the dialog.
		switch (id) {
		case 2131624107:
			// 取消
			if (confirmDialog != null) {
				confirmDialog.dismiss();
			}
			break;
		case 2131624253:
			// 确定删除
			if (confirmDialog != null) {
				confirmDialog.dismiss();
			}
			// The waiting dialog is shown before the request starts and stays up until
			// HttpResult_Event dismisses it.
			waitingDialog = new Dialog_Waitting(this,R.style.CC_CommonDialogTheme, "删除中...");
			waitingDialog.show();
			deleteRequest = new HttpRequestList_Event(this, this, null);
			// The server request is keyed by the ticket number, while the later local delete uses
			// ticketId.
			deleteRequest.deleteTicketOrderDetail(ticket.getticketNo());
			break;
		}

	}

}
