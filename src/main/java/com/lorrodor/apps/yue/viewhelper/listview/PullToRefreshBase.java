/*
 * Base for a vertical layout that puts a hidden header label, the subclass's scrolling view and a
 * hidden footer label in a column, and turns a pull past the list's start or end into a refresh.
 * Subclasses build the scrolling view and say when it sits at its start or end;
 * onInterceptTouchEvent uses those answers to take the gesture, and onTouchEvent shows the
 * matching label and, on release past the trigger distance, sets refreshing and calls the
 * listener. The label stays on screen and new pulls are ignored until the caller calls
 * onRefreshComplete.
 */
package com.lorrodor.apps.yue.viewhelper.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

/**
 * Wraps a scrolling view between a header and a footer label. Pulling past the start or the
 * end (as the Mode allows) far enough calls the OnRefreshListener; onRefreshComplete() ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** The "last updated" line of both labels. */
	public class LoadingLayoutProxy {
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdated = label;
		}
	}

	protected final T refreshableView;
	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	/**
	 * 60 dp in pixels; since onTouchEvent halves the finger's travel, the finger has to move 120
	 * dp.
	 */
	private final int triggerDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> refreshListener;
	private CharSequence lastUpdated;
	private boolean refreshing;
	private float downY;
	private int pull; // >0 from start, <0 from end

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		triggerDistance = Math.round(60 * getResources().getDisplayMetrics().density);
		header = label(context);
		// Called from this constructor, so a subclass's version runs before that subclass's own
		// field initialisers.
		refreshableView = createRefreshableView(context, attrs);
		footer = label(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 lets the scrolling view take all height the two labels leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView label(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setVisibility(GONE);
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return new LoadingLayoutProxy();
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Hides both labels and lets the next pull through.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing || mode == Mode.DISABLED) return false;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pull = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				// Which way the pull goes is fixed by the first move past the slop in an allowed
				// direction with the view at that edge.
				if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) pull = 1;
				else if (-dy > touchSlop && mode.allowsEnd() && isReadyForPullEnd()) pull = -1;
				break;
		}
		return pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pull == 0) return false;
		TextView label = pull > 0 ? header : footer;
		// The pull is in the gesture's direction, so moving the other way makes it negative and
		// never reaches the trigger.
		float distance = (ev.getY() - downY) * pull / 2;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				label.setVisibility(VISIBLE);
				// Switches between the pull and release wording as the distance crosses the
				// trigger, so the user sees whether letting go will refresh.
				label.setText(withUpdated(distance >= triggerDistance ? R.string.widget_release_refresh : R.string.widget_pull_refresh));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pull = 0;
				// Decided on the last event's distance, so pulling back under the trigger before
				// letting go cancels.
				if (distance >= triggerDistance) {
					refreshing = true;
					label.setText(withUpdated(R.string.widget_refreshing));
					if (refreshListener != null) refreshListener.onRefresh(this);
				} else {
					label.setVisibility(GONE);
				}
				return true;
		}
		return true;
	}

	private CharSequence withUpdated(int text) {
		String line = getResources().getString(text);
		// Without a last-updated text only the status line shows; with it a second line is added
		// from the format string.
		return lastUpdated == null ? line : line + "\n" + getResources().getString(R.string.widget_last_updated, lastUpdated);
	}
}
