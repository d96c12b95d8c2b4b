/*
 * An ImageView drawn through a matrix that fits a bitmap into the view and supports zooming,
 * panning, and timed animations of both. The matrix shown on screen is mBaseMatrix followed by
 * mSuppMatrix. onLayout recomputes the base fit once a bitmap is set, while zoom and pan calls
 * change only mSuppMatrix. getProperBaseMatrix also sets the zoom limits, so mMinZoom and mMaxZoom
 * stay zero until layout runs with a bitmap present. The timed methods repost a Runnable on
 * mHandler until the duration has passed.
 */
package com.lorrodor.apps.yue.viewhelper.picture_browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	private static final boolean DEBUG = false;

	protected Matrix mBaseMatrix;
	protected Bitmap image;

	private int imageHeight;
	private int imageWidth;
	float mMaxZoom;
	float mMinZoom;

	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];

	protected Matrix mSuppMatrix;

	static final float SCALE_RATE = 1.25F;

	protected Handler mHandler;
	int mThisWidth;
	int mThisHeight;
	float _dx, _dy;

	public MyImageView(Context context) {
		super(context);
		init();
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Fits the whole bitmap, centred. Example: a 1080x1920 view and a 2160x1440 bitmap give a
	 * scale of min(0.5, 1.333) = 0.5, a drawn size of 1080x720, and a y offset of 600; mMaxZoom
	 * becomes 1.0.
	 */
	private void getProperBaseMatrix(Bitmap bitmap, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();

		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();

		matrix.reset();

		float scale = Math.min(viewWidth / (float) bitmapWidth, viewHeight
				/ (float) bitmapHeight);
		mMinZoom = scale;
		mMaxZoom = scale * 2;
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - (bitmapWidth * scale)) / 2F,
				(viewHeight - (bitmapHeight * scale)) / 2F);
	}

	private void init() {
		mHandler = new Handler();
		_dx = 0;
		_dy = 0;
		mThisWidth = -1;
		mThisHeight = -1;
		mBaseMatrix = new Matrix();
		mSuppMatrix = new Matrix();
		image = null;
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	/**
	 * On each requested axis, an image smaller than the view is centred; a larger one is shifted
	 * only enough to close a gap at its leading or trailing edge.
	 */
	protected void center(boolean horizontal, boolean vertical) {
		if (image == null)
			return;

		Matrix m = getImageViewMatrix();

		float deltaX = 0;
		float deltaY = 0;

		RectF rect = new RectF(0, 0, image.getWidth(), image.getHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		if (vertical) {
			int screenHeight = getHeight();
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			int screenWidth = getWidth();
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = screenWidth - rect.right;
			}
		}

		postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	public int getImageHeight() {
		return imageHeight;
	}

	/**
	 * Returns the shared mDisplayMatrix, which the next call overwrites, so callers must not keep
	 * it.
	 */
	protected Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public float getMaxZoom() {
		return mMaxZoom;
	}

	public float getMiniZoom() {
		return mMinZoom;
	}

	/**
	 * Supp scale times mMinZoom equals the total scale, because the base scale is mMinZoom; for
	 * example, supp 2 with a base of 0.5 gives 1.0.
	 */
	public float getScale() {
		return getScale(mSuppMatrix) * mMinZoom;
	}

	protected float getScale(Matrix matrix) {
		return getValue(matrix, Matrix.MSCALE_X);
	}

	public float getScaleRate() {
		return getScale(mSuppMatrix);
	}

	protected float getValue(Matrix matrix, int index) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[index];
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Tracking the first back press lets onKeyUp see isTracking() on the matching release.
			event.startTracking();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.isTracking())
				&& (!event.isCanceled()) && (getScale() > mMinZoom)) {
			zoomTo(mMinZoom);
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mThisWidth = right - left;
		mThisHeight = bottom - top;
		if (image != null) {
			getProperBaseMatrix(image, mBaseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	protected void panBy(float dx, float dy) {
		postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	public void postTranslate(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * v is the distance per millisecond, so the full duration moves velocityY in total. Each frame
	 * applies v*elapsed minus what _dy says is already applied. Example: velocityY 300 over 300ms
	 * moves 16 at 16ms, 24 more at 40ms, and stops at 300.
	 */
	protected void postTranslateDur(float velocityY, float duration) {
		_dy = 0;
		long start = System.currentTimeMillis();
		float v = velocityY / duration;
		mHandler.post(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				float currentMs = Math.min(duration, (float) (now - start));
				float yOffset = (v * currentMs) - _dy;
				postTranslate(0, yOffset);
				_dy = v * currentMs;
				if (currentMs < duration) {
					mHandler.post(this);
				}
			}
		});
	}

	/**
	 * The same scheme as postTranslateDur on the x axis, with _dx tracking the distance already
	 * applied.
	 */
	protected void postTranslateXDur(float velocityX, float duration) {
		_dx = 0;
		long start = System.currentTimeMillis();
		float v = velocityX / duration;
		mHandler.post(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				float currentMs = Math.min(duration, (float) (now - start));
				float xOffset = (v * currentMs) - _dx;
				postTranslate(xOffset, 0);
				_dx = v * currentMs;
				if (currentMs < duration) {
					mHandler.post(this);
				}
			}
		});
	}

	/**
	 * bitmap must be non-null because its size is read; the fitted base matrix waits for the next
	 * onLayout.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		image = bitmap;
		setImageHeight(bitmap.getHeight());
		setImageWidth(bitmap.getWidth());
		Drawable drawable = getDrawable();
		if (drawable != null)
			drawable.setDither(true);
	}

	public void setImageHeight(int height) {
		imageHeight = height;
	}

	public void setImageWidth(int width) {
		imageWidth = width;
	}

	protected void zoomIn() {
		zoomIn(SCALE_RATE);
	}

	protected void zoomIn(float rate) {
		// Each step scales about the view centre, and no step starts once the total scale has
		// reached mMaxZoom.
		if (getScale() >= this.mMaxZoom)
			return;
		if (image == null)
			return;
		
		float cx = getWidth() / 2F;
		float cy = getHeight() / 2F;

		mSuppMatrix.postScale(rate, rate, cx, cy);
		setImageMatrix(getImageViewMatrix());
	}

	protected void zoomOut() {
		zoomOut(SCALE_RATE);
	}

	protected void zoomOut(float rate) {
		if (image == null)
			return;

		float cx = getWidth() / 2F;
		float cy = getHeight() / 2F;

		// Zoom out to at most 1x
		Matrix tmp = new Matrix(mSuppMatrix);
		tmp.postScale(1F / rate, 1F / rate, cx, cy);

		// If one more step would bring the supp scale below 1, it is reset to exactly 1, the
		// fitted size; centring then removes any edge gaps.
		if (getScale(tmp) < 1F) {
			mSuppMatrix.setScale(1F, 1F, cx, cy);
		} else {
			mSuppMatrix.postScale(1F / rate, 1F / rate, cx, cy);
		}
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	public void zoomTo(float scale) {
		float cx = getWidth() / 2F;
		float cy = getHeight() / 2F;
		zoomTo(scale, cx, cy);
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		// The target is clamped to [mMinZoom, mMaxZoom], and f is relative to the current total;
		// for example, current 0.5 and target 1.0 give f = 2.
		if (scale > mMaxZoom)
			scale = mMaxZoom;
		else if (scale < mMinZoom)
			scale = mMinZoom;
		Logger.log(false, "[MyImageView.zoomTo]scale=" + scale + ",mMaxZoom="
				+ this.mMaxZoom + ",mMinZoom=" + mMinZoom);
		float oldScale = getScale();
		float f = scale / oldScale;

		mSuppMatrix.postScale(f, f, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	protected void zoomTo(float scale, float centerX, float centerY, float duration) {
		// Interpolates linearly from the starting scale; each frame calls zoomTo with an absolute
		// target, so clamping and centring apply on every frame.
		float incrementPerMs = (scale - getScale()) / duration;
		float oldScale = getScale();
		long startTime = System.currentTimeMillis();

		mHandler.post(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				float currentMs = Math.min(duration, (float) (now - startTime));
				float target = oldScale + (incrementPerMs * currentMs);
				zoomTo(target, centerX, centerY);
				if (currentMs < duration) {
					mHandler.post(this);
				}
			}
		});
	}

	protected void zoomToPoint(float scale, float x, float y) {
		float cx = getWidth() / 2F;
		float cy = getHeight() / 2F;

		// Moves the point (x, y) to the view centre first, then zooms about the centre so that
		// point stays in place.
		panBy(cx - x, cy - y);
		zoomTo(scale, cx, cy);
	}
}
