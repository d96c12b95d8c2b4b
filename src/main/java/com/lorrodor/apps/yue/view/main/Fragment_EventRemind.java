/*
 * Shows the user's stored event reminders as an expandable list grouped by group id, and lets a
 * tapped reminder have its alert offset changed or be cancelled. onCreateView binds the list, then
 * initData reads every reminder from DataBaseHelper, buckets them by group id, builds one
 * Remind_Group_Model per bucket into names, and setAdapter shows them with all groups expanded.
 * Tapping a child opens Dialog_AlarmTime and saves the tapped positions. The dialog's confirm
 * callback uses those positions to update or delete that reminder in the database, in names and in
 * AlarmUtil.
 */
package com.lorrodor.apps.yue.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data_model.Remind_Child_Model;
import com.lorrodor.apps.yue.data_model.Remind_Group_Model;
import com.lorrodor.apps.yue.util.AlarmUtil;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.view_model.Remind_Aadpter;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_AlarmTime;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Fragment_EventRemind extends Fragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, Dialog_AlarmTime.Dialog_AlarmTimeClickListener{
	private View mview;
	private Activity mactivity;
	private Context mcontext;
	private ExpandableListView eListView;
	private List<Remind_Group_Model> names;
	private Dialog_AlarmTime dialog;
	private AlarmUtil alarm;
	private RelativeLayout rl_nodata;

	/**
	 * LinkedHashMap keeps groups in the order their first reminder came back from queryReminds, so
	 * the list's group order follows the query order.
	 */
	private Map<String, ArrayList<Remind_Child_Model>>map = new LinkedHashMap<String, ArrayList<Remind_Child_Model>>();
	private Remind_Aadpter adapter;
	/**
	 * Positions of the last tapped child, set in onChildClick and read when the dialog confirms;
	 * they point at the right reminder only while names is unchanged in between.
	 */
	private int groupPosition;
	private int childPosition;
	/**
	 * Indexed by the dialog's position argument; the 0 at index 0 is the cancel choice, and any
	 * other entry is stored with settime and passed to setAlarm as a string.
	 */
	private int[] alarmList = {0,30,60,120,180,240,300};

	private void initData() {
		// Clearing first makes each call rebuild the groups from the database instead of adding to
		// old ones.
		map.clear();
		List<Remind_Child_Model> child = DataBaseHelper.queryReminds(getActivity());
		for (Remind_Child_Model model : child) {
			if (map.containsKey(model.getGroupId())) {
				ArrayList<Remind_Child_Model> list = map.get(model.getGroupId());
				list.add(model);
				map.put(model.getGroupId(), list);
			} else {
				ArrayList<Remind_Child_Model> list = new ArrayList<Remind_Child_Model>();
				list.add(model);
				map.put(model.getGroupId(), list);
			}
		}

		if(null == names){
			names = new ArrayList<Remind_Group_Model>();
		}
		// names is emptied and refilled rather than replaced, so an adapter already built on this
		// list sees the new contents.
		names.clear();

		for (String id : map.keySet()) {
			ArrayList<Remind_Child_Model> list = map.get(id);
			// Each bucket was created while adding a model, so it holds at least one; the group's
			// title comes from its first reminder's exhibit name.
			String name = list.get(0).getExhibitName();
			Remind_Group_Model group = new Remind_Group_Model();
			group.setusername(name);
			group.setchild(list);
			names.add(group);
		}
		setAdapter();
	}

	private void initView() {
		eListView = (ExpandableListView) mview.findViewById(R.id.elv_alarm);
		eListView.setOnChildClickListener(this);
		rl_nodata = (RelativeLayout)mview.findViewById(R.id.rl_nodata);
	}

	private void setAdapter() {
		try {
			if (names.size() == 0) {
				rl_nodata.setVisibility(View.VISIBLE);
			} else {
				rl_nodata.setVisibility(View.GONE);
			}

			// The adapter is built once on names and reused later, which depends on names staying
			// the same list object.
			if(null == adapter){
				adapter = new Remind_Aadpter(mcontext, names);
			}
			eListView.setAdapter(adapter);
			// Every group is expanded after the adapter is set, so all reminders are visible
			// without tapping a group.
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
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The cast means the fragment must be hosted by YueMain, or a ClassCastException is thrown
		// here.
		this.mcontext = (YueMain)getActivity();
		this.mactivity = (Activity)mcontext;
		alarm = new AlarmUtil(mcontext);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		super.onCreateOptionsMenu(menu,inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mview = inflater.inflate(R.layout.elv_alarm, container,	false);
		// initView must run before initData, because setAdapter writes to eListView and rl_nodata.
		initView();
		initData();
		return mview;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean state = false;
		switch (item.getItemId()) {
		case R.id.action_search:
			// Sets the shared static Utils.type to 3 before NGO_Search is launched.
			Utils.type = 3;
			Intent intent = new Intent(mcontext, NGO_Search.class);
			startActivity(intent);
			state = true;
			break;
		default:
			state = super.onOptionsItemSelected(item);
			break;
		}
		return state;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override//当点击item时
	public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
		// A fresh dialog is made on every tap; its listener is set just after show.
		dialog = new Dialog_AlarmTime(mcontext, R.style.dialog);
		dialog.show();
		dialog.setAlarmTimeClickListener(this);
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		// Returning false leaves the click reported as not handled.
		return false;
	}
	@Override
	public void dialog_AlarmTimeBtnOnClickListener(int index, int position) {
		switch (index){
		case R.id.close:
			if(dialog!=null){
				dialog.dismiss();
			}
			break;
		case R.id.assure:
			if(dialog!=null){
				dialog.dismiss();
			}

			// The reminder is looked up with the positions saved in onChildClick.
			Remind_Child_Model model = names.get(groupPosition).getchild().get(childPosition);
			
			// Offset 0 cancels: the row is deleted from the database, removed from its group, the
			// group itself dropped once empty, the list refreshed, and the alarm cancelled with
			// the exhibit name and "0".
			if(alarmList[position] == 0){//取消提醒
				DataBaseHelper.deleteRemind(getActivity(),Integer.parseInt(model.getId()));
				MyToast.showSuccess(mcontext, "取消成功");
				names.get(groupPosition).getchild().remove(childPosition);

				if(names.get(groupPosition).getchild().size()==0){
					names.remove(groupPosition);
				}

				adapter.notifyDataSetChanged();

				alarm.cancelAlarm(model.getExhibitName(),""+alarmList[position]);
			}else{
				// Any other offset, say index 2 giving 60, is stored on the model as "60", saved
				// with updateRemind, and an alarm is set from the exhibit name, the reminder's
				// date and "60".
				model.settime(""+alarmList[position]);
				DataBaseHelper.updateRemind(getActivity(), model);
				alarm.setAlarm(model.getExhibitName(),model.getdate(),""+alarmList[position]);
				MyToast.showSuccess(mcontext, "设置成功");
				
			}
			break;
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("活动提醒");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("活动提醒");
	}
}
