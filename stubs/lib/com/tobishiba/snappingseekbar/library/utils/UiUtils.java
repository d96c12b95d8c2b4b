// Replacement for SnappingSeekBar's UiUtils (not served): calls back once a view has been laid out.
package com.tobishiba.snappingseekbar.library.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public final class UiUtils {
	private UiUtils() {
	}

	public interface LayoutPreparedListener {
		void onLayoutPrepared(View preparedView);
	}

	public static void waitForLayoutPrepared(final View view, final LayoutPreparedListener listener) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				listener.onLayoutPrepared(view);
			}
		});
	}
}
