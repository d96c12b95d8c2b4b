/*
 * Builds each page on demand as a new FIT_CENTER ImageView that Picasso fills from the address at
 * that position. The view is added to the pager's container and returned as the page key, and
 * destroyItem removes that same view.
 */
package com.lorrodor.apps.yue.viewhelper.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/** One full-screen page per picture address; each picture is loaded from its address. */
public class UrlPagerAdapter extends PagerAdapter {

	private final Context context;
	private final List<String> urls;

	public UrlPagerAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so instantiateItem is never asked for a position.
		return urls == null ? 0 : urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the ImageView itself, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String url = urls.get(position);
		// A null or empty address skips loading and leaves the page blank instead of passing it to
		// Picasso.
		if (url != null && url.length() > 0) {
			Picasso.with(context).load(url).into(image);
		}
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
