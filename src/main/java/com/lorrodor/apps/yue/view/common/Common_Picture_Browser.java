/*
 * Shows the passed-in images as swipeable pages, starting at the index given in the "position"
 * extra. position tracks the page on screen: onPageSelected updates it, and onPrepareOptionsMenu
 * and the delete action read it. The menu offers delete when the current image was sent by the
 * logged-in user and report otherwise. A delete calls the server and, on success, returns the
 * deleted index to the caller with RESULT_OK.
 */
package com.lorrodor.apps.yue.view.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.Connect_Result;
import com.lorrodor.apps.yue.data_model.PictureDetailComment.Comments;
import com.lorrodor.apps.yue.data_model.PictureGrid.Images;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.view_model.Picture_browser_Pager_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import android.content.Intent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Common_Picture_Browser extends BaseActivity implements ViewPager.OnPageChangeListener,
		SwipeRefreshLayout.OnRefreshListener {

	private List<Images> images;
	int position;
	private String eventId;
	private Picture_browser_Pager_Adapter adapter;
	/**
	 * One comment list per image at the same index, so page i pairs images.get(i) with
	 * comments.get(i).
	 */
	private List<List<Comments>> comments;
	Context context;

	ViewPager viewPager;

	Toolbar toolbar;

	private Boolean isFocus;
	
	private Handler handler=new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picturebrowser);
		// This must follow setContentView because the injector looks up viewPager and toolbar in
		// the inflated layout.
		ButterKnife.inject(this);
		context=this;
		position = getIntent().getIntExtra("position", 0);
		eventId = ((Activity) context).getIntent().getStringExtra("eventid");
		images = (List<Images>) getIntent().getSerializableExtra("picturelist");
		isFocus=getIntent().getBooleanExtra("isFocus", false);
		initToolbar();
		
		if (comments == null) {
			comments = new ArrayList<List<Comments>>();
			// Each list starts empty. If the image list is empty, comments is empty too and the
			// pager has no pages.
			for (int i = 0; i < images.size(); i++) {// 初始化评论列表
				comments.add(new ArrayList<Comments>());
			}
		}

		if (adapter == null) {
			adapter = new Picture_browser_Pager_Adapter(this, images, comments,isFocus);
			viewPager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// The listener is attached after the jump, so this first selection never reaches
		// onPageSelected; position already holds that index.
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(this);
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Reflection turns on icons for the overflow items of a MenuBuilder. If the lookup or call
		// fails, the exception is ignored and the menu opens as usual.
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_picturedetail, menu);
        return true;
    }

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int scrolledPosition, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int selectedPosition) {
		// Stored so that the menu and the delete action work on the image now shown.
		position = selectedPosition;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Keeps the soft keyboard hidden while the user pages through the images.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears viewPager and toolbar through the injector's reset.
		ButterKnife.reset(this);
	}

	@Override
	public void onRefresh() {}

	public int getPosition() {
		return position;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem saveItem=menu.findItem(R.id.action_save);
		MenuItem reportItem=menu.findItem(R.id.action_report);
		MenuItem forwardItem=menu.findItem(R.id.action_forward);
		MenuItem deleteItem=menu.findItem(R.id.action_delete);
		MenuItem removeItem=menu.findItem(R.id.action_removefromunion);
		
		// The sender is turned into a string before the compare. For example, user id "42" and
		// sender 42 give "42".equals("42"), so delete shows and report hides.
		UserModel loginUser=SharePreferenceUtil.getInstance(this).getUser(this);
		// Save, forward and remove are hidden for every user, so only report or delete is offered.
		saveItem.setVisible(false);
		forwardItem.setVisible(false);
		removeItem.setVisible(false);
		if (loginUser.getuserid().equals(images.get(position).getSender()+"")) {//是我的作品可以删除
			reportItem.setVisible(false);
			deleteItem.setVisible(true);
			deleteItem.setTitle("删除");
		}else{
			reportItem.setVisible(true);
			deleteItem.setVisible(false);
			reportItem.setTitle("举报");
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isConsume = true;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		case R.id.action_report:
			// Report only shows a success toast; no request is sent.
			MyToast.showSuccess(this, "举报成功");
			break;
		case R.id.action_delete:
			final int deletePosition = position;
			YuppAPIHandler.getApi(this).deleteImage(images.get(deletePosition).getImageID(), new Callback(){

				public void handleResult(Connect_Result result, Response response) {
					// The index is the one captured when delete was tapped, not the current one.
					// The caller gets that index with RESULT_OK so it can drop the image.
					if(result.getResult().equals("OK")){
						Intent intent=new Intent();
						intent.putExtra("position", deletePosition);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}else{
						MyToast.showError(context, result.getFailMessage());
					}	
				}

				// A network or conversion error leaves the screen open and shows the general
				// connection-failure toast.
				@Override
				public void failure(RetrofitError e) {
					e.printStackTrace();
					MyToast.showError(context, context.getResources().getString(R.string.Toast_connect_failure_info));
				}

				// The response body arrives as Object and is cast to Connect_Result, so
				// deleteImage must deliver that type.
				@Override
				public void success(Object result, Response response) {
					handleResult((Connect_Result) result, response);
				}
				
			});
			break;
		default:
			isConsume = super.onOptionsItemSelected(item);
			break;
		}
		
		return isConsume;
	}
	
	private void initToolbar(){
		toolbar=getActionBarToolbar();
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The styling is posted to a later pass of the main loop. It runs after onCreate returns
		// and is applied on top of the toolbar setup done there.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				toolbar.setTitle("图片详情");
				toolbar.setBackgroundColor(getResources().getColor(R.color.yue_yellow));
				toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Page end and page start carry the same name in onPause and onResume, so the analytics
		// library can time each visit.
		MobclickAgent.onPageEnd("图片详情"); 
		MobclickAgent.onPause(this); 
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("图片详情"); 
		MobclickAgent.onResume(this); 
	}
}
