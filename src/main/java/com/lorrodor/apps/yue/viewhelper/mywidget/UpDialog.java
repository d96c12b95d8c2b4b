/*
 * An activity that downloads an event's sub-items over HTTP and shows them as a stacked list of
 * centred labels that animates into view. onCreate inflates the layout and calls loadData, which
 * reads the intent extras and starts the download with this activity as the result listener. The
 * reply arrives in HttpResult_Event, which turns the JSON into subItems and then calls
 * showSubItems to build the views. A touch that the views do not consume plays the exit animation
 * and finishes the activity when it ends.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data.Public_Method;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Event_SubItem_Model;
import com.lorrodor.apps.yue.data_model.SubItem_Model;
import com.lorrodor.apps.yue.util.DevicesUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 向上弹出的对话框
 * **/
public class UpDialog extends Activity implements HttpResult_EventListener{

	private LinearLayout container ;
	/**
	 * Filled from the response: first the standard entries from "subItems", then the custom
	 * entries from "custom", in response order.
	 */
	private ArrayList<SubItem_Model> subItems ;
	private String eventId ;
	private String exhibitRoleId ;
	private HttpRequestList_Event request ;
	
	private void loadData() {
		if(subItems == null)
			subItems = new ArrayList<SubItem_Model>();
		// getStringExtra gives null when the extra is absent, and that null is passed on to the
		// request unchanged.
		eventId = getIntent().getStringExtra("eventid");
		exhibitRoleId = getIntent().getStringExtra("exhibitRoleId");
		request = new HttpRequestList_Event(this, this , null);
		// The user id comes from the stored user, so a user must be saved before this dialog
		// opens.
		request.downloadEventPacket(SharePreferenceUtil.getInstance(this).getUser(this).getuserid(), exhibitRoleId, eventId);
	}

	@SuppressWarnings("deprecation")
	private void showSubItems() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.popup_enter);
		container.startAnimation(anim);
		
		// Entries whose subItem is "brief" get no row; every other entry gets a 30dp-minimum
		// centred TextView.
		for (int i = 0 ; i < subItems.size() ; i ++) {
			SubItem_Model model = subItems.get(i);
			if(model.getsubItem().equals("brief"))
				continue;
			TextView text = new TextView(this);
			text.setGravity(Gravity.CENTER);
			text.setMinHeight(DevicesUtil.dpToPx(this, 30.0));
			// An empty label falls back to the raw subItem value, so standard entries show their
			// id unless a label was set.
			text.setText(model.getLabel().equals("")?model.getsubItem():model.getLabel());
			container.addView(text);
			// A 1dp divider follows each shown entry unless its index is the last one in the list.
			if(i!=subItems.size()-1) {
				View line = new View(this);
				line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DevicesUtil.dpToPx(this, 1.0)));
				line.setBackgroundColor(getResources().getColor(R.color.line_bg));
				container.addView(line);
			}
		}
	}
	
	@Override
	public void HttpResult_Event(String result, Map<String, String> map) {
		try {
			// The listener reports failures as the sentinel strings Global.networkError and
			// Global.serverError, so these are checked before any JSON parsing.
			if (result.toString().equals(Global.networkError)) {
				MyToast.show(UpDialog.this,
						getResources().getString(R.string.meg_networkError));
			}else if(result.toString().equals(Global.serverError)) {
				MyToast.show(UpDialog.this, getResources().getString(R.string.msg_server_error));
			}else{
				JSONObject json = new JSONObject(result);
				// A "NO" result only shows a toast for ExhibitStatus 1, 3 or 4; any other status
				// shows nothing and the dialog stays empty.
				if (json.getString("result").equals("NO")) {
					if(json.getString("ExhibitStatus").equals("1")) {
						MyToast.show(UpDialog.this, "抱歉，活动包审核中，暂时不可查看");
					}
					if(json.getString("ExhibitStatus").equals("3")) {
						MyToast.show(UpDialog.this, "抱歉，活动包审核失败，不可查看");
					}
					if(json.getString("ExhibitStatus").equals("4")) {
						MyToast.show(UpDialog.this, "抱歉，活动包已删除，不可查看");
					}
				} else {
					Event_SubItem_Model event_item = new Event_SubItem_Model();
					// Standard entries carry only subItem and versionId, and each is registered on
					// event_item as well as added to subItems.
					JSONArray sub = json.getJSONArray("subItems");
					for (int y = 0; y < sub.length(); y++) {
						JSONObject subitem = sub.getJSONObject(y);
						SubItem_Model subsubItem = new SubItem_Model();
						subsubItem.setsubItem(subitem.getString("subItem"));
						subsubItem.setversionId(subitem.getString("versionId"));
						Public_Method.addSubItem(event_item, subsubItem);
						subItems.add(subsubItem);
					}
					JSONArray custom = json.getJSONArray("custom");
					for (int i = 0; i < custom.length(); i++) {
						JSONObject customs = custom.getJSONObject(i);
						SubItem_Model custemsubitem = new SubItem_Model();
						// Custom entries use customId as their subItem and carry a label, which
						// showSubItems prefers for the row text.
						custemsubitem.setsubItem(customs.getString("customId"));
						custemsubitem.setStyle(customs.getString("style"));
						custemsubitem.setCustomId(customs.getString("customId"));
						custemsubitem.setVersion(customs.getString("version"));
						custemsubitem.setLabel(customs.getString("label"));
						subItems.add(custemsubitem);
						Public_Method.addSubItem(event_item, custemsubitem);
						
					}
					
					event_item.setItemsList(subItems);
					
					showSubItems();
				}
			}
		} catch (Exception e) {
			// Any parse failure, such as a missing key, is reported with the same server-error
			// toast.
			e.printStackTrace();
			MyToast.show(UpDialog.this, getResources().getString(R.string.msg_server_error));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_dialog);
		container = (LinearLayout)findViewById(R.id.container);
		loadData();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.popup_exit);
		container.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
			}
		});
		return true;
	}

}
