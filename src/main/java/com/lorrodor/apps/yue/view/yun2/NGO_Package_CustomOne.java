/*
 * Builds a tabbed screen of custom groups for one event. It reads extras from the launching
 * intent, pulls a stored JSON record through DataBaseHelper, and makes one tab and one pager page
 * for each distinct group label. loadData parses the groups into Coustom_Model objects and buckets
 * them by label in first-seen order. It then sizes the cursor and the radio tabs and fills the
 * fragment list that TabFragmentPagerAdapter serves. bindListeners keeps tabs and pages in step: a
 * page change clicks its tab, and a checked tab moves the cursor, the pager and the scroll strip.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data_model.Coustom_Model;
import com.lorrodor.apps.yue.data_model.Coustom_date_Model;
import com.lorrodor.apps.yue.util.BaseFragment;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as an activity: it owns the window, the action bar and the content view, and its fragments
 * cast getActivity() back to this class.
 */
public class NGO_Package_CustomOne extends BaseFragment {

	HorizontalScrollView tabScroll;
	RadioGroup tabGroup;
	ImageView cursor;
	/**
	 * Pixel width given to each tab button and to the cursor, set in loadData as screen width
	 * divided by tabCount.
	 */
	private int tabWidth;
	/**
	 * Number of tabs that fit across the screen at once, from 1 to 4; with more titles than that,
	 * the strip scrolls.
	 */
	private int tabCount;
	ArrayList<String> titles; // 名称（分组 日期）
	List<Fragment> fragments;
	ViewPager viewPager;
	private ActionBar actionBar;
	private List<Coustom_Model> models;

	/**
	 * Left edge, in pixels, where the cursor last came to rest; the next animation starts from
	 * here.
	 */
	int cursorOffset = 0;
	private String title = "";
	/**
	 * Role id read from the database for the event and passed back into queryExhibit to pick the
	 * stored record.
	 */
	private String dataKey = "0";
	private String eventId;
	private String style = "";

	private void initViews() {
		Intent data = getIntent();
		title = data.getStringExtra("title");
		// The style extra is read under the key "stytle", so callers must use that exact spelling.
		style = data.getStringExtra("stytle");
		tabScroll = (HorizontalScrollView) findViewById(R.id.tabScroll);
		tabGroup = (RadioGroup) findViewById(R.id.tabRadioGroup);
		cursor = (ImageView) findViewById(R.id.cursor);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	/**
	 * 初始化标题栏
	 */
	private void setupActionBar() {
		// Runs after setContentView in onCreate, and the title it sets was read in initViews.
		actionBar = getSupportActionBar();
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	/**
	 * 数据库加载数据
	 */
	private void loadData() {
		Intent data = getIntent();
		eventId = data.getStringExtra("eventid");
		String subItem = data.getStringExtra("subitem");
		dataKey = DataBaseHelper.queryRoleId(this, eventId);
		// Fetches the stored JSON string for this event, sub item and role, and calls getvalue
		// directly on the query result.
		String data2 = DataBaseHelper.queryExhibit(this, eventId, subItem, dataKey).getvalue();
		LogUtils.v("===得到数据=="+data2);
		LinkedHashMap<String, List<Coustom_Model>> map = new LinkedHashMap<String, List<Coustom_Model>>();
		models = new ArrayList<Coustom_Model>();
		try {
			// Any missing key or bad value below throws JSONException and jumps to the catch,
			// leaving map holding only the groups fully parsed before the failure.
			JSONObject result = new JSONObject(data2);
			String filePath = result.getString("filePath");//前部域名
			// Shared through Global and also copied into each group model.
			Global.filePath = filePath;
			JSONArray groups = result.getJSONArray("groups");
			for (int i = 0; i < groups.length(); i++) {
				Coustom_Model model = new Coustom_Model();
				JSONObject group = groups.getJSONObject(i);
				String groupLabel = group.getString("groupLabel");//分组名称（日期）
				model.setCustomGroupsId(group.getString("customGroupsId"));//分组ID（日期）
				model.setGroupLabel(group.getString("groupLabel"));
				model.setFilePath(filePath);
				
				JSONArray datas = group.getJSONArray("datas");
				ArrayList<Coustom_date_Model> pList = new ArrayList<Coustom_date_Model>();
				for (int j = 0; j < datas.length(); j++) {
					JSONObject object = datas.getJSONObject(j);
					// This local named models is a single date entry and hides the field only
					// inside the inner loop, so models.add(model) after the loop still reaches the
					// field list.
					Coustom_date_Model models = new Coustom_date_Model();
					models.setComment(object.getString("comment"));
					models.setContact(object.getString("contact"));
					models.setCustomGroupContentId(object
							.getString("customGroupContentId"));
					models.setEmail(object.getString("email"));
					models.setIntroduce(object.getString("introduce"));
					models.setLink(object.getString("link"));
					// An empty logo stays empty; otherwise the relative path is appended to
					// filePath, e.g. filePath "P/" and logo "a.png" give "P/a.png". Picture below
					// follows the same rule.
					models.setLogo(object.getString("logo").equals("") ? "" : filePath+object.getString("logo"));
					models.setLocation(object.getString("location"));
					models.setPhoneNumber(object.getString("phoneNumber"));
					models.setPicture(object.getString("picture").equals("") ? "" :filePath+object.getString("picture"));
					models.setPrimaryTitle(object.getString("primaryTitle"));
					models.setScore(object.getString("score"));
					models.setScoreCount(object.getString("scoreCount"));
					models.setSecondaryTitle(object.getString("secondaryTitle"));
					models.setSponsor(object.getString("sponsor"));
					models.setTime(object.getString("time"));

					pList.add(models);
				}
				model.setpList(pList);
				models.add(model);
				// Groups with the same label share one tab and page, each added to that label's
				// list. LinkedHashMap keeps
				// first-seen JSON order, and that order becomes the tab and page order.
				if (!map.containsKey(groupLabel))
				{
					List<Coustom_Model> list = new ArrayList<Coustom_Model>();
					list.add(model);
					map.put(groupLabel, list);
				}
				else
				{
					map.get(groupLabel).add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse error the tab strip is hidden and a toast is shown, but tabs and pages
			// are still built from whatever reached map.
			tabScroll.setVisibility(View.GONE);
			MyToast.show(this, "该项暂时无消息");
		}
		// 加载日期
		if (titles == null) {
			titles = new ArrayList<String>();
		}
		// Cleared before refilling so a repeated call does not append duplicate titles.
		titles.clear();
		Set<String> keys = map.keySet();
		for (String key : keys) {
			titles.add(key);
		}
		// 设置左右滑动的tab标签数量(初始为4个)
		tabCount = 4;
		// tabCount stays 4 when there are no titles, so the width division below never divides by
		// zero. Example: 2 titles give tabCount 2; 7 titles keep 4 and the strip scrolls.
		if (titles.size() < 4 && titles.size() > 0) {
			tabCount = titles.size();
		}
		// fragment列表
		fragments = new ArrayList<Fragment>();
		// 对于每个fragment传入相关数据

		for (int i = 0; i < titles.size(); i++) {
			LogUtils.v("style=="+style);
			// Page i gets the list of groups stored under titles.get(i), so page order, tab order
			// and map order all match.
			NGO_Package_Custom_Fragement fragement = NGO_Package_Custom_Fragement.newInstance(this, i, style, map.get(titles.get(i)));
			fragments.add(fragement);
		}
		// 设置cursor的宽度
		tabWidth = Global.screenWidth / tabCount;
		ViewGroup.LayoutParams params = cursor.getLayoutParams();
		params.width = tabWidth;
		cursor.setLayoutParams(params);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 首先清空标签
		tabGroup.removeAllViews();
		// 根据分组动态添加标签
		for (int i = 0; i < titles.size(); i++) {
			RadioButton tabButton = (RadioButton) inflater.inflate(
					R.layout.radio_button, null);
			tabButton
					.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			// The view id equals the tab index, which lets onCheckedChanged use checkedId as both
			// a child index and a page index.
			tabButton.setId(i);
			tabButton.setText(titles.get(i));
			tabGroup.addView(tabButton);
		}
		TabFragmentPagerAdapter mAdapter = new TabFragmentPagerAdapter(
				getSupportFragmentManager());
		this.viewPager.setAdapter(mAdapter);
		// Asks the pager to keep as many pages on each side as there are titles, so created pages
		// stay attached.
		this.viewPager.setOffscreenPageLimit(titles.size());
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// With a single tab the block is skipped; the scroll step below reads child 1,
				// which exists only when there are at least two tabs.
				if (tabGroup.getChildCount() != 1) {
				tabGroup.check(checkedId);
				
				// cursor 的动画
				android.view.animation.Animation animation = new TranslateAnimation(
						cursorOffset, tabGroup.getChildAt(checkedId).getLeft(),
						0, 0);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(300);
				animation.setFillAfter(true);
				cursor.startAnimation(animation);

				cursorOffset = tabGroup.getChildAt(checkedId).getLeft();
				viewPager.setCurrentItem(checkedId);
				// Scrolls so the tab before the checked one sits at the left edge: with 270-pixel
				// tabs and tab 3 checked, the offset is 810 minus 270, or 540. For tab 0 the
				// result is -270.
				int offset = checkedId > 0 ? tabGroup.getChildAt(checkedId)
						.getLeft() : 0;
				offset = offset - tabGroup.getChildAt(1).getLeft();
				tabScroll.smoothScrollTo(offset, 0);
				}
			}
		});
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {

				// 将tabGroup中具体的子RadioButton选中
				if (tabGroup != null) {
					// performClick checks the matching radio button, which fires onCheckedChanged
					// and so moves the cursor and the scroll strip.
					tabGroup.getChildAt(position).performClick();
				}
				switch (position) {
				case 0:

					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * viewpager的适配器
	 *
	 */

	class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Pages come straight from the fragments list built in loadData, indexed the same way
			// as titles.
			return fragments.get(index);
		}

		@Override
		public int getCount() {
			// The count follows titles, which is the same size as fragments after loadData.
			return titles != null ? titles.size() : 0;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// super.onCreate and setContentView.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ngo_package_coustom_one);
		// 初始化控件
		initViews();
		// 加载数据
		loadData();
		// 绑定监听器
		bindListeners();

		setupActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {
		// The Up button closes this screen; other items go to the superclass, and its result is
		// returned.
		case android.R.id.home:
			finish();
			break;
		default:
			retval = super.onOptionsItemSelected(item);
			break;
		}
		return retval;
	}
	@Override
	public void onPause() {
		// Pause and resume report the session to MobclickAgent in matching pairs.
		super.onPause();
		MobclickAgent.onPause(this); // 在onPause  接口中调用
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 在onResume接口中调用
	}

}
