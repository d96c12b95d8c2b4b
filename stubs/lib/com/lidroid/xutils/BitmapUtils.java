// Replacement for xUtils 2's BitmapUtils (not served): loads an image from a local path or an http URL in the background, with memory and disk caches, and sets it on the view on the main looper.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
	/** The last uri asked for each view, so that a late image does not replace a newer one. */
	private static final Map<View, String> sPending = new WeakHashMap<View, String>();

	private final Context context;
	private final String diskCachePath;
	private boolean memoryCacheEnabled = true;
	private boolean diskCacheEnabled = true;

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.diskCachePath = diskCachePath;
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
		return this;
	}

	/**
	 * Sets no image while the background load runs and leaves the view unchanged if the load
	 * fails, unlike the library, which can be given default loading and failure images.
	 */
	public void display(final View view, final String uri) {
		if (view == null || uri == null || uri.length() == 0) {
			return;
		}
		sPending.put(view, uri);
		Bitmap cached = memoryCacheEnabled ? sMemoryCache.get(uri) : null;
		if (cached != null) {
			show(view, cached);
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				if (bitmap == null) {
					return;
				}
				if (memoryCacheEnabled) {
					sMemoryCache.put(uri, bitmap);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (uri.equals(sPending.get(view))) {
							show(view, bitmap);
						}
					}
				});
			}
		});
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private Bitmap load(String uri) {
		try {
			if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
				return decode(uri.startsWith("file://") ? uri.substring(7) : uri, null);
			}
			File cacheFile = diskCachePath == null ? null : new File(diskCachePath, md5(uri));
			if (diskCacheEnabled && cacheFile != null && cacheFile.isFile()) {
				return decode(cacheFile.getPath(), null);
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
			} finally {
				in.close();
				conn.disconnect();
			}
			if (diskCacheEnabled && cacheFile != null) {
				cacheFile.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(cacheFile);
				try {
					bytes.writeTo(out);
				} finally {
					out.close();
				}
			}
			return decode(null, bytes.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	/** Decodes a file or bytes, scaled down by powers of two while at least twice the screen size. */
	private Bitmap decode(String path, byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, data, options);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= dm.widthPixels
				&& options.outHeight / (options.inSampleSize * 2) >= dm.heightPixels) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return decode(path, data, options);
	}

	private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
		return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options) : BitmapFactory.decodeFile(path, options);
	}

	private static String md5(String s) throws Exception {
		return new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))).toString(16);
	}
}
