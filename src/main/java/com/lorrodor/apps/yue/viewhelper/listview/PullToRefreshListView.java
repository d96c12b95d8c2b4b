/*
 * Supplies a ListView for the pull-to-refresh base, answers whether it is at its top or bottom
 * from whether it can still scroll that way, and reports the end of the list. The scroll listener
 * records on every scroll whether the last row is on screen, and the listener is only told when
 * scrolling comes to rest with that row showing, so it is called once per stop rather than once
 * per frame.
 */
package com.lorrodor.apps.yue.viewhelper.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A pull-to-refresh ListView that also tells when its last item comes into view. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private OnLastItemVisibleListener lastItemVisibleListener;
	private boolean lastItemVisible;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		// Positions given to item click listeners count this header too, so callers must subtract
		// one to index their data.
		list.addHeaderView(new View(context), null, false); // as the library's loading header: items start at position 1
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && lastItemVisibleListener != null) {
					lastItemVisibleListener.onLastItemVisible();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Total includes the empty header row, so a list with no data rows still counts
				// its last item as visible.
				lastItemVisible = total > 0 && first + visible >= total;
			}
		});
		return list;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// True when the list cannot scroll any further up, which the base needs before a pull from
		// the start.
		return !refreshableView.canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return !refreshableView.canScrollVertically(1);
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemVisibleListener = listener;
	}
}
