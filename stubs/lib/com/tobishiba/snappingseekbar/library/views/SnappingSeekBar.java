// Replacement for SnappingSeekBar (not served): a SeekBar over a list of items that snaps to the nearest item and reports the selection.
package com.tobishiba.snappingseekbar.library.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.SeekBar;

/**
 * Snaps in steps of 100 progress units: with three items the max is 200, and releasing the thumb
 * at 160 rounds 1.6 to item 2, which is then reported.
 */
public class SnappingSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	private static final int STEP = 100;

	public interface OnItemSelectionListener {
		void onItemSelected(int itemIndex, String itemString);
	}

	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] items = new String[0];
	private float indicatorSize;
	private int selectedItemIndex;
	private OnItemSelectionListener listener;

	public SnappingSeekBar(Context context) {
		super(context);
		setOnSeekBarChangeListener(this);
	}

	public void setProgressDrawable(int drawableId) {
		setProgressDrawable(getResources().getDrawable(drawableId));
	}

	public void setThumbDrawable(int drawableId) {
		setThumb(getResources().getDrawable(drawableId));
	}

	public void setItems(String[] items) {
		this.items = items;
		setMax(Math.max(0, items.length - 1) * STEP);
		selectedItemIndex = 0;
		setProgress(0);
		invalidate();
	}

	public void setIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}

	/** Diameter of the item marks, in dp. */
	public void setIndicatorSize(int size) {
		indicatorSize = size * getResources().getDisplayMetrics().density;
		invalidate();
	}

	public void setOnItemSelectionListener(OnItemSelectionListener listener) {
		this.listener = listener;
	}

	public void setProgressToIndex(int index) {
		selectedItemIndex = index;
		setProgress(index * STEP);
		if (listener != null && index >= 0 && index < items.length) {
			listener.onItemSelected(index, items[index]);
		}
	}

	public int getSelectedItemIndex() {
		return selectedItemIndex;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		setProgressToIndex(Math.round(getProgress() / (float) STEP));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (items.length > 1 && indicatorSize > 0) {
			float left = getPaddingLeft();
			float width = getWidth() - left - getPaddingRight();
			for (int i = 0; i < items.length; i++) {
				// Marks are drawn before super.onDraw, so the track and thumb paint over them.
				canvas.drawCircle(left + width * i / (items.length - 1), getHeight() / 2f, indicatorSize / 2, indicatorPaint);
			}
		}
		super.onDraw(canvas);
	}
}
