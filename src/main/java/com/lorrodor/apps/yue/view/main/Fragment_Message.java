/*
 * Shows the stored notification results, meaning every Results row whose messageType is not
 * friendMessage, with pull-to-refresh and pull-to-load. On the first loadMessages call the rows
 * are read from the local ActiveAndroid database and shown without a network call, provided there
 * are any. Otherwise, and on every later call, the server is asked for offline messages after
 * lastMessageId. saveMessages writes a successful reply in one transaction, then re-reads the rows
 * from the database and hands them to the adapter, so the screen always shows the database rather
 * than the raw reply.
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

public class Fragment_Message extends Fragment implements
		OnLoadListener, OnRefreshListener {
	//刷新控件
   SwipeRefreshLayout swipeRefresh ;
   //列表
   ListView listContent;
   Context context;
   /**
    * Outlives the view: onCreateView re-attaches it to the new ListView, so the rows shown before
    * onDestroyView reappear without a reload.
    */
   private Friend_Message_Adapter adapter;
	/**
	 * The rows currently shown; onLoad takes its paging id from the last element.
	 */
	private List<Results> results;
	private String deviceToken;
	/**
	 * Paging cursor sent with each request; "0" is the start value and the value onRefresh resets
	 * to.
	 */
	private String lastMessageId = "0";
	/**
	 * True only until the first loadMessages call, which is the only call that tries the database
	 * before the network.
	 */
	private Boolean firstLoad = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_friend_message, container, false);
		ButterKnife.inject(this, view);
		//开启上刷新下加载
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setOnLoadListener(this);
        swipeRefresh.setMode(Mode.BOTH);
        
        swipeRefresh.setLoadNoFull(false);
        
        //data
 		deviceToken = SharePreferenceUtil.getInstance(context).getString("DEVICETOKEN", context);
        //底部添加
 		View view1 = new View(context);
 		// A blank, non-selectable 65 dp footer keeps the last row clear of whatever overlays the
 		// bottom of the screen.
 		view1.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,DevicesUtil.dpToPx(context, 65.0)));
        listContent.addFooterView(view1, null, false);
        // Non-null only when the view is re-created after onDestroyView.
        if(this.adapter != null){
        	listContent.setAdapter(this.adapter);
        }
        
 		loadMessages();
 		
 		return view;
	}
	
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls swipeRefresh and listContent through the injector's reset; the network callbacks
        // and saveMessages check those fields for null because a reply can arrive after this.
        ButterKnife.reset(this);
    }
    
	private void loadMessages(){

		/*
		 * if firstLoad && results not null at DB show At firstLoad
		 * else to load
		 */
		if(firstLoad){
			results = new Select().from(Results.class).where("messageType!=?", "friendMessage").execute();
		}

		// Example: on the first call with 3 stored rows they are shown and no request is made;
		// with 0 rows the code falls through to a request from "0".
		if(firstLoad && results!=null && results.size()!=0){
			if(this.adapter == null){
				this.adapter = new Friend_Message_Adapter(context,results);
				listContent.setAdapter(this.adapter);
			}else{
				adapter.setNotify(results);
			}
		}else{
	        // Asynchronous: the reply lands in success or failure later. Both stop the refresh and
	        // load spinners when the view still exists.
	        YuppAPIHandler.getApi(context).getOfflineMessages(lastMessageId, deviceToken, new Callback<Offline_Message_Model>() {
				@Override
				public void success(Offline_Message_Model arg0, Response arg1) {
		            handleResponse(arg0, arg1);
				}

				@Override
				public void failure(RetrofitError err) {
					err.printStackTrace();
					if(swipeRefresh != null){
						swipeRefresh.setRefreshing(false);
						swipeRefresh.setLoading(false);
					}
					MyToast.show(context, context.getResources().getString(R.string.pull_communicate_falied));
				}
				
				private void handleResponse(Offline_Message_Model model,Response response){
					if(swipeRefresh != null){
						swipeRefresh.setRefreshing(false);
						swipeRefresh.setLoading(false);
					}
					// Only an "OK" reply with at least one result is saved and redrawn; an "OK"
					// reply with no results leaves the list as it is.
					if(model.getResult().equals("OK")) {
						if(model.getResults().size()!=0) {
							saveMessages(model.getResults());
						}
					} else {
						MyToast.show(context, model.getFailMessage());
					}
				}
			});
		}
        // Cleared as soon as the request is sent, not when it answers, so every later call goes to
        // the network.
        firstLoad = false;
	}
	
	/**
	 * Order matters inside the transaction. The picture wall is saved first so its id exists
	 * before its like users and comments are tagged with it. The dynamic message is saved before
	 * its exhibits for the same reason.
	 */
	final void saveMessages(ArrayList<Results> results){

	    ActiveAndroid.beginTransaction();
	    try {
				for (Results result : results) {
					DynamicMessage dynamicMessage = result.getDynamicMessage();
					if(dynamicMessage != null){
						if(dynamicMessage.getPictureWall() != null){
							dynamicMessage.getPictureWall().save();

							for (LikeUser likeUser : dynamicMessage.getPictureWall().getLikeUser()) {
								likeUser.setImageID(dynamicMessage.getPictureWall().getId());
								likeUser.save();
							}
							for (Comments comment : dynamicMessage.getPictureWall().getComments()) {
								comment.setImageID(dynamicMessage.getPictureWall().getId());
								comment.save();
							}
						}
						dynamicMessage.save();

						if(dynamicMessage.getExhibits() != null){
							for (Exhibits exhibits : dynamicMessage.getExhibits()) {
								exhibits.setDynamicMessageId(dynamicMessage.getId());
								exhibits.save();
							}
						}
					}
					// Every stored result is marked unread, including those without a dynamic
					// message.
					result.setIsReaded(0);
					result.save();
				}

	        // Reached only if the whole loop ran without an exception; otherwise endTransaction
	        // closes the transaction without it being marked successful, so none of the writes are
	        // kept.
	        ActiveAndroid.setTransactionSuccessful();
	    }
	    finally {
	        ActiveAndroid.endTransaction();
	    }

		// Same filter as the first load, so refresh, paging and the cached first view all show the
		// same set of rows.
		this.results = new Select().from(Results.class).where("messageType!=?", "friendMessage").execute();
	    if(this.adapter == null){
			this.adapter = new Friend_Message_Adapter(context,this.results);
			// The view may already be gone; the adapter is still kept and onCreateView attaches it
			// later.
			if(listContent != null){
				listContent.setAdapter(this.adapter);
			}
		}else{
			adapter.setNotify(this.results);
		}
	}
	    
    @Override
    public void onLoad() {
        // Example: if the last row in results has messageId 57, the next request asks from "57".
        this.lastMessageId = String.valueOf(results.get(results.size()-1).getMessageId());
        loadMessages();
    }

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page time covers only the visible
		// period.
		MobclickAgent.onPageStart("通知");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("通知");
	}



	@Override
    public void onRefresh() {
    	// Restarting from "0" asks for messages from the start; saved rows are re-read from the
    	// database, not cleared.
    	this.lastMessageId = "0";
        loadMessages();
    }
}
