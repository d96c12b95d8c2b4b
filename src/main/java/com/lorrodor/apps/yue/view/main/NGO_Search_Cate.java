/*
 * Shows event categories in a grid inside NGO_Search. The first call to update loads the category
 * list from the server. The reply, parsed with Gson, becomes one grid cell per category, with
 * fixed pictures for the first six. Tapping cells 0–4 opens NGO_Search_Result for a fixed type
 * keyword. Cell 5 asks for an invitation code, checks it with the server and opens
 * NGO_UnDownload_Package on success. Both replies come back to HttpResult_Event, which reads them
 * according to loadingtype.
 */
package com.lorrodor.apps.yue.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.EventTypesBean_Model;
import com.lorrodor.apps.yue.data_model.Search_Cate_Model;
import com.lorrodor.apps.yue.view.yun2.NGO_UnDownload_Package;
import com.lorrodor.apps.yue.view_model.Search_Cate_Adapter;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Password;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Password.Dialog_Login_ForgetClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 本类展示活动的各种分类
 */
public class NGO_Search_Cate extends Fragment implements OnItemClickListener,
		HttpResult_EventListener, Dialog_Login_ForgetClickListener {

	private Search_Cate_Adapter adapter;

	/**
	 * Decides how HttpResult_Event reads a reply. It is set to GETTYPE or GETPRIVATE just before
	 * each request, so any reply is read as the kind requested most recently.
	 */
	private int loadingtype;

	/**
	 * Backing list of the grid adapter; it is only appended to, so the adapter sees new cells
	 * without being rebuilt.
	 */
	private ArrayList<Search_Cate_Model> foodlist;
	private View mView;
	private Context mcontext;
	private Activity mactivity;
	private HttpRequestList_Event eventRequest;

	private GridView grid;

	private Dialog_Password dialog_login_forget;

	private Dialog_Waitting dialog_wait;

	private int GETTYPE = 1;

	private int GETPRIVATE = 2;

	public List<EventTypesBean_Model> evenTypeList;
	/**
	 * Set by update after the first call, so later update calls do not fetch the categories again.
	 */
	private boolean is_loaded = false;

	/**
	 * Requests the category list; the reply is handled in HttpResult_Event under GETTYPE.
	 */
	private void initData() {
		if (evenTypeList == null) {
			evenTypeList = new ArrayList<EventTypesBean_Model>();
		}

		loadingtype = GETTYPE;
		eventRequest = new HttpRequestList_Event(mcontext, this,
				null);
		eventRequest.loadEventTypes();

	}

	/**
	 * 填充一个GridView数据
	 */
	private void initDataView() {
		if (foodlist == null) {
			foodlist = new ArrayList<Search_Cate_Model>();
		}

		// Cells follow the server's order. Indexes 0, 1, 4 and 5 take the server's description,
		// while 2 and 3 get fixed names; each of the six gets a fixed picture. A category past
		// index 5 still adds a cell, but with nothing set on it.
		for (int i = 0; i < evenTypeList.size(); i++) {
			Search_Cate_Model testkit = new Search_Cate_Model();
			if (i == 0) {
				testkit.setname(evenTypeList.get(i).getEventsClassDesc());
				testkit.setnumber(evenTypeList.get(i).getEventsCount());
				testkit.setfoodimageid(R.drawable.search_cate_1);
			} else if (i == 1) {
				testkit.setname(evenTypeList.get(i).getEventsClassDesc());
				testkit.setnumber(evenTypeList.get(i).getEventsCount());
				testkit.setfoodimageid(R.drawable.search_cate_3);
			} else if (i == 2) {
				testkit.setname("公益");
				testkit.setnumber(evenTypeList.get(i).getEventsCount());
				testkit.setfoodimageid(R.drawable.search_cate_6);
			} else if (i == 3) {
				testkit.setname("文化");
				testkit.setnumber(evenTypeList.get(i).getEventsCount());
				testkit.setfoodimageid(R.drawable.search_cate_4);
			} else if (i == 4) {
				testkit.setname(evenTypeList.get(i).getEventsClassDesc());
				testkit.setnumber(evenTypeList.get(i).getEventsCount());
				testkit.setfoodimageid(R.drawable.search_cate_2);
			} else if (i == 5) {
				testkit.setname(evenTypeList.get(i).getEventsClassDesc());
				testkit.setnumber(evenTypeList.get(i).getEventsCount());
				testkit.setfoodimageid(R.drawable.search_cate_7);
			}

			foodlist.add(testkit);
		}

		setAdapter();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		grid = (GridView) mView.findViewById(R.id.grid);
		grid.setOnItemClickListener(this);
		if (adapter != null) {
			grid.setAdapter(adapter);
		}
	}

	/**
	 * The adapter is built and attached once; later calls only notify. initView reattaches it if
	 * the view is created again.
	 */
	private void setAdapter() {
		if (adapter == null) {
			adapter = new Search_Cate_Adapter(foodlist, mcontext);
			grid.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void HttpResult_Event(String object,
			Map<String, String> params_value) {

		try {
			// The waiting dialog is closed first, whatever the outcome. Sentinel strings become
			// toasts; other text is parsed as JSON, and any parse error or missing key shows 获取失败.
			if (dialog_wait != null) {
				dialog_wait.dismiss();
			}
			if (object.toString().equals(Global.TIME_OUT)) {
				MyToast.show(mcontext, getResources()
						.getString(R.string.time_out_or_server_wrong));
			} else if (object.toString().equals(Global.NETWORK_ERROR)) {
				MyToast.show(mcontext, getResources().getString(R.string.error_load_network));
			} else {

				JSONObject mSON = new JSONObject(object);

				if (loadingtype == GETPRIVATE) {
					if (mSON.getString("result").equals("OK")) {
						// The logo URL joins the server's filePath prefix with the image name.
						String smallimage = mSON.getString("filePath")
								+ mSON.getString("smallImage");
						String exhibitId = mSON.getString("exhibitId");

						Intent topackage = new Intent(mcontext,
								NGO_UnDownload_Package.class);
						topackage.putExtra("eventid", exhibitId);
						topackage.putExtra("logo", smallimage);
						startActivity(topackage);
					} else {
						MyToast.show(mcontext,mSON.getString("failMessage"));
					}
				} else if (loadingtype == GETTYPE) {
					Gson gson_temp = new Gson();
					Type type = new TypeToken<List<EventTypesBean_Model>>() {
					}.getType();
					// The parsed list replaces evenTypeList; if it is empty, a toast is shown and
					// the grid stays as it was.
					evenTypeList = gson_temp.fromJson(mSON.getJSONArray(
							"results").toString(), type);
					if (evenTypeList.size() == 0) {
						MyToast.show(mcontext,"获取分类失败");
					} else {

						initDataView();
					}
				}
			}
		} catch (Exception e1) {
			MyToast.show(mcontext,"获取失败");
			e1.printStackTrace();
		}

	}

	@Override
	public void dialog_Login_ForgetClickListenerBtnOnClickListener(
			int positive, String editvalue) {
		// Any button closes the code dialog; only confirm shows the waiting dialog and sends the
		// entered code as a private-event lookup.
		dialog_login_forget.dismiss();

		switch (positive) {
		case R.id.dialog_confirm:
			dialog_wait = new Dialog_Waitting(
					mcontext,
					R.style.fadin_MyDialog_Style, "验证中...");
			dialog_wait.show();
			loadingtype = GETPRIVATE;
			eventRequest = new HttpRequestList_Event(mcontext, this,
					null);
			eventRequest.loadPrivateExhibit(editvalue);
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化Fragment界面
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView must run first, because the category reply ends in setAdapter, which uses grid.
		initView();

		update();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_main_cate, null);
		// The host must be NGO_Search; any other activity makes this cast throw.
		mcontext = (NGO_Search) getActivity();
		mactivity = (Activity) mcontext;

		return mView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mcontext,
				NGO_Search_Result.class);
		// Positions map to fixed keywords whatever the server sent, so the server's category order
		// must match this order. Cell 5 opens the code dialog instead of starting a search.
		switch (position) {
		case 0:
			intent.putExtra("keywords", "profession");
			intent.putExtra("title", "行业");
			intent.putExtra("searchWay", "type");
			startActivity(intent);
			break;
		case 1:
			intent.putExtra("keywords", "education");
			intent.putExtra("title", "教育");
			intent.putExtra("searchWay", "type");
			startActivity(intent);
			break;
		case 2:
			intent.putExtra("keywords", "public");
			intent.putExtra("title", "公益");
			intent.putExtra("searchWay", "type");
			startActivity(intent);
			break;
		case 3:
			intent.putExtra("keywords", "culture");
			intent.putExtra("title", "文化");
			intent.putExtra("searchWay", "type");
			startActivity(intent);
			break;
		case 4:
			intent.putExtra("keywords", "community");
			intent.putExtra("title", "社区");
			intent.putExtra("searchWay", "type");
			startActivity(intent);
			break;
		case 5:
			intent.putExtra("keywords", "private");
			intent.putExtra("title", "私人");
			dialog_login_forget = new Dialog_Password(mcontext, R.style.fadin_MyDialog_Style, "输入邀请码", "输入活动方提供的邀请码查看活动", "确定", "取消");
			dialog_login_forget.show();
			dialog_login_forget.setClickListener(this);

			break;
		default:
			break;
		}
	}

	/**
	 * Fragment切换更新
	 */
	public void update() {
		// Loads only on the first call. is_loaded is set even if the request then fails, so a
		// failed load is not retried here.
		if (!is_loaded) {
			initData();
			is_loaded = true;
		}
	}
}
