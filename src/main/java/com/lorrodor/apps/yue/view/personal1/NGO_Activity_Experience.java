/*
 * Lists the user's activity experiences from the business-card request, with public ones first and
 * a marker row before the non-public ones. Tapping a row expands it and collapses the rest. Row
 * buttons delete an entry or switch it between public and non-public, each sending a request.
 * requestType records which request is pending, so the shared reply handler parses events,
 * confirms a switch, or removes the deleted row.
 */
package com.lorrodor.apps.yue.view.personal1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.NGO_Activity_Experience_Model;
import com.lorrodor.apps.yue.view_model.Activity_Experience_Adapter;
import com.lorrodor.apps.yue.view_model.Activity_Experience_Adapter.Activity_Experience_AdapterClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NGO_Activity_Experience extends BaseActivity implements HttpResult_PersonalCenterListener, Activity_Experience_AdapterClickListener{
	private Context context;
	private ActionBar actionBar;
	private ListView listView;
	private Activity_Experience_Adapter adapter;
	/**
	 * Shared with the adapter; every change is followed by refreshList so the view matches.
	 */
	private ArrayList<NGO_Activity_Experience_Model> experiences;
	private HttpRequestList_PersonalCenter request;
	private int requestType;		//请求类型
	/**
	 * Index of the row being deleted, kept until the delete reply arrives.
	 */
	private int selectedPosition=0;
	
	private void initViews(){
		actionBar = getSupportActionBar();
		listView = (ListView)findViewById(R.id.ae_listview);
	}
	private void setupActionBar(){
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}
	private void loadExperiences(){
		if(experiences == null){
			experiences = new ArrayList<NGO_Activity_Experience_Model>();
		}
		requestType = 1;
		// This request is also reused by onItemChildClick, which relies on it existing after
		// loading.
		request = new HttpRequestList_PersonalCenter(this, this, null);
		request.getBusinessCard(SharePreferenceUtil.getInstance(this).getUser(this).getuserid());
	}
	
	
	@SuppressLint("ShowToast")
	@Override
	public void HttpResult_PersonalCenter(String httpResult,
			Map<String, String> headers) {
		try {
			if(httpResult.toString().equals(Global.serverError)){
				MyToast.show(this, this.getResources().getString(R.string.sever_error));
			}else if(httpResult.toString().equals(Global.networkUnavailable)){
				MyToast.show(this, this.getResources().getString(R.string.network_unavailable));
			}else{
				JSONObject json = new JSONObject(httpResult);
				if(requestType == 1){
					JSONArray array = json.getJSONArray("events");
					// The filePath from the reply is prefixed to each eventIcon to form the full
					// icon address.
					String filePath = json.getString("filePath");
					for(int i=0; i<array.length(); i++){
						JSONObject obj = array.getJSONObject(i);
						NGO_Activity_Experience_Model exp = new NGO_Activity_Experience_Model();
						exp.seteventIcon(filePath+obj.getString("eventIcon"));
						exp.setexhibitId(obj.getString("exhibitId"));
						exp.setexhibitName(obj.getString("exhibitName"));
						exp.setis_public(obj.getString("public"));
						exp.setmessageId(obj.getString("messageId"));
						exp.setbeginTime(obj.getString("beginTime"));
						exp.setendTime(obj.getString("endTime"));
						exp.setaddress(obj.getString("address"));
						// Public entries are put at the front, so they come first in reverse reply
						// order, e.g. A(yes), B(no), C(yes) gives [C, A, B].
						if(obj.getString("public").equals("yes")){
							experiences.add(0, exp);
						}else{
							experiences.add(exp);
						}
					}
					refreshList();
				}else if(requestType == 2){
					MyToast.showMessage(context, "");
				}else if(requestType == 3){
					// The row is removed on any non-error reply to a delete, without checking a
					// result field.
					experiences.remove(selectedPosition);
					refreshList();
					MyToast.showMessage(context, "");
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**刷新列表方法**/
	public void refreshList(){
		// Setup happens on the first call only: flags are set, the first non-public index is
		// found, and a blank model with is_show_unpublic is inserted there as a marker row. For
		// [C, A, B] with B non-public, the marker goes to index 2, giving [C, A, marker, B]. If
		// the first non-public entry is at 0, position stays 0 and no marker is added. Later calls
		// only notify the adapter.
		if(adapter == null){
			int tag = 0, position = 0;
			for(int i=0; i<experiences.size(); i++){
				NGO_Activity_Experience_Model model = experiences.get(i);
				model.setclick_type(0);
				if(model.getis_public().equals("yes")){		//公开经历
					model.setis_unpublic(false);
				}else{
					model.setis_unpublic(true);
					if(tag == 0){
						tag = 1;
						position = i;
					}
				}
				experiences.set(i, model);
			}
			if(position != 0){
				NGO_Activity_Experience_Model model = new NGO_Activity_Experience_Model();
				model.setis_show_unpublic(true);
				experiences.add(position, model);
			}
			adapter = new Activity_Experience_Adapter(this, experiences);
			adapter.setActivity_Experience_AdapterClickListener(this);
			listView.setAdapter(adapter);	
		}
		adapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onItemChildClick(int leftOrRight, int position) {
		switch(leftOrRight){
			case 0:
				NGO_Activity_Experience_Model model = experiences.get(position);
				if(!model.getis_unpublic()){			//在可见区域的控件点击
					if(model.getclick_type() == 0){
						model.setclick_type(1);
						experiences.set(position, model);
						for(int i=0; i<experiences.size(); i++){
							if(i != position){
								NGO_Activity_Experience_Model model1 = experiences.get(i);
								model1.setclick_type(0);
								experiences.set(i, model1);
							}
						}
					}else{
						model.setclick_type(0);
						experiences.set(position, model);
					}
				}else{									//在不可见区域的控件点击
					if(model.getclick_type() == 0){
						model.setclick_type(2);
						experiences.set(position, model);
						for(int i=0; i<experiences.size(); i++){
							if(i != position){
								NGO_Activity_Experience_Model model1 = experiences.get(i);
								model1.setclick_type(0);
								experiences.set(i, model1);
							}
						}
					}else{
						model.setclick_type(0);
						experiences.set(position, model);
					}
				}
				refreshList();
				break;
			case R.id.button_activity_cancel:
				requestType=3;
				// Only the request is sent here; the list changes when the reply arrives, using
				// selectedPosition.
				model = experiences.get(position);
				request.deleteUserJob(model.getmessageId());
				selectedPosition = position;
				break;
			case R.id.activity_experience_unpublic_label:
				model = experiences.get(position);
				// Moving to non-public: the row moves to the end of the list locally before the
				// server answers, and "0" is sent with its messageId.
				if(!model.getis_unpublic()){			//将公开经历转为非公开
					model.setis_unpublic(true);
					model.setclick_type(0);
					model.setis_show_unpublic(false);
					
					experiences.remove(position);
					experiences.add(model);
					
					requestType = 2;
					request.updateBusinessCardEvent("0", model.getmessageId());
				}else{									//将非公开经历转为公开
					try {
						model.setis_unpublic(false);
						model.setclick_type(0);
						model.setis_show_unpublic(false);
						experiences.remove(position);
						int tag = 0;
						// Finds the first non-public entry and inserts one place before it, e.g. a
						// first non-public entry at 3 puts the model at 2. If none is found, or it
						// is at 0, the model goes to index 0. Then "1" is sent.
						for(int i=0; i<experiences.size(); i++){
							NGO_Activity_Experience_Model model0 = experiences.get(i);
							if(model0.getis_unpublic()){
								if(i!=0){
									tag = i-1;
								}else{
									tag = i;
								}
								break;
							}
						}
						experiences.add(tag, model);
						requestType = 2;
						request.updateBusinessCardEvent("1", model.getmessageId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				refreshList();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nop_activity_experience);
		// Kept for MyToast.showMessage in the reply handler.
		context = this;
		initViews();
		// initViews runs first because loadExperiences' replies use listView and setupActionBar
		// uses actionBar.
		loadExperiences();
		setupActionBar();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case android.R.id.home:
				finish();
				return true;
			default:return super.onOptionsItemSelected(item);
		}
	}
	
	/**umang页面追踪**/
	@Override
	public void onPause() {
		super.onPause();
		// The page name here must match the one given to onPageStart for Umeng to pair them.
		MobclickAgent.onPageEnd("活动经历编辑");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("活动经历编辑");
		MobclickAgent.onResume(this);
	}
}
