/*
 * Builds one text tab per adapter page inside a horizontal LinearLayout and keeps it in step with
 * a ViewPager through a listener it registers on that pager. The listener records the page
 * position and scroll offset, scrolls the strip so the current tab stays centred, and redraws;
 * onDraw uses the same two fields to slide the underline between tabs. Selection changes recolour
 * the tabs, and each page event is passed to the delegate after the strip's own handling. Tabs are
 * built only in setViewPager.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager (the adapter's titles, and icons when it is an
 * IconTitleProvider), an underline that follows the scrolling, and a click on a tab selects
 * its page. Page changes are passed on to the listener given by setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	public interface IconTitleProvider {
		int getPageIconResId(int position);
	}

	private static final int SELECTED_COLOR = 0xFF2CA7E0;
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegate;
	private ViewPager.OnPageChangeListener pageListener;
	private int currentPosition;
	private float currentOffset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport lets the tabs stretch across the whole width when expand is used and they
		// would be narrower than the strip.
		setFillViewport(true);
		// Without this the view group skips onDraw and the underline is not drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);
		paint.setColor(SELECTED_COLOR);
	}

	/** Binds the strip to a pager; with expand non-zero the tabs share the width equally. */
	public void setViewPager(ViewPager pager, int expand) {
		// Unhooks the previously bound pager so it no longer moves this strip.
		if (this.pager != null) this.pager.removeOnPageChangeListener(pageListener);
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentOffset = positionOffset;
				scrollToTab(position, positionOffset);
				invalidate();
				if (delegate != null) delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				updateTabColors(position);
				if (delegate != null) delegate.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegate != null) delegate.onPageScrollStateChanged(state);
			}
		});
		// The pager needs its adapter set before this call, because the tab count and titles are
		// read from it.
		PagerAdapter adapter = pager.getAdapter();
		tabsContainer.removeAllViews();
		int padding = Math.round(16 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			if (adapter instanceof IconTitleProvider) {
				tab.setCompoundDrawablesWithIntrinsicBounds(((IconTitleProvider) adapter).getPageIconResId(i), 0, 0, 0);
				tab.setCompoundDrawablePadding(padding / 4);
			}
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// Weight 1 with zero width gives each tab an equal share; otherwise each tab is as
			// wide as its text plus 16 dp on either side.
			LinearLayout.LayoutParams lp = expand != 0
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabsContainer.addView(tab, lp);
		}
		// Starts the underline and colours at the pager's current page rather than at the first.
		currentPosition = pager.getCurrentItem();
		updateTabColors(currentPosition);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegate = listener;
	}

	private void updateTabColors(int selected) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : Color.DKGRAY);
		}
	}

	private void scrollToTab(int position, float offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Centres the tab, shifted along by the offset share of its width. Example: left 300,
			// width 100, strip width 400 and offset 0 give scrollX 150, which puts the tab at 150
			// to 250 on screen.
			scrollTo(tab.getLeft() + (int) (tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) return;
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (next != null && currentOffset > 0f) {
			// Example: at offset 0.5, from a tab spanning 0 to 100 to one spanning 100 to 250, the
			// line runs from 50 to 175.
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
	}
}
