/*
 * Splits its height into equal cells, one for each entry of LETTERS, and draws each letter centred
 * in its cell, with the touched one highlighted. A touch picks the cell under the finger and
 * reports it once per change. Lifting or cancelling clears the highlight and reports the release.
 */
package com.lorrodor.apps.yue.viewhelper.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A vertical A–Z index; touching a letter reports it, lifting the finger reports the release. */
public class AssortView extends View {

	/** Screens give the two callbacks different names; each default passes on to the next. */
	public interface OnTouchAssortListener {
		/**
		 * Each default calls the next, so an implementer overrides whichever name it uses;
		 * overriding an earlier one stops the chain there.
		 */
		default void onTouchAssortListener(String letter) {
			onLetterSelected(letter);
		}

		default void onLetterSelected(String letter) {
			onTouchLetter(letter);
		}

		default void onTouchLetter(String letter) {
		}

		default void onTouchAssortUP() {
			onTouchReleased();
		}

		default void onTouchReleased() {
			dismissPopup();
		}

		default void dismissPopup() {
		}
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchAssortListener listener;
	private int selected = -1;

	public AssortView(Context context) {
		this(context, null);
	}

	public AssortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchAssortListener(OnTouchAssortListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = getHeight() / (float) LETTERS.length;
		// Example: a height of 540 gives 20 px cells, so the text size is 16 unless the view is
		// narrower than 20 px.
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == selected ? 0xFF2CA7E0 : Color.GRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.5f) - (paint.descent() + paint.ascent()) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: y 105 on a height of 540 gives 5.25, truncated to 5, which is "F". The cast
		// truncates toward zero, so a touch just above the top still maps to "A".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// A drag within one cell reports its letter only once.
				if (index >= 0 && index < LETTERS.length && index != selected) {
					selected = index;
					invalidate();
					if (listener != null) listener.onTouchAssortListener(LETTERS[index]);
				}
				// Consuming the down event is needed for the moves and the up to arrive.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				selected = -1;
				invalidate();
				if (listener != null) listener.onTouchAssortUP();
				return true;
		}
		return super.onTouchEvent(event);
	}
}
