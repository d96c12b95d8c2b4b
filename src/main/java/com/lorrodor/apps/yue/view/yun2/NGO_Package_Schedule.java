/*
 * Reads a stored schedule JSON for one event, groups its entries by group name, and shows each
 * group as a pager page with a matching radio-button tab and a sliding indicator under the tabs.
 * onCreate runs initViews before loadSchedules, because loading fills the tab group, indicator and
 * pager those lookups return. Tabs and pages drive each other: selecting a page clicks its tab,
 * and checking a tab slides the indicator, scrolls the tab strip and selects the page. The two
 * listeners share tabGroup, viewPager, fragments and indicatorOffset through package-visible
 * fields.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data_model.Schedual_Model;
import com.lorrodor.apps.yue.data_model.Schedule_Picture_Model;
import com.lorrodor.apps.yue.util.BaseFragment;
import com.lorrodor.apps.yue.util.DataFormatHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程时间
 */
public class NGO_Package_Schedule extends BaseFragment {
	/**
	 * 显示各个tab选项的group
	 */
	RadioGroup tabGroup;

	/**
	 * 游标当前的偏移位置
	 */
	int indicatorOffset = 0;

	/**
	 * 横向滚动的父控件
	 */
	HorizontalScrollView tabScroll;

	/**
	 * 游标View
	 */
	ImageView indicator;

	/**
	 * 存放各个group名字的集合
	 */
	ArrayList<String> groupNames;

	/**
	 * 每个tab选项的宽度
	 */
	private int itemWidth;

	/**
	 * 一屏显示多少个tab选项
	 */
	private int tabCount;

	/**
	 * From the "eventid" extra; used for the database lookups, stored on every entry, and exposed
	 * through getEventId.
	 */
	private String eventId;

	/**
	 * The "" defaults of userName, userAccount and eventName are replaced by getStringExtra, which
	 * gives null when an extra is absent.
	 */
	private String userName = "";

	private String userAccount = "";

	private String eventName = "";

	/**
	 * Every parsed entry in JSON order, regardless of group.
	 */
	private List<Schedual_Model> schedules;

	/**
	 * 显示group名字的viewPager
	 */
	ViewPager viewPager;

	/**
	 * Replaced in loadSchedules by the role id looked up for the event.
	 */
	private String subItemId = "0";

	/**
	 * 存放fragment页面的集合
	 */
	List<Fragment> fragments;

	private ActionBar actionBar;

	private void initViews() {

		tabScroll = (HorizontalScrollView) findViewById(R.id.hs_title_tab);
		tabGroup = (RadioGroup) findViewById(R.id.radiogroup);
		indicator = (ImageView) findViewById(R.id.imageview_indicator);
		viewPager = (ViewPager) findViewById(R.id.managemnt_pager);
	}

	/**
	 * Home-as-up delivers the home button to onOptionsItemSelected as android.R.id.home, where it
	 * finishes the screen.
	 */
	private void initActionBar() {

		actionBar = getSupportActionBar();
		actionBar.setTitle("日程");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

	}

	/** 加载日程数据，并按group生成tab和页面 */
	@SuppressWarnings("unused")
	private void loadSchedules() {

		eventId = getIntent().getStringExtra("eventid");
		String subItem = getIntent().getStringExtra("subitem");
		userName = getIntent().getStringExtra("userName");
		userAccount = getIntent().getStringExtra("userAccount");
		eventName = getIntent().getStringExtra("eventname");

		// The role id and the subitem extra together select which stored record holds the schedule
		// JSON.
		subItemId = DataBaseHelper.queryRoleId(this, eventId);

		// getvalue gives the stored text, which is parsed below as an object with a "scheduals"
		// array.
		String content = DataBaseHelper.queryExhibit(this, eventId,
				subItem, subItemId).getvalue();

		System.out.println("获取的日程json：" + content);

		Schedual_Model item = null;
		// group会有相同的名字，因此保证集合唯一
		Map<String, ArrayList<Schedual_Model>> temp = new LinkedHashMap<String, ArrayList<Schedual_Model>>();
		schedules = new ArrayList<Schedual_Model>();

		// A JSONException stops the loop, but the code after the catch still runs, so groups
		// parsed so far still get tabs and pages.
		try {
			JSONObject obj = new JSONObject(content);
			JSONArray array = obj.getJSONArray("scheduals");
			for (int i = 0; i < array.length(); i++) {
				item = new Schedual_Model();
				JSONObject schedual = array.getJSONObject(i);
				item.setEventid(eventId);
				item.setAddress(schedual.getString("address"));
				item.setContent(schedual.getString("content"));
				item.setTitle(schedual.getString("title"));
				item.setSchedualGroupId(schedual.getString("scheduleGroupId"));
				item.setSchedualId(schedual.getString("schedualId"));
				item.setBeginTime(schedual.getLong("beginTime"));
				item.setEndTime(schedual.getLong("endTime"));
				item.setUserAccount(userAccount);
				item.setUserName(userName);
				String groupName = schedual.getString("groupName");
				// A JSON null arrives from getString as the text "null", so both it and a real
				// null fall back to a name built from beginTime.
				if (groupName == null || groupName.equals("null")) {
					try {
						long t = schedual.getLong("beginTime");
						String timeStr = t + "";
						timeStr = DataFormatHelper.formatDate(timeStr);
						groupName = timeStr;
					} catch (Exception e) {
						// If formatting fails the name uses the entry's one-based position; the
						// fourth entry (i=3) becomes "第4项".
						groupName = "第" + (i + 1) + "项";
						e.printStackTrace();

					}
				}
				item.setGroupName(groupName);

				// 图片墙
				JSONObject picWall = schedual.optJSONObject("pictureWall");
				// optJSONObject gives null when "pictureWall" is absent or not an object, so such
				// entries get no picture list.
				if (picWall != null) {
					ArrayList<Schedule_Picture_Model> pList = new ArrayList<Schedule_Picture_Model>();
					try {
						JSONArray ary = picWall.getJSONArray("results");
						for (int j = 0; j < ary.length(); j++) {
							JSONObject pObj = ary.getJSONObject(j);
							Schedule_Picture_Model pic = new Schedule_Picture_Model();
							pic.setPicture(pObj.optString("picture"));
							pic.setHeight(pObj.optString("height"));
							pic.setDscr(pObj.optString("dscr"));
							pic.setWidth(pObj.optString("width"));
							pic.setExhibitId(pObj.optString("exhibitId"));
							pic.setPictureWallId(pObj
									.optString("pictureWallId"));
							pic.setUploadTime(pObj.optString("uploadtime"));
							pic.setPictureWallDetailId(pObj
									.optString("pictureWallDetailId"));
							pic.setPcitureSize(pObj.optString("pictureSize"));
							pic.setUploadUser(pObj.optString("uploadUser"));
							pic.setUploadUserName(pObj
									.optString("luploadUserName"));
							pList.add(pic);
						}
						// Reached only when the whole results array parses; after an exception
						// pList is not attached.
						item.setpList(pList);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// When results held nothing, one placeholder with every field set to "" goes
					// into the list already passed to setpList.
					if (pList.size() == 0) {
						Schedule_Picture_Model pic = new Schedule_Picture_Model();
						pic.setPicture("");
						pic.setHeight("");
						pic.setDscr("");
						pic.setWidth("");
						pic.setExhibitId("");
						pic.setPictureWallId("");
						pic.setUploadTime("");
						pic.setPictureWallDetailId("");
						pic.setPcitureSize("");
						pic.setUploadUser("");
						pic.setUploadUserName("");
						pList.add(pic);
					}

				}

				schedules.add(item);

				// LinkedHashMap keeps groups in insertion order, which becomes tab and page order;
				// entries with the same name share one list.
				if (!temp.containsKey(groupName)) {
					// 如果group不存在
					ArrayList<Schedual_Model> itemTemp = new ArrayList<Schedual_Model>();
					itemTemp.add(item);
					temp.put(groupName,itemTemp);
				} else {
					ArrayList<Schedual_Model> e = temp.get(groupName);
					e.add(item);
					// Removing and putting again moves this group to the end of the order, so
					// groups end up ordered by their latest entry; names A, B, A give tabs B then
					// A.
					temp.remove(groupName);
					temp.put(groupName, e);
				}
			}
			System.out.println(temp);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Cleared before filling, so a repeated load does not accumulate names.
		if (groupNames == null) {
			groupNames = new ArrayList<String>();
		}
		groupNames.clear();

		// 得到分组的名字集合
		for (String name : temp.keySet()) {
			groupNames.add(name);
		}

		// Three tabs fill the screen width; one or two groups take a wider share each, and zero
		// groups keeps 3 so the division below never divides by zero; screenWidth 1080 with 2
		// groups gives itemWidth 540.
		tabCount = 3;

		if (groupNames.size() < 3 && groupNames.size() > 0) {
			tabCount = groupNames.size();
		}

		// 添加每个group下的fragment
		fragments = new ArrayList<Fragment>();
		// Page i gets the entries of groupNames.get(i), so page i and tab i describe the same
		// group.
		for (int i = 0; i < groupNames.size(); i++) {

			NGO_Package_Schedule_Fragement fragement = NGO_Package_Schedule_Fragement
					.newInstance(this, eventId, i,
							temp.get(groupNames.get(i)));
			fragments.add(fragement);
		}

		itemWidth = Global.screenWidth / tabCount;

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		tabGroup.removeAllViews();
		// 开始布局根据每个group来布局tab
		for (int i = 0; i < groupNames.size(); i++) {

			// Inflated without a parent, so width and height are set explicitly on the next line.
			RadioButton tabButton = (RadioButton) inflater.inflate(
					R.layout.item_radiobutton, null);
			tabButton
					.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			// The id equals the tab's index, which lets TabCheckedListener use checkedId as both
			// child index and page index.
			tabButton.setId(i);
			tabButton.setText(groupNames.get(i));
			// Checked before bindListeners runs, so this does not fire TabCheckedListener.
			if (i == 0) {
				tabButton.setChecked(true);
			}
			tabGroup.addView(tabButton);
		}

		// 设置游标的宽度
		ViewGroup.LayoutParams lp = indicator.getLayoutParams();
		// The indicator is one tab wide.
		lp.width = itemWidth;
		indicator.setLayoutParams(lp);

		// 加载viewpager
		NGO_Package_Schedule$TabFragmentPagerAdapter adapter = new NGO_Package_Schedule$TabFragmentPagerAdapter(
				this, getSupportFragmentManager());

		// viewpager添加到适配器
		viewPager.setAdapter(adapter);
		// Keeps every group page alive, so swiping never destroys one.
		viewPager.setOffscreenPageLimit(groupNames.size());
		viewPager.setCurrentItem(0);

	}

	/** tab点击事件,tab切换事件 */
	private void bindListeners() {

		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));

		viewPager.setOnPageChangeListener(new PageChangeListener(this));

	}

	public String getEventId() {
		return eventId;
	}

	public String getEventName() {
		return eventName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestFeature has to come before setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_management);

		// A RuntimeException from any step is only logged; the screen keeps whatever was set up
		// before it.
		try {
			initViews();
			loadSchedules();
			bindListeners();
			initActionBar();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isReturn = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			isReturn = true;
			break;
		default:
			isReturn = super.onOptionsItemSelected(item);
		}
		return isReturn;

	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng analytics session reporting, paired with onResume below.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	static class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

	    final NGO_Package_Schedule schedule;

	    TabCheckedListener(NGO_Package_Schedule schedule) {
	        super();
	        this.schedule = schedule;
	    }

	    /**
	     * checkedId is a tab index, because loadSchedules gives each button its index as id.
	     */
	    final public void onCheckedChanged(final RadioGroup group, final int checkedId) {
	        Log.i("MainActivity", "checkedId:" + checkedId);
	        this.schedule.tabGroup.check(checkedId);

	        int indOffset = this.schedule.indicatorOffset;
	        int groupLeft = ((RadioButton) this.schedule.tabGroup.getChildAt(checkedId)).getLeft();
	        // Slides the indicator from the last tab's left edge to the new one over 300 ms; with
	        // itemWidth 360, going from tab 0 to tab 2 moves it from 0 to 720.
	        TranslateAnimation anim = new TranslateAnimation((float)indOffset, (float)groupLeft, 0.0f, 0.0f);
	        anim.setInterpolator(new LinearInterpolator());
	        anim.setDuration(300);
	        // fillAfter keeps the indicator drawn at the end position, since the view itself does
	        // not move.
	        anim.setFillAfter(true);
	        this.schedule.indicator.startAnimation(anim);

	        // Stored so the next slide starts where this one ended.
	        this.schedule.indicatorOffset = this.schedule.tabGroup.getChildAt(checkedId).getLeft();
	        // This can fire PageChangeListener, whose click on the already checked tab leaves the
	        // check unchanged.
	        this.schedule.viewPager.setCurrentItem(checkedId);

	        // 让选中的tab滚动到第二个tab的位置
	        int start = 0;
	        // Tab 0 keeps start at 0; any other tab uses its own left edge.
	        if(checkedId > start) {
	            start = ((RadioButton) this.schedule.tabGroup.getChildAt(checkedId)).getLeft();
	        }
	        int first = 1;
	        // Subtracting the second tab's left edge puts the chosen tab in the second slot; with
	        // itemWidth 360, tab 3 gives 1080 - 360 = 720.
	        int end = start-((RadioButton) this.schedule.tabGroup.getChildAt(first)).getLeft();
	        // For tab 0 the target is negative, which leaves the strip at its left edge.
	        this.schedule.tabScroll.smoothScrollTo(end, 0);
	    }
	}

	// viewpager changed listener
	static class PageChangeListener implements ViewPager.OnPageChangeListener {

	    final NGO_Package_Schedule schedule;

	    PageChangeListener(NGO_Package_Schedule schedule) {
	        super();
	        this.schedule = schedule;
	    }

	    /**
	     * Keeps the tab row in step with swipes and asks the selected page to load its data.
	     */
	    final public void onPageSelected(final int position) {
	        String posStr = "position: " + position;
	        Log.i("MainActivity", posStr);
	        if(this.schedule.tabGroup != null) {
	            // The click checks the tab, which runs TabCheckedListener when the check changes.
	            this.schedule.tabGroup.getChildAt(position).performClick();
	            final NGO_Package_Schedule_Fragement fragement = (NGO_Package_Schedule_Fragement)this.schedule.fragments.get(position);
	            // Called on every selection of this page.
	            fragement.loadDataOnce();
	        }
	    }

	    final public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	    }

	    final public void onPageScrollStateChanged(final int state) {
	    }
	}
}
