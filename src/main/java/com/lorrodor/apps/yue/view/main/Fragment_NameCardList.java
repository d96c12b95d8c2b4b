/*
 * Shows the user's friends as a letter-grouped expandable list. The list is filled first from the
 * local card table and then replaced by the server's friend list. onCreate and onResume both call
 * loadData, which reads cached cards, draws them through refreshList and, when Utils.isReady is
 * set, asks the server for friends. HttpResult_PersonalCenter rewrites the card table and the
 * shared friends list from the JSON reply, then redraws. The friends list is shared with the
 * adapter and with LetterTouchListener, which jumps to a letter's group and shows the letter in a
 * centered popup. Deleting selected entries goes through a confirm dialog whose OK button sends
 * one removal request for each selected friend.
 */
package com.lorrodor.apps.yue.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Friend_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.view.common.Common_ContactCard;
import com.lorrodor.apps.yue.view.common.Common_Message_Detail;
import com.lorrodor.apps.yue.view.common.Common_NameCard;
import com.lorrodor.apps.yue.view_model.Fragment_NameCardList_Adapter;
import com.lorrodor.apps.yue.view_model.Fragment_NameCardList_Adapter.Fragment_NameCardList_AdapterClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal_NoMessage;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal_NoMessage.Dialog_Normal_NoMessageClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.pinyin.AssortView2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_NameCardList extends BaseActivity implements
		View.OnClickListener, HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener,
		Fragment_NameCardList_Adapter.Fragment_NameCardList_AdapterClickListener,
		Dialog_Normal_NoMessage.Dialog_Normal_NoMessageClickListener {

	Context context;
	private ActionBar actionBar;
	ExpandableListView expandableListView;
	private AssortView2 assortView;

	Fragment_NameCardList_Adapter adapter;

	private View footerLayout;

	private TextView selectedCountText;
	private View selectAllView;
	private Button deleteButton;

	private RelativeLayout loadingLayout;

	private RelativeLayout emptyLayout;

	private boolean selectMode = false;

	/**
	 * The same list object is handed to the adapter on the first refreshList. loadData can swap in
	 * a new list read from the database, and later refreshList calls pass that list to the adapter
	 * through notifyChange.
	 */
	List<Friend_Model> friends;// 名片数据

	private Dialog_Normal_NoMessage dialog;

	/**
	 * Set to 1 before the friend-list request and to 2 before each removal request.
	 */
	private int requestType;
	private HttpRequestList_PersonalCenter request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The action bar feature is requested before the content view is set, as Android requires
		// for window features.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_namecard_list);
		context = Fragment_NameCardList.this;
		initActionBar();
		initViews();
		// onResume also calls loadData, so a fresh start runs it twice and, when Utils.isReady is
		// set, sends two friend requests.
		loadData();
	}

	private int findFriendIndex(String uid) {

		for (int i = 0; i < friends.size(); i++) {
			if (friends.get(i).getname().equals(uid)) {
				return i;
			}
		}
		return 0;
	}

	// Action Bar
	private void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle("好友");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home is reported as handled after closing the screen; every other item goes to the
		// superclass.
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	private void initViews() {
		emptyLayout = (RelativeLayout) this.findViewById(R.id.empty);
		expandableListView = (ExpandableListView) this
				.findViewById(R.id.expandablelist);
		loadingLayout = (RelativeLayout) this.findViewById(R.id.loadingLayout);
		assortView = (AssortView2) findViewById(R.id.assort);
		// The listener keeps this activity so it can read adapter, friends, context and
		// expandableListView on each touch.
		assortView.setOnTouchAssortListener(new LetterTouchListener(this));

		// The footer holds the select-all view, the selected-count text and the delete button, and
		// this activity handles their clicks.
		footerLayout = getLayoutInflater().inflate(
				R.layout.common_bottom_allsel_numsel_delete, null);
		selectAllView = footerLayout.findViewById(R.id.allselView);
		selectAllView.setOnClickListener(this);
		selectedCountText = (TextView) footerLayout.findViewById(R.id.numsel);
		deleteButton = (Button) footerLayout.findViewById(R.id.delsel);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("名片夹");
		loadData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("名片夹");
	}

	// 显示列表数据
	private void loadData() {
		// Ensures a list exists for the server reply to clear and fill even when there are no
		// cached cards.
		if (friends == null) {
			friends = new ArrayList<Friend_Model>();
		}

		if (DataBaseHelper.hasFriends(context)) {
			// Cached cards replace the list object, so the first screen shows stored data before
			// the server answers.
			friends = DataBaseHelper.queryCards(context);
			refreshList();
		}

		// The reply arrives later in HttpResult_PersonalCenter, which refills friends and redraws.
		if (Utils.isReady) {
			requestType = 1;
			request = new HttpRequestList_PersonalCenter(context, this, null);
			request.getFriends("");
		}
	}

	// 更新列表数据
	private void refreshList() {
		try {
			// With no friends, the empty layout is shown and the letter index is hidden; otherwise
			// the reverse.
			if (friends.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				assortView.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				assortView.setVisibility(View.VISIBLE);
			}
			// The adapter is built only once; after that, new data reaches it only through
			// notifyChange below.
			if (adapter == null) {
				adapter = new Fragment_NameCardList_Adapter(context, friends);
				adapter.setFragment_NameCardList_AdapterClickListener(this);
				expandableListView.setAdapter(adapter);
			}
			// Every group is expanded on each refresh so that all friends stay visible under their
			// letters.
			int groupCount = adapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				expandableListView.expandGroup(i);
			}
			adapter.notifyChange(friends);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void HttpResult_PersonalCenter(String result,
			Map<String, String> param) {
		try {
			// The loading layout is hidden for every reply, error replies included.
			loadingLayout.setVisibility(View.GONE);
			// Error replies arrive as the Global.NET_ERROR or Global.REQUEST_ERROR strings and are
			// checked before any JSON parsing.
			if (result.toString().equals(Global.NET_ERROR)) {
				MyToast.show(context, getResources().getString(R.string.netstar));
			} else if (result.toString().equals(Global.REQUEST_ERROR)) {
				MyToast.show(context,
						getResources().getString(R.string.urlrequeterror));
			} else {
				JSONObject jsonObject = new JSONObject(result);

				// The server's friendNumber is saved as the user's card count in shared
				// preferences.
				UserModel user = SharePreferenceUtil.getInstance(context)
						.getUser(context);
				user.setCardsCount(jsonObject.getString("friendNumber"));
				SharePreferenceUtil.getInstance(context).saveUser(context, user);

				JSONArray jsonArray = jsonObject.getJSONArray("friends");
				// An empty friends array leaves the in-memory list unchanged, while the card table
				// is still cleared below.
				if (jsonArray.length() > 0) {
					friends.clear();
				}
				DataBaseHelper.clearCards(context);
				// getString fields must be present: a missing one throws and ends the loop, so
				// refreshList is skipped and only earlier rows stay stored. optString fields
				// become "" when absent. contactId fills both user and contactId.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					Friend_Model Frienditem = new Friend_Model();
					Frienditem.setis_select(false);
					Frienditem.seticonURL(obj.getString("contactImage"));
					Frienditem.setuser(obj.getString("contactId"));
					Frienditem.setname(obj.getString("name"));
					Frienditem.setContactId(obj.getString("contactId"));
					Frienditem.setpost(obj.getString("post"));
					Frienditem.setFriendType(obj.getString("friendType"));
					Frienditem.setContactImage(obj.getString("contactImage"));
					Frienditem.setphoneNumber(obj.optString("phoneNumber"));
					Frienditem.setsex(obj.optString("sex"));
					Frienditem.setcompany(obj.optString("company"));
					// 存储好友到数据库
					if (!DataBaseHelper.hasFriend(context,
							obj.getString("contactId"))) {
						// A friend row is added only for a contactId not yet stored, while the
						// card row is always inserted because the card table was cleared above.
						DataBaseHelper.insertFriend(context, Frienditem);
					}
					// 存储名片到数据库
					DataBaseHelper.insertCard(context, Frienditem);
					friends.add(Frienditem);
				}
				refreshList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemAction(boolean isNamecard, boolean isMessage,
			int groupPosition, int childPosition) {
		Utils.type = 6;
		if (isMessage) {
			// 私信入口
			Friend_Model friend = adapter.strList.get(adapter.getIndexOfChild(groupPosition, childPosition));
			// The friend comes from adapter.strList at the index that getIndexOfChild computes
			// from the group and child positions. The message screen gets the name as its title
			// and the user id.
			Intent intent = new Intent(context, Common_Message_Detail.class);
			intent.putExtra("title", friend.getname());
			intent.putExtra("friend", friend.getuser());
			startActivity(intent);
		} else {
			// 名片弹出
			Friend_Model friend = adapter.strList.get(adapter.getIndexOfChild(groupPosition, childPosition));
			// Friend type "3" opens Common_NameCard with only the id; every other type opens
			// Common_ContactCard and also passes the type.
			if(friend.getFriendType().equals("3")){
				Intent intent = new Intent(context, Common_NameCard.class);
				intent.putExtra("friendid", friend.getuser());
				startActivity(intent);
			}else{
				Intent intent = new Intent(context, Common_ContactCard.class);
				intent.putExtra("friendid", friend.getuser());
				intent.putExtra("friendType", friend.getFriendType());
				startActivity(intent);
			}
		}
	}

	@Override
	public void dialog_Normal_NoMessageClickListenerBtnOnClickListener(int id) {
		switch (id) {
		case R.id.close:
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		case R.id.assure:
			// Each selected friend gets its own removal request and is removed locally without
			// waiting for the reply. i is decremented so the entry that shifts into slot i is
			// checked next. For example, with [A*, B*, C], A and then B are both removed at index
			// 0.
			for (int i = 0; i < friends.size(); i++) {
				if (friends.get(i).getis_select()) {
					requestType = 2;
					request = new HttpRequestList_PersonalCenter(context, this,
							null);
					request.removeFriend(friends.get(i).getuser());
					friends.remove(i);
					i--;
				}
			}
			// The adapter is pointed at the trimmed list and re-sorted before it redraws.
			adapter.strList = friends;
			adapter.sort();
			adapter.notifyDataSetChanged();
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delsel:
			// The dialog opens only when the footer's count text is not "0", and that same text is
			// used in the question.
			if (!selectedCountText.getText().toString().equals("0")) {
				dialog = new Dialog_Normal_NoMessage(context,
						R.style.MyDialogStyle, "删除", "确定要删除所选的"
								+ selectedCountText.getText().toString() + "项吗？",
						"确定", "取消");
				dialog.show();
				dialog.setClickListener(this);
			}
			break;
		}
	}

	/**
	 * Holds one popup while the letter index is touched; dismissPopup closes it and lets the next
	 * touch create a new one.
	 */
	static class LetterTouchListener implements AssortView2.OnTouchAssortListener {
	    final Fragment_NameCardList activity;
	    PopupWindow popupWindow;
	    View letterView;
	    TextView letterText;

	    LetterTouchListener(Fragment_NameCardList fragment_NameCardList) {
	        this.activity = fragment_NameCardList;
	        // One letter view is inflated up front and reused by every popup this listener shows.
	        this.letterView = LayoutInflater.from(this.activity.context).inflate(2130903091, null);
	        this.letterText = (TextView) this.letterView.findViewById(2131624227);
	    }

	    @Override
	    public void dismissPopup() {
	        if (this.popupWindow != null) {
	            this.popupWindow.dismiss();
	        }
	        this.popupWindow = null;
	    }

	    @Override
	    public void onTouchLetter(String letter) {
	        Fragment_NameCardList_Adapter adapter = this.activity.adapter;
	        // Before any adapter exists, a temporary one is built from friends only to look up the
	        // letter's group.
	        if (adapter == null) {
	            adapter = new Fragment_NameCardList_Adapter(this.activity.context,
	                    this.activity.friends);
	        }
	        // indexOfKey gives -1 when no group has that letter, and in that case the list is not
	        // moved.
	        int index = adapter.getAssort().getGroupedList().indexOfKey(letter);
	        if (index != -1) {
	            this.activity.expandableListView.setSelectedGroup(index);
	        }

	        // While a popup is open, only its text changes; otherwise a 60dp square, non-focusable
	        // popup is shown centered over the window.
	        if (this.popupWindow != null) {
	            this.letterText.setText(letter);
	        } else {
	            this.popupWindow = new PopupWindow(this.letterView,
	                    DevicesUtil.dpToPx(this.activity.context, 60.0), DevicesUtil.dpToPx(this.activity.context, 60.0), false);
	            this.popupWindow.showAtLocation(this.activity.getWindow()
	                    .getDecorView(), Gravity.CENTER, 0, 0);
	        }
	        this.letterText.setText(letter);
	    }
	}
}
