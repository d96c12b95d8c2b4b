/*
 * A placeholder that draws nothing until image is set, then delegates drawing to it. Its own
 * bounds are set separately and govern layout.
 */
package com.lorrodor.apps.yue.util;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

@SuppressWarnings("deprecation")
public class URLDrawable extends BitmapDrawable {
	protected Drawable image;

	@Override
	public void draw(Canvas canvas) {
		if (image != null) {
			image.draw(canvas);
		}
	}

}
