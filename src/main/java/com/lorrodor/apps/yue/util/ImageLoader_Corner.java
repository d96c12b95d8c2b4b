package com.lorrodor.apps.yue.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;

import com.lorrodor.apps.yue.data.Config;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 圆角图片加载工具类: like ImageLoader_Normal, but hands out bitmaps with rounded corners.
 */
public class ImageLoader_Corner {

	// 备存加载好的图
	HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

	// 记录待处理的任务
	HashMap<String, ImageLoaderAsyncTask> pendingTasks = new HashMap<String, ImageLoaderAsyncTask>();
	String cacheDir = Config.headDir;

	public ImageLoader_Corner(Context context) {
	}

	public Bitmap loadImage(String url, OnImageLoadedListener listener) {
		return loadBitmap(url, listener);
	}

	/** Returns the bitmap if it is in memory; otherwise null, and the listener hears of it later. */
	public Bitmap loadBitmap(String url, OnImageLoadedListener listener) {
		if (url == null) return null;

		// 从内存里取出图片
		if (bitmapCache.containsKey(url)) {
			Bitmap image = bitmapCache.get(url).get();
			if (image != null) {
				return image;
			}
		}

		if (!Environment.getExternalStorageState().equals("mounted")) {
			return null;
		}

		// 从网络异步下载图片
		if (!pendingTasks.containsKey(url)) {
			ImageLoaderAsyncTask task = new ImageLoaderAsyncTask(this, url, listener);
			task.execute();
			pendingTasks.put(url, task);
		}
		return null;
	}

	static Bitmap toRoundCorner(Bitmap src, float radius) {
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return out;
	}

	static final class ImageLoaderAsyncTask extends AsyncTask<Void, Void, Bitmap> {
		final ImageLoader_Corner loader;
		private String url;
		private OnImageLoadedListener listener;

		ImageLoaderAsyncTask(ImageLoader_Corner loader, String url, OnImageLoadedListener listener) {
			this.loader = loader;
			this.url = url;
			this.listener = listener;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				String[] parts = url.split("\\/");
				String path = loader.cacheDir + File.separator + parts[parts.length - 1];
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (bitmap == null) {
					InputStream is = new URL(url).openStream();
					FileUtils.saveToFile(path, is);
					bitmap = BitmapFactory.decodeFile(path);
				}
				return bitmap == null ? null
						: toRoundCorner(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			loader.pendingTasks.remove(url);
			if (bitmap != null) {
				loader.bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
				listener.onImageLoaded(bitmap, url);
			}
		}
	}

	/** 当图片加载完成的通知事件 */
	public interface OnImageLoadedListener {
		void onImageLoaded(Bitmap bitmap, String url);
	}
}
