/*
 * Shows one ticket of an event, lets the user pick a quantity and a payment method, then places a
 * ticket order and starts payment for it. onCreate fills the views and loads the chosen ticket
 * from the local database into the shared ticket model, which also seeds subject, ticketSpec and
 * totalFee. Pressing submit stores the chosen method in paymentMethod and sends the order request.
 * The server reply comes back through onDataLoaded_Html, which reads paymentMethod to decide what
 * to do. It either signs an Alipay order and pays on a worker thread, opens a BFB page in the
 * WebView, asks for a WeChat prepay order through Retrofit, or, for offline and free tickets, goes
 * straight to the success screen or shows the server's message.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.alipay.BaseHelper;
import com.lorrodor.apps.yue.alipay.Result;
import com.lorrodor.apps.yue.alipay.Rsa;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Config;
import com.lorrodor.apps.yue.data.Connection_Html.OnDataLoaded_HtmlListener;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.Dialog_Ticket_Model;
import com.lorrodor.apps.yue.data_model.Ticket_Model;
import com.lorrodor.apps.yue.data_model.Weixin_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete.Dialog_DeleteClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Register;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Register.Dialog_RegisterClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Ticket;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Ticket.Dialog_TicketClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the listener for its own clicks, for the order response and for all three dialogs, so
 * every callback reads and writes the same fields.
 */
public class NGO_Package_Ticket_Pay2 extends BaseActivity implements
		OnClickListener, OnDataLoaded_HtmlListener,HttpResult_EventListener ,Dialog_DeleteClickListener
		,Dialog_RegisterClickListener,Dialog_TicketClickListener{
	private HttpRequestList_Event orderRequest;  //订票请求
	private RelativeLayout ticketRow;  //订票的布局
	private TextView priceView;  //订票的价格
	private TextView titleView;  //票的标题
	private TextView dateView;   //开始结束时间
	
	private TextView priceHintView;  //非付费票 点红价格不显示 隐藏提示
	
	private LinearLayout priceRow;  //价格的隐藏的布局
	
	private TextView quantityView;  //订票的数量  弹出一个Dialog_Ticket选择
	
	
	private RelativeLayout wechatLayout; //微信支付的布局
	
	private RelativeLayout alipayLayout,offlineLayout,bfbLayout,bfbLayout2;
	private CheckBox wechatCheckBox,alipayCheckBox,offlineCheckBox,bfbCheckBox,bfbCheckBox2;
	private Button submitButton;  //去支付按钮
    private ActionBar actionBar;
    private WebView webView;
    
	/**
	 * orderState starts in initialMode and moves to secondaryMode once the quantity dialog has
	 * been opened; onTicketDialogClick uses it to decide whether confirming closes the screen.
	 */
	private final int initialMode = 1; // 初始状态
	private final int secondaryMode = 2;
	private int orderState = 1;
	/**
	 * subItem, eventId and defaultPrice are the keys used to look up the event record in
	 * DataBaseHelper.
	 */
	private String subItem = "";
	String eventId = "";
	private String userName = "";
	private String phoneNumber = "";
	/**
	 * Stays 1 until a quantity is picked, so submitting without choosing orders one ticket.
	 */
	private int ticketCount = 1;
	private int paymentMethod;//0支付宝，1线下，2 BFB，3微信
	/**
	 * Index into the event's "tickets" JSON array that picks which ticket this screen sells.
	 */
	private int selectedTicketPosition =0;
	private String defaultPrice = "0";
	
	private  ProgressDialog progressDialog = null;
	/**
	 * Filled only from a successful order response and then used as out_trade_no for Alipay, as
	 * the BFB query parameter and as the WeChat order key.
	 */
	private String ticketOrderId = "";
	Context context;
	
	/**
	 * "1" when the first BFB option is checked and "2" for the second; it is sent as the payType
	 * query parameter.
	 */
	private String payType ="1";
	
	private Dialog_Delete deleteDialog;
	private Dialog_Register registerDialog;
	
	private Dialog_Ticket ticketDialog;
	private ArrayList<Dialog_Ticket_Model> ticketModels;
	
	private Ticket_Model ticket;
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		actionBar = getSupportActionBar();
		ticketRow = (RelativeLayout) findViewById(R.id.ticket_row);
		ticketRow.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		priceView = (TextView) findViewById(R.id.price_view);
		
		titleView = (TextView) findViewById(R.id.ticket_title_view);
		dateView = (TextView) findViewById(R.id.ticket_date_view);
		
		priceHintView = (TextView) findViewById(R.id.textViewPriceHint);
		priceRow = (LinearLayout) findViewById(R.id.layout_price);
		
		//Init Pay Method Layout 
		wechatCheckBox = (CheckBox) findViewById(R.id.wechatCheckBox);
    	alipayCheckBox = (CheckBox) findViewById(R.id.alipayCheckBox);
    	offlineCheckBox = (CheckBox) findViewById(R.id.offlineCheckBox);
    	bfbCheckBox = (CheckBox) findViewById(R.id.bfbCheckBox);
    	bfbCheckBox2 = (CheckBox) findViewById(R.id.bfbCheckBox2);
    	wechatLayout = (RelativeLayout) findViewById(R.id.wechatLayout);
    	alipayLayout = (RelativeLayout) findViewById(R.id.alipayLayout);
    	offlineLayout = (RelativeLayout) findViewById(R.id.offlineLayout);
    	bfbLayout = (RelativeLayout) findViewById(R.id.bfbLayout);
    	bfbLayout2 = (RelativeLayout) findViewById(R.id.bfbLayout2);
    	wechatLayout.setOnClickListener(this);
    	alipayLayout.setOnClickListener(this);
    	offlineLayout.setOnClickListener(this);
    	bfbLayout.setOnClickListener(this);
    	bfbLayout2.setOnClickListener(this);
    	//Init Pay Method Layout 
		
		quantityView = (TextView) findViewById(R.id.quantity_view);
		
		webView = (WebView) findViewById(R.id.webview);
    	// JavaScript is turned on because the BFB payment page and any HTML order reply are loaded
    	// into this WebView.
    	webView.getSettings().setJavaScriptEnabled(true);
		
	}

	private void initData() {

		// Reads the launch extras; any missing string extra is null, and the ticket position
		// defaults to 0.
		subItem = getIntent().getStringExtra("subitem");
		eventId = getIntent().getStringExtra("eventid");
		userName = getIntent().getStringExtra("username");
		phoneNumber = getIntent().getStringExtra("phoneNum");
		selectedTicketPosition = getIntent().getIntExtra("select_ticket_position", 0);

		if(ticket == null){
			ticket = new Ticket_Model();
		}
		// Loads the stored event JSON and copies only the entry at selectedTicketPosition into
		// ticket; if the array is shorter, ticket keeps the values of a fresh model.
		String string = DataBaseHelper.queryExhibit(this, eventId, subItem, defaultPrice).getvalue();
		try {
			JSONArray ticketsArray = new JSONObject(string)
					.getJSONArray("tickets");
			for (int i = 0; i < ticketsArray.length(); i++) {
				if(i==selectedTicketPosition){
					JSONObject indexObject = ticketsArray.getJSONObject(i);
					ticket.setbeginTime(indexObject.getString("beginTime"));
					ticket.setendTime(indexObject.getString("endTime"));
					ticket.setsprice(indexObject.getString("sprice"));
					ticket.setticketID(indexObject.getString("ticketID"));
					ticket.setticketSpe(indexObject.getString("ticketSpe"));
					ticket.setticketTitle(indexObject.getString("ticketTitle"));
					// limitCount arrives as a string and is turned into an int; zero or below is
					// later treated as no limit.
					ticket.setlimitCount(Integer.valueOf(indexObject.getString("limitCount")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A price of "0" marks a free ticket, so the price text and price row are hidden; the
		// submit branch later treats this case as an offline order.
		if (ticket.getsprice().equals("0")) {
			priceView.setText("");
			submitButton.setText("");
			priceHintView.setVisibility(View.GONE);
			priceRow.setVisibility(View.GONE);
		} else {
			priceView.setText(ticket.getsprice() + "");
		}
		titleView.setText(ticket.getticketTitle());
		// The two formatted dates are joined with an empty string between them.
		dateView.setText(DataFormatHelper.formatDate(ticket.getbeginTime()) + ""
				+ DataFormatHelper.formatDate(ticket.getendTime()));
		quantityView.setText("");
		
		// These three fields feed getOrderInfo; totalFee starts as the price of one ticket and is
		// raised when a larger quantity is chosen.
		subject = ticket.getticketTitle();
		ticketSpec = ticket.getticketSpe();
		totalFee = ticket.getsprice();
		
	}
	
    private void initActionBar(){
    	actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
    }
	@Override
	public void onClick(View v) {
		// Handles the ticket row, the submit button and the five payment rows, which are all
		// registered with this activity in initViews.
		switch (v.getId()) {
		case R.id.ticket_row:
			orderState = secondaryMode;
			ticketModels = new ArrayList<Dialog_Ticket_Model>();
			// Builds one dialog entry for each allowed quantity, with 20 entries when limitCount
			// is zero or less. For example, sprice "15" and limitCount 3 give entries "1", "2" and
			// "3" priced 15, 30 and 45.
			int limitCount = ticket.getlimitCount()<=0?20:ticket.getlimitCount();
			for (int i = 0; i < limitCount; i++) {
				Dialog_Ticket_Model ticketModel = new Dialog_Ticket_Model();
				ticketModel.setname((i+1) + "");
				ticketModel.setprice(Integer.parseInt(ticket.getsprice())*(i+1));
				ticketModels.add(ticketModel);
			}
			ticketDialog = new Dialog_Ticket(this, R.style.theme_dialog_alert,"",ticketModels,true);
			ticketDialog.show();
        	// The listener is set after show(), so the quantity picked comes back through
        	// onTicketDialogClick.
        	ticketDialog.setDialog_TicketClickListener(this);
			break;
		case R.id.submit_button:
			// Checkboxes are tested in a fixed order (WeChat, Alipay, offline, BFB), so the first
			// checked one wins. paymentMethod must be set here because the order reply is routed
			// on it.
			if(wechatCheckBox.isChecked()){
				paymentMethod = 3;
				orderRequest = new HttpRequestList_Event(NGO_Package_Ticket_Pay2.this, NGO_Package_Ticket_Pay2.this, NGO_Package_Ticket_Pay2.this,
						null);
				orderRequest.applyEventTicket(eventId,ticket.getticketID(),ticketCount+"",phoneNumber,userName,"app");
			}else if(alipayCheckBox.isChecked()){//支付宝
				paymentMethod = 0;
				orderRequest = new HttpRequestList_Event(NGO_Package_Ticket_Pay2.this, NGO_Package_Ticket_Pay2.this, NGO_Package_Ticket_Pay2.this,
						null);
				orderRequest.applyEventTicket(eventId,ticket.getticketID(),ticketCount+"",phoneNumber,userName,"app");
			}else if(offlineCheckBox.isChecked()){
				paymentMethod = 1;
				orderRequest = new HttpRequestList_Event(NGO_Package_Ticket_Pay2.this, NGO_Package_Ticket_Pay2.this, NGO_Package_Ticket_Pay2.this,
						null);
				// Offline orders pass an empty last argument where online methods pass "app".
				orderRequest.applyEventTicket(eventId,ticket.getticketID(),ticketCount+"",phoneNumber,userName,"");
			}else if(bfbCheckBox.isChecked()||bfbCheckBox2.isChecked()){
				if(bfbCheckBox.isChecked())
					payType = "1";
				else
					payType = "2";
				paymentMethod = 2;
				orderRequest = new HttpRequestList_Event(NGO_Package_Ticket_Pay2.this, NGO_Package_Ticket_Pay2.this, NGO_Package_Ticket_Pay2.this,
						null);
				orderRequest.applyEventTicket(eventId,ticket.getticketID(),ticketCount+"",phoneNumber,userName,"app");
			}else{
				// With no method chosen, a free ticket is still ordered as offline; a paid ticket
				// only shows a toast.
				if(totalFee.equals("0")){
					paymentMethod = 1;
					orderRequest = new HttpRequestList_Event(NGO_Package_Ticket_Pay2.this, NGO_Package_Ticket_Pay2.this, NGO_Package_Ticket_Pay2.this,
							null);
					orderRequest.applyEventTicket(eventId,ticket.getticketID(),ticketCount+"",phoneNumber,userName,"");
				}else{
					MyToast.show(this,"请先选择支付方式");
				}
			}
			
			break;
		case R.id.wechatLayout:
			// Each payment row checks its own box and clears the other four, keeping exactly one
			// method selected.
			wechatCheckBox.setChecked(true);
			alipayCheckBox.setChecked(false);
			offlineCheckBox.setChecked(false);
			bfbCheckBox.setChecked(false);
			bfbCheckBox2.setChecked(false);
			break;
		case R.id.alipayLayout:
			wechatCheckBox.setChecked(false);
			alipayCheckBox.setChecked(true);
			offlineCheckBox.setChecked(false);
			bfbCheckBox.setChecked(false);
			bfbCheckBox2.setChecked(false);
			break;
		case R.id.offlineLayout:
			wechatCheckBox.setChecked(false);
			offlineCheckBox.setChecked(true);
			alipayCheckBox.setChecked(false);
			bfbCheckBox.setChecked(false);
			bfbCheckBox2.setChecked(false);
			break;
		case R.id.bfbLayout:
			wechatCheckBox.setChecked(false);
			bfbCheckBox.setChecked(true);
			offlineCheckBox.setChecked(false);
			alipayCheckBox.setChecked(false);
			bfbCheckBox2.setChecked(false);
			break;
		case R.id.bfbLayout2:
			wechatCheckBox.setChecked(false);
			bfbCheckBox.setChecked(false);
			offlineCheckBox.setChecked(false);
			alipayCheckBox.setChecked(false);
			bfbCheckBox2.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and setContentView, because
		// Android rejects requestFeature once content has been added.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.ngo_package_ticket_pay2);
		initViews();
		initData();
		initActionBar();
		
	}

	@Override
	public void onDataLoaded_Html(String string, Map<String, String> header) {
		LogUtils.v("string=="+string);
		// Online methods expect a JSON reply with result "OK" and a ticketOrderId. On any other
		// result the failMessage is shown and control falls to the offline check, which does not
		// match these methods.
		if(paymentMethod == 0||paymentMethod == 2||paymentMethod == 3){
			try {
				JSONObject object = new  JSONObject(string);
				if(object.getString("result").equals("OK")){
					ticketOrderId = object.getString("ticketOrderId");
					if(paymentMethod == 0){//支付宝
						startAlipay();
					}else if(paymentMethod == 2){
						try {
							// Strips the trailing "ngoaccess/" from the base path, giving server +
							// "/ngoappserver/" and then "BFBPayOrder.do".
							String alipayUrl = (Config.server() + "/ngoappserver/ngoaccess/").replace("ngoaccess/", "");
							String url =alipayUrl +"BFBPayOrder.do";  
							Map<String, String> obj = new HashMap<String, String>(); 
							obj.put("ticketOrderId", ticketOrderId);
							obj.put("payType", payType);
							// Appends each map entry as a URL-encoded key=value pair joined by
							// "&"; HashMap order decides the order of ticketOrderId and payType.
							StringBuilder sb = new StringBuilder();  
					        sb.append(url);  
					        if (obj != null) {  
					            sb.append("?");  
					            Iterator<Map.Entry<String, String>> iterator = obj.entrySet().iterator();
					            while (iterator.hasNext()) {  
					                Map.Entry<String, String> entry = iterator.next();
					                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));  
					                sb.append('=');  
					                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));  
					                if (iterator.hasNext()) {  
					                    sb.append("&");  
					                }  
					            }  
					        }  
					        webView.loadUrl(sb.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if(paymentMethod == 3){
						requestWeixinPay();
					}
					
					// Returns after starting an online payment so the offline handling below is
					// skipped.
					return;
				}else{
					MyToast.show(this, object.getString("failMessage"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			
		}
		if(paymentMethod == 1){
			// For offline orders, a reply starting with "{" is read as JSON. Result "NO" shows the
			// failMessage in a register dialog, and any other result opens the success screen. Any
			// other reply is shown as HTML in the WebView.
			if ("{".equals(string.substring(0, 1))) {
				try {
					JSONObject jsonObject = new JSONObject(string);
					if(jsonObject.getString("result").equals("NO")){
						registerDialog = new Dialog_Register(this, R.style.theme_dialog_alert, "", jsonObject.getString("failMessage"));
						registerDialog.show();
						registerDialog.setClickListener(this);
						return;
					}else{
						Intent paySuccesIntent = new Intent(NGO_Package_Ticket_Pay2.this,
								NGO_Package_Ticket_PaySuccess3.class);
						paySuccesIntent.putExtra("eventid", eventId);
						LogUtils.v("eventid==2=="+eventId);
						startActivity(paySuccesIntent);
						finish();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			} else {
					webView.loadDataWithBaseURL("about:blank", string, "text/html", "utf-8", null);
					return;
				}
			
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The progress dialog is dismissed when the activity is destroyed, so it does not outlive
		// the window.
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page and session tracking for Umeng statistics; onPause ends what is started here.
		MobclickAgent.onPageStart(""); //统计页面
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(""); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	        // Respond to the action bar's Up/Home button
	        case android.R.id.home:
	    		// Up closes this screen and reopens NGO_Package_Ticket_Get1 for the same event on
	    		// its "ticket" sub-item.
	    		finish();
	    		Intent detailAcIntent = new Intent(NGO_Package_Ticket_Pay2.this,
	    				NGO_Package_Ticket_Get1.class);
	    		detailAcIntent.putExtra("eventid", eventId);
	    		detailAcIntent.putExtra("subitem", "ticket");
	    		startActivity(detailAcIntent);
	            return true;
	    }
		return super.onOptionsItemSelected(item);
	}

    public boolean onKeyDown(int keyCode, KeyEvent event) {   
    // Back behaves like Up. Any other key returns false without calling super, so this activity
    // does not pass it on to the default handling.
    if((keyCode == KeyEvent.KEYCODE_BACK)){   
    		finish();
    		Intent detailAcIntent = new Intent(NGO_Package_Ticket_Pay2.this,
    				NGO_Package_Ticket_Get1.class);
    		detailAcIntent.putExtra("eventid", eventId);
    		detailAcIntent.putExtra("subitem", "ticket");
    		startActivity(detailAcIntent);
    		return true;     
        } 
    	return false;   
    }
	
	@Override
	public void HttpResult_Event(String string, Map<String, String> header) {
		
	}
	
	
	@Override
	public void dialog_DeleteClickListenerBtnOnClickListener(int btn) {
		switch (btn) {
		// OK closes the screen and dismisses the delete dialog; cancel only dismisses it.
		case  R.id.dialog_delete_btn_ok:
			finish();
			if (deleteDialog != null) {
				deleteDialog.dismiss();
			}
			break;
		case  R.id.dialog_delete_btn_cancel:
			if (deleteDialog != null) {
				deleteDialog.dismiss();
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onRegisterDialogClick() {
		if (registerDialog != null) {
			registerDialog.dismiss();
		}
	}
	
	@Override
	public void onTicketDialogClick(int position) {
		if(ticketDialog != null){
			ticketDialog.dismiss();
		}
		// The dialog reports its OK and cancel buttons by view id and a quantity choice by its
		// zero-based index in the same parameter. OK only closes the screen while orderState is
		// still initialMode.
		if(position == R.id.dialog_delete_btn_ok){
			if(orderState ==initialMode ){
				finish();
			}
		}else if(position == R.id.dialog_delete_btn_cancel){
			// 无需处理
		}else{
			// 其余取值为所选数量的下标
			quantityView.setText((position+1)+"");
			if(!ticket.getsprice().equals("0")){
				// Price and totalFee are only updated for paid tickets. For example, index 2 with
				// sprice "15" shows quantity 3 and sets totalFee to "45".
				priceView.setText((position+1)*Integer.valueOf(ticket.getsprice())+"");
				totalFee = String.valueOf((position+1)*Integer.valueOf(ticket.getsprice()));
			}
			ticketCount = position + 1;
		}
		
	}
	
	//=====================        START PAY             ==================================
	// 商户PID、收款账户、私钥
	public static final String PARTNER = "";
	public static final String SELLER = "";
	public static final String RSA_PRIVATE = "";
	String totalFee = "0";
	private String subject = "";
	private String ticketSpec = "";
	

	/**
	 * Builds the order string, signs it with Rsa, URL-encodes the signature and appends it with
	 * sign_type. The string is then paid on a new thread, because the PayTask call does not return
	 * until the payment flow ends.
	 */
	private void startAlipay() {
		try {
			String info = getOrderInfo();
			String sign = Rsa.sign(info, RSA_PRIVATE);
			sign = URLEncoder.encode(sign);
			info += "&sign=\"" + sign + "\"&" + getSignType();
			final String payInfo = info;
			Log.i("ExternalPartner", "start pay");
			// start the pay.
			Thread payThread = new Thread() {
				public void run() {
					PayTask alipay = new PayTask(NGO_Package_Ticket_Pay2.this);
					// 调用支付接口
					String result = alipay.pay(payInfo);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					// The result goes back to payHandler with what = 1. That handler was created
					// while the activity was being constructed on the main thread, so
					// handleMessage can safely touch views.
					payHandler.sendMessage(msg);
				}
			};
			payThread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure while building or signing is reported with a short toast, and no payment
			// is started.
			Toast.makeText(NGO_Package_Ticket_Pay2.this, R.string.remote_call_failed,Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Joins key="value" pairs with "&". out_trade_no must already hold the server's ticketOrderId
	 * and total_fee the current totalFee, so this is only called after a successful order reply.
	 */
	private String getOrderInfo() {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&out_trade_no=" + "\"" + ticketOrderId + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + ticketSpec + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + totalFee + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\""
				+ URLEncoder.encode("http://pay.example/alipay/aliFastPayAyncNotify.do") + "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&_input_charset=\"UTF-8\"";
		orderInfo += "&return_url=\"" + URLEncoder.encode("http://m.alipay.com") + "\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		//设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"1m";
		orderInfo += "\"";
		return new String(orderInfo);
	}

	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1:
					try {
						Result resultObj = new Result(strRet);
						String resultStatus = resultObj.getResultStatus();
						if (resultStatus.equals("")) {
							BaseHelper.showDialog(NGO_Package_Ticket_Pay2.this, "", getResources().getString(R.string.error_qq_pay_result),
									android.R.drawable.ic_dialog_alert);
						} else {
							// 判断resultStatus 为“9000”则代表支付成功
							if (resultStatus.equals("9000")) {
								Intent paySuccesIntent = new Intent(NGO_Package_Ticket_Pay2.this,
										NGO_Package_Ticket_PaySuccess3.class);
								paySuccesIntent.putExtra("eventid", eventId);
								startActivity(paySuccesIntent);
								finish();
							} else {
								BaseHelper.showDialog(NGO_Package_Ticket_Pay2.this, "", "" + resultObj.getMemo(),
										R.drawable.icon_confirm_warning);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// If the result cannot be parsed, the raw result string is shown instead.
						BaseHelper.showDialog(NGO_Package_Ticket_Pay2.this, "", strRet, R.drawable.icon_confirm_warning);
					}
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	//=====================        END PAY             ==================================
	
	
	//=====================        START WECHAT PAY             ==================================
    private void requestWeixinPay(){
    	// Asks the app's Retrofit API for a WeChat prepay order for ticketOrderId. The callback
    	// runs asynchronously, and a failure shows a no-network toast.
    	YuppAPIHandler.getApi(this).getWeixinPayOrder(ticketOrderId, new Callback<Weixin_Model>() {

			@Override
			public void failure(RetrofitError error) {
				error.printStackTrace();
				// error top toast tips
				MyToast.show(context, context.getResources().getString(R.string.toast_no_network));
			}

			@Override
			public void success(Weixin_Model model, Response response) {
				handleWechatResult(model, response);
			}
    	});
    }
	private void handleWechatResult(Weixin_Model data, Response response) {
		// Only an "OK" result starts WeChat payment; any other result does nothing.
		if (data.getResult().equals("OK")) {
			Global.weixinPayResult = data.getResult();
			IWXAPI msgApi = WXAPIFactory
					.createWXAPI(context, null);
			// Registers the app id from the server reply and copies each signed field of the reply
			// into the PayReq unchanged.
			msgApi.registerApp(data.getAppid());
			final PayReq request = new PayReq();
			request.appId = data.getAppid();
			request.partnerId = data.getPartnerid();
			request.prepayId = data.getPrepayid();
			request.nonceStr = data.getNoncestr();
			request.timeStamp = data.getTimestamp();
			request.packageValue = data.getPackageProperty();
			request.sign = data.getSign();
			msgApi.sendReq(request);
			// The activity finishes right after sending the request, so the Global state, the fee
			// and the "OK" result are all that remain of this payment once it is closed.
			Global.weixinPayState = 1;
			Global.weixinPayFee = totalFee;
			NGO_Package_Ticket_Pay2.this.finish();
		}

	}
	//=====================        END WECHAT PAY             ==================================
	
	
}
