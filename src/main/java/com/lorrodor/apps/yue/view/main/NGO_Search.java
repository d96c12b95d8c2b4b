/*
 * Drives the activity-search screen: a SearchView in the action bar, a list of strings under it,
 * and a QR scan entry. On start it asks the server for suggested keywords for the saved city. Each
 * keystroke asks for matching event names, an empty query brings the suggestions back, and opening
 * the keyboard on an empty list shows saved search history. Every server reply reaches
 * HttpResult_Event through a wrapper from listenerFor, which sets loadingType to pick the parsing
 * and drops stale keystroke replies. Tapping a row or submitting opens NGO_Search_Result by name,
 * while a scanned code is looked up by id and opens NGO_Activity_Home.
 */
package com.lorrodor.apps.yue.view.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnCloseListener;
import android.widget.SearchView.OnQueryTextListener;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Main_Event_Model;
import com.lorrodor.apps.yue.util.BaseFragment;
import com.lorrodor.apps.yue.view.common.Common_QrCode_Scanner;
import com.lorrodor.apps.yue.view.yun2.NGO_Activity_Home;
import com.lorrodor.apps.yue.view_model.Search_Result_Adapter;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.mywidget.SoftKeyboardStateHelper;
import com.lorrodor.apps.yue.viewhelper.mywidget.SoftKeyboardStateHelper.SoftKeyboardStateListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查找活动
 */
public class NGO_Search extends BaseFragment implements OnClickListener,
		OnItemClickListener, OnCloseListener, OnQueryTextListener,
		HttpResult_EventListener {
	// 接口
	private HttpRequestList_Event eventRequest;

	/**
	 * Suggested keywords from the GETPUSH reply, kept apart from dataList so that an emptied query
	 * can refill the list from it.
	 */
	private ArrayList<String> pushList;

	private ActionBar actionBar;
	private LinearLayout ll_bottom;

	/**
	 * Tells HttpResult_Event how to parse the reply it is handling. It is set to GETPUSH, SCANNER
	 * or NOTICE before each request, and set again by the listenerFor wrapper just before
	 * delegating.
	 */
	private int loadingType;
	private ListView list;

	/**
	 * Built once over the dataList instance, so dataList is changed in place with clear and addAll
	 * and never reassigned.
	 */
	private Search_Result_Adapter myadapter;
	private RelativeLayout rl_view;
	/**
	 * Tags for the three request kinds; they are only compared with loadingType, so their values
	 * just need to differ.
	 */
	private int GETPUSH = 0;
	private int SCANNER = 1;
	private int NOTICE = 2;
	/**
	 * Must equal the requestCode checked in onActivityResult.
	 */
	private final static int SCANNIN_GREQUEST_CODE = 1;

	/**
	 * Counts keystroke (NOTICE) requests. Each new request and each emptied query bumps it, so
	 * older replies can be recognised as stale.
	 */
	private int noticeSeq;

	/**
	 * Wraps the shared callback for one request. A NOTICE request takes a fresh sequence number,
	 * and its reply is dropped if a later NOTICE request or reset came after it. For example,
	 * typing "a" then "ab" gives seq 1 and 2; when the "a" reply arrives noticeSeq is 2, so it is
	 * ignored and cannot append old names to the cleared list. Other kinds are never dropped.
	 * Setting loadingType again before delegating keeps each reply parsed by its own kind, even if
	 * another request changed the field meanwhile.
	 */
	private HttpResult_EventListener listenerFor(final int type) {
		final int seq = type == NOTICE ? ++noticeSeq : noticeSeq;
		return new HttpResult_EventListener() {
			@Override
			public void HttpResult_Event(String object, Map<String, String> params_value) {
				if (type == NOTICE && seq != noticeSeq) {
					return;
				}
				loadingType = type;
				NGO_Search.this.HttpResult_Event(object, params_value);
			}
		};
	}

	private void initActionBar() {
		actionBar = getSupportActionBar();

		actionBar.setTitle("查找活动");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	/**
	 * Asks for suggested keywords for the city in the "location" preferences, defaulting to 广州,
	 * with 市 removed; for example "深圳市" becomes "深圳".
	 */
	private void initData() {
		SharedPreferences userkeyChengPreferences = getSharedPreferences("location",
		Context.MODE_PRIVATE);
		String code = userkeyChengPreferences
		.getString("city", "广州");
		loadingType = GETPUSH;
		eventRequest = new HttpRequestList_Event(this, listenerFor(GETPUSH), null);
		eventRequest.loadSearchKey(code.replace("市", ""));
	}

	private void initTextView() {
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		// Hidden at start; its click handler in onClick opens the QR scanner.
		ll_bottom.setVisibility(View.GONE);
		ll_bottom.setOnClickListener(this);
		list = (ListView) findViewById(R.id.search_list_result);
		list.setOnItemClickListener(this);

		// Both lists are created only if absent. The GETPUSH reply appends to both, so they must
		// exist by the time it is handled.
		if (dataList == null) {
			dataList = new ArrayList<String>();
		}
		if (pushList == null) {
			pushList = new ArrayList<String>();
		}

		rl_view = (RelativeLayout) findViewById(R.id.rl_content);
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
				findViewById(R.id.rl_content));
		softKeyboardStateHelper
				.addSoftKeyboardStateListener(new SoftKeyboardStateListener() {
					// 列表为空时显示搜索历史
					@Override
					public void onSoftKeyboardOpened(int keyboardHeight) {
						// Fills the list from the saved "search_history" set only when it is
						// empty, so history never mixes with suggestions or live matches.
						if (dataList.size() == 0) {
							dataList.addAll(new ArrayList(
									SharePreferenceUtil.getInstance(NGO_Search.this)
											.getStringSet("search_history", NGO_Search.this)));
							Global.isSearchHistory = true;
							setSearchAdapter();
						}
					}

					@Override
					public void onSoftKeyboardClosed() {

					}
				});
	}

	/**
	 * Attaches the single adapter, built on the first call, and refreshes it; it is called after
	 * dataList changes so the ListView shows them.
	 */
	final void setSearchAdapter() {
		if (myadapter == null) {
			myadapter = new Search_Result_Adapter(this, dataList);
		}
		list.setAdapter(myadapter);
		myadapter.notifyDataSetChanged();
	}

	/**
	 * Shared handler for every reply. The two sentinel strings become toasts; any other text is
	 * parsed as JSON and read by loadingType. A parse error or missing key is only printed, and
	 * rows appended before the failure stay in the list.
	 */
	@Override
	public void HttpResult_Event(String object,
			Map<String, String> params_value) {

		try {

			if (object.toString().equals(Global.TIME_OUT)) {
				MyToast.show(this, getResources()
						.getString(R.string.time_out_or_server_wrong));
			} else if (object.toString().equals(Global.NETWORK_ERROR)) {
				MyToast.show(this,
						getResources().getString(R.string.error_load_network));
			} else {
				JSONObject mJSON = new JSONObject(object);
				// The loadingType of the request that produced this response decides how it is
				// read.
				if (loadingType == SCANNER) {
					// One model is refilled for each event, and exhibitName keeps the exhibitId of
					// the last one, so with events [A, B] the screen opens for B.
					JSONArray results = mJSON.getJSONArray("events");
					String exhibitName = "";
					String filePath = mJSON.getString("filePath");

					Main_Event_Model model = new Main_Event_Model();
					if (results.length() == 0) {
						MyToast.showText(this,
								"暂未搜索到任何活动");
					} else {
						for (int i = 0; i < results.length(); i++) {
							JSONObject object_per = results.getJSONObject(i);

							exhibitName = object_per.getString("exhibitId");
							String imageURL = filePath
									+ object_per.getString("smallImage");

							model.setaddress(object_per.getString("address"));
							model.setbeginTime(object_per.getString("beginTime"));
							model.setendTime(object_per.getString("endTime"));
							model.setbigImage(filePath
									+ object_per.getString("bigImageURL"));
							model.setexhibitId(object_per.getString("exhibitId"));
							model.setexhibitName(object_per.getString("exhibitName"));
							model.setsmallImage(filePath
									+ object_per.getString("smallImage"));
						}

						Intent tointent = new Intent(this,
								NGO_Activity_Home.class);
						tointent.putExtra("eventid", exhibitName);
						startActivity(tointent);
					}
				} else if (loadingType == GETPUSH) {
					// Each keyword goes into both lists: dataList for display now, and pushList to
					// restore on an empty query.
					JSONArray searchKeyWord_results = mJSON
							.getJSONArray("searchKeyWord");

					for (int i = 0; i < searchKeyWord_results.length(); i++) {
						JSONObject object_per = searchKeyWord_results
								.getJSONObject(i);
						dataList.add(object_per.getString("keyWord"));
						pushList.add(object_per.getString("keyWord"));
					}

					setSearchAdapter();
				} else if (loadingType == NOTICE) {
					// onQueryTextChange already cleared dataList, so the list shows only names
					// matching the latest accepted query.
					JSONArray results = mJSON.getJSONArray("events");

					for (int i = 0; i < results.length(); i++) {
						JSONObject object_per = results.getJSONObject(i);
						dataList.add(object_per.getString("exhibitName"));
					}

					setSearchAdapter();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 点击二维码扫描后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// The scanned text is queried as an event id, first page of 20, with "now" as the
				// last argument; the reply is handled as SCANNER.
				Bundle bundle = data.getExtras();
				// 按扫描到的内容查询活动
				String eventid = bundle.getString("result");
				loadingType = SCANNER;
				eventRequest = new HttpRequestList_Event(this, listenerFor(SCANNER), null);
				eventRequest.searchEventsByKeyWord("id", eventid, "1", "20", "now");
			}
			break;
		}
	}

	/**
	 * Rows in the list: suggestions, history or live matches, depending on what filled it last.
	 * onItemClick reads from it by position.
	 */
	ArrayList<String> dataList;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Opens the scanner for a result; the request code routes its reply back to
		// onActivityResult.
		case R.id.ll_bottom:
			Intent openCameraIntent = new Intent();
			openCameraIntent.setClass(this,
					Common_QrCode_Scanner.class);
			openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(openCameraIntent,
					SCANNIN_GREQUEST_CODE);

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onClose() {
		// Empties the list; returning false lets the SearchView still clear and collapse as usual.
		dataList.clear();
		setSearchAdapter();
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before content is added, so this comes before
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.yun_search);
		initActionBar();
		initData();
		initTextView();
	}

	private SearchView searchView;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_view, menu);

		MenuItem item = menu.findItem(R.id.action_search);
		searchView = (SearchView) item.getActionView();
		if (null != searchView) {
			Drawable drawable;
			searchView.setQueryHint("搜索活动");

			searchView.setOnQueryTextListener(this);
			searchView.setOnCloseListener(this);
			// Iconified by default, then expanded at once; clearFocus keeps the field from taking
			// focus when the menu appears.
			searchView.setIconifiedByDefault(true);

			searchView.setIconified(false);
			searchView.clearFocus();

			// 以下修改输入框文字颜色
			int sid_sv = searchView.getContext().getResources()
					.getIdentifier("android:id/search_src_text", null, null);
			EditText et_sv = (EditText) searchView.findViewById(sid_sv);
			et_sv.setTextColor(getResources().getColor(R.color.alpha_p87));
			et_sv.setHintTextColor(getResources().getColor(
					R.color.primary_text_default_material_light));
			int id_ev = getResources().getIdentifier("android:id/search_close_btn", null, null);
			ImageView ev = ((ImageView) searchView.findViewById(id_ev));
			ev.setImageResource(R.drawable.common_white_close_btn);

			int id_sb = getResources().getIdentifier("android:id/search_button", null, null);
			ImageView sb = ((ImageView) searchView.findViewById(id_sb));
			sb.setImageResource(R.drawable.ic_action_search);

			// Reflection reaches the inner SearchAutoComplete's getTextSize and setHint. The first
			// of three leading spaces is replaced by an ImageSpan sized 1.25 times the text size;
			// for example, 16px text gives a 20x20 icon before the hint. Any failure is printed
			// and the plain hint set above stays.
			try { // 在提示文字前加入搜索图标
				int id = 0;
				id = getResources().getIdentifier("android:id/search_src_text", null, null);
				View textView = searchView.findViewById(id);
				Class<?> tv_search = Class.forName("android.widget.SearchView$SearchAutoComplete");
				SpannableStringBuilder ssb = new SpannableStringBuilder("   "); // 前面保留3个空格的位置，用来放图标
				ssb.append("搜索活动");
				// 创建一个指定大小的drawable
				drawable = getResources().getDrawable(R.drawable.ic_action_search);
				int textSize = (int) (((Float) tv_search.getMethod("getTextSize").invoke(textView)) * 1.25);
				drawable.setBounds(0, 0, textSize, textSize); // 前两个参数是居于x,y的位置
				ImageSpan span = new ImageSpan(drawable);

				ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				tv_search.getMethod("setHint", CharSequence.class).invoke(textView, ssb);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Whatever the tapped row is (history, suggestion or matched name), it is searched by
		// name.
		String titleString = dataList.get(position);
		Intent intent = new Intent(NGO_Search.this,
				NGO_Search_Result.class);
		intent.putExtra("keywords", titleString);
		intent.putExtra("title", titleString);
		intent.putExtra("searchWay", "name");
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			flag = true;
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	/**
	 * 页面统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("活动搜索");
	}

	@Override
	public boolean onQueryTextChange(String arg0) {
		// Clears the list on every change. An empty query bumps noticeSeq so pending keystroke
		// replies are dropped, and shows the suggestions. Otherwise matches are fetched, first
		// page of 20, and shown when the reply arrives.
		dataList.clear();
		if (arg0.length() == 0) {
			noticeSeq++;
			dataList.addAll(pushList);
			setSearchAdapter();
		} else {
			loadingType = NOTICE;
			eventRequest = new HttpRequestList_Event(this, listenerFor(NOTICE), null);
			eventRequest.searchEventsByKeyWord("notice", arg0, "1", "20", "");
		}

		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting opens the same name search as tapping a row; returning false leaves the
		// SearchView's default submit handling in place.
		Intent intent = new Intent(this, NGO_Search_Result.class);
		intent.putExtra("keywords", query);
		intent.putExtra("title", query);
		intent.putExtra("searchWay", "name");
		startActivity(intent);
		return false;
	}

	/**
	 * 页面统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("活动搜索");
	}
}
