package com.lorrodor.apps.yue.util;

import android.content.Context;

/** The image loader singleton under its other name: the same instance as ImageManager2. */
public class ImageLoader {

	public static ImageManager2 getInstance(Context context) {
		return ImageManager2.getInstance(context);
	}
}
