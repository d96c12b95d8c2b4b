/*
 * Shows the user's private friend messages in a list with pull-to-refresh and pull-to-load-more.
 * On its first call, loadMessages shows rows stored with messageType friendMessage and calls the
 * server only when there are none; every later call goes to the server, passing lastMessageId.
 * FriendMessagesCallback stops the refresh and load indicators, and on an OK reply with rows hands
 * them to saveMessages. saveMessages rewrites the database in one transaction and reloads the list
 * from it. results holds the rows last read from the database, and onLoad takes its last row's
 * message id for paging.
 */
package com.lorrodor.apps.yue.view.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage.Comments;
import com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage.DynamicMessage;
import com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage.Exhibits;
import com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage.LikeUser;
import com.lorrodor.apps.yue.data_model.OfflineMessage.Offline_Message_Model;
import com.lorrodor.apps.yue.data_model.OfflineMessage.Results;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.view_model.Friend_Message_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.Mode;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnLoadListener;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnRefreshListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Fragment_SMS extends Fragment implements SwipeRefreshLayout.OnLoadListener,
		SwipeRefreshLayout.OnRefreshListener {
	Context context;

	SwipeRefreshLayout refreshLayout;

	ListView listView;

	private String deviceToken;
	private Friend_Message_Adapter adapter;

	/**
	 * onRefresh resets this to "0"; onLoad sets it to the last stored row's message id.
	 */
	private String lastMessageId = "0";
	/**
	 * Only the first loadMessages call may answer from the database without a server request.
	 */
	private Boolean firstLoad = true;

	private List<Results> results;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_sms_content,
				container, false);
		// Fills refreshLayout and listView, so it must run before either is used below.
		ButterKnife.inject(this, rootView);

		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		// BOTH turns on both pull-down refresh and pull-up loading.
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		refreshLayout.setLoadNoFull(false);
		// The device token is read once here and sent with every message request.
		deviceToken = SharePreferenceUtil.getInstance(context).getString(
				"DEVICETOKEN", context);
		// Empty footer spacer below the last item
		View view = new View(context);
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DevicesUtil.dpToPx(context, 65.0)));
		// The 65dp spacer is added as a non-selectable footer below the last row.
		listView.addFooterView(view, null, false);
		// The adapter lives in the fragment, so a recreated view gets the existing rows back right
		// away.
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		
		loadMessages();
		return rootView;
	}

	private void loadMessages() {
		if (firstLoad) {
			results = new Select().from(Results.class)
					.where("messageType=?", "friendMessage").execute();
		}
		// After the first call, firstLoad is false and every call goes to the server; on the first
		// call the server is used only when no stored rows exist.
		if (!firstLoad || results == null || results.size() == 0) {
			YuppAPIHandler.getApi(context).getFriendMessages(lastMessageId, deviceToken,
					new FriendMessagesCallback(this));
		} else {
			if (adapter == null) {
				adapter = new Friend_Message_Adapter(context, results);
				listView.setAdapter(adapter);
			} else {
				adapter.setNotify(results);
			}
		}
		firstLoad = false;
	}

	final void saveMessages(ArrayList<Results> resutls) {
		ActiveAndroid.beginTransaction();
		try {
			for (Results r : resutls) {
				DynamicMessage dm = r.getDynamicMessage();
				// All stored friend messages from this sender are deleted before the new one is
				// saved. Afterward each sender has at most one row, and if a batch holds two rows
				// from one sender, only the later one remains.
				new Delete().from(Results.class)
						.where("sender=? and messageType=?", r.getSender(),
								"friendMessage").execute();
				if (dm != null) {
					// The picture wall is saved first so that its id exists to set on each like
					// user and comment.
					if (dm.getPictureWall() != null) {
						dm.getPictureWall().save();
						for (LikeUser lu : dm.getPictureWall().getLikeUser()) {
							lu.setImageID(dm.getPictureWall().getId());
							lu.save();
						}
						for (Comments c : dm.getPictureWall().getComments()) {
							c.setImageID(dm.getPictureWall().getId());
							c.save();
						}
					}
					// The message is saved before its exhibits so they can store its id.
					dm.save();
					if (dm.getExhibits() != null) {
						for (Exhibits exhibits : dm.getExhibits()) {
							exhibits.setDynamicMessageId(dm.getId());
							exhibits.save();
						}

					}
				}

				r.setIsReaded(0);
				r.save();
			}
			// If any save throws, this is skipped and endTransaction in finally rolls the whole
			// batch back.
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
		// Reloads every stored friend message, so the list shows older rows as well as this
		// reply's rows.
		results = new Select().from(Results.class)
				.where("messageType=?", "friendMessage").execute();
		if (adapter == null) {
			adapter = new Friend_Message_Adapter(context, results);
			// listView is null once ButterKnife.reset has run, so the adapter may be created while
			// no view is attached.
			if (listView != null) {
				listView.setAdapter(adapter);
			}
		} else {
			adapter.setNotify(results);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	public void onLoad() {
		// Loads the page after the last row currently shown.
		lastMessageId = String
				.valueOf(results.get(results.size() - 1).getMessageId());
		loadMessages();
	}

	@Override
	public void onRefresh() {
		lastMessageId = "0";
		loadMessages();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("私信");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("私信");
	}

	static class FriendMessagesCallback implements Callback {
	    final Fragment_SMS fragment;

	    FriendMessagesCallback(Fragment_SMS fragment_SMS) {
	        this.fragment = fragment_SMS;
	    }

	    @Override
	    public void failure(RetrofitError retrofitError) {
	        retrofitError.printStackTrace();
	        // refreshLayout is null if the view was destroyed before the reply arrived.
	        if (this.fragment.refreshLayout != null) {
	            this.fragment.refreshLayout.setRefreshing(false);
	            this.fragment.refreshLayout.setLoading(false);
	        }
	        MyToast.show(this.fragment.context, this.fragment.context.getResources()
	                .getString(2131165354));
	    }

	    public void onMessagesLoaded(Offline_Message_Model model, Response response) {
	        if (this.fragment.refreshLayout != null) {
	            this.fragment.refreshLayout.setRefreshing(false);
	            this.fragment.refreshLayout.setLoading(false);
	        }
	        // An OK reply with no rows leaves the list unchanged; any other result shows the
	        // server's failMessage.
	        if (model.getResult().equals("OK")) {
	            if (model.getResults().size() != 0) {
	                this.fragment.saveMessages(model.getResults());
	            }
	        } else {
	            MyToast.show(this.fragment.context, model.getFailMessage());
	        }
	    }

	    @Override
	    public void success(Object obj, Response response) {
	        // The reply body is cast to Offline_Message_Model before it is handled.
	        onMessagesLoaded((Offline_Message_Model) obj, response);
	    }
	}

}
