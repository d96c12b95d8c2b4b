/*
 * Supplies images for Html.fromHtml. getDrawable returns an empty URLDrawable placeholder at once
 * and starts a task that downloads the image with an HTTP GET. The image is sized to the screen
 * width minus 80 pixels at its own aspect ratio, then placed into the placeholder on the UI
 * thread. The view, which must be a TextView, is made taller by the image height and redrawn so
 * the late image fits. Every image source starts its own download; nothing is cached.
 */
package com.lorrodor.apps.yue.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/***
 * 用于图片加载
 * */
public class MImageGetter implements Html.ImageGetter {
    Context context;
    View view;
    public MImageGetter(View view,Context context) {
        this.context = context;
        this.view = view;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The placeholder has no image yet, so it draws nothing until applyDrawable fills it.
        URLDrawable urlDrawable = new URLDrawable();
        ImageGetterAsyncTask asyncTask =
                new ImageGetterAsyncTask(this, urlDrawable);
        asyncTask.execute(source);
        return urlDrawable;
    }

    public static class ImageGetterAsyncTask extends AsyncTask<String, Integer, Drawable> {
        final MImageGetter getter;
        URLDrawable drawable;

        public ImageGetterAsyncTask(MImageGetter getter, URLDrawable drawable) {
            this.getter = getter;
            this.drawable = drawable;
        }

        /**
         * The whole response body is read into memory before finally shuts the connection manager
         * down. The returned stream therefore stays readable after the client is closed.
         */
        private InputStream fetch(String urlString) throws IOException {
            HttpGet httpClient = new HttpGet(urlString);
            DefaultHttpClient http = new DefaultHttpClient();
            try {
                HttpResponse response = http.execute(httpClient);
                return new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
            } finally {
                http.getConnectionManager().shutdown();
            }
        }

        public Drawable fetchDrawable(String urlString) {
            try {
                // A null or empty source yields null, which applyDrawable ignores.
                if ((urlString == null) || (urlString.equals(""))) {
                    return null;
                }

                // The suffix is appended to every source before the request is made.
                InputStream is = fetch(urlString + "!big");

                Drawable drawable = Drawable.createFromStream(is, "src");

                // Width is screen width minus 80; height keeps the aspect ratio, rounded to
                // nearest. E.g. a 1080-pixel screen gives 1000, and an 800x600 image gives
                // 1000*600/800+0.5 = 750.5, truncated to 750.
                int iconW = (getter.context.getResources().getDisplayMetrics().widthPixels - 80);
                int iconH = (int) (iconW * (float) drawable.getIntrinsicHeight()
                        / drawable.getIntrinsicWidth() + 0.5);

                drawable.setBounds(0, 0, iconW, iconH);

                return drawable;
            } catch (Exception e) {
                return null;
            }
        }

        protected Drawable loadInBackground(String... urls) {
            return fetchDrawable(urls[0]);
        }

        protected void applyDrawable(Drawable imageDrawable) {
            if (imageDrawable != null) {

                // The placeholder's own bounds must be set as well, because the text layout
                // measures and draws the placeholder rather than the inner image.
                int rWidth = getter.context.getResources().getDisplayMetrics().widthPixels - 80;
                int rHeight = (int) (rWidth * (float) imageDrawable
                        .getIntrinsicHeight() / imageDrawable.getIntrinsicWidth() + 0.5);

                drawable.setBounds(0, 0, rWidth, rHeight);
                drawable.image = imageDrawable;

                ((TextView) getter.view).setHeight(rHeight + getter.view.getHeight());
                getter.view.invalidate();
            }
        }

        /**
         * Runs on a worker thread; onPostExecute runs on the UI thread, which is why all view
         * changes happen in applyDrawable.
         */
        @Override
        protected Drawable doInBackground(String... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            applyDrawable(result);
        }

    }

}
