/*
 * Shows a list of media entries parsed entirely from a locally stored exhibit record under
 * "medias", with no server requests. Tapping a row toggles its expand state through click_type and
 * collapses every other row. It then refreshes the adapter that was bound when parsing finished.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data_model.Exhibit_Model;
import com.lorrodor.apps.yue.data_model.Media_Model;
import com.lorrodor.apps.yue.view_model.Package_Media_Adapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NGO_Package_Media extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView list_content;
	private Package_Media_Adapter myadapter;
	private Context mcontext;
	private ActionBar actionBar;
	private ArrayList<Media_Model> fileList;
	private String subitem = "", eventid = "";
	private String exhibitRoleId = "0";

	private void initActionBar() {
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	private void initData() {
		if (fileList == null) {
			fileList = new ArrayList<Media_Model>();
		}
		subitem = getIntent().getStringExtra("subitem");
		eventid = getIntent().getStringExtra("eventid");

		// The role id is part of the lookup key for the exhibit record, so it is read first.
		exhibitRoleId = DataBaseHelper.queryRoleId(this, eventid);
		Exhibit_Model exhibitModel = DataBaseHelper.queryExhibit(
				NGO_Package_Media.this, eventid, subitem,exhibitRoleId);
		String value = exhibitModel.getvalue();
		try {
			JSONObject json = new JSONObject(value);
			JSONArray jArray = json.getJSONArray("medias");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject obj = jArray.getJSONObject(i);
				Media_Model model = new Media_Model();
				model.setmediaIcon(obj.getString("mediaIcon"));
				model.setmediaID(obj.getString("mediaID"));
				model.setmediaIntro(obj.getString("mediaIntro"));
				model.setmediaName(obj.getString("mediaName"));
				model.setUserAccount(obj.getString("userAccount"));
				model.setSupplyerId(obj.getString("supplyerId"));
				model.setSupplyerName(obj.getString("supplyerName"));
				model.setSupplyerEmail(obj.getString("supplyerEmail"));
				model.setSupplyerPhone(obj.getString("supplyerPhone"));
				model.setSupplyerImage(obj.getString("supplyerImage").equals("")?"":obj.getString("supplyerImage"));
				fileList.add(model);
			}
			// Runs only after every entry has parsed; a JSONException skips it and leaves the list
			// without an adapter.
			setAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		actionBar = getSupportActionBar();
		list_content = (ListView) findViewById(R.id.listview);
		// Row taps reach onItemClick through the ListView's own item listener.
		list_content.setOnItemClickListener(NGO_Package_Media.this);
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.package_main);

		mcontext = NGO_Package_Media.this;
		// initView must come before initData, because initData binds the adapter to list_content.
		initView();
		initData();
		initActionBar();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Media_Model model = fileList.get(position);
		// 1 becomes 2, while 0 or 2 becomes 1; for example, the first tap gives 1, the second 2
		// and the third 1.
		if (model.getclick_type() == 1) {
			model.setclick_type(2);
		} else {
			model.setclick_type(1);
		}
		fileList.set(position, model);
		// collapse every other expanded item
		for (int x = 0; x < fileList.size(); x++) {
			Media_Model item = fileList.get(x);
			// Any other row in state 1 or 2 is reset to 0, so only the tapped row stays expanded.
			if (x != position) {
				int type = item.getclick_type();
				switch (type) {
				case 1:
					item.setclick_type(0);
					fileList.set(x, item);
					break;
				case 2:
					item.setclick_type(0);
					fileList.set(x, item);
					break;
				}
			}
		}
		setAdapter();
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
	public void onPause() {
		super.onPause();
		// Analytics page end and pause pair with the calls in onResume.
		MobclickAgent.onPageEnd("");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("");
		MobclickAgent.onResume(this);
	}

	public void setAdapter() {
		// The first call creates and attaches the adapter over fileList; later calls only notify
		// it of changes.
		if (myadapter == null) {
			myadapter = new Package_Media_Adapter(mcontext, fileList);
			list_content.setAdapter(myadapter);
		}
		myadapter.notifyDataSetChanged();
	}

}
