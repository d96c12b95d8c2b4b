/*
 * Shows an event's guests as a list, parsed from JSON stored in the local database for the event,
 * subitem and role. initView must run before initData, because initData ends by calling
 * setAdapter, which needs the ListView. The adapter reports clicks through
 * package_Guests_AdapterOnClickListener, which either updates the guests' click states and
 * refreshes the list or opens a guest's name card.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Context;
import android.content.Intent;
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
import com.lorrodor.apps.yue.data_model.Guests_Model;
import com.lorrodor.apps.yue.view.common.Common_NameCard;
import com.lorrodor.apps.yue.view_model.Package_Guests_Adapter;
import com.lorrodor.apps.yue.view_model.Package_Guests_Adapter.Package_Guests_AdapterClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NGO_Package_Guests extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, Package_Guests_AdapterClickListener {

	private ListView list_content;
	private Package_Guests_Adapter myadapter;
	/**
	 * The adapter is built over this same list, so changes made here show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Guests_Model> fileList;
	private Context mcontext;
	private String subitem = "";
	private String eventid = "";
	private ActionBar actionBar;
	private String exhibitRoleId = "0";

	private void initActionBar() {
		actionBar.setTitle("嘉宾");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	private void initData() {

		if (fileList == null) {
			fileList = new ArrayList<Guests_Model>();
		}
		subitem = getIntent().getStringExtra("subitem");
		eventid = getIntent().getStringExtra("eventid");
		exhibitRoleId = DataBaseHelper.queryRoleId(this, eventid);
		String value = DataBaseHelper.queryExhibit(this, eventid, subitem, exhibitRoleId)
				.getvalue();
		try {
			// Required keys are read with getString, so a guest missing guestID, intro, post,
			// userIconURL or contactId throws and stops the loop. Guests already added stay in
			// fileList, but setAdapter is skipped.
			JSONObject jsonObject = new JSONObject(value);
			JSONArray guestsArray = jsonObject.getJSONArray("guests");
			for (int i = 0; i < guestsArray.length(); i++) {
				JSONObject jsonObject2 = guestsArray.getJSONObject(i);
				Guests_Model file = new Guests_Model();
				file.setguestID(jsonObject2.getString("guestID"));
				file.setintro(jsonObject2.getString("intro"));
				file.setjob(jsonObject2.getString("post"));
				// The icon URL joins the top-level filePath with each guest's userIconURL; for
				// example, "img/" and "a.png" give "img/a.png".
				file.setuserIconURL(jsonObject.getString("filePath")
						+ jsonObject2.getString("userIconURL"));
				// optString gives an empty string when userName is absent instead of throwing.
				file.setusername(jsonObject2.optString("userName"));
				// Optional fields are set only when present, so the model keeps its own values for
				// absent ones.
				if (jsonObject2.has("userAccount")) {
					file.setUserAccount(jsonObject2.getString("userAccount"));
				}
				file.setContactId(jsonObject2.getString("contactId"));
				if (jsonObject2.has("contactCompany")) {
					file.setContactCompany(jsonObject2
							.getString("contactCompany"));
				}
				if (jsonObject2.has("contactEmail")) {
					file.setContactEmail(jsonObject2.getString("contactEmail"));
				}
				if (jsonObject2.has("contactPhoneNumber")) {
					file.setContactPhoneNumber(jsonObject2
							.getString("contactPhoneNumber"));
				}
				if (jsonObject2.has("contactPost")) {
					file.setContactPost(jsonObject2.getString("contactPost"));
				}
				fileList.add(file);
			}
			setAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		actionBar = getSupportActionBar();
		list_content = (ListView) findViewById(R.id.case_list);
		list_content.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ngo_package_guests);
		mcontext = this;
		initView();
		initData();
		initActionBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("嘉宾");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("嘉宾");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void package_Guests_AdapterOnClickListener(int position, int roleType) {
		if (position == R.id.v0_p_a_article_content) {
			Guests_Model guests = fileList.get(roleType);
			// The tapped guest switches to 2 if its state is 1 and to 1 otherwise, and every other
			// guest in state 1 or 2 is reset to 0. Starting from states 0, 2, 1, tapping index 0
			// gives 1, 0, 0, and tapping it again gives 2, 0, 0.
			if (guests.getclick_type() == 1) {
				guests.setclick_type(2);
			} else {
				guests.setclick_type(1);
			}
			fileList.set(roleType, guests);
			for (int i = 0; i < fileList.size(); i++) {
				Guests_Model guests2 = fileList.get(i);
				if (i != roleType) {
					switch (guests2.getclick_type()) {
					case 1:
						guests2.setclick_type(0);
						fileList.set(i, guests2);
						break;
					case 2:
						guests2.setclick_type(0);
						fileList.set(i, guests2);
						break;

					default:
						break;
					}
				}
			}
			setAdapter();
		}
		if (position == R.id.v0_p_a_article_func_layout) {
			Intent card = new Intent(mcontext, Common_NameCard.class);
			// The guest's userAccount is passed as "friendid" to the name card screen.
			card.putExtra("friendid", fileList.get(roleType).getUserAccount());
			startActivity(card);
		}
	}

	public void setAdapter() {
		// The adapter is created and bound only once; later calls just notify it that fileList
		// changed.
		if (myadapter == null) {
			myadapter = new Package_Guests_Adapter(mcontext, fileList);
			myadapter.setPackage_Guests_AdapterClickListener(this);
			list_content.setAdapter(myadapter);
		}
		myadapter.notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button closes the screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
