package com.lorrodor.apps.yue.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.lorrodor.apps.yue.data.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载单例: shows the placeholder, then the picture from memory, from its file under
 * Config.imageDir, or downloaded into that file.
 */
public class ImageManager2 {

	private static ImageManager2 instance;

	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	// The last url asked for each view, so a recycled view shows only its latest picture.
	private final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();

	public static synchronized ImageManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new ImageManager2();
		}
		return instance;
	}

	public static ImageManager2 from(Context context) {
		return getInstance(context);
	}

	/** The cache file of url: its last path segment under Config.imageDir. */
	public static String getImagePath(String url) {
		String[] parts = url.split("\\/");
		return Config.imageDir + File.separator + parts[parts.length - 1];
	}

	public void loadImage(ImageView view, String url, int defaultRes) {
		displayImage(view, url, defaultRes);
	}

	/** defaultRes -1 means no placeholder. */
	public void displayImage(ImageView view, String url, int defaultRes) {
		requested.put(view, url);
		if (defaultRes != -1) {
			view.setImageResource(defaultRes);
		}
		if (url == null || url.length() == 0) return;
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		new LoadTask(view, url).execute();
	}

	private final class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView view;
		private final String url;

		LoadTask(ImageView view, String url) {
			this.view = view;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				String path = getImagePath(url);
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (bitmap == null) {
					InputStream is = new URL(url).openStream();
					FileUtils.saveToFile(path, is);
					bitmap = BitmapFactory.decodeFile(path);
				}
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null) return;
			memoryCache.put(url, bitmap);
			if (url.equals(requested.get(view))) {
				view.setImageBitmap(bitmap);
			}
		}
	}
}
