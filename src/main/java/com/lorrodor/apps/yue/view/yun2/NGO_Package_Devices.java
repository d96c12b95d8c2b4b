/*
 * Shows a list of rows built from JSON stored locally for an event and sub-item, then asks the
 * server for grades and merges them into the rows whose ids match. loadData, the rating flow and
 * the count lookup all share the serviceModels list, the adapter, and the request_type and
 * click_position fields. HttpResult_Event reads request_type to decide how to parse each reply. A
 * row click can expand the row and fetch its counts, open a comment detail screen, open a rating
 * dialog whose confirmation sends a grade, or open the dialer. onCreate must run findViews before
 * loadData, because loadData calls refreshAdapter, which attaches the adapter to listview.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.Service_Model;
import com.lorrodor.apps.yue.view.common.Common_Comment_Detail;
import com.lorrodor.apps.yue.view_model.Package_Service_Adapter;
import com.lorrodor.apps.yue.view_model.Package_Service_Adapter.Package_Service_AdapterClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Rating;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Rating.Dialog_RatingClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NGO_Package_Devices extends BaseActivity implements HttpResult_EventListener, Package_Service_AdapterClickListener, Dialog_RatingClickListener{
	
	private ListView listview;
	private ActionBar actionbar;
	private Context context;
	private Package_Service_Adapter adapter;
	/**
	 * Picks the branch of HttpResult_Event that parses the next reply on this listener. It is set
	 * just before each request is sent, so a reply is read against whatever value was set last.
	 */
	private int request_type;//1-加载评分，2-提交评分，3-加载感受
	private HttpRequestList_Event httpRequest;
	private String SubItem="",EventID="",title="",userName="",userAccount="";
	private Dialog_Waitting dialog_Waitting;
	private Dialog_Rating dialog_Rating;
	/**
	 * Holds the first argument of the last confirmed rating. When the server answers OK, it is
	 * parsed as a float and rounded into the row's grade.
	 */
	private String submitted_rating = "0";
	/**
	 * Row index of the last click. Rating replies are written to whatever row this holds when they
	 * arrive; feeling replies go to the row that sent the request.
	 */
	private int click_position = 0;
	/**
	 * Created once and handed to the adapter, so rows are edited in place and appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Service_Model> serviceModels;
	/**
	 * Role id read from the database for this event. It is passed with the event and sub-item to
	 * queryExhibit.
	 */
	private String is_Have_BUS = "0";
	
	private void findViews()
	{
		listview = (ListView) findViewById(R.id.listview);
	}
	
	private void initActionBar() {
		actionbar = getSupportActionBar();
		actionbar.setTitle(title);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);
	}

	private void loadData() {
		if (serviceModels==null) {
			serviceModels = new ArrayList<Service_Model>();
		}
		// getStringExtra returns null for an absent extra, and such nulls flow unchanged into the
		// queries and requests below.
		SubItem = getIntent().getStringExtra("subitem");
		EventID = getIntent().getStringExtra("eventid");
		title = getIntent().getStringExtra("title");
		userName = getIntent().getStringExtra("userName");
		userAccount = getIntent().getStringExtra("userAccount");
		is_Have_BUS = DataBaseHelper.queryRoleId(NGO_Package_Devices.this, EventID);
		String strjson = DataBaseHelper.queryExhibit(NGO_Package_Devices.this, EventID, SubItem,is_Have_BUS).getvalue();
		LogUtils.v("value==" + strjson);
		try {
			// Any JSON failure, such as a missing "results" key or one entry lacking a field, ends
			// the loop. Rows added before the bad entry stay in the list.
			JSONObject json = new JSONObject(strjson);
			JSONArray jsonArray = json.getJSONArray("results");
			for (int i = 0 ; i<jsonArray.length() ; i++) {
				JSONObject o = jsonArray.getJSONObject(i);
				Service_Model service_Model = new Service_Model();
				service_Model.setclick_type(0);// 点击类型
				service_Model.setexhibitTransitId(o.getString("exhibitEquitmentId"));// 设备ID
				service_Model.setintroduce(o.getString("introduce"));// 设备介绍
				service_Model.setis_show_star(false); 
				service_Model.setlogo(o.getString("equitmentImage")); 
				service_Model.setphone(o.getString("equitmentOwnerPhone")); 
				// Location is left empty and both coordinates are fixed at "11.0" instead of being
				// read from the entry.
				service_Model.settransitLocation("");// 地址
				service_Model.settransitName(o.getString("equitmentName")); // 名称
				service_Model.settransitTypeId(o.getString("equitmentClassId"));// 设备类别
				// The price string is appended to the label as it stands, so "200" shows as the
				// label followed by 200.
				service_Model.setsubtitle("租赁费用 :"+o.getString("equitmentPrice"));//租赁费用
				service_Model.settransitId("");
				service_Model.setLng("11.0");
				service_Model.setLat("11.0");
				serviceModels.add(service_Model);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Attaches the adapter now so the stored rows appear before the grades reply arrives.
		refreshAdapter();
		
		// Set before sending so that the reply is parsed as a grades list.
		request_type = 1;
		httpRequest = new HttpRequestList_Event(context, this, null);
		httpRequest.loadGrades(EventID, SubItem);
		
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> param) {
		try {
			if (dialog_Waitting != null)
				dialog_Waitting.dismiss();
			// The empty and no-network markers are checked before any JSON parsing. Either one
			// shows a toast and leaves the rows as they are.
			if (result.toString().equals(Global.RESULT_EMPTY)) {// 当服务器返回的值为空时
				MyToast.showError(NGO_Package_Devices.this, getResources().getString(R.string.sever_empty_error));
			} else if (result.toString().equals(Global.RESULT_NO_NETWORK)) {// 当手机没联网时
				MyToast.showError(NGO_Package_Devices.this, getResources().getString(R.string.internet_no_connect));
			} else {
				JSONObject json = new JSONObject(result);
				if (request_type == 1) {// 加载评星
					try {
						JSONArray jsonArray = json.getJSONArray("grades");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject o = jsonArray.getJSONObject(i);
							// Each grade entry is compared with every row's id, so it applies to
							// all rows sharing that id. Example: {"subItemOptionID":"7","grade":4}
							// sets grade 4 on the row whose id is "7". Rows without an entry keep
							// their grade.
							for (int k = 0; k < serviceModels.size(); k++) {
								if (o.getString("subItemOptionID").equals(
										serviceModels.get(k)
												.getexhibitTransitId())) {
									serviceModels.get(k).setGrades(
											o.getInt("grade"));
									serviceModels.get(k).setIs_setgrade(true);
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even when "grades" is missing or malformed. The adapter is already
					// attached by loadData, so this only redraws the rows with their grades.
					refreshAdapter();
				} else if (request_type == 2) {
					// 评分
					if (dialog_Waitting != null)
						dialog_Waitting.dismiss();
					String result_grades = json.getString("result");
					if (result_grades.equals("OK")) {
						// Example: a confirmed value of "3.6" becomes Math.round(3.6f) = 4 on the
						// row at click_position.
						Service_Model service_Model = serviceModels.get(click_position);
						service_Model.setis_show_star(false);
						service_Model.setGrades(Math.round(Float.parseFloat(submitted_rating)));
						service_Model.setIs_setgrade(true);
						serviceModels.set(click_position, service_Model);
						refreshAdapter();
						MyToast.showSuccess(NGO_Package_Devices.this, "评星成功");
					} else {
						MyToast.showError(NGO_Package_Devices.this, "评星失败");
					}
				}else if (request_type == 3) {
					// 感受
					if ((!json.getString("gradeCount").equals("0")) || (            !json.getString("commentNumber").equals("0"))) {
						Service_Model service_Model = serviceModels.get(click_position);
						service_Model.setstar(json.getString("gradeCount"));
						service_Model.setcomment(json.getString("commentNumber"));
						serviceModels.set(click_position, service_Model);
						refreshAdapter();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps the activity's handler. It switches the shared fields to type 3 and to the row that
	 * sent the request, delegates to the handler, then restores both fields. This way the count
	 * reply lands on that row and does not disturb the saved values.
	 */
	private HttpResult_EventListener feelingListener(final int position) {
		return new HttpResult_EventListener() {
			@Override
			public void HttpResult_Event(String result, Map<String, String> param) {
				int savedType = request_type;
				int savedPosition = click_position;
				request_type = 3;
				click_position = position;
				NGO_Package_Devices.this.HttpResult_Event(result, param);
				request_type = savedType;
				click_position = savedPosition;
			}
		};
	}
	
	/**
	 * Creates the adapter over the shared list on the first call only. Every later call just
	 * redraws.
	 */
	public void refreshAdapter() {
		if (adapter == null) {
			adapter = new Package_Service_Adapter(context, serviceModels);
			adapter.setPackage_Service_AdapterClickListener(this);
			listview.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(int click_id, int position) {
		// Recorded for every kind of click, so a later rating reply updates whichever row was
		// clicked last.
		click_position = position;
		switch (click_id) {

		//加载评论
		case R.id.itemLayout:{
			Service_Model service_Model = serviceModels.get(position);
			// Cycles the clicked row's state: 0 or 2 becomes 1, and 1 becomes 2. The loop then
			// resets every other row in state 1 or 2 to 0, so at most one row is ever non-zero.
			// Example: clicking a row at 1 sets it to 2, and clicking again sets it back to 1.
			if (service_Model.getclick_type() == 1) {
				service_Model.setclick_type(2);
			}else {
				service_Model.setclick_type(1);
			}
			serviceModels.set(position, service_Model);
			for (int i = 0; i < serviceModels.size(); i++) {
				Service_Model otherModel = serviceModels.get(i);
				if (i!=position) {
					switch(otherModel.getclick_type()){
					case 1:{
						otherModel.setclick_type(0);
						serviceModels.set(i, otherModel);
						break;} 
					case 2:{
						otherModel.setclick_type(0);
						serviceModels.set(i, otherModel);
						break;} 
					}
				}
			}
			//更新adapter
			refreshAdapter();
			String transitId = service_Model.getexhibitTransitId();
			String strItem = service_Model.getcomment();
		    // Counts are fetched only while the row has no stored comment count. Once a count is
		    // saved, expanding the row sends no request.
		    if (strItem == null || strItem.length() == 0) {
		    	//等网络回来后再显示
		    	request_type = 3;
		    	httpRequest = new HttpRequestList_Event(context,
						feelingListener(position), null);
		    	httpRequest.loadEventImmediateMessage(EventID, SubItem, transitId);
			}
			break;
		}
		//查看感受
		case R.id.commentButton:{
			Service_Model service_Model = serviceModels.get(position);
			
		    // The detail screen receives the event, the sub-item, this row's image, name, subtitle
		    // and id, and the user strings from the launching intent.
		    Intent intent = new Intent(NGO_Package_Devices.this, Common_Comment_Detail.class);
		    intent.putExtra("eventID", EventID);
		    intent.putExtra("subMessageType", SubItem);
		    intent.putExtra("imagepath", service_Model.getlogo());
		    intent.putExtra("title", service_Model.gettransitName());
		    intent.putExtra("info", service_Model.getsubtitle());
		    intent.putExtra("transitId", service_Model.getexhibitTransitId());
		    intent.putExtra("userName", userName);
		    intent.putExtra("userAccount", userAccount);
		    LogUtils.v("传过去的proID=="+service_Model.getexhibitTransitId());
		    startActivity(intent);
			break;
		}
		//评分
		case R.id.starButton:{
			String transitId = serviceModels.get(position).getexhibitTransitId();
			// The dialog is given this row's id. The listener set just after show routes its
			// confirmation to onRatingConfirmed.
			dialog_Rating = new Dialog_Rating(this, R.style.customDialog, "评价", transitId);
			dialog_Rating.show();
			dialog_Rating.setClickListener(this);
			break;
		}
		//拨打电话
		case R.id.phoneButton:{
			
			// ACTION_DIAL only opens the dialer with the number filled in after "tel:"; it does
			// not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+serviceModels.get(position).getphone() ));
			startActivity(intent);
			break;
		}

		default:
			break;
		}
	}
	
		//提供评价
	 @Override
	public void onRatingConfirmed(String tittle, String rating) {
		// Both arguments are sent with the grade request, and the first is also kept in
		// submitted_rating. The waiting dialog shown here is dismissed at the start of
		// HttpResult_Event.
		if (dialog_Rating != null)
			dialog_Rating.dismiss();
		dialog_Waitting = new Dialog_Waitting(NGO_Package_Devices.this,
				R.style.customDialog, "评分中...");
		dialog_Waitting.show();
		request_type = 2;
		submitted_rating = tittle;
		httpRequest = new HttpRequestList_Event(NGO_Package_Devices.this,
				this, null);
		httpRequest.gradeEvent(EventID, SubItem, rating, tittle);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes before
		// super.onCreate and setContentView.
		this. getWindow().requestFeature(Window. FEATURE_ACTION_BAR);
	    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_package_transit_exhibit_data);
		context = this;
		findViews();
		// loadData runs before initActionBar because it reads the title from the intent, which
		// initActionBar then shows.
		loadData();
		initActionBar();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The page name here matches the one passed to onPageStart in onResume, which pairs the
		// two calls for analytics.
		MobclickAgent.onPageEnd("设备");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("设备"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home/up button simply finishes this activity.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
}
