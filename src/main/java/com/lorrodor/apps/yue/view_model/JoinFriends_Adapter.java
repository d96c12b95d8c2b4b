/*
 * Shows one circular avatar per image URL string in `mylist`. `getView` asks `ImageLoader_Normal`
 * for a drawable and sets it if one comes back, or clears the image if not. The adapter is the
 * loader's listener, so each finished load triggers a full redraw, and the next `getView` for that
 * URL can set the loaded image. Null or empty URLs show a fixed image resource.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

import java.util.ArrayList;

/**
 * 查看参与的好友头像
 * 
 */

public class JoinFriends_Adapter extends BaseAdapter implements
		OnImageLoadedListener {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<String> mylist;
	private ImageLoader_Normal imageloader;

	public JoinFriends_Adapter(Context context, ArrayList<String> mylist) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mylist = mylist;
		// The field is always null inside the constructor, so each adapter creates its own loader.
		if (imageloader == null) {
			imageloader = new ImageLoader_Normal(context);
		}
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the URL string.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = mInflater.inflate(R.layout.item_join_friends, null);
			holder.image = (CircularImage) convertView
					.findViewById(R.id.id_join_friends_imhead);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty URL skips the loader and shows the fixed resource.
		if (mylist.get(position) != null && !mylist.get(position).equals("")) {
			// A null drawable clears the image. onImageLoaded then redraws the list so a
			// later getView can set it.
			Drawable drawable = imageloader.loadDrawable(
					mylist.get(position), this);
			if (drawable != null) {
				holder.image.setImageDrawable(drawable);
			} else {
				holder.image.setImageDrawable(null);
			}
		} else {
			holder.image.setImageResource(2130838978);
		}

		return convertView;
	}

	public static final class ViewHolder {
		public CircularImage image;

		public ViewHolder(JoinFriends_Adapter joinfriends_adapter) {
		}
	}

	@Override
	public void onImageLoaded(Drawable drawable, String imageUrl) {
		notifyDataSetChanged();
	}
}
