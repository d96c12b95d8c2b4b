/*
 * Caches one subject event row's image, text views and rating bar in the row's tag, so
 * Subject_Event_Adapter.getView can reuse recycled rows.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public final class Subject_Event_Adapter$ViewHolder {

	public ImageView imageView;
	public TextView titleView;
	public TextView subtitleView;
	public TextView locationView;
	public TextView distanceView;
	public TextView statusView;
	public RatingBar ratingBar;
	final Subject_Event_Adapter adapter;
	
	public Subject_Event_Adapter$ViewHolder(final Subject_Event_Adapter adapter) {
		this.adapter = adapter;
	}

}
