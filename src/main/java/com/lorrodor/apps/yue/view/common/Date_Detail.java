/*
 * Shows the details of one date invitation order. onCreate reads the order id, exhibit id and
 * state string from the launching intent and asks the server for the order. When the callback
 * arrives, it picks one of several layout variants by that state string. The callback also copies
 * phone, account, name, gift, credit-level and deadline strings into fields that later dialogs and
 * navigation methods read, so those actions see empty strings until the detail has loaded. When a
 * confirm or delete request reports success, and when the refund dialog is confirmed, YueMain's
 * two static trigger flags are set before this screen is updated or closed.
 */
package com.lorrodor.apps.yue.view.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.AppContex;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.ApiResponse;
import com.lorrodor.apps.yue.data_model.Date_Item;
import com.lorrodor.apps.yue.data_model.Date_List_Model;
import com.lorrodor.apps.yue.data_model.Date_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.CheckNet;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.DoLogin;
import com.lorrodor.apps.yue.view.main.YueMain;
import com.lorrodor.apps.yue.view.yun2.NGO_Activity_Home;
import com.lorrodor.apps.yue.view_model.Date_Detail_Adapter;
import com.lorrodor.apps.yue.view_model.Date_Detail_Adapter.Date_Detail_AdapterListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete.Dialog_DeleteClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_PullBack;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_PullBack.Dialog_PullBackClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Listens to three sources: item clicks from the competitor list adapter, the delete dialog, and
 * the pull-back dialog opened from the menu. Each dialog reports the id of the button that was
 * pressed.
 */
public class Date_Detail extends BaseActivity implements Date_Detail_AdapterListener,
		Dialog_DeleteClickListener, Dialog_PullBackClickListener {
	/**
	 * View references used by the show methods. Each show method sets only some of them to VISIBLE
	 * or GONE, and the rest keep whatever visibility and text they already had.
	 */
	RelativeLayout phoneRow;
	LinearLayout sectionLeftTop;
	RelativeLayout rowLeft;
	RelativeLayout rowRight;
	CircularImage avatar;
	TextView nameText;
	TextView creditText;
	TextView statusText;
	CircularImage partnerAvatar;
	ImageView exhibitImage;
	TextView exhibitName;
	ImageView genderIcon;
	LinearLayout sectionCompetitors;
	TextView competitorText;
	ListView competitorList;
	TextView eventStatusText;
	TextView hintText;
	LinearLayout sectionAccepted;
	LinearLayout sectionReview;
	LinearLayout sectionRank;
	LinearLayout sectionCountdown;
	Button confirmButton;
	LinearLayout sectionResult;
	Button leftButton;
	TextView resultTitle;
	TextView resultDetail;
	LinearLayout sectionInvite;
	TextView labelText;
	LinearLayout sectionGift;
	TextView extraText;
	TextView creditIncText;
	TextView compensationText;
	LinearLayout sectionGiftValue;
	TextView giftValueText;
	LinearLayout sectionExtra;
	private ActionBar actionBar;
	/**
	 * Gradient drawn behind the action bar. initActionBar starts it at alpha 0, so the bar begins
	 * fully transparent.
	 */
	private Drawable actionBarBackground;

	/**
	 * Same object as this. It is used where an anonymous callback needs the activity as a Context,
	 * such as the toasts in deleteInvitation and the intent in openGiftAndTicket.
	 */
	Context context = this;
	private Date_Detail_Adapter adapter;
	private Date_List_Model dateListModel;
	/**
	 * Logged-in user, read from shared preferences in showByState. The show methods, dialPhone and
	 * the card openers all read it, so they assume a detail response has already been rendered.
	 */
	private UserModel currentUser;

	/**
	 * Created on first use in showDeleteDialog and reused after that.
	 */
	private Dialog_Delete deleteDialog;
	/**
	 * Replaced each time a pull-back dialog is built, so every dismiss call acts on the most
	 * recently built one.
	 */
	Dialog_PullBack pullBackDialog;

	String inviteOrderId;
	private String exhibitId;
	/**
	 * Order state string from the intent. It chooses the layout in showByState, whether the menu
	 * is inflated, the pull-back dialog text, and which card openFriendCard and openOtherCard
	 * open.
	 */
	String state;

	/**
	 * These fields are filled from the detail response in showByState. Until then, dialogs and
	 * navigation see these empty defaults.
	 */
	private String phoneNumber = "";
	private String friendAccount = "";
	private String friendName = "";
	private String gift = "";
	private String creditIncLevel = "";
	private String creditDecLevel = "";
	/**
	 * Compared with the string "true". When equal, the menu's pull-back dialog only informs, and
	 * its OK button dismisses instead of deleting.
	 */
	private String startAfter = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call runs ahead of
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_detail);
		// ButterKnife looks views up in the content view, so this call must follow setContentView.
		ButterKnife.inject(this);

		// loadDetail reads state from the intent synchronously, before onCreateOptionsMenu uses
		// it. The views themselves are filled later, when the network callback runs.
		loadDetail();
		initActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only these two states get the menu with the threeDots item. For any other state the menu
		// stays empty, while still returning true.
		if (state.equals("5") || state.equals("3")) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.date_detail, menu);
		}
		return true;
	}

	/**
	 * Used only below Jelly Bean MR1 (see initActionBar). When the drawable is invalidated, for
	 * example after an alpha change, it is set again as the action bar background. The inner
	 * version check limits this to Ice Cream Sandwich and later. Scheduling is not used, so the
	 * other two methods do nothing.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable drawable) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				getSupportActionBar().setBackgroundDrawable(drawable);
			}
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the view references bound in onCreate, after the superclass teardown.
		ButterKnife.reset((Object) this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// return to the main screen, starting it if it is not the base of the task
			Intent intent = new Intent(this, YueMain.class);
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// Asks only for the top task. If its base activity is YueMain, that screen is already
			// underneath and finishing is enough. Otherwise YueMain is started first, so the user
			// lands on it rather than leaving.
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

			if (list.size() > 0 && list.get(0).baseActivity.equals(intent.getComponent())) {
				this.finish();
			} else {
				startActivity(new Intent(this, YueMain.class));
				this.finish();
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch ( item.getItemId() ){
			// The up button repeats the back-key logic in onKeyDown.
			case android.R.id.home:
				Intent intent = new Intent(this, YueMain.class);
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

				if (list.size() > 0 && list.get(0).baseActivity.equals(intent.getComponent())) {
					this.finish();
				} else {
					startActivity(new Intent(this, YueMain.class));
					this.finish();
				}
				return true;

			case R.id.threeDots:
				// Branches are checked in order, so a startAfter of "true" takes precedence over
				// the state. In state 3 the dialog shows gift as the amount; in state 5 it shows
				// creditIncLevel.
				if(startAfter.equals("true")) {
					pullBackDialog = new Dialog_PullBack(
							this,
							R.style.custom_dialog2,
							"已经错过反悔有效时间",
							"不能放ta鸽子了",
							"",
							"",
							"确定",
							"取消",
							"查看邀约惩罚机制"
					);
				}else if (state.equals("3")) {
					pullBackDialog = new Dialog_PullBack(
							this,
							R.style.custom_dialog2,
							"你确定放ta鸽子？",
							"你需要拿出",
							gift,
							"诚意金补偿给对方",
							"确定",
							"取消",
							"查看邀约惩罚机制"
					);
				} else if (state.equals("5")) {
					pullBackDialog = new Dialog_PullBack(
							this,
							R.style.custom_dialog2,
							"你确定放ta鸽子？",
							"你的信誉值将",
							this.creditIncLevel,
							"",
							"确定",
							"取消",
							"查看邀约惩罚机制"
					);
				}
				// The activity itself handles these buttons, in onButtonClicked.
				pullBackDialog.setClickListener(this);
				pullBackDialog.show();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		actionBarBackground = getResources()
				.getDrawable(R.drawable.light_blue_gradient);
		// Alpha 0 makes the gradient fully transparent.
		actionBarBackground.setAlpha(0);
		// Below Jelly Bean MR1, the drawable's invalidations are routed through drawableCallback.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			actionBarBackground.setCallback(drawableCallback);
		}
		actionBar.setBackgroundDrawable(actionBarBackground);
	}

	public void loadDetail() {
		// autoLogin runs only when a network is connected. The detail request below is sent in
		// either case.
		if(CheckNet.isNetworkConnected(this)){
			DoLogin loginHandler = new DoLogin(this);
			loginHandler.autoLogin();
		}
		// A new list model is made only on the first call.
		if(dateListModel == null){dateListModel = new Date_List_Model();}
		// These three extras are the screen's only inputs. All three are passed to getOrderDetail.
		inviteOrderId = getIntent().getStringExtra("inviteOrderId");
		exhibitId = getIntent().getStringExtra("exhibitId");
		state = getIntent().getStringExtra("state");
		YuppAPIHandler.getApi(this).getOrderDetail(inviteOrderId, exhibitId, state, new Callback<ApiResponse<Date_Model>>() {
			@Override
			public void success(ApiResponse<Date_Model> apiResponse, Response response) {
				// Response code 10003 re-runs autoLogin and returns without rendering. The detail
				// request is not sent again here.
				if(apiResponse.getResponseCode() == 10003){
					DoLogin loginHandler = new DoLogin(Date_Detail.this);
					loginHandler.autoLogin();
					return;
				}

				showByState(apiResponse.getResult());
			}

			@Override
			public void failure(RetrofitError error) {
				// A failed request only shows a toast, and the screen keeps its initial layout.
				Toast.makeText(AppContex.context, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onButtonClicked(int id) {
		switch (id) {
			case R.id.delete_ok_btn:
				if (startAfter.equals("true")) {
					pullBackDialog.dismiss();
				} else {
					deleteInvitation();
				}
				break;
			case R.id.delete_cancel_btn:
				pullBackDialog.dismiss();
				break;
			case R.id.pullbackDialogBtn4:
				Intent intent = new Intent(this, Common_Explain.class);
				intent.putExtra("Explain_Type", 1);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(int position, ArrayList<Date_Item> invite_item_list) {
		Intent nextIntent = new Intent(this, Common_NameCard.class);
		// position indexes the list the adapter passes back, and that entry's user account becomes
		// the friendid extra.
		nextIntent.putExtra("friendid", invite_item_list.get(position).getUserAccount());
		startActivity(nextIntent);
	}

	/**
	 * Copies the strings later dialogs need, then stores the invitation through Date_List_Model's
	 * static setter so showRefundDialog can read it back. currentUser is refreshed from shared
	 * preferences, and its credit level is overwritten with the one the server returned, before
	 * any show method reads it.
	 */
	private void showByState(Date_Model invitation){
		this.phoneNumber = invitation.getPhoneNumber();
		this.friendAccount = invitation.getUserAccount().toString();
		this.friendName = invitation.getUserName();
		this.gift = invitation.getGift();
		this.creditIncLevel = invitation.getCreaditLevalInc();
		this.creditDecLevel = invitation.getCreaditLevalDec();
		this.startAfter = invitation.getStartAfter();
		Date_List_Model.setSelectedDate(invitation);
		currentUser = SharePreferenceUtil.getInstance(this).getUser(this);
		currentUser.setCreditLevel(String.valueOf(invitation.getMyCreditLevel()));
		// An empty image string skips loading, leaving the exhibit image as it was.
		if (!invitation.getExhibitImage().equals("")) {
			Picasso.with(this).load(invitation.getExhibitImage()).placeholder(R.drawable.mv_tuwendefault).into(exhibitImage);
		}
		// each order state passed in the intent has its own layout variant
		switch (state) {
			// A state not listed here, for example "9", matches no case, so only the fields and
			// exhibit image above are updated.
			case "1":
				showInvitedState(invitation);
				break;
			case "2":
				showCompetitorsState(invitation);
				break;
			case "3":
				showAgreedState(invitation);
				break;
			case "4":
				showSimpleState(invitation);
				break;
			case "5":
				showMyAgreedState(invitation);
				break;
			case "6":
				showCompletedState(invitation);
				break;
			case "7":
				showPerfectState(invitation);
				break;
			case "8":
				showFailedState(invitation);
				break;
			case "10":
				showCanceledState(invitation);
				break;
			case "12":
				showPenaltyState(invitation);
				break;
			case "13":
				showFailedByOther(invitation);
				break;
			case "15":
				showRefusedState(invitation);
				break;
			case "18":
				showDeniedState(invitation);
				break;
			case "19":
				showFailedDeniedState(invitation);
				break;
		}
	}
	/**
	 * The adapter is built once, from the first list passed in. On later calls only setNotify
	 * runs, and it receives the invitation's getInviteFrom list rather than data. inviteOrderId
	 * goes through Long.valueOf, so it must be a decimal number string.
	 */
	private void setupAdapter(Date_Model invitation, ArrayList<Date_Item> data) {
		if (adapter == null) {
			adapter = new Date_Detail_Adapter(this, data, invitation.getState(),
					Long.valueOf(inviteOrderId), invitation.getExhibitId(), invitation.getExhibitName());
			adapter.setDate_Detail_AdapterListener(this);
			competitorList.setAdapter(adapter);
		} else {
			adapter.setNotify(invitation.getInviteFrom());
		}
	}
	/**
	 * Fills the header from currentUser rather than the invitation and lists getInviteFrom in the
	 * competitor list.
	 */
	private void showInvitedState(Date_Model invitation){
		if(currentUser.getsex().equals("男")){
			genderIcon.setBackgroundResource(R.drawable.male);
		}else{
			genderIcon.setBackgroundResource(R.drawable.female);
		}
		if(!currentUser.geticonPath().equals("")){
			Picasso.with(this).load(currentUser.geticonPath()).placeholder(R.drawable.icon_default).into(avatar);
		}
		nameText.setText(currentUser.getname());
		creditText.setVisibility(View.VISIBLE);
		// The credit text is replaced only when the level is non-null and non-empty; otherwise it
		// keeps its existing text.
		if(currentUser.getCreditLevel() != null && !currentUser.getCreditLevel().equals("")){
			creditText.setText("信誉: " + currentUser.getCreditLevel());
		}
		exhibitName.setText(invitation.getExhibitName());
		statusText.setText("你被邀请");
		sectionLeftTop.setVisibility(View.VISIBLE);
		competitorText.setText("一共有" + invitation.getCompetitorCount() + "人想约你");
		setupAdapter(invitation, invitation.getInviteFrom());

		// The phone row is hidden when the current user has no phone number.
		if(currentUser.getphoneNumber().equals("")){
			phoneRow.setVisibility(View.GONE);
		}
	}
	/**
	 * Fills the header from the invitation's other user. When getCompetitorCount is 0, a fixed
	 * text is shown. Otherwise the count and getTopPay are joined into one line; for example, 3
	 * and 50 give a line containing 3 and ¥50.
	 */
	private void showCompetitorsState(Date_Model invitation){
		if(invitation.getUserGender().equals("男")){
			genderIcon.setBackgroundResource(R.drawable.male);
		}else{
			genderIcon.setBackgroundResource(R.drawable.female);
		}
		if(!invitation.getUserImage().equals("")){
			Picasso.with(this).load(invitation.getUserImage()).placeholder(R.drawable.icon_default).into(avatar);
		}
		nameText.setText(invitation.getUserName());
		creditText.setVisibility(View.VISIBLE);
		creditText.setText("信誉: " + invitation.getCreditLevel());
		exhibitName.setText(invitation.getExhibitName());
		statusText.setText("ta想去");
		sectionLeftTop.setVisibility(View.VISIBLE);
		if(invitation.getCompetitorCount() == 0){
			competitorText.setText("还没有其他人想约ta");
		}else{
			competitorText.setText("还有" + invitation.getCompetitorCount() + "人想约ta，当前最高的邀约诚意金是¥" + invitation.getTopPay());
		}
		sectionRank.setVisibility(View.VISIBLE);
		setupAdapter(invitation, invitation.getCompetitors());
	}
	/**
	 * Also called by sendAgreement with the model the server returns. The header comes from the
	 * invitation and partnerAvatar from currentUser. After the event ends, the review section is
	 * shown. Before that, a countdown shows DataFormatHelper.formatElapsedTime from now to
	 * getEndDate.
	 */
	private void showAgreedState(Date_Model invitation){
		if(invitation.getUserGender().equals("男")){
			genderIcon.setBackgroundResource(R.drawable.male);
		}else{
			genderIcon.setBackgroundResource(R.drawable.female);
		}
		if(!invitation.getUserImage().equals("")){
			Picasso.with(this).load(invitation.getUserImage()).placeholder(R.drawable.icon_default).into(avatar);
		}
		nameText.setText(invitation.getUserName());
		creditText.setVisibility(View.VISIBLE);
		creditText.setText("信誉: " + invitation.getCreditLevel());
		exhibitName.setText(invitation.getExhibitName());
		statusText.setText("ta想去");
		sectionAccepted.setVisibility(View.VISIBLE);
		if(!currentUser.geticonPath().equals("")) {
			Picasso.with(this).load(currentUser.geticonPath()).placeholder(R.drawable.icon_default).into(partnerAvatar);
		}
		if(invitation.getEventFinish()){
			eventStatusText.setText("活动/约会已结束");
			hintText.setText("请评价本次约会");
			sectionReview.setVisibility(View.VISIBLE);
		}else{
			eventStatusText.setText("ta已同意（诚意金¥" + invitation.getMoney() + "）");
			// The remaining time is computed once, when this method runs, and nothing in this
			// class refreshes it.
			Long systemTime = new Date().getTime();
			String leftTime = DataFormatHelper.formatElapsedTime(systemTime, invitation.getEndDate());
			hintText.setText("距离活动结束" + leftTime);
			sectionCountdown.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Hides the top section and the list, then reveals the result section without setting
	 * resultTitle or resultDetail, so they keep their existing text.
	 */
	private void showSimpleState(Date_Model invitation){
		if(invitation.getUserGender().equals("男")){
			genderIcon.setBackgroundResource(R.drawable.male);
		}else{
			genderIcon.setBackgroundResource(R.drawable.female);
		}
		if(!invitation.getUserImage().equals("")){
			Picasso.with(this).load(invitation.getUserImage()).placeholder(R.drawable.icon_default).into(avatar);
		}
		nameText.setText(invitation.getUserName());
		creditText.setVisibility(View.VISIBLE);
		creditText.setText("信誉: " + invitation.getCreditLevel());
		exhibitName.setText(invitation.getExhibitName());
		statusText.setText("ta想去");
		sectionLeftTop.setVisibility(View.GONE);
		competitorList.setVisibility(View.GONE);
		sectionResult.setVisibility(View.VISIBLE);
	}
	/**
	 * Same layout as showAgreedState with the sides swapped: the header comes from currentUser and
	 * partnerAvatar from the invitation. After the event, the review section stays hidden and only
	 * a waiting text appears.
	 */
	private void showMyAgreedState(Date_Model invitation){
		if(currentUser.getsex().equals("男")){
			genderIcon.setBackgroundResource(R.drawable.male);
		}else{
			genderIcon.setBackgroundResource(R.drawable.female);
		}
		if(!currentUser.geticonPath().equals("")){
			Picasso.with(this).load(currentUser.geticonPath()).placeholder(R.drawable.icon_default).into(avatar);
		}
		nameText.setText(currentUser.getname());
		creditText.setVisibility(View.VISIBLE);
		creditText.setText("信誉: " + currentUser.getCreditLevel());
		exhibitName.setText(invitation.getExhibitName());
		statusText.setText("你被邀请");
		sectionReview.setVisibility(View.GONE);
		sectionAccepted.setVisibility(View.VISIBLE);
		if(!invitation.getUserImage().equals("")) {
			Picasso.with(this).load(invitation.getUserImage()).placeholder(R.drawable.icon_default).into(partnerAvatar);
		}
		if(invitation.getEventFinish()){
			eventStatusText.setText("活动/约会已结束");
			hintText.setText("请等待对方评价");
		}else{
			eventStatusText.setText("你已同意（诚意金¥" + invitation.getMoney() + "）");
			Long systemTime = new Date().getTime();
			String leftTime = DataFormatHelper.formatElapsedTime(systemTime, invitation.getEndDate());
			hintText.setText("距离活动结束" + leftTime);
			sectionCountdown.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Result layout with the gift section. creditIncText shows getCreaditLevalInc, the
	 * compensation text is revealed, and giftValueText shows getGiftValue with a ¥ prefix.
	 */
	private void showCompletedState(Date_Model invitation){
		if(invitation.getUserGender().equals("男")){
			genderIcon.setBackgroundResource(R.drawable.male);
		}else{
			genderIcon.setBackgroundResource(R.drawable.female);
		}
		if(!invitation.getUserImage().equals("")){
			Picasso.with(this).load(invitation.getUserImage()).placeholder(R.drawable.icon_default).into(avatar);
		}
		nameText.setText(invitation.getUserName());
		creditText.setVisibility(View.VISIBLE);
		creditText.setText("信誉: " + invitation.getCreditLevel());
		exhibitName.setText(invitation.getExhibitName());
		statusText.setText("ta想去");
		sectionLeftTop.setVisibility(View.GONE);
		competitorList.setVisibility(View.GONE);
		sectionAccepted.setVisibility(View.VISIBLE);
		sectionReview.setVisibility(View.GONE);
		if(!currentUser.geticonPath().equals("")) {
			Picasso.with(this).load(currentUser.geticonPath()).placeholder(R.drawable.icon_default).into(partnerAvatar);
		}
		eventStatusText.setText("一次完美的约会");
		hintText.setVisibility(View.GONE);
		sectionGift.setVisibility(View.VISIBLE);
		creditIncText.setText(invitation.getCreaditLevalInc());
		compensationText.setVisibility(View.VISIBLE);
		sectionGiftValue.setVisibility(View.VISIBLE);
		giftValueText.setText("¥" + invitation.getGiftValue());
	}
	/**
	 * Like showCompletedState with the sides swapped. It adds sectionExtra and leaves the
	 * compensation text and gift value as they were.
	 */
	private void showPerfectState(Date_Model invitation){
		if(currentUser.getsex().equals("男")){
			genderIcon.setBackgroundResource(R.drawable.male);
		}else{
			genderIcon.setBackgroundResource(R.drawable.female);
		}
		if(!currentUser.geticonPath().equals("")){
			Picasso.with(this).load(currentUser.geticonPath()).placeholder(R.drawable.icon_default).into(avatar);
		}
		nameText.setText(currentUser.getname());
		creditText.setVisibility(View.VISIBLE);
		creditText.setText("信誉: " + currentUser.getCreditLevel());
		exhibitName.setText(invitation.getExhibitName());
		statusText.setText("你被邀请");
		sectionReview.setVisibility(View.GONE);
		sectionAccepted.setVisibility(View.VISIBLE);
		if(!invitation.getUserImage().equals("")) {
			Picasso.with(this).load(invitation.getUserImage()).placeholder(R.drawable.icon_default).into(partnerAvatar);
		}
		eventStatusText.setText("一次完美的约会");
		hintText.setVisibility(View.GONE);
		sectionExtra.setVisibility(View.VISIBLE);
		sectionGift.setVisibility(View.VISIBLE);
		creditIncText.setText(invitation.getCreaditLevalInc());
	}
	/**
	 * Also called from the refund dialog with the invitation stored by showByState. It shows the
	 * result section with two fixed texts.
	 */
	private void showFailedState(Date_Model invitation){
		if(invitation.getUserGender().equals("男")){
			genderIcon.setBackgroundResource(R.drawable.male);
		}else{
			genderIcon.setBackgroundResource(R.drawable.female);
		}
		if(!invitation.getUserImage().equals("")){
			Picasso.with(this).load(invitation.getUserImage()).placeholder(R.drawable.icon_default).into(avatar);
		}
		nameText.setText(invitation.getUserName());
		creditText.setVisibility(View.VISIBLE);
		creditText.setText("信誉: " + invitation.getCreditLevel());
		exhibitName.setText(invitation.getExhibitName());
		statusText.setText("ta想去");
		sectionLeftTop.setVisibility(View.GONE);
		competitorList.setVisibility(View.GONE);
		sectionResult.setVisibility(View.VISIBLE);
		resultTitle.setText("约会失败，你被ta放鸽子了");
		resultDetail.setText("冻结的诚意金已经全部返回你的账户");
	}
	/**
	 * Same views as showFailedState, with different fixed texts in the result section.
	 */
	private void showCanceledState(Date_Model invitation){
		if(invitation.getUserGender().equals("男")){
			genderIcon.setBackgroundResource(R.drawable.male);
		}else{
			genderIcon.setBackgroundResource(R.drawable.female);
		}
		if(!invitation.getUserImage().equals("")){
			Picasso.with(this).load(invitation.getUserImage()).placeholder(R.drawable.icon_default).into(avatar);
		}
		nameText.setText(invitation.getUserName());
		creditText.setVisibility(View.VISIBLE);
		creditText.setText("信誉: " + invitation.getCreditLevel());
		exhibitName.setText(invitation.getExhibitName());
		statusText.setText("ta想去");
		sectionLeftTop.setVisibility(View.GONE);
		competitorList.setVisibility(View.GONE);
		sectionResult.setVisibility(View.VISIBLE);
		resultTitle.setText("你邀请了ta，但是又取消了");
		resultDetail.setText("你太残忍啦@@");
	}
	/**
	 * Reuses the gift section with different labels. extraText and compensationText are
	 * overwritten, and creditIncText shows getGift instead of the credit change.
	 */
	private void showPenaltyState(Date_Model invitation){
		if(invitation.getUserGender().equals("男")){
			genderIcon.setBackgroundResource(R.drawable.male);
		}else{
			genderIcon.setBackgroundResource(R.drawable.female);
		}
		if(!invitation.getUserImage().equals("")){
			Picasso.with(this).load(invitation.getUserImage()).placeholder(R.drawable.icon_default).into(avatar);
		}
		nameText.setText(invitation.getUserName());
		creditText.setVisibility(View.VISIBLE);
		creditText.setText("信誉: " + invitation.getCreditLevel());
		exhibitName.setText(invitation.getExhibitName());
		statusText.setText("ta想去");
		sectionLeftTop.setVisibility(View.GONE);
		competitorList.setVisibility(View.GONE);
		sectionAccepted.setVisibility(View.VISIBLE);
		sectionReview.setVisibility(View.GONE);
		if(!currentUser.geticonPath().equals("")) {
			Picasso.with(this).load(currentUser.geticonPath()).placeholder(R.drawable.icon_default).into(partnerAvatar);
		}
		eventStatusText.setText("你放ta鸽子了，约会失败");
		hintText.setVisibility(View.GONE);
		sectionGift.setVisibility(View.VISIBLE);
		extraText.setText("扣除你诚意金的");
		creditIncText.setText(invitation.getGift());
		compensationText.setVisibility(View.VISIBLE);
		compensationText.setText("补偿给对方");
		sectionGiftValue.setVisibility(View.VISIBLE);
		giftValueText.setText("¥" + invitation.getGiftValue());
	}
	/**
	 * Shows the same views and texts as showFailedState.
	 */
	private void showFailedByOther(Date_Model invitation){
		if(invitation.getUserGender().equals("男")){
			genderIcon.setBackgroundResource(R.drawable.male);
		}else{
			genderIcon.setBackgroundResource(R.drawable.female);
		}
		if(!invitation.getUserImage().equals("")){
			Picasso.with(this).load(invitation.getUserImage()).placeholder(R.drawable.icon_default).into(avatar);
		}
		nameText.setText(invitation.getUserName());
		creditText.setVisibility(View.VISIBLE);
		creditText.setText("信誉: " + invitation.getCreditLevel());
		exhibitName.setText(invitation.getExhibitName());
		statusText.setText("ta想去");
		sectionLeftTop.setVisibility(View.GONE);
		competitorList.setVisibility(View.GONE);
		sectionResult.setVisibility(View.VISIBLE);
		resultTitle.setText("约会失败，你被ta放鸽子了");
		resultDetail.setText("冻结的诚意金已经全部返回你的账户");
	}
	/**
	 * The only variant that reveals confirmButton, the button that sendAgreement disables and
	 * re-enables. The gift section labels the credit change with extraText.
	 */
	private void showRefusedState(Date_Model invitation){
		if(currentUser.getsex().equals("男")){
			genderIcon.setBackgroundResource(R.drawable.male);
		}else{
			genderIcon.setBackgroundResource(R.drawable.female);
		}
		if(!currentUser.geticonPath().equals("")){
			Picasso.with(this).load(currentUser.geticonPath()).placeholder(R.drawable.icon_default).into(avatar);
		}
		nameText.setText(currentUser.getname());
		creditText.setVisibility(View.VISIBLE);
		creditText.setText("信誉: " + currentUser.getCreditLevel());
		exhibitName.setText(invitation.getExhibitName());
		statusText.setText("你被邀请");
		sectionReview.setVisibility(View.GONE);
		sectionAccepted.setVisibility(View.VISIBLE);
		if(!invitation.getUserImage().equals("")) {
			Picasso.with(this).load(invitation.getUserImage()).placeholder(R.drawable.icon_default).into(partnerAvatar);
		}
		eventStatusText.setText("ta评价你放ta鸽子，约会失败");
		hintText.setVisibility(View.GONE);
		sectionGift.setVisibility(View.VISIBLE);
		extraText.setText("你的信誉值");
		creditIncText.setText(invitation.getCreaditLevalInc());
		confirmButton.setVisibility(View.VISIBLE);
	}
	/**
	 * Same as showRefusedState except that confirmButton stays as it was and the status text
	 * differs.
	 */
	private void showDeniedState(Date_Model invitation){
		if(currentUser.getsex().equals("男")){
			genderIcon.setBackgroundResource(R.drawable.male);
		}else{
			genderIcon.setBackgroundResource(R.drawable.female);
		}
		if(!currentUser.geticonPath().equals("")){
			Picasso.with(this).load(currentUser.geticonPath()).placeholder(R.drawable.icon_default).into(avatar);
		}
		nameText.setText(currentUser.getname());
		creditText.setVisibility(View.VISIBLE);
		creditText.setText("信誉: " + currentUser.getCreditLevel());
		exhibitName.setText(invitation.getExhibitName());
		statusText.setText("你被邀请");
		sectionReview.setVisibility(View.GONE);
		sectionAccepted.setVisibility(View.VISIBLE);
		if(!invitation.getUserImage().equals("")) {
			Picasso.with(this).load(invitation.getUserImage()).placeholder(R.drawable.icon_default).into(partnerAvatar);
		}
		eventStatusText.setText("你放ta鸽子了，约会失败");
		hintText.setVisibility(View.GONE);
		sectionGift.setVisibility(View.VISIBLE);
		extraText.setText("你的信誉值");
		creditIncText.setText(invitation.getCreaditLevalInc());
	}
	/**
	 * Shows sectionExtra instead of the gift section and sets no credit change.
	 */
	private void showFailedDeniedState(Date_Model invitation){
		if(currentUser.getsex().equals("男")){
			genderIcon.setBackgroundResource(R.drawable.male);
		}else{
			genderIcon.setBackgroundResource(R.drawable.female);
		}
		if(!currentUser.geticonPath().equals("")){
			Picasso.with(this).load(currentUser.geticonPath()).placeholder(R.drawable.icon_default).into(avatar);
		}
		nameText.setText(currentUser.getname());
		creditText.setVisibility(View.VISIBLE);
		creditText.setText("信誉: " + currentUser.getCreditLevel());
		exhibitName.setText(invitation.getExhibitName());
		statusText.setText("你被邀请");
		sectionReview.setVisibility(View.GONE);
		sectionAccepted.setVisibility(View.VISIBLE);
		if(!invitation.getUserImage().equals("")) {
			Picasso.with(this).load(invitation.getUserImage()).placeholder(R.drawable.icon_default).into(partnerAvatar);
		}
		eventStatusText.setText("约会失败，你被ta放鸽子了");
		hintText.setVisibility(View.GONE);
		sectionExtra.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing when the current user has no phone number. Otherwise it opens the dialer
	 * prefilled with the phoneNumber from the response. ACTION_DIAL only fills in the dialer and
	 * places no call. Any exception from startActivity is printed and the method returns.
	 */
	void dialPhone(){
		if(currentUser.getphoneNumber().equals("")){
		}else {
			try {
				Intent dialIntent = new Intent();
				dialIntent.setAction("android.intent.action.DIAL");
				dialIntent.setData(Uri.parse("tel:" + phoneNumber));
				startActivity(dialIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	void sendAgreement(){
		// Disabled before the request so a second tap cannot confirm twice. It is re-enabled when
		// the server answers with a description other than "true" or the request fails.
		confirmButton.setEnabled(false);
		// Response code 10003 re-runs autoLogin and returns early, and in that case the button
		// stays disabled.
		YuppAPIHandler.getApi(this).confirmOrder(inviteOrderId, new Callback<ApiResponse<Date_Model>>() {
			@Override
			public void success(ApiResponse<Date_Model> apiResponse, Response response) {
				if (apiResponse.getResponseCode() == 10003) {
					DoLogin loginHandler = new DoLogin(Date_Detail.this);
					loginHandler.autoLogin();
					return;
				}

				// A description of "true" marks success, and the returned model is then rendered
				// with showAgreedState whatever the current state.
				if (apiResponse.getResponseDescription().equals("true")) {
					YueMain.leaveMyDateTrigger = true;
					YueMain.partnerDateTrigger = true;
					showAgreedState(apiResponse.getResult());
				} else {
					confirmButton.setEnabled(true);
					Toast.makeText(AppContex.context, "订单状态失效，请刷新后查看", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				confirmButton.setEnabled(true);
				Toast.makeText(AppContex.context, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Builds a fresh pull-back dialog showing gift, with its own listener, so the activity's
	 * onButtonClicked is not involved. OK and cancel both just dismiss, and the fourth button
	 * opens Common_Gift_and_Ticket.
	 */
	void showPullBackDialog(){
		pullBackDialog = new Dialog_PullBack(
				this,
				R.style.custom_dialog2,
				"约会结束",
				"将拿出你的",
				gift,
				"诚意金作为礼物给ta",
				"确定",
				"取消",
				"查看送ta的礼物"
		);
		pullBackDialog.setClickListener(new Dialog_PullBackClickListener() {
			@Override
			public void onButtonClicked(int id) {
				switch (id){
					case R.id.delete_ok_btn:
						pullBackDialog.dismiss();
						break;
					case R.id.delete_cancel_btn:
						pullBackDialog.dismiss();
						break;
					case R.id.pullbackDialogBtn4:
						Intent intent = new Intent(Date_Detail.this, Common_Gift_and_Ticket.class);
						startActivity(intent);
						break;
					default:
						break;
				}
			}
		});
		pullBackDialog.show();
	}
	/**
	 * The dialog's buttons are routed to dialog_DeleteClickListenerBtnOnClickListener.
	 */
	void showDeleteDialog(){
		if(deleteDialog == null) {
			deleteDialog = new Dialog_Delete(
					this,
					R.style.custom_dialog2,
					"您确定不约了么？",
					"确定",
					"取消");
			deleteDialog.setClickListener(this);
		}
		deleteDialog.show();
	}
	/**
	 * Shows creditDecLevel. Its OK button sets the triggers and switches to showFailedState, using
	 * the invitation stored by showByState, without sending any request to the server.
	 */
	void showRefundDialog(){
		pullBackDialog = new Dialog_PullBack(
				this,
				R.style.custom_dialog2,
				"确认对方没来？",
				"你的诚意金将全额退还，对方信誉",
				this.creditDecLevel,
				"",
				"确定",
				"取消",
				""
		);
		pullBackDialog.setClickListener(new Dialog_PullBackClickListener() {
			@Override
			public void onButtonClicked(int id) {
				switch (id){
					case R.id.delete_ok_btn:
						pullBackDialog.dismiss();
						YueMain.leaveMyDateTrigger = true;
						YueMain.partnerDateTrigger = true;
						showFailedState(Date_List_Model.getSelectedDate());
						break;
					case R.id.delete_cancel_btn:
						pullBackDialog.dismiss();
						break;
					default:
						break;
				}
			}
		});
		pullBackDialog.show();
	}
	void openGiftAndTicket(){
		Intent evaIntent = new Intent(context, Common_Gift_and_Ticket.class);
		startActivity(evaIntent);
	}
	/**
	 * exhibitId comes from the intent, not from the response.
	 */
	void openEventHome(){
		Intent intent = new Intent(this, NGO_Activity_Home.class);
		intent.putExtra("eventid", exhibitId);
		startActivity(intent);
	}
	/**
	 * friendName and friendAccount come from the response and are empty until it arrives.
	 */
	void openMessage(){
		Intent intent = new Intent(this, Common_Message_Detail.class);
		intent.putExtra("title", friendName);
		intent.putExtra("friend", friendAccount);
		startActivity(intent);
	}
	/**
	 * The state lists in openFriendCard and openOtherCard do not overlap. In its listed states
	 * each method opens the current user's card, and elsewhere the other user's card. For example,
	 * state "3" makes this method show the current user and openOtherCard show the other user,
	 * while "2" and "8" appear in neither list, so both methods show the other user.
	 */
	void openFriendCard(){
		if(state.equals("3") || state.equals("4") || state.equals("6") || state.equals("10") || state.equals("12") || state.equals("13")) {
			Intent intent = new Intent(this, Common_NameCard.class);
			intent.putExtra("friendid", currentUser.getuserid());
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, Common_NameCard.class);
			intent.putExtra("friendid", friendAccount);
			startActivity(intent);
		}
	}
	void openOtherCard(){
		if(state.equals("1") || state.equals("5") || state.equals("7") || state.equals("15") || state.equals("18") || state.equals("19")) {
			Intent intent = new Intent(this, Common_NameCard.class);
			intent.putExtra("friendid", currentUser.getuserid());
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, Common_NameCard.class);
			intent.putExtra("friendid", friendAccount);
			startActivity(intent);
		}
	}

	@Override
	public void dialog_DeleteClickListenerBtnOnClickListener(int id) {
		switch (id) {
			case R.id.dialog_cancel:
				deleteDialog.dismiss();
				break;
			case R.id.dialog_confirm:
				deleteInvitation();
				break;
			default:
				break;
		}
	}
	/**
	 * The request is asynchronous, so the dismiss at the end runs as soon as the request is
	 * queued, before any result. On a "true" description the activity finishes after the toast;
	 * any other description keeps the screen open.
	 */
	private void deleteInvitation(){
		YuppAPIHandler.getApi(this).deleteOrder(inviteOrderId, new Callback<ApiResponse>() {
			@Override
			public void success(ApiResponse apiResponse, Response response) {
				if (apiResponse.getResponseDescription().equals("true")) {
					YueMain.leaveMyDateTrigger = true;
					YueMain.partnerDateTrigger = true;
					Toast.makeText(context, "此邀约已作废", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(context, "订单状态失效，请刷新后查看", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(AppContex.context, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
		// also reached from the pull-back dialog, where the delete dialog may never have been created
		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}
	}
	@Override
	public void onPause() {
		// Analytics page timing. onPageEnd here pairs with onPageStart in onResume, so the page
		// name string must match in both.
		super.onPause();
		MobclickAgent.onPageEnd("约会详情");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("约会详情");
		MobclickAgent.onResume(this);
	}
}
