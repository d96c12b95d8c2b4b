/*
 * A plain ViewPager subclass: both constructors only forward to ViewPager, and the two-argument
 * one lets layouts inflate it.
 */
package com.lorrodor.apps.yue.viewhelper.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager of the full-screen picture gallery. */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
