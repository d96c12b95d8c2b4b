/*
 * Shows a person's card screen: it first paints any copy cached in the local database, then asks
 * the server for the card, repaints, and stores the reply back into the database. Every call made
 * through the personal-center request class ends in one result handler, which branches on the
 * shared requestType field that each per-request listener sets just before dispatch. Menu actions
 * add, remove, block or unblock the person; on one's own card the user can instead edit the card,
 * share photos and replace the avatar through a pick-or-capture, crop, token, upload and save
 * chain. Participated events load page by page into a list under the header, and the toolbar
 * background is recomputed from how far the header has scrolled. The needReload flag, flipped in
 * onCreate, onResume and the photo flow, decides whether returning to the screen fetches the card
 * again.
 */
package com.lorrodor.apps.yue.view.common;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.camera.CropImageIntentBuilder;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UpCompletionHandler;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Config;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.Connect_Result;
import com.lorrodor.apps.yue.data_model.Event_Model;
import com.lorrodor.apps.yue.data_model.Friend_Model;
import com.lorrodor.apps.yue.data_model.Label_Model;
import com.lorrodor.apps.yue.data_model.Main_Event_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.data_model.User_Image_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.Email_Pattern;
import com.lorrodor.apps.yue.util.FileUtils;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.view.personal1.NGO_EditCard;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view.yun2.NGO_Activity_Home;
import com.lorrodor.apps.yue.view_model.User_Image_Adapter;
import com.lorrodor.apps.yue.view_model.User_Image_Adapter.User_Image_AdapterClickListener;
import com.lorrodor.apps.yue.view_model.User_Image_Adapter.User_Image_AdapterLongClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete.Dialog_DeleteClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Qrcard;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Select;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Select.Dialog_SelectClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_photo;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_photo.Dialog_photoClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.FlowLayout;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.mywidget.ObservableScrollView;
import com.lorrodor.apps.yue.viewhelper.mywidget.ObservableScrollView.Callbacks;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own listener for clicks, HTTP results, image-grid taps, the three dialogs and scroll
 * callbacks, so each callback below works through the shared fields instead of carrying its own
 * state.
 */
public class Common_NameCard extends BaseActivity implements OnClickListener,
		HttpResult_PersonalCenterListener, User_Image_AdapterClickListener,
		User_Image_AdapterLongClickListener, Dialog_DeleteClickListener,
		Dialog_SelectClickListener, Dialog_photoClickListener,
		Callbacks {
	
	private FrameLayout messageLayout;// 私信
	private ImageView avatar;// 头像
	private TextView signText;// 签名
	private LinearLayout interestLayout, attendedLayout;// 活动数量布局
	private TextView attendedCountText, interestCountText,creditLevelText;// 诚信等级
	private GridView imageGrid;// 分享图片
	private HorizontalScrollView imageScroll;
	private TextView privacyText, ageText, birthdayText, loveText,postText;// 隐私政策
	private LinearLayout eventContainer, moreEventsLayout, labelContainer; // 活动列表//更多活动//标签容器

	private Button btnBlockedUsers, btnBlacklist;// 被屏蔽用户界面，黑名单
	private Button btnWindBlow;// 放风
	private ImageButton qrButton;// 二维码
	private FrameLayout addPhotoLayout;// 添加照片

	private User_Image_Adapter imageAdapter;
	private ObservableScrollView scrollView;//显示名片的滚动视图
	private View genderBackground;//性别背景
	private LinearLayout companyLayout;//公司职务容器
	/**
	 * Holds only the most recently inflated event row; each row's click handler captures its own
	 * event, so this field is not what tells rows apart.
	 */
	private View eventItemView;
	private View headerView;//头布局
	/**
	 * Pixel heights read from the laid-out views in measureLayout; while headerHeight is 0,
	 * onScrollChanged leaves the toolbar ratio at 0.
	 */
	private int headerHeight,toolbarHeight;
	/**
	 * Base colour read once in initViews and recombined with the scroll ratio on every scroll.
	 */
	private int toolbarColor;
	Toolbar toolbar;
	private Dialog_Select selectDialog;
	private Dialog_Delete deleteDialog;
	private Dialog_Qrcard qrDialog;
	private Dialog_photo photoDialog;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread after the current message, such as onCreate, has finished.
	 */
	private Handler handler = new Handler();//handler对象
	
	/**
	 * Set to this activity in onCreate; event-row clicks and the Retrofit callbacks use it for
	 * intents and toasts.
	 */
	Context appContext;
	/**
	 * userImages, smallImageUrls and bigImageUrls are parallel lists: index i in each refers to
	 * the same photo, they are filled together when the card arrives and pruned together on
	 * delete.
	 */
	private ArrayList<User_Image_Model> userImages;// 分享图片
	private ArrayList<String> smallImageUrls;
	private ArrayList<String> bigImageUrls;
	private ArrayList<Label_Model> labels;
	private ArrayList<Event_Model> publicEvents;// 公开活动
	/**
	 * Holds only the batch about to be drawn; showEvents appends it to the container, and each new
	 * batch clears it first.
	 */
	private ArrayList<Event_Model> participateEvents;// 参加过得活动
	private ArrayList<Main_Event_Model> mainEvents;
	/**
	 * Stays null until a cached row or the first card reply fills it; refreshViews and
	 * onPrepareOptionsMenu read it.
	 */
	private Friend_Model friend;// 名片的model
	
	/**
	 * Read from the "friendid" intent extra in loadData and sent with every request; compared with
	 * the logged-in user's id to tell one's own card from someone else's.
	 */
	private String friendId = "";
	private String userName = "";// 用户名
	private String sex = "";// 性别
	private String post = "";// 职位
	private String company = "";// 公司
	private String avatarUrl = "";// 头像地址
	private String sign = "";// 名片签名
	private String phoneNumber = "";// 手机号
	private String email = "";// 邮箱
	private String weibo = "";// 微博账号
	private String weixin = "";// 微信账号
	private String age = "";// 年龄
	private String birthday = "";// 生日
	private String loveStatus = "";// 恋爱状态
	private String label = "";// 标签
	/**
	 * JSON array text that showLabels parses; it is also handed to the edit screen as an extra.
	 */
	private String newLabelJson = "";// 新标签json串

	/**
	 * Page number for the next participated-events request; showEvents increments it after each
	 * non-empty batch.
	 */
	private int eventPage = 1;// 活动页码
	/**
	 * Decides which of block and unblock the menu shows; set from the card's inblack value and
	 * flipped by the block (type 1) and unblock (type 3) replies.
	 */
	private boolean inBlacklist = false;// 黑名单状态
	/**
	 * Starts true so onCreate loads once; onResume then alternates it so the first resume does not
	 * load a second time, and the photo flow clears it so returning from the camera, gallery or
	 * cropper skips a reload.
	 */
	private Boolean needReload = true;
	/**
	 * True until the first successful card reply; only then are participated events drawn from the
	 * card reply and the separate attended-events request started.
	 */
	private Boolean firstLoad = true;
	
	/**
	 * Mode values passed to cropImage to choose the image source; they are separate from the
	 * activity request codes 15, 16 and 7.
	 */
	private static int PICK_IMAGE_MODE = 1;
	private static int CAPTURE_IMAGE_MODE = 2;

	/**
	 * The shared HTTP handler decides what a response means by reading this field. Each request's
	 * listener sets it to that request's type when the response arrives: 0 card, 1 block, 2 add
	 * friend, 3 unblock, 4 remove friend, 5 upload token, 6 save avatar path, 7 attended events, 8
	 * delete image.
	 */
	private int requestType;// HTTP请求
	/**
	 * Index into the three parallel image lists, saved on long-press and used when the delete
	 * choice is confirmed.
	 */
	private int selectedImagePosition;// 长按的图片位置
	private HttpRequestList_PersonalCenter httpRequest;
	/**
	 * Kept apart from httpRequest for the avatar token fetch and the save-path call.
	 */
	private HttpRequestList_PersonalCenter uploadRequest;
	
	/**
	 * Set by the type 5 reply: filePath is the URL prefix the server returns, and uploadKey is
	 * both the upload's object key and the value later saved as the card icon.
	 */
	private String filePath = "";
	private String uploadKey = "";
	private String uploadedUrl = "";
	/**
	 * Chosen in dialog_photoBtnOnClickListener before the camera or gallery opens; the cropper
	 * writes here and the uploader reads the same file.
	 */
	private String cropOutputPath = "";// 裁剪后图片的路径
	/**
	 * File Uri the camera writes into; cropImage uses it as the source only in capture mode.
	 */
	private Uri photoUri;

	/**
	 * A fresh dialog is made before each upload stage, and the stage that ends the chain (a
	 * failure, the upload callback or the save-path reply) dismisses it.
	 */
	private Dialog_Waitting waitingDialog;// 等待动画

	/** 初始化headerView和各个布局控件*/
	private void initViews() {

		// Registering the activity for scroll callbacks is what drives onScrollChanged.
		scrollView = (ObservableScrollView) findViewById(2131624337);// 名片滚动视图
		scrollView.addCallbacks(this);

		interestLayout = (LinearLayout) findViewById(R.id.card_userphoto_interest);// 活动数量布局
		attendedLayout = (LinearLayout) findViewById(R.id.card_userphoto_attended);// 活动数量布局
		attendedCountText = (TextView) findViewById(R.id.inition_count_text);// 参加活动数量
		interestCountText = (TextView) findViewById(R.id.intiation_interest_count_text);// 关注活动数量
		creditLevelText = (TextView) findViewById(2131624347);// 诚信等级
		interestLayout.setOnClickListener(this);
		attendedLayout.setOnClickListener(this);

		signText = (TextView) findViewById(R.id.user_page_sign);// 签名文本
		genderBackground = (View) findViewById(R.id.header_gender_background);// 性别相关背景
		messageLayout = (FrameLayout) findViewById(R.id.message_layout);// 私信布局
		messageLayout.setOnClickListener(this);

		addPhotoLayout = (FrameLayout) findViewById(R.id.header_addphoto_layout);// 添加照片布局
		addPhotoLayout.setOnClickListener(this);
		imageGrid = (GridView) findViewById(R.id.name_card_images);// 分享图片
		imageScroll = (HorizontalScrollView) findViewById(R.id.images_scroll_layout);//图片滚动

		btnBlockedUsers = (Button) findViewById(R.id.card_btn_blocked_users);// 被屏蔽的用户
		btnBlockedUsers.setOnClickListener(this);
		btnBlacklist = (Button) findViewById(R.id.card_btn_blacklist);// 加入黑名单
		btnBlacklist.setOnClickListener(this);
		btnWindBlow = (Button) findViewById(R.id.card_btn_blow_wind);// 放风
		btnWindBlow.setOnClickListener(this);

		avatar = (ImageView) findViewById(R.id.header_bg);//头像作为header背景
		// This local shadows the headerHeight field and only sizes the header, e.g. a 1080 px wide
		// screen gives 1080*5/6 = 900 px; the field is filled later by measureLayout from the
		// laid-out view.
		int headerHeight = Global.screenWidth * 5 / 6;//新建headerView高度根据参数动态设定
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, headerHeight);
		// The params are RelativeLayout ones, so they take effect only while the header's parent
		// is a RelativeLayout.
		headerView = (View) findViewById(R.id.header_layout);
		headerView.setLayoutParams(headerParams);

		qrButton = (ImageButton) findViewById(R.id.header_qr_card);// 二维码
		qrButton.setOnClickListener(this);
		ageText = (TextView) findViewById(R.id.card_age);// 年龄
		birthdayText = (TextView) findViewById(R.id.card_birthday);// 出生
		loveText = (TextView) findViewById(R.id.card_lovestatus);// 恋爱状态

		eventContainer = (LinearLayout) findViewById(R.id.card_event_container);// 公开的活动列表
		moreEventsLayout = (LinearLayout) findViewById(R.id.more_events_layout);// 更多活动
		moreEventsLayout.setOnClickListener(this);
		labelContainer = (LinearLayout) findViewById(R.id.card_labe_container);// 标签
		
		// Read once; onScrollChanged reapplies it with a computed ratio on every scroll.
		toolbarColor = getResources().getColor(R.color.primary);// toolbar颜色
		privacyText = (TextView) findViewById(R.id.card_privacy);// 隐私政策
		privacyText.setOnClickListener(this);
		
		companyLayout = (LinearLayout) findViewById(R.id.card_company_layout);//公司布局
		postText = (TextView) findViewById(R.id.user_page_post);//职务
	} 
	
	/** 裁剪图片 */
	private void cropImage(Uri captureUri, Intent data, int type) {// 裁切大小为640*640
		// The cropper writes a 640x640 result at quality 100 to cropOutputPath, which
		// dialog_photoBtnOnClickListener must already have set; its result returns to
		// onActivityResult with request code 7, which starts the upload.
		Uri outputUri = Uri.fromFile(new File(cropOutputPath));
		com.android.camera.CropImageIntentBuilder builder = new com.android.camera.CropImageIntentBuilder(
				640, 640, outputUri);
		builder.setOutputQuality(100);
		// Capture mode crops the file the camera wrote to photoUri and never reads data, so a null
		// result intent from the camera is harmless; pick mode crops the content Uri the gallery
		// returned in data.
		if (type == CAPTURE_IMAGE_MODE)
			builder.setSourceImage(captureUri);// 输入路径
		else if (type == PICK_IMAGE_MODE) {
			Uri pickUri = data.getData();
			builder.setSourceImage(pickUri);// 输入路径
		}
		Intent intent = builder.getIntent(this);
		startActivityForResult(intent, 7);
	}
	
	/** 请求名片数据*/
	private void loadData() {
		
		// Each call rereads the id from the intent, so every reload from onResume fetches the same
		// person.
		friendId = getIntent().getStringExtra("friendid");//获取Bundle，读出所需数据
		//实例化数组
		if (publicEvents == null)
			publicEvents = new ArrayList<Event_Model>();
		// The lists are created only on the first call; later calls reuse them, so the adapter
		// built on smallImageUrls keeps pointing at the same list object.
		if (participateEvents == null)
			participateEvents = new ArrayList<Event_Model>();
		if (mainEvents == null)
			mainEvents = new ArrayList<Main_Event_Model>();
		if (userImages == null)//用户分享的照片
			userImages = new ArrayList<User_Image_Model>();
		if (labels == null) //标签列表
			labels = new ArrayList<Label_Model>();
		if (smallImageUrls == null)//分享的小图数组
			smallImageUrls = new ArrayList<String>();
		if (bigImageUrls == null)//分享的大图数组
			bigImageUrls = new ArrayList<String>();
		
		// A cached copy is shown at once so the screen fills before the network reply; without
		// one, the views keep their layout defaults until the response arrives.
		if (DataBaseHelper.hasFriend(this, friendId)) {//如果数据库里有，那么对名片数据进行赋值
			friend = DataBaseHelper.queryFriend(this, friendId);

			userName = friend.getname();
			sex = friend.getsex();
			company = friend.getcompany();
			post = friend.getpost();
			avatarUrl = friend.getContactImage();
			sign = friend.getsign();
			phoneNumber = friend.getphoneNumber();
			email = friend.getemail();
			weibo = friend.getweibo();
			weixin = friend.getweixin();
			age = friend.getAge();
			birthday = friend.getBirthday();
			loveStatus = friend.getLove();
			label = friend.getLabel();
			newLabelJson = friend.getNewlabeljson();

			refreshViews();//根据数据刷新视图界面
		}

		// Runs even without cached data; during onCreate the views are not laid out yet, so
		// getHeight returns 0 and the toolbar ratio stays 0.
		measureLayout(); //测量布局高度
		
		// Type 0 is set here and again by the listener when the reply arrives; the reply goes to
		// the card branch of HttpResult_PersonalCenter.
		requestType = 0;
		httpRequest = new HttpRequestList_PersonalCenter(Common_NameCard.this,
				listenerFor(0), null);
		httpRequest.getCard(friendId); //请求名片数据
		
	}

	/** 根据标签json串，将标签显示在标签布局中*/
	private void showLabels(String json) {
		// json must not be null; an empty string hides the whole label section.
		if (json.equals("")) {//如果没填写标签，隐藏标签布局
			labelContainer.setVisibility(View.GONE);
		}
		else {
			labelContainer.setVisibility(View.VISIBLE);

			// Clearing first lets refreshViews run any number of times without duplicating rows.
			labelContainer.removeAllViews();// 清除之前的视图
			
			try {
				// Expected form is an array of objects with a string clazz from "1" to "8" and a
				// comma-separated value, e.g. {"clazz":"2","value":"a,b"} gives a skill row with
				// two chips, a and b.
				JSONArray labelArray = new JSONArray(json);

				for (int i = 0; i < labelArray.length(); i++) {
					// The eight branches below differ only in the row icon and the chip
					// background; a clazz outside 1 to 8 still adds the row, with the layout's
					// default icon and no chips.
					JSONObject message = labelArray.getJSONObject(i);
					LayoutInflater inflater = LayoutInflater.from(this);
					View labelItemView = inflater.inflate(
							R.layout.common_label_item, null);
					ImageView labelIcon = (ImageView) labelItemView
							.findViewById(R.id.label_class_icon);// 标题图标
					FlowLayout labelList = (FlowLayout) labelItemView
							.findViewById(R.id.label_item_list);

					// 根据不同的标题做不同的标题显示
					if (message.getString("clazz").equals("1")) {// 兴趣标签
						labelIcon
								.setImageResource(R.drawable.personmessage_hobby_tag);
						// split(",") keeps inner empty items, so "a,,b" shows an empty chip
						// between a and b, and an empty value gives one empty chip.
						String[] labels = message.getString("value").split(",");
						for (int j = 0; j < labels.length; j++) {
							TextView labelText = new TextView(this);
							FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 6));
							labelText.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							// Each chip is white 14sp text padded 6 dp left and right and 3 dp top
							// and bottom, over the class's tag drawable.
							labelText.setTextColor(Color.WHITE);
							labelText.setTextSize(14);
							labelText.setPadding(DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3),
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3));
							labelText.setGravity(Gravity.CENTER);
							labelText.setText(labels[j]);
							labelText.setBackgroundResource(R.drawable.hobby_tag);
							labelList.addView(labelText, lp);
						}

					} else if (message.getString("clazz").equals("2")) {// 技能标签
						labelIcon
								.setImageResource(R.drawable.personal_message_skill_tag);
						String[] labels = message.getString("value").split(",");

						for (int j = 0; j < labels.length; j++) {
							TextView labelText = new TextView(this);
							FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 6));
							labelText.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							labelText.setTextColor(Color.WHITE);
							labelText.setTextSize(14);
							labelText.setPadding(DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3),
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3));
							labelText.setGravity(Gravity.CENTER);
							labelText.setText(labels[j]);
							labelText
									.setBackgroundResource(R.drawable.skill_tag);
							labelList.addView(labelText, lp);
						}

					} else if (message.getString("clazz").equals("3")) {// 角色标签
						labelIcon
								.setImageResource(R.drawable.personalmessage_roll_tag);
						String[] labels = message.getString("value").split(",");
						for (int j = 0; j < labels.length; j++) {
							TextView labelText = new TextView(this);
							FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 6));
							labelText.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							labelText.setTextColor(Color.WHITE);
							labelText.setTextSize(14);
							labelText.setPadding(DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3),
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3));
							labelText.setGravity(Gravity.CENTER);
							labelText.setText(labels[j]);
							labelText.setBackgroundResource(R.drawable.role_tag);
							labelList.addView(labelText, lp);
						}

					} else if (message.getString("clazz").equals("4")) {// 外语
						labelIcon
								.setImageResource(R.drawable.personal_message_foreignlanguage_tag);
						String[] labels = message.getString("value").split(",");
						for (int j = 0; j < labels.length; j++) {
							TextView labelText = new TextView(this);
							FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 6));
							labelText.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							labelText.setTextColor(Color.WHITE);
							labelText.setTextSize(14);
							labelText.setPadding(DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3),
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3));
							labelText.setGravity(Gravity.CENTER);
							labelText.setText(labels[j]);
							labelText
									.setBackgroundResource(R.drawable.foreignlanguage_tag);
							labelList.addView(labelText, lp);
						}
						
					} else if (message.getString("clazz").equals("5")) {// 资源标签
						labelIcon
								.setImageResource(R.drawable.personalmessage_resources_tag);
						String[] labels = message.getString("value").split(",");
						for (int j = 0; j < labels.length; j++) {
							TextView labelText = new TextView(this);
							FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 6));
							labelText.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							labelText.setTextColor(Color.WHITE);
							labelText.setTextSize(14);
							labelText.setPadding(DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3),
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3));
							labelText.setGravity(Gravity.CENTER);
							labelText.setText(labels[j]);
							labelText.setBackgroundResource(R.drawable.resources_tag);
							labelList.addView(labelText, lp);
						}
						
					} else if (message.getString("clazz").equals("6")) {// 物品标签
						labelIcon
								.setImageResource(R.drawable.personalmessage_thing_tag);
						String[] labels = message.getString("value").split(",");
						for (int j = 0; j < labels.length; j++) {
							TextView labelText = new TextView(this);
							FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 6));
							labelText.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							labelText.setTextColor(Color.WHITE);
							labelText.setTextSize(14);
							labelText.setPadding(DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3),
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3));
							labelText.setGravity(Gravity.CENTER);
							labelText.setText(labels[j]);
							labelText.setBackgroundResource(R.drawable.thing_tag);
							labelList.addView(labelText, lp);
						}
						
					} else if (message.getString("clazz").equals("7")) {// 知识技术标签
						labelIcon
								.setImageResource(R.drawable.personal_message_knowledge_tag);
						String[] labels = message.getString("value").split(",");
						for (int j = 0; j < labels.length; j++) {
							TextView labelText = new TextView(this);
							FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 6));
							labelText.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							labelText.setTextColor(Color.WHITE);
							labelText.setTextSize(14);
							labelText.setPadding(DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3),
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3));
							labelText.setGravity(Gravity.CENTER);
							labelText.setText(labels[j]);
							labelText
									.setBackgroundResource(R.drawable.knowledge_tag);
							labelList.addView(labelText, lp);
						}
						
					} else if (message.getString("clazz").equals("8")) {// 工作经历标签
						labelIcon
								.setImageResource(R.drawable.name_card_experience_tag);
						String[] labels = message.getString("value").split(",");
						for (int j = 0; j < labels.length; j++) {
							TextView labelText = new TextView(this);
							FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 6));
							labelText.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							labelText.setTextColor(Color.WHITE);
							labelText.setTextSize(14);
							labelText.setPadding(DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3),
									DevicesUtil.dpToPx(this, 6),
									DevicesUtil.dpToPx(this, 3));
							labelText.setGravity(Gravity.CENTER);
							labelText.setText(labels[j]);
							labelText
									.setBackgroundResource(R.drawable.experience_tag);
							labelList.addView(labelText, lp);
						}
						

					}

					// A divider goes before every row except the first, so N rows get N-1 lines,
					// each indented 65 dp from the left.
					if (i != 0) {// 分割线
						View line = new View(this);
						line.setBackgroundColor(getResources().getColor(R.color.gray_linecolor2));
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, DevicesUtil.dpToPx(this, 0.5));
						layoutParams.setMargins(DevicesUtil.dpToPx(this, 65), 0, 0, 0);
						line.setLayoutParams(layoutParams);

						labelContainer.addView(line);
					}

					labelContainer.addView(labelItemView);
				}

			} catch (Exception e) {
				// A malformed entry ends the loop: rows already added stay, and the remaining ones
				// are dropped.
				e.printStackTrace();
			}
		}
	}

	/** 测量布局高度*/
	private void measureLayout() {
		// Both heights come from the laid-out views; the onScrollChanged(0, 0) call repaints the
		// toolbar for the current offset, because that method ignores its arguments and reads the
		// scroll view directly.
		toolbarHeight = toolbar.getHeight();
		headerHeight = headerView.getHeight();

		onScrollChanged(0, 0); // 刷新toolbar背景
	}

	/** 根据名片的数据刷新界面*/
	private void refreshViews() {

		// Needs friend to be non-null, because counts, age, birthday, love status, black status
		// and labels are read from the model rather than from the string fields.
		toolbar.setTitle(userName);//设置标题-姓名
		
		// Any other sex value, including an empty one, selects the red background.
		if (sex.equals("男"))//根据性别设置界面背景
			genderBackground.setBackgroundResource(R.drawable.card_pic_blue);
		else
			genderBackground.setBackgroundResource(R.drawable.card_pic_red);
		// Only post feeds this text and company is not added; a post containing the text "null"
		// counts as empty, which hides the company row.
		String companyStr = "";//职务
		if (post != null && !post.equals("") && !post.contains("null")) {
			if (companyStr.equals("")) {
				companyStr += post;
			} else {
				companyStr += "," + post;
			}
		}
		if (companyStr.equals("")) {//隐藏公司
			companyLayout.setVisibility(View.GONE);
		} else {
			companyLayout.setVisibility(View.VISIBLE);
			postText.setTextSize(16);
			postText.setText(companyStr);
		}

		// 设置签名
		if (!sign.equals(""))
			signText.setText("“ " + sign + " ”");
		
		// 设置诚信度，参加活动数，关注活动数
		if (!friend.getcreditLevel().equals(""))
			creditLevelText.setText(friend.getcreditLevel());
		// The counts are stored as "" + optInt(...), so a missing field shows "0" instead of
		// leaving the old text.
		if (!friend.getattendedEventsCount().equals(""))
			attendedCountText.setText(friend.getattendedEventsCount());
		if (!friend.getinterestEventsCount().equals(""))
			interestCountText.setText(friend.getinterestEventsCount());

		// 设置年龄、出生日期、爱情状况
		if (!friend.getAge().equals(""))
			ageText.setText(friend.getAge());
		// Shows the second space-separated part, e.g. "A B" shows "B"; the edit menu passes the
		// first part.
		if (!friend.getBirthday().equals("")) {
			String[] birthStr = friend.getBirthday().split(" ");
			birthdayText.setTextSize(15);
			birthdayText.setText(birthStr[1]);
		}

		if (!friend.getLove().equals("")) {
			loveText.setTextSize(15);
			loveText.setText(friend.getLove());
		}

		// 如果id是自己，那么隐藏发私信布局
		UserModel user = SharePreferenceUtil.getInstance(this).getUser(this);
		// Comparing the logged-in id with friendId selects own-card mode: no message button, the
		// add-photo tile, long-press delete on photos and, in the menu, only edit.
		if (user.getuserid().equals(friendId))
			messageLayout.setVisibility(View.GONE);
		else
			messageLayout.setVisibility(View.VISIBLE);

		// 是否在黑名单
		if (friend.getinblack().equals("1"))
			inBlacklist = true;
		else
			inBlacklist = false;

		// 设置分享图片，并且监听图片
		if (smallImageUrls.size() > 0) {
			imageGrid.setVisibility(View.VISIBLE);

			// One column per photo and 83 dp of width per photo keep all photos in a single row
			// inside the horizontal scroll, e.g. 4 photos give a 332 dp by 80 dp grid with 80 dp
			// columns.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					DevicesUtil.dpToPx(this, smallImageUrls.size() * 83),
					DevicesUtil.dpToPx(this, 80));
			imageGrid.setLayoutParams(layoutParams);
			imageGrid.setColumnWidth(DevicesUtil.dpToPx(this, 80));
			// setHorizontalSpacing takes pixels, so this gap is 5 px, not 5 dp.
			imageGrid.setHorizontalSpacing(5);
			imageGrid.setStretchMode(GridView.NO_STRETCH);
			imageGrid.setNumColumns(smallImageUrls.size());

			// The adapter is built once on the smallImageUrls list itself, and later refreshes
			// hand it that list again through notifyDate; the long-click listener is attached only
			// if that first build happens on one's own card.
			if (imageAdapter == null) {
				imageAdapter = new User_Image_Adapter(smallImageUrls, this);
				imageGrid.setAdapter(imageAdapter);
				imageAdapter.setUser_Image_AdapterClickListener(this);
				if (user.getuserid().equals(friendId))
					imageAdapter.setUser_Image_AdapterLongClickListener(this);
			} else if (imageAdapter == null) {
				imageAdapter = new User_Image_Adapter(smallImageUrls, this);
				imageGrid.setAdapter(imageAdapter);
			} else {
				imageAdapter.notifyDate(smallImageUrls);
			}
		} else
			imageGrid.setVisibility(View.GONE);
		
		// 设置可否添加照片
		if (user.getuserid().equals(friendId))
			addPhotoLayout.setVisibility(View.VISIBLE);
		else
			addPhotoLayout.setVisibility(View.GONE);
		// Scrolls the photo strip back to its left end on every refresh.
		imageScroll.fullScroll(View.FOCUS_LEFT);

		// 设置新标签
		showLabels(friend.getNewlabeljson());//标签列表
		
		// An empty avatar URL leaves the current header image as it is.
		if (!avatarUrl.equals(""))//设置头像作背景
			Picasso.with(this).load(avatarUrl).placeholder(2131558417).into(avatar);
			
		// invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, which rereads
		// inBlacklist and the friend's in-card flag; measureLayout then rereads the heights.
		invalidateOptionsMenu();
		measureLayout();
	}

	/** 解除MenuKey*/
	private void disableMenuKey() {
		// Uses reflection to set ViewConfiguration's private static sHasPermanentMenuKey flag to
		// false, so the framework treats the device as having no hardware menu key and shows the
		// overflow button in the action bar; if the field is absent, the exception is only
		// printed.
		try {
			// 禁用菜单按钮
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField;
			menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 事件列表*/
	private void showEvents() {

		// An empty batch hides the more-events row, and nothing in this class shows it again.
		if (participateEvents.size() == 0) {
			moreEventsLayout.setEnabled(true);
			moreEventsLayout.setVisibility(View.GONE);
		} else {
			// Rows are appended and never removed, so each page lands below the previous ones.
			for (int i = 0; i < participateEvents.size(); i++) {
				final Event_Model event = participateEvents.get(i);
				LayoutInflater inflater = LayoutInflater.from(this);
				eventItemView = (View) inflater.inflate(R.layout.event_list_item_pickimg, null);
				ImageView eventIcon = (ImageView) eventItemView.findViewById(R.id.event_list_item_icon);
				TextView eventName = (TextView) eventItemView.findViewById(R.id.event_list_item_title);
				TextView eventInfo = (TextView) eventItemView.findViewById(R.id.event_list_item_info);

				eventName.setText(event.getexhibitName());
				// The subtitle is the formatted begin date, "至", the formatted end date, four
				// spaces and the address, e.g. "D1至D2    Hall A".
				eventInfo.setText(DataFormatHelper.formatDate(event.getbeginTime()) + "至"
						+ DataFormatHelper.formatDate(event.getendTime()) + "    "
						+ event.getaddress());
				// An empty icon URL keeps the layout's default image; a failed load shows nopic.
				if (!event.geteventIcon().equals(""))
					Picasso.with(this).load(event.geteventIcon()).placeholder(R.drawable.nopic).error(R.drawable.nopic)
							.into(eventIcon);
				
				// Each row's listener captures its own final event and opens the event screen with
				// that event's id as a string extra.
				eventItemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(appContext,
								NGO_Activity_Home.class);
						intent.putExtra("eventid", "" + event.getexhibitId());
						startActivity(intent);
					}
				});
				eventContainer.addView(eventItemView);
			}
			// eventPage advances only after a non-empty batch, and re-enabling moreEventsLayout
			// lifts the lock that onClick set while the request was pending.
			eventPage++;
			moreEventsLayout.setEnabled(true);

		}
	}

	/** 为每个请求绑定其类型的Listener*/
	private HttpResult_PersonalCenterListener listenerFor(final int type) {
		// Each request gets its own listener, which writes its type into requestType right before
		// handing the result to the shared handler, so the branch taken matches the request that
		// produced the reply even if another request was started in the meantime.
		return new HttpResult_PersonalCenterListener() {
			@Override
			public void HttpResult_PersonalCenter(String result, Map<String, String> resHeader) {
				requestType = type;
				Common_NameCard.this.HttpResult_PersonalCenter(result, resHeader);
			}
		};
	}

	/** http返回结果的Listener*/
	@Override
	public void HttpResult_PersonalCenter(String result,
			Map<String, String> resHeader) {
		int j;
		
		// A type 5 failure means no token will arrive, so the upload chain stops here and its
		// waiting dialog must be closed.
		if (requestType == 5 && waitingDialog != null
				&& (result.equals(Global.noNetwork) || result.equals(Global.timeOut)))
			waitingDialog.dismiss();
		// Results equal to Global.noNetwork or Global.timeOut only raise a warning toast; anything
		// else is parsed as JSON.
		if (result.toString().equals(Global.noNetwork))
			MyToast.showWarning(Common_NameCard.this,
					getResources().getString(R.string.NoNetWork));
		else if (result.toString().equals(Global.timeOut))
			MyToast.showWarning(Common_NameCard.this,
					getResources().getString(R.string.TimeOuts));
		else {
			// A parse failure leaves jsonObj null, so the first getString in the chosen branch
			// throws and that branch's catch runs; for the card branch this means the failure
			// toast.
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(result);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// Card reply: a not_login_yet failure opens the login screen, and any other reply goes
			// down the data path.
			if (requestType == 0) {//请求名片数据
				try {
					if (jsonObj.getString("result").equals("NO")
							&& jsonObj.getString("failMessage").equals(
									"not_login_yet")) {
						MyToast.showWarning(Common_NameCard.this, "请先登录");//名片未登陆
						startActivity(new Intent(Common_NameCard.this,
								NGO_Login.class));
					} else {
						if (friend == null) //名片数据--名片model
							friend = new Friend_Model();
						
						// The three image lists are cleared and refilled together, keeping index i
						// aligned across them, e.g. an album of 3 entries puts 3 items in each
						// list.
						userImages.clear();//清空用户照片列表
						smallImageUrls.clear();//清空用户图片地址
						bigImageUrls.clear();
						
						if (jsonObj.has("userAlbum")) {//填充用户照片列表
							JSONArray userAlbumArray = jsonObj.getJSONArray("userAlbum");
							for (j = 0; j < userAlbumArray.length(); j++) {
								JSONObject message = userAlbumArray.getJSONObject(j);
								User_Image_Model userImage = new User_Image_Model();
								userImage.setDate(String.valueOf(message.getLong("date")));
								userImage.setPictureId(String.valueOf(message.getLong("pictureId")));
								userImage.setUrlBig(message.getString("urlBig"));
								userImage.setUrlSmall(message.getString("urlSmall"));
								userImages.add(userImage);
								smallImageUrls.add(userImage.getUrlSmall());
								bigImageUrls.add(userImage.getUrlBig());
							}
						}
						// filePath is required, because getString throws when it is missing and
						// the whole card update then ends in the failure toast; it is prefixed to
						// each event icon name.
						String userFileTop = jsonObj.getString("filePath");

						// Events are saved to the database and, unless public is "no", added to
						// publicEvents; participateEvents is read only inside this block and must
						// be present then, or getJSONArray throws.
						if (jsonObj.has("events")) {//填充事件列表
							JSONArray event = jsonObj.getJSONArray("events");
							for (j = 0; j < event.length(); j++) {
								JSONObject message = event.getJSONObject(j);
								Event_Model mEvent = new Event_Model();
								mEvent.setuser(friendId);
								mEvent.seteventIcon(userFileTop
										+ message.getString("eventIcon"));
								mEvent.setexhibitId(message
										.getString("exhibitId"));
								mEvent.setexhibitName(message
										.getString("exhibitName"));
								mEvent.setbeginTime(message
										.getString("beginTime"));
								mEvent.setendTime(message.getString("endTime"));
								mEvent.setaddress(message.getString("address"));
								DataBaseHelper.insertEvent(Common_NameCard.this, mEvent);
								if (!message.optString("public").equals("no"))
									publicEvents.add(mEvent);
							}

							JSONArray peEvent = jsonObj.getJSONArray("participateEvents");
							participateEvents.clear();
							for (j = 0; j < peEvent.length(); j++) {
								JSONObject message = peEvent.getJSONObject(j);
								Event_Model peEventModel = new Event_Model();
								peEventModel.setuser(friendId);
								peEventModel.seteventIcon(userFileTop + message.getString("eventIcon"));
								peEventModel.setexhibitId(message.getString("exhibitId"));
								peEventModel.setexhibitName(message.getString("exhibitName"));
								peEventModel.setbeginTime(message.getString("beginTime"));
								peEventModel.setendTime(message.getString("endTime"));
								peEventModel.setaddress(message.getString("address"));
								DataBaseHelper.insertEvent(Common_NameCard.this, peEventModel);
								message.optString("public");
								participateEvents.add(peEventModel);
							}

							// Only the first card reply draws events here; later card reloads
							// refill the list without drawing it and leave paging to the type 7
							// requests.
							if (firstLoad)
								showEvents();
						}

						// optString returns "" for an absent key, so these fields do not become
						// null, which the .equals("") checks in refreshViews rely on; a JSON null
						// arrives as the text "null", which the post check filters.
						userName = jsonObj.optString("userName");//初始化各个变量
						sex = jsonObj.optString("sex"); 
						post = jsonObj.optString("post"); 
						company = jsonObj.optString("company"); 
						sign = jsonObj.optString("remark"); 
						avatarUrl = jsonObj.optString("iconPath");
						phoneNumber = jsonObj.optString("phoneNumber"); 
						email = jsonObj.optString("email"); 
						weibo = jsonObj.optString("weibo"); 
						weixin = jsonObj.optString("weixin");
						age = jsonObj.optString("age"); 
						birthday = jsonObj.optString("birthday"); 
						loveStatus = jsonObj.optString("loveStatus"); 
						label = jsonObj.optString("label");
						newLabelJson = jsonObj.optString("newLabel"); 

						//给名片model赋值
						friend.setname(userName);
						friend.setsex(sex);
						friend.setcompany(company);
						friend.setpost(post);
						friend.setsign(sign);
						friend.setphoneNumber(phoneNumber);
						friend.setemail(email);
						friend.setweibo(weibo);
						friend.setweixin(weixin);
						friend.setContactId(friendId);
						friend.setuser(friendId);
						friend.setContactImage(avatarUrl);
						friend.seticonURL(avatarUrl);

						// inblack and inmycard become digit strings through optInt, which
						// refreshViews and onPrepareOptionsMenu compare with "1".
						friend.setinblack(""
								+ jsonObj.optInt("inblack"));
						friend.setinmycard(""
								+ jsonObj.optInt("inmycard"));
						friend.setcreditLevel(""
								+ jsonObj.optInt("creditLevel"));
						friend.setattendedEventsCount(""
								+ jsonObj.optInt("attendedEventsCount"));
						friend.setinterestEventsCount(""
								+ jsonObj.optInt("interestEventsCount"));
						friend.setAge(age);
						friend.setBirthday(birthday);
						friend.setLove(loveStatus);

						friend.setLabel(label);
						friend.setNewlabeljson(newLabelJson);

						// Update or insert keyed by friendId, so the next loadData can paint this
						// reply straight from the cache.
						if (DataBaseHelper.hasFriend(Common_NameCard.this,
								friendId))
							DataBaseHelper
									.updateFriend(
											Common_NameCard.this,
											friend,
											friendId);
						else
							DataBaseHelper.insertFriend(
									Common_NameCard.this,
									friend);

						refreshViews();//属性赋值后刷新界面
						invalidateOptionsMenu();//创建Option菜单

						// If the card carried participated events, showEvents above has already
						// advanced eventPage, so this asks for the page after them; e.g. a
						// non-empty first batch moves eventPage from 1 to 2 before the request.
						if (firstLoad) {//再次请求参加的活动，返回请求时类型会为7，即下面判断requestType == 7时的情况
							requestType = 7;
							httpRequest = new HttpRequestList_PersonalCenter(
									Common_NameCard.this,
									listenerFor(7), null);
							httpRequest.getAttendEvents(
									friendId, eventPage);
							firstLoad = false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyToast.showWarning(Common_NameCard.this, "获取名片失败");
				}
			} else if (requestType == 1) {//拉黑
				try {
					if (jsonObj.getString("result").equals("OK")) {
						MyToast.showInfo(Common_NameCard.this, "操作成功");
						inBlacklist = true;
						invalidateOptionsMenu();
					} else
						MyToast.showWarning(Common_NameCard.this, "操作失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestType == 2) {//加好友
				try {
					if (jsonObj.getString("result").equals("OK")) {
						MyToast.showInfo(Common_NameCard.this, "添加成功");
						friend.setinmycard("1");
						invalidateOptionsMenu();
					} else
						MyToast.showInfo(Common_NameCard.this, "添加失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestType == 3) {//移出黑名单
				try {
					if (jsonObj.getString("result").equals("OK")) {
						MyToast.showInfo(Common_NameCard.this, "移出黑名单成功");
						inBlacklist = false;
						invalidateOptionsMenu();
					} else
						MyToast.showInfo(Common_NameCard.this, "移出黑名单失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestType == 4) {//删除好友
				try {
					if (jsonObj.getString("result").equals("OK")) {
						DataBaseHelper.deleteFriend(Common_NameCard.this,
								friendId);
						MyToast.showInfo(Common_NameCard.this, "移出成功");
						finish();
					} else
						MyToast.showInfo(Common_NameCard.this, "移出失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestType == 5) {//上传头像
				try {

					if (jsonObj.getString("result").equals("OK")) {
						filePath = jsonObj.getString("filePath");
						String iconPath = jsonObj.getString("iconPath");
						String uptoken = jsonObj.getString("uptoken");

						// An iconPath without "#" makes iconPaths[1] throw, and the catch then
						// closes the waiting dialog.
						String[] iconPaths = iconPath.split("#");
						
						// Splitting on "/" and joining back with "/" rebuilds iconPaths[1], except
						// that trailing slashes are lost because String.split discards trailing
						// empty strings.
						String[] urlStr = iconPaths[1].split("\\/");
						
						String ext = "";
						for (j = 0; j < urlStr.length; j++) {
							if (j == urlStr.length - 1)
								ext += urlStr[j];
							else
								ext += urlStr[j] + "/";
						}

						uploadedUrl = filePath + ext + ".jpg!small";// 显示的小图路径
						uploadKey = iconPaths[1] + ".jpg";// 作为七牛上的key

						// The flag is raised before the upload result is known.
						Global.avatarChanged = true;

						// Uploads the cropped file at cropOutputPath under uploadKey with the
						// server's token; the completion handler passes the reply's JSON text to
						// handleUploadToken, which continues the chain.
						UploadManager uploadManager = new UploadManager(Config.qiniu());
						uploadManager.put(cropOutputPath, uploadKey, uptoken,new UpCompletionHandler() {
							@Override
							public void complete(String key,ResponseInfo info, JSONObject res) {// 上传完成后重置头像地址
								
								handleUploadToken(res.toString());//重置头像
									
							}	
						},null);
					} else if (waitingDialog != null)
						waitingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					if (waitingDialog != null)
						waitingDialog.dismiss();
				}
			} else if (requestType == 6) {// 保存头像地址
				try {
					if (waitingDialog != null)
						waitingDialog.dismiss();

					if (jsonObj.getString("result").equals("OK")) {
						requestType = 0;
						httpRequest = new HttpRequestList_PersonalCenter(Common_NameCard.this,
								listenerFor(0),
								null);
						httpRequest.getCard(friendId);
					} else {
						MyToast.showWarning(Common_NameCard.this, "保存头像地址出错");
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyToast.showWarning(Common_NameCard.this, "保存头像地址出错");
				}
			} else if (requestType == 7) {//事件列表
				try {
					JSONArray event = jsonObj.getJSONArray("events");

					// Clearing before filling makes showEvents append only this page's rows.
					participateEvents.clear();
					for (j = 0; j < event.length(); j++) {
						JSONObject message = event.getJSONObject(j);
						Event_Model mEvent = new Event_Model();
						mEvent.setuser(friendId);
						mEvent.seteventIcon(message.getString("eventIcon"));
						mEvent.setexhibitId(message.getString("exhibitId"));
						mEvent.setexhibitName(message.getString("exhibitName"));
						mEvent.setbeginTime(message.getString("beginTime"));
						mEvent.setendTime(message.getString("endTime"));
						mEvent.setaddress(message.getString("address"));
						DataBaseHelper.insertEvent(Common_NameCard.this,mEvent);
						if (!message.optString("public").equals("no"))
							participateEvents.add(mEvent);
					}

					showEvents();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(requestType == 8){//删除图片
				try{
					String success = jsonObj.getString("result");
					if(success.equals("OK")){
						refreshViews();
					} else {
						MyToast.showWarning(Common_NameCard.this, jsonObj.getString("failMessage"));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/** 用户的分享图片listener*/
	@Override
	public void onItemClick(int position) {
		// The position comes from the grid built on smallImageUrls; the viewer gets bigImageUrls,
		// whose same index holds the large version of that photo.
		Intent intent = new Intent(this,Common_Touch_Gallery.class);
		intent.putExtra("position", position);
		intent.putStringArrayListExtra("bigImage", bigImageUrls);
		startActivity(intent);
	}

	/** scrollview对actionbar的影响*/
	@Override
	public void onScrollChanged(int newScrollY, int oldScrollY) {
        // Ignores both arguments and reads the current offset, which lets measureLayout call it
        // with zeros; the ratio is clamped to 0..1 over the distance headerHeight - toolbarHeight,
        // combined with toolbarColor, and stays 0 while headerHeight is 0.
        int scrollY = scrollView.getScrollY();//获取布局过程中，scroll视口的移动位置

        float ratio = 0;//透明度
        if (headerHeight != 0) {
            ratio = Math.min(Math.max(Utils.fraction(scrollY, 0, headerHeight - toolbarHeight), 0), 1);
        }

        toolbar.setBackgroundColor(Utils.withAlpha(toolbarColor, ratio));
	}

	/** 重置头像地址，使得上传头像真正生效*/
	public void handleUploadToken(String response) {
		try {
			if (waitingDialog != null)
				waitingDialog.dismiss();

			// Any reply containing "key" counts as success and starts the type 6 call that stores
			// uploadKey as the card icon, under a new waiting dialog that the type 6 branch
			// closes; otherwise the raw reply is shown.
			if (response.contains("key")) {
				requestType = 6;
				uploadRequest = new HttpRequestList_PersonalCenter(Common_NameCard.this,
						listenerFor(6), null);
				uploadRequest.setBusinessCardIcon(uploadKey);
				waitingDialog = new Dialog_Waitting(this,
						R.style.custom_dialog, "正在上传...");
				waitingDialog.show();
			} else {
				MyToast.showWarning(this, response);
			}
		} catch (Exception e) {
			MyToast.showWarning(this, e.getMessage());
			e.printStackTrace();
		}
	}

	/** 用户的分享图片Long click 删除图片的Dialog*/
	@Override
	public void onItemLongClick(int position) {
		// Attached only on one's own card (see refreshViews); the position is kept in a field
		// because the select dialog's callback reports only which option was chosen.
		selectedImagePosition = position;
		ArrayList<String> idList = new ArrayList<String>();
		idList.add("删  除");
		selectDialog = new Dialog_Select(this, R.style.custom_dialog, idList);
		selectDialog.show();
		selectDialog.setDialog_SelectClickListener(this);
	}

	/** 登录提示框按钮的Listener*/
	@Override
	public void dialog_DeleteClickListenerBtnOnClickListener(int which) {
		// This dialog is built only in onClick's add-photo case for logged-out users, so
		// confirming opens the login screen.
		if (deleteDialog != null)
			deleteDialog.dismiss();

		switch (which) {
		case R.id.dialog_confirm:
			startActivity(new Intent(this, NGO_Login.class));
			break;
		}
	}

	/** 用户图片item Long Click的删除Listener*/
	@Override
	public void dialog_SelectBtnOnClickListener(int position) {
		// The only option is delete, so any position confirms it; the picture id must be read
		// before the three lists are trimmed at the same index, or the request would name a
		// different photo.
		selectDialog.dismiss();
		requestType = 8;
		httpRequest = new HttpRequestList_PersonalCenter(this, listenerFor(8), null);
		httpRequest.deleteUserImage(userImages.get(selectedImagePosition).getPictureId());
		userImages.remove(selectedImagePosition);
		smallImageUrls.remove(selectedImagePosition);
		bigImageUrls.remove(selectedImagePosition);
	}

	/** 点击添加照片Dialog中item弹出对应的Dialog*/
	@Override
	public void dialog_photoBtnOnClickListener(int which) {
		photoDialog.dismiss();
		// which == 1 opens the camera; any other value opens the gallery.
		if (which == 1) {//相机
			// Clearing needReload keeps the onResume that follows the camera or gallery from
			// fetching the card again in the middle of the photo flow.
			needReload = false;

			// The file name uses the last six digits of the current milliseconds, e.g. a clock
			// value ending in 654321 gives pic654321.jpg; both cropOutputPath and photoUri are
			// built from it.
			String time = System.currentTimeMillis() + "";
			String timeStr = time
					.substring(time.length() - 6, time.length());
			cropOutputPath = Config.imageDir + "pic" + timeStr
					+ ".jpg";

			String sdcardPath = Config.imageDir;// SD卡路径
			// The directory is created before the camera is asked to write into it.
			FileUtils.createDir(sdcardPath);//创建文件夹

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			photoUri = Uri.fromFile(new File(sdcardPath, "pic" + timeStr
					+ ".jpg"));
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					photoUri);
			// Request code 16 returns to onActivityResult, which passes photoUri on to the
			// cropper.
			startActivityForResult(intent, 16);
		}else{//相册
			
			needReload = false;

			String time = System.currentTimeMillis() + "";
			String timeStr = time
					.substring(time.length() - 6, time.length());
			cropOutputPath = Config.imageDir + "pic" + timeStr
					+ ".jpg";

			String sdcardPath = Config.imageDir;// SD卡路径
			FileUtils.createDir(sdcardPath);//创建文件夹
			photoUri = Uri.fromFile(new File(sdcardPath, "pic" + timeStr
					+ ".jpg"));

			// Request code 15; the chosen image's Uri comes back in the result intent and is
			// cropped into cropOutputPath, while photoUri is set but unused in pick mode.
			Intent intent = new Intent();
			intent.setType("image/*"); // 这句是为了限制文件格式，如果是全部可以去掉
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Select picture"), 15);
		}
	}

	/** 处理返回结果*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, which ends the photo chain without an upload.
		if (resultCode == Activity.RESULT_OK) {

			// Codes 15 and 16 feed the cropper; 7 is the cropper's result and starts the upload by
			// asking the server for a token (type 5).
			switch (requestCode) {
			case 15:
				try {
					cropImage(photoUri, data, PICK_IMAGE_MODE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 16:
				try {
					cropImage(photoUri, data, CAPTURE_IMAGE_MODE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case 7:
				try {
					// needReload is cleared again because the onResume after the camera or gallery
					// set it back to true.
					needReload = false;
					
					requestType = 5;
					uploadRequest = new HttpRequestList_PersonalCenter(
							this, listenerFor(5), null);
					uploadRequest.getIconSavePath();

					waitingDialog = new Dialog_Waitting(this,
							R.style.custom_dialog, "正在上传...");
					waitingDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/** Button的点击事件*/
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.card_layout_phone:
			// An empty number does nothing; otherwise the dialer opens with the number filled in,
			// without placing the call.
			if (!phoneNumber.equals("")) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + phoneNumber));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		case R.id.card_layout_email:
			try {
				// Only a well-formed address opens the mail chooser; a non-empty malformed one
				// shows a warning, and an empty one is ignored.
				if (Email_Pattern.isEmail(email)) {
					String[] email_add = { email };
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("plain/text");
					intent.putExtra(Intent.EXTRA_EMAIL, email_add);
					startActivity(Intent
							.createChooser(intent, "请选择客户端"));
				} else {
					if (!email.equals(""))
						MyToast.showWarning(this, "邮箱格式错误");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.card_layout_weibo:
			if (!weibo.equals("")) {
				// Weibo and WeChat ids are copied to the clipboard instead of being opened.
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(weibo);
				MyToast.showInfo(this, "微博账号已复制到剪切板！");
			}

			break;
		case R.id.card_layout_wechat:
			if (!weixin.equals("")) {
				ClipboardManager cm2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cm2.setText(weixin);
				MyToast.showInfo(this, "微信账号已复制到剪切板！");
			}
			break;
		case R.id.header_qr_card:
			// The QR dialog gets company and post joined by a comma, even when either one is
			// empty.
			qrDialog = new Dialog_Qrcard(this, R.style.custom_dialog, userName, company + "," + post,
					avatarUrl, friendId);
			qrDialog.show();

			break;
		case R.id.message_layout:
			// The person's name becomes the conversation title, and friendId identifies the
			// recipient.
			String toff = String.valueOf(userName);

			Intent intent = new Intent(this, Common_Message_Detail.class);
			intent.putExtra("title", toff);//参数消息标题--用户名
			intent.putExtra("friend", friendId);//用户id
			startActivity(intent);

			break;
		case R.id.header_addphoto_layout:
			// Sharing photos needs login_status to be true; otherwise a prompt leads to login
			// through dialog_DeleteClickListenerBtnOnClickListener.
			if (SharePreferenceUtil.getInstance(this).getBoolean("login_status", this)) {
				photoDialog = new Dialog_photo(this,R.style.custom_dialog, "分享照片", "拍照","从照片库中选择");
				photoDialog.show();
				photoDialog.setPhotoClickListener(this);
			} else {
				deleteDialog = new Dialog_Delete(this, R.style.custom_dialog,"登录后方可分享图片", "前往登录", "取消");
				deleteDialog.show();
				deleteDialog.setDeleteClickListener(this);
			}

			break;
		case R.id.more_events_layout:
			// The row stays disabled until showEvents re-enables it, so repeated taps while a page
			// is loading cannot request the same page twice.
			moreEventsLayout.setEnabled(false);

			requestType = 7;
			httpRequest = new HttpRequestList_PersonalCenter(
					Common_NameCard.this, listenerFor(7),
					null);
			httpRequest.getAttendEvents(friendId,
					eventPage);
			break;
		case R.id.card_privacy:
			// Opens the in-app browser with a title extra and a fixed page address.
			Intent i = new Intent(this, Common_Website_Browser.class);
			i.putExtra("webtitle", "信誉值");
			i.putExtra("url",
					"http://www.namecard.example/website/privacy_ymdb.jsp");
			startActivity(i);
			break;
		case R.id.card_btn_blocked_users:
			startActivity(new Intent(Common_NameCard.this, Common_Blocked_Users.class));
			break;

		case R.id.card_btn_blacklist://拉黑
			// These two Retrofit calls report only through toasts; unlike the menu's block and
			// unblock actions, they change neither inBlacklist nor the menu.
			YuppAPIHandler.getInstance(this).addToBlackRoom(friendId, new Callback<Connect_Result>() {
				@Override
				public void success(Connect_Result connectResult, Response response) {
					if (connectResult.getResult().equals("OK"))
						MyToast.showWarning(appContext, "已经抓到黑房了！！！");
					else if (connectResult.getResult().equals("NO"))
						MyToast.showWarning(appContext, connectResult.getFailMessage());
				}

				@Override
				public void failure(RetrofitError e) {
					e.printStackTrace();
					// Any Retrofit failure is shown as the no-network message.
					MyToast.showWarning(appContext, appContext.getResources().getString(R.string.NoNetWork));
				}
			});
			break;
		case R.id.card_btn_blow_wind://放风
			YuppAPIHandler.getInstance(this).letOutOfBlackRoom(friendId, new Callback<Connect_Result>() {
				@Override
				public void success(Connect_Result connectResult, Response response) {
					if (connectResult.getResult().equals("OK"))
						MyToast.showWarning(appContext, "放风了放风了！！");
					else if (connectResult.getResult().equals("NO"))
						MyToast.showWarning(appContext, connectResult.getFailMessage());
				}

				@Override
				public void failure(RetrofitError e) {
					e.printStackTrace();
					MyToast.showWarning(appContext, appContext.getResources().getString(R.string.NoNetWork));
				}
			});
			break;
		}
	}

	/** 创建activity--初始化布局*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The action-bar feature has to be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_name_card_new);

		disableMenuKey();//禁用MenuKey
		appContext = this;
		//使用自定义toolbar
		toolbar = getActionBarToolbar();
		// toolbar must be assigned before initViews and loadData run, because loadData's
		// measureLayout reads its height.
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Posted so the empty title and back icon are applied only after onCreate has finished.
		handler.post(new Runnable(){
            @Override public void run(){
            	toolbar.setTitle("");
            	toolbar.setNavigationIcon(R.drawable.back_blue);
            }
        });
		

		initViews();//初始化各个布局文件
		// needReload starts true, so the card loads here once; setting it false makes the next
		// onResume skip a second load and flip the flag back.
		if (needReload) {//请求名片数据
			loadData();
			needReload = false;
		}
	}

	/** 创建菜单*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Every item is inflated here; onPrepareOptionsMenu decides which ones are shown.
		getMenuInflater().inflate(R.menu.namecard_options_menu, menu);
		return true;
	}
	
	/** 菜单图标显示，不显示按钮*/
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) { 

		// Uses reflection on the framework's MenuBuilder to show icons beside overflow items; any
		// failure is ignored and the menu opens without icons.
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) { 
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) { 
				try { 
					Method m =
					menu.getClass().getDeclaredMethod( "setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true); 
					m.invoke(menu, true); 
				} 
				catch (Exception e) {
				} 
			} 
		} 
		return super.onMenuOpened(featureId, menu); 
	} 
	
	/** 显示菜单*/
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem miAddfriend = menu.findItem(R.id.action_add_friend);
		MenuItem miBlock = menu.findItem(R.id.action_block);
		MenuItem miUnblock = menu.findItem(R.id.action_unblock);
		MenuItem miRemove = menu.findItem(R.id.action_remove_friend);
		MenuItem miEdit = menu.findItem(R.id.action_edit);
		UserModel u = SharePreferenceUtil.getInstance(this).getUser(this);
		// Own card: the other four items are hidden. Someone else's card: edit is hidden, exactly
		// one of block and unblock shows according to inBlacklist, and remove shows only when
		// inmycard is "1", otherwise add shows.
		if (u.getuserid().equals(friendId)) {
			miAddfriend.setVisible(false);
			miBlock.setVisible(false);
			miUnblock.setVisible(false);
			miRemove.setVisible(false);
		} else {
			miEdit.setVisible(false);

			if (inBlacklist) {
				miUnblock.setVisible(true);
				miBlock.setVisible(false);
			} else {
				miUnblock.setVisible(false);
				miBlock.setVisible(true);
			}

			// friend can still be null if the menu is prepared before any data arrives; in that
			// case add is shown.
			if (friend != null && friend.getinmycard() != null
					&& friend.getinmycard().equals("1")) {
				miRemove.setVisible(true);
				miAddfriend.setVisible(false);
			} else {
				miRemove.setVisible(false);
				miAddfriend.setVisible(true);
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	// 菜单item的点击事件
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
				boolean handled = true;
				switch (item.getItemId()) { 
				case R.id.action_edit:
					// Passes the birthday's first space-separated part, e.g. "A B" gives "A",
					// together with the love status and both label forms, to the editor.
					Intent i = new Intent(this, NGO_EditCard.class);
					i.putExtra("birthday", birthday.split(" ")[0]);
					i.putExtra("love", loveStatus);
					i.putExtra("label", label);
					i.putExtra("newlablejson", newLabelJson);
					startActivity(i);
					
					break;
				case R.id.action_block:// 加入黑名单
					// Each action records its type and gets a fresh request object with the
					// matching listener; the reply is handled in the shared handler's branch for
					// that number.
					requestType = 1;
					httpRequest = new HttpRequestList_PersonalCenter(Common_NameCard.this,listenerFor(1), null);
					httpRequest.blockFriend(friendId);

					break;
				case R.id.action_unblock:// 移除黑名单
					requestType = 3;
					httpRequest = new HttpRequestList_PersonalCenter(Common_NameCard.this,listenerFor(3), null);
					httpRequest.unblockFriend(friendId);

					break;
				case R.id.action_add_friend:// 添加好友
					requestType = 2;
					httpRequest = new HttpRequestList_PersonalCenter(Common_NameCard.this,listenerFor(2), null);
					httpRequest.addFriend(friendId);

					break;
				case R.id.action_remove_friend:// 删除好友
					requestType = 4;
					httpRequest = new HttpRequestList_PersonalCenter(Common_NameCard.this,listenerFor(4), null);
					httpRequest.removeFriend(friendId);

					break;
				case android.R.id.home:// 返回按钮
					finish();
					break;
				// This id is reported as handled but does nothing.
				case 2131625032:
					break;
				default: 
					handled = super.onOptionsItemSelected(item);
					break;
				} 
			return handled;

			}

	/** 暂停activity*/
	@Override
	public void onPause() {
		super.onPause();
		
		// The analytics page-end and pause calls pair with the start and resume calls in onResume.
		MobclickAgent.onPageEnd("名片");
		MobclickAgent.onPause(this);
		
	}

	/** 重新打开activity恢复界面资源*/
	@Override
	public void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("名片");
		MobclickAgent.onResume(this);
		
		// needReload alternates: true means the screen is being returned to, so the card is
		// fetched again; false, set by onCreate or the photo flow, skips one load and is reset so
		// the next return reloads. For example, onCreate loads and clears it, the first resume
		// sets it true, and a later return from another screen loads again.
		if (needReload) 
			loadData();
		else 
			needReload = true;
	}
}
