/*
 * Keeps a list of callbacks and, after each scroll change, hands every one of them the change in
 * position rather than the positions themselves.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;

/** A ScrollView that tells its callbacks how far it moved on each scroll. */
public class ObservableScrollView extends ScrollView {

	public interface Callbacks {
		void onScrollChanged(int deltaX, int deltaY);
	}

	private final ArrayList<Callbacks> callbacks = new ArrayList<Callbacks>();

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addCallbacks(Callbacks listener) {
		// Adding the same callback twice has no effect, so it is never called twice for one
		// scroll.
		if (!callbacks.contains(listener)) {
			callbacks.add(listener);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (Callbacks c : callbacks) {
			// Example: scrolling from t = 100 to t = 140 reports deltaY 40, and upward scrolls
			// give negative values.
			c.onScrollChanged(l - oldl, t - oldt);
		}
	}
}
