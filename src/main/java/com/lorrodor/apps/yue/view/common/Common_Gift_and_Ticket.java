/*
 * Hosts two swipeable pages, gifts first and tickets second, under a tab strip. initViews builds
 * the fragment list that the pager adapter reads, attaches the adapter and the strip, and opens
 * the ticket page when the "isTicket" extra is true. Page-change events are routed through the
 * strip to this activity, whose callbacks do nothing.
 */
package com.lorrodor.apps.yue.view.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.view.main.Fragment_Gift;
import com.lorrodor.apps.yue.view.main.Fragment_MyTicket;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyViewPager;
import com.lorrodor.apps.yue.viewhelper.mywidget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class Common_Gift_and_Ticket extends BaseActivity implements ViewPager.OnPageChangeListener{

	private MyViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;

	List<Fragment> fragments;
	public Common_Gift_and_Ticket$MyPagerAdapter pagerAdapter;
	/**
	 * Read in onCreate before initViews, which branches on it; the extra defaults to false, so the
	 * gift page shows first.
	 */
	private Boolean showTicket;

	protected void initViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.social_service_app_main_tabstrip);
		viewPager = (MyViewPager) findViewById(R.id.social_service_app_main_pager);

		fragments = new ArrayList<Fragment>();
		Fragment_Gift allGiftBar = new Fragment_Gift();
		fragments.add(allGiftBar);

		Fragment_MyTicket myTicket = new Fragment_MyTicket();
		fragments.add(myTicket);

		pagerAdapter = new Common_Gift_and_Ticket$MyPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// With two pages, a limit of 1 keeps the other page alive while one is shown.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(0);

		tabStrip.setViewPager(viewPager, 1);
		tabStrip.setOnPageChangeListener(this);

		if(showTicket){
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	@Override
	public void onPageSelected(int i) {

	}
	@Override
	public void onPageScrollStateChanged(int i) {

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_gift_and_ticket_main);
		// Any error during setup is printed, and the screen keeps whatever views were already
		// attached.
		try {
			showTicket = this.getIntent().getBooleanExtra("isTicket", false);
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
