/*
 * Declares the image shapes for a String-to-Bitmap cache built on KVCache.
 */
package com.lorrodor.apps.yue.viewhelper.picture_browser;

import android.graphics.Bitmap;

public class ImageCacheManager extends KVCache<String, Bitmap> {

	public static enum ImageShape {
        NORMAL, CIRCLE, ROUND_CORNER, RECT_CORNER
    }
	
	}
