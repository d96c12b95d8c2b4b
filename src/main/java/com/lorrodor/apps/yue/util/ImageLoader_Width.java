/*
 * Uses the same cache-then-background-task scheme as the Drawable loader, but decodes Bitmaps.
 * Each image is scaled so its width equals the width given at construction, keeping its aspect
 * ratio. loadBitmap returns a cached scaled Bitmap or null, and starts at most one task per URL.
 * The task reads the on-disk copy or downloads it, then scales it; onPostExecute caches the result
 * in a soft reference and calls the listener. The cache holds scaled images only, so a different
 * width needs a different loader.
 */
package com.lorrodor.apps.yue.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Environment;

import com.lorrodor.apps.yue.data.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 图片加载工具类
 * 
 */
public class ImageLoader_Width {

	// 备存加载好的图
	HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

	// 记录待处理的任务
	HashMap<String, ImageLoaderAsyncTask> pendingTasks = new HashMap<String, ImageLoaderAsyncTask>();
	private int width = 0;
	String cacheDir = Config.headDir;

	public ImageLoader_Width(Context context, int width) {
		this.width = width;
	}

	/**
	 * Applies a uniform scale of width / source width, e.g. width 720 with a 480x320 source gives
	 * 1.5 and a 720x480 result. src must be non-null with a nonzero width.
	 */
	public Bitmap scaleToWidth(Bitmap src) {
		Bitmap des = null;
		Matrix matrix = new Matrix();
		// The 1.0 factors keep the division in floating point; integer division would truncate
		// 720/480 to 1.
		float scale = (float) (width * 1.0 / (src.getWidth() * 1.0));
		matrix.postScale(scale, scale);
		des = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);

		return des;
	}

	// 最关键的方法
	public Bitmap loadBitmap(String url, OnImage_height_LoadedListener listener) {
		if (url == null)
			return null;

		// 从内存里取出图片
		if (bitmapCache.containsKey(url)) {
			SoftReference<Bitmap> ref = bitmapCache.get(url);
			Bitmap image = ref.get();
			if (image != null) {
				return image;
			}
		}

		// Without mounted external storage no task starts and null is returned.
		if (!Environment.getExternalStorageState().equals("mounted")) {
			return null;
		}

		// 从网络异步下载图片
		if (!pendingTasks.containsKey(url)) {
			System.out.println("从网络下载图片");
			ImageLoaderAsyncTask task = new ImageLoaderAsyncTask(
					this, url, listener);
			task.execute();
			pendingTasks.put(url, task);
		}
		return null;
	}

	static final class ImageLoaderAsyncTask extends AsyncTask<Void, Void, Bitmap> {
		final ImageLoader_Width loader;
		private String url;
		private OnImage_height_LoadedListener listener;

		public ImageLoaderAsyncTask(ImageLoader_Width loader, String url,
				OnImage_height_LoadedListener listener) {
			this.loader = loader;
			this.url = url;
			this.listener = listener;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			Bitmap bitmap = null;
			try {
				String[] parts = url.split("\\/");
				String fileName = parts[parts.length - 1];

				String path = loader.cacheDir + File.separator + fileName;
				System.out.println("path " + path);
				// decodeFile returns null for a missing or undecodable file, which leads to a
				// download into the same path.
				bitmap = BitmapFactory.decodeFile(path);
				if (bitmap == null) {
					System.out.println("url " + url);
					InputStream is = (InputStream) new URL(url).getContent();
					FileUtils.saveToFile(path, is);
					bitmap = BitmapFactory.decodeFile(path);
					// If the downloaded file still cannot be decoded, scaleToWidth receives null
					// and throws. The catch below then ends the task with null.
					bitmap = loader.scaleToWidth(bitmap);
					return bitmap;
				}
				bitmap = loader.scaleToWidth(bitmap);
				return bitmap;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every failure path yields null, which onPostExecute ignores apart from clearing the
			// pending entry.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);

			// Cleared before the null check, so a failed URL can be retried.
			loader.pendingTasks.remove(url);

			if (bitmap != null) {
				// 保留一份图片缓存
				loader.bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
				// 将已加载好的图片，通知监听器，比如ListView或GridView刷新
				listener.onImage_height_Loaded(bitmap, url);
			}
		}
	}

	/**
	 * 当图片加载完成的通知事件
	 * */
	public interface OnImage_height_LoadedListener {
		void onImage_height_Loaded(Bitmap bitmap, String url);
	}
}
