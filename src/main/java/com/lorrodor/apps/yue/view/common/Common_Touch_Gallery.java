/*
 * Shows a swipeable pager of images from the bigImage URL list in the launching intent, opened at
 * the index given by the position extra, which defaults to 0.
 */
package com.lorrodor.apps.yue.view.common;

import android.app.Activity;
import android.os.Bundle;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.viewhelper.touchgallery.GalleryWidget.GalleryViewPager;
import com.lorrodor.apps.yue.viewhelper.touchgallery.GalleryWidget.UrlPagerAdapter;

import java.util.ArrayList;

/**
 * 画廊控件
 */
public class Common_Touch_Gallery extends Activity {

	private GalleryViewPager galleryPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touch_gallery);
		int position = getIntent().getIntExtra("position", 0);
		ArrayList<String> bigImage = getIntent().getStringArrayListExtra(
				"bigImage");
		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, bigImage);
		galleryPager = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps three pages on each side of the current one loaded.
		galleryPager.setOffscreenPageLimit(3);
		galleryPager.setAdapter(pagerAdapter);
		// The page is selected after the adapter is set, since the pager has no pages before that.
		galleryPager.setCurrentItem(position);
	}

}
