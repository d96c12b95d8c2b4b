/*
 * Shows an event package's sections as a list of tappable rows and opens the screen for the
 * section the user taps. onCreate reads the event and sponsor details from the intent, looks up
 * the stored role id and starts a package request, whose reply reaches HttpResult_Event. That
 * method fills itemList from the subItems and custom arrays, and intTools turns the known section
 * names into rows. A tap records the row in currentView, then either opens the section at once
 * when the database already holds it, or downloads it first. In that case onEvent_Loaded stores
 * the data and then calls initClick.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Event_Downloader;
import com.lorrodor.apps.yue.data.Event_Downloader.OnEvent_LoadedListener;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data.Public_Method;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Downloaded_Package_Model;
import com.lorrodor.apps.yue.data_model.Event_SubItem_Model;
import com.lorrodor.apps.yue.data_model.Exhibit_Model;
import com.lorrodor.apps.yue.data_model.SubItem_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.survey.SurveyActivity;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.DownloadImageUtil;
import com.lorrodor.apps.yue.view.common.Common_Package_Map;
import com.lorrodor.apps.yue.view.common.Common_Picture_Grid;
import com.lorrodor.apps.yue.view.common.Common_Website_Browser;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view_model.Downloaded_Package_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.Mode;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete.Dialog_DeleteClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the listener for the package request, the per-section download and the login
 * prompt, so all three results come back to methods of this class.
 */
public class NGO_Package_More extends BaseActivity implements
		AdapterView.OnItemClickListener, OnEvent_LoadedListener, HttpResult_EventListener,
		Dialog_DeleteClickListener {

	private GridView grid;
	private Downloaded_Package_Adapter adapter;
	private HttpRequestList_Event hrl;
	/**
	 * Set to DOWNEVENT before the package request, and HttpResult_Event parses the reply only
	 * while it holds that value.
	 */
	private int loadingtype;
	private int DOWNEVENT = 1;
	private int GETITEM = 2;
	private ArrayList<Downloaded_Package_Model> foodlist;
	private Dialog_Delete dialog_delete;
	private ActionBar actionBar;
	/**
	 * Filled in reply order by HttpResult_Event, subItems first and then custom. A row's ViewKey
	 * tag is its index here, and initItemClick uses that index to pick the entry to download.
	 * Entries are appended and the list is not cleared in this class.
	 */
	ArrayList<SubItem_Model> itemList = new ArrayList<SubItem_Model>();
	/**
	 * exhibitRoleId starts as "0" and is replaced in onCreate with the role id stored for eventid.
	 * It is passed to every hasExhibit check, every section download and every stored record.
	 */
	String exhibitRoleId = "0", eventid;
	private UserModel muserModel;
	private SwipeRefreshLayout swiperefresh;
	Dialog_Waitting dialog_waitting;
	/**
	 * userAccount and userName come from the sponsor and sponsorName extras and are forwarded
	 * under the names userAccount and userName to most section screens.
	 */
	private String userAccount = "", userName = "", exhibitName;
	/**
	 * clicktype tells onEvent_Loaded what to do after a download: ITEM goes back through initClick
	 * for the tapped row, while TICKET and MAP open those pages directly.
	 */
	int clicktype;
	int ITEM = 0;
	private int TICKET = 1, MAP = 2;
	Event_Downloader event_Downloader;
	private LinearLayout ll_tools;
	/**
	 * Only forwarded to the contact screen.
	 */
	private String organizationNo;

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imall_package_more);
		ll_tools = (LinearLayout) findViewById(R.id.ll_tools);
		swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
		// Pull gestures are off, so the spinner is driven only from code: it is shown in initData
		// and hidden when the reply arrives.
		swiperefresh.setMode(Mode.DISABLED);
		swiperefresh.setLoadNoFull(false);

		// Expected extras are eventid, exhibitName, sponsor, sponsorName and organizationNo, and
		// any missing one is null here.
		eventid = getIntent().getStringExtra("eventid");
		exhibitName = getIntent().getStringExtra("exhibitName");
		// Needs eventid, so it must come after the extras are read.
		exhibitRoleId = DataBaseHelper
				.queryRoleId(NGO_Package_More.this, eventid);
		userAccount = getIntent().getStringExtra("sponsor");
		userName = getIntent().getStringExtra("sponsorName");
		organizationNo = getIntent().getStringExtra("organizationNo");
		// The request started in initData is answered later in HttpResult_Event, so the rows
		// appear only after the action bar is set up.
		initData();
		initActionBar();
	}

	private void initData() {
		// The user id sent with the package request comes from the user model saved in
		// preferences.
		muserModel = SharePreferenceUtil.getInstance(this).getUser(this);
		// 获取数据
		swiperefresh.setRefreshing(true);
		// Set before sending so the reply handler knows to parse a package listing.
		loadingtype = DOWNEVENT;
		// The activity, which implements HttpResult_EventListener, is handed to the request
		// object.
		hrl = new HttpRequestList_Event(this, this, null);
		hrl.downloadEventPacket(muserModel.getuserid(), null, eventid);
	}

	private void initActionBar() {
		// 初始化ActionBar
		actionBar = getSupportActionBar();
		actionBar.setTitle("更多活动信息");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the bar shows no entries beyond the up arrow
		// enabled in initActionBar.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow only closes this screen.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void setAdapter() {
		// 设置适配器
		if (adapter == null) {
			adapter = new Downloaded_Package_Adapter(foodlist, this);
			grid.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> tag) {
		// The loading dialog is dismissed and the spinner stopped before the reply is read, so
		// neither stays up after an error reply or an exception.
		if (dialog_waitting != null)
			dialog_waitting.dismiss();
		swiperefresh.setRefreshing(false);
		try {
			// Two fixed reply strings mark errors and are checked before any parsing. Any other
			// reply is parsed as a JSON object, and a parse failure is caught below and only
			// printed.
			if (result.toString().equals(Global.USERID_EXCEPTION)) {
				// 用户信息异常
				MyToast.show(NGO_Package_More.this, getResources()
						.getString(R.string.text_userid_exception));
			} else if (result.toString().equals(Global.SEARCH_FAIL)) {
				MyToast.show(NGO_Package_More.this, getResources()
						.getString(R.string.text_search_fail));
			} else {
				JSONObject obj = new JSONObject(result);
				if (loadingtype == DOWNEVENT) {
					// A result of NO means the package cannot be shown, and ExhibitStatus picks
					// the toast: codes 1, 3 and 4 each have a message and any other code shows
					// nothing.
					if (obj.getString("result").equals("NO")) {
						if (obj.getString("ExhibitStatus").equals("1")) {
							MyToast.show(NGO_Package_More.this, "抱歉，活动包审核中，暂时不可查看");
						}
						if (obj.getString("ExhibitStatus").equals("3")) {
							MyToast.show(NGO_Package_More.this, "抱歉，活动包审核失败，不可查看");
						}
						if (obj.getString("ExhibitStatus").equals("4")) {
							MyToast.show(NGO_Package_More.this, "抱歉，活动包已删除，不可查看");
						}
					} else {
						Event_SubItem_Model sub = new Event_SubItem_Model();
						// 获取data数据
						JSONArray obj1 = obj.getJSONArray("subItems");
						for (int i = 0; i < obj1.length(); i++) {
							JSONObject objj = obj1.getJSONObject(i);
							SubItem_Model sub1 = new SubItem_Model();
							sub1.setsubItem(objj.getString("subItem"));
							sub1.setversionId(objj.getString("versionId"));
							itemList.add(sub1);
							Public_Method.addSubItem(sub, sub1);
						}
						// Custom entries use customId as their subItem, so intTools matches none
						// of the known section names for them and adds no row.
						JSONArray obj2 = obj.getJSONArray("custom");
						for (int i = 0; i < obj2.length(); i++) {
							JSONObject objj = obj2.getJSONObject(i);
							SubItem_Model sub1 = new SubItem_Model();
							sub1.setsubItem(objj.getString("customId"));
							sub1.setStyle(objj.getString("style"));
							sub1.setCustomId(objj.getString("customId"));
							sub1.setVersion(objj.getString("version"));
							sub1.setLabel(objj.getString("label"));
							itemList.add(sub1);
							Public_Method.addSubItem(sub, sub1);
						}
						sub.setItemsList(itemList);
						// Rows are built only after both arrays have been read into itemList.
						intTools();
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds one row to ll_tools for each itemList entry that names a known section. brief, map,
	 * traffic and any unrecognised name, custom entries included, add nothing. Each row keeps two
	 * tags: the section name as the plain tag, read by the click handler and initClick, and its
	 * itemList index under ViewKey.
	 */
	private void intTools() {
		for (int i = 0; i < itemList.size(); i++) {
			SubItem_Model item = itemList.get(i);
			if (item.getsubItem().equals("brief")) {

			} else {
				View			view = getLayoutInflater().inflate(
						R.layout.linearlayout_divide_content_item, null);
				View iv_divide_content_item = view
						.findViewById(R.id.iv_divide_content_item);
				TextView tv_divide_content_item = (TextView) view
						.findViewById(R.id.tv_divide_content_item);
				// The listener is attached before the section is matched, so rows later skipped by
				// continue are wired but never added to the layout.
				initItemClick(view);
				// Keeps the itemList position so a click can fetch the matching SubItem_Model to
				// download.
				view.setTag(R.id.ViewKey, i);
				if (item.getsubItem().equals("schedual")) {
					view.setTag("schedual");
					iv_divide_content_item
							.setBackgroundResource(R.drawable.icon_schedual);
					tv_divide_content_item.setText("日程");
				} else if (item.getsubItem().equals("guest")) {
					view.setTag("guest");
					iv_divide_content_item
							.setBackgroundResource(R.drawable.icon_guest);
					tv_divide_content_item.setText("嘉宾");
				} else if (item.getsubItem().equals("notice")) {
					view.setTag("notice");
					iv_divide_content_item
							.setBackgroundResource(R.drawable.icon_notice);
					tv_divide_content_item.setText("新闻");
				}else if (item.getsubItem().equals("map")) {
					// No row is made for map, and the same applies to traffic further down.
					continue;
				} else if (item.getsubItem().equals("ticket")) {
					view.setTag("ticket");
					iv_divide_content_item
							.setBackgroundResource(R.drawable.icon_ticket);
					tv_divide_content_item.setText("门票");

				} else if (item.getsubItem().equals("phoneBook")) {
					view.setTag("phoneBook");
					iv_divide_content_item
							.setBackgroundResource(R.drawable.icon_phonebook);
					tv_divide_content_item.setText("联系");

				} else if (item.getsubItem().equals("media")) {
					view.setTag("media");
					iv_divide_content_item
							.setBackgroundResource(R.drawable.icon_media);
					tv_divide_content_item.setText("媒体");

				} else if (item.getsubItem().equals("imageWall")) {
					view.setTag("imageWall");
					iv_divide_content_item
							.setBackgroundResource(R.drawable.icon_imagewall);
					tv_divide_content_item.setText("图片墙");

				} else if (item.getsubItem().equals("dining")) {
					view.setTag("dining");
					iv_divide_content_item
							.setBackgroundResource(R.drawable.icon_dining);
					tv_divide_content_item.setText("餐饮");

				} else if (item.getsubItem().equals("hotel")) {
					view.setTag("hotel");
					iv_divide_content_item
							.setBackgroundResource(R.drawable.icon_hotel);
					tv_divide_content_item.setText("住宿");

				} else if (item.getsubItem().equals("logistics")) {
					view.setTag("logistics");
					iv_divide_content_item
							.setBackgroundResource(R.drawable.icon_transit);
					tv_divide_content_item.setText("物流");

				} else if (item.getsubItem().equals("device")) {
					view.setTag("device");
					iv_divide_content_item
							.setBackgroundResource(R.drawable.icon_device);
					tv_divide_content_item.setText("设备");

				}else if (item.getsubItem().equals("traffic")) {
					continue;
				} 
				else if (item.getsubItem().equals("exhibitor")) {
					view.setTag("exhibitor");
					iv_divide_content_item
							.setBackgroundResource(R.drawable.icon_exhibitor);
					tv_divide_content_item.setText("参展商");

				} else if (item.getsubItem().equals("survey")) {
					view.setTag("survey");
					iv_divide_content_item
							.setBackgroundResource(R.drawable.icon_survey);
					tv_divide_content_item.setText("调查");

				} else if (!item.getsubItem().equals("brief")
						&& !item.getsubItem().equals("imageWall")) {
					// 自定义项不在此列表中显示
					continue;
				}
				ll_tools.addView(view);
				// A divider follows each added row unless that row's index is the last in
				// itemList. The index counts skipped entries, so with schedual, guest and map both
				// added rows get a divider.
				if (i == itemList.size() - 1) {

				} else {
					View dleive = new View(this);
					// The divider spans the full width and is 1dp high, converted to pixels for
					// the device density.
					dleive.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, DevicesUtil.dpToPx(this,
									1)));
					dleive.setBackgroundColor(getResources().getColor(
							(R.color.activity_personal_line)));
					ll_tools.addView(dleive);
				}
			}
		}
	}

	private void initItemClick(final View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentView = v;
				dialog_waitting = new Dialog_Waitting(NGO_Package_More.this,
						R.style.mydialog, "加载中...");
				// The dialog is closed later, in initClick or in onEvent_Loaded.
				dialog_waitting.show();
				// The plain tag is the section name, for example "guest". If that section is
				// already stored for this event and role, it opens without a download.
				if (DataBaseHelper.hasExhibit(NGO_Package_More.this, eventid, String.valueOf(view.getTag()),
						exhibitRoleId)) {
					initClick();
				} else {
					// Set so that onEvent_Loaded returns to initClick once the section is saved.
					clicktype = ITEM;
					event_Downloader = new Event_Downloader(NGO_Package_More.this);
					String index = String.valueOf(view.getTag(R.id.ViewKey));
					// The ViewKey tag holds the int index set in intTools, read back through
					// String into an index into itemList.
					int index1 = Integer.parseInt(index);
					event_Downloader.downloadEvent(eventid, exhibitRoleId,
							itemList.get(index1), NGO_Package_More.this);
				}
			}
		});
	}

	/**
	 * Per instance, so it holds the row last clicked in this activity only. initClick reads
	 * it, also when called later from onEvent_Loaded, so it must be set before any path that
	 * reaches initClick.
	 */
	View currentView;

	/**
	 * Starts the activity for the section named by the plain tag of currentView, passing eventid,
	 * the subitem name and extras that differ per section. It also dismisses the loading dialog
	 * opened by the click.
	 */
	@SuppressWarnings("static-access")
	final void initClick() {
		if (dialog_waitting != null)
			dialog_waitting.dismiss();
		// Custom rows read a style code from ViewKey3 and two more values from ViewKey1 and
		// ViewKey2. Codes 1 to 7 all open NGO_Package_CustomOne with the same extras apart from
		// stytle, 8 opens NGO_Package_Form, 9 opens a web page screen, and any other code starts
		// nothing.
		if (currentView.getTag().equals("custom")) {
			if (currentView.getTag(R.id.ViewKey3).equals("1")) {
				Intent intent = new Intent(NGO_Package_More.this,
						NGO_Package_CustomOne.class);
				intent.putExtra("eventid", eventid);
				intent.putExtra("subitem",
						String.valueOf(currentView.getTag(R.id.ViewKey2)));
				intent.putExtra("stytle", "1");
				intent.putExtra("userAccount", userAccount);
				intent.putExtra("userName", userName);
				intent.putExtra("title",
						String.valueOf(currentView.getTag(R.id.ViewKey1)));
				startActivity(intent);
			} else if (currentView.getTag(R.id.ViewKey3).equals("2")) {
				Intent intent = new Intent(NGO_Package_More.this,
						NGO_Package_CustomOne.class);
				intent.putExtra("eventid", eventid);
				intent.putExtra("subitem",
						String.valueOf(currentView.getTag(R.id.ViewKey2)));
				intent.putExtra("stytle", "2");
				intent.putExtra("userAccount", userAccount);
				intent.putExtra("userName", userName);
				intent.putExtra("title",
						String.valueOf(currentView.getTag(R.id.ViewKey1)));
				startActivity(intent);
			} else if (currentView.getTag(R.id.ViewKey3).equals("3")) {
				Intent intent = new Intent(NGO_Package_More.this,
						NGO_Package_CustomOne.class);
				intent.putExtra("eventid", eventid);
				intent.putExtra("subitem",
						String.valueOf(currentView.getTag(R.id.ViewKey2)));
				intent.putExtra("stytle", "3");
				intent.putExtra("userAccount", userAccount);
				intent.putExtra("userName", userName);
				intent.putExtra("title",
						String.valueOf(currentView.getTag(R.id.ViewKey1)));
				startActivity(intent);
			} else if (currentView.getTag(R.id.ViewKey3).equals("4")) {
				Intent intent = new Intent(NGO_Package_More.this,
						NGO_Package_CustomOne.class);
				intent.putExtra("eventid", eventid);
				intent.putExtra("subitem",
						String.valueOf(currentView.getTag(R.id.ViewKey2)));
				intent.putExtra("stytle", "4");
				intent.putExtra("userAccount", userAccount);
				intent.putExtra("userName", userName);
				intent.putExtra("title",
						String.valueOf(currentView.getTag(R.id.ViewKey1)));
				startActivity(intent);
			} else if (currentView.getTag(R.id.ViewKey3).equals("5")) {
				Intent intent = new Intent(NGO_Package_More.this,
						NGO_Package_CustomOne.class);
				intent.putExtra("eventid", eventid);
				intent.putExtra("subitem",
						String.valueOf(currentView.getTag(R.id.ViewKey2)));
				intent.putExtra("stytle", "5");
				intent.putExtra("userAccount", userAccount);
				intent.putExtra("userName", userName);
				intent.putExtra("title",
						String.valueOf(currentView.getTag(R.id.ViewKey1)));
				startActivity(intent);
			} else if (currentView.getTag(R.id.ViewKey3).equals("6")) {
				Intent intent = new Intent(NGO_Package_More.this,
						NGO_Package_CustomOne.class);
				intent.putExtra("eventid", eventid);
				intent.putExtra("subitem",
						String.valueOf(currentView.getTag(R.id.ViewKey2)));
				intent.putExtra("stytle", "6");
				intent.putExtra("userAccount", userAccount);
				intent.putExtra("userName", userName);
				intent.putExtra("title",
						String.valueOf(currentView.getTag(R.id.ViewKey1)));
				startActivity(intent);
			} else if (currentView.getTag(R.id.ViewKey3).equals("7")) {
				Intent intent = new Intent(NGO_Package_More.this,
						NGO_Package_CustomOne.class);
				intent.putExtra("eventid", eventid);
				intent.putExtra("subitem",
						String.valueOf(currentView.getTag(R.id.ViewKey2)));
				intent.putExtra("stytle", "7");
				intent.putExtra("userAccount", userAccount);
				intent.putExtra("userName", userName);
				intent.putExtra("title",
						String.valueOf(currentView.getTag(R.id.ViewKey1)));
				startActivity(intent);
			} else if (currentView.getTag(R.id.ViewKey3).equals("8")) {// 自定义表单类
				Intent intent = new Intent(NGO_Package_More.this,
						NGO_Package_Form.class);
				intent.putExtra("eventid", eventid);
				intent.putExtra("subitem",
						String.valueOf(currentView.getTag(R.id.ViewKey2)));
				intent.putExtra("stytle", "8");
				intent.putExtra("title",
						String.valueOf(currentView.getTag(R.id.ViewKey1)));
				startActivity(intent);
			} else if (currentView.getTag(R.id.ViewKey3).equals("9")) {
				Intent intent;
				intent = new Intent(NGO_Package_More.this,
	Common_Website_Browser.class);
				intent.putExtra("webtitle",String.valueOf(currentView.getTag(R.id.ViewKey2)));
				intent.putExtra("eventid", eventid);
				intent.putExtra("subitem",String.valueOf(currentView.getTag(R.id.ViewKey1)));
				intent.putExtra("url", "www.baidu.com");
				startActivity(intent);
			}
		} else if (currentView.getTag().equals("schedual")) {
			// A RuntimeException thrown while starting the schedule screen is printed instead of
			// being passed on.
			try{
				Intent intent = new Intent(NGO_Package_More.this,
						NGO_Package_Schedule.class);
				intent.putExtra("eventid", eventid);
				intent.putExtra("subitem", "schedual");
				intent.putExtra("userAccount", userAccount);
				intent.putExtra("userName", userName);
				intent.putExtra("eventname", exhibitName);
				startActivity(intent);
			}catch(RuntimeException e){
				e.printStackTrace();
			}
		} else if (currentView.getTag().equals("guest")) {
			Intent intent = new Intent(NGO_Package_More.this,
					NGO_Package_Guests.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "guest");
			startActivity(intent);
		} else if (currentView.getTag().equals("notice")) {
			Intent intent = new Intent(NGO_Package_More.this,
					NGO_Package_News.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "notice");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			startActivity(intent);
		} else if (currentView.getTag().equals("ticket")) {
			// Tickets need a logged-in user. Otherwise a two-button prompt is shown, and the
			// tapped button arrives in dialog_DeleteClickListenerBtnOnClickListener.
			if (SharePreferenceUtil.getInstance(this).getBoolean("login_status",
					this)) {
			Intent	intent = new Intent(NGO_Package_More.this,
						NGO_Package_Ticket_Get1.class);
				intent.putExtra("eventid", eventid);
				intent.putExtra("subitem", "ticket");
				startActivity(intent);
			} else {
				dialog_delete = new Dialog_Delete(this, R.style.mydialog,
						"登录后方可申请门票", "前往登录", "取消");
				dialog_delete.show();
				dialog_delete.setOnDialogDeleteClickListener(this);
			}

		} else if (currentView.getTag().equals("phoneBook")) {
			// The contact screen gets the sponsor extras under their original names and receives
			// eventid a second time as exhibitId.
			Intent intent = new Intent(NGO_Package_More.this,
					NGO_Package_Contact.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "phoneBook");
			intent.putExtra("sponsor", userAccount);
			intent.putExtra("sponsorName", userName);
			intent.putExtra("exhibitId", eventid);
			intent.putExtra("exhibitName", exhibitName);
			intent.putExtra("organizationNo", organizationNo);
			startActivity(intent);
		} else if (currentView.getTag().equals("media")) {
			Intent intent = new Intent(NGO_Package_More.this,
					NGO_Package_Media.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "media");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			startActivity(intent);
		} else if (currentView.getTag().equals("map")) {
			Intent intent = new Intent(NGO_Package_More.this,
					Common_Package_Map.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "map");
			startActivity(intent);
		} else if (currentView.getTag().equals("exhibitor")) {
			Intent intent = new Intent(NGO_Package_More.this,
					NGO_Package_Join_Company.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "exhibitor");
			startActivity(intent);
		} else if (currentView.getTag().equals("dining")) {
			Intent intent = new Intent(NGO_Package_More.this,
					NGO_Package_Dining.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "dining");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title","餐饮指导");
			startActivity(intent);
		} else if (currentView.getTag().equals("hotel")) {
			Intent intent = new Intent(NGO_Package_More.this,
					NGO_Package_Hotel.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "hotel");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title","住宿指导");
			startActivity(intent);
		} else if (currentView.getTag().equals("logistics")) {
			Intent intent = new Intent(NGO_Package_More.this,
					NGO_Package_Transit.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "logistics");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title","物流运输");
			startActivity(intent);
		}else if (currentView.getTag().equals("device")) {
			Intent intent = new Intent(NGO_Package_More.this,
					NGO_Package_Devices.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "device");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title","设备出租");
			startActivity(intent);
		} 
		else if (currentView.getTag().equals("traffic")) {
		Intent	intent = new Intent(NGO_Package_More.this,
					NGO_Package_Transfer.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "traffic");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title","交通说明");
			startActivity(intent);
		} else if (currentView.getTag().equals("survey")) {
			Intent intent = new Intent(NGO_Package_More.this,
					SurveyActivity.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "survey");
			intent.putExtra("title","活动调查");
			startActivity(intent);
		} else if (!currentView.getTag().equals("custom")
				&& !currentView.getTag().equals("brief")
				&& currentView.getTag().equals("imageWall")) {
			// Only imageWall reaches here, because the first two tests already follow from the
			// third.
			Intent intent = new Intent(NGO_Package_More.this,
					Common_Picture_Grid.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "imageWall");
			intent.putExtra("exhibitName", exhibitName);
			intent.putExtra("title","图片墙");
			startActivity(intent);
		}
	}

	/**
	 * Called when Event_Downloader finishes one section. It stores the section JSON as an
	 * Exhibit_Model row tied to eventid and exhibitRoleId, fetches its images and records the link
	 * between the event and the role. It then takes the next step chosen by clicktype.
	 */
	@Override
	public void onEvent_Loaded(boolean result, String type, String title,
			String style, JSONObject obj) {
		try {
			if (dialog_waitting != null)
				dialog_waitting.dismiss();
			String version = "";
			// versionId is used first, with version as the fallback. For
			// {"versionId":"","version":"3"} optString returns an empty string, so the stored
			// version is "3". If neither key exists, getString throws and the storing is skipped.
			if (!obj.optString("versionId").equals("")) {
				version = obj.getString("versionId");
			} else {
				version = obj.getString("version");
			}
			String item = obj.toString();
			// All single quotes are removed from the JSON text before it is passed to the image
			// loader and stored.
			item = item.replace("'", "");
			Exhibit_Model exhibit = new Exhibit_Model();
			exhibit.setexhibitId(eventid);
			exhibit.setStyle(style);
			exhibit.setsubItem(type);
			exhibit.setvalue(item);
			exhibit.setversionId(version);
			exhibit.setLabel(title);
			exhibit.setExhibitRoleId(exhibitRoleId);
			DownloadImageUtil downloadImageUtil = new DownloadImageUtil(
					NGO_Package_More.this);
			downloadImageUtil.loadImagesFromJson(type, item);
			DataBaseHelper.insertExhibit(NGO_Package_More.this, exhibit);
			// Keeps one event-use record per eventid: the record is updated when present and
			// inserted otherwise, so it carries the role id of the latest download.
			if (DataBaseHelper.hasEventUse(NGO_Package_More.this, eventid)) {
				// 这是更新对应的eventid为相应的exhibitRoleId
				DataBaseHelper.updateEventUse(NGO_Package_More.this, exhibitRoleId,
						eventid);
			} else {
				// 插入对应的eventid和相应的exhibitRoleId
				DataBaseHelper.insertEventUse(NGO_Package_More.this, eventid,
						exhibitRoleId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs outside the try, so the next step happens whether or not the storing succeeded, and
		// the result flag is not consulted.
		if (clicktype == ITEM) {
			initClick();
		} else if (clicktype == TICKET) {
			Intent intent = new Intent(NGO_Package_More.this,
					NGO_Package_Ticket_Get1.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "ticket");
			startActivity(intent);
		} else if (clicktype == MAP) {
			Intent intent = new Intent(NGO_Package_More.this,
					Common_Package_Map.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "map");
			startActivity(intent);
		}
	}

	@Override
	public void dialog_DeleteClickListenerBtnOnClickListener(int type) {
		// The dialog is dismissed for any button, and only confirm opens the login screen.
		if (dialog_delete != null)
			dialog_delete.dismiss();
		switch (type) {
		case R.id.dialog_confirm:
			Intent intent = new Intent(NGO_Package_More.this, NGO_Login.class);
			startActivity(intent);
			break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is ended in onPause, so each visit is recorded as a start and end
		// pair.
		MobclickAgent.onPageStart("更多"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("更多");
		MobclickAgent.onPause(this);
	}
}
