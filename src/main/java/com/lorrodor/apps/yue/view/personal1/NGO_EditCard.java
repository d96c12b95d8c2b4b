/*
 * Lets the signed-in user edit a profile card: avatar, name, sex, job, remark, birthday,
 * relationship status and eight label categories. Starting values come from the stored user and
 * from intent extras. Each edit is sent as one field through a shared
 * HttpRequestList_PersonalCenter whose single callback branches on the requestType field, so
 * requestType must be set before every send. Text fields are edited in Common_Update_Information
 * and labels in System_Label, and both return through onActivityResult by request code. A new
 * avatar passes through capture or gallery, crop, a server save-path request, a Qiniu upload and a
 * final icon-key request, chaining onActivityResult, HttpResult_PersonalCenter and onFileUploaded
 * in that order.
 */
package com.lorrodor.apps.yue.view.personal1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.camera.CropImageIntentBuilder;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Config;
import com.lorrodor.apps.yue.data.Connection_UploadFile.OnDataLoadedListener;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.FileUtils;
import com.lorrodor.apps.yue.util.ImageLoader_Corner;
import com.lorrodor.apps.yue.util.ImageLoader_Corner.OnImageLoadedListener;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.view.common.Common_Update_Information;
import com.lorrodor.apps.yue.view.common.System_Label;
import com.lorrodor.apps.yue.view.main.YueMain;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Select;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Select.Dialog_SelectClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_photo;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_photo.Dialog_photoClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.FlowLayout;
import com.lorrodor.apps.yue.viewhelper.mywidget.FlowLayout.LayoutParams;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, the date picker, both dialogs, uploads, HTTP answers and
 * image loads, so all results come back to this one instance and share its fields.
 */
public class NGO_EditCard extends BaseActivity implements OnClickListener,
		OnDateSetListener, OnDataLoadedListener,
		HttpResult_PersonalCenterListener, OnImageLoadedListener,
		Dialog_SelectClickListener, Dialog_photoClickListener {

	/**
	 * Tell startCrop where the picture came from: from the camera the crop source is photoUri,
	 * from the album it is the Uri in the returned intent.
	 */
	private static int ALBUM_SOURCE = 1, CAMERA_SOURCE = 2;

	private TextView movieHint;

	private TextView foodHint;

	private TextView bookHint;

	private TextView sportHint;

	private TextView travelHint;

	private ImageView avatarView;

	private TextView nameView;

	private TextView sexView;

	private TextView jobView;

	private TextView remarkView;

	private TextView birthdayView;

	private TextView loveView;

	private ActionBar actionBar;

	// 标签

	private ArrayList<String> personalityLabels;

	private ArrayList<String> activityLabels;

	private ArrayList<String> musicLabels;

	private ArrayList<String> movieLabels;

	private ArrayList<String> foodLabels;

	private ArrayList<String> bookLabels;

	private ArrayList<String> sportLabels;

	private ArrayList<String> travelLabels;

	private RelativeLayout nameLayout;

	private RelativeLayout sexLayout;

	private RelativeLayout jobLayout;

	private RelativeLayout remarkLayout;

	private RelativeLayout birthdayLayout;

	private RelativeLayout loveLayout;

	private RelativeLayout personalityLayout;

	private RelativeLayout activityLayout;

	private RelativeLayout musicLayout;

	private RelativeLayout movieLayout;

	private RelativeLayout foodLayout;

	private RelativeLayout bookLayout;

	private RelativeLayout sportLayout;

	private RelativeLayout travelLayout;

	// 头像容器

	private RelativeLayout avatarLayout;

	private FlowLayout personalityFlow;

	private FlowLayout activityFlow;

	private FlowLayout musicFlow;

	private FlowLayout movieFlow;

	private FlowLayout foodFlow;

	private FlowLayout bookFlow;

	private FlowLayout sportFlow;

	private FlowLayout travelFlow;

	private TextView personalityHint;

	private TextView activityHint;

	private TextView musicHint;

	/**
	 * In-memory copy of the stored user. It is reloaded in refreshProfile and at the start of
	 * every onActivityResult, and it is saved back only after a successful requestType 0 or 3
	 * answer.
	 */
	private UserModel user;

	/**
	 * Selects how HttpResult_PersonalCenter reads the next answer: 0 for a single field update, 1
	 * for the branch that signs out and clears local data, 2 for the avatar save-path request, 3
	 * for saving the uploaded avatar key.
	 */
	private int requestType;

	/**
	 * Created lazily and reused for field updates; the avatar steps (types 2 and 3) each replace
	 * it with a new instance.
	 */
	private HttpRequestList_PersonalCenter request;

	private Dialog_Select selectDialog;

	private Dialog_photo photoDialog;

	private Dialog_Waitting waitingDialog;

	/**
	 * Records which row opened the shared Dialog_photo, so dialog_photoBtnOnClickListener knows
	 * whether its two buttons mean camera/album or male/female.
	 */
	private int photoAction = 1;

	private final int optionOne = 1;

	private final int optionTwo = 2;

	/**
	 * File path of the picture taken or cropped for the avatar; it is also the file uploaded to
	 * Qiniu in the requestType 2 answer.
	 */
	private String localPhotoPath = "";

	/**
	 * Same directory and file name as localPhotoPath, kept as a Uri for the camera output and for
	 * reading the crop result in request code 7.
	 */
	private Uri photoUri;

	private DatePickerDialog datePicker;

	private ImageLoader_Corner imageLoader;

	/**
	 * Base address returned by the save-path request; together with the key it forms iconUrl.
	 */
	private String uploadedFilePath = "";

	/**
	 * Storage key under which the avatar is uploaded, built as the key from the server plus
	 * ".jpg".
	 */
	String remoteIconKey = "";

	/**
	 * Address stored in the user once the upload is confirmed: base path, key, ".jpg", then
	 * "!small".
	 */
	private String iconUrl = "";

	private String labelJson;

	/**
	 * Birthday text from the intent in the form year-month-day, with a 1-based month; it is null
	 * or empty when none was passed.
	 */
	private String birthday = "";

	/**
	 * Finds the smallest step from 2 upward at which either the width or the height fits its
	 * target, then steps back by one before decoding. For a 2000 by 1500 file aimed at 640 by 640:
	 * step 2 gives 1000 and 750, step 3 gives 666 and 500, so the loop stops at 3 and the decode
	 * uses 2. If step 2 already fits, the decode uses 1, which is full size. It returns null when
	 * the bounds pass reports no size, and it only rescales to the exact target when isExactSize
	 * is set.
	 */
	public static Bitmap decodeSampledBitmap(String pathName, int dstWidth,
			int dstHeight, boolean isExactSize) {
		Bitmap obj = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first decode reads only the image size into opts and returns no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, opts);
		if (opts.outHeight <= 0 || opts.outWidth <= 0) {
			return obj;
		}

		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 2;
		while (true) {
			if ((opts.outWidth / opts.inSampleSize) <= dstWidth)
				break;
			if ((opts.outHeight / opts.inSampleSize) <= dstHeight) {
				break;
			}
			opts.inSampleSize += 1;
		}
		opts.inSampleSize -= 1;
		obj = BitmapFactory.decodeFile(pathName, opts);
		if ((obj != null) && (isExactSize))
			obj = Bitmap.createScaledBitmap(obj, dstWidth, dstHeight, false);
		return obj;
	}

	/**
	 * Builds one category entry for the userLabel field as name|class|labels;, with the labels
	 * joined by commas. For ("音乐", "3", ["a", "b"]) it returns "音乐|3|a,b;". A null or empty list
	 * gives "", so that category drops out of the joined string.
	 */
	private String joinLabels(String clazzName, String clazz,
			ArrayList<String> labels) {
		String object = "";
		String valueData = "";
		if (labels != null && labels.size() > 0) {
			for (String label : labels) {
				valueData = valueData + label + ",";
			}
			// The subSequence call cuts off the comma that the loop leaves after the last label.
			object = clazzName + "|" + clazz + "|"
					+ valueData.subSequence(0, valueData.length() - 1) + ";";
		}
		return object;
	}

	/**
	 * Looks up every row, value view, label flow and hint, and registers this activity as the
	 * click listener for each row. It then builds the date picker and fills the screen.
	 * refreshProfile must come last because it writes into the views found here.
	 */
	private void initViews() {
		actionBar = getSupportActionBar();

		// The loader is only created once, so repeated calls keep the same instance.
		if (imageLoader == null)
			imageLoader = new ImageLoader_Corner(this);

		avatarLayout = (RelativeLayout) this.findViewById(R.id.layoutAvatar);
		nameLayout = (RelativeLayout) this.findViewById(R.id.layoutName);
		sexLayout = (RelativeLayout) this.findViewById(R.id.layoutSex);
		jobLayout = (RelativeLayout) this.findViewById(R.id.layoutJog);
		remarkLayout = (RelativeLayout) this.findViewById(R.id.layoutRemark);
		birthdayLayout = (RelativeLayout) this.findViewById(R.id.layoutBirthday);
		loveLayout = (RelativeLayout) this.findViewById(R.id.layoutLove);

		avatarLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		jobLayout.setOnClickListener(this);
		remarkLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		loveLayout.setOnClickListener(this);

		avatarView = (ImageView) this.findViewById(R.id.imgAvatar);
		nameView = (TextView) this.findViewById(R.id.txtName);
		sexView = (TextView) this.findViewById(R.id.txtSex);
		jobView = (TextView) this.findViewById(R.id.txtCompany);
		remarkView = (TextView) this.findViewById(R.id.txtRemark);
		birthdayView = (TextView) this.findViewById(R.id.txtBirthday);
		loveView = (TextView) this.findViewById(R.id.txtLove);

		// 个人标签--初始化
		personalityLayout = (RelativeLayout) this
				.findViewById(R.id.layoutPersonality);
		activityLayout = (RelativeLayout) this
				.findViewById(R.id.layoutActivity);
		musicLayout = (RelativeLayout) this.findViewById(R.id.layoutMusic);
		movieLayout = (RelativeLayout) this.findViewById(R.id.layoutMovie);
		foodLayout = (RelativeLayout) this.findViewById(R.id.layoutFood);
		bookLayout = (RelativeLayout) this.findViewById(R.id.layoutBook);
		sportLayout = (RelativeLayout) this.findViewById(R.id.layoutSport);
		travelLayout = (RelativeLayout) this.findViewById(R.id.layoutTravel);
		personalityLayout.setOnClickListener(this);
		activityLayout.setOnClickListener(this);
		musicLayout.setOnClickListener(this);
		movieLayout.setOnClickListener(this);
		foodLayout.setOnClickListener(this);
		bookLayout.setOnClickListener(this);
		sportLayout.setOnClickListener(this);
		travelLayout.setOnClickListener(this);

		personalityFlow = (FlowLayout) this
				.findViewById(R.id.flowPersonalityLabels);
		activityFlow = (FlowLayout) this.findViewById(R.id.flowActivityLabels);
		musicFlow = (FlowLayout) this.findViewById(R.id.flowMusicLabels);
		movieFlow = (FlowLayout) this.findViewById(R.id.flowMovieLabels);
		foodFlow = (FlowLayout) this.findViewById(R.id.flowFoodLabels);
		bookFlow = (FlowLayout) this.findViewById(R.id.flowBookLabels);
		sportFlow = (FlowLayout) this.findViewById(R.id.flowSportLabels);
		travelFlow = (FlowLayout) this.findViewById(R.id.flowTravleLabels);
		personalityHint = (TextView) this.findViewById(R.id.txtPersonality);
		activityHint = (TextView) this.findViewById(R.id.txtActivity);
		musicHint = (TextView) this.findViewById(R.id.txtMusic);
		movieHint = (TextView) this.findViewById(R.id.txtMovie);
		foodHint = (TextView) this.findViewById(R.id.txtFood);
		bookHint = (TextView) this.findViewById(R.id.txtBook);
		sportHint = (TextView) this.findViewById(R.id.txtSport);
		travelHint = (TextView) this.findViewById(R.id.txtTravle);

		birthday = getIntent().getStringExtra("birthday");
		// The picker takes a 0-based month, so the text "1995-7-20" opens it at year 1995, month
		// index 6, day 20. A birthday without three numeric parts fails here with an exception.
		if (birthday != null && !birthday.equals("")) {
			final String[] ymd = birthday.split("-");
			datePicker = DatePickerDialog.newInstance(
					this,
					Integer.valueOf(ymd[0]).intValue(),
					Integer.valueOf(ymd[1]).intValue() - 1,
					Integer.valueOf(ymd[2]).intValue(),
					false);
		} else {
			datePicker = DatePickerDialog.newInstance(this, 1990, 1, 1, false);
		}

		refreshProfile();

	}

	/**
	 * Starts the crop screen for a 640 by 640 result aimed at the file in localPhotoPath. The
	 * source is the camera Uri or the album Uri chosen by requestType. Its result returns under
	 * request code 7, where photoUri, which names the same file, is read back.
	 */
	private void startCrop(Uri saveUri, Intent data, int requestType) {
		Uri imageUri = Uri.fromFile(new File(localPhotoPath));

		CropImageIntentBuilder cropImage = new CropImageIntentBuilder(640, 640,
				imageUri);
		if (requestType == CAMERA_SOURCE)
			cropImage.setSourceImage(saveUri);
		else if (requestType == ALBUM_SOURCE)
			cropImage.setSourceImage(data.getData());
		startActivityForResult(cropImage.getIntent(this), 7);

	}

	/**
	 * Rebuilds the flow from scratch, adding one white 14 sp text chip per label. The clazz string
	 * "1" to "8" picks that category's background drawable; any other value leaves the chip with
	 * no background set.
	 */
	private void showLabels(ArrayList<String> labels, String clazz,
			FlowLayout flow) {
		flow.removeAllViews();
		for (int i = 0; i < labels.size(); i++) {
			TextView labelView = new TextView(this);
			// These FlowLayout params are the ones passed to addView below, and they replace the
			// ViewGroup params set on the chip just after.
			LayoutParams layoutParams = new LayoutParams(
					DevicesUtil.dpToPx(this, 6.0),
					DevicesUtil.dpToPx(this, 6.0));
			labelView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			labelView.setTextColor(Color.WHITE);
			labelView.setTextSize(14);
			labelView.setPadding(DevicesUtil.dpToPx(this, 6.0),
					DevicesUtil.dpToPx(this, 3.0),
					DevicesUtil.dpToPx(this, 6.0),
					DevicesUtil.dpToPx(this, 3.0));
			labelView.setGravity(Gravity.CENTER);
			labelView.setText(labels.get(i));
			if (clazz.equals("1")) {
				labelView.setBackgroundResource(2130837630);
			} else if (clazz.equals("2")) {
				labelView.setBackgroundResource(2130837632);
			} else if (clazz.equals("3")) {
				labelView.setBackgroundResource(2130837635);
			} else if (clazz.equals("4")) {
				labelView.setBackgroundResource(2130837634);
			} else if (clazz.equals("5")) {
				labelView.setBackgroundResource(2130837633);
			} else if (clazz.equals("6")) {
				labelView.setBackgroundResource(2130837631);
			} else if (clazz.equals("7")) {
				labelView.setBackgroundResource(2130837636);
			} else if (clazz.equals("8")) {
				labelView.setBackgroundResource(2130837637);
			}
			flow.addView(labelView, layoutParams);
		}
	}

	/**
	 * Fills the screen from two sources. Name, sex, job, remark and avatar come from the stored
	 * user. Birthday, relationship status and the label JSON come from the intent extras
	 * "birthday", "love" and "newlablejson".
	 */
	private void refreshProfile() {
		user = SharePreferenceUtil.getInstance(NGO_EditCard.this)
				.getUser(NGO_EditCard.this);

		ImageManager2.from(NGO_EditCard.this).displayImage(avatarView, user.geticonPath(),
				2130838978);
		// Any value that contains the text "null" is shown as empty, and this also covers a stored
		// value of the literal word null.
		nameView.setText(user.getname().contains("null") ? "" : user.getname());
		sexView.setText(user.getsex().contains("null") ? "" : user.getsex());
		jobView.setText(user.getjob().contains("null") ? "" : user.getjob());
		remarkView.setText(user.getRemark().contains("null") ? ""
				: (user.getRemark()));
		birthdayView.setText(birthday);
		loveView.setText(getIntent().getStringExtra("love"));
		labelJson = getIntent().getStringExtra("newlablejson");
		parseLabels(labelJson);
	}

	/**
	 * Expects a JSON array of objects that each have "clazz" ("1" to "8") and "value" (labels
	 * separated by commas), such as [{"clazz":"3","value":"a,b"}]. Each known class hides its
	 * hint, fills its list and draws its chips, and unknown classes are skipped. Because the try
	 * block wraps the whole loop, the first bad entry stops processing of the entries after it. A
	 * null input changes nothing.
	 */
	private void parseLabels(String labels) {
		if (labels != null) {
			try {
				JSONArray array = new JSONArray(labels);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					if (object.getString("clazz").equals("1")) {
						personalityHint.setVisibility(View.GONE);
						personalityLabels = DataFormatHelper
								.arrayToList(object.getString("value").split(
										","));
						showLabels(personalityLabels, "1", personalityFlow);
					} else if (object.getString("clazz").equals("2")) {
						activityHint.setVisibility(View.GONE);
						activityLabels = DataFormatHelper
								.arrayToList(object.getString("value").split(
										","));
						showLabels(activityLabels, "2", activityFlow);
					} else if (object.getString("clazz").equals("3")) {
						musicHint.setVisibility(View.GONE);
						musicLabels = DataFormatHelper
								.arrayToList(object.getString("value").split(
										","));
						showLabels(musicLabels, "3", musicFlow);
					} else if (object.getString("clazz").equals("4")) {
						movieHint.setVisibility(View.GONE);
						movieLabels = DataFormatHelper
								.arrayToList(object.getString("value").split(
										","));
						showLabels(movieLabels, "4", movieFlow);
					} else if (object.getString("clazz").equals("5")) {
						foodHint.setVisibility(View.GONE);
						foodLabels = DataFormatHelper
								.arrayToList(object.getString("value").split(
										","));
						showLabels(foodLabels, "5", foodFlow);
					} else if (object.getString("clazz").equals("6")) {
						bookHint.setVisibility(View.GONE);
						bookLabels = DataFormatHelper
								.arrayToList(object.getString("value").split(
										","));
						showLabels(bookLabels, "6", bookFlow);
					} else if (object.getString("clazz").equals("7")) {
						sportHint.setVisibility(View.GONE);
						sportLabels = DataFormatHelper
								.arrayToList(object.getString("value").split(
										","));
						showLabels(sportLabels, "7", sportFlow);
					} else if (object.getString("clazz").equals("8")) {
						travelHint.setVisibility(View.GONE);
						travelLabels = DataFormatHelper
								.arrayToList(object.getString("value").split(
										","));
						showLabels(travelLabels, "8", travelFlow);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Must run after initViews, which assigns actionBar.
	 */
	private void setupActionBar() {
		actionBar.setTitle("编辑资料");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	/**
	 * Sends all eight categories together as one userLabel value, so changing one category also
	 * sends the current contents of the other seven. For example, music ["a"] and travel ["b"]
	 * with all other lists empty send "音乐|3|a;旅行的足迹|8|b;".
	 */
	private void submitLabels() {
		String object = "";
		object += joinLabels("个性标签", "1", personalityLabels);
		object += joinLabels("感兴趣的活动", "2", activityLabels);
		object += joinLabels("音乐", "3", musicLabels);
		object += joinLabels("电影", "4", movieLabels);
		object += joinLabels("食物", "5", foodLabels);
		object += joinLabels("书与动漫", "6", bookLabels);
		object += joinLabels("感兴趣的运动", "7", sportLabels);
		object += joinLabels("旅行的足迹", "8", travelLabels);

		requestType = 0;
		if (request == null)
			request = new HttpRequestList_PersonalCenter(this, this, null);
		request.setBusinessCardField("userLabel", object);
	}

	/**
	 * Single callback for every request sent through request. The two network sentinel strings are
	 * checked before any JSON parsing, and the rest of the answer is handled by the branch that
	 * matches requestType at the time the answer arrives.
	 */
	@Override
	public void HttpResult_PersonalCenter(String result,
			Map<String, String> msgMap) {
		if (result.toString().equals(Global.NO_NETWORK)) {
			MyToast.show(this, getResources().getString(2131165354));
		} else if (result.toString().equals(Global.CONNECT_FAILED)) {
			MyToast.show(this, getResources().getString(2131165347));

		} else {
			// On OK this branch takes the last "/" segment of the stored icon path (for
			// "a/b/c.jpg", "c.jpg") and deletes that file from the image cache. It signs out of
			// Tencent when login_way is "1", marks the user as signed out, clears six local tables
			// and saves an empty UserModel. It then sets the everyday push flag and opens YueMain,
			// finishing this screen.
			if (requestType == 1) {
				try {
					JSONObject object = new JSONObject(result);
					if (object.getString("result").equals("OK")) {
						String[] values = SharePreferenceUtil
								.getInstance(this).getUser(this).geticonPath()
								.split("\\/");
						String pathName = Config.IMAGE_CACHE_DIR
								+ values[values.length - 1];
						FileUtils.deleteFile(new File(pathName));
						Global.needRefresh = true;
						if (SharePreferenceUtil.getInstance(this).getString(
								"login_way", this).equals("1")) {
							Tencent mTencent = Tencent.createInstance(
									"YOUR_QQ_APP_ID", this);
							mTencent.logout(this);
						}
						SharePreferenceUtil.getInstance(this).putBoolean(
								"login_status", false, this);
						DataBaseHelper.clearMessages(this);
						DataBaseHelper.clearNames(this);
						DataBaseHelper.clearCards(this);
						DataBaseHelper.clearDownloadEvents(this);
						DataBaseHelper.clearTickets(this);
						DataBaseHelper.clearExhibits(this);
						Global.loginFinished = true;
						UserModel user = new UserModel();
						SharePreferenceUtil.getInstance(NGO_EditCard.this).saveUser(NGO_EditCard.this, user);
						Editor editor = getSharedPreferences("isEverydaypush",
								Context.MODE_PRIVATE).edit();
						editor.putBoolean("isEverydaypush", true).commit();
						Intent intent = new Intent(this, YueMain.class);
						startActivity(intent);
						finish();
					} else {
						MyToast.show(this, "退出失败！");
					}
					if (waitingDialog != null) {
						waitingDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (waitingDialog != null) {
						waitingDialog.dismiss();
					}
				}
			} else if (requestType == 0) {
				// This branch serves every single-field update (sex, birthday, love status,
				// labels). On OK it saves the in-memory user and rewrites the sex text from it;
				// sex is the only edit that changes user before sending.
				try {
					if (waitingDialog != null) {
						waitingDialog.dismiss();
					}
					JSONObject object = new JSONObject(result);
					if (object.getString("result").equals("OK")) {

						SharePreferenceUtil.getInstance(this).saveUser(this,
								user);
						sexView.setText(user.getsex());
					} else {
						MyToast.show(this, "修改失败，请重试");
					}

				} catch (Exception e) {
					e.printStackTrace();
					MyToast.show(this, "修改失败，请重试");
				}
			} else if (requestType == 2) {
				// The answer gives "filePath", "iconPath" and "uptoken", and the key is the part
				// of iconPath after the first "#". With iconPath "p#u/12/ab", the key is
				// "u/12/ab", iconUrl is filePath + "u/12/ab.jpg!small" and remoteIconKey is
				// "u/12/ab.jpg". The waiting dialog stays open on success and is closed by
				// onFileUploaded when the upload finishes.
				try {
					JSONObject dataObj = new JSONObject(result);
					if (dataObj.getString("result").equals("OK")) {

						uploadedFilePath = dataObj.getString("filePath");
						String filePath = dataObj.getString("iconPath");
						String uptoken = dataObj.getString("uptoken");
						// An iconPath with no "#" makes abc[1] throw, and that exception escapes
						// this catch because it is not a JSONException.
						String[] abc = filePath.split("#");
						String key = abc[1];
						String[] bcd = key.split("\\/");
						String fileName = "";
						// Splits on "/" and joins again with "/", so "u/12/ab" comes out
						// unchanged.
						for (int i = 0; i < bcd.length; i++) {
							if (i == bcd.length - 1) {
								fileName += bcd[i];
							} else {
								fileName += bcd[i] + "/";
							}
						}
						iconUrl = uploadedFilePath + fileName + ".jpg" + "!"
								+ "small";
						remoteIconKey = abc[1] + ".jpg";

						Global.needRefresh = true;

						UploadManager um = new UploadManager(Config.qiniu());
						um.put(localPhotoPath, remoteIconKey, uptoken,
								new UpCompletionHandler() {
									@Override
									public void complete(String arg0,
											ResponseInfo arg1, JSONObject arg2) {
										// A null response is passed on as the failure message.
										// That text contains no "key", so onFileUploaded shows it
										// as a toast.
										onFileUploaded(arg2 == null ? "上传头像失败" : arg2.toString(), remoteIconKey);
									}
								}, null);

					} else {
						if (waitingDialog != null) {
							waitingDialog.dismiss();
						}
						MyToast.show(this, "上传头像失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (waitingDialog != null) {
						waitingDialog.dismiss();
					}
					MyToast.show(this, "上传头像失败");
				}

			} else if (requestType == 3) {
				// On OK the confirmed address becomes the user's icon path and is saved, which is
				// what lets the back key and home button close the screen. The cache file named
				// after the last segment of remoteIconKey (for "u/12/ab.jpg", "ab.jpg") is
				// deleted.
				try {
					if (waitingDialog != null) {
						waitingDialog.dismiss();
					}
					JSONObject resultObj = new JSONObject(result);
					if (resultObj.getString("result").equals("OK")) {
						user.seticonPath(iconUrl);
						SharePreferenceUtil.getInstance(NGO_EditCard.this).saveUser(
								NGO_EditCard.this, user);

						String[] values = remoteIconKey.split("\\/");
						String pathName = Config.IMAGE_CACHE_DIR
								+ values[values.length - 1];
						FileUtils.deleteFile(new File(pathName));

						Global.needRefresh = true;
					} else {
						MyToast.show(NGO_EditCard.this, "保存头像地址出错");
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyToast.show(NGO_EditCard.this, "保存头像地址出错");
				}
			}
		}
	}

	/**
	 * Decodes at reduced size with a 640 by 640 target and never rescales. A decode error is
	 * logged and gives null.
	 */
	public Bitmap loadBitmap(String photo) {
		Bitmap bitmap = null;
		try {
			bitmap = decodeSampledBitmap(photo, 640, 640, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Sends the chosen day at local midnight as epoch milliseconds and shows it with a 1-based
	 * month, so picker values (1995, 6, 20) display as "1995-7-20". The answer is handled as
	 * requestType 0.
	 */
	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		long time1;
		calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
		time1 = (calendar.getTime().getTime());
		requestType = 0;
		if (request == null)
			request = new HttpRequestList_PersonalCenter(this, this, null);

		request.setBusinessCardField("birthday", String.valueOf(time1));

		birthdayView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	}

	/**
	 * Receives the upload response text or a failure message. Text that contains "key" counts as
	 * success and triggers the requestType 3 request that saves remoteIconKey; any other text is
	 * shown as a toast. The filePath argument is not read.
	 */
	@Override
	public void onFileUploaded(String fileName, String filePath) {

		try {
			if (waitingDialog != null) {
				waitingDialog.dismiss();
			}
			if (fileName.contains("key")) {
				requestType = 3;
				request = new HttpRequestList_PersonalCenter(this, this, null);
				request.setBusinessCardIcon(remoteIconKey);

				waitingDialog = new Dialog_Waitting(this,
						2131427495, "名片修改中...");
				waitingDialog.show();
			} else {
				MyToast.show(this, fileName);
			}
		} catch (Exception e) {
			MyToast.show(this, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * The indexes 0 to 3 match the order of the options that onClick puts into the Dialog_Select
	 * list. The text is updated as soon as the request is sent, before any answer arrives, and no
	 * waiting dialog is shown for this edit.
	 */
	@Override
	public void dialog_SelectBtnOnClickListener(int btn) {
		switch (btn) {
		case 0:
			requestType = 0;
			if (request == null)
				request = new HttpRequestList_PersonalCenter(this, this, null);
			request.setBusinessCardField("loveStatus", "单身");
			loveView.setText("单身");
			break;
		case 1:
			requestType = 0;
			if (request == null)
				request = new HttpRequestList_PersonalCenter(this, this, null);
			request.setBusinessCardField("loveStatus", "恋爱中");
			loveView.setText("恋爱中");
			break;
		case 2:
			requestType = 0;
			if (request == null)
				request = new HttpRequestList_PersonalCenter(this, this, null);
			request.setBusinessCardField("loveStatus", "已婚");
			loveView.setText("已婚");
			break;
		case 3:
			requestType = 0;
			if (request == null)
				request = new HttpRequestList_PersonalCenter(this, this, null);
			request.setBusinessCardField("loveStatus", "比较难说");
			loveView.setText("比较难说");
			break;
		default:
			break;
		}
		selectDialog.dismiss();
	}

	@Override
	public void dialog_photoBtnOnClickListener(int whichBtn) {

		if (photoDialog != null) {
			photoDialog.dismiss();
		}
		// In avatar mode, button 1 opens the camera and any other button opens the album. In sex
		// mode, button 1 means "男" and any other means "女".
		switch (photoAction) {
		case optionOne:
			if (whichBtn == optionOne) {
				// Uses the last six digits of the current millisecond time as the file name, so a
				// time ending in 123456 gives "图片123456.jpg" in Config.PHOTO_DIR.
				String tempPicName = System.currentTimeMillis() + "";

				String pic = tempPicName.substring(tempPicName.length() - 6,
						tempPicName.length());

				localPhotoPath = Config.PHOTO_DIR + "图片" + pic + ".jpg";
				
				String localPicture = Config.PHOTO_DIR;
				// The directory is created before the camera is asked to write into it.
				FileUtils.createDir(localPicture);

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				photoUri = Uri.fromFile(new File(localPicture, "图片" + pic
						+ ".jpg"));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				// The camera writes its picture to photoUri, and the result comes back under
				// request code 16.
				startActivityForResult(intent, 16);

			} else {
				String tempPicName = System.currentTimeMillis() + "";
				String pic = tempPicName.substring(tempPicName.length() - 6,
						tempPicName.length());
				
				localPhotoPath = Config.PHOTO_DIR + "pic" + pic + ".jpg";

				String localPicture = Config.PHOTO_DIR;
				FileUtils.createDir(localPicture);

				// No photo exists at this Uri yet; it names the file where the crop result will be
				// written for the album path.
				photoUri = Uri.fromFile(new File(localPicture, "pic" + pic
						+ ".jpg"));
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(
						Intent.createChooser(intent, "Select picture"), 15);
			}
			break;
		case optionTwo:
			requestType = 0;
			if (whichBtn == 1) {
				if (request == null) {
					request = new HttpRequestList_PersonalCenter(this, this,
							null);
				}
				// user is changed before the answer arrives, and the requestType 0 branch saves it
				// only when the answer is OK.
				user.setsex("男");
				request.setBusinessCardField("sex", "男");
				waitingDialog = new Dialog_Waitting(this,
						2131427495, "性别修改中...");
				waitingDialog.show();
			} else {
				if (request == null) {
					request = new HttpRequestList_PersonalCenter(this, this,
							null);
				}
				user.setsex("女");
				request.setBusinessCardField("sex", "女");
				waitingDialog = new Dialog_Waitting(this,
						2131427495, "性别修改中...");
				waitingDialog.show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Request codes 1, 3 and 4 come from the text editors, 15 and 16 from the album and camera, 7
	 * from the crop screen, and 20 to 27 from System_Label for categories 1 to 8. Only result code
	 * -1 (RESULT_OK) is handled, so a cancelled screen changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The update screens save the stored user themselves; it is read again, so that later
		// saves write over the user as it is stored now.
		user = SharePreferenceUtil.getInstance(this).getUser(this);
		if (resultCode == -1)
			switch (requestCode) {
			case 1:
				// The update screen has stored the new value; only the shown text changes here.
				String name = data.getStringExtra("update_content");
				nameView.setText(name);
				break;
			case 3:
				String job = data.getStringExtra("update_content");
				jobView.setText(job);
				break;
			case 4:
				String remark = data.getStringExtra("update_content");
				remarkView.setText(remark);
				break;
			case 7:
				try {
					// The crop output is read back through photoUri, which names the same file as
					// localPhotoPath.
					localPhotoPath = photoUri.getPath();
					Bitmap bitmap = loadBitmap(localPhotoPath);

					if (Utils.isValidPhoto(bitmap)) {

						avatarView.setImageBitmap(bitmap);
						// The type must be set before getIconSavePath sends the request, because
						// the answer is read according to requestType.
						requestType = 2;
						request = new HttpRequestList_PersonalCenter(NGO_EditCard.this,
								NGO_EditCard.this, null);
						request.getIconSavePath();

						waitingDialog = new Dialog_Waitting(
								NGO_EditCard.this,
								2131427495, "正在上传...");
						waitingDialog.show();
					} else {
						MyToast.show(this, "传一张自拍照嘛～");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 16:
				try {
					startCrop(photoUri, data, CAMERA_SOURCE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 15:
				try {
					startCrop(photoUri, data, ALBUM_SOURCE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 20:
				// Each label case takes the new selection and the class returned by System_Label,
				// shows the hint only when the selection is empty, sends all categories, then
				// redraws the chips. A result without a "select" list throws a
				// NullPointerException at the size check.
				personalityLabels = data.getStringArrayListExtra("select");
				String typeP = data.getStringExtra("clazz");
				if (personalityLabels.size() > 0) {
					personalityHint.setVisibility(View.GONE);
				} else {
					personalityHint.setVisibility(View.VISIBLE);
				}
				submitLabels();
				showLabels(personalityLabels, typeP, personalityFlow);
				break;
			case 21:
				activityLabels = data.getStringArrayListExtra("select");
				String typeA = data.getStringExtra("clazz");
				if (activityLabels.size() > 0) {
					activityHint.setVisibility(View.GONE);
				} else {
					activityHint.setVisibility(View.VISIBLE);
				}
				submitLabels();
				showLabels(activityLabels, typeA, activityFlow);
				break;
			case 22:
				musicLabels = data.getStringArrayListExtra("select");
				String typeM = data.getStringExtra("clazz");
				if (musicLabels.size() > 0) {
					musicHint.setVisibility(View.GONE);
				} else {
					musicHint.setVisibility(View.VISIBLE);
				}
				submitLabels();
				showLabels(musicLabels, typeM, musicFlow);
				break;
			case 23:
				movieLabels = data.getStringArrayListExtra("select");
				String typeMo = data.getStringExtra("clazz");
				if (movieLabels.size() > 0) {
					movieHint.setVisibility(View.GONE);
				} else {
					movieHint.setVisibility(View.VISIBLE);
				}
				submitLabels();
				showLabels(movieLabels, typeMo, movieFlow);
				break;
			case 24:
				foodLabels = data.getStringArrayListExtra("select");
				String typeF = data.getStringExtra("clazz");
				if (foodLabels.size() > 0) {
					foodHint.setVisibility(View.GONE);
				} else {
					foodHint.setVisibility(View.VISIBLE);
				}
				submitLabels();
				showLabels(foodLabels, typeF, foodFlow);
				break;
			case 25:
				bookLabels = data.getStringArrayListExtra("select");
				String typeB = data.getStringExtra("clazz");
				if (bookLabels.size() > 0) {
					bookHint.setVisibility(View.GONE);
				} else {
					bookHint.setVisibility(View.VISIBLE);
				}
				submitLabels();
				showLabels(bookLabels, typeB, bookFlow);
				break;
			case 26:
				sportLabels = data.getStringArrayListExtra("select");
				String typeS = data.getStringExtra("clazz");
				if (sportLabels.size() > 0) {
					sportHint.setVisibility(View.GONE);
				} else {
					sportHint.setVisibility(View.VISIBLE);
				}
				submitLabels();
				showLabels(sportLabels, typeS, sportFlow);
				break;
			case 27:
				travelLabels = data.getStringArrayListExtra("select");
				String typeT = data.getStringExtra("clazz");
				if (travelLabels.size() > 0) {
					travelHint.setVisibility(View.GONE);
				} else {
					travelHint.setVisibility(View.VISIBLE);
				}
				submitLabels();
				showLabels(travelLabels, typeT, travelFlow);
				break;
			default:
				break;
			}
	}

	/**
	 * Sets the refresh flag and closes the screen; the extra finish() after the super call has no
	 * effect beyond what the super call already does.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Global.needRefresh = true;
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutAvatar: // 头像
			// photoAction must be set before the dialog is shown so that its button callback is
			// read in the right mode.
			photoAction = optionOne;
			photoDialog = new Dialog_photo(NGO_EditCard.this, 2131427495, 
					"头像", "拍照", "从照片库中选择");
			photoDialog.show();
			photoDialog.setPhotoClickListener(this);

			break;
		case R.id.layoutName: // 昵称
			Intent nameIntent = new Intent(NGO_EditCard.this,
					Common_Update_Information.class);
			nameIntent.putExtra("update_title", "名字");
			nameIntent.putExtra("update_content", nameView.getText().toString());
			nameIntent.putExtra("is_update_personal_information", true);
			nameIntent.putExtra("update_value", "name");
			startActivityForResult(nameIntent, 1);
			break;
		case R.id.layoutSex: // 性别
			photoAction = optionTwo;
			photoDialog = new Dialog_photo(NGO_EditCard.this,
					2131427495, "性别", "男", "女");
			photoDialog.show();
			photoDialog.setPhotoClickListener(this);
			break;
			
		case R.id.layoutBirthday: {
			datePicker.setVibrate(false);
			// The year range and tap behaviour are applied again each time, just before the picker
			// is shown.
			datePicker.setYearRange(1960, 2015);
			datePicker.setCloseOnSingleTapDay(true);
			datePicker.show(getSupportFragmentManager(), "datepicker");
		}
			break;
		case R.id.layoutJog: {
			Intent intent = new Intent(NGO_EditCard.this,
					Common_Update_Information.class);
			intent.putExtra("update_title", "职位");
			intent.putExtra("update_content", jobView.getText().toString());
			intent.putExtra("is_update_personal_information", true);
			intent.putExtra("update_value", "post");
			startActivityForResult(intent, 3);
		}
		break;
		case R.id.layoutLove: {
			ArrayList<String> strsList = new ArrayList<String>();
			strsList.add("单身");
			strsList.add("恋爱中");
			strsList.add("已婚");
			strsList.add("比较难说");
			selectDialog = new Dialog_Select(NGO_EditCard.this,
					2131427495, strsList);
			selectDialog.setDialog_SelectClickListener(this);
			selectDialog.show();
		}
			break;
		case R.id.layoutRemark: { // 个性签名
			Intent intent = new Intent(NGO_EditCard.this,
					Common_Update_Information.class);
			intent.putExtra("update_title", "个性签名");
			intent.putExtra("update_content", remarkView.getText().toString());
			intent.putExtra("is_update_personal_information", true);
			intent.putExtra("update_value", "remark");
			startActivityForResult(intent, 4);
		}
			break;

		case R.id.layoutPersonality: {
			Intent intent = new Intent(NGO_EditCard.this, System_Label.class);
			intent.putExtra("clazz", "1");
			intent.putExtra("title", "个性标签");
			intent.putExtra("label", personalityLabels);
			startActivityForResult(intent, 20);
		}
			break;
		case R.id.layoutActivity: {
			Intent intent = new Intent(NGO_EditCard.this, System_Label.class);
			intent.putExtra("clazz", "2");
			intent.putExtra("title", "我喜欢的活动类型");
			intent.putExtra("label", activityLabels);
			startActivityForResult(intent, 21);
		}
			break;
		case R.id.layoutMusic: {
			Intent intent = new Intent(NGO_EditCard.this, System_Label.class);
			intent.putExtra("clazz", "3");
			intent.putExtra("title", "我感兴趣的音乐");
			intent.putExtra("label", musicLabels);
			startActivityForResult(intent, 22);
		}
			break;
		case R.id.layoutMovie: {
			Intent intent = new Intent(NGO_EditCard.this, System_Label.class);
			intent.putExtra("clazz", "4");
			intent.putExtra("title", "我感兴趣的电影");
			intent.putExtra("label", movieLabels);
			startActivityForResult(intent, 23);
		}
			break;
		case R.id.layoutFood: {
			Intent intent = new Intent(NGO_EditCard.this, System_Label.class);
			intent.putExtra("clazz", "5");
			intent.putExtra("title", "我感兴趣的食物");
			intent.putExtra("label", foodLabels);
			startActivityForResult(intent, 24);
		}
			break;
		case R.id.layoutBook: {
			Intent intent = new Intent(NGO_EditCard.this, System_Label.class);
			intent.putExtra("clazz", "6");
			intent.putExtra("title", "我感兴趣的书籍");
			intent.putExtra("label", bookLabels);
			startActivityForResult(intent, 25);
		}
			break;
		case R.id.layoutSport: {
			Intent intent = new Intent(NGO_EditCard.this, System_Label.class);
			intent.putExtra("clazz", "7");
			intent.putExtra("title", "我感兴趣的运动");
			intent.putExtra("label", sportLabels);
			startActivityForResult(intent, 26);
		}
			break;
		case R.id.layoutTravel: {
			Intent intent = new Intent(NGO_EditCard.this, System_Label.class);
			intent.putExtra("clazz", "8");
			intent.putExtra("title", "我的旅行足迹");
			intent.putExtra("label", travelLabels);
			startActivityForResult(intent, 27);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this call comes
		// first.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(2130903081);
		// initViews assigns actionBar, so it has to run before setupActionBar.
		initViews();
		setupActionBar();

	}

	@Override
	public void onImageLoaded(Bitmap bmp, String filePath) {
		// A null bitmap keeps the image that is already shown.
		if (bmp != null) {
			avatarView.setImageBitmap(bmp);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event of a back press is handled, and returning true consumes it
		// whether or not the screen closes. The icon check reads the stored user, so an avatar
		// counts only after the requestType 3 answer has saved it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// Leaving is only allowed once an avatar has been uploaded
			if (SharePreferenceUtil.getInstance(NGO_EditCard.this)
					.getUser(NGO_EditCard.this).geticonPath() != null
					&& !SharePreferenceUtil.getInstance(NGO_EditCard.this)
							.getUser(NGO_EditCard.this).geticonPath().equals("")) {
				finish();
			} else {
				MyToast.show(NGO_EditCard.this, "请上传头像");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Like the back key, the home button only closes the screen once the stored user has a
			// non-empty icon path, but it sets the refresh flag even when it refuses.
			Global.needRefresh = true;
			if (SharePreferenceUtil.getInstance(this).getUser(this)
					.geticonPath() != null
					&& !SharePreferenceUtil.getInstance(this).getUser(this)
							.geticonPath().equals("")) {
				finish();
			} else {
				MyToast.show(this, "请上传头像");
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so that the analytics
		// library pairs the two calls.
		MobclickAgent.onPageEnd("编辑资料");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("编辑资料");
		MobclickAgent.onResume(this);
	}

}
