/*
 * Background service that refreshes shared app settings and reports new offline messages. Each
 * start schedules a daily timer task on the "isEverydaypush" preference, then fetches the icon
 * save path on an AsyncTask and stores it in Config.separator. A handler message with what 1
 * triggers loadMessageMore, which asks the server for offline messages. The response arrives in
 * HttpResult_Message_More, which counts the messages not yet in the local database and posts one
 * notification with that count. onBind returns null, so the service can only be started, not
 * bound.
 */
package com.lorrodor.apps.yue.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.lorrodor.apps.yue.data.Config;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More.HttpRequestList_Message_MoreListener;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener;
import com.lorrodor.apps.yue.util.NotificationUtil;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.view.main.YueMain;

import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseService extends Service implements HttpRequestList_Message_MoreListener {
	public BaseService() {
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Ten minutes: 1000 * 60 * 10 = 600000 ms.
	 */
	private long intime = 1000 * 60 * 10;// 间隔时间
	/**
	 * Created with the thread the service is built on, normally the main thread; only what == 1
	 * does anything.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadMessageMore();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	private HttpRequestList_PersonalCenter personalCenterRequest;
	private HttpRequestList_Message_More messageMoreRequest;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences push = getSharedPreferences("push", 0);
		if (push.getBoolean("push", false)) {
		}

		Calendar calendar = Calendar.getInstance();
		// Sets the first run to 00:00:00 today. That time has already passed, so Timer runs the
		// task at once and then every 1000*60*60*24 = 86400000 ms.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// A new Timer with its own repeating task is created on every start command.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				SharedPreferences preferences = getSharedPreferences("isEverydaypush", 0);
				if (preferences == null || preferences.equals("")) {
					Editor edit = preferences.edit();
					edit.putBoolean("isEverydaypush", true);
					edit.commit();
				} else {
					if (preferences.getBoolean("isEverydaypush", false)) {

						Editor edit = preferences.edit();
						edit.putBoolean("isEverydaypush", true);
						edit.commit();
					}
				}
			}
		}, calendar.getTime(), 1000 * 60 * 60 * 24);

		// Runs the icon path request off the main thread; doInBackground ignores the execute
		// argument.
		new GetURLAsyncTask().execute("");
		return super.onStartCommand(intent, flags, START_NOT_STICKY);
	}

	class GetURLAsyncTask extends AsyncTask<String, Integer, String> {

		GetURLAsyncTask() {
		}

		@Override
		protected String doInBackground(String... params) {
			loadPersonalCenter();
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Creates and sends the request only the first time, and later calls do nothing while
	 * personalCenterRequest is set. A response without "iconPath" throws JSONException, which is
	 * printed and leaves Config.separator unchanged.
	 */
	final void loadPersonalCenter() {
		if (personalCenterRequest == null) {
			personalCenterRequest = new HttpRequestList_PersonalCenter(this,
					new HttpResult_PersonalCenterListener() {

						@Override
						public void HttpResult_PersonalCenter(String str, Map<String, String> headers) {
							try {
								JSONObject jsonObject = new JSONObject(str);
								Config.separator = jsonObject.getString("iconPath");
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, null);
			personalCenterRequest.getIconSavePath();
		}
	}

	/**
	 * Set to 1 when the message request is created; HttpResult_Message_More ignores responses
	 * while it holds any other value, such as its initial 0.
	 */
	private int requestType;

	final void loadMessageMore() {
		if (messageMoreRequest == null) {
			requestType = 1;
			messageMoreRequest = new HttpRequestList_Message_More(this, this, null);

		}

		// Asks relative to the highest stored message id, sending "" when the database holds none.
		String maxId = DataBaseHelper.queryMaxMessageId(this) == null ? "" : DataBaseHelper
				.queryMaxMessageId(this);
		messageMoreRequest.getOfflineMessage(this, "before", maxId, "100");

	}

	@Override
	public void HttpResult_Message_More(String str, Map<String, String> headers) {
		// Counts results only when "result" is empty, and nothing is stored here. Example: 3
		// results with 1 already stored give sum 2 and a notification showing "2".
		if (requestType == 1) {
			try {
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject.getString("result").equals("")) {
					JSONArray array = jsonObject.getJSONArray("results");
					int sum = 0;
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						if (!DataBaseHelper.hasMessage(this, obj.getString("messageId"))) {
							++sum;
						}
					}
					if (sum > 0) {
						NotificationUtil util = new NotificationUtil(this);
						Intent intent = new Intent(this, YueMain.class);
						// Utils.type is set before the notification's intent to YueMain is built.
						// FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent
						// with request code 0.
						Utils.type = 4;
						PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						util.showNotification(null, 0, "", sum + "", pendingIntent);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
