/*
 * Shows one contact's card. It first fills the views from a locally stored copy of the contact, if
 * the database has one, then asks the server for the contact and redraws the card from the reply.
 * One server callback handles replies to both loading and deleting, so requestMode records which
 * request is in flight and decides how the reply is read. The Friend_Model in friend is shared by
 * the display code, the click handlers and the delete request, which needs its contact id and ref.
 * Taps and the menu dial the phone, send email, copy social accounts to the clipboard, open the
 * linked user's name card or delete the contact.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener;
import com.lorrodor.apps.yue.data_model.Friend_Model;
import com.lorrodor.apps.yue.util.Email_Pattern;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete.Dialog_DeleteClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class Common_ContactCard extends BaseActivity implements View.OnClickListener,
		HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener,Dialog_Delete.Dialog_DeleteClickListener {

	private ActionBar actionbar;

	private TextView initData, weiboText, weixinText,
			phoneText, emailText, signText;

	private CircularImage avatar, contactAvatar,contactUserAvatar;
	
	private ImageView phoneIcon,emailIcon, phoneIconOne,phoneIconTwo;
	
	private TextView weiboCopyButton,weixinCopyButton;

	/**
	 * Both come from the launching intent in loadData and identify the contact for database
	 * lookups and for both server requests.
	 */
	private String friendId = "",friendType="";
	
	/**
	 * Stays null until either the database copy or the first server reply arrives; the click
	 * handlers read it directly.
	 */
	private Friend_Model friend;
	
	private HttpRequestList_PersonalCenter personalCenterRequest;
	
	/**
	 * Set just before each server request, because one callback receives the replies to both;
	 * MODE_LOAD equals the starting value 0.
	 */
	private int requestMode = 0/** 普通模式 */,MODE_LOAD = 0/** 载入 */
			,MODE_DELETE = 1;/** 删除 */
	
	/**
	 * Kept so the dialog callback can dismiss it.
	 */
	private Dialog_Delete deleteDialog;
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		avatar = (CircularImage) findViewById(R.id.people_main_card_name_img);
		bindFriend = (TextView) findViewById(R.id.people_main_card_name_bind_friend);
		initData = (TextView) findViewById(R.id.people_main_card_name_init_data);

		signText = ((TextView) findViewById(R.id.social_shop_service_app_text_sign));

		phoneText = ((TextView) findViewById(R.id.social_shop_service_app_text_phone));
		emailText = ((TextView) findViewById(R.id.social_shop_service_app_text_email));

		weiboText = ((TextView) findViewById(R.id.social_shop_service_app_text_weibo));
		weixinText = ((TextView) findViewById(R.id.social_shop_service_app_text_weixin));
		
		phoneIcon = (ImageView) findViewById(R.id.social_shop_service_app_text_phone_icon);
		emailIcon = (ImageView) findViewById(R.id.social_shop_service_app_text_email_icon);
		
		weiboCopyButton = (TextView) findViewById(R.id.social_shop_service_app_text_weibo_linkicon);
		weixinCopyButton = (TextView) findViewById(R.id.social_shop_service_app_text_weixin_linkicon);
		
		phoneIconOne = (ImageView) findViewById(R.id.social_shop_service_app_text_phone_icon);
		phoneIconTwo = (ImageView) findViewById(R.id.social_shop_service_app_text_phone_icon);
		
		phoneIcon.setOnClickListener(this);
		emailIcon.setOnClickListener(this);
		
		weiboCopyButton.setOnClickListener(this);
		weixinCopyButton.setOnClickListener(this);

		phoneIconOne.setOnClickListener(this);
		phoneIconTwo.setOnClickListener(this);
		
		contactUserNameText = (TextView) findViewById(R.id.people_main_card_name_contact_user_name);
		contactAvatar = (CircularImage) findViewById(R.id.people_main_card_name_contact_user_avatar);
		contactUserAvatar = (CircularImage) findViewById(R.id.people_main_card_name_contact_user_link_avatar);
		
		// Tapping the linked user's avatar opens that user's name card in onClick.
		contactUserAvatar.setOnClickListener(this);
	}
	
	private TextView bindFriend;
	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		actionbar = getSupportActionBar();
		actionbar.setTitle("");
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);
	}
	
	private TextView contactUserNameText;
	
	private void loadData(){
		friendId = getIntent().getStringExtra("friendid");
		friendType = getIntent().getStringExtra("friendType");
		
		// The stored copy is shown at once so the card is not empty while the network request
		// runs; without one, friend stays null until the reply.
		if(DataBaseHelper.hasFriend(this, friendId))
		{
			friend = DataBaseHelper.queryFriend(this,
					friendId);
			showFriend();
		}
		
		requestMode = MODE_LOAD;
		// The activity is both the context and the result listener, so the reply arrives in
		// HttpResult_PersonalCenter.
		personalCenterRequest = new HttpRequestList_PersonalCenter(this,
				this, null);
		personalCenterRequest.getContact(friendId,friendType);
	}
	
	private void showFriend(){
		if(friend != null)
		{
			initData.setText(friend.getname());

			String  bind = "";
			// Company and post are joined with a space into one line, and a value that is null,
			// empty or contains the text "null" is skipped: company "Sales" with post "Lead" gives
			// "Sales Lead", and post alone gives "Lead".
			if (friend.getcompany() != null && !friend.getcompany().equals("") && !friend.getcompany().contains("null")) {
				bind = friend.getcompany();
			}

			if (friend.getpost() != null && !friend.getpost().equals("") && !friend.getpost().contains("null")) {
				if(bind.equals(""))
				{
					bind = friend.getpost();
				}else {
					bind += " "+ friend.getpost();
				}
				bindFriend.setText(friend.getpost());
			}
			// With neither value the line is hidden instead of left blank.
			if(bind.equals("")){
				bindFriend.setVisibility(View.GONE);
			}else {
				bindFriend.setText(bind);
			}
			// Each optional field is shown only when non-empty, and its action icon or copy button
			// is made visible with it, so a button appears only beside a value it can act on.
			if (!friend.getContactImage().equals("")) {
				Picasso.with(this).load(friend.getContactImage()).into(avatar);
			}
			if (!friend.getsign().equals("")) {
				signText.setText(friend.getsign());
			}

			if (!friend.getphoneNumber().equals("")) {
				phoneText.setText(friend.getphoneNumber());
				phoneIcon.setVisibility(View.VISIBLE);
			}
			if (!friend.getemail().equals("")) {
				emailText.setText(friend.getemail());
				emailIcon.setVisibility(View.VISIBLE);
			}
			if (!friend.getweibo().equals("")) {
				weiboText.setText(friend.getweibo());
				weiboCopyButton.setVisibility(View.VISIBLE);
			}
			if (!friend.getweixin().equals("")) {
				weixinText.setText(friend.getweixin());
				weixinCopyButton.setVisibility(View.VISIBLE);
			}
			
			contactUserNameText.setText(friend.getContactUserName());
			
			// Both linked-user avatars appear only when the contact is tied to an account, and
			// both load the same image.
			if(!friend.getContactUserAccout().equals("")){
				contactUserAvatar.setVisibility(View.VISIBLE);
				contactAvatar.setVisibility(View.VISIBLE);
				if (!friend.getContactUserImage().equals("")) {
					Picasso.with(this).load(friend.getContactUserImage()).into(contactUserAvatar);
					Picasso.with(this).load(friend.getContactUserImage()).into(contactAvatar);
				}
			}
		}
	}
	
	/**
	 * 屏蔽虚拟菜单键
	 */
	private void disableMenuKey(){
		// Reflection clears ViewConfiguration's private sHasPermanentMenuKey flag, so the action
		// bar acts as if the device has no hardware menu key and shows its overflow button; if the
		// field cannot be reached, the error is printed and the menu behaves as before.
		try
		{
			ViewConfiguration configuration = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(configuration, false);
		} catch(Exception e){
			e.printStackTrace();
		}

	}
	
	@Override
	public void HttpResult_PersonalCenter(String response,
			Map<String, String> responseHeaders) {
		try {
			// The request class reports failures as fixed result strings from Global, so these are
			// checked before any JSON parsing.
			if (response.toString().equals(Global.RESULT_FAILED))
				MyToast.showError(this,
						getResources().getString(R.string.toast_his_national));
			else if (response.toString().equals(Global.RESULT_NETWORK_ERROR))
				MyToast.showError(this,
						getResources().getString(R.string.toast_network_error));
			else if(requestMode == MODE_LOAD){
				// optString yields "" for a missing key, which showFriend treats as no value, so
				// absent fields stay hidden.
				JSONObject jsonObject = new JSONObject(response);
				if(friend == null){
					friend = new Friend_Model();
				}
				friend.setcompany(jsonObject.optString("contactCompany"));
				friend.setpost(jsonObject.optString("contactPost"));
				friend.setemail(jsonObject.optString("contactEmail"));
				friend.setphoneNumber(jsonObject.optString("contactPhoneNumber"));
				friend.setsign(jsonObject.optString("contactRemark"));

				friend.setweibo(jsonObject.optString("contactWeibo"));
				friend.setweixin(jsonObject.optString("contactWeixin"));
				
				friend.setContactImage(jsonObject.optString("contactImage"));
				friend.setContactUserName(jsonObject.optString("contactUserName"));
				friend.setContactUserImage(jsonObject.optString("contactUserImage"));
				friend.setContactUserAccout(jsonObject.optString("contactUserAccout"));
				
				friend.setRef(jsonObject.optString("ref"));
				// optInt gives 0 when the id is missing, so the stored id then becomes "0".
				friend.setMyContactId(""+jsonObject.optInt("myContactId"));
				
				// The local copy is only updated here, never inserted, so a contact not already
				// stored stays unsaved.
				if(DataBaseHelper.hasFriend(this, friendId))
				{
					DataBaseHelper.updateFriend(this,friend, friendId);
				}

				showFriend();
			}else if(requestMode == MODE_DELETE){
				JSONObject jsonObject = new JSONObject(response);
				// Only a result of "OK" removes the local row and closes the card; any other reply
				// leaves the screen open.
				if(jsonObject.optString("result").equals("OK"))
				{
					if(jsonObject.getString("result").equals("OK")){
						
						DataBaseHelper.deleteFriend(this, friendId);
						
						MyToast.showInfo(this, "");
						
						finish();
					}else {
						MyToast.showInfo(this, "");
					}
				}
			}
		} catch (Exception e) {
			// A malformed reply is printed and ignored, and the card keeps whatever it already
			// shows.
			e.printStackTrace();

		}
	}

	@Override
	public void dialog_DeleteClickListenerBtnOnClickListener(int id) {
		if(deleteDialog!=null){
			deleteDialog.dismiss();
		}

		switch(id){
		case R.id.dialog_confirm:
			if(friend == null){	// the card has not loaded yet: no contact ids to delete by
				break;
			}
			// Set before the request so the shared callback reads the reply as a delete result.
			requestMode = MODE_DELETE;
			
			personalCenterRequest = new HttpRequestList_PersonalCenter(this,
					this, null);
			// The server deletes by the contact id and ref taken from the loaded model, not by
			// friendId.
			personalCenterRequest.deleteFriends(friend.getMyContactId(),friendType,friend.getRef());
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.people_main_card_name_contact_user_link_avatar:
			// The linked account is passed under the same "friendid" key that this card reads, so
			// the name card opens for that user.
			Intent intent = new Intent(this,Common_NameCard.class);
			intent.putExtra("friendid", friend.getContactUserAccout());
			startActivity(intent);
			break;
		case R.id.social_shop_service_app_text_phone_icon:
			if(!friend.getphoneNumber().equals("")){
				try {
					Intent intent_mobile = new Intent();
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					intent_mobile.setAction(Intent.ACTION_DIAL);
					intent_mobile.setData(Uri.parse("tel:" + friend.getphoneNumber()));
					startActivity(intent_mobile);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		case R.id.social_shop_service_app_text_email_icon:
			try {
				// A non-empty address that fails the pattern check shows an error toast instead of
				// opening a mail app, and an empty one does nothing.
				if (Email_Pattern.isEmail(friend.getemail())) {
					String[] targets = { friend.getemail() };
					Intent it = new Intent(Intent.ACTION_SEND);
					it.setType("plain/text");
					// The chooser lists apps that accept ACTION_SEND, with the address passed as
					// the single entry of the EXTRA_EMAIL recipient array.
					it.putExtra(android.content.Intent.EXTRA_EMAIL, targets);
					startActivity(Intent.createChooser(it, ""));
				} else {
					if (!friend.getemail().equals("")) {
						MyToast.showError(this, "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.social_shop_service_app_text_weixin_linkicon:
			if (!friend.getweixin().equals("")) {
				// Copies the account name as plain text and confirms with a toast; the weibo case
				// below does the same.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(friend.getweixin());
				MyToast.showInfo(this, "微信账号已复制到剪切板！");
			}
			break;
		case R.id.social_shop_service_app_text_weibo_linkicon:
			if (!friend.getweibo().equals("")) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(friend.getweibo());
				MyToast.showInfo(this, "微博账号已复制到剪切板！");
			}
			break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestFeature must run before the content view is set, which is why it comes before
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_main_card_contact);
		disableMenuKey();
		// Views must be found before loadData, since a stored contact is drawn immediately.
		initViews();
		
		loadData();
		initActionBar();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.common_contact_card, menu);
		return true;
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
        if(featureId == Window.FEATURE_ACTION_BAR && menu != null){
            // Calling the menu's private setOptionalIconsVisible(true) by reflection makes item
            // icons show in the overflow list; any failure is ignored so the menu still opens.
            if(menu.getClass().getSimpleName().equals("MenuBuilder")){
                try{
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                }
                catch(Exception e){
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_report:
			// The dialog's callback is dialog_DeleteClickListenerBtnOnClickListener, where the
			// confirm button starts the delete request.
			deleteDialog = new Dialog_Delete(this,R.style.MyDialog,"","","");
			
			deleteDialog.show();
			deleteDialog.setClickListener(this);
			break;
		default:
			consume = super.onOptionsItemSelected(item);
			break;
		}
		return consume;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Page end and pause are reported to the analytics library, pairing with the start and
		// resume calls in onResume.
		MobclickAgent.onPageEnd("");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem shareItem = menu.findItem(R.id.action_share);
		MenuItem chatItem = menu.findItem(R.id.action_chat);
		MenuItem nameCardItem = menu.findItem(R.id.action_namecard);
		MenuItem reportItem = menu.findItem(R.id.action_report);
		MenuItem editItem = menu.findItem(R.id.action_edit);

		// The shared menu resource holds several actions; this screen shows only the report item,
		// which opens the delete dialog.
		shareItem.setVisible(false);
		chatItem.setVisible(false);
		nameCardItem.setVisible(false);
		reportItem.setVisible(true);
		editItem.setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("");
		MobclickAgent.onResume(this);
	}

}
