/*
 * Shows the user's blacklist as an expandable list grouped by index keys, and lets each entry be
 * opened as a name card or removed. onCreate wires the views, then initData asks the server for
 * the blacklist. The reply arrives in HttpResult_Event, which fills names, passes each entry to
 * DataBaseHelper.insertBlack and builds the adapter. The same callback also answers removal
 * requests, so loadingType records which request was sent last. The side index bar jumps to the
 * touched key's group and shows that key in a popup while pressed.
 */
package com.lorrodor.apps.yue.view.personal1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.NameCard_Model;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.view.common.Common_NameCard;
import com.lorrodor.apps.yue.view_model.NameCard_Adapter;
import com.lorrodor.apps.yue.view_model.NameCard_Adapter.ExpandableListChildHolder;
import com.lorrodor.apps.yue.view_model.NameCard_Adapter.NameCard_AdapterClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.pinyin.AssortView2;
import com.lorrodor.apps.yue.viewhelper.pinyin.AssortView2.OnTouchAssortListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NGO_BlackList extends BaseActivity implements OnClickListener, ExpandableListView.OnChildClickListener,
																HttpResult_EventListener,NameCard_AdapterClickListener{

	ExpandableListView eListView;
	private AssortView2 assortView;
	private ActionBar actionBar;
	NameCard_Adapter adapter;
	Context mcontext;
	private List<NameCard_Model> names; // 存放数据的集合
	private HttpRequestList_Event httpRequest; // 联系网络
	/**
	 * Tells the shared HttpResult_Event callback how to read the reply: 1 after fetchBlackList, 2
	 * after removeBlackList.
	 */
	private int loadingType;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestFeature has to run before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ngo_blacklist);
		mcontext=this;
		// initView must come before initActionBar, because initView is where actionBar is
		// assigned.
		initView();
		initActionBar();
		initData();
	}
	
	/**
	 * Linear scan for the first entry whose username equals name. With duplicate names the first
	 * one wins, and 0 is returned both for a match at the head and when nothing matches.
	 */
	private int getIndexOfName(String name)
	{
		int index=0;
		for(int i=0;i<names.size();i++)
		{
			if (names.get(i).getusername().equals(name))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	private void initActionBar() {
		actionBar.setTitle("黑名单");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	/**
	 * The list and request object are created lazily, so a repeated call reuses them.
	 */
	private void initData() {
		if (names == null) {
			names = new ArrayList<NameCard_Model>();
		}

		if (httpRequest == null) {
			httpRequest = new HttpRequestList_Event(mcontext, this, null);
		}

		httpRequest.fetchBlackList();
		// Set right after sending, so the reply is parsed as the full list rather than as a
		// removal result.
		loadingType = 1;
	}

	private void initView() {
		actionBar = getSupportActionBar();
		eListView = (ExpandableListView) findViewById(R.id.ngo_select_list_listView);
		eListView.setOnChildClickListener(this);
		assortView = (AssortView2) findViewById(R.id.ngo_select_list_assort);
		// The listener keeps its own popup and label, and the label view is inflated once, when
		// the listener is built.
		assortView.setOnTouchAssortListener(new OnTouchAssortListener() {
			TextView textView;
			PopupWindow popupWindow;
			View view = LayoutInflater.from(mcontext).inflate(R.layout.item_text, null);

			{
				textView = (TextView) view.findViewById(R.id.pinyin_text_id);
			}

			@Override
			public void onTouchAssortListener(String str) {
				// The result is -1 when the touched key has no group or the adapter is not built
				// yet (before the first reply). In that case only the popup updates.
				int section = adapter == null ? -1 : adapter.getAssort().getHashList().indexOfKey(str);
				if (section != -1) {
					eListView.setSelectedGroup(section);// 展开列表选择
				}

				// The first touch creates a 60dp square popup centred on the window. Later moves
				// only change its text.
				if (popupWindow != null) {
					textView.setText(str);
				} else {
					popupWindow = new PopupWindow(view, DevicesUtil.dpToPx(mcontext, 60.0), DevicesUtil.dpToPx(mcontext, 60.0), false);
					popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				}
				textView.setText(str);
			}

			@Override
			public void onTouchAssortUP() {
				if (popupWindow != null)
					popupWindow.dismiss();
				// Resetting to null makes the next touch build and show a fresh popup.
				popupWindow = null;
			}

		});

	}

	/**
	 * Creates the adapter over names only once. Later calls reuse it, expand every group and
	 * refresh. Any exception is printed and swallowed.
	 */
	private void setAdapter() {
		try {
			if (adapter == null) {
				adapter = new NameCard_Adapter(this, names);
				adapter.setNameCard_AdapterClickListener(this); // 设置条目适配器的各种点击监听器
				eListView.setAdapter(adapter);
			}

			int groupCount = adapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				eListView.expandGroup(i);
			}
			adapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> headers) {
		if (result.toString().equals(Global.RESULT_ERROR)) {
			MyToast.showError(this,getResources().getString(R.string.Global_t));
		} else if (result.toString().equals(Global.RESULT_FAILURE)) {
			MyToast.showError(this, getResources().getString(R.string.Global_r));
		} else {
			if (loadingType == 1) {
				try {
					JSONObject json = new JSONObject(result);
					String flag = json.getString("result");
					if (flag.equals("OK")) {
						JSONArray jsonArray = json.getJSONArray("results");

						// Each element such as {"blackAccount":…,"userImage":…,"userName":…}
						// becomes one selected model. A missing key throws, which aborts the loop
						// and skips setAdapter.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							NameCard_Model model = new NameCard_Model();
							model.setuserid(object.getString("blackAccount"));
							model.setphoto(object.getString("userImage"));
							model.setusername(object.getString("userName"));
							model.setis_select(true);
							// 黑名单入库
							DataBaseHelper.insertBlack(mcontext, model);
							// 这里存的用户id是用于取消黑名单时使用
							names.add(model);
						}
						// Runs once after all rows are added. An empty "results" array still
						// builds an empty adapter.
						setAdapter();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (loadingType == 2) {
				// Only a toast comes out of this branch. The row was already dropped locally when
				// the request was sent, and a failure does not bring it back.
				try {
					JSONObject json = new JSONObject(result);
					String flag = json.getString("result");
					if (flag.equals("OK")) {

						MyToast.showSuccess(this,"移除成功");
					}else
					{
						MyToast.showError(this, "移除失败");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		ExpandableListChildHolder holder = (ExpandableListChildHolder) v.getTag();
		// Returning false leaves the child click unconsumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	//NameCardClickListener
	@Override
	public void nameCard_AdapterClickListener(boolean is_card, int groupPosition, int childPosition) {
		// is_card true opens the name card, and false removes the entry from the blacklist.
		if (is_card) {
			// 选择某一个item跳转需要相应item的名片
			NameCard_Model model = adapter.strList.get(getIndexOfName((String) adapter.assort.getHashList().getValueIndex(groupPosition,childPosition)));
			Intent intent = new Intent(this, Common_NameCard.class);
			intent.putExtra("friendid", model.getuserid());
			startActivity(intent);
		} else {
			// 黑名单 删除操作
			LogUtils.v("移除黑名单");
			NameCard_Model model1 = adapter.strList.get(getIndexOfName((String) adapter.assort.getHashList().getValueIndex(groupPosition, childPosition)));
			String name = model1.getusername();
			int num = getIndexOfName(name);
			// Set before sending, so the reply goes to the removal branch.
			loadingType=2;
			if (httpRequest == null) {
				httpRequest = new HttpRequestList_Event(mcontext, this, null);
			}
			// 黑名单取消时 调用接口
			httpRequest.removeBlackList(names.get(num).getuserid());
			// The entry is removed before the server answers, using the index taken from the same
			// name lookup.
			names.remove(num);
			// 重新设置数据
			adapter.strList = names;
			// Re-sorting rebuilds the grouping, so an emptied group disappears after the refresh.
			adapter.sort();
			// 更新
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// 友盟
		@Override
		public void onResume(){
			super.onResume();
			// Page tracking starts here and is paired with onPageEnd in onPause.
			MobclickAgent.onPageStart("黑名单");
			MobclickAgent.onResume(this);
		 }
		@Override
		public void onPause(){
			super.onPause();
			MobclickAgent.onPageEnd("黑名单");
			MobclickAgent.onPause(this);
		 }
}
