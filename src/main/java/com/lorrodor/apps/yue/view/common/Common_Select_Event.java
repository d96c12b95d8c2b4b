/*
 * Lets the stored user pick one event from a server list and hands the choice back to the calling
 * activity. onCreate builds the screen and then calls initData, which requests the events for the
 * user's id. The success callback appends the events to events and calls updateAdapter. A tap
 * reaches onItemClick through the adapter's listener and returns the event's name and id with
 * RESULT_OK; the home button returns RESULT_CANCELED.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.SelectEvent.Events;
import com.lorrodor.apps.yue.data_model.SelectEvent.Select_Event_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.view_model.Common_NameCard_Adapter;
import com.lorrodor.apps.yue.view_model.Common_NameCard_Adapter.Common_NameCard_Adapter_ClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 选择展览界面
 */
public class Common_Select_Event extends ActionBarActivity implements
		Common_NameCard_Adapter_ClickListener {

	private ListView listView;
	private ActionBar actionBar;
	private Common_NameCard_Adapter adapter;
	/**
	 * Shared by the adapter and onItemClick, so a click position indexes the same rows the list
	 * shows; only the success callback fills it.
	 */
	ArrayList<Events> events;

	private void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		Drawable d = getResources().getDrawable(R.drawable.white1);
		actionBar.setBackgroundDrawable(d);
	}

	private void initData() {
		if (events == null) {
			events = new ArrayList<Events>();
		}
		// With no stored user no request is sent and the list stays empty, because the adapter is
		// only created after a successful reply.
		UserModel model = SharePreferenceUtil.getInstance(this).getUser(this);
		if (model != null) {
			YuppAPIHandler
					.getApi(this)
					.getSelectEvents(model.getuserid(), 0, new Callback<Select_Event_Model>() {

						@Override
						public void failure(RetrofitError error) {
							error.printStackTrace();
							MyToast.show(Common_Select_Event.this, getResources()
									.getString(R.string.httpfaileinfo));
						}

						@Override
						public void success(Select_Event_Model result,
								Response response) {
							// Rows are appended to whatever events already holds; existing entries
							// are not replaced.
							if (result.getResult().equals("OK")) {
								events.addAll(result.getEvents());
								updateAdapter();
							} else {
								// A NO reply whose failure message is not_login_yet is dropped
								// silently, and any other result value is ignored.
								if (result.getResult().equals("NO")
										&& !result.getFailMessage().equals(
												"not_login_yet")) {
									MyToast.show(Common_Select_Event.this,
											result.getFailMessage());
								}
							}
						}

					});
		}

	}

	/**
	 * The first call creates the adapter over events and registers this activity as its click
	 * listener; later calls pass the same list to setNotify.
	 */
	final void updateAdapter() {
		if (adapter == null) {
			adapter = new Common_NameCard_Adapter(this, events);
			adapter.setCommon_NameCard_Adapter_ClickListener(this);
			listView.setAdapter(adapter);
		} else {
			adapter.setNotify(events);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_event);
		listView = (ListView) findViewById(R.id.common_select_event_lv);
		initActionBar();
		// Runs after listView is found, because updateAdapter is reached from the request callback
		// and sets the adapter on listView.
		initData();
	}

	@Override
	public void onItemClick(int position) {
		Intent intent = new Intent();
		intent.putExtra("exhibitName", events.get(position).getExhibitName());
		// The id is put as a string, so the caller has to read it with a string getter.
		intent.putExtra("exhibitId",
				String.valueOf(events.get(position).getExhibitId()));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isfinish = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Cancelling sets no intent, so the caller gets no event extras.
			setResult(RESULT_CANCELED);
			finish();
			isfinish = true;
			break;
		default:
			isfinish = super.onOptionsItemSelected(item);
			break;
		}
		return isfinish;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("");
		MobclickAgent.onResume(this);
	}

}
