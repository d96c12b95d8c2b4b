/*
 * Shows the cities as an expandable list grouped by letter, with a side letter bar that jumps to a
 * group, and opens NGO_Search_Result for the tapped city. The views are bound in
 * onActivityCreated. The data loads only when the host calls update(), which must come after that
 * because initData writes to tv_location_city. The cities come from the local database if it has
 * any. Otherwise GetDataTask fires a network request, and its answer arrives in
 * HttpResult_Message_More, which saves and appends each city to names before building the adapter.
 */
package com.lorrodor.apps.yue.view.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More.HttpRequestList_Message_MoreListener;
import com.lorrodor.apps.yue.data_model.City_Model;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.view_model.Search_City_Adapter;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.pinyin.AssortView;
import com.lorrodor.apps.yue.viewhelper.pinyin.AssortView.OnTouchAssortListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索活动
 * */
@SuppressLint("ValidFragment")
public class NGO_Search_City extends Fragment implements OnClickListener,OnChildClickListener,HttpRequestList_Message_MoreListener {
	
	/**
	 * Set from getActivity() cast to NGO_Search, so this fragment must be hosted by that activity
	 * or onCreateView throws ClassCastException.
	 */
	Context mcontext;
	Activity mactivity;
	private TextView tv_location_city;
	private AssortView assortView;
	ExpandableListView eListView;
	Search_City_Adapter adapter;
	
	private RelativeLayout rl_location;
	//等待界面
	private RelativeLayout rl_wait;
	
	private View mView;
	/**
	 * City list shared by initData, the network callback and both click handlers; it stays null
	 * until the first update().
	 */
	private List<City_Model> names;
	// 网络请求
	HttpRequestList_Message_More httpRequestList_Message_More;
	private String city;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.ngo_search_city, null);
		mcontext = (NGO_Search)getActivity();
	    mactivity = (Activity) mcontext;
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_location:
			Intent findNearby = new Intent(mcontext, NGO_Search_Result.class);
			// Fallback id sent when the located city is not found in names; NGO_Search_Result maps
			// the same id to 广州.
			String cityId = "28";
			if (names != null) {
				for (City_Model m : names) {
					// Drops "市" from the saved name so that, for example, "广州市" can match a stored
					// description of "广州".
					if (m.getcityDesc() != null && m.getcityDesc().equals(city.replace("市", ""))) {
						cityId = m.getcityId();
						break;
					}
				}
			}
			findNearby.putExtra("keywords",cityId);
			findNearby.putExtra("title", city);
			findNearby.putExtra("searchWay", "city");  
			startActivity(findNearby);
			break;
		}
		
	}
	private boolean is_loaded = false;
	/**
	 * Loads data only on the first call; later calls do nothing, so the list is never refetched
	 * for this instance.
	 */
	public void update() {
		if (!is_loaded) {
			initData();
			is_loaded = true;
		}
	}
	private void initView() {
		eListView = (ExpandableListView) mView.findViewById(R.id.eListView);
		eListView.setOnChildClickListener(this);
		
		assortView = (AssortView) mView.findViewById(R.id.assort);
		
		rl_location = (RelativeLayout) mView.findViewById(R.id.rl_location);
		rl_location.setOnClickListener(this);
		
		tv_location_city = (TextView) mView.findViewById(R.id.tv_location_city);
		
		rl_wait = (RelativeLayout) mView.findViewById(R.id.rl_wait);
		
		// The popup is built on the first letter touched, reused while the finger moves, and
		// dismissed and nulled on release, so the next touch builds a new one.
		assortView.setOnTouchAssortListener(new OnTouchAssortListener() {
			View popupView = LayoutInflater.from(mcontext).inflate(R.layout.activity_contact_assort_popup, null);
			TextView tipText = (TextView) popupView.findViewById(R.id.tvTip);
			PopupWindow popupWindow;

			@Override
			public void onTouchReleased() {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				popupWindow = null;
			}

			@Override
			public void onLetterSelected(String s) {
				if (adapter != null) {

					// indexOfKey gives -1 when no group has that letter; the list then stays put,
					// but the popup still shows the letter.
					int selectPosition = adapter.getAssort().getGroupList().indexOfKey(s);
					
					if(selectPosition != -1){
						eListView.setSelectedGroup(selectPosition);
					}
					
					if (popupWindow != null) {
						tipText.setText(s);
					} else {
						// A 60dp square, not focusable, centred over the activity's whole window.
						popupWindow = new PopupWindow(popupView,
								DevicesUtil.dpToPx(mcontext, 60), DevicesUtil.dpToPx(mcontext, 60), false);
						popupWindow.showAtLocation(mactivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
					}
					tipText.setText(s);
				}
			}
		});
	}
	/**  初始化获取城市数据 */
	private void initData() {
		if(names == null){
			names = new ArrayList<City_Model>();
		}
		//判断本地是否有数据
		if(DataBaseHelper.hasCities(mcontext)){
			//本地数据存在
			names = DataBaseHelper.queryCities(mcontext);
			if(rl_wait!=null)
				rl_wait.setVisibility(View.GONE);
			setAdapter();
		}else{
			//本地无数据，网络连接
			if(httpRequestList_Message_More == null){
				// Created once with this fragment as listener, so the response comes back through
				// HttpResult_Message_More and not through GetDataTask.
				httpRequestList_Message_More = new HttpRequestList_Message_More(mcontext, this, null);
			}
			
			// rl_wait stays visible until the callback hides it.
			new GetDataTask().execute();
		}
		//加载定位当前城市
		SharedPreferences sp = mcontext.getSharedPreferences("location", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// With no saved location this fallback text is shown; tapping it matches no city, so the
		// default id is sent.
		city = sp.getString("city", "无法获取当前城市");
		tv_location_city.setText(city);
	}
	private void setAdapter() {
		try {
			// The adapter is built once with the list present at that moment; later calls only
			// reattach it and re-expand the groups.
			if(adapter == null){
				adapter = new Search_City_Adapter(mcontext, names);
			}
			eListView.setAdapter(adapter);
			// 展开所有item项
			int groupCount = adapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				eListView.expandGroup(i);
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 通过城市名称返回城市索引，找不到时返回0
	private int getIndexOfName(String cityName) {
		 for (int i = 0; i < names.size(); i++) {
			if (names.get(i).getcityDesc().equals(cityName)) {
				return i;
			}
		}
		return 0;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Search_City_Adapter.ExpandableListChildHolder viewholder =(Search_City_Adapter.ExpandableListChildHolder) v.getTag();
		// The tapped row's displayed name is mapped back to its index in names; an unmatched name
		// yields index 0, so the first city opens.
		int indexOfName = getIndexOfName(viewholder.nameView.getText().toString());
		City_Model cityname = names.get(indexOfName);
		Intent findNearby = new Intent(mcontext, NGO_Search_Result.class);
		findNearby.putExtra("keywords",cityname.getcityId());
		findNearby.putExtra("title", cityname.getcityDesc());
		findNearby.putExtra("searchWay", "city");  
		startActivity(findNearby);
	
		// Returning false leaves the click unconsumed, so the list's default child handling still
		// runs.
		return false;
	}
	@Override
	public void HttpResult_Message_More(String result,
			Map<String, String> parm) {
		try {
			// The sentinel strings are checked before any JSON parsing.
			if (result.toString().equals(Global.TIME_OUT)) {
				MyToast.showError(mcontext,getResources().getString(R.string.timeOutError));
				rl_wait.setVisibility(View.GONE);
			} else if (result.toString().equals(Global.NET_ERROR)) {
				MyToast.showError(mcontext,getResources().getString(R.string.netError));
				rl_wait.setVisibility(View.GONE);
			} else {
				// Expects {"results":[…]}, each entry carrying cityDesc, cityId, eventsCount,
				// hotPriority and prefixChar; every city is written to the database as well as
				// appended to names.
				JSONArray jsonArray = new JSONObject(result).getJSONArray("results");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jo=jsonArray.getJSONObject(i);
					City_Model sfmodel=new City_Model();
					sfmodel.setcityDesc(jo.getString("cityDesc"));
					sfmodel.setcityId(jo.getString("cityId"));
					sfmodel.seteventsCount(jo.getString("eventsCount"));
					sfmodel.sethotPriority(jo.getString("hotPriority"));
					sfmodel.setprefixChar(jo.getString("prefixChar"));
					//设置城市数据
					DataBaseHelper.insertCity(mcontext, sfmodel);
					names.add(sfmodel);
				}
				rl_wait.setVisibility(View.GONE);
				setAdapter();
			}
		}catch (Exception e) {
			// A parse failure keeps the cities appended before it and shows them.
			e.printStackTrace();
			rl_wait.setVisibility(View.GONE);
			setAdapter();
		}
	}
	// 后台请求城市数据的类
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void ... params) {
			httpRequestList_Message_More.getCityEvents();
			
			return "true";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
}
