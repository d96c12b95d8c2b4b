/*
 * Draws a grey full circle with a blue arc over it whose sweep is the progress share of 360
 * degrees, then the percentage centred inside. Size and stroke come from the smaller side, so the
 * ring stays round in any box.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress (0–100), the percentage written inside. */
public class RoundProgressBar extends View {

	private static final int MAX = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized void setProgress(int progress) {
		// Values are clamped, so 150 becomes 100 and -5 becomes 0; postInvalidate allows this call
		// from any thread.
		this.progress = Math.max(0, Math.min(MAX, progress));
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// Example: a 120 px box gives a 10 px stroke and a radius of 50, which keeps the stroke
		// inside the view.
		float ring = Math.max(2f, size / 12f);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = size / 2f - ring;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ring);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(0xFF2CA7E0);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The arc starts at the top (-90 degrees), and progress 25 sweeps 90 degrees clockwise.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(radius * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
	}
}
