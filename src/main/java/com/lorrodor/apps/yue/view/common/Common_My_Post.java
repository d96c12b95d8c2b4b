/*
 * Shows a user's posts in a list with sticky month headers. onCreate and every onResume request
 * the posts for the account passed in the intent, and PostsCallback receives the reply. On success
 * the entries are sorted newest first and flattened into one row map per entry, carrying a month
 * label and a header index. Each month is padded to an even number of rows. The first successful
 * reply creates the adapter, and later replies hand it the new list. A non-OK result or a failed
 * request shows a toast.
 */
package com.lorrodor.apps.yue.view.common;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.MyPost.My_Post_Model;
import com.lorrodor.apps.yue.data_model.MyPost.PictureWallDetail;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.view_model.My_Post_Adapter;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 轶事页面
 */
public class Common_My_Post extends ActionBarActivity {
	StickyListHeadersListView listView;
	ArrayList<Map<String, Object>> posts;
	My_Post_Adapter adapter;
	/**
	 * Read from the intent's "userAccount" extra in onCreate, so it is null when that extra is
	 * absent. It is passed both to the posts request and to the adapter.
	 */
	String userAccount;

	/*
	 * 将轶事按时间排序后分组
	 */
	final ArrayList<Map<String, Object>> sortAndGroup(
			ArrayList<PictureWallDetail> pictureWallDetails) {
		// 先按照时间排序
		Collections.sort(pictureWallDetails, new Common_My_Post$SortByTime(this));
		// groupByTime depends on this order, because it only starts a new group when the month
		// changes; unsorted input would split one month into several groups.
		return groupByTime(pictureWallDetails);
	}

	/*
	 * 处理actionBar
	 */
	private ActionBar actionBar;

	@SuppressWarnings("deprecation")
	private void setupActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	/**
	 * Each map holds "time" (the year-month string), "headId" (the group index, counting from 0)
	 * and "pictureWallDetail"; a padding map holds only "headId". Example: months A, A, A, B give
	 * the rows A/0, A/0, A/0, pad/0, B/1, pad/1.
	 */
	private ArrayList<Map<String, Object>> groupByTime(
			ArrayList<PictureWallDetail> pictureWallDetails) {
		ArrayList<Map<String, Object>> postsTemp = new ArrayList<Map<String, Object>>();
		// Empty input returns an empty list before index 0 is read.
		if (pictureWallDetails.isEmpty()) {
			return postsTemp;
		}
		// 初始化当前分组的时间和head序号
		String time = DataFormatHelper.formatYearMonth(pictureWallDetails.get(0)
				.getUploadTime() + "");
		// Header index of the group being filled, raised by one each time the month changes.
		int count = 0;

		for (int i = 0; i < pictureWallDetails.size(); i++) {
			Map<String, Object> property = new HashMap<String, Object>();
			PictureWallDetail detail = pictureWallDetails.get(i);
			String currentTime = DataFormatHelper.formatYearMonth(detail
					.getUploadTime() + "");
			// 与当前分组的时间相同
			if (currentTime.equals(time)) {
				property.put("time", currentTime);
				property.put("headId", count);
				property.put("pictureWallDetail", detail);
				postsTemp.add(property);
			} else {
				// 补充数据，2已分组，如果数据为奇数，没有兄弟需要补充一个
				if (postsTemp.size() % 2 != 0) {
					Map<String, Object> supplyProperty = new HashMap<String, Object>();
					supplyProperty.put("headId", count);
					postsTemp.add(supplyProperty);
				}
				property.put("time", currentTime);
				// Pre-increment: the padding row above keeps the old index, and this entry opens
				// the next group.
				property.put("headId", ++count);
				property.put("pictureWallDetail", detail);
				postsTemp.add(property);
				// Later entries with this month now take the first branch and join the new group.
				time = currentTime;
			}
		}
		// the last group is completed the same way, or its odd picture has no row
		if (postsTemp.size() % 2 != 0) {
			Map<String, Object> supplyProperty = new HashMap<String, Object>();
			supplyProperty.put("headId", count);
			postsTemp.add(supplyProperty);
		}

		return postsTemp;
	}

	private void loadPosts() {
		// The request runs asynchronously, and its reply arrives in PostsCallback, which updates
		// posts and the adapter on this activity.
		YuppAPIHandler.getApi(this).getPosts(userAccount, "1", null,
				new PostsCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// A window feature must be requested before any content is set, so this runs ahead of
		// super.onCreate and setContentView.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_my_post);

		listView = (StickyListHeadersListView) findViewById(R.id.listview_my_post);

		userAccount = this.getIntent().getStringExtra("userAccount");

		setupActionBar();

		// onResume follows onCreate and also calls loadPosts, so a first visit sends two requests;
		// whichever reply comes second goes through notifyDate on the existing adapter.
		loadPosts();
	}

	// 监听事件
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {

		case android.R.id.home:

			finish();
			flag = true;

			break;

		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}

		return flag;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart and onResume in onResume, so page time is counted only while the
		// screen is in front.
		MobclickAgent.onPageEnd("");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("");
		MobclickAgent.onResume(this);

		loadPosts();
	}

    /**
     * Static nested class that reaches the screen only through the activity it is given; the raw
     * Callback type is why success casts its argument.
     */
    static class PostsCallback implements Callback {

        final Common_My_Post activity;

        PostsCallback(Common_My_Post common_my_post)
        {
            activity = common_my_post;
        }

        @Override
        public void failure(RetrofitError retrofiterror)
        {
            retrofiterror.printStackTrace();
            MyToast.show(activity, activity.getResources().getString(2131165354));
        }

        public void handleResult(My_Post_Model my_post_model, Response response)
        {
            // Only the exact string "OK" counts as success, and any other value shows the server's
            // fail message. A null result throws here.
            if(my_post_model.getResult().equals("OK"))
            {
                activity.posts = activity.sortAndGroup(my_post_model.getPictureWallDetail());
                // The adapter is built once and attached to the list; later loads push the new
                // grouped list to it instead.
                if(activity.adapter == null)
                {
                    activity.adapter = new My_Post_Adapter(activity, activity.posts, activity.userAccount);
                    activity.listView.setAdapter(activity.adapter);
                } else
                {
                    activity.adapter.notifyDate(activity.posts);
                }
            } else
            {
                MyToast.show(activity, my_post_model.getFailMessage());
            }
        }

        @Override
        public void success(Object obj, Response response)
        {
            // Unchecked cast: the reply body must be a My_Post_Model, or this throws
            // ClassCastException.
            handleResult((My_Post_Model)obj, response);
        }
    }
}
