/*
 * Shows the comments on one event sub-message in a pull-to-refresh list, and lets a logged-in user
 * post a comment, reply to one or delete one. Intent extras supply the event id, sub-message type,
 * transit id, title and target account. onCreate loads the first page through
 * HttpRequestList_Event, whose single callback HttpResult_Event picks its parsing branch from the
 * shared requestType field; deletion goes through HttpRequestList_Message_More and its own
 * callback. Each change to the comments list ends in refreshCommentList, which sorts the list,
 * toggles load-more and notifies the adapter. Because requestType is one field, each response is
 * read according to the request started last.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More.HttpRequestList_Message_MoreListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Comment_Detail_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.Comparable_Comment;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view_model.Comment_Detail_Adapter;
import com.lorrodor.apps.yue.view_model.Comment_Detail_Adapter.Comment_Detail_AdapterListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete.Dialog_DeleteClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;
import com.lorrodor.apps.yue.viewhelper.mywidget.Pull_Refresh_ListView;
import com.lorrodor.apps.yue.viewhelper.mywidget.Pull_Refresh_ListView.IXListViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for button clicks, edit-box focus, both HTTP callbacks, adapter child
 * clicks, the delete dialog and the list's pull gestures, so all control flow returns to methods
 * of this activity.
 */
public class Common_Comment_Detail   extends BaseActivity implements  OnClickListener,
																	  OnFocusChangeListener,
																	  HttpResult_EventListener,
																	  HttpRequestList_Message_MoreListener,
																	  Comment_Detail_AdapterListener,
																	  Dialog_DeleteClickListener,
																	  IXListViewListener
																	   {

	/**
	 * Request code passed to startActivityForResult when a logged-out user taps reply.
	 */
	private  final int LOGIN_REQUEST_CODE=1;
	/**
	 * Stored in requestType just before a delete is sent; HttpResult_Message_More only acts on a
	 * response while requestType still holds this value.
	 */
	private  final int DELETE_REQUEST=2;
	private UserModel userModel;
	private View headerView;
	private TextView titleText;
	private EditText commentEdit;
	private Button sendButton;
	private Pull_Refresh_ListView listView;
	private Comment_Detail_Adapter adapter;
	private ArrayList<Comment_Detail_Model> comments;
	private Comparable_Comment comparator;
	private Dialog_Delete deleteDialog;
	/**
	 * Index into comments picked in onItemChildClick, read again on delete confirmation and
	 * removed when the server answers OK.
	 */
	private int  deletePosition=0;	
	private int currentPage=1;
	private Dialog_Waitting waitingDialog;
	/**
	 * Starts as an empty model so the reply and delete paths have an object to read before any row
	 * is tapped; afterwards it is the row last touched.
	 */
	private Comment_Detail_Model selectedComment;
	private HttpRequestList_Message_More messageMoreRequest;
	/**
	 * Request kinds; HttpResult_Event compares requestType against these to choose how to parse a
	 * response.
	 */
	private final int  TYPE_LOAD=0;
	private final int  TYPE_SEND=1;
	private final int  TYPE_DELETE=2;
	private final int  TYPE_REPLY=3;
	private final int  TYPE_LOAD_MORE=4;
	private final int  TYPE_REFRESH=5;
	private int requestType;
	private HttpRequestList_Event eventRequest;
	/**
	 * Set by a reply tap and reset after a successful send or reply; decides whether the send
	 * button posts a reply or a top-level comment.
	 */
	private boolean isReply=false;
	private String eventId="";
	private String subMessageType="";
	/**
	 * Overwritten from every load, refresh and load-more response and sent with deleteComment, so
	 * deleting depends on a list response having arrived first.
	 */
	private String subMessageID;
	private String firstTransitID="";
	private String subTitle="";
	private String UserName="";
	private int click_item;
	private ActionBar actionBar;
	private String f_Account="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, hence this runs before
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_detail);
		// Views are built before initData starts the first request, because the response handler
		// writes to listView and commentEdit.
		initViews();
		initData();
		initActionBar();
	}

	  
	  /**
	   * Builds the list with a title header, wires the comment box and send button, and fills the
	   * header from the "title" intent extra.
	   */
	  private void initViews(){
	      listView=(Pull_Refresh_ListView)findViewById(R.id.pull_refresh_list);  
	      listView.setXListViewListener(this);
	      headerView=getLayoutInflater().inflate(R.layout.comment_company_item, null);
	      // The header is added here, before refreshCommentList first calls setAdapter; older
	      // ListView versions reject headers added after an adapter is set.
	      listView.addHeaderView(headerView);  
	      titleText=(TextView)headerView.findViewById(R.id.comment_company);
	      subTitle=this.getIntent().getStringExtra("title");
	      firstTransitID=this.getIntent().getStringExtra("transitId");
	      titleText.setText(subTitle);
			commentEdit = (EditText)findViewById(R.id.comment_edit);
			commentEdit.setOnFocusChangeListener(this);
			commentEdit.setOnClickListener(this);
			sendButton = (Button)findViewById(R.id.push_comment_btn);
			sendButton.setOnClickListener(this);
		
			// Both login states currently set the same empty hint.
			if(SharePreferenceUtil.getInstance(Common_Comment_Detail.this).getBoolean("login_status", Common_Comment_Detail.this))
			  {
				 commentEdit.setHint("");
				}
			else{
				commentEdit.setHint("");
				}
	        
	  }
	  
	  private void initActionBar(){
			actionBar=getSupportActionBar();
			actionBar.setTitle("");
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	  
		/**
		 * Creates the comparator, list and placeholder selection only when absent, reads the
		 * remaining intent extras, then shows a waiting dialog and requests the first page.
		 */
		private void initData(){	
			if(comparator==null){
				comparator=new Comparable_Comment();
			}
			if(comments==null){
				comments=new ArrayList<Comment_Detail_Model>();
			}
			if(selectedComment==null){
				selectedComment=new Comment_Detail_Model();
			}
			// The stored user is later compared with each comment's sender to mark the user's own
			// comments.
			userModel=SharePreferenceUtil.getInstance(this).getUser(this);
			eventId=this.getIntent().getStringExtra("eventID");
			subMessageType=this.getIntent().getStringExtra("subMessageType");
			UserName=this.getIntent().getStringExtra("userName");
			f_Account=this.getIntent().getStringExtra("userAccount");
			waitingDialog=new Dialog_Waitting(this,R.style.dialog, "");
			waitingDialog.show();
			requestType=TYPE_LOAD;
			eventRequest=new HttpRequestList_Event(this, this, null);
			// First page: empty anchor comment id, direction "before" and a count of "10", the
			// same page size refreshCommentList checks against.
			eventRequest.loadEventComments(eventId,subMessageType,firstTransitID,eventId,"","before","10","");
		}

	  
	@Override
	public void HttpResult_Event(String result, Map<String, String> paramMap) {
		try{
			if(waitingDialog!=null){
				waitingDialog.dismiss();
			}
			if(result.toString().equals(Global.HTTP_FAIL)){
				MyToast.show(Common_Comment_Detail.this, getResources().getString(R.string.Load_124));
				listView.stopRefresh();
				listView.stopLoadMore();
			}
			else if(result.toString().equals(Global.HTTP_ERROR))
			{
				MyToast.show(Common_Comment_Detail.this, getResources().getString(R.string.Load_47));
				listView.stopRefresh();
				listView.stopLoadMore();
			}
			else {
				JSONObject rawResult = new JSONObject(result); 
				if(requestType == TYPE_LOAD)
				{
					// Initial load appends every returned comment and marks it as the user's own
					// when its sender equals the stored user id.
					subMessageID=rawResult.getString("subMessageID");
					JSONArray array = rawResult.getJSONArray("comments"); 
			 for (int inedx=0; inedx < array.length(); inedx++)
			   { 
					 JSONObject json = array.getJSONObject(inedx); 
					 Comment_Detail_Model model = new Comment_Detail_Model();
					 model.setcommentID(json.getString("commentId"));
					 model.setcontent(json.getString("content"));
					 model.setsender(json.getString("sender"));
					 model.setsenderIcon(json.getString("senderIcon"));
					 model.setsendername(json.getString("sendername"));
					model.setsendTime(json.getString("sendTime"));
					 if(model.getsender().equals(userModel.getuserid())){
						 model.setis_myself(true);
					 }
					 else{
						 model.setis_myself(false);
					 }
					 this.comments.add(model);
			 }
			 refreshCommentList();
				}
				else if(requestType == TYPE_SEND)
				{
					// A send with result "OK" builds the new comment locally: current time in
					// milliseconds as sendTime, the server's commentId, and the user's name and
					// icon. It is inserted at index 0 and the list re-sorted.
					String msgInfo=rawResult.getString("result");
					if(msgInfo.equals("OK")){
						  Date date = new Date() ;
						  long from =date.getTime(); //获取的是毫秒（GMT 格林威治时间）
						Comment_Detail_Model model = new Comment_Detail_Model();
						 model.setis_myself(true);
						 model.setsender(userModel.getuserid());
						 // Content is read from commentEdit before the box is cleared further
						 // down; reversing that order would store an empty comment.
						 model.setcontent(commentEdit.getText().toString());
						 model.setcommentID(rawResult.getString("commentId"));
						 model.setsendTime(""+from);
						 model.setsendername(userModel.getname());
						 model.setsenderIcon(userModel.geticonPath());
						 this.comments.add(0,model);
						 refreshCommentList();
						 listView.setSelection(0);// 刷新完毕跳到刷新的地方
					  commentEdit.setText("");
					  commentEdit.setHint("");
					  isReply=false;
					}
					else{
						MyToast.show(Common_Comment_Detail.this,"");
					}
					
				}//回复评论
				else if(requestType == TYPE_REPLY)
				{
					String msgInfo=rawResult.getString("result");
					if(msgInfo.equals("OK")){
						  Date date = new Date() ;
						  long from =date.getTime(); //获取的是毫秒（GMT 格林威治时间）
						  Comment_Detail_Model model = new Comment_Detail_Model();
						 model.setis_myself(true);
						 model.setsender(userModel.getuserid());
						 // Reply content is stored as the replied-to sender name, a colon and the
						 // typed text, e.g. "Ann:thanks", matching the text onClick posted.
						 model.setcontent(selectedComment.getsendername()+":"+commentEdit.getText().toString());
						 model.setcommentID(rawResult.getString("commentId"));
						 model.setsendTime(""+from);
						 model.setsendername(userModel.getname());
						 model.setsenderIcon(userModel.geticonPath());
						 this.comments.add(0,model);
						 refreshCommentList();
						 listView.setSelection(0);// 刷新完毕跳到刷新的地方
					  commentEdit.setText("");
					  commentEdit.setHint("");
					  isReply=false;
					}
					else{
						MyToast.show(Common_Comment_Detail.this,"");
					}
				}
				//评论上拉刷新加载
   if(requestType == TYPE_LOAD_MORE)
		{
	     // Load-more stops its own indicator first; an empty page shows a toast and turns
	     // pull-to-load off before any appending.
	     listView.stopLoadMore();
	     subMessageID=rawResult.getString("subMessageID");
			JSONArray array = rawResult.getJSONArray("comments"); 
			if(array.length()==0){
				MyToast.show(Common_Comment_Detail.this,"\u6ca1\u6709\u66f4\u591a\u6d88\u606f\u4e86");
				listView.setPullLoadEnable(false);
			}
			for (int inedx=0; inedx < array.length(); inedx++)
			   { 
					 JSONObject json = array.getJSONObject(inedx); 
					 Comment_Detail_Model model = new Comment_Detail_Model();
					 model.setcommentID(json.getString("commentId"));
					 model.setcontent(json.getString("content"));
					 model.setsender(json.getString("sender"));
					 model.setsenderIcon(json.getString("senderIcon"));
					 model.setsendername(json.getString("sendername"));
					 model.setsendTime(json.getString("sendTime"));
					 // On load-more and refresh, ownership is decided by display name, whereas the
					 // initial load compares user ids.
					 if(model.getsendername().equals(userModel.getname())){
						 model.setis_myself(true);
					 }
					 else{
						 model.setis_myself(false);
					 }
					 this.comments.add(model);
			   }
				refreshCommentList();
			}
			//评论下拉刷新加载
	   if(requestType == TYPE_REFRESH)
		{
	    // Refresh also appends returned comments to the end; their final position comes from the
	    // sort in refreshCommentList.
	    listView.stopRefresh();
	    subMessageID=rawResult.getString("subMessageID");
			JSONArray array = rawResult.getJSONArray("comments"); 
			 for (int inedx=0; inedx < array.length(); inedx++)
			   { 
					 JSONObject json = array.getJSONObject(inedx); 
					 Comment_Detail_Model model = new Comment_Detail_Model();
					 model.setcommentID(json.getString("commentId"));
					 model.setcontent(json.getString("content"));
					 model.setsender(json.getString("sender"));
					 model.setsenderIcon(json.getString("senderIcon"));
					 model.setsendername(json.getString("sendername"));
					 model.setsendTime(json.getString("sendTime"));
					 if(model.getsendername().equals(userModel.getname())){
						 model.setis_myself(true);
					 }
					 else{
						 model.setis_myself(false);
					 }
					 this.comments.add(model);
			   }
				refreshCommentList();
			}
			}
		}catch(Exception e){
			// Any JSON error or missing key ends up here and is only printed; the list keeps
			// whatever was added before the failure.
			e.printStackTrace();
		}
	}
	
	@Override
	public void HttpResult_Message_More(String result,
			Map<String, String> paramMap) {
    try{
    	if(result.toString().equals(Global.HTTP_FAIL)){
			MyToast.show(Common_Comment_Detail.this, getResources().getString(R.string.Load_124));
		}
    	else if(result.toString().equals(Global.HTTP_ERROR))
		{
			MyToast.show(Common_Comment_Detail.this, getResources().getString(R.string.Load_47));
		}
		else {
			JSONObject rawResult = new JSONObject(result); 
	if(requestType == DELETE_REQUEST)//评论删除
	{//删除后刷新列表
		String msgInfo=rawResult.getString("result");
		if(msgInfo.equals("OK")){
		 comments.remove(deletePosition);
		 refreshCommentList();
		}
		else{
			MyToast.show(Common_Comment_Detail.this,"");
		}
	}
  }
  }catch(Exception e){
	  e.printStackTrace();
	  }
	}
	
	
	/**
	 * Sorts comments with Comparable_Comment, then enables pull-to-load only when more than nine
	 * items are held, i.e. at least one full page of 10: 10 comments enable it, 9 disable it. The
	 * adapter is created once around this same list object, so later in-place edits only need
	 * notifyDataSetChanged.
	 */
	public void refreshCommentList(){
	      Collections.sort(comments, comparator);
		if (comments.size()>9) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
        if(adapter == null)
  	     {
        	adapter = new Comment_Detail_Adapter(this,comments);
       	adapter.setComment_Detail_AdapterListener(this);
       	listView.setAdapter(adapter);
  	     }
        adapter.notifyDataSetChanged();
	}

	
	@Override
	public void onItemChildClick(int number, int position) {
		selectedComment=comments.get(position);
	    switch (number) {
		case 2131624271://名片
        // Opens the name card for the tapped comment, passing its sender as "friendid".
        Intent gotoNameCard=new Intent(Common_Comment_Detail.this,Common_NameCard.class);
        gotoNameCard.putExtra("friendid",selectedComment.getsender());
        startActivity(gotoNameCard);
			break;
			
			
		case R.id.button_activity_cancel://删除
			// Only the position is saved here; the delete request is sent from the dialog's
			// confirm button.
			deletePosition=position;
			deleteDialog=new Dialog_Delete(this,R.style.dialog, "", "", "");
			deleteDialog.show();
			deleteDialog.setClickListener(this);	
			break;
			
		case R.id.listitem_comment_detail_reply://回复评论
			if(SharePreferenceUtil.getInstance(Common_Comment_Detail.this).getBoolean("login_status", Common_Comment_Detail.this))
		    {
		    	 // Logged-in reply: flag reply mode, put the target's name in the hint, focus the
		    	 // edit box and toggle the soft keyboard. Logged-out users go to the login screen
		    	 // for a result.
		    	 isReply=true;
		    	 commentEdit.setHint(""+selectedComment.getsendername());
			  commentEdit.setActivated(true);
			  commentEdit.setFocusable(true);
			  commentEdit.setFocusableInTouchMode(true);
			  commentEdit.requestFocus();
			  InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			  // 切换软键盘的开启与关闭状态
			  imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		    }
		    else
		    {
		    Intent login = new Intent(Common_Comment_Detail.this, NGO_Login.class);
			startActivityForResult(login, LOGIN_REQUEST_CODE);
		    }
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {//下拉刷新
		requestType = TYPE_REFRESH;
		eventRequest=new HttpRequestList_Event(this, this, null);
		// 列表为空时从头加载
		String firstCommentID = comments.isEmpty() ? "" : comments.get(0).getcommentID();
		eventRequest.loadEventComments(eventId,subMessageType,firstTransitID,eventId,firstCommentID,"before","10","");
		}

	@Override
	public void onLoadMore() {//上拉加载
		    requestType = TYPE_LOAD_MORE;
		    eventRequest=new HttpRequestList_Event(this, this, null);
			  eventRequest.loadEventComments(eventId,subMessageType,firstTransitID,eventId,comments.get(comments.size()-1).getcommentID(),"after","10","");
			}

	@Override
	public void dialog_DeleteClickListenerBtnOnClickListener(int btnId) {
		switch (btnId) 
		{
		case R.id.dialog_cancel://取消
			if(deleteDialog!=null){
				deleteDialog.dismiss();
			}
			break;

		case R.id.dialog_confirm://删除
			if(deleteDialog!=null){
				deleteDialog.dismiss();
			}
			requestType = DELETE_REQUEST;
			if(messageMoreRequest==null){
				messageMoreRequest=new HttpRequestList_Message_More(this, this, null);
			}
			selectedComment=comments.get(deletePosition);
			// The server needs the comment id together with the sub-message type, event id and
			// subMessageID from the last list response.
			messageMoreRequest.deleteComment(selectedComment.getcommentID(),subMessageType, eventId, subMessageID);//删除自己评论的commentid
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
		case R.id.comment_btn_back:
			finish();
			break;
		case R.id.push_comment_btn:
			// Empty input only shows a warning and sends nothing.
			if(commentEdit.getText().toString()==null||commentEdit.getText().toString().length()==0)
			{
				MyToast.showWarning(this, "");	
			  }
			else if(isReply){
		    	requestType = TYPE_REPLY;
				waitingDialog=new Dialog_Waitting(this,R.style.dialog, "");
				waitingDialog.show();
				eventRequest=new HttpRequestList_Event(this, this, null);
				// A reply goes to the selected comment's sender, name and id with the flag "0",
				// and carries the same name-prefixed text that HttpResult_Event later stores
				// locally.
				eventRequest.postEventSubComment(selectedComment.getsender(),selectedComment.getsendername(), eventId, subMessageType, selectedComment.getcommentID(),"0",""+selectedComment.getsendername()+":"+commentEdit.getText().toString(),subTitle);
		    }
		    else{
		    	requestType = TYPE_SEND;
				waitingDialog=new Dialog_Waitting(this,R.style.dialog, "");
				waitingDialog.show();
				eventRequest=new HttpRequestList_Event(this, this, null);
				LogUtils.v("===param=="+f_Account+UserName+eventId+subMessageType+firstTransitID+subTitle);
				// A top-level comment is addressed to the account and user name from the intent
				// extras, along with the transit id and title.
				eventRequest.postEventComment(f_Account,UserName,eventId, subMessageType, firstTransitID, commentEdit.getText().toString(),subTitle);
		    }
			
			break;
	    case 2131624271://名片
        // This name-card path opens Common_NameCard without a "friendid" extra.
        Intent gotoNameCard=new Intent(Common_Comment_Detail.this,Common_NameCard.class);
        startActivity(gotoNameCard);
        break;
	
	    case R.id.comment_edit:
	    	// Tapping the edit box while logged out opens the login screen without waiting for a
	    	// result.
	    	if(!SharePreferenceUtil.getInstance(Common_Comment_Detail.this).getBoolean("login_status", Common_Comment_Detail.this)){//未登录
	    		Intent login = new Intent(Common_Comment_Detail.this, NGO_Login.class);
	    		startActivity(login);
            }
	    	break;
		default:
			break;
		}
		
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus && !SharePreferenceUtil.getInstance(Common_Comment_Detail.this).getBoolean("login_status", Common_Comment_Detail.this)){//未登录
	    		Intent login = new Intent(Common_Comment_Detail.this, NGO_Login.class);
	    		startActivity(login);
            }
	      }
	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		switch (paramMenuItem.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(paramMenuItem);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(""); 
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""); 
		MobclickAgent.onResume(this);
		if(SharePreferenceUtil.getInstance(Common_Comment_Detail.this).getBoolean("login_status", Common_Comment_Detail.this))
		{
			 commentEdit.setHint("");
			}
	}

	
}
