/*
 * Adds a text header whose height follows a downward drag at the top of the list, and a text
 * footer that starts loading more. onTouchEvent grows the header while dragging and, on release,
 * either starts a refresh or collapses the header. The scroll listener and a footer click both go
 * through startLoadMore. The refreshing and loadingMore flags stay set until the screen calls
 * stopRefresh or stopLoadMore.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

/**
 * A list with a pull-down header (refresh) and a "more" footer (load more, by click or by
 * scrolling to the end, once setPullLoadEnable(true)). The screen ends each with stopRefresh()
 * and stopLoadMore().
 */
public class Pull_Refresh_ListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header;
	private final TextView footer;
	private final int triggerHeight;
	private IXListViewListener listener;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loadingMore;
	private float lastY = -1;
	private int headerHeight;

	public Pull_Refresh_ListView(Context context) {
		this(context, null);
	}

	public Pull_Refresh_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Releasing with more than 60 dp of header showing starts a refresh.
		triggerHeight = Math.round(60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		setHeaderHeight(0);
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setMinHeight(triggerHeight * 3 / 4);
		footer.setText(R.string.widget_load_more);
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// The list listens to its own scrolling to detect when it reaches the end.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footer.setText(R.string.widget_load_more);
	}

	private void setHeaderHeight(int height) {
		headerHeight = height;
		header.setHeight(height);
	}

	private void startLoadMore() {
		// Allows only one load at a time, none during a refresh, and none before
		// setPullLoadEnable(true).
		if (!pullLoadEnable || loadingMore || refreshing) return;
		loadingMore = true;
		footer.setText(R.string.widget_loading);
		if (listener != null) listener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A move that arrives without a prior down starts its measurement here, which
				// gives a zero step.
				if (lastY < 0) lastY = ev.getRawY();
				float dy = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
					// The header grows by half the finger's travel, so a 200 px drag adds 100 px.
					int height = Math.max(0, headerHeight + (int) (dy / 2));
					setHeaderHeight(height);
					header.setText(height >= triggerHeight ? R.string.widget_release_refresh : R.string.widget_pull_refresh);
					// Keeps the header in view, and returning true stops the list from scrolling
					// for this move.
					setSelection(0);
					return true;
				}
				break;
			default:
				// Up, cancel and every other action end a drag.
				lastY = -1;
				if (!refreshing && headerHeight > 0) {
					if (headerHeight >= triggerHeight) {
						refreshing = true;
						// The header stays at trigger height until stopRefresh collapses it.
						setHeaderHeight(triggerHeight);
						header.setText(R.string.widget_refreshing);
						if (listener != null) listener.onRefresh();
					} else {
						setHeaderHeight(0);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this fires when the last row is on screen as
		// scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
