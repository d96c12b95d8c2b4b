/*
 * Gives CircularImage a second class name, adding nothing; each constructor passes its arguments
 * straight on, and the two-argument one lets layouts inflate it.
 */
package com.lorrodor.apps.yue.viewhelper.shapeimage;

import android.content.Context;
import android.util.AttributeSet;

import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

/** The round image under the name some screens use. */
public class CircularImageView extends CircularImage {

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
