/*
 * Fragment that lists the user's tickets and keeps a local database in step with the server.
 * initData shows stored tickets at once and sends their myTicketId values to loadMyTickets, or
 * sends null when none are stored. onDataLoaded_List applies the reply's new tickets, payState
 * updates and deletions to both fileList and the database, then setAdapter redraws the list.
 * Tapping a ticket opens the overdue or the effective ticket screen depending on payState, and
 * onResume syncs again when Global.ticketsChanged is set.
 */
package com.lorrodor.apps.yue.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Connection_List.OnDataLoaded_ListListener;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data_model.MyTicket_Model;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.view.myticket6.NGO_EffectiveTicket;
import com.lorrodor.apps.yue.view.myticket6.NGO_OverdueTicket;
import com.lorrodor.apps.yue.view_model.Ticket_Adapter;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_MyTicket extends Fragment implements OnItemClickListener,
		OnDataLoaded_ListListener {

	/**
	 * Makes update run initData at most once per fragment instance.
	 */
	private boolean is_loaded = false;
	private HttpRequestList_Event hrl;
	private View mview;
	private Context mcontext;
	private Activity mactivity;
	private ListView list_content;
	private ArrayList<MyTicket_Model> fileList;
	private Ticket_Adapter myadapter;
	/**
	 * Kept so setAdapter can remove the previous footer before adding a new one, leaving at most
	 * one footer on the list.
	 */
	private ImageView footer;
	private RelativeLayout rl_nodata;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = getActivity();
		mactivity = (FragmentActivity) mcontext;
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			mview = inflater.inflate(R.layout.fragment_my_ticket, container,
					false);
			initView();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mview;
	}

	private void initView() {
		list_content = (ListView) mview.findViewById(R.id.list_content);
		list_content.setOnItemClickListener(this);
		rl_nodata = (RelativeLayout) mview.findViewById(R.id.rl_nodata);
	}

	/**
	 * Requires initView to have run, since setAdapter uses list_content and rl_nodata.
	 */
	private void initData() {
		if(null == fileList){
		fileList = new ArrayList<MyTicket_Model>();
		}
		// Uses the two-argument constructor, so the reply arrives through onDataLoaded_List.
		hrl = new HttpRequestList_Event(mcontext, this);
		// With nothing stored, fileList keeps whatever it already held, and the reply's tickets
		// are appended to it.
		if (DataBaseHelper.hasTickets(mcontext) == false) {
			hrl.loadMyTickets((String[]) null);
		} else {
			fileList = DataBaseHelper.queryTickets(mcontext);
			// fileList was just replaced, and the old adapter still points at the old list, so a
			// new adapter is forced.
			myadapter = null;
			setAdapter();

			// The stored ids are sent so the server can answer with only what is new, changed or
			// deleted for them.
			ArrayList<String> mytickets = new ArrayList<String>();
			for (int i = 0; i < fileList.size(); i++) {
				mytickets.add(fileList.get(i).getmyTicketId());
			}
			String[] lo = mytickets.toArray(new String[mytickets.size()]);
			hrl.loadMyTickets(lo);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的门票");
		// The flag is cleared after the reload so the next resume does not sync again.
		if (Global.ticketsChanged) {
			initData();
			Global.ticketsChanged = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的门票");
	}

	/**
	 * Called again after every reply, so it first drops the old footer. An empty list shows the
	 * no-data layout and gets no footer; otherwise a 10 dp bordered footer is added.
	 */
	public void setAdapter() {
		list_content.removeFooterView(footer);
		if (fileList.size() == 0) {
			rl_nodata.setVisibility(View.VISIBLE);
		} else {
			rl_nodata.setVisibility(View.GONE);
			// 设置底部ImageView 留出下方透明区域的空白背景
			footer = new ImageView(mcontext);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DevicesUtil.dpToPx(mcontext, 10.0));
			footer.setBackgroundResource(R.drawable.border_top);
			footer.setLayoutParams(params);
			list_content.addFooterView(footer, null, false);
		}
		// Reused across calls; it holds the same fileList object, which is changed in place.
		if (myadapter == null) {
			myadapter = new Ticket_Adapter(mcontext, fileList);
		}
		list_content.setAdapter(myadapter);
		myadapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Utils.type = 5;
		// The footer sits after every ticket, so position maps directly onto fileList.
		MyTicket_Model mtm = fileList.get(position);
		// payState "4" opens the overdue screen; any other value opens the effective one with the
		// event id as well.
		if (mtm.getpayState().equals("4")) {
			Intent intent2 = new Intent(mcontext, NGO_OverdueTicket.class);
			intent2.putExtra("ticketid", mtm.getticketNo());
			startActivity(intent2);
		} else {
			Intent intent2 = new Intent(mcontext, NGO_EffectiveTicket.class);
			intent2.putExtra("ticketid", mtm.getticketNo());
			intent2.putExtra("eventid", mtm.getEventId());
			intent2.putExtra("bigImageURL", mtm.getbeginTime());
			startActivity(intent2);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked
			mactivity.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDataLoaded_List(String s, List<Map<String, String>> list) {
		try {
			if (s.equals(Global.communicateFailed)) {
				MyToast.show(mcontext,
						getResources().getString(R.string.pull_communicate_falied));

			} else if (s.equals(Global.connLost)) {
				MyToast.show(mcontext, getResources().getString(R.string.pull_conn_lost));
			} else {

				// The reply must contain news, filePath, updates and deletes. A missing key
				// throws, the exception is printed, and setAdapter is not reached, although
				// tickets already inserted stay.
				JSONObject jo = new JSONObject(s);
				JSONArray jsonArray = jo.getJSONArray("news");
				String filePathStr = jo.getString("filePath");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jb = jsonArray.getJSONObject(i);
					MyTicket_Model mtm = new MyTicket_Model();
					mtm.setbeginTime(jb.getString("beginTime"));
					mtm.setendTime(jb.getString("endTime"));
					mtm.setexhibitLocation(jb.getString("exhibitLocation"));
					mtm.setmyTicketId(jb.getString("myTicketId"));
					mtm.setpayState(jb.getString("payState"));
					mtm.setprice(jb.getString("price"));
					mtm.setspec(jb.getString("spec"));
					mtm.setticketCount(jb.getString("ticketCount"));
					mtm.setticketOrderId(jb.getString("ticketOrderId"));
					mtm.settitle(jb.getString("title"));
					mtm.setexhibitName(jb.getString("exhibitName"));
					mtm.setEventId(jb.getString("exhibitId"));
					// Image fields are relative names; the reply's filePath is put in front of
					// each to form the full address.
					mtm.setBigImageURL(filePathStr + jb.getString("bigImageURL"));
					mtm.setSmallImage(filePathStr + jb.getString("smallImage"));
					mtm.setticketNo(jb.getString("ticketNo"));
					// Each new ticket is written to the database and appended to the list shown.
					DataBaseHelper.insertTicket(mcontext, mtm);
					fileList.add(mtm);
				}

				// Each update is written to the matching in-memory ticket, matched by myTicketId,
				// and to the database under that ticket's ticketNo.
				JSONArray array = jo.getJSONArray("updates");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jb = array.getJSONObject(i);
					// The scan covers the whole list, so every ticket with that myTicketId gets
					// the new payState.
					for (int j = 0; j < fileList.size(); j++) {
						if (fileList.get(j).getmyTicketId()
								.equals(jb.getString("myTicketId"))) {
							DataBaseHelper.updateTicketState(mcontext,
									jb.getString("payState"),
									fileList.get(j).getticketNo());
							fileList.get(j).setpayState(
									jb.getString("payState"));
						}
					}
				}
				JSONArray array1 = jo.getJSONArray("deletes");
				for (int i = 0; i < array1.length(); i++) {
					JSONObject jb = array1.getJSONObject(i);
					for (int j = 0; j < fileList.size(); j++) {
						if (fileList.get(j).getmyTicketId()
								.equals(jb.getString("myTicketId"))) {
							// The database row is deleted by ticketNo, and the entry is removed
							// from the list shown.
							DataBaseHelper.deleteTicket(mcontext,
									fileList.get(j).getticketNo());
							fileList.remove(j);
						}
					}
				}
				// Redraws once, after all three change sets have been applied.
				setAdapter();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void update() {
		if (!is_loaded) {
			initData();
			is_loaded = true;
		}
	}
}
