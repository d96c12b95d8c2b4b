/*
 * Shows one day's schedule entries as an expandable list and handles each row's actions: opening
 * its picture wall, opening its comments, setting a reminder alarm, and uploading a photo. On the
 * first page (index 0) the list is filled when the view is created; other pages fill it when
 * loadDataOnce is called. In both cases InitDataTask converts the Schedual_Model list from the
 * arguments into row models and then refreshList binds them to the adapter. Network replies all
 * arrive in HttpResult_Event, and the shared type field tells it which request the reply answers.
 * A photo upload runs in a fixed order: fetch the upload address, post the file, then register the
 * file name with the picture wall.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Package_Schedule_Fragement_Model;
import com.lorrodor.apps.yue.data_model.Remind_Child_Model;
import com.lorrodor.apps.yue.data_model.Schedual_Model;
import com.lorrodor.apps.yue.data_model.Schedule_Picture_Model;
import com.lorrodor.apps.yue.service.AlarmReceiver;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.SimpleFileTool;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.view.common.Common_Comment_Detail;
import com.lorrodor.apps.yue.view.common.Common_Picture_Grid;
import com.lorrodor.apps.yue.view.common.Common_Picture_Share;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view_model.Package_Schedule_Fragement_Adapter;
import com.lorrodor.apps.yue.view_model.Package_Schedule_Fragement_Adapter.Package_Schedule_Fragement_AdapterClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_AlarmTime;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_AlarmTime.Dialog_AlarmTimeClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete.Dialog_DeleteClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_photo;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_photo.Dialog_photoClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be NGO_Package_Schedule, because onCreate and onCreateView cast
 * getActivity() to that class.
 */
public class NGO_Package_Schedule_Fragement extends Fragment implements
		HttpResult_EventListener,
		Package_Schedule_Fragement_AdapterClickListener,
		Dialog_DeleteClickListener, Dialog_photoClickListener {

	/**
	 * Page position taken from the arguments; 0 makes onCreateView start loading at once.
	 */
	int index = 1;
	private String exhibitId = "";
	ListView listView;
	RelativeLayout loadingLayout;
	private Package_Schedule_Fragement_Adapter adapter;

	private ArrayList<Package_Schedule_Fragement_Model> models;
	/**
	 * Schedules deserialized from the arguments. The row at a given position in models is built
	 * from the entry at the same position here, so talk_but and the reminder dialog read this list
	 * directly.
	 */
	List<Schedual_Model> schedules;

	/**
	 * Y coordinates of the last touch-down and touch-up on the list, compared in the swipe check
	 * in onCreateView.
	 */
	float touchStartY = 0, touchEndY = 0;
	int selectedPosition = 0;

	/**
	 * Reminder lead times in minutes, indexed by the alarm dialog's selection; 0 means no reminder
	 * is set.
	 */
	int[] alarmOffsets = { 0, 15, 30, 60, 120, 180, 240, 300 };

	/**
	 * Guards loadDataOnce only; the index 0 load in onCreateView does not set it.
	 */
	private boolean dataLoaded = false;

	/**
	 * Static, so newInstance can set it before any instance exists; onCreate and onCreateView then
	 * replace it with the host activity.
	 */
	private static Context appContext;
	private Activity activity;
	private HttpRequestList_Event httpRequest;
	/**
	 * Mode of the most recent request (one of the constants below). A reply is parsed under
	 * whatever mode was set last, so a request started while another is pending changes how the
	 * earlier reply is read.
	 */
	private int type;
	/**
	 * Local file waiting for upload between fetchIconPath and the reply carrying the upload
	 * address.
	 */
	private String pendingFilePath;
	private String remoteFileName;
	private String remotePath;

	private final int modeIconPath = 0;
	private final int modeUpload = 1;
	private final int modeComment = 2;

	/** 照片dialog */
	private Dialog_photo dialog_photo;
	/** 删除dialog */
	private Dialog_Delete dialog_Delete;
	/** 加载dialog */
	private Dialog_Waitting dialog_Waitting;
	/** 提醒时间dialog */
	Dialog_AlarmTime dialog_AlarmTime;

	/** 服务器端返回的iconPath，以#分隔上传地址和文件名 */
	private String iconPath = "#";
	/** 上传照片墙ID */
	private String pictureWallId = "";

	/**
	 * Packs the arguments read back in onCreate; the second parameter is stored under "exhibitId".
	 * The list must be Serializable at runtime, or the cast throws.
	 */
	static NGO_Package_Schedule_Fragement newInstance(Context con, String type,
			int index, List<Schedual_Model> dateList) {
		appContext = con;
		NGO_Package_Schedule_Fragement yourFragment = new NGO_Package_Schedule_Fragement();
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putString("exhibitId", type);
		args.putSerializable("dateList", (Serializable) dateList);
		yourFragment.setArguments(args);
		return yourFragment;
	}

	/**
	 * Appends one row model per schedule, in order, to the existing list. The index argument is
	 * not read.
	 */
	private void fillModels(int index, List<Schedual_Model> dateList) {
		if (models == null) {
			models = new ArrayList<Package_Schedule_Fragement_Model>();
		}

		for (Schedual_Model item : dateList) {
			Package_Schedule_Fragement_Model model = new Package_Schedule_Fragement_Model();
			model.setname(item.getTitle());
			// The "address" field receives the formatted time range, i.e. start date-time, a dash,
			// then end hour:minute. scheduleAlarm later sends it as the "time" extra.
			model.setaddress(DataFormatHelper.formatDateTime(item.getBeginTime()) + "-" + DataFormatHelper.formatHourMinute(item.getEndTime()));
			model.setlocation(item.getAddress());
			model.setfood(item.getContent());
			model.setList(item.getpList());
			// Every row starts in click state 0; onItemViewClick moves rows between 0, 1 and 2.
			model.setclick_type(0);
			model.setEventid(item.getEventid());
			model.setSchedualid(item.getSchedualId());
			model.setBeginTime(item.getBeginTime() + "");
			model.setEndTime(item.getEndTime() + "");
			models.add(model);
		}
	}

	/**
	 * iconpath和上传图片url的获取
	 */
	private void fetchIconPath(String file) {
		// Step one of an upload. The file path is kept until the modeIconPath reply arrives, and
		// that reply calls uploadImage.
		type = modeIconPath;
		httpRequest = new HttpRequestList_Event(appContext,
				NGO_Package_Schedule_Fragement.this, null);
		httpRequest.loadUploadPictureWallUrl(exhibitId);
		pendingFilePath = file;
	}

	private void uploadImage(String path) {
		RequestParams params = new RequestParams();
		// iconPath holds the upload URL before '#' and a server-chosen base name after it. A value
		// without '#' would make pathArray[1] throw.
		String[] pathArray = iconPath.split("#");

		params.addBodyParameter("file", new File(path));
		remotePath = pathArray[1] + "/" + Utils.getFileName(path);
		// Stored name is the server base name plus a dot plus the local file's extension;
		// submitPicture sends this name to the picture wall.
		remoteFileName = pathArray[1] + "." + Utils.getFileExtension(path);
		LogUtils.v("imagePath==" + remoteFileName);
		params.addQueryStringParameter("filename", remoteFileName);
		String url = pathArray[0];
		HttpUtils http = new HttpUtils();
		// Multipart POST of the file to the URL from iconPath, with the stored name as the
		// "filename" query parameter.
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.v("onSuccess==" + responseInfo.result);
						// Only this exact response body counts as a stored file; then the name is
						// registered with the picture wall. On any other body the waiting dialog
						// stays open; on failure it is closed with an error message.
						if ("上传成功".equals(responseInfo.result)) {
							submitPicture();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("onFailure--" + error + "==msg" + msg);
						if (dialog_Waitting != null) {
							dialog_Waitting.dismiss();
						}
						MyToast.showError(appContext,
								appContext.getString(R.string.get_data_failed));
					}
				});
	}

	/**
	 * 上传照片到服务器
	 */
	void submitPicture() {
		// Step three: registers remoteFileName under the picture wall chosen when the add button
		// was tapped.
		type = modeUpload;
		httpRequest = new HttpRequestList_Event(appContext,
				NGO_Package_Schedule_Fragement.this, null);
		httpRequest.postPhotoToImageWall(exhibitId, pictureWallId,
				remoteFileName, "");
	}

	/**
	 * Single callback for every request this fragment makes. The two failure sentinels are checked
	 * first; otherwise the body is parsed as JSON according to type.
	 */
	@Override
	public void HttpResult_Event(String result, Map<String, String> headinfo) {

		if (result.toString().equals(Global.GET_DATA_FAILED)) {
			MyToast.showError(appContext,
					getResources().getString(R.string.get_data_failed));
		} else if (result.toString().equals(Global.NET_UNABLE)) {
			MyToast.showError(appContext,
					getResources().getString(R.string.net_unable_str));
		} else {
			JSONObject dataJson;
			switch (type) {
			case modeIconPath:// 获得iconpath
				try {
					dataJson = new JSONObject(result);
					if (dataJson.getString("result").equals("OK")) {
						// Saved before uploadImage runs, because uploadImage reads the field
						// rather than taking it as an argument.
						iconPath = dataJson.getString("iconPath");
						uploadImage(pendingFilePath);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case modeUpload:// 上传图片
				try {
					dataJson = new JSONObject(result);
					if (dataJson.getString("result").equals("OK")) {
						// The waiting dialog shown in onActivityResult is closed when
						// registration returns "OK" or when the upload fails.
						dialog_Waitting.dismiss();
						MyToast.showSuccess(appContext, "上传成功！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case modeComment:// 评论数
				try {
					dataJson = new JSONObject(result);
					// A count of "0" leaves the comment empty, so expanding the row again repeats
					// the request.
					if (!dataJson.getString("commentNumber").equals("0")) {
						Package_Schedule_Fragement_Model model = models
								.get(selectedPosition);
						model.setcomment(dataJson.getString("commentNumber"));
						models.set(selectedPosition, model);
						refreshList();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}
	}

	/**
	 * Entry point for pages other than index 0; repeated calls after the first do nothing.
	 */
	public void loadDataOnce() {

		if (!dataLoaded) {
			new InitDataTask(this).execute(new Void[0]);
			dataLoaded = true;
		}

	}

	/**
	 * Raw AsyncTask: doInBackground and onPostExecute only cast and forward to the two typed
	 * methods. The result is the string "true" or "false".
	 */
	public static class InitDataTask extends AsyncTask {
		final NGO_Package_Schedule_Fragement packageRecommendFragement;

		public InitDataTask(NGO_Package_Schedule_Fragement packageRecommendFragement) {
			this.packageRecommendFragement = packageRecommendFragement;
		}

		/**
		 * Any exception thrown while building models is swallowed and reported as "false".
		 */
		protected String loadInBackground(Void... arg0) {
			String data = "false";
			try {
				packageRecommendFragement.fillModels(
						packageRecommendFragement.index,
						packageRecommendFragement.schedules);
				data = "true";
			} catch (Exception e) {

			}
			return data;
		}

		protected void showResult(String result) {
			super.onPostExecute(result);
			// On success the list is bound and the loading view hidden; on failure only the
			// loading view is hidden.
			if (result.equals("true")) {
				packageRecommendFragement.refreshList();
			} else {
				packageRecommendFragement.loadingLayout
						.setVisibility(View.GONE);
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}
	}

	/**
	 * Schedules one wake-up alarm at the selected row's begin time minus the chosen lead time.
	 * Example: position 3 gives 60 minutes, which is 3,600,000 ms subtracted from the begin time.
	 */
	public void scheduleAlarm(int position) {
		int offset = alarmOffsets[position];

		// The cast to long happens before the multiplication, so the milliseconds are computed in
		// long arithmetic.
		long offset_mil = (long) offset * 60 * 1000;

		// 开启广播触发服务

		long eventTimeLong = Long.parseLong(models.get(selectedPosition)
				.getBeginTime());

		appContext.getSharedPreferences("TEST", Activity.MODE_PRIVATE);
		Intent intent = new Intent(appContext, AlarmReceiver.class);
		intent.putExtra("title", models.get(selectedPosition).getname());
		intent.putExtra("time", models.get(selectedPosition).getaddress());

		eventTimeLong = eventTimeLong - offset_mil;

		// Request code 0 and the same receiver are used on every call, so the same PendingIntent
		// is reused with updated extras, and AlarmManager replaces any alarm set earlier from
		// here.
		PendingIntent sender = PendingIntent.getBroadcast(appContext, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) appContext
				.getSystemService(Activity.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		Date alarmTime = new Date(eventTimeLong);

		// Setting the time zone only changes how the calendar fields are read; getTimeInMillis
		// returns the same instant passed to setTime.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
		calendar.clear();
		calendar.setTime(alarmTime);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	}

	/**
	 * Records the tapped row first, because the dialogs and network replies started here read
	 * selectedPosition later.
	 */
	@Override
	public void onItemViewClick(int viewid, int position) {
		selectedPosition = position;
		switch (viewid) {
		// Opens the picture grid for the row, taking the wall id from its first picture; this case
		// assumes the picture list is not empty.
		case 2131624612: {
			// 打开照片墙
			pictureWallId = ((Schedule_Picture_Model) models.get(selectedPosition).getList().get(0)).getPictureWallId();
			Intent gridIntent = new Intent(appContext, Common_Picture_Grid.class);
			gridIntent.putExtra("type", "schedual");
			gridIntent.putExtra("eventid", exhibitId);
			gridIntent.putExtra("photoNodeID", pictureWallId);
			gridIntent.putExtra("plist", (ArrayList) models.get(selectedPosition).getList());
			startActivity(gridIntent);
			break;
		}
		// Toggles the tapped row between states 1 and 2 (state 0 becomes 1) and resets every other
		// row to 0, so at most one row is non-zero.
		case R.id.a_layout:
			Package_Schedule_Fragement_Model model = models.get(selectedPosition);
			if (model.getclick_type() == 1) {
				model.setclick_type(2);
			} else {
				model.setclick_type(1);
			}
			models.set(selectedPosition, model);
			for (int i = 0; i < models.size(); i++) {
				Package_Schedule_Fragement_Model model2 = models.get(i);
				if (i == selectedPosition) {
					continue;
				}
				switch (model2.getclick_type()) {
				case 1:
					model2.setclick_type(0);
					models.set(i, model2);
					break;
				case 2:
					model2.setclick_type(0);
					models.set(i, model2);
					break;
				default:
					break;
				}
			}
			refreshList();
			// Comment count is fetched only while the row has none stored; the reply goes to the
			// modeComment branch.
			String comment = model.getcomment();
			if (comment == null || comment.length() == 0) {
				type = modeComment;
				httpRequest = new HttpRequestList_Event(appContext,
						NGO_Package_Schedule_Fragement.this, null);
				httpRequest.loadEventImmediateMessage(model.getEventid(),
						"schedual", model.getSchedualid());
			}
			break;

		// Logged-in users get the photo source dialog. Other users get a confirm dialog whose
		// confirm button opens the login screen through
		// dialog_DeleteClickListenerBtnOnClickListener.
		case R.id.add_button:
			if (SharePreferenceUtil.getInstance(appContext).getBoolean(
					"login_status", appContext)) {
				dialog_photo = new Dialog_photo(appContext,
						R.style.BottomDialog, "活动图片", "拍照", "从照片库中选择");
				dialog_photo.show();
				dialog_photo.setPhotoClickListener(this);

				// The wall id comes from the first picture entry; an empty picture list leaves it
				// blank.
				pictureWallId = models.get(selectedPosition).getList().isEmpty() ? ""
						: ((Schedule_Picture_Model) models.get(selectedPosition).getList().get(0)).getPictureWallId();
			} else {
				dialog_Delete = new Dialog_Delete(appContext,
						R.style.BottomDialog, "登录后可上传图片", "确定", "取消");
				dialog_Delete.show();
				dialog_Delete
						.setDeleteClickListener(NGO_Package_Schedule_Fragement.this);
			}
			break;
		case R.id.talk_but:
			Intent intent = new Intent(appContext, Common_Comment_Detail.class);
			intent.putExtra("eventID", exhibitId);
			intent.putExtra("subMessageType", "schedual");
			// Reads from schedules rather than models; this relies on both lists holding the same
			// entries in the same order.
			intent.putExtra("transitId", schedules.get(selectedPosition).getSchedualId());
			intent.putExtra("userName", schedules.get(selectedPosition).getUserName());
			intent.putExtra("userAccount", schedules.get(selectedPosition).getUserAccount());
			intent.putExtra("title", schedules.get(selectedPosition).getTitle());
			startActivity(intent);
			break;
		// On confirm with a non-zero lead time, saves a reminder record with the event name and id
		// from the host activity, then schedules the alarm. A selection of 0 only closes the
		// dialog.
		case R.id.clock_but:
			dialog_AlarmTime = new Dialog_AlarmTime(
					appContext, R.style.BottomDialog);
			dialog_AlarmTime.show();
			dialog_AlarmTime
					.setAlarmTimeClickListener(new Dialog_AlarmTimeClickListener() {
						@Override
						public void dialog_AlarmTimeBtnOnClickListener(
								int viewId, int select) {
							switch (viewId) {
							case R.id.assure:
								if (dialog_AlarmTime != null) {
									dialog_AlarmTime.dismiss();
								}
								// 提前0分钟表示不设置提醒
								if (alarmOffsets[select] != 0) {
									// Stores the begin time and the lead time in minutes, both as
									// strings, for the reminder list.
									Remind_Child_Model model = new Remind_Child_Model();
									model.setdate("" + schedules.get(selectedPosition).getBeginTime());
									model.setExhibitName(((NGO_Package_Schedule)getActivity()).getEventName());
									model.setGroupId(((NGO_Package_Schedule)getActivity()).getEventId());
									model.setTime("" + alarmOffsets[select]);
									model.setname(schedules.get(selectedPosition).getTitle());
									DataBaseHelper
											.insertRemind(getActivity(), model);
									scheduleAlarm(select);
									MyToast.showSuccess(getActivity(), "设置成功");
								}
								break;
							case R.id.close:
								if (dialog_AlarmTime != null) {
									dialog_AlarmTime.dismiss();
								}
								break;
							}
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Creates the adapter on first use over the models list itself, so later changes to that list
	 * show after notifyDataSetChanged.
	 */
	public void refreshList() {
		loadingLayout.setVisibility(View.GONE);
		if (adapter == null) {
			adapter = new Package_Schedule_Fragement_Adapter(appContext,
					models);
			adapter.setPackage_Schedule_Fragement_AdapterClickListener(this);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void dialog_DeleteClickListenerBtnOnClickListener(int btn_OKId) {
		if (dialog_Delete != null) {
			dialog_Delete.dismiss();
		}
		switch (btn_OKId) {
		case R.id.dialog_confirm:
			startActivity(new Intent(appContext,
					NGO_Login.class));
			break;
		}
	}

	/**
	 * Both choices open the same share screen with the chosen source in "select"; that screen does
	 * the capture or picking. The dialog is dismissed afterwards in either case.
	 */
	@Override
	public void dialog_photoBtnOnClickListener(int selectid) {
		Intent intent = new Intent();
		switch (selectid) {
		case 1:
			// 拍照
			intent = new Intent(activity, Common_Picture_Share.class);
			intent.putExtra("exhibitId", exhibitId);
			intent.putExtra("photoNodeID", pictureWallId);

			intent.putExtra("select", selectid);
			startActivity(intent);
			break;
		case 2:
			// 从照片库中选择
			intent = new Intent(activity, Common_Picture_Share.class);
			intent.putExtra("exhibitId", exhibitId);
			intent.putExtra("photoNodeID", pictureWallId);
			intent.putExtra("select", selectid);
			startActivity(intent);
			break;
		}
		if (dialog_photo != null)
			dialog_photo.dismiss();
	}

	/**
	 * Request code 1 returns a camera thumbnail in the extras; code 0 returns a gallery Uri. Each
	 * shows the waiting dialog and starts the upload chain.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {// 照相
			if (data != null) {
				Bundle bundle = data.getExtras();
				Bitmap bitmap = (Bitmap) bundle.get("data");
				if (bitmap != null) {
					// Without mounted storage the bitmap is not saved and no upload starts.
					if (SimpleFileTool.isStorageMounted()) {
						String path = SimpleFileTool.saveBitmap(bitmap);
						LogUtils.v("filePath==" + path);
						dialog_Waitting = new Dialog_Waitting(
								appContext, R.style.BottomDialog,
								"图片上传中...");
						dialog_Waitting.show();
						fetchIconPath(path);
					}
				}
			}
		} else if (requestCode == 0) {
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the gallery Uri to a file path through the MediaStore DATA column.
				Cursor cursor = appContext.getContentResolver().query(uri,
						proj, null, null, null);
				cursor.moveToFirst();
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				String picPath = cursor.getString(column_index);
				cursor.close();
				dialog_Waitting = new Dialog_Waitting(appContext,
						R.style.BottomDialog, "图片上传中...");
				dialog_Waitting.show();

				fetchIconPath(picPath);
			}
		}

	}

	/**
	 * Reads the arguments stored by newInstance; the schedules list set here is the input to
	 * fillModels.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (NGO_Package_Schedule) getActivity();
		activity = (Activity) appContext;
		Bundle args = getArguments();
		index = args.getInt("index");
		exhibitId = args.getString("exhibitId");

		schedules = (List<Schedual_Model>) args.getSerializable("dateList");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view2 = inflater.inflate(
				R.layout.package_schedule_fragement_gridview_layout, container,
				false);
		try {
			// Inside the try, a failed cast or a missing view is caught and logged, and the
			// inflated view is still returned.
			appContext = (NGO_Package_Schedule) getActivity();
			loadingLayout = (RelativeLayout) view2
					.findViewById(R.id.right_layout);
			listView = (ListView) view2
					.findViewById(R.id.package_acinfo_listView1);

			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// Upward swipe check. For example, touch-down at y=900 and lift at y=650 gives 250,
			// which is more than 200, so the activity finishes if the list is scrolled to the top.
			listView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchStartY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						touchEndY = event.getY();
						if (touchStartY - touchEndY > 200) {
							if (listView.getFirstVisiblePosition() == 0) {
								activity.finish();
							}
						}
						break;
					}
					// Returning false lets the list keep handling the touch and scroll normally.
					return false;
				}
			});
			if (index == 0) {
				new InitDataTask(
						NGO_Package_Schedule_Fragement.this).execute(new Void[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return view2;
	}

	/**
	 * Ends the page view opened in onResume, so the two calls always come as a pair.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("日程");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("日程"); // 统计页面
	}
}
