/*
 * Downloads a queue of event packages one after another and stores their sub-items in the local
 * database. onStartCommand reads the queue and options from the intent extras and requests the
 * first package. HttpResult_Event turns the server's package description into an
 * Event_SubItem_Model, deletes stored sub-items the server no longer lists, and starts a
 * MyAsyncTask. As each sub-item reports through onEvent_Loaded, the task saves the changed ones;
 * once all have reported it advances currentIndex and requests the next package, or stops the
 * service, whose onDestroy broadcasts Utils.completeAction. currentIndex, eventIds, downloadType
 * and exhibitRoleId are shared by the service and the task.
 */
package com.lorrodor.apps.yue.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Event_Downloader;
import com.lorrodor.apps.yue.data.Event_Downloader.OnEvent_LoadedListener;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data.Public_Method;
import com.lorrodor.apps.yue.data_model.Event_SubItem_Model;
import com.lorrodor.apps.yue.data_model.Exhibit_Model;
import com.lorrodor.apps.yue.data_model.Identity_Model;
import com.lorrodor.apps.yue.data_model.Main_Event_Model;
import com.lorrodor.apps.yue.data_model.SubItem_Model;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class Download_service extends Service implements  HttpResult_EventListener{
	private HttpRequestList_Event eventRequest;
	private MyAsyncTask downloadTask;
	private NotificationManager notificationManager;
	private String userId;
	ArrayList<String> eventIds;
	ArrayList<Main_Event_Model> downList;
	/**
	 * Requests the description of eventIDs[currentIndex]; the answer arrives in HttpResult_Event.
	 * A new request object is made on each call, types 1 and 3 send exhibitRoleId, and every other
	 * type sends null in its place.
	 */
	final void downloadEvent(ArrayList<String> eventIDs) {

		eventRequest = new HttpRequestList_Event(this, this, null);
		if (downloadType == 3) {
			eventRequest.downloadEventPacket(userId,exhibitRoleId, eventIDs.get(currentIndex));
		}else if (downloadType == 1) {
			eventRequest.downloadEventPacket(userId,exhibitRoleId, eventIDs.get(currentIndex));
		}else {
			eventRequest.downloadEventPacket(userId, null, eventIDs.get(currentIndex));
		}
		 

	}
	
	/**
	 * Position in eventIds, and in downList for type 4, of the current package; it moves up only
	 * after a package completes or is skipped.
	 */
	int currentIndex = 0;
	
	/**
	 * Chooses storage and follow-up: 2 updates rows, while 1, 3 and any other value insert. After
	 * a package, 3 also marks the event used and 4 records the downList entry.
	 */
	int downloadType =1 ;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	}
	String exhibitRoleId= "";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = intent.getExtras();
		// Extras are read without checks, so the starting intent must carry these exact keys and a
		// non-empty evenIDList, or a NullPointerException or IndexOutOfBoundsException follows.
		downloadType = extras.getInt("dateTpye");
		exhibitRoleId = extras.getString("exhibitRoleId");
		userId = extras.getString("userid");
		eventIds = extras.getStringArrayList("evenIDList");
		downList = (ArrayList<Main_Event_Model>) extras.getSerializable("downList");
		downloadEvent(eventIds);
		// With START_NOT_STICKY the system does not restart a killed service with a null intent,
		// so the extras above are never read from one.
		return START_NOT_STICKY;
	}

	/**
	 * Downloads every sub-item of one package. The task is also the listener for each sub-item's
	 * result, so progress, storage and completion happen in onEvent_Loaded rather than in
	 * onPostExecute.
	 */
	class MyAsyncTask extends AsyncTask<String, Integer, String> implements OnEvent_LoadedListener {
		private Context context;
		private int totalCount = 0;
		private int loadedCount = 0;
		private int progress = 0;
		private boolean finished = false;
		private boolean stopped = false;
		private String eventId = "";
		private String version = "";
		private Event_SubItem_Model itemsModel;

		public MyAsyncTask(Context context, String eventID, String version, Event_SubItem_Model subItemsModel) {
			itemsModel = subItemsModel;
			eventId = eventID;
			this.context = context;
			// Denominator for progress; the count of onEvent_Loaded callbacks must reach it for
			// progress to hit 100 and the queue to move on.
			totalCount = Public_Method.countSubItems(itemsModel);
			this.version = version;
		}

		protected String fetchInBackground(String params[]) {
			try {
				Event_Downloader eventDownloader = new Event_Downloader(context);
				// Each category that is present is handed to Event_Downloader under the package id
				// and role id, with this task as listener.
				if (itemsModel.getbrief() != null) {
					eventDownloader.downloadEvent(eventId,exhibitRoleId, itemsModel.getbrief(), this);
				}
				if (itemsModel.getcustom() != null) {
					eventDownloader.downloadEvent(eventId,exhibitRoleId, itemsModel.getcustom(), this);
				}
				if (itemsModel.getdevice() != null) {
					eventDownloader.downloadEvent(eventId,exhibitRoleId, itemsModel.getdevice(), this);
				}
				if (itemsModel.getdining() != null) {
					eventDownloader.downloadEvent(eventId,exhibitRoleId, itemsModel.getdining(), this);
				}
				if (itemsModel.getexhibitor() != null) {
					eventDownloader.downloadEvent(eventId,exhibitRoleId, itemsModel.getexhibitor(), this);
				}
				if (itemsModel.getguest() != null) {
					eventDownloader.downloadEvent(eventId,exhibitRoleId, itemsModel.getguest(), this);
				}
				if (itemsModel.gethotel() != null) {
					eventDownloader.downloadEvent(eventId,exhibitRoleId, itemsModel.gethotel(), this);
				}
				if (itemsModel.getimageWall() != null) {
					eventDownloader.downloadEvent(eventId, exhibitRoleId,itemsModel.getimageWall(), this);
				}
				if (itemsModel.getlogistics() != null) {
					eventDownloader.downloadEvent(eventId, exhibitRoleId,itemsModel.getlogistics(), this);
				}
				if (itemsModel.getmap() != null) {
					eventDownloader.downloadEvent(eventId,exhibitRoleId, itemsModel.getmap(), this);
				}
				if (itemsModel.getmedia() != null) {
					eventDownloader.downloadEvent(eventId, exhibitRoleId,itemsModel.getmedia(), this);
				}
				if (itemsModel.getnotice() != null) {
					eventDownloader.downloadEvent(eventId,exhibitRoleId, itemsModel.getnotice(), this);
				}
				if (itemsModel.getphoneBook() != null) {
					eventDownloader.downloadEvent(eventId,exhibitRoleId, itemsModel.getphoneBook(), this);
				}
				if (itemsModel.getschedual() != null) {
					eventDownloader
							.downloadEvent(eventId,exhibitRoleId, itemsModel.getschedual(), this);
				}
				if (itemsModel.getsurvey() != null) {
					eventDownloader.downloadEvent(eventId,exhibitRoleId, itemsModel.getsurvey(), this);
				}
				if (itemsModel.getticket() != null) {
					eventDownloader.downloadEvent(eventId,exhibitRoleId, itemsModel.getticket(), this);
				}
				if (itemsModel.gettraffic() != null) {
					eventDownloader.downloadEvent(eventId, exhibitRoleId,itemsModel.gettraffic(), this);
				}
				/**
				 * 更新自定义字段
				 */
				ArrayList<SubItem_Model> itemList = new ArrayList<SubItem_Model>();
				itemList = itemsModel.getItemsList();
				for (int i = 0; i < itemList.size(); i++) {
					// Entries of itemsList, filled from the custom array, are fetched with a null
					// role id.
					eventDownloader.downloadEvent(eventId,null, itemList.get(i), this);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The returned string only reaches onPostExecute; completion is handled in
			// onEvent_Loaded.
			return progress + "";
		}

		protected void postResult(String result) {
			super.onPostExecute(result);
		}

		protected void handleProgress(Integer... progress) {
			if (progress[0] == 99) {
				finished = true;
			}

			super.onProgressUpdate(progress);
		}

		@Override
		protected String doInBackground(String... params) {
			return fetchInBackground(params);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onEvent_Loaded(boolean isError, String subItemName, String subTitle,
				String style, JSONObject jsoObject) {
			// A failed sub-item counts too, so the package still completes and the next one starts.
			++loadedCount;
			// Integer percentage that counts failures too. With totalCount 3 the values are 33,
			// 66, then 100, and only the last report runs the completion block below.
			progress = (int) ((loadedCount * 100) / totalCount);
			this.publishProgress(progress);
			if (!isError) {
				try {
					String versionId = "";
					// Prefers "versionId" and falls back to "version". If neither exists,
					// getString throws, the exception is printed and the sub-item is not stored,
					// although it was already counted.
					if (!jsoObject.optString("versionId").equals("")) {
						versionId = jsoObject.getString("versionId");
					} else {
						versionId = jsoObject.getString("version");
					}
					// A sub-item is written only when its version differs from the one stored for
					// this role, package and sub-item.
					if (!DataBaseHelper.queryVersionId(context, exhibitRoleId,eventId, subItemName).equals(
							versionId)) {
						// 存储一行内容到数据库
						String value = jsoObject.toString();
						value = value.replace("'", "");

						Exhibit_Model model = new Exhibit_Model();
						model.setevent_versionId(version);
						model.setexhibitId(eventId);
						model.setStyle(style);
						model.setsubItem(subItemName);
						model.setvalue(value);
						model.setversionId(versionId);
						model.setLabel(subTitle);
						model.setExhibitRoleId(exhibitRoleId);
						// Type 2 updates the existing row, keyed by the new version id.
						if (1 == downloadType) {
							DataBaseHelper.insertExhibit(context, model);

						} else if (2 == downloadType) {
							DataBaseHelper.updateExhibit(context, model, model.getversionId());
						} else if (3 == downloadType) {
							
							DataBaseHelper.insertExhibit(context, model);
						}else {
							DataBaseHelper.insertExhibit(context,model);
							
						}
					}
				
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (progress == 100) {
				if (downloadType == 4) {
					// downList must be in the same order as eventIds, since both are read at
					// currentIndex.
					Main_Event_Model event = downList.get(currentIndex);
					DataBaseHelper.saveDownloadEvent(context, event);
				} 
				if (downloadType == 3) {
					DataBaseHelper.updateEventUse(context, exhibitRoleId,eventId);
					
				}
				// The next package is requested only from here or from the skip step in
				// HttpResult_Event, which keeps the queue moving.
				if (currentIndex < eventIds.size() - 1 ) {// 下载下一个活动包
					++currentIndex;
					downloadEvent(eventIds);
				} else {
					stopSelf();
				}

			}

		}

		@Override
		protected void onPostExecute(String result) {
			postResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			handleProgress(progress);
		}

	}

	@SuppressWarnings({ "null" })
	@Override
	public void onDestroy() {
		LogUtils.e("下载活动包服务关闭");
		// Sent on every destroy, so receivers learn the queue has ended whether its packages
		// succeeded or were skipped.
		Download_service.this.sendBroadcast(new Intent().setAction(Utils.completeAction));
		super.onDestroy();
	}

	@Override
	public void HttpResult_Event(String str, Map<String, String> headers) {
		try {
			JSONObject json = new JSONObject(str);
			// "NO" means the package is refused. Status 1 (under review), 3 (failed review) and 4
			// (deleted) each show a toast, other statuses show nothing, and control then falls
			// through to the skip step.
			if (json.getString("result").equals("NO")) {
				if (json.getString("ExhibitStatus").equals("1")) {
					MyToast.showToast(this, "抱歉，活动包审核中，暂时不可下载");
				}
				if (json.getString("ExhibitStatus").equals("3")) {
					MyToast.showToast(this, "抱歉，活动包审核失败，不可下载");
				}
				if (json.getString("ExhibitStatus").equals("4")) {
					MyToast.showToast(this, "抱歉，活动包已删除，不可下载");
				}

			} else {
				Gson gson = new Gson();
				TypeToken<List<Identity_Model>> typeToken = new TypeToken<List<Identity_Model>>() {
				};
				List<Identity_Model> roles = gson.fromJson(json.getJSONArray("roles").toString(),
						typeToken.getType());
				Event_SubItem_Model itemsModel = new Event_SubItem_Model();
				ArrayList subItemList = new ArrayList<SubItem_Model>();
				ArrayList<String> subitems = new ArrayList<String>();
				SubItem_Model itemModel;
				JSONArray jsonArray = json.getJSONArray("subItems");
				// Each listed sub-item carries its locally stored version id, and its name goes
				// into subitems for the clean-up below.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					itemModel = new SubItem_Model();
					itemModel.setsubItem(object.getString("subItem"));
					itemModel.setversionId(DataBaseHelper.queryVersionId(this,exhibitRoleId, eventIds.get(currentIndex),
							object.getString("subItem")));
					Public_Method.addSubItem(itemsModel, itemModel);
					subitems.add(object.getString("subItem"));
				}
				JSONArray jsonArray2 = json.getJSONArray("custom");
				// Custom entries are keyed by customId and go both into the model and into
				// subItemList, which becomes itemsList.
				for (int i = 0; i < jsonArray2.length(); i++) {
					JSONObject object = jsonArray2.getJSONObject(i);
					itemModel = new SubItem_Model();
					itemModel.setsubItem(object.getString("customId"));
					itemModel.setStyle(object.getString("style"));
					itemModel.setCustomId(object.getString("customId"));
					itemModel.setVersion(DataBaseHelper.queryVersionId(this, exhibitRoleId,eventIds.get(currentIndex),
							object.getString("customId")));
					itemModel.setLabel(object.getString("label"));
					subItemList.add(itemModel);
					Public_Method.addSubItem(itemsModel, itemModel);
					subitems.add(object.getString("customId"));
				}
				itemsModel.setItemsList(subItemList);
				// Remove locally stored items that the server no longer lists
				ArrayList<String> getCustom = DataBaseHelper.querySubItems(this, exhibitRoleId,eventIds.get(currentIndex));
				// Example: stored [brief, map, c7] minus listed [brief, c7] leaves [map], whose
				// row is then deleted.
				getCustom.removeAll(subitems);
				for (int i = 0; i < getCustom.size(); i++) {
					DataBaseHelper.deleteExhibit(this, eventIds.get(currentIndex),exhibitRoleId, getCustom.get(i));
				}
				// Each package gets its own task, and the version "0" becomes event_versionId on
				// every row it stores.
				downloadTask = new MyAsyncTask(this, eventIds.get(currentIndex), "0", itemsModel);
				downloadTask.execute("");
				// Returning here bypasses the skip step, because the task advances the queue
				// itself once the package completes.
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A refused or unreadable package is skipped: the next one starts, or the service stops.
		if (currentIndex < eventIds.size() - 1) {
			++currentIndex;
			downloadEvent(eventIds);
		} else {
			stopSelf();
		}
	}
}
