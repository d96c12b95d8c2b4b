/*
 * Grid adapter over a list of picture URLs. Each cell reuses a holder kept in the view's tag and
 * asks ImageManager2 to show its URL, with a placeholder drawable.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.util.ImageManager2;

import java.util.ArrayList;

/**
 * Grid of an event's picture URLs; an empty entry is a free cell showing the placeholder.
 */
public class EventPicture_Adapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> pictures;

	public EventPicture_Adapter(Context context, ArrayList<String> pictures) {
		this.context = context;
		// The caller's list is kept by reference, and getCount reads its size each time. A caller
		// that changes the list must call notifyDataSetChanged so the grid redraws.
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_eventpicture_adapter, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.eventpicture_adapter_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageManager2.getInstance(context).displayImage(holder.image, pictures.get(position), R.drawable.placeholder_image);
		return convertView;
	}

	final class ViewHolder {
		ImageView image;
	}
}
