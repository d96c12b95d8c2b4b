/*
 * A scroll wheel that draws five rows of adapter text around the current item and lets a vertical
 * drag step the current item up or down one row at a time. onTouchEvent builds up the drag in
 * pixels, turns each whole row of drag into a setCurrentItem call and keeps the remaining pixels
 * in dragged, which onDraw uses to shift the rows so the text follows the finger. setCurrentItem
 * is the one place that changes the selection: it wraps or ignores out-of-range indexes depending
 * on cyclic, and tells the listeners only when the item really changes.
 */
package com.lorrodor.apps.yue.viewhelper.datetimepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items: five rows, the middle one current, dragging moves
 * by whole rows (wrapping round when cyclic). The label is drawn after the current value,
 * offset pixels right of the centre; textLength is the value's width in characters (for
 * placing the label), valueTextSize the text size in pixels, typeface the font.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	public float offset;
	public int textLength;
	public Typeface typeface;
	/**
	 * Defaults to 18 scaled pixels, so it follows the user's font size setting; callers may
	 * overwrite it before the view is measured.
	 */
	public int valueTextSize;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private float lastY;
	/**
	 * Pixels of drag not yet turned into whole rows; it stays between about minus and plus one row
	 * while dragging.
	 */
	private float dragged;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		valueTextSize = Math.round(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A shorter new adapter pulls the current item back to its last index, or 0 when empty,
		// without telling the listeners.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) return;
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) return;
			// Wraps into range even for negative numbers: with 12 items, -1 becomes 11 and 13
			// becomes 1.
			index = ((index % count) + count) % count;
		}
		// Setting the current index again calls no listeners and does not redraw.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, index);
			invalidate();
		}
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private float rowHeight() {
		// The floor of 1 keeps the drag division from dividing by zero before the view has a
		// height.
		return Math.max(1f, getHeight() / (float) VISIBLE_ITEMS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five rows at 1.8 times the text size each; 36 px text asks for 324 px.
		int height = Math.round(valueTextSize * 1.8f * VISIBLE_ITEMS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) return;
		int count = adapter.getItemsCount();
		float row = rowHeight();
		float cx = getWidth() / 2f;
		paint.setTypeface(typeface);
		paint.setTextSize(valueTextSize);
		// Offset that centres the text vertically on a row's middle line, since ascent is
		// negative.
		float baseline = -(paint.descent() + paint.ascent()) / 2f;
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			// When cyclic, rows past either end show items from the other end; otherwise those
			// rows are left empty.
			if (cyclic) index = ((index % count) + count) % count;
			else if (index < 0 || index >= count) continue;
			String text = adapter.getItem(index);
			if (text == null) continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, cx, getHeight() / 2f + i * row + dragged + baseline, paint);
		}
		paint.setColor(Color.LTGRAY);
		// Two lines framing the middle row, one row high.
		canvas.drawLine(0, getHeight() / 2f - row / 2, getWidth(), getHeight() / 2f - row / 2, paint);
		canvas.drawLine(0, getHeight() / 2f + row / 2, getWidth(), getHeight() / 2f + row / 2, paint);
		if (label != null && label.length() > 0) {
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.LEFT);
			// The label's x depends on the value's width: textLength times the width of a zero
			// when set, otherwise the measured width of the current text.
			float valueWidth = textLength > 0 ? textLength * paint.measureText("0") : paint.measureText(adapter.getItem(currentItem) == null ? "" : adapter.getItem(currentItem));
			canvas.drawText(label, cx + valueWidth / 2f + offset, getHeight() / 2f + baseline, paint);
			paint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) return false;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				dragged = 0;
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				dragged += event.getY() - lastY;
				lastY = event.getY();
				// Dragging down brings earlier items into the middle; for example, a 130 px drag
				// with 60 px rows steps back two items and leaves 10 px in dragged.
				int rows = (int) (dragged / rowHeight());
				if (rows != 0) {
					dragged -= rows * rowHeight();
					setCurrentItem(currentItem - rows);
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// On release a leftover of more than half a row counts as one more step; a shorter
				// one is dropped.
				if (Math.abs(dragged) > rowHeight() / 2) setCurrentItem(currentItem - (dragged > 0 ? 1 : -1));
				dragged = 0;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}
}
