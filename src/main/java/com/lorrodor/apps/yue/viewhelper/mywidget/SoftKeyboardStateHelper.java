/*
 * Registers itself on the root view's tree observer when it is built. On every layout pass it
 * compares the root's full height with the window's visible frame. Listeners hear only changes
 * between the open and closed states, not each layout.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Watches a root view's visible height: when more than a quarter of it gets covered, the soft
 * keyboard is taken as open; when that space comes back, as closed.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface SoftKeyboardStateListener {
		void onSoftKeyboardOpened(int keyboardHeight);

		void onSoftKeyboardClosed();
	}

	private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
	private final View activityRootView;
	private boolean isSoftKeyboardOpened;

	public SoftKeyboardStateHelper(View activityRootView) {
		this.activityRootView = activityRootView;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activityRootView.getWindowVisibleDisplayFrame(r);
		int rootHeight = activityRootView.getRootView().getHeight();
		// Example: a root 1920 px tall with 1100 px visible gives 820, which is above 480, so
		// listeners get onSoftKeyboardOpened(820).
		int heightDiff = rootHeight - (r.bottom - r.top);
		if (!isSoftKeyboardOpened && heightDiff > rootHeight / 4) {
			isSoftKeyboardOpened = true;
			for (SoftKeyboardStateListener l : listeners) l.onSoftKeyboardOpened(heightDiff);
		} else if (isSoftKeyboardOpened && heightDiff < rootHeight / 4) {
			isSoftKeyboardOpened = false;
			for (SoftKeyboardStateListener l : listeners) l.onSoftKeyboardClosed();
		}
	}

	public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
		// There is no check for duplicates, so a listener added twice is called twice.
		listeners.add(listener);
	}
}
