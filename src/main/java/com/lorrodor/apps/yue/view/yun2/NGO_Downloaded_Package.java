/*
 * Shows the home screen of an event package stored on the device: a header with the event's
 * banner, logo, dates and status, a fold-out info panel, and a grid of feature tiles built from
 * the sub-items stored for the event and its current role. initView reads the launch extras and
 * the role list and wires the views. initData then builds the tiles, parses the stored brief JSON
 * into event_Brief_Model and asks the server for grades, comments and joined friends, whose reply
 * HttpResult_Event reads according to loadinttype, which is set just before each request. Role
 * switches and package updates go through Download_service, and its finish broadcast, handled by
 * UpdateReceiver, runs initData again. Horizontal flings on the grid or info panel move to the
 * neighbouring event in dataList, tracked by the shared Utils.status index.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.Public_Method;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Downloaded_Package_Model;
import com.lorrodor.apps.yue.data_model.Event_Brief_Model;
import com.lorrodor.apps.yue.data_model.Exhibit_Model;
import com.lorrodor.apps.yue.data_model.Identity_Model;
import com.lorrodor.apps.yue.data_model.Main_Event_Model;
import com.lorrodor.apps.yue.data_model.Schedule_Picture_Model;
import com.lorrodor.apps.yue.data_model.SubItem_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.service.Download_service;
import com.lorrodor.apps.yue.survey.SurveyActivity;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.ImageLoader_Corner;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.view.common.Common_Activity_Info_Detail;
import com.lorrodor.apps.yue.view.common.Common_Comment_Detail;
import com.lorrodor.apps.yue.view.common.Common_Package_Map;
import com.lorrodor.apps.yue.view.common.Common_Picture_Grid;
import com.lorrodor.apps.yue.view.common.Common_Sponsor_Message;
import com.lorrodor.apps.yue.view.common.Common_Website_Browser;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view_model.Downloaded_Package_Adapter;
import com.lorrodor.apps.yue.view_model.EventPicture_Adapter;
import com.lorrodor.apps.yue.view_model.JoinFriends_Adapter;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Password;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Share_pack;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_chang_down_id;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NGO_Downloaded_Package extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
		HttpRequestList_Event.HttpResult_EventListener,
		ImageLoader_Corner.OnImageLoadedListener,
		ImageLoader_Normal.OnImageLoadedListener,
		Dialog_Delete.Dialog_DeleteClickListener,
		Dialog_Password.Dialog_Login_ForgetClickListener,
		Dialog_Share_pack.Dialog_Share_Pack_ClickListener,
		Dialog_chang_down_id.Dialog_photoClickListener {
	private ActionBar actionBar;

	/**
	 * Events the user can fling between, passed in as the "dateList" extra. When it is absent,
	 * onFling does nothing.
	 */
	private ArrayList<Main_Event_Model> dataList;

	/**
	 * Request helper, recreated for each call. Replies come back to HttpResult_Event, which reads
	 * them according to loadinttype.
	 */
	private HttpRequestList_Event hrl;
	private GestureDetector mGestureDetector;
	/**
	 * A move of more than 100 pixels between the down and up events counts as a fling. With the
	 * speed minimum at 0, any nonzero horizontal speed passes, but zero speed does not.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 0;
	/**
	 * The feature tile grid. fl_pc_down refers to this same view, because both are looked up by
	 * R.id.grid.
	 */
	private GridView grid;
	private RelativeLayout rl_picture, rl_location, rl_guest, rl_info,
			rl_company, rl_time, rl_black, rl_star, rl_head;
	private LinearLayout ll_comment, ll_indicator, ll_star;
	private EventPicture_Adapter myadapter_event;
	private JoinFriends_Adapter myadapter_join;

	private TextView tv_name, tv_host_name;
	private TextView tv_name_top, tv_location_top, tv_date_top, tv_start,
			tv_join_number, tv_info, tv_tijiao, tv_comment, tv_location,
			tv_date;

	/**
	 * Boxes for the user's own rating. Changing one sets stargrade through onCheckedChanged, and
	 * initStarView then redraws all five.
	 */
	private CheckBox check1, check2, check3, check4, check5;
	private Button btn_comment, btn_star;
	/**
	 * Created once over foodlist. Later loads refill that same list and only notify the adapter.
	 */
	private Downloaded_Package_Adapter adapter;
	/**
	 * Tiles in the order set by FoodOrderComparator. The positions passed to onItemClick index
	 * into this list.
	 */
	private ArrayList<Downloaded_Package_Model> foodlist;
	/**
	 * Parsed brief for the event, kept across reloads. Not private because
	 * PictureGridClickListener reads it.
	 */
	Event_Brief_Model event_Brief_Model;
	/**
	 * Sub-items stored for eventid under the current exhibitRoleId, so they change when the role
	 * changes.
	 */
	private ArrayList<SubItem_Model> silist;
	private View view_arrow, view1, view2, view3, view4, view5;
	private GridView gridview_event, gridview_join;
	/**
	 * Backing lists for the picture and friend adapters. They are cleared and refilled rather than
	 * replaced, so each adapter keeps working on the list it was built with.
	 */
	private ArrayList<String> events, friends;
	private CircularImage logoView;
	private Dialog_Delete dialog_delete;
	private Dialog_Password dialog_login_forget;
	private Dialog_Share_pack dialog_share;
	/**
	 * Shown while a request or download runs. HttpResult_Event and UpdateReceiver dismiss it,
	 * which is why it is not private.
	 */
	Dialog_Waitting dialog_wait;
	private Dialog_chang_down_id dialog_change_id;
	/**
	 * Current user, read in initData. The update download passes its user id.
	 */
	private UserModel muserModel;
	private TextView tv_change_id;
	/**
	 * Tells HttpResult_Event which request the next reply answers: 0 is the brief stats and 1 is a
	 * star grade submission. The handler also has branches for 2 and 3.
	 */
	private int loadinttype = 0;
	/**
	 * When true, UpdateReceiver skips the "update succeeded" toast. A user-started update sets it
	 * to false first.
	 */
	boolean auto_update = false;
	/**
	 * Sponsor account and name from the brief, passed to the comment screen and to several feature
	 * screens. They stay empty until the brief parses.
	 */
	private String userAccount = "", userName = "";

	/**
	 * Package-private because InfoAnimationListener hides it when the slide-out ends.
	 */
	ScrollView sv_info;
	private ImageLoader_Corner imageloaderCon;
	private ImageLoader_Normal imageloader;
	/**
	 * Role whose data is shown. It is read from the database in initView, changed by role
	 * switches, and rewritten directly by UpdateReceiver after a switch download.
	 */
	String exhibitRoleId = "0";
	/**
	 * Role the user is switching to. It is the role id sent to Download_service when that role's
	 * data must be downloaded.
	 */
	private String exhibitChangeRoleId = "0", logo = "";
	/**
	 * Picks which role the password dialog checks: 1 means roles[1], 2 means roles[2].
	 */
	private int inputType;
	/**
	 * Number of roles stored for the event. The role chip appears only when this is above 1, and
	 * the chooser gets a third name unless it is exactly 2.
	 */
	private int roleSize = 1;
	/**
	 * Which list screen opened this one. After the package is removed, the values 1 to 3 pick the
	 * matching Global refresh flag, and 0 picks none.
	 */
	private int index = 0;

	private String begintime = "", endtime = "";
	/**
	 * Event shown here. PictureGridClickListener and UpdateReceiver also read it.
	 */
	String eventid = "";
	/**
	 * Roles for the event from the database. Chooser choices 1 to 3 map to indexes 0 to 2.
	 */
	private ArrayList<Identity_Model> roles;
	private GridView fl_pc_down;
	private boolean UPDATE = false;
	/**
	 * The launching intent. It is returned as the result data when the package is removed.
	 */
	private Intent intent = null;
	/**
	 * Set to 1 when a role switch starts a download, so UpdateReceiver reloads with the stored
	 * role id and reports a role switch instead of an update.
	 */
	int changeType;

	// 初始化 actionbar
	private void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle("活动主页");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	/**
	 * Reads the launch extras and role data, binds views and listeners, and registers the update
	 * receiver that onDestroy unregisters. It needs the layout already set by onCreate. The lint
	 * suppression covers grid and fl_pc_down both looking up R.id.grid.
	 */
	@SuppressLint("CutPasteId")
	private void initView() {
		intent = getIntent();
		// A missing "index" extra gives 0, which later selects no list refresh flag.
		index = getIntent().getIntExtra("index", 0);
		begintime = getIntent().getStringExtra("begintime");
		endtime = getIntent().getStringExtra("endtime");

		eventid = getIntent().getStringExtra("eventid");
		// Roles come from the local database, not from the intent. roleSize, set from them below,
		// decides whether the role chip and the third chooser entry appear.
		roles = DataBaseHelper.queryRoles(this, eventid);
		logo = getIntent().getStringExtra("logo");
		roleSize = roles.size();

		// The role shown at start is the one the database holds for this event.
		exhibitRoleId = DataBaseHelper.queryRoleId(this, eventid);

		// This constructor makes the activity itself the gesture listener, so onFling below
		// receives the flings that onTouch feeds in.
		mGestureDetector = new GestureDetector(this);
		// May be null when the opener passes no list. fling navigation is then disabled.
		dataList = (ArrayList<Main_Event_Model>) getIntent()
				.getSerializableExtra("dateList");
		grid = (GridView) findViewById(R.id.grid);// 浏览状态网格信息
		grid.setOnItemClickListener(this); // 菜单功能列表
		// Same view as grid. Here it gets the touch listener that feeds the gesture detector,
		// while grid above gets the item clicks.
		fl_pc_down = (GridView) findViewById(R.id.grid);
		// Being long-clickable makes the view consume ACTION_DOWN once onTouch returns false, so
		// the later move and up events still reach onTouch and a fling can be detected. The info
		// panel is set up the same way below.
		fl_pc_down.setLongClickable(true);
		fl_pc_down.setOnTouchListener(this);
		// The grid and the info panel share these params. They fill the parent but start half a
		// screen width down, below the header, whose height is set to the same half width further
		// on. On a 1080-pixel-wide screen, for example, both start 540 pixels down.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		params.topMargin = Global.screenWidth / 2;
		grid.setLayoutParams(params);

		view_arrow = (View) findViewById(R.id.view_arrow);
		tv_start = (TextView) findViewById(R.id.tv_start);// 距离开始结束时间
		// The status text and role chip start hidden. A tap on the header shows them together with
		// the info panel.
		tv_start.setVisibility(View.GONE);

		tv_change_id = (TextView) findViewById(R.id.tv_change_id);// 点击切换身份
		tv_change_id.setOnClickListener(this);
		tv_change_id.setVisibility(View.GONE);

		ll_indicator = (LinearLayout) findViewById(R.id.ll_indicator);
		rl_black = (RelativeLayout) findViewById(R.id.rl_black);
		sv_info = (ScrollView) findViewById(R.id.sv_info);
		sv_info.setLongClickable(true);
		sv_info.setOnTouchListener(this);
		sv_info.setLayoutParams(params);
		rl_location = (RelativeLayout) findViewById(R.id.rl_location);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		rl_company = (RelativeLayout) findViewById(R.id.rl_company);
		rl_guest = (RelativeLayout) findViewById(R.id.rl_guest);
		rl_info = (RelativeLayout) findViewById(R.id.rl_info);
		rl_picture = (RelativeLayout) findViewById(R.id.rl_picture);
		rl_star = (RelativeLayout) findViewById(R.id.rl_star);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_star = (LinearLayout) findViewById(R.id.ll_star);
		btn_star = (Button) findViewById(R.id.btn_star);
		tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_date = (TextView) findViewById(R.id.tv_date);

		tv_name_top = (TextView) findViewById(R.id.tv_name_top);
		tv_location_top = (TextView) findViewById(R.id.tv_location_top);
		tv_date_top = (TextView) findViewById(R.id.tv_date_top);
		tv_join_number = (TextView) findViewById(R.id.tv_join_number);
		view1 = (View) findViewById(R.id.view1);
		view2 = (View) findViewById(R.id.view2);
		view3 = (View) findViewById(R.id.view3);
		view4 = (View) findViewById(R.id.view4);
		view5 = (View) findViewById(R.id.view5);
		logoView = (CircularImage) findViewById(R.id.logoView);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_host_name = (TextView) findViewById(R.id.tv_host_name);
		gridview_join = (GridView) findViewById(R.id.gridview_join);
		gridview_event = (GridView) findViewById(R.id.gridview_event);
		check1 = (CheckBox) findViewById(R.id.check1);
		check2 = (CheckBox) findViewById(R.id.check2);
		check3 = (CheckBox) findViewById(R.id.check3);
		check4 = (CheckBox) findViewById(R.id.check4);
		check5 = (CheckBox) findViewById(R.id.check5);

		check1.setOnCheckedChangeListener(this);
		check2.setOnCheckedChangeListener(this);
		check3.setOnCheckedChangeListener(this);
		check4.setOnCheckedChangeListener(this);
		check5.setOnCheckedChangeListener(this);

		ll_comment.setOnClickListener(this);
		ll_star.setOnClickListener(this);

		// The star-rating panel starts hidden, and ll_star toggles it.
		rl_star.setVisibility(View.GONE);

		tv_tijiao.setOnClickListener(this);

		rl_picture.setOnClickListener(this);
		rl_location.setOnClickListener(this);
		rl_company.setOnClickListener(this);

		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) rl_head
				.getLayoutParams();// 取 rl_head 当前的布局参数
		linearParams.width = Global.screenWidth;// 宽设为屏幕宽度
		linearParams.height = Global.screenWidth / 2;// 高设为屏幕宽度的一半
		rl_head.setLayoutParams(linearParams);
		rl_head.setOnClickListener(this);
		// Every thumbnail in the picture strip opens the full picture grid for the brief.
		gridview_event.setOnItemClickListener(new PictureGridClickListener(this));

		// Download_service finish broadcasts arrive here. The matching unregisterReceiver is in
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Utils.updateAction);
		registerReceiver(updateReceiver, intentFilter);
	}

	// 接收广播的receiver 刷新界面
	private BroadcastReceiver updateReceiver = new UpdateReceiver(this);

	/**
	 * 初始化数据
	 */
	@SuppressWarnings("unchecked")
	final void initData() {
		// The list object is reused across reloads because the adapter holds it. It is cleared
		// first so a reload does not duplicate tiles.
		if (foodlist == null) {
			foodlist = new ArrayList<Downloaded_Package_Model>();
		}
		foodlist.clear();

		// Which sub-items exist depends on the role, so a role switch changes which tiles appear.
		silist = DataBaseHelper.querySubItemModels(this, eventid, exhibitRoleId);
		// Loaded here so the update download started from the menu can pass the user id.
		muserModel = SharePreferenceUtil.getInstance(NGO_Downloaded_Package.this)
				.getUser(NGO_Downloaded_Package.this);
		// Each known sub-item key becomes a tile with a fixed label, icon, id and an order number
		// from 1 to 15. An unknown key with a non-empty style becomes a custom tile with order 16.
		// Any other key, "brief" included, adds no tile.
		for (int i = 0; i < silist.size(); i++) {
			SubItem_Model mapItem = silist.get(i);
			LogUtils.v("size==" + silist.size() + "=getsubItem=="
					+ mapItem.getsubItem() + "==style===" + mapItem.getStyle());
			if (mapItem.getsubItem().equals("schedual")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("日程");
				Downloaded_Package_Model
						.setfoodimageid(R.drawable.pack_schedual);
				Downloaded_Package_Model.setfoodid("schedual");
				Downloaded_Package_Model.setordernumber(1);
				foodlist.add(Downloaded_Package_Model);
			} else if (mapItem.getsubItem().equals("guest")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("嘉宾");
				Downloaded_Package_Model.setfoodimageid(R.drawable.pack_vip);
				Downloaded_Package_Model.setfoodid("guest");
				Downloaded_Package_Model.setordernumber(2);
				foodlist.add(Downloaded_Package_Model);
			} else if (mapItem.getsubItem().equals("notice")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("新闻");
				Downloaded_Package_Model.setfoodimageid(R.drawable.pack_notic);
				Downloaded_Package_Model.setfoodid("notice");
				Downloaded_Package_Model.setordernumber(3);
				foodlist.add(Downloaded_Package_Model);
			}

			else if (mapItem.getsubItem().equals("map")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("地图");
				Downloaded_Package_Model.setfoodimageid(R.drawable.pack_map);
				Downloaded_Package_Model.setfoodid("map");
				Downloaded_Package_Model.setordernumber(4);
				foodlist.add(Downloaded_Package_Model);
			} else if (mapItem.getsubItem().equals("ticket")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("门票");
				Downloaded_Package_Model.setfoodimageid(R.drawable.pack_ticket);
				Downloaded_Package_Model.setfoodid("ticket");
				Downloaded_Package_Model.setordernumber(5);
				foodlist.add(Downloaded_Package_Model);
			}

			else if (mapItem.getsubItem().equals("phoneBook")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("联系");
				Downloaded_Package_Model.setfoodimageid(R.drawable.pack_phone);
				Downloaded_Package_Model.setfoodid("phoneBook");
				Downloaded_Package_Model.setordernumber(6);
				foodlist.add(Downloaded_Package_Model);
			} else if (mapItem.getsubItem().equals("media")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("媒体");
				Downloaded_Package_Model.setfoodimageid(R.drawable.pack_med);
				Downloaded_Package_Model.setfoodid("media");
				Downloaded_Package_Model.setordernumber(7);
				foodlist.add(Downloaded_Package_Model);
			} else if (mapItem.getsubItem().equals("imageWall")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("图片墙");
				Downloaded_Package_Model
						.setfoodimageid(R.drawable.pack_photowall);
				Downloaded_Package_Model.setfoodid("imageWall");
				Downloaded_Package_Model.setordernumber(8);
				foodlist.add(Downloaded_Package_Model);
			}

			else if (mapItem.getsubItem().equals("dining")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("餐饮");
				Downloaded_Package_Model
						.setfoodimageid(R.drawable.pack_package_dining);
				Downloaded_Package_Model.setfoodid("dining");
				Downloaded_Package_Model.setordernumber(9);
				foodlist.add(Downloaded_Package_Model);
			} else if (mapItem.getsubItem().equals("hotel")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("住宿");
				Downloaded_Package_Model
						.setfoodimageid(R.drawable.pack_package_hotel);
				Downloaded_Package_Model.setfoodid("hotel");
				Downloaded_Package_Model.setordernumber(10);
				foodlist.add(Downloaded_Package_Model);
			}

			else if (mapItem.getsubItem().equals("logistics")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("物流");
				Downloaded_Package_Model
						.setfoodimageid(R.drawable.pack_mail);
				Downloaded_Package_Model.setfoodid("logistics");
				Downloaded_Package_Model.setordernumber(11);
				foodlist.add(Downloaded_Package_Model);
			} else if (mapItem.getsubItem().equals("device")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("设备");
				Downloaded_Package_Model
						.setfoodimageid(R.drawable.pack_mobile);
				Downloaded_Package_Model.setfoodid("device");
				Downloaded_Package_Model.setordernumber(12);
				foodlist.add(Downloaded_Package_Model);
			}

			else if (mapItem.getsubItem().equals("traffic")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("交通");
				Downloaded_Package_Model.setfoodimageid(R.drawable.pack_taxi);
				Downloaded_Package_Model.setfoodid("traffic");
				Downloaded_Package_Model.setordernumber(13);
				foodlist.add(Downloaded_Package_Model);
			} else if (mapItem.getsubItem().equals("exhibitor")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("参展商");
				Downloaded_Package_Model.setfoodimageid(R.drawable.pack_group);
				Downloaded_Package_Model.setfoodid("exhibitor");
				Downloaded_Package_Model.setordernumber(14);
				foodlist.add(Downloaded_Package_Model);
			}

			else if (mapItem.getsubItem().equals("survey")) {
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Downloaded_Package_Model.setfoodname("调查");
				Downloaded_Package_Model.setfoodimageid(R.drawable.pack_survey);
				Downloaded_Package_Model.setfoodid("survey");
				Downloaded_Package_Model.setordernumber(15);
				foodlist.add(Downloaded_Package_Model);
			} else if (mapItem.getsubItem().equals("brief")
					|| mapItem.getsubItem().equals("imageWall")) {

			} else if (mapItem.getStyle() != null
					&& !mapItem.getStyle().equals("")) {
				// Custom tile: its label and style come from the exhibit row stored for this
				// sub-item and role. In onItemClick the style picks which screen opens.
				Downloaded_Package_Model Downloaded_Package_Model = new Downloaded_Package_Model();
				Exhibit_Model em = DataBaseHelper.queryExhibit(
						NGO_Downloaded_Package.this, eventid,
						mapItem.getsubItem(), exhibitRoleId);
				Downloaded_Package_Model.setfoodname(em.getLabel());
				Downloaded_Package_Model
						.setfoodimageid(R.drawable.pack_custom);
				Downloaded_Package_Model.setfoodid(mapItem.getsubItem());
				Downloaded_Package_Model.setStyle(em.getStyle());
				// All custom tiles share 16, so they follow the fixed tiles. Collections.sort is
				// stable, so among themselves they keep the order in which the database returned
				// them.
				Downloaded_Package_Model.setordernumber(16);
				foodlist.add(Downloaded_Package_Model);
			}

		}

		// Sorting makes the grid independent of the order the database returns sub-items. For
		// example, map, schedual and guest come out as schedual (1), guest (2), map (4).
		FoodOrderComparator comparator = new FoodOrderComparator();
		Collections.sort(foodlist, comparator);
		// Creates the adapter on the first load; later loads only notify it.
		setAdapter();

		// The brief exhibit keeps the event description as a JSON string in its value.
		Exhibit_Model em = DataBaseHelper.queryExhibit(this, eventid, "brief",
				exhibitRoleId);
		// A missing required key throws JSONException. The remaining fields and the picture list
		// are then skipped, fields set before it keep their new values, and the exception is only
		// logged.
		try {
			// The model is reused, so grade, comment and friend values from an earlier server
			// reply survive a reload until the next reply arrives.
			if (event_Brief_Model == null) {
				event_Brief_Model = new Event_Brief_Model();
			}
			JSONObject json = new JSONObject(em.getvalue());
			event_Brief_Model.setbigImageURL(json.getString("bigImageURL"));
			event_Brief_Model.setcontent(json.getString("content"));
			event_Brief_Model.setexhibitId(json.getString("exhibitId"));
			event_Brief_Model.setexhibitName(json.getString("exhibitName"));
			// pictureCount is optional; optString does not throw when the key is absent.
			event_Brief_Model.setpictureCount(json.optString("pictureCount"));
			event_Brief_Model.setsponsor(json.getString("sponsor"));
			event_Brief_Model.setsponsorName(json.getString("sponsorName"));
			event_Brief_Model.setversionId(json.getString("versionId"));
			event_Brief_Model.setlocation(json.getString("exhibitLocation"));
			event_Brief_Model.setbegintime(json.getString("exhibitStartDate"));
			event_Brief_Model.setendtime(json.getString("exhibitEndDate"));
			// url is optional. A failure here is logged, and parsing goes on with organizationNo.
			try {
				event_Brief_Model.seturl(json.getString("url"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			event_Brief_Model.setorganizationNo(json
					.getString("organizationNo"));
			// Copied out because the comment screen and several feature screens take them as
			// extras.
			userAccount = event_Brief_Model.getsponsor();
			userName = event_Brief_Model.getsponsorName();
			// getJSONArray throws when pictures is missing. The jump to the catch then comes after
			// every field above has been set.
			JSONArray array = json.getJSONArray("pictures");
			ArrayList<String> list_events;
			// An empty array leaves the brief's picture lists as they were, so pictures from an
			// earlier load remain.
			if (array != null && array.length() > 0) {
				list_events = new ArrayList<String>();
				// Two parallel lists are built: plain URLs for the thumbnail strip, and full
				// picture models for the picture grid screen.
				ArrayList<Schedule_Picture_Model> picturelists = new ArrayList<Schedule_Picture_Model>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject j = array.getJSONObject(i);
					list_events.add(j.getString("picture"));
					Schedule_Picture_Model sm = new Schedule_Picture_Model();
					sm.setPicture(j.getString("picture"));
					sm.setHeight(j.getString("height"));
					sm.setDscr(j.getString("dscr"));
					sm.setWidth(j.getString("width"));
					sm.setExhibitId(j.getString("exhibitId"));
					sm.setPictureWallId(j.getString("pictureWallId"));
					picturelists.add(sm);
				}
				event_Brief_Model.setpictures(list_events);
				event_Brief_Model.setPictureList(picturelists);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The header and the picture strip are filled only when the brief yielded a non-empty
		// event name.
		if (event_Brief_Model.getexhibitName() != null
				&& !event_Brief_Model.getexhibitName().equals("")) {
			initDataView();
		}

		// Set before sending, since HttpResult_Event reads the reply as brief stats only when this
		// is 0.
		loadinttype = 0;
		hrl = new HttpRequestList_Event(this, this, null);
		// Asks for the live grade, comment and joined-friend data for the brief. The reply fills
		// the stars and the friends row through initbriefView.
		hrl.loadEventImmediateInfo(eventid, "brief", "", "", "", "", "");

	}

	/**
	 * 初始化数据Item
	 */
	private void initDataView() {

		tv_name.setText(event_Brief_Model.getexhibitName());
		tv_location.setText(event_Brief_Model.getlocation());
		// Begin and end times are numeric strings read with Long.parseLong. A non-numeric value
		// throws NumberFormatException out of this method, and onCreate logs it.
		boolean g = DataFormatHelper.isAfterNow(Long.parseLong(event_Brief_Model
				.getbegintime()));
		boolean g2 = DataFormatHelper.isAfterNow(Long.parseLong(event_Brief_Model
				.getendtime()));
		// The status is chosen in order: if the begin time is still ahead the event is starting
		// soon and the relative start is shown; otherwise, if the end time is ahead it is in
		// progress; otherwise it is over. A future begin always picks the first case, whatever the
		// end time is.
		if (g) {
			tv_start.setText("即将开始" + "    "
					+ DataFormatHelper.formatRelativeStart(DataFormatHelper.formatDate(event_Brief_Model.getbegintime())));
		} else if (g2) {
			tv_start.setText("正在进行");
		} else {
			tv_start.setText("已过期");
		}
		// The range is shown only when the begin date formats to non-empty text; the end date is
		// not checked.
		if (DataFormatHelper.formatDate(
				event_Brief_Model.getbegintime()).length() > 0) {
			tv_date.setText(DataFormatHelper.formatDate(
					event_Brief_Model.getbegintime())
					+ "至"
					+ DataFormatHelper.formatDate(
							event_Brief_Model.getendtime()));
		}
		tv_name_top.setText(event_Brief_Model.getexhibitName());
		tv_location_top.setText(event_Brief_Model.getlocation());
		if (DataFormatHelper.formatDate(
				event_Brief_Model.getbegintime()).length() > 0) {
			tv_date_top.setText(DataFormatHelper.formatDate(
					event_Brief_Model.getbegintime())
					+ "至"
					+ DataFormatHelper.formatDate(
							event_Brief_Model.getendtime()));
		}

		// Both loaders are created lazily and kept, so reloads reuse them.
		if (imageloader == null) {
			imageloader = new ImageLoader_Normal(this);
		}
		if (imageloaderCon == null) {
			imageloaderCon = new ImageLoader_Corner(this);
		}
		// When this returns null, the header is left unchanged here, and onImageLoaded(Drawable)
		// sets the background once the loader reports the image.
		Drawable drawable = imageloader.loadDrawable(
				event_Brief_Model.getbigImageURL(), this);
		if (drawable != null) {
			rl_head.setBackgroundDrawable(drawable);
		}
		// The logo URL comes from the launch intent, not from the brief. A null result is left to
		// onImageLoaded(Bitmap) in the same way.
		Bitmap bitmap = imageloaderCon.loadBitmap(
				logo, this);
		if (bitmap != null) {
			logoView.setImageBitmap(bitmap);
		}

		tv_host_name.setText(event_Brief_Model.getsponsorName());
		tv_info.setText(event_Brief_Model.getcontent());

		// 简介过长时可点击查看详情
		if (event_Brief_Model.getcontent().length() > 72) {
			// A description longer than 72 characters makes the info row open the full text. A
			// 72-character text stays static, while 73 characters is clickable.
			rl_info.setOnClickListener(this);
		} else {
			rl_info.setClickable(false);
		}

		// Refilled in place so the adapter made by setEventAdapter keeps showing the same list
		// object.
		if (events == null) {
			events = new ArrayList<String>();
		}
		events.clear();
		for (String s : event_Brief_Model.getpictures()) {
			events.add(s);
		}
		setEventAdapter();
	}

	/**
	 * 评星
	 */
	private void initStarView() {
		// The first n boxes are checked and the rest cleared, where n is stargrade. A grade
		// outside 0 to 5 matches no case and leaves the boxes as they are. setChecked on a box
		// whose state changes calls onCheckedChanged again, which runs this method again.
		switch (event_Brief_Model.getstargrade()) {
		case 0:
			check1.setChecked(false);
			check2.setChecked(false);
			check3.setChecked(false);
			check4.setChecked(false);
			check5.setChecked(false);
			break;
		case 1:
			check1.setChecked(true);
			check2.setChecked(false);
			check3.setChecked(false);
			check4.setChecked(false);
			check5.setChecked(false);
			break;
		case 2:
			check1.setChecked(true);
			check2.setChecked(true);
			check3.setChecked(false);
			check4.setChecked(false);
			check5.setChecked(false);
			break;

		case 3:
			check1.setChecked(true);
			check2.setChecked(true);
			check3.setChecked(true);
			check4.setChecked(false);
			check5.setChecked(false);
			break;
		case 4:
			check1.setChecked(true);
			check2.setChecked(true);
			check3.setChecked(true);
			check4.setChecked(true);
			check5.setChecked(false);
			break;
		case 5:
			check1.setChecked(true);
			check2.setChecked(true);
			check3.setChecked(true);
			check4.setChecked(true);
			check5.setChecked(true);
			break;
		}
	}

	/**
	 * 初始化评论、评分和参加好友
	 */
	private void initbriefView() {
		// The friends row is updated only when the reply listed at least one friend. Otherwise the
		// count text and grid keep what they showed before.
		if (event_Brief_Model.getjoinedFriends() != null
				&& event_Brief_Model.getjoinedFriends().size() > 0) {
			tv_join_number.setText(event_Brief_Model.getjoinedFriends().size()
					+ "个参加");
			if (friends == null) {
				friends = new ArrayList<String>();
			}
			friends.clear();
			friends.addAll(event_Brief_Model.getjoinedFriends());
			setFriendAdapter();
		}

		btn_comment.setText(" 评论" + "  "
				+ event_Brief_Model.getcommentNumber());
		btn_star.setText(" 评星" + "  " + "");
		tv_comment.setText(event_Brief_Model.getgradeCount() + "个评分");

		// The average rating is rounded to whole stars, and zero ratings keep it at 0 so there is
		// no division by zero. For example, 17 points over 4 ratings is 4.25, which rounds to 4
		// yellow stars, while 18 over 4 is 4.5, which rounds to 5.
		int i = 0;
		if (event_Brief_Model.getgradeCount() != 0) {

			i = Math.round((float) event_Brief_Model.getgradeNumber()
					/ event_Brief_Model.getgradeCount());
		}

		// Any value of 5 or more falls to default and lights all five stars.
		switch (i) {
		case 0:
			view1.setBackgroundResource(R.drawable.star_gray);
			view2.setBackgroundResource(R.drawable.star_gray);
			view3.setBackgroundResource(R.drawable.star_gray);
			view4.setBackgroundResource(R.drawable.star_gray);
			view5.setBackgroundResource(R.drawable.star_gray);
			break;
		case 1:
			view1.setBackgroundResource(R.drawable.star_yellow);
			view2.setBackgroundResource(R.drawable.star_gray);
			view3.setBackgroundResource(R.drawable.star_gray);
			view4.setBackgroundResource(R.drawable.star_gray);
			view5.setBackgroundResource(R.drawable.star_gray);
			break;
		case 2:
			view1.setBackgroundResource(R.drawable.star_yellow);
			view2.setBackgroundResource(R.drawable.star_yellow);
			view3.setBackgroundResource(R.drawable.star_gray);
			view4.setBackgroundResource(R.drawable.star_gray);
			view5.setBackgroundResource(R.drawable.star_gray);
			break;

		case 3:
			view1.setBackgroundResource(R.drawable.star_yellow);
			view2.setBackgroundResource(R.drawable.star_yellow);
			view3.setBackgroundResource(R.drawable.star_yellow);
			view4.setBackgroundResource(R.drawable.star_gray);
			view5.setBackgroundResource(R.drawable.star_gray);
			break;
		case 4:
			view1.setBackgroundResource(R.drawable.star_yellow);
			view2.setBackgroundResource(R.drawable.star_yellow);
			view3.setBackgroundResource(R.drawable.star_yellow);
			view4.setBackgroundResource(R.drawable.star_yellow);
			view5.setBackgroundResource(R.drawable.star_gray);
			break;
		default:
			view1.setBackgroundResource(R.drawable.star_yellow);
			view2.setBackgroundResource(R.drawable.star_yellow);
			view3.setBackgroundResource(R.drawable.star_yellow);
			view4.setBackgroundResource(R.drawable.star_yellow);
			view5.setBackgroundResource(R.drawable.star_yellow);

		}

	}

	private void setAdapter() {
		// The adapter wraps foodlist itself, so on later loads refilling that list and notifying
		// is enough.
		if (adapter == null) {
			adapter = new Downloaded_Package_Adapter(foodlist,
					NGO_Downloaded_Package.this);
			grid.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	private void setEventAdapter() {
		if (myadapter_event == null) {
			myadapter_event = new EventPicture_Adapter(this, events);
			gridview_event.setAdapter(myadapter_event);
		}
		myadapter_event.notifyDataSetChanged();
	}

	private void setFriendAdapter() {
		if (myadapter_join == null) {
			myadapter_join = new JoinFriends_Adapter(this, friends);
			gridview_join.setAdapter(myadapter_join);
		}
		myadapter_join.notifyDataSetChanged();
	}

	@Override
	public void HttpResult_Event(String situation, Map<String, String> map) {
		try {
			// Timeout and no-network results arrive as marker strings and only show a toast.
			// Anything else is parsed as a JSON reply.
			if (situation.toString().equals(Global.timeoutResult)) {
				MyToast.showToast(NGO_Downloaded_Package.this, getResources()
						.getString(R.string.timeout));
			}

			else if (situation.toString().equals(Global.noNetworkResult)) {

				MyToast.showToast(NGO_Downloaded_Package.this, getResources()
						.getString(R.string.network_not_available));
			} else {
				// Parse failures and missing keys end in the catch at the bottom and are only
				// logged.
				JSONObject json = new JSONObject(situation);
				// The reply's meaning depends on loadinttype, which was set just before the
				// request was sent.
				if (loadinttype == 0) {
					if (event_Brief_Model == null) {
						event_Brief_Model = new Event_Brief_Model();
					}
					// The counts arrive as strings and are parsed with Integer.parseInt; a
					// non-numeric value jumps to the catch.
					event_Brief_Model.setgradeNumber(Integer.parseInt(json
							.getString("gradeNumber")));
					event_Brief_Model.setgradeCount(Integer.parseInt(json
							.getString("gradeCount")));
					event_Brief_Model.setcommentNumber(Integer.parseInt(json
							.getString("commentNumber")));
					// getJSONArray throws when joinedFriends is missing. That skips initbriefView,
					// so the counts parsed above are then not shown.
					JSONArray array = json.getJSONArray("joinedFriends");
					if (array != null && array.length() > 0) {
						ArrayList<String> images = new ArrayList<String>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject j = array.getJSONObject(i);
							images.add(j.getString("userIcon"));
						}
						event_Brief_Model.setjoinedFriends(images);
					}
					initbriefView();
				} else if (loadinttype == 1) {
					if (dialog_wait != null) {
						dialog_wait.dismiss();
					}
					// On an OK result the rating panel closes; any other result leaves it open for
					// another try.
					if (json.getString("result").equals("OK")) {
						rl_star.setVisibility(View.GONE);
						MyToast.showSuccessToast(
								NGO_Downloaded_Package.this, "评星成功");
					} else {
						MyToast.showToast(NGO_Downloaded_Package.this,
								"评星失败");
					}
				} else if (loadinttype == 2) {
					if (dialog_wait != null) {
						dialog_wait.dismiss();
					}
				} else if (loadinttype == 3) {
					if (dialog_wait != null) {
						dialog_wait.dismiss();
					}
					// Removal reply: the event's stored exhibits are deleted first. Then the list
					// screen that opened this one is flagged to refresh, and the activity returns
					// RESULT_OK and closes.
					DataBaseHelper.deleteExhibits(this, eventid);
					// Only the values 1 to 3 set a refresh flag and the changed event id; any
					// other index sets nothing.
					switch (index) {
					case 1:
						Global.refreshFirstList = true;
						Global.changedEventId = eventid;
						break;
					case 2:
						Global.refreshSecondList = true;
						Global.changedEventId = eventid;
						break;
					case 3:
						Global.refreshThirdList = true;
						Global.changedEventId = eventid;
						break;

					default:
						break;
					}
					// The launching intent goes back unchanged as the result data.
					setResult(RESULT_OK, intent);
					this.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * R.id.dialog_confirm in the login prompt opens the login page. Any other button only closes
	 * the dialog.
	 */
	@Override
	public void dialog_DeleteClickListenerBtnOnClickListener(int postion) {
		if (dialog_delete != null) {
			dialog_delete.dismiss();
		}
		switch (postion) {
		case R.id.dialog_confirm:

			startActivity(new Intent(NGO_Downloaded_Package.this,
					NGO_Login.class));
			break;

		}
	}

	/**
	 * On R.id.dialog_confirm, the entered text is compared with the invite number of the role
	 * chosen by inputType: 1 checks roles[1] and 2 checks roles[2]. A match starts a download of
	 * that role's data.
	 */
	@Override
	public void dialog_Login_ForgetClickListenerBtnOnClickListener(
			int postion, String data) {
		// Dismissed unconditionally, so this callback relies on dialog_login_forget having been
		// created in dialog_photoBtnOnClickListener.
		dialog_login_forget.dismiss();
		switch (postion) {
		case R.id.dialog_confirm:
			// Marks a role switch so that UpdateReceiver reloads with the stored role id when the
			// download finishes. It is set before the password is checked.
			changeType = 1;
			if (inputType == 2) {
				// Reached only when the chooser's third entry was picked, which opens the password
				// dialog only when roleSize is 3, so index 2 exists.
				if (data.equals(roles.get(2).getInviteNo())) {
					exhibitRoleId = roles.get(2).getExhibitRoleId();
					dialog_wait = new Dialog_Waitting(this,
							R.style.MyDialogStyle, "正在切换身份数据...");
					dialog_wait.show();
					ArrayList<String> eventList = new ArrayList<String>();
					eventList.add(eventid);
					Intent intent = new Intent(NGO_Downloaded_Package.this,
							Download_service.class);
					// The service takes the event id list, the role to fetch and a type. Type 3 is
					// used for role switches here, and type 1 for the menu update. The extra keys
					// are spelled exactly as they are here.
					intent.putStringArrayListExtra("evenIDList", eventList);
					intent.putExtra("exhibitRoleId", exhibitChangeRoleId);
					intent.putExtra("dateTpye", 3);
					startService(intent);
				} else {
					MyToast.showSuccessToast(NGO_Downloaded_Package.this, "密码不正确");
				}
			} else if (inputType == 1) {
				// inputType 1 means the second role was picked, so its invite number is checked.
				if (data.equals(roles.get(1).getInviteNo())) {
					exhibitChangeRoleId = roles.get(1)
							.getExhibitRoleId();
					dialog_wait = new Dialog_Waitting(this,
							R.style.MyDialogStyle, "正在切换身份数据...");
					dialog_wait.show();
					ArrayList<String> eventList = new ArrayList<String>();
					eventList.add(eventid);
					Intent intent = new Intent(NGO_Downloaded_Package.this,
							Download_service.class);
					intent.putStringArrayListExtra("evenIDList", eventList);
					intent.putExtra("exhibitRoleId", exhibitChangeRoleId);
					intent.putExtra("dateTpye", 3);
					startService(intent);
				} else {
					MyToast.showSuccessToast(NGO_Downloaded_Package.this, "密码不正确");
				}
			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A header tap toggles the info panel. When the panel is visible it slides out, the
		// overlay and page indicator come back, and the arrow animates up. Otherwise the panel,
		// status and role chip slide in, the overlay and indicator hide, and the arrow animates
		// down.
		case R.id.rl_head:

			if (sv_info.getVisibility() == View.VISIBLE) {
				Animation t_in = AnimationUtils.loadAnimation(this,
						R.anim.info_slie_out);
				Animation t_in2 = AnimationUtils.loadAnimation(this,
						R.anim.details_t_in);
				tv_start.startAnimation(t_in);
				tv_start.setVisibility(View.GONE);

				tv_change_id.setAnimation(t_in);
				tv_change_id.setVisibility(View.GONE);

				rl_black.startAnimation(t_in2);
				rl_black.setVisibility(View.VISIBLE);

				ll_indicator.startAnimation(t_in2);
				ll_indicator.setVisibility(View.VISIBLE);

				Animation a = AnimationUtils.loadAnimation(
						NGO_Downloaded_Package.this, R.anim.list_arrow_up);
				// setFillAfter keeps the arrow in the animation's end state instead of jumping
				// back.
				a.setFillAfter(true);
				view_arrow.startAnimation(a);
				Animation t_out2 = AnimationUtils.loadAnimation(this,
						R.anim.details_y_out);
				sv_info.startAnimation(t_out2);
				// Visibility is not changed here. The listener sets GONE when the slide-out ends,
				// so the panel stays visible while it animates.
				t_out2.setAnimationListener(new InfoAnimationListener(this));
			} else {
				Animation t_in = AnimationUtils.loadAnimation(this,
						R.anim.details_y_in);
				sv_info.startAnimation(t_in);
				sv_info.setVisibility(View.VISIBLE);
				Animation t_in2 = AnimationUtils.loadAnimation(this,
						R.anim.info_slie_out);
				Animation t_in3 = AnimationUtils.loadAnimation(this,
						R.anim.details_t_in);
				tv_start.startAnimation(t_in3);
				tv_start.setVisibility(View.VISIBLE);
				tv_change_id.startAnimation(t_in3);
				// The chip appears only for events with more than one role. Its text is the
				// description of the role at the index given by exhibitRoleId parsed as an
				// integer, so a role id of "1" shows roles.get(1).
				if (roleSize > 1) {
					tv_change_id.setVisibility(View.VISIBLE);
					tv_change_id.setText(roles.get(
							Integer.parseInt(exhibitRoleId)).getExhibitRoleDesc());
				}
				rl_black.startAnimation(t_in2);
				rl_black.setVisibility(View.GONE);

				ll_indicator.startAnimation(t_in2);
				ll_indicator.setVisibility(View.GONE);
				Animation a = AnimationUtils.loadAnimation(
						NGO_Downloaded_Package.this, R.anim.list_arrow_down);
				a.setFillAfter(true);
				view_arrow.startAnimation(a);
			}

			break;
		case R.id.tv_change_id:
			// With exactly two roles the chooser's third entry is empty. Otherwise three role
			// names are passed, which needs at least three roles.
			if (roleSize == 2) {
				dialog_change_id = new Dialog_chang_down_id(this,
						R.style.MyDialogStyle, "选择身份", roles.get(0)
								.getExhibitRoleDesc(), roles.get(1)
								.getExhibitRoleDesc(), "");
			} else {
				dialog_change_id = new Dialog_chang_down_id(this,
						R.style.MyDialogStyle, "选择身份", roles.get(0)
								.getExhibitRoleDesc(), roles.get(1)
								.getExhibitRoleDesc(), roles.get(2)
								.getExhibitRoleDesc());
			}
			dialog_change_id.show();
			// The choice comes back to dialog_photoBtnOnClickListener as 1, 2 or 3.
			dialog_change_id.setPhotoClickListener(this);
			break;
		// Same extras as the thumbnail strip's item listener, so both open the same picture grid
		// for the brief.
		case R.id.rl_picture: {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					Common_Picture_Grid.class);
			intent.putExtra("pictures", event_Brief_Model.getpictures());
			intent.putExtra("picturelist", event_Brief_Model.getPictureList());
			intent.putExtra("eventid", eventid);
			intent.putExtra("type", "brief");
			startActivity(intent);
			break;
		}
		case R.id.ll_comment: {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					Common_Comment_Detail.class);
			// The comment screen is keyed by the exhibit id from the brief, with sub message type
			// brief and transit id 0. The sponsor's name and account, the banner and the title go
			// along for display.
			intent.putExtra("eventID", event_Brief_Model.getexhibitId());
			intent.putExtra("subMessageType", "brief");
			intent.putExtra("transitId", "0");
			intent.putExtra("userName", userName);
			intent.putExtra("imagepath",
					event_Brief_Model.getbigImageURL());
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("title", event_Brief_Model.getexhibitName());
			startActivity(intent);
			break;
		}
		case R.id.ll_star:

			if (rl_star.getVisibility() == View.GONE) {
				rl_star.setVisibility(View.VISIBLE);
			} else {
				rl_star.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_tijiao:
			// stargrade is taken as 0 to 5 and sent as is. For example, grade 3 submits "3".
			int i = event_Brief_Model.getstargrade();

			// With loadinttype 1, HttpResult_Event treats the reply as the grade result, dismisses
			// this wait dialog, and closes the panel on OK.
			loadinttype = 1;
			dialog_wait = new Dialog_Waitting(
					NGO_Downloaded_Package.this, R.style.MyDialogStyle,
					"评星提交中...");
			dialog_wait.show();

			hrl = new HttpRequestList_Event(this, this, null);
			hrl.gradeEvent(eventid, "brief", "0", i + "");

			break;
		case R.id.rl_company: {

			Intent intent = new Intent(
					NGO_Downloaded_Package.this,
					Common_Sponsor_Message.class);
			// The sponsor screen gets the sponsor account under the key "friend", along with the
			// exhibit id and organization number from the brief.
			intent.putExtra("title", event_Brief_Model.getsponsorName());
			intent.putExtra("friend", event_Brief_Model.getsponsor());
			intent.putExtra("exhibitId", event_Brief_Model.getexhibitId());
			intent.putExtra("organizationNo",
					event_Brief_Model.getorganizationNo());
			startActivity(intent);
			break;
		}
		// Reachable only when initDataView gave rl_info a click listener, that is, when the
		// description is longer than 72 characters.
		case R.id.rl_info: {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					Common_Activity_Info_Detail.class);
			intent.putExtra("t_title", event_Brief_Model.getexhibitName());
			intent.putExtra("t_content", event_Brief_Model.getcontent());
			startActivity(intent);
			break;
		}

		}
	}

	@Override
	public void dialog_ShareBtnOnClickListener(View view) {
		// Only c_yes acts: it starts a full update of this event's package for the current role.
		// Any other button is ignored.
		if (dialog_share != null) {
			switch (view.getId()) {
			case R.id.c_yes:
				if (dialog_share != null) {
					dialog_share.dismiss();
				}
				dialog_wait = new Dialog_Waitting(
						NGO_Downloaded_Package.this,
						R.style.MyDialogStyle, "活动包更新中...");
				dialog_wait.show();
				// A user-started update clears auto_update so that UpdateReceiver shows the
				// success toast.
				auto_update = false;
				ArrayList<String> eventList = new ArrayList<String>();
				eventList.add(eventid);
				Intent intent = new Intent(NGO_Downloaded_Package.this,
						Download_service.class);
				intent.putStringArrayListExtra("evenIDList", eventList);
				intent.putExtra("exhibitRoleId", exhibitRoleId);
				// Type 1 with the user id asks the service to update this package; the service's
				// broadcast then runs initData again through UpdateReceiver.
				intent.putExtra("dateTpye", 1);
				intent.putExtra("userid", muserModel.getuserid());
				startService(intent);
				break;

			default:
				break;
			}

		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Checking box n sets the grade to n, and clearing it sets n - 1; for example, clearing
		// check4 gives 3. initStarView then redraws the boxes to match.
		switch (buttonView.getId()) {
		case R.id.check1:
			if (isChecked) {
				event_Brief_Model.setstargrade(1);
			} else {
				event_Brief_Model.setstargrade(0);
			}
			break;
		case R.id.check2:
			if (isChecked) {
				event_Brief_Model.setstargrade(2);
			} else {
				event_Brief_Model.setstargrade(1);
			}
			break;
		case R.id.check3:
			if (isChecked) {
				event_Brief_Model.setstargrade(3);
			} else {
				event_Brief_Model.setstargrade(2);
			}
			break;
		case R.id.check4:
			if (isChecked) {
				event_Brief_Model.setstargrade(4);
			} else {
				event_Brief_Model.setstargrade(3);
			}
			break;
		case R.id.check5:
			if (isChecked) {
				event_Brief_Model.setstargrade(5);
			} else {
				event_Brief_Model.setstargrade(4);
			}
			break;

		}
		initStarView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, or requestFeature throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ngo_downloaded_package);
		// The order matters: initView sets eventid, exhibitRoleId and the views that initData
		// uses. Any exception is logged, and the screen stays partly set up.
		try {
			initActionBar();
			initView();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Without the event list there is no neighbour to move to.
		if (dataList == null) return false;
		// A finger moving left by more than 100 pixels goes to the next event. For example, a
		// press at x = 500 released at x = 350 is 150 pixels and counts.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling left
			if (Utils.status < dataList.size() - 1) {
				// Utils.status is the current position in dataList, shared with the other package
				// screens. It moves only within 0 to size - 1. The event there picks the
				// undownloaded or downloaded screen, and this activity finishes so the screens do
				// not pile up.
				Utils.status++;
				Main_Event_Model dn = dataList.get(Utils.status);
				if (!dn.getis_download()) {
					Global.currentEvent = dn;
					Intent intent = new Intent(
							NGO_Downloaded_Package.this,
							NGO_UnDownload_Package.class);
					intent.putExtra("eventid", dn.getexhibitId());
					dn.getversionId();
					startActivity(intent);
					finish();
				} else {
					// Reopens this activity with the new eventid and the same list, so onCreate
					// reloads everything. The index, logo and time extras are not carried over, so
					// index is 0 there.
					Intent intent = new Intent(NGO_Downloaded_Package.this,
							NGO_Downloaded_Package.class);
					intent.putExtra("eventid", dn.getexhibitId());
					intent.putExtra("dateList", dataList);
					startActivity(intent);
					finish();
				}
			}

		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {

			// Fling right
			if (Utils.status != 0) {
				// A fling to the right moves back one event and stops at the first.
				Utils.status--;
				Main_Event_Model dn = dataList.get(Utils.status);
				if (!dn.getis_download()) {
					Intent intent = new Intent(
							NGO_Downloaded_Package.this,
							NGO_UnDownload_Package.class);
					intent.putExtra("eventid", dn.getexhibitId());
					dn.getversionId();
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(NGO_Downloaded_Package.this,
							NGO_Downloaded_Package.class);
					intent.putExtra("eventid", dn.getexhibitId());
					intent.putExtra("dateList", dataList);
					startActivity(intent);
					finish();
				}
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the grid and the info panel goes to the gesture detector. Its result is
		// returned, and every listener method here returns false.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes foodlist, which the adapter shows in the same sorted order.
		Downloaded_Package_Model Downloaded_Package_Model = foodlist
				.get(position);
		// Dispatch is on the tile id. Each fixed id opens its own screen with eventid and its
		// sub-item key, and only custom tiles fall through to the style checks at the end.
		if (Downloaded_Package_Model.getfoodid().equals("schedual")) {
			try {
				Intent intent = new Intent(NGO_Downloaded_Package.this,
						NGO_Package_Schedule.class);
				intent.putExtra("eventid", eventid);
				intent.putExtra("subitem", "schedual");
				intent.putExtra("userAccount", userAccount);
				intent.putExtra("userName", userName);
				intent.putExtra("eventname", event_Brief_Model.getexhibitName());
				startActivity(intent);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		} else if (Downloaded_Package_Model.getfoodid().equals("guest")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_Guests.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "guest");
			startActivity(intent);
		} else if (Downloaded_Package_Model.getfoodid().equals("notice")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_News.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "notice");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			startActivity(intent);
		} else if (Downloaded_Package_Model.getfoodid().equals("ticket")) {
			// Tickets need the "login_status" preference to be true. Otherwise a prompt is shown
			// whose confirm button opens the login page.
			if (SharePreferenceUtil.getInstance(this).getBoolean(
					"login_status", NGO_Downloaded_Package.this)) {
				Intent intent = new Intent(NGO_Downloaded_Package.this,
						NGO_Package_Ticket_Get1.class);
				intent.putExtra("eventid", eventid);
				intent.putExtra("subitem", "ticket");
				startActivity(intent);

			} else {
				dialog_delete = new Dialog_Delete(
						NGO_Downloaded_Package.this, R.style.MyDialogStyle,
						"登陆后可申请门票", "确定", "取消");
				dialog_delete.show();
				dialog_delete.setClickListener(this);
			}

		} else if (Downloaded_Package_Model.getfoodid().equals("phoneBook")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_Contact.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "phoneBook");
			intent.putExtra("sponsor", event_Brief_Model.getsponsor());
			intent.putExtra("sponsorName", event_Brief_Model.getsponsorName());
			intent.putExtra("exhibitId", event_Brief_Model.getexhibitId());
			intent.putExtra("organizationNo",
					event_Brief_Model.getorganizationNo());
			startActivity(intent);
		} else if (Downloaded_Package_Model.getfoodid().equals("media")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_Media.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "media");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			startActivity(intent);
		} else if (Downloaded_Package_Model.getfoodid().equals("map")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					Common_Package_Map.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "map");
			startActivity(intent);
		}

		else if (Downloaded_Package_Model.getfoodid().equals("exhibitor")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_Join_Company.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "exhibitor");
			startActivity(intent);
		}

		else if (Downloaded_Package_Model.getfoodid().equals("dining")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_Dining.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "dining");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title", "餐饮指导");
			startActivity(intent);
		} else if (Downloaded_Package_Model.getfoodid().equals("hotel")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_Hotel.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "hotel");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title", "住宿指导");
			startActivity(intent);
		} else if (Downloaded_Package_Model.getfoodid().equals("logistics")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_Transit.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "logistics");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title", "物流运输");
			startActivity(intent);
		}

		else if (Downloaded_Package_Model.getfoodid().equals("device")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_Devices.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "device");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title", "设备出租");
			startActivity(intent);
		}

		else if (Downloaded_Package_Model.getfoodid().equals("traffic")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_Transfer.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "traffic");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title", "交通说明");
			startActivity(intent);
		}

		else if (Downloaded_Package_Model.getfoodid().equals("survey")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					SurveyActivity.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "survey");
			intent.putExtra("title", "活动调查");
			startActivity(intent);
		}

		else if (Downloaded_Package_Model.getfoodid().equals("custom")
				|| Downloaded_Package_Model.getfoodid().equals("brief")) {

		} else if (Downloaded_Package_Model.getfoodid().equals("imageWall")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					Common_Picture_Grid.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", "imageWall");
			intent.putExtra("title", "图片墙");
			startActivity(intent);
		}

		else if (Downloaded_Package_Model.getStyle().equals("1")) {
			// Styles 1 to 7 open the same custom screen, with the style passed as the "stytle"
			// extra. Style 8 opens a form screen, 9 opens a browser screen, and any other style
			// does nothing.
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_CustomOne.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", Downloaded_Package_Model.getfoodid());
			intent.putExtra("stytle", "1");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title", foodlist.get(position).getfoodname());
			startActivity(intent);
		} else if (Downloaded_Package_Model.getStyle().equals("2")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_CustomOne.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", Downloaded_Package_Model.getfoodid());
			intent.putExtra("stytle", "2");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title", foodlist.get(position).getfoodname());
			startActivity(intent);
		} else if (Downloaded_Package_Model.getStyle().equals("3")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_CustomOne.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", Downloaded_Package_Model.getfoodid());
			intent.putExtra("stytle", "3");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title", foodlist.get(position).getfoodname());
			startActivity(intent);
		} else if (Downloaded_Package_Model.getStyle().equals("4")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_CustomOne.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", Downloaded_Package_Model.getfoodid());
			intent.putExtra("stytle", "4");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title", foodlist.get(position).getfoodname());
			startActivity(intent);
		} else if (Downloaded_Package_Model.getStyle().equals("5")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_CustomOne.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", Downloaded_Package_Model.getfoodid());
			intent.putExtra("stytle", "5");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title", foodlist.get(position).getfoodname());
			startActivity(intent);
		} else if (Downloaded_Package_Model.getStyle().equals("6")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_CustomOne.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", Downloaded_Package_Model.getfoodid());
			intent.putExtra("stytle", "6");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title", foodlist.get(position).getfoodname());
			startActivity(intent);
		} else if (Downloaded_Package_Model.getStyle().equals("7")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_CustomOne.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", Downloaded_Package_Model.getfoodid());
			intent.putExtra("stytle", "7");
			intent.putExtra("userAccount", userAccount);
			intent.putExtra("userName", userName);
			intent.putExtra("title", foodlist.get(position).getfoodname());
			startActivity(intent);
		} else if (Downloaded_Package_Model.getStyle().equals("8")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					NGO_Package_Form.class);
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", Downloaded_Package_Model.getfoodid());
			intent.putExtra("stytle", "8");
			intent.putExtra("title", foodlist.get(position).getfoodname());
			startActivity(intent);
		} else if (Downloaded_Package_Model.getStyle().equals("9")) {
			Intent intent = new Intent(NGO_Downloaded_Package.this,
					Common_Website_Browser.class);
			intent.putExtra("webtitle", foodlist.get(position).getfoodname());
			intent.putExtra("eventid", eventid);
			intent.putExtra("subitem", Downloaded_Package_Model.getfoodid());
			intent.putExtra("url", "www.baidu.com");
			startActivity(intent);
		}

	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// imageUrl is not checked, so any bitmap from the corner loader becomes the logo; null
		// results are ignored.
		if (bitmap != null) {
			logoView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onImageLoaded(Drawable drawable, String imageUrl) {

		// Any drawable from the normal loader becomes the header background; null results are
		// ignored.
		if (drawable != null) {
			rl_head.setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void dialog_photoBtnOnClickListener(int postion) {
		// Choices 1, 2 and 3 mean the first, second and third role. If that role's data is already
		// stored, the switch happens at once: the event's in-use role is recorded, exhibitRoleId
		// changes and initData rebuilds the screen. Otherwise the first role downloads directly,
		// while the second and third first ask for the invite password.
		dialog_change_id.dismiss();
		switch (postion) {
		case 1:

			exhibitChangeRoleId = roles.get(0).getExhibitRoleId();
			if (DataBaseHelper.hasExhibitRole(this, eventid,
					roles.get(0).getExhibitRoleId())) {
				// Inserts an in-use record when the event has none, and otherwise updates it. The
				// updateEventUse after the assignment below records the new role.
				if (DataBaseHelper.hasEventUse(this, eventid)) {
					DataBaseHelper.updateEventUse(this, exhibitRoleId,
							eventid);
				} else {
					DataBaseHelper.insertEventUse(this, eventid,
							exhibitRoleId);
				}

				exhibitRoleId = exhibitChangeRoleId;
				DataBaseHelper.updateEventUse(this, exhibitRoleId, eventid);
				initData();
				tv_change_id.setText(roles.get(0)
						.getExhibitRoleDesc());
				MyToast.showSuccessToast(this, "切换成功");
			} else {
				// The first role has no local data, so it downloads without a password. changeType
				// 1 makes UpdateReceiver reload with the stored role once the download is done.
				changeType=1;
				dialog_wait = new Dialog_Waitting(this,
						R.style.MyDialogStyle, "正在切换身份数据...");
				dialog_wait.show();
				ArrayList<String> eventList = new ArrayList<String>();
				eventList.add(eventid);
				Intent intent = new Intent(NGO_Downloaded_Package.this,
						Download_service.class);
				intent.putStringArrayListExtra("evenIDList", eventList);
				intent.putExtra("exhibitRoleId", exhibitChangeRoleId);
				intent.putExtra("dateTpye", 3);
				startService(intent);
			}
			break;
		case 2:

			exhibitChangeRoleId = roles.get(1).getExhibitRoleId();
			if (DataBaseHelper.hasExhibitRole(this, eventid,
					roles.get(1).getExhibitRoleId())) {
				if (DataBaseHelper.hasEventUse(this, eventid)) {
					DataBaseHelper.updateEventUse(this, exhibitChangeRoleId,
							eventid);
				} else {
					DataBaseHelper.insertEventUse(this, eventid,
							exhibitChangeRoleId);
				}

				exhibitRoleId = exhibitChangeRoleId;
				DataBaseHelper.updateEventUse(this, exhibitRoleId, eventid);
				initData();
				MyToast.showSuccessToast(this, "切换成功");
				tv_change_id.setText(roles.get(1)
						.getExhibitRoleDesc());
			} else {
				// inputType tells the password callback which role's invite number to compare
				// against.
				inputType = 1;
				dialog_login_forget = new Dialog_Password(this,
						R.style.MyDialogStyle, "密码", "", "确定", "取消");
				dialog_login_forget.show();
				dialog_login_forget.setClickListener(this);
			}
			break;
		case 3:

			exhibitChangeRoleId = roles.get(2).getExhibitRoleId();
			// The third choice works only when the event has exactly three roles. Any other count
			// shows a toast that no data exists for this role.
			if (roleSize == 3) {
				if (DataBaseHelper.hasExhibitRole(this, eventid,
						roles.get(2).getExhibitRoleId())) {
					if (DataBaseHelper.hasEventUse(this, eventid)) {
						DataBaseHelper.updateEventUse(this, exhibitChangeRoleId,
								eventid);
					} else {
						DataBaseHelper.insertEventUse(this, eventid,
								exhibitChangeRoleId);
					}

					exhibitRoleId = exhibitChangeRoleId;
					DataBaseHelper.updateEventUse(this, exhibitRoleId, eventid);
					initData();
					MyToast.showSuccessToast(this, "切换成功");
					tv_change_id.setText(roles.get(2)
							.getExhibitRoleDesc());
				} else {
					inputType = 2;
					dialog_login_forget = new Dialog_Password(this,
							R.style.MyDialogStyle, "密码", "", "确定", "取消");
					dialog_login_forget.show();
					dialog_login_forget.setClickListener(this);
				}
			} else {
				MyToast.showSuccessToast(this, "暂无该身份数据");
			}
			break;

		default:
			dialog_change_id.dismiss();
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_sharepack, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {

		case android.R.id.home:
			this.finish();
			break;
		case R.id.menu_share:
			// The Global share fields get the title, a date and location line, and the logo image
			// path. The share call itself gets its own text with the event url and the banner
			// image path.
			Global.shareType = "package";
			Global.shareTitle = event_Brief_Model.getexhibitName();
			Global.shareContent = "时间：" + DataFormatHelper.formatDate(event_Brief_Model.getbegintime())
					+ "至" + DataFormatHelper.formatDate(event_Brief_Model.getendtime())
					+ "，地点：" + event_Brief_Model.getlocation();
			Global.shareImage = Public_Method.toImagePath(logo);
			Public_Method.showShare(this,
					"分享个不错的活动包给你",
					"我发现一个不错的活动包！分享一下：" + event_Brief_Model.getexhibitName()
							+ "，时间：" + DataFormatHelper.formatDate(event_Brief_Model.getbegintime())
							+ "，地点：" + event_Brief_Model.getlocation()
							+ ",活动链接：" + event_Brief_Model.geturl()
							+ ",分享自[协会客户端]",
					Public_Method.toImagePath(event_Brief_Model.getbigImageURL()),
					event_Brief_Model.geturl());
			break;
		case R.id.menu_update:
			// An update first asks for confirmation. The dialog's yes button reaches
			// dialog_ShareBtnOnClickListener, which starts the download.
			dialog_share = new Dialog_Share_pack(
					NGO_Downloaded_Package.this,
					R.style.MyDialogStyle,
					event_Brief_Model.getexhibitName());
			dialog_share.show();
			dialog_share.setClickListener(this);
			break;
		default:
			// Unhandled items go to the superclass, and its result is returned.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so that the analytics
		// library pairs them.
		MobclickAgent.onPageStart("活动主页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("活动主页");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Dialogs still showing are dismissed so that they do not outlive the activity's window.
		if (dialog_share != null) {
			dialog_share.dismiss();
		}
		if (dialog_wait != null) {
			dialog_wait.dismiss();
		}
		if(dialog_change_id != null){
			dialog_change_id.dismiss();
		}
		// Pairs with registerReceiver in initView. Unregistering a receiver that was never
		// registered throws IllegalArgumentException, so this needs initView to have reached that
		// call.
		unregisterReceiver(updateReceiver);
	}
}
