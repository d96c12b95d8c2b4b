/*
 * Builds the "me" tab: a toolbar, the user's avatar, name and ID, and rows that open personal
 * pages. Login state is read from SharePreferenceUtil when the view is made and again on every
 * resume, filling or clearing the header. Each row except settings reads the stored login flag on
 * click and opens its page when logged in, or else starts NGO_Login for a result, with a request
 * code from 1 to 5 also sent as "pageindex". Confirming the invite-code dialog shows a waiting
 * dialog and sends the code with stored coordinates; HttpResult_Event then opens PayForInvite,
 * opens login or shows an error.
 */
package com.lorrodor.apps.yue.view.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.view.common.Common_Gift_and_Ticket;
import com.lorrodor.apps.yue.view.common.Common_My_Post;
import com.lorrodor.apps.yue.view.common.Common_NameCard;
import com.lorrodor.apps.yue.view.common.PayForInvite;
import com.lorrodor.apps.yue.view.personal1.NGO_Account_Setting;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Invite_Code;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.shapeimage.CircularImageView;

import java.util.Map;

import org.json.JSONObject;

public class Fragment_Me extends Fragment implements View.OnClickListener, HttpRequestList_Event.HttpResult_EventListener,Dialog_Invite_Code.Dialog_CodeClickListener{
	private Handler handler = new Handler();
	private Context context;
	private View rootView;
	private YueMain mainActivity ;
	private LayoutInflater inflater;
	private Toolbar toolbar;
	private RelativeLayout postLayout, nameCardListLayout, giftLayout, changeLayout,
	accountLayout, settingLayout, cardLayout;
	private TextView nameText, userIdText;

	/**
	 * Mirrors the login flag as of the last refreshLoginState call.
	 */
	private boolean loggedIn = false;
	private CircularImageView avatarView;
	/**
	 * Profile cached by the last logged-in refresh; the card and post clicks read its user ID.
	 */
	private UserModel user;
	private Dialog_Invite_Code inviteDialog;
	private Dialog_Waitting waitingDialog;
	private HttpRequestList_Event eventRequest;
	/**
	 * Read from the "location" preferences just before each invite request.
	 */
	private String latitude,longitude;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The cast means the host must be YueMain; mainActivity is later used to install the
		// toolbar and to read RESULT_OK.
		this.context = (YueMain)getActivity();
		mainActivity = (YueMain)context;
		setHasOptionsMenu(true);
	}

	/**
	 * Must run after rootView is inflated; it registers this fragment as the click listener of all
	 * seven rows.
	 */
	void bindViews() {
		this.cardLayout = (RelativeLayout)rootView.findViewById(R.id.rl_card);
		this.postLayout = (RelativeLayout)rootView.findViewById(R.id.rl_post);
		this.nameCardListLayout = (RelativeLayout)rootView.findViewById(R.id.rl_namecard);
		this.giftLayout = (RelativeLayout)rootView.findViewById(R.id.rl_gift);
		this.changeLayout = (RelativeLayout)rootView.findViewById(R.id.rl_change);
		this.accountLayout = (RelativeLayout)rootView.findViewById(R.id.rl_account);
		this.settingLayout = (RelativeLayout)rootView.findViewById(R.id.rl_setting);

		cardLayout.setOnClickListener(this);
		postLayout.setOnClickListener(this);
		nameCardListLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		changeLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);

		this.avatarView = (CircularImageView)rootView.findViewById(R.id.civ_my_logo);
		this.nameText = (TextView)rootView.findViewById(R.id.tv_my_name);
		this.userIdText = (TextView)rootView.findViewById(R.id.tv_my_account);
	}

	void refreshLoginState() {
		boolean loginStatus = SharePreferenceUtil.getInstance(context).getBoolean("login_status", context);
		if (loginStatus) {
			loggedIn = true;
			user = SharePreferenceUtil.getInstance(context).getUser(context);
			// The avatar comes from the stored icon path, with defaulticon as the fallback image.
			ImageManager2.from(context).displayImage(avatarView, user.geticonPath(), R.drawable.defaulticon);
			nameText.setText(user.getname());
			userIdText.setVisibility(View.VISIBLE);
			// The ID is shown after a fixed label and only in the logged-in branch; the logged-out
			// branch hides it.
			userIdText.setText("约么ID："+user.getuserid());
		} else {
			loggedIn = false;
			nameText.setText("");
			userIdText.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.fragment_me, container, false);
			this.inflater = inflater;
			toolbar = (Toolbar)rootView.findViewById(R.id.my_toolbar);
			toolbar.setTitle("我");
			// The toolbar becomes the host's action bar each time this view is created.
			mainActivity.setSupportActionBar(toolbar);
			bindViews();
			// bindViews must come before refreshLoginState, which writes into the views it binds.
			refreshLoginState();
			return rootView;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_card:
			// The flag is read again at click time rather than taken from loggedIn, so a login
			// made since the last refresh is seen.
			boolean loginStatus = SharePreferenceUtil.getInstance(context).getBoolean("login_status", context);
			if (loginStatus) {
				Intent intent = new Intent(context, Common_NameCard.class);
				intent.putExtra("friendid", user.getuserid());
				startActivity(intent);
			} else {
				Intent intentt = new Intent(context, NGO_Login.class);
				// The "pageindex" extra always matches the request code; the card and post rows
				// both use 1.
				intentt.putExtra("pageindex", 1);
				startActivityForResult(intentt, 1);
			}
			break;
		case R.id.rl_post:
			boolean postLogin = SharePreferenceUtil.getInstance(context).getBoolean("login_status", context);
			if (postLogin) {
				Intent intent = new Intent(context, Common_My_Post.class);
				intent.putExtra("userAccount", user.getuserid());
				startActivity(intent);
			} else {
				Intent intentt = new Intent(context, NGO_Login.class);
				intentt.putExtra("pageindex", 1);
				startActivityForResult(intentt, 1);
			}
			break;
		case R.id.rl_namecard:
			boolean namecardLogin = SharePreferenceUtil.getInstance(context).getBoolean("login_status", context);
			if (namecardLogin) {
				startActivity(new Intent(context, Fragment_NameCardList.class));
			} else {
				Intent intentt = new Intent(context, NGO_Login.class);
				intentt.putExtra("pageindex", 2);
				startActivityForResult(intentt, 2);
			}
			break;
		case R.id.rl_gift:
			boolean giftLogin = SharePreferenceUtil.getInstance(context).getBoolean("login_status", context);
			if (giftLogin) {
				startActivity(new Intent(context, Common_Gift_and_Ticket.class));
			} else {
				Intent intentt = new Intent(context, NGO_Login.class);
				intentt.putExtra("pageindex", 3);
				startActivityForResult(intentt, 3);
			}
			break;
		case R.id.rl_change:
			boolean changeLogin = SharePreferenceUtil.getInstance(context).getBoolean("login_status", context);
			if (changeLogin) {
				startActivity(new Intent(context, Fragment_MyChange.class));
			} else {
				Intent intentt = new Intent(context, NGO_Login.class);
				intentt.putExtra("pageindex", 4);
				startActivityForResult(intentt, 4);
			}
			break;
		case R.id.rl_account:
			boolean accountLogin = SharePreferenceUtil.getInstance(context).getBoolean("login_status", context);
			if (accountLogin) {
				startActivity(new Intent(context, NGO_Account_Setting.class));
			} else {
				Intent intentt = new Intent(context, NGO_Login.class);
				intentt.putExtra("pageindex", 5);
				startActivityForResult(intentt, 5);
			}
			break;
		case R.id.rl_setting:
			// Settings opens without any login check.
			startActivity(new Intent(context, NGO_Setting.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies are read; a missing "pageindex" gives 0.
		if (resultCode == mainActivity.RESULT_OK) {
			int nextPage = data.getIntExtra("pageindex", 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我");
		// Refreshing on each resume updates the header after returning from login or account
		// pages.
		refreshLoginState();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我");
	}


	/**
	 * Invite-code confirm handler: closes the invite dialog, shows the waiting dialog, then sends
	 * the code with coordinates.
	 */
	@Override
	public void dialog_CodeClickListener() {
		//先拿到定位信息，然后请求
		inviteDialog.dismiss();
		
		//请求邀请码
		if (null == waitingDialog) {
			// The waiting dialog is built on first use and reused; HttpResult_Event dismisses it.
			waitingDialog = new Dialog_Waitting(context, R.style.dialog,"");
		}
		waitingDialog.show();
		
		// Mode 0 is private mode; when a key is missing, a fixed default coordinate string is
		// used.
		SharedPreferences setPreferences = context.getSharedPreferences("location", 0);
		latitude = setPreferences.getString("latitude", "23.125101");
		longitude = setPreferences.getString("longitude", "113.32806");
		
		// The request helper is made once with this fragment as its result listener and reused for
		// later codes.
		if(null == eventRequest){
			eventRequest = new HttpRequestList_Event(context, this,null);
		}
		// The code is read from the invite dialog after dismiss, so the dialog object must still
		// hold its input.
		eventRequest.payInviteBill(inviteDialog.getInviteCode(), latitude, longitude);
		
	}

	@Override
	public void HttpResult_Event(String data, Map<String, String> router) {
		try {
			// The waiting dialog is dismissed first, whatever the reply turns out to be.
			waitingDialog.dismiss();
			// Global's sentinel strings for a failed connection or no network are checked before
			// the text is parsed as JSON.
			if(data.toString().equals(Global.connectFail)){
				MyToast.showError(context, getResources().getString( R.string.connect_fail_try_again));
			}else if(data.toString().equals(Global.noNetwork)){
				MyToast.showError(context, getResources().getString( R.string.not_connected_to_network));
			}else{
				JSONObject object = new JSONObject(data);
				if (object.getString("result").equals("OK")) {
					String exhibitId = object.getString("exhibitId");
					String exhibitName = object.getString("exhibitName");
					// userAccount is read as a long and turned into a string; a non-numeric value
					// throws JSONException, caught below.
					String invited = String.valueOf(object.getLong("userAccount"));
					String userName = object.getString("userName");
					String userIcon = object.getString("userImage");
					
					
					Intent intent = new Intent(context,PayForInvite.class);
					intent.putExtra("exhibitId", exhibitId);
					intent.putExtra("exhibitName", exhibitName);
					intent.putExtra("userName", userName);
					intent.putExtra("userIcon", userIcon);
					intent.putExtra("invited", invited);
					startActivity(intent);
					
					
				} else if (object.getString("result").equals("NO")) {
					// A "NO" reply with "not_login_yet" opens login with request code 0; any other
					// failMessage is shown as-is, and a "NO" with no failMessage throws from
					// getString into the catch.
					if(object.has("failMessage")&&object.getString("failMessage").equals("not_login_yet")){
						Intent intentt = new Intent(context, NGO_Login.class);
						intentt.putExtra("slideindex", -1);
						startActivityForResult(intentt, 0);
					}else{
						MyToast.showError(context, object.getString("failMessage"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
