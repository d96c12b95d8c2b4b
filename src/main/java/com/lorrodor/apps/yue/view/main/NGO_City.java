/*
 * City chooser screen. initData fills the shared names list from the local database when cities
 * are cached there. Otherwise a background task asks the server, whose reply arrives in
 * HttpResult_Message_More, is cached row by row into the database and appended to names.
 * setAdapter then shows names as an expandable list with every group opened. A letter index on the
 * side jumps to the matching group and floats the touched letter in a popup. The location row
 * shows the city NGO_Launch saved in the "location" preferences. Both that row and a tapped city
 * open NGO_Search_Result with the city id as keywords and searchWay "city".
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
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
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

public class NGO_City extends BaseActivity implements OnClickListener,
		OnChildClickListener,
		HttpRequestList_Message_MoreListener {
	HttpRequestList_Message_More httpRequestList_Message_More;

	ExpandableListView eListView;
	Search_City_Adapter adapter;

	/**
	 * Shared by the adapter, getIndexOfName and both click handlers. The adapter is built over
	 * this list once, so network results are appended to it rather than replacing it.
	 */
	private List<City_Model> names;

	// 定位城市
	private RelativeLayout rl_location;
	private TextView tv_location_city;
	private String city;

	private RelativeLayout rl_wait;
	private AssortView assortView;

	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, since a window feature cannot be
		// requested after content is added.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yue_city);
		// initView has to come before initData, which writes into tv_location_city and rl_wait.
		initView();
		initData();
		initActionBar();

	}

	/**
	 * 初始化界面
	 */
	@SuppressLint("NewApi")
	private void initView() {

		eListView = (ExpandableListView) findViewById(R.id.eListView);
		eListView.setOnChildClickListener(this);
		assortView = (AssortView) findViewById(R.id.assortView);

		rl_location = (RelativeLayout) findViewById(R.id.rl_location);
		rl_location.setOnClickListener(this);
		tv_location_city = (TextView) findViewById(R.id.tv_location_city);
		rl_wait = (RelativeLayout) findViewById(R.id.rl_wait);
		// 右侧字母滚动处理
		assortView.setOnTouchAssortListener(new OnTouchAssortListener() {
			// The popup state lives in this listener instance and is shared between one drag's
			// touch and up events. The overlay view is inflated once in the initializer block
			// below.
			View layoutIView;
			TextView overlay;
			PopupWindow popupWindow;

			{
				layoutIView = LayoutInflater.from(NGO_City.this).inflate(
						R.layout.activity_language_position, null);
				overlay = (TextView) layoutIView
						.findViewById(R.id.textView_listview_item_description);
			}

			public void onTouchAssortListener(String str) {
				int position = 0;
				if (adapter != null) {
					// indexOfKey gives the group position for the letter, or -1 when no group
					// starts with it. In that case the list stays put but the letter is still
					// shown.
					position = adapter.getAssort().getKeyList().indexOfKey(str);
					if (position != -1) {
						eListView.setSelectedGroup(position);
					}

					if (popupWindow != null) {
						overlay.setText(str);
					} else {
						// Created on the first touch of a drag as a 60dp square centered over the
						// window, then reused until the finger lifts.
						popupWindow = new PopupWindow(layoutIView, DevicesUtil
								.dpToPx(NGO_City.this, 60.0), DevicesUtil.dpToPx(
								NGO_City.this, 60.0), false);
						popupWindow.showAtLocation(NGO_City.this.getWindow()
								.getDecorView(), Gravity.CENTER, 0, 0);
					}
					overlay.setText(str);
				}
			}

			public void onTouchAssortUP() {
				if (popupWindow != null)
					popupWindow.dismiss();
				// Cleared so the next drag shows a fresh popup instead of reusing the dismissed
				// one.
				popupWindow = null;
			}

		});

	}

	private void initData() {
		if (names == null) {
			names = new ArrayList<City_Model>();
		}

		// 判断数据库是否有需要的信息，有则得到，没有从网络获取
		if (DataBaseHelper.hasCities(this)) {

			// 数据库表中有用户信息，得到城市信息
			names = DataBaseHelper.queryCities(this);
			if (rl_wait != null) {
				rl_wait.setVisibility(View.GONE);
			}
			setAdapter();

		} else {
			// 网络请求
			if (httpRequestList_Message_More == null) {
				httpRequestList_Message_More = new HttpRequestList_Message_More(
						this, this, null);
			}
			// getCityEvents runs off the UI thread. The city data comes back through
			// HttpResult_Message_More, not through this task's result, which is always "true".
			new GetDataTask(this).execute();

		}

		// 定位城市查询
		SharedPreferences preferences = getSharedPreferences("location",
				Activity.MODE_PRIVATE);
		// 当前的定位城市名
		Editor editor = preferences.edit();
		// If no fix was ever saved, the default text is shown and kept in city, and a tap on the
		// row then matches no city name.
		city = preferences.getString("city", "无法获取当前城市");
		tv_location_city.setText(city);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_location: {
			// Guards the names.get below, which would throw on an empty list.
			if (names.isEmpty()) {
				break;
			}
			Intent i = new Intent(NGO_City.this, NGO_Search_Result.class);
			// The trailing "市" is stripped so the located name can match a cityDesc. For example,
			// "杭州市" is looked up as "杭州". With no match, getIndexOfName gives 0, so the first
			// city's id is sent while the title still shows the located city.
			i.putExtra("keywords", names.get(getIndexOfName(city.replace("市", ""))).getcityId());
			i.putExtra("title", city);
			i.putExtra("searchWay", "city");
			startActivity(i);

			break;
		}

		}
	}

	class GetDataTask extends AsyncTask<Void, Void, String> {
		Context context;

		GetDataTask(Context context) {
			this.context = context;
		}

		// 后台耗时方法
		@Override
		protected String doInBackground(Void... params) {
			// The return value is ignored, and the task result stays "true" whatever the request
			// does.
			httpRequestList_Message_More.getCityEvents();
			return "true";
		}

		// 该方法运行在UI线程中,并且运行在UI线程当中 可以对UI空间进行设置
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
	}

	// 网络返回的处理
	@Override
	public void HttpResult_Message_More(String result,
			Map<String, String> temperatures) {
		try {
			if (result.toString().equals(Global.requestTimeOut)) {
				MyToast.show(
						NGO_City.this,
						NGO_City.this.getResources().getString(
								R.string.requestTimeOut));
				// The wait overlay is hidden on every outcome, including both error branches and
				// the catch.
				rl_wait.setVisibility(View.GONE);
			} else if (result.toString().equals(Global.serverError)) {
				MyToast.show(
						NGO_City.this,
						NGO_City.this.getResources().getString(
								R.string.serverError));
				rl_wait.setVisibility(View.GONE);
			} else {

				// 网络数据的返回
				JSONObject json = new JSONObject(result);

				// Each entry must carry all five fields, or getString throws into the catch below.
				// Entries processed before the bad one stay in names and in the database.
				JSONArray array = json.getJSONArray("results");

				for (int i = 0; i < array.length(); i++) {
					JSONObject j = array.getJSONObject(i);
					City_Model c = new City_Model();
					c.setcityDesc(j.getString("cityDesc"));
					c.setcityId(j.getString("cityId"));
					c.seteventsCount(j.getString("eventsCount"));
					c.sethotPriority(j.getString("hotPriority"));
					c.setprefixChar(j.getString("prefixChar"));

					// 缓冲到数据库
					DataBaseHelper.insertCity(this, c);
					names.add(c);

				}

				rl_wait.setVisibility(View.GONE);

				// Runs on whichever thread delivers the callback, since it touches views directly.
				setAdapter();

			}

		} catch (Exception e) {
			e.printStackTrace();
			MyToast.show(
					NGO_City.this,
					NGO_City.this.getResources().getString(
							R.string.serverError));
			rl_wait.setVisibility(View.GONE);
		}

	}

	private void setAdapter() {
		try {
			// Built only once over the shared names list. Later calls rebind it and notify it so
			// that appended cities appear.
			if (adapter == null) {
				adapter = new Search_City_Adapter(this, names);
			}
			eListView.setAdapter(adapter);
			int groupCount = adapter.getGroupCount();
			// Every group is expanded so all cities are visible without tapping group headers.
			for (int i = 0; i < groupCount; i++) {
				eListView.expandGroup(i);
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the action bar shows no options items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean toReturn;
		switch (item.getItemId()) {

		// The up arrow enabled in initActionBar arrives as android.R.id.home and simply closes the
		// screen.
		case android.R.id.home:
			finish();
			toReturn = true;
			break;

		default:

			toReturn = super.onOptionsItemSelected(item);
			break;
		}
		return toReturn;
	}

	private void initActionBar() {

		actionBar = getSupportActionBar();
		actionBar.setTitle("选择城市");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	/**
	 * Exact-match linear search on cityDesc that returns 0 when nothing matches. For example, with
	 * names ["北京","上海"], "上海" gives 1 and "广州" gives 0.
	 */
	private int getIndexOfName(String cityDesc) {
		for (int i = 0; i < (names.size()); i++) {
			if (names.get(i).getcityDesc().equals(cityDesc)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// The row's tag is the adapter's holder. Its displayed name is matched back into names, so
		// the group and child positions are not used.
		Search_City_Adapter.ExpandableListChildHolder holder = (Search_City_Adapter.ExpandableListChildHolder) v
				.getTag();

		String text = holder.nameView.getText().toString();

		City_Model c = names.get(getIndexOfName(text));

		Intent i = new Intent(NGO_City.this, NGO_Search_Result.class);

		i.putExtra("keywords", c.getcityId());
		i.putExtra("title", c.getcityDesc());
		i.putExtra("searchWay", "city");
		startActivity(i);

		// Returning false reports the click as not consumed after the new screen is started.
		return false;
	}

}
