/*
 * Draws the image as a circle that fills the shorter side of the padded area, with the image
 * centre-cropped to it, and can add a ring of set width and colour on top. Each draw turns the
 * drawable into a bitmap, scales and centres it through a matrix on a BitmapShader, and paints a
 * circle with that shader. When no bitmap can be had or the view has no room, plain ImageView
 * drawing is used instead.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image cropped to a circle (centre crop), with an optional border ring. */
public class CircularImage extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	/**
	 * In pixels; also pulls the image circle in by this much so the ring does not cover it.
	 */
	private int borderWidth;

	public CircularImage(Context context) {
		this(context, null);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	public void setBorderWidth(int width) {
		borderWidth = width;
		borderPaint.setStrokeWidth(width);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (bitmap == null || width <= 0 || height <= 0) {
			super.onDraw(canvas);
			return;
		}
		float diameter = Math.min(width, height);
		// Scaling by the shorter bitmap side makes that side match the diameter, so the other side
		// overflows and is cropped; a 200x100 bitmap in an 80x80 area scales by 0.8 to 160x80.
		float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		matrix.setScale(scale, scale);
		// Moves the scaled bitmap so its centre lands on the circle's centre.
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		float radius = diameter / 2f;
		canvas.drawCircle(cx, cy, radius - borderWidth, paint);
		if (borderWidth > 0) {
			// A stroke is centred on its path, so a radius half a border in puts the ring's outer
			// edge on the full radius.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are drawn into a new bitmap at their intrinsic size on each draw; one
		// without an intrinsic size reports zero or less and gets no bitmap.
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
