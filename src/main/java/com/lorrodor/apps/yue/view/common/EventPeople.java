/*
 * Shows the people taking part in one event as a pull-to-refresh list, with the event id and name
 * taken from the launching intent. onCreate wires the views first, because initData turns on the
 * refresh spinner and starts the participant request through EventRequest. The reply arrives in
 * HttpResult_Event, which turns each JSON participant into a Near_User_Model in the shared
 * nearUsers list and then binds or updates the adapter. Tapping a row opens the invite-payment
 * screen for that person when a login is stored, or the login screen otherwise.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.network.EventRequest;
import com.lorrodor.apps.yue.network.HttpResultListener;
import com.lorrodor.apps.yue.network.NetworkStatus;
import com.lorrodor.apps.yue.network.SessionManager;
import com.lorrodor.apps.yue.data_model.Near_User_Model;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view_model.NearPeopleClickListener;
import com.lorrodor.apps.yue.view_model.NearPeople_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.OnLoadListener;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.OnRefreshListener;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.mywidget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventPeople extends BaseActivity implements HttpResultListener,
		NearPeopleClickListener, OnRefreshListener, OnLoadListener {
	SwipeRefreshLayout swipeRefreshLayout;
	private android.support.v7.app.ActionBar actionBar;
	private ListView listView;
	private NearPeople_Adapter adapter;
	private ArrayList<Near_User_Model> nearUsers;
	EventRequest request;
	/**
	 * Request codes: requestType holds one of these to pick how HttpResult_Event merges a reply
	 * into nearUsers (init and load-more append, refresh replaces). initData sets it to typeInit
	 * before sending.
	 */
	private int typeInit = 1;
	int typeRefresh = 2;
	int typeLoadMore = 3;

	int requestType;
	/**
	 * Read from the "eventid" extra; sent with the request and passed on as "exhibitId" or
	 * "eventid" to the screens opened from here.
	 */
	String eventId;
	private String exhibitName;

	/**
	 * Both listeners point back to this activity. Only pulling from the top is enabled.
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.list_content);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		swipeRefreshLayout.setLoadNoFull(false);
	}

	/**
	 * Must run after initViews, since it uses swipeRefreshLayout. The list is created only once,
	 * so running this again would keep the existing rows.
	 */
	private void initData() {
		if (nearUsers == null) {
			nearUsers = new ArrayList<Near_User_Model>();
		}
		eventId = getIntent().getStringExtra("eventid");
		exhibitName = getIntent().getStringExtra("exhibitName");
		swipeRefreshLayout.setRefreshing(true);
		requestType = typeInit;
		// The activity is passed both as context and as the HttpResultListener, so the reply comes
		// back to HttpResult_Event.
		request = new EventRequest(this, this, null);
		request.getEventPeople(eventId);
	}

	/**
	 * The first call creates the adapter over nearUsers and attaches it to the list view. Later
	 * calls only tell it that the rows changed.
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new NearPeople_Adapter(this, nearUsers);
			adapter.setNearPeople_AdapterClickListener(this);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> headers) {
		try {
			// The spinner is turned off before any check, so it stops for every reply, including
			// failed ones. A null result throws here, and the catch below only prints it.
			swipeRefreshLayout.setRefreshing(false);
			if (result.toString().equals(NetworkStatus.NO_NETWORK)) {
				ToastUtil.show(
						EventPeople.this,
						getResources().getString(
								R.string.nonetwork));
			} else if (result.toString().equals(NetworkStatus.TIMEOUT)) {
				ToastUtil.show(
						EventPeople.this,
						getResources().getString(
								R.string.networktimeout));
			} else {
				JSONObject object = new JSONObject(result);
				if (requestType == typeInit) {

					// Only an empty "result" field counts as success. Any other value leaves the
					// list as it was. A missing field throws JSONException, which the catch
					// handles.
					if (object.getString("result").equals("")) {
						if (object.has("partisipators")) {
							JSONArray array = object
									.getJSONArray("partisipators");
							for (int i = 0; i < array.length(); i++) {

								Near_User_Model people = new Near_User_Model();
								// state1, state2, canInvite and match are optional and guarded by
								// has(). The other fields use getString, which throws if the key
								// is absent. For example, with three participants where the second
								// lacks "userName", the first is added, the loop stops, and
								// refreshAdapter is not called for this reply.
								if (array.getJSONObject(i).has("state1")) {
									people.setState1(array.getJSONObject(i)
											.getString("state1"));
								}
								if (array.getJSONObject(i).has("state2")) {
									people.setState2(array.getJSONObject(i)
											.getString("state2"));
								}
								people.setuserid(array.getJSONObject(i)
										.getString("userAccount"));
								people.setname(array.getJSONObject(i)
										.getString("userName"));
								people.setphoneNumber(array.getJSONObject(i)
										.getString("phoneNumber"));
								people.seticonPath(array.getJSONObject(i)
										.getString("userImage"));
								people.setcreditLevel(array.getJSONObject(i)
										.getString("creditLevel"));
								people.setinviteCount(array.getJSONObject(i)
										.getString("inviteCount"));
								people.setsex(array.getJSONObject(i)
										.getString("userGender"));
								if (array.getJSONObject(i).has("canInvite")) {
									people.setcanInvite(array.getJSONObject(i)
											.getString("canInvite"));
								}
								if (array.getJSONObject(i).has("match")) {
									people.setMatch(array.getJSONObject(i)
											.getInt("match"));
								}
								// Rows are appended, so on this path earlier rows stay in the
								// list.
								nearUsers.add(people);
							}
							refreshAdapter();
						}
					}
				} else if (requestType == typeLoadMore) {
					if (object.getString("result").equals("")) {
						if (object.has("partisipators")) {
							JSONArray array = object
									.getJSONArray("partisipators");
							for (int i = 0; i < array.length(); i++) {
								Near_User_Model people = new Near_User_Model();

								if (array.getJSONObject(i).has("state1")) {
									people.setState1(array.getJSONObject(i)
											.getString("state1"));
								}
								if (array.getJSONObject(i).has("state2")) {
									people.setState2(array.getJSONObject(i)
											.getString("state2"));
								}

								people.setuserid(array.getJSONObject(i)
										.getString("userAccount"));
								people.setname(array.getJSONObject(i)
										.getString("userName"));
								people.setphoneNumber(array.getJSONObject(i)
										.getString("phoneNumber"));
								people.seticonPath(array.getJSONObject(i)
										.getString("userImage"));
								people.setcreditLevel(array.getJSONObject(i)
										.getString("creditLevel"));
								people.setinviteCount(array.getJSONObject(i)
										.getString("inviteCount"));
								people.setsex(array.getJSONObject(i).getString(
										"userGender"));
								if (array.getJSONObject(i).has("canInvite")) {
									people.setcanInvite(array.getJSONObject(i)
											.getString("canInvite"));
								}
								if (array.getJSONObject(i).has("match")) {
									people.setMatch(array.getJSONObject(i)
											.getInt("match"));
								}
								nearUsers.add(people);
							}
							refreshAdapter();
						}
					}
				} else if (requestType == typeRefresh) {
					if (object.getString("result").equals("")) {
						if (object.getString("result").equals("")) {
							// Refresh empties the list before parsing, so the reply replaces
							// everything shown. If "partisipators" is absent, the list is left
							// empty and the adapter is not notified.
							nearUsers.clear();
							if (object.has("partisipators")) {
								JSONArray array = object
										.getJSONArray("partisipators");
								for (int i = 0; i < array.length(); i++) {

									Near_User_Model people = new Near_User_Model();
									if (array.getJSONObject(i).has("state1")) {
										people.setState1(array
												.getJSONObject(i).getString(
														"state1"));
									}
									if (array.getJSONObject(i).has("state2")) {
										people.setState2(array
												.getJSONObject(i).getString(
														"state2"));
									}
									people.setuserid(array
											.getJSONObject(i).getString(
													"userAccount"));
									people.setname(array.getJSONObject(i)
											.getString("userName"));
									people.setphoneNumber(array
											.getJSONObject(i).getString(
													"phoneNumber"));
									people.seticonPath(array
											.getJSONObject(i).getString(
													"userImage"));
									people.setcreditLevel(array
											.getJSONObject(i).getString(
													"creditLevel"));
									people.setinviteCount(array
											.getJSONObject(i).getString(
													"inviteCount"));
									people.setsex(array.getJSONObject(i)
											.getString("userGender"));
									if (array.getJSONObject(i).has("canInvite")) {
										people.setcanInvite(array
												.getJSONObject(i).getString(
														"canInvite"));
									}
									if (array.getJSONObject(i).has("match")) {
										people.setMatch(array
												.getJSONObject(i).getInt(
														"match"));
									}
									nearUsers.add(people);
								}
								refreshAdapter();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any parse or network-format failure ends here and is only printed, so the screen
			// keeps whatever rows it had.
			e.printStackTrace();
		}
	}

	void initActionBar() {
		actionBar = getSupportActionBar();
		// An empty title, with the up arrow enabled, so android.R.id.home reaches
		// onOptionsItemSelected.
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
	}

	@Override
	public void onItemClick(int position) {
		// position indexes nearUsers directly, so it must match the adapter's row order. Without a
		// stored login, the login screen opens for a result with request code 0 and slideindex -1.
		if (SessionManager.getInstance(this).getBoolean("login_status", this)) {
			Intent intent = new Intent(this, PayForInvite.class);
			intent.putExtra("exhibitId", eventId);
			intent.putExtra("exhibitName", exhibitName);
			intent.putExtra("invited", nearUsers.get(position).getuserid());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, NGO_Login.class);
			intent.putExtra("slideindex", -1);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before the content view is set. That is why this
		// comes before super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_listview);
		initViews();
		initData();
		initActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_event_people, menu);
		return true;
	}

	@Override
	public void onLoad() {
		// After 500 ms this only clears the loading indicator. No further page is requested here.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setLoading(false);
				swipeRefreshLayout.setLoadNoFull(false);
			}
		}, 500);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {

		case R.id.action_card:
			// Opens Event_People with the same event id and name this screen received.
			Intent intent = new Intent(this, Event_People.class);
			intent.putExtra("eventid", eventId);
			intent.putExtra("exhibitName", exhibitName);
			startActivity(intent);
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			// Unhandled items go to the superclass. The handled ones return true so the click
			// counts as consumed.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page and session tracking started in onResume. The two calls are kept
		// as a pair around the visible period.
		MobclickAgent.onPageEnd("");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		// After 500 ms this only hides the spinner. No new request is sent, so the list content
		// stays unchanged.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(false);
			}
		}, 500);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics tracking each time the screen becomes visible, matching the end calls
		// in onPause.
		MobclickAgent.onPageStart("");
		MobclickAgent.onResume(this);
	}
}
