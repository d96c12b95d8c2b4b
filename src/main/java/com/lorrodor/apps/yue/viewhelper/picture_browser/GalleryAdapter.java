/*
 * An adapter that gives a Gallery one MyImageView per image URL in imagelist. Each view is as wide
 * as the display plus 30 pixels, and its height comes from the screen's aspect ratio. The image is
 * loaded by xUtils BitmapUtils, with memory and disk caching under Config.imageDir. The handler
 * can also push a ready bitmap into any tracked view whose tag matches its URL.
 */
package com.lorrodor.apps.yue.viewhelper.picture_browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.lidroid.xutils.BitmapUtils;
import com.lorrodor.apps.yue.data.Config;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter implements OnImageLoadedListener {
    private Context context;
    private ArrayList<String> imagelist;
    private LayoutInflater mInflater;
    private ImageLoader_Normal imageLoader;
    ArrayList<MyImageView> imageViews = new ArrayList<MyImageView>();
    /**
     * Expects message.obj to be a Bitmap and a "url" string in the data bundle; every view in
     * imageViews whose tag equals that URL gets the bitmap.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            Bitmap bitmap = (Bitmap) message.obj;
            String url = message.getData().getString("url");
            for (int i = 0; i < imageViews.size(); i++) {
                if (imageViews.get(i).getTag().equals(url)) {
                    imageViews.get(i).setImageBitmap(bitmap);
                }
            }
        }
    };

    public GalleryAdapter(Context context, ArrayList<String> imagelist) {
        this.context = context;
        this.imagelist = imagelist;
        this.mInflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader_Normal(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the Gallery shows nothing instead of failing.
        return imagelist != null ? imagelist.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return imagelist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new view is built on every call; convertView is not reused.
        MyImageView view = new MyImageView(context);
        float w = Global.screenWidth;
        float h = Global.screenHeight;
        // Example: with a 1080x1920 screen, rate is 0.5625, so a 1080-pixel-wide display gives
        // views 1110 wide and 1920 high.
        float rate = w / h;
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		int wi = d.getWidth();
		view.setLayoutParams(new Gallery.LayoutParams(wi + 30, (int) (wi/rate)));
        BitmapUtils bitmapUtils = new BitmapUtils(context, Config.imageDir);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.display(view, imagelist.get(i));
        return view;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, String mTag) {
        // Any finished load refreshes the whole adapter; the drawable and tag are not used here.
        notifyDataSetChanged();
    }

}
