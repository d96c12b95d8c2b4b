/*
 * Loads images by URL as Drawables. A memory cache is checked first; on a miss, a background task
 * reads the file in the head image directory named after the URL's last path segment, downloading
 * it there when decoding fails. The caller gets a Drawable immediately only on a cache hit;
 * otherwise it gets null, and the listener receives the image later on the UI thread. pendingTasks
 * allows one task per URL in flight, and drawableCache holds soft references, so entries can be
 * reclaimed under memory pressure. The static loadBitmap only prefetches a file to disk and
 * touches neither map.
 */
package com.lorrodor.apps.yue.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
public class ImageLoader_Normal {

    //备存加载好的图
    HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();

    //记录待处理的任务
    HashMap<String, ImageLoaderAsyncTask> pendingTasks = new HashMap<String, ImageLoaderAsyncTask>();
    /**
     * Read once from Config.headDir when the loader is created. Paths are this directory plus the
     * URL's last segment, so two URLs ending in the same file name share one file.
     */
    String cacheDir = Config.headDir;

    public ImageLoader_Normal(Context context) {
    }

    /** Fetches an image into the download folder ahead of use; failures are only logged. */
    public static void loadBitmap(String url, Context context) {
        if (url == null) return;
        try {
            String[] parts = url.split("\\/");
            // The file name is the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg".
            String path = Config.headDir + File.separator + parts[parts.length - 1];
            // Downloads only when nothing is on disk yet; an existing file is kept as it is.
            if (!new File(path).exists()) {
                FileUtils.saveToFile(path, (InputStream) new URL(url).getContent());
            }
        } catch (Exception e) {
            // Network and file errors end here, so the caller is not told that a prefetch failed.
            e.printStackTrace();
        }
    }

    //    最关键的方法
    public Drawable loadDrawable(String url, OnImageLoadedListener listener) {
        if (url == null) return null;

        //从内存里取出图片
        if (drawableCache.containsKey(url)) {
            // A soft reference cleared by the collector returns null, and the code falls through
            // to reload the image as if it were never cached.
            SoftReference<Drawable> ref = drawableCache.get(url);
            Drawable image = ref.get();
            if (image != null) {
                return image;
            }
        }

        // Without mounted external storage no task starts and the caller gets null; a later call
        // tries again.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return null;
        }

        //从网络异步下载图片
        if (!pendingTasks.containsKey(url)) {
            System.out.println("从网络下载图片");
            System.out.println("下载的图片的路径："+url);
            ImageLoaderAsyncTask task =
                    new ImageLoaderAsyncTask(this, url, listener);
            task.execute();
            pendingTasks.put(url, task);
        }
        // Null here means the image will arrive through the listener, or not at all if loading
        // fails.
        return null;
    }

    static final class ImageLoaderAsyncTask extends AsyncTask<Void, Void, Drawable> {
        final ImageLoader_Normal loader;
        private String url;
        private OnImageLoadedListener listener;

        public ImageLoaderAsyncTask(ImageLoader_Normal loader, String url,
                OnImageLoadedListener listener) {
            this.loader = loader;
            this.url = url;
            this.listener = listener;
        }

        @Override
        protected Drawable doInBackground(Void... params) {

            Drawable drawable = null;
            try {
                String[] parts = url.split("\\/");
                String fileName = parts[parts.length - 1];

                String path = loader.cacheDir + File.separator + fileName;
                System.out.println("path " + path);
                // createFromPath returns null when the file is missing or undecodable. That
                // triggers a download that writes to the same path and decodes again.
                drawable = Drawable.createFromPath(path);
                if (drawable == null) {
                    System.out.println("url "+url);
                    InputStream is = (InputStream) new URL(url).getContent();
                    FileUtils.saveToFile(path, is);
                    drawable = Drawable.createFromPath(path);
                }
                return drawable;

            } catch (MalformedURLException  e) {
                e.printStackTrace();
            }catch(IOException e){
                e.printStackTrace();
            }catch(Exception  e){
                e.printStackTrace();
            }catch(OutOfMemoryError e){
                e.printStackTrace();
            }
            return drawable;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);

            // Removed before the null check, so a URL that failed can be requested again.
            loader.pendingTasks.remove(url);

            // Failures are silent: the listener is called only with a non-null image.
            if (drawable != null) {
                //保留一份图片缓存
                loader.drawableCache.put(url, new SoftReference<Drawable>(drawable));
                //将已加载好的图片，通知监听器，比如ListView或GridView刷新
                listener.onImageLoaded(drawable, url);
            }
        }
    }

    /**
     * 当图片加载完成的通知事件
     * */
    public interface OnImageLoadedListener {
        void onImageLoaded(Drawable drawable, String url);
    }
}
