/*
 * Activity screen for an event package that is not yet downloaded: it fetches the event brief,
 * shows it with rating stars and joined friends, and lets the user download the package. Server
 * replies all come back through HttpResult_Event, and the loading_type field chooses how each
 * reply is read; the brief reply (3) starts the live-info request (4), while download (1) and star
 * rating (5) start from user taps. A download starts from the bottom bar or from the role and
 * password dialogs. Its reply is turned into an Event_SubItem_Model, and MyAsyncTask caches the
 * images, writes the database rows and opens NGO_Downloaded_Package. Horizontal flings on the
 * header step through dataList using the shared index Utils.status.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data.Public_Method;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Event_Brief_Model;
import com.lorrodor.apps.yue.data_model.Event_SubItem_Model;
import com.lorrodor.apps.yue.data_model.Identity_Model;
import com.lorrodor.apps.yue.data_model.Main_Event_Model;
import com.lorrodor.apps.yue.data_model.SubItem_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.view.common.Common_Activity_Info_Detail;
import com.lorrodor.apps.yue.view.common.Common_Comment_Detail;
import com.lorrodor.apps.yue.view.common.Common_Picture_Grid;
import com.lorrodor.apps.yue.view.common.Common_Sponsor_Message;
import com.lorrodor.apps.yue.view_model.EventPicture_Adapter;
import com.lorrodor.apps.yue.view_model.JoinFriends_Adapter;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Password;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Password.Dialog_Login_ForgetClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_chang_down_id;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_chang_down_id.Dialog_photoClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.mywidget.NotifyingScrollView;
import com.lorrodor.apps.yue.viewhelper.mywidget.RoundProgressBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity registers itself as the listener for gestures, clicks, touches, grid items, check
 * boxes, HTTP results, image loads and both dialogs, so each callback below is entered directly
 * from those widgets.
 */
public class NGO_UnDownload_Package extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, HttpResult_EventListener, OnImageLoadedListener, Dialog_Login_ForgetClickListener, Dialog_photoClickListener {
	/**
	 * Action bar background whose alpha follows the scroll position, so the bar fades in as the
	 * header scrolls away.
	 */
	Drawable mActionBarBackgroundDrawable;
	private RelativeLayout top;
	private TextView tv_comment, tv_join_number, tv_name, tv_host_name, tv_info,
			tv_time, tv_location, tv_tijiao, tv_more;
	private View view1, view2, view3, view4, view5;
	private RelativeLayout rl_location, rl_wait, rl_time, rl_company, rl_guest,
			rl_info, rl_picture, rl_star;
	private Button btn_comment, btn_star;
	private LinearLayout ll_comment, ll_star;
	private GridView gridview_join, gridview_event;
	private JoinFriends_Adapter myadapter;
	private EventPicture_Adapter myadapter_event;
	private CheckBox check1, check2, check3, check4, check5;
	private Dialog_Waitting dialog_wait;
	private ArrayList<Main_Event_Model> dataList;
	private CircularImage ci_logo;
	private ImageView iv_top;
	private ImageLoader_Normal imageloader;
	private HttpRequestList_Event hrl;
	String eventid = "";
	private Dialog_chang_down_id dialog_change_id;
	private ArrayList<String> events;
	private ArrayList<String> friends;
	private Event_Brief_Model event_Brief_Model;
	private Dialog_Password dialog_login_forget;
	/**
	 * Chooses which branch of HttpResult_Event reads the next reply: 1 download packet, 2 version
	 * lookup, 3 brief, 4 live info, 5 star rating. It must be set before each request is sent.
	 */
	private int loading_type=1;
	private UserModel muserModel;
	String logo = "";
	private ActionBar actionBar;
	RoundProgressBar rpb_download;
	private View view_download;
	TextView tv_download;
	private ArrayList<Identity_Model> roles;
	/**
	 * Starts at 1, so a tap on the download bar before the brief arrives goes straight to a
	 * download with no role; the brief reply replaces it with roles.size().
	 */
	private int roleSize = 1;
	/**
	 * Set by the role dialog; 1 checks the password against roles index 1 and 2 against roles
	 * index 2.
	 */
	private int inputType;
	String exhibitRoleId = "0";
	private String userAccount = "", userName = "";
	/**
	 * Index of this event in dataList; -1 when the starting intent gave none, and then no list
	 * entry is marked as downloaded.
	 */
	int downloadposition = -1;
	/**
	 * Set while initStarView checks and unchecks the boxes, so onCheckedChanged ignores those
	 * changes instead of calling back into initStarView again.
	 */
	private boolean updatingStars = false;

	/**
	 * Finger travel in pixels along X that a fling needs; the velocity limit of 0 lets any nonzero
	 * horizontal speed pass.
	 */
	private static final int FLING_MIN_DISTANCE = 100;// 移动最小距离
	private static final int FLING_MIN_VELOCITY = 0;// 移动最小速度
	private GestureDetector mGestureDetector; 
	/**
	 * Static count of progress ticks shared with MyAsyncTask; the task constructor resets it to 0
	 * before each download.
	 */
	static int download_current = 0;

	/**
	 * The bar starts fully transparent. Below API 17 the drawable needs a callback so that alpha
	 * changes repaint the action bar.
	 */
	private void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle("活动简介");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		mActionBarBackgroundDrawable = getResources().getDrawable(
				R.drawable.apptheme_ab_activity_title_bg_holo_light);
		mActionBarBackgroundDrawable.setAlpha(0);
		if (Build.VERSION.SDK_INT < 17)
			mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
		// The scroll listener is attached after the bar gets its background, because each scroll
		// event changes the alpha of this same drawable.
		actionBar.setBackgroundDrawable(mActionBarBackgroundDrawable);

		((NotifyingScrollView) findViewById(R.id.scrollview)).smoothScrollBy(0,
				0);
		((NotifyingScrollView) findViewById(R.id.scrollview))
				.setOnScrollChangedListener(mOnScrollChangedListener);
	}

	/**
	 * When the drawable asks to be redrawn, it is set on the action bar again so the new alpha
	 * shows. Scheduling calls are ignored.
	 */
	private Drawable.Callback mDrawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
		}
	};

	private NotifyingScrollView.OnScrollChangedListener mOnScrollChangedListener = new NotifyingScrollView.OnScrollChangedListener() {
		@Override
		public void onScrollChanged(ScrollView who, int l, int t, int oldl,
				int oldt) {
			// The fade distance is the header height minus the action bar height, so the bar is
			// opaque once the part of the header below it has scrolled out of view.
			final int headerHeight = findViewById(R.id.top_bar).getHeight()
					- getSupportActionBar().getHeight();
			// The scroll offset is clamped to 0..headerHeight. Example: header 400, bar 100, so
			// headerHeight is 300; at t=150 the ratio is 0.5 and the alpha is 127. A headerHeight
			// of 0 gives 0/0, which is NaN in float, and casting NaN to int gives 0.
			final float ratio = (float) Math.min(Math.max(t, 0), headerHeight)
					/ headerHeight;
			final int newAlpha = (int) (ratio * 255);
			mActionBarBackgroundDrawable.setAlpha(newAlpha);
		}
	};

	/**
	 * Depends on initView having read logo, eventid and the views. It starts the request chain at
	 * the brief step (type 3) with version "-1", and the brief reply then requests the live info.
	 */
	private void initData() {
		if (imageloader == null)
			imageloader = new ImageLoader_Normal(NGO_UnDownload_Package.this);
		if (dataList == null)
			dataList = new ArrayList<Main_Event_Model>();
		// The activity is passed as OnImageLoadedListener; when the drawable is not ready yet,
		// onImageLoaded puts it into the logo view later because the url equals logo.
		Drawable drawable = imageloader.loadDrawable(logo,this);
		if (drawable != null)
			ci_logo.setImageDrawable(drawable);
		this.muserModel = SharePreferenceUtil.getInstance(this)
				.getUser(NGO_UnDownload_Package.this);
		// Set before the request so the reply is read as a brief.
		loading_type=3;
		hrl = new HttpRequestList_Event(this, this,null);
		hrl.loadEventBrief(eventid, "-1");
	}

	/**
	 * Reads the intent extras and binds the views. onCreate calls it first because initData needs
	 * eventid, logo and ci_logo.
	 */
	private void initView() {
		eventid = getIntent().getStringExtra("eventid");
		downloadposition = getIntent().getIntExtra("downloadposition", -1);
		mGestureDetector=new GestureDetector(this);
		// The list arrives under the key "dateList"; when it is absent, dataList is null here and
		// initData replaces it with an empty list.
		dataList = (ArrayList<Main_Event_Model>)getIntent().getSerializableExtra("dateList");
		logo = getIntent().getStringExtra("logo");
		top = (RelativeLayout) findViewById(R.id.top_layout);
		// Long-clickable makes the header consume the touch stream when the gesture detector
		// returns false, so the move and up events still reach onTouch and a fling can be
		// detected.
		top.setLongClickable(true);
		top.setOnTouchListener(this);
		ViewGroup.LayoutParams params = top.getLayoutParams();
		// The header box keeps a 2:1 ratio: full screen width and half that height.
		params.width = Global.screenWidth;
		params.height = Global.screenWidth / 2;
		top.setLayoutParams(params);
		tv_name = (TextView) findViewById(R.id.top_layout_name);
		tv_comment = (TextView) findViewById(R.id.top_layout_comment_number);
		tv_host_name = (TextView) findViewById(R.id.join_name);
		tv_join_number = (TextView) findViewById(R.id.join_number);
		tv_time = (TextView) findViewById(R.id.time_name);
		tv_location = (TextView) findViewById(R.id.location_name);
		tv_info = (TextView) findViewById(R.id.event_content);
		ci_logo = (CircularImage) findViewById(R.id.event_logo);
		iv_top = (ImageView) findViewById(R.id.top_iv_background);
		view1 = findViewById(R.id.top_layout_star1);
		view2 = findViewById(R.id.top_layout_star2);
		view3 = findViewById(R.id.top_layout_star3);
		view4 = findViewById(R.id.top_layout_star4);
		view5 = findViewById(R.id.top_layout_star5);
		gridview_join = (GridView) findViewById(R.id.join_gridview);
		rl_location = (RelativeLayout) findViewById(R.id.rl_location);
		rl_wait = (RelativeLayout) findViewById(R.id.rl_wait);
		rl_wait.setLongClickable(true);
		view_download = (View) findViewById(R.id.ll_bottom);
		view_download.setOnClickListener(this);
		rpb_download = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		// The round progress bar stays hidden until a download starts, and the bottom bar is shown
		// in its place.
		rpb_download.setVisibility(View.GONE);
		tv_download = (TextView) findViewById(R.id.textview_download);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		rl_company = (RelativeLayout) findViewById(R.id.rl_company);
		rl_guest = (RelativeLayout) findViewById(R.id.rl_guest);
		rl_info = (RelativeLayout) findViewById(R.id.rl_info);
		rl_location.setOnClickListener(this);
		rl_company.setOnClickListener(this);
		rl_picture = (RelativeLayout) findViewById(R.id.rl_picture);
		rl_star = (RelativeLayout) findViewById(R.id.rl_star);
		btn_comment = (Button) findViewById(R.id.bottom_btn_pl);
		btn_star = (Button) findViewById(R.id.bottom_btn_star);
		ll_comment = (LinearLayout) findViewById(R.id.top_layout_comment);
		ll_star = (LinearLayout) findViewById(R.id.top_layout_score);
		tv_tijiao = (TextView) findViewById(R.id.bottom_tijiao);
		gridview_event = (GridView) findViewById(R.id.event_gridview);
		gridview_event.setOnItemClickListener(this);
		ll_comment.setOnClickListener(this);
		ll_star.setOnClickListener(this);
		// The rating panel starts hidden; tapping the score area toggles it.
		rl_star.setVisibility(View.GONE);
		tv_tijiao.setOnClickListener(this);
		rl_picture.setOnClickListener(this);
		check1 = (CheckBox) findViewById(R.id.cb1);
		check2 = (CheckBox) findViewById(R.id.cb2);
		check3 = (CheckBox) findViewById(R.id.cb3);
		check4 = (CheckBox) findViewById(R.id.cb4);
		check5 = (CheckBox) findViewById(R.id.cb5);
		check1.setOnCheckedChangeListener(this);
		check2.setOnCheckedChangeListener(this);
		check3.setOnCheckedChangeListener(this);
		check4.setOnCheckedChangeListener(this);
		check5.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The action bar feature has to be requested before super.onCreate and setContentView,
		// otherwise the window refuses it.
		getWindow().requestFeature(android.view.Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_undownload_package);
		// Order matters: views and extras first, then data loading, then the action bar, which
		// needs the scroll view from the layout.
		initView();
		initData();
		initActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_menu_share, menu);
		return true;
	}

	/**
	 * Handles every tap registered in initView and initDataView, sending each to a request, a
	 * toggle or another screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bottom:
			// With 2 or 3 roles a dialog offers their descriptions; the choice comes back in
			// dialog_photoBtnOnClickListener. Any other count downloads at once with a null role.
			if (roleSize == 2) {
				dialog_change_id = new Dialog_chang_down_id(
						NGO_UnDownload_Package.this, R.style.FullHeightDialog,
						"选择身份", roles.get(0).getExhibitRoleDesc(), roles.get(1)
								.getExhibitRoleDesc(), "");
				dialog_change_id.show();
				dialog_change_id.setPhotoClickListener(this);

			} else if (roleSize == 3) {
				dialog_change_id = new Dialog_chang_down_id(
						NGO_UnDownload_Package.this, R.style.FullHeightDialog,
						"选择身份", roles.get(0).getExhibitRoleDesc(), roles.get(1)
								.getExhibitRoleDesc(), roles.get(2)
								.getExhibitRoleDesc());
				dialog_change_id.show();
				dialog_change_id.setPhotoClickListener(this);

			} else {
				rpb_download.setVisibility(View.VISIBLE);
				view_download.setVisibility(View.GONE);
				// Progress 1 shows the bar has started before the reply arrives.
				rpb_download.setProgress(1);
				loading_type=1;
				hrl = new HttpRequestList_Event(this, this,null);
				hrl.downloadEventPacket(muserModel.getuserid(), null, eventid);
			}
			break;
		case R.id.top_layout_score:
			if (rl_star.getVisibility() == View.GONE) {
				rl_star.setVisibility(View.VISIBLE);
			} else {
				rl_star.setVisibility(View.GONE);
			}
			break;
		case R.id.top_layout_comment:
			// The comment screen gets the sponsor account and name that initDataView copied into
			// userAccount and userName.
			if (event_Brief_Model != null) {
				Intent i = new Intent(NGO_UnDownload_Package.this,Common_Comment_Detail.class);
				i.putExtra("eventID", event_Brief_Model.getexhibitId());
				i.putExtra("subMessageType", "brief");
				i.putExtra("transitId", "0");
				i.putExtra("userName", userName);
				i.putExtra("imagepath", event_Brief_Model.getbigImageURL());
				i.putExtra("userAccount", userAccount);
				i.putExtra("title",event_Brief_Model.getexhibitName());
				startActivity(i);
			}
			break;
		case R.id.bottom_btn_pl:
			Intent i = new Intent(NGO_UnDownload_Package.this,Common_Comment_Detail.class);
			i.putExtra("eventID", event_Brief_Model.getexhibitId());
			i.putExtra("subMessageType", "brief");
			i.putExtra("imagepath", event_Brief_Model.getbigImageURL());
			i.putExtra("transitId", "0");
			startActivity(i);
			break;
		// This listener is attached only when the content is longer than 72 characters, so this
		// case runs after the brief has loaded.
		case R.id.rl_info:
			Intent i4 = new Intent(NGO_UnDownload_Package.this,Common_Activity_Info_Detail.class);
			i4.putExtra("t_title", event_Brief_Model.getexhibitName());
			i4.putExtra("t_content", event_Brief_Model.getcontent());
			startActivity(i4);
			break;
		case R.id.rl_company:
			if (event_Brief_Model != null) {
				Intent i2 = new Intent(NGO_UnDownload_Package.this,Common_Sponsor_Message.class);
				i2.putExtra("title", event_Brief_Model.getsponsorName());
				i2.putExtra("friend", event_Brief_Model.getsponsor());
				i2.putExtra("exhibitId",event_Brief_Model.getexhibitId());
				i2.putExtra("organizationNo",event_Brief_Model.getorganizationNo());
				startActivity(i2);
			}
			break;
		case R.id.bottom_tijiao:
			if (event_Brief_Model != null) {
				// Sends the grade held by the model, which onCheckedChanged keeps in step with the
				// star boxes. The waiting dialog is closed in the type 5 branch of the reply.
				int grade = event_Brief_Model.getstargrade();
				dialog_wait = new Dialog_Waitting(NGO_UnDownload_Package.this,R.style.FullHeightDialog, "评星提交中...");
				dialog_wait.show();
				loading_type=5;
				hrl = new HttpRequestList_Event(this, this,null);
				hrl.gradeEvent(eventid,"brief","0",grade+"");
			}
			break;
		case R.id.rl_picture:
			if (event_Brief_Model != null) {
				Intent i6 = new Intent(NGO_UnDownload_Package.this,Common_Picture_Grid.class);
				i6.putExtra("pictures", event_Brief_Model.getpictures());
				i6.putExtra("picturelist", event_Brief_Model.getPictureList());
				i6.putExtra("eventid", eventid);
				i6.putExtra("type", "brief");
				startActivity(i6);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The adapter is made once and bound to the list object friends points to at that moment;
	 * later calls only ask the grid to redraw.
	 */
	public void setAdapter() {
		if (this.myadapter == null) {
			myadapter = new JoinFriends_Adapter(this, friends);
			gridview_join.setAdapter(myadapter);
		}
		myadapter.notifyDataSetChanged();
	}

	/**
	 * Same pattern as setAdapter, for the picture grid backed by events.
	 */
	private void setEventAdapter() {
		if (this.myadapter_event == null) {
			myadapter_event = new EventPicture_Adapter(this, events);
			gridview_event.setAdapter(myadapter_event);
		}
		myadapter_event.notifyDataSetChanged();
	}

	/**
	 * Any cell opens the full picture grid; the tapped position is not passed on.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (event_Brief_Model != null) {
			Intent i = new Intent(NGO_UnDownload_Package.this,
					Common_Picture_Grid.class);
			i.putExtra("pictures", event_Brief_Model.getpictures());
			i.putExtra("picturelist", event_Brief_Model.getPictureList());
			i.putExtra("eventid", eventid);
			i.putExtra("type", "brief");
			startActivity(i);
		}
	}

	/**
	 * Shared callback for all requests. Failure and no-network replies show a toast and restore
	 * the download bar in any state; other replies are parsed as JSON and routed by loading_type.
	 * Any exception is caught at the end, which stops the rest of that branch.
	 */
	@Override
	public void HttpResult_Event(String returnvalue, Map<String, String> extra) {
		try {
			if (returnvalue.toString().equals(Global.resultFailed)) {
				MyToast.showWarning(NGO_UnDownload_Package.this,
						getResources().getString(R.string.list_update_failed));
				rl_wait.setVisibility(View.GONE);
				rpb_download.setVisibility(View.GONE);
				view_download.setVisibility(View.VISIBLE);
			} else if (returnvalue.toString().equals(Global.resultNoNetwork)) {
				MyToast.showWarning(NGO_UnDownload_Package.this, getResources()
						.getString(R.string.network_not_reachable));
				rl_wait.setVisibility(View.GONE);
				rpb_download.setVisibility(View.GONE);
				view_download.setVisibility(View.VISIBLE);
			} else {
				JSONObject re = new JSONObject(returnvalue);
				// Download reply. "NO" shows a message for status 1, 3 or 4 and nothing for other
				// statuses. Otherwise the sub-items and custom entries are gathered into one
				// Event_SubItem_Model for the background task.
				if (loading_type==1) {
					if (re.getString("result")
							.equals("NO")) {
						if(re.getString("ExhibitStatus").equals("1")){
							MyToast.showWarning(NGO_UnDownload_Package.this, "抱歉，活动包审核中，暂时不可下载");
						}if(re.getString("ExhibitStatus").equals("3")){
							MyToast.showWarning(NGO_UnDownload_Package.this, "抱歉，活动包审核失败，不可下载");
						}
						if(re.getString("ExhibitStatus").equals("4")){
							MyToast.showWarning(NGO_UnDownload_Package.this, "抱歉，活动包已删除，不可下载");
						}
					} else {
					Event_SubItem_Model sub = new Event_SubItem_Model();
					ArrayList<SubItem_Model> custom = new ArrayList<SubItem_Model>();
						JSONArray sublist = re.getJSONArray("subItems");
						for (int k = 0; k < sublist.length(); k++) {
							JSONObject subs = sublist.getJSONObject(k);
							SubItem_Model model = new SubItem_Model();
							model.setsubItem(subs.getString("subItem"));
							model.setversionId(subs.getString("versionId"));
							Public_Method.addSubItem(sub, model);
						}
						// Each custom entry goes both into sub through addSubItem and into the
						// custom list, which becomes the item list whose images MyAsyncTask loads.
						JSONArray clist = re.getJSONArray("custom");
						for (int k = 0; k < clist.length(); k++) {
							JSONObject subs = clist.getJSONObject(k);
							SubItem_Model model = new SubItem_Model();
							model.setsubItem(subs.getString("customId"));
							model.setStyle(subs.getString("style"));
							model.setCustomId(subs.getString("customId"));
							model.setVersion(subs.getString("version"));
							model.setLabel(subs.getString("label"));
							custom.add(model);
							Public_Method.addSubItem(sub, model);
						}
						sub.setItemsList(custom);
						mTask = new MyAsyncTask(NGO_UnDownload_Package.this,this,eventid,"0",sub);
						mTask.execute("");
					}
				} else if(loading_type==2){
					JSONArray sublist = re.getJSONArray("subItems");
					String versionid="";
					for (int k = 0; k < sublist.length(); k++) {
						JSONObject subs = sublist.getJSONObject(k);
						if (subs.getString("subItem").equals("brief")) {
							versionid=subs.getString("versionId");
							break;
						}
					}
					loading_type=3;
					hrl = new HttpRequestList_Event(this, this,null);
					hrl.loadEventBrief(eventid, versionid);
				}else if (loading_type == 3) {
					// Fields read outside a local try are required: a missing key throws to the
					// outer catch, which stops the chain before the roles, the view update and the
					// live-info request.
					if (event_Brief_Model == null)
						event_Brief_Model = new Event_Brief_Model();
					// bigImageURL, url and pictures each have their own try, so a missing optional
					// field is skipped and the rest of the brief still loads.
					try {
						event_Brief_Model.setbigImageURL(re
								.getString("filePath")
								+ re.getString("bigImageURL"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					event_Brief_Model.setcontent(re.getString("content"));
					event_Brief_Model.setexhibitId(re.getString("exhibitId"));
					event_Brief_Model.setexhibitName(re.getString("exhibitName"));
					event_Brief_Model.setsponsor(re.getString("sponsor"));
					event_Brief_Model.setsponsorName(re.getString("sponsorName"));
					event_Brief_Model.setversionId(re.getString("versionId"));
					event_Brief_Model.setlocation(re
							.getString("exhibitLocation"));
					event_Brief_Model.setbegintime(re
							.getString("exhibitStartDate"));
					event_Brief_Model.setendtime(re.getString("exhibitEndDate"));
					event_Brief_Model.setorganizationNo(re.getString("organizationNo"));
					try {
						event_Brief_Model.seturl(re.getString("url"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONArray list = re.getJSONArray("pictures");
						if (list != null && list.length() > 0) {
							ArrayList<String> imgs = new ArrayList<String>();
							for (int i = 0; i < list.length(); i++) {
								JSONObject ls = list.getJSONObject(i);
								imgs.add(ls.getString("picture"));
							}
							event_Brief_Model.setpictures(imgs);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Gson gson = new Gson();
					Type type = new TypeToken<List<Identity_Model>>() {
					}.getType();
					// Roles are parsed with Gson, and the stored roles for this event are deleted
					// and written again so the database matches the latest reply.
					roles = gson.fromJson(re.getJSONArray("roles").toString(),type);
					if (DataBaseHelper.hasRoles(this, eventid)) {
						DataBaseHelper.deleteRoles(this, eventid);
						for (int i = 0; i < roles.size(); i++) {
							DataBaseHelper.insertRole(this,roles.get(i), eventid);
						}
					} else {
						for (int i = 0; i < roles.size(); i++) {
							DataBaseHelper.insertRole(this,roles.get(i), eventid);
						}
					}
					// roleSize now decides whether the download bar opens the role dialog.
					roleSize = roles.size();
					LogUtils.v("==roleSize==" + roleSize);
					// The brief fields are shown before the live-info request goes out; the type 4
					// reply then fills the stars, counts and friends.
					initDataView();
					loading_type=4;
					hrl = new HttpRequestList_Event(this, this,null);
					hrl.loadEventImmediateInfo(eventid,"brief","","","","","");
				}else if (loading_type == 4) {
					// Counts are parsed inside a local try, so a bad value still lets
					// initJoinFriendsView run with what was set.
					try {
						if (event_Brief_Model == null)
							event_Brief_Model = new Event_Brief_Model();
						event_Brief_Model
								.setgradeNumber(Integer.parseInt(re.getString("gradeNumber")));
						event_Brief_Model.setgradeCount(Integer.parseInt(re
								.getString("gradeCount")));
						event_Brief_Model
								.setcommentNumber(Integer.parseInt(re.getString("commentNumber")));
						JSONArray list = re.getJSONArray("joinedFriends");
						if (list != null && list.length() > 0) {
							ArrayList<String> imgs = new ArrayList<String>();
							for (int i = 0; i < list.length(); i++) {
								JSONObject ls = list.getJSONObject(i);
								imgs.add(ls.getString("userIcon"));
							}
							event_Brief_Model.setjoinedFriends(imgs);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					initJoinFriendsView();
				} else if(loading_type==5){
					// Unchecking the first box with updatingStars false fires onCheckedChanged,
					// which sets the grade to 0 and clears the rest through initStarView; the
					// boxes after it are then already unchecked and fire nothing.
					check1.setChecked(false);
					check2.setChecked(false);
					check3.setChecked(false);
					check4.setChecked(false);
					check5.setChecked(false);
					if (dialog_wait != null)
						dialog_wait.dismiss();
					if (re.getString("result").equals("OK")) {
						rl_star.setVisibility(View.GONE);
						MyToast.showInfo(NGO_UnDownload_Package.this, "评星成功");
					} else {
						if(re.getString("failMessage").equals("not_login_yet")){
							MyToast.showWarning(NGO_UnDownload_Package.this, "评星失败，请先登录");
						}else{
							MyToast.showWarning(NGO_UnDownload_Package.this, "评星失败");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the user's own grade on the five check boxes. Grades outside 0..5 leave the boxes as
	 * they are.
	 */
	private void initStarView() {
		updatingStars = true;
		switch (event_Brief_Model.getstargrade()) {
		case 0: // 没有星
			check1.setChecked(false);
			check2.setChecked(false);
			check3.setChecked(false);
			check4.setChecked(false);
			check5.setChecked(false);
			break;
		case 1: // 一颗星
			check1.setChecked(true);
			check2.setChecked(false);
			check3.setChecked(false);
			check4.setChecked(false);
			check5.setChecked(false);
			break;
		case 2: // 两颗星
			check1.setChecked(true);
			check2.setChecked(true);
			check3.setChecked(false);
			check4.setChecked(false);
			check5.setChecked(false);
			break;
		case 3: // 三颗星
			check1.setChecked(true);
			check2.setChecked(true);
			check3.setChecked(true);
			check4.setChecked(false);
			check5.setChecked(false);
			break;
		case 4: // 四颗星
			check1.setChecked(true);
			check2.setChecked(true);
			check3.setChecked(true);
			check4.setChecked(true);
			check5.setChecked(false);
			break;
		case 5: // 五颗星
			check1.setChecked(true);
			check2.setChecked(true);
			check3.setChecked(true);
			check4.setChecked(true);
			check5.setChecked(true);
			break;

		default:
			break;
		}
		updatingStars = false;
	}

	/**
	 * Checking box n sets the grade to n and unchecking it sets n-1, then the boxes are redrawn.
	 * Example: at grade 4, tapping box 2 unchecks it, so the grade becomes 1 and only box 1 stays
	 * checked. Changes made before the brief loads are ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (updatingStars || event_Brief_Model == null)
			return;
		switch (buttonView.getId()) {
		case R.id.cb1:
			if (isChecked)
				event_Brief_Model.setstargrade(1);
			else
				event_Brief_Model.setstargrade(0);
			break;
		case R.id.cb2:
			if (isChecked)
				event_Brief_Model.setstargrade(2);
			else
				event_Brief_Model.setstargrade(1);
			break;
		case R.id.cb3:
			if (isChecked)
				event_Brief_Model.setstargrade(3);
			else
				event_Brief_Model.setstargrade(2);
			break;
		case R.id.cb4:
			if (isChecked)
				event_Brief_Model.setstargrade(4);
			else
				event_Brief_Model.setstargrade(3);
			break;
		case R.id.cb5:
			if (isChecked)
				event_Brief_Model.setstargrade(5);
			else
				event_Brief_Model.setstargrade(4);
			break;

		default:
			break;
		}
		initStarView();
	}

	/**
	 * Fills the average-score stars, the counts and the friend and picture grids from the
	 * live-info reply.
	 */
	private void initJoinFriendsView() {
		int size=0;
		// The average is rounded half up. Example: gradeNumber 17 and gradeCount 5 give 3.4, which
		// rounds to 3 full stars. A count of 0 leaves size at 0, and 5 or more reaches the default
		// case, which fills all stars.
		if(event_Brief_Model.getgradeCount()!=0)
			size=Math.round((float) event_Brief_Model.getgradeNumber()/event_Brief_Model.getgradeCount());
		switch (size) {
		case 0:
			view1.setBackgroundResource(R.drawable.star_empty);
			view2.setBackgroundResource(R.drawable.star_empty);
			view3.setBackgroundResource(R.drawable.star_empty);
			view4.setBackgroundResource(R.drawable.star_empty);
			view5.setBackgroundResource(R.drawable.star_empty);
			break;
		case 1:
			view1.setBackgroundResource(R.drawable.star);
			view2.setBackgroundResource(R.drawable.star_empty);
			view3.setBackgroundResource(R.drawable.star_empty);
			view4.setBackgroundResource(R.drawable.star_empty);
			view5.setBackgroundResource(R.drawable.star_empty);
			break;
		case 2:
			view1.setBackgroundResource(R.drawable.star);
			view2.setBackgroundResource(R.drawable.star);
			view3.setBackgroundResource(R.drawable.star_empty);
			view4.setBackgroundResource(R.drawable.star_empty);
			view5.setBackgroundResource(R.drawable.star_empty);
			break;
		case 3:
			view1.setBackgroundResource(R.drawable.star);
			view2.setBackgroundResource(R.drawable.star);
			view3.setBackgroundResource(R.drawable.star);
			view4.setBackgroundResource(R.drawable.star_empty);
			view5.setBackgroundResource(R.drawable.star_empty);
			break;
		case 4:
			view1.setBackgroundResource(R.drawable.star);
			view2.setBackgroundResource(R.drawable.star);
			view3.setBackgroundResource(R.drawable.star);
			view4.setBackgroundResource(R.drawable.star);
			view5.setBackgroundResource(R.drawable.star_empty);
			break;

		default:
			view1.setBackgroundResource(R.drawable.star);
			view2.setBackgroundResource(R.drawable.star);
			view3.setBackgroundResource(R.drawable.star);
			view4.setBackgroundResource(R.drawable.star);
			view5.setBackgroundResource(R.drawable.star);
			break;
		}
		tv_comment.setText(event_Brief_Model.getgradeCount() + "个评分");
		if (event_Brief_Model.getjoinedFriends() !=null)
			tv_join_number.setText(event_Brief_Model.getjoinedFriends().size()+ "人参加");
		else
			tv_join_number.setText("暂时还没有人参与");
		if (event_Brief_Model.getjoinedFriends() != null
				&& event_Brief_Model.getjoinedFriends().size() > 0) {
			if (this.friends == null)
				friends = new ArrayList<String>();
			// At most 6 faces go to the grid. Beyond 6 the first six are appended to friends;
			// otherwise friends points at the model's own list.
			if (event_Brief_Model.getjoinedFriends().size() > 6) {
				for (int i = 0; i < 6; i++) {
					friends.add(event_Brief_Model.getjoinedFriends().get(i));
				}
			} else {
				friends = event_Brief_Model.getjoinedFriends();
			}
			setAdapter();
		}
		setEventAdapter();
		btn_comment.setText(" 评论  " + event_Brief_Model.getcommentNumber());
		btn_star.setText(" 评星  ");
	}

	/**
	 * Copies the brief into the views. The sponsor is kept in userAccount and userName for the
	 * comment screen.
	 */
	private void initDataView() {
		if (event_Brief_Model != null) {
			Drawable drawable = imageloader.loadDrawable(event_Brief_Model.getbigImageURL(),this);
			if (drawable != null)
				iv_top.setImageDrawable(drawable);
			userAccount = this.event_Brief_Model.getsponsor();
			userName = this.event_Brief_Model.getsponsorName();
			tv_name.setText(event_Brief_Model.getexhibitName());
			tv_host_name.setText(event_Brief_Model.getsponsorName());
			// The date range is shown only when a start date exists.
			if (event_Brief_Model.getbegintime().length() > 0) {
				tv_time.setText(DataFormatHelper.formatDate(event_Brief_Model.getbegintime())
						+ "至"
						+ DataFormatHelper.formatDate(event_Brief_Model.getendtime()));
			}
			tv_location.setText(event_Brief_Model.getlocation());
			tv_info.setText(event_Brief_Model.getcontent());
			// Only content longer than 72 characters makes the info row open the full-text screen.
			if(event_Brief_Model.getcontent().length()>72){
				rl_info.setOnClickListener(this);
			}else{
				rl_info.setClickable(false);
			}
			if (events == null)
				events = new ArrayList<String>();
			for (String s : event_Brief_Model.getpictures()) {
				events.add(s);
			}
			// Pads the picture list with empty strings. i starts at size-1, or 0 when empty, and
			// blanks are added until it reaches 5. Example: 2 pictures give i=1, so 4 blanks are
			// added, 6 entries; 0 pictures give 5 blanks; 6 or more add none.
			int i = events.size() > 0 ? events.size() - 1 : 0;
			for (; i < 5; i++) {
				events.add("");
			}
		}
		// The waiting overlay is hidden even when no brief model exists.
		rl_wait.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page timing for the analytics SDK; each onPause end matches the start in onResume.
		MobclickAgent.onPageEnd("活动简介");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("活动简介");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onImageLoaded(Drawable drawable, String url) {
		if (drawable != null) {
			if (url.equals(logo))
				ci_logo.setImageDrawable(drawable);
			else
				iv_top.setImageDrawable(drawable);
		}
	}

	/**
	 * Password dialog result. The dialog is closed first whatever button was pressed; only the
	 * confirm button goes on to compare the input with the chosen role's invite number.
	 */
	@Override
	public void dialog_Login_ForgetClickListenerBtnOnClickListener(int id,
			String input) {
		dialog_login_forget.dismiss();
		switch (id) {
		case  R.id.dialog_confirm:
			switch (inputType) {
			case 1:
				// A match starts the download under that role's id, which is kept in
				// exhibitRoleId; a mismatch shows a toast and starts nothing.
				if (input.equals(roles.get(1).getInviteNo())) {
					rpb_download.setVisibility(View.VISIBLE);
					view_download.setVisibility(View.GONE);
					rpb_download.setProgress(1);
					loading_type=1;
					exhibitRoleId = roles.get(1).getExhibitRoleId();
					hrl = new HttpRequestList_Event(this, this,null);
					hrl.downloadEventPacket(muserModel.getuserid(),exhibitRoleId, eventid);
				} else {
					MyToast.showInfo(NGO_UnDownload_Package.this, "密码不正确");
				}
				break;
			case 2:
				if (input.equals(roles.get(2).getInviteNo())) {
					rpb_download.setVisibility(View.VISIBLE);
					view_download.setVisibility(View.GONE);
					rpb_download.setProgress(1);
					loading_type=1;
					exhibitRoleId = roles.get(2).getExhibitRoleId();
					hrl = new HttpRequestList_Event(this, this,null);
					hrl.downloadEventPacket(muserModel.getuserid(),exhibitRoleId, eventid);
				} else {
					MyToast.showInfo(NGO_UnDownload_Package.this, "密码不正确");
				}
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void dialog_photoBtnOnClickListener(int id) {
		dialog_change_id.dismiss();
		switch (id) {
		case 1:
			loading_type=1;
			hrl = new HttpRequestList_Event(this, this,null);
			hrl.downloadEventPacket(muserModel.getuserid(), null, eventid);
			break;
		case 2:
			inputType = 1;
			dialog_login_forget = new Dialog_Password(this,R.style.FullHeightDialog, "密码", "", "确定", "取消");
			dialog_login_forget.show();
			dialog_login_forget.setClickListener(this);
			break;
		case 3:
			inputType = 2;
			dialog_login_forget = new Dialog_Password(this,R.style.FullHeightDialog, "密码", "", "确定", "取消");
			dialog_login_forget.show();
			dialog_login_forget.setClickListener(this);
			break;
		default:
			dialog_change_id.dismiss();
			break;
		}
	}
    /**
     * Home closes the screen. Share fills the Global share fields and opens the share sheet only
     * once the brief has loaded; the item is handled either way.
     */
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
              switch (item.getItemId()) {  
              case android.R.id.home:  
            	  finish();
                  return true;  
              case R.id.menu_share:
            	  if(event_Brief_Model!=null){
            		  Global.shareType="package";
						Global.shareTitle=event_Brief_Model.getexhibitName();
						Global.shareContent="时间："+DataFormatHelper.formatDate(event_Brief_Model.getbegintime())+"至"+
								DataFormatHelper.formatDate(event_Brief_Model.getendtime())+"，地点："+event_Brief_Model.getlocation();
						Global.shareImagePath=Public_Method.getHeadImagePath(logo);
						Public_Method.showShare(NGO_UnDownload_Package.this,
								"分享个不错的活动包给你", "我发现一个不错的活动包！分享一下："
										+ event_Brief_Model.getexhibitName()
										+ "，时间："
										+ DataFormatHelper.formatDate(event_Brief_Model
												.getbegintime()) + "，地点："
										+ event_Brief_Model.getlocation()
										+ ",活动链接："
										+ event_Brief_Model.geturl()
										+ ",分享自[协会客户端]", Public_Method
										.getHeadImagePath(event_Brief_Model
												.getbigImageURL()),
								event_Brief_Model.geturl());
            	  }
            	  break;
              default:  
                  return super.onOptionsItemSelected(item);  
              }  
              return true;
          }

	/**
	 * The other gesture callbacks do nothing; returning false leaves the touch to the header view,
	 * which consumes it because it is long-clickable.
	 */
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * A swipe left of more than 100 px moves Utils.status forward unless it is at the last entry;
	 * a swipe right moves it back unless it is at 0. The entry picks the undownloaded or
	 * downloaded screen, and this one finishes before starting it.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// 向左滑,向前一页
			if(Utils.status < dataList.size() - 1){
				Utils.status=Utils.status+1;
				final Main_Event_Model eventModel = dataList.get(Utils.status);
				if(!eventModel.getis_download()){
					// The new screen gets only the event id and the list, so its downloadposition
					// defaults to -1 and its logo to null.
					Intent intent = new Intent(NGO_UnDownload_Package.this,NGO_UnDownload_Package.class);
					intent.putExtra("eventid", eventModel.getexhibitId());
					intent.putExtra("dateList",dataList);
					finish();
					startActivity(intent);
				}else{
					Intent intent = new Intent(NGO_UnDownload_Package.this,NGO_Downloaded_Package.class);
					intent.putExtra("eventid", eventModel.getexhibitId());
					intent.putExtra("dateList",dataList);
					finish();
					startActivity(intent);
				}
				
			}
		}
		else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// 向右滑,向后一页
			if(Utils.status!=0){
				Utils.status=Utils.status-1;
				final Main_Event_Model eventModel = dataList.get(Utils.status);
				if(!eventModel.getis_download()){
					Intent intent = new Intent(NGO_UnDownload_Package.this,NGO_UnDownload_Package.class);
					intent.putExtra("eventid", eventModel.getexhibitId());
					intent.putExtra("dateList",dataList);
					finish();
					startActivity(intent);
				}else{
					Intent intent = new Intent(NGO_UnDownload_Package.this,NGO_Downloaded_Package.class);
					intent.putExtra("eventid", eventModel.getexhibitId());
					intent.putExtra("dateList",dataList);
					finish();
					startActivity(intent);
				}
			}
		}
		// Returning false leaves the event for other handlers even when a page change was started.
		return false;
	}

	@Override 
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event); 
	}

	private MyAsyncTask mTask;
	/**
	 * 后台处理数据异步类
	 */
	private class MyAsyncTask extends AsyncTask<String, Integer, Boolean> {
		private Context mContext;
		private int size = 0;
		private HttpResult_EventListener odl;
		private String evendId, userId;
		private Event_SubItem_Model subitem;

		/**
		 * Stamps the event id on the model before the database writes that use it. size counts one
		 * tick per item plus one for the big image.
		 */
		MyAsyncTask(Context context, HttpResult_EventListener odl, String evendId,
				String userId, Event_SubItem_Model subitem) {
			this.mContext = context;
			this.odl = odl;
			this.evendId = evendId;
			this.userId = userId;
			this.subitem = subitem;
			subitem.setexhibitId(evendId);
			size = subitem.getItemsList().size() + 1;
			download_current = 0;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// s counts up from 1 for each image, but onProgressUpdate ignores the value and counts
			// calls instead.
			int s = 1;
			if (subitem != null) {
				for (int i = 0; i < subitem.getItemsList().size(); i++) {
					SubItem_Model item = subitem.getItemsList().get(i);
					publishProgress(s);
					s++;
					// Each item's subItem value is passed to loadBitmap as the address to load and
					// cache.
					ImageLoader_Normal.loadBitmap(item.getsubItem(),this.mContext);
				}
				publishProgress(s);
				s++;
				ImageLoader_Normal.loadBitmap(subitem.getbigImageURL(),this.mContext);
			}
			// Returns true once the loop ends; an exception from loadBitmap is not caught here.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				rl_wait.setVisibility(View.GONE);
				rpb_download.setVisibility(View.GONE);
				view_download.setVisibility(View.VISIBLE);
				MyToast.showInfo(NGO_UnDownload_Package.this, "下载失败，请稍后再试");
			} else {
				// Old rows for the exhibit are removed before the new sub-items are inserted, so
				// the stored package is replaced.
				DataBaseHelper.deleteExhibits(NGO_UnDownload_Package.this,
						subitem.getexhibitId());
				DataBaseHelper.deleteExhibits(NGO_UnDownload_Package.this,
						subitem.getexhibitId());
				DataBaseHelper.insertsubItem(NGO_UnDownload_Package.this,
						subitem);
				// Marks the list entry as downloaded, so later flings open the downloaded screen
				// for it.
				if (downloadposition >= 0) dataList.get(downloadposition).setis_download(true);
				DataBaseHelper.updateUpdateDate(NGO_UnDownload_Package.this,
						"0", "", "", subitem, subitem.getItemsList());
				// The package is stored, so the downloaded screen takes over and this one
				// finishes.
				Intent intent = new Intent(NGO_UnDownload_Package.this,NGO_Downloaded_Package.class);
				intent.putExtra("eventid", eventid);
				startActivity(intent);
				NGO_UnDownload_Package.this.finish();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			download_current++;
			// Percent is ticks * 100 / (size + 1) in integer math. Example: 3 items give size 4
			// and a divisor of 5; the 4 ticks show 20, 40, 60 and 80 percent before onPostExecute
			// replaces the screen.
			rpb_download.setProgress(100 * download_current / (size + 1));
			tv_download.setText("正在下载" + (100 * download_current / (size + 1))
					+ "%");
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
