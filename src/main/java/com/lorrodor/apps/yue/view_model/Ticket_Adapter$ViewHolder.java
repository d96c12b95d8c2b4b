/*
 * Caches one ticket row's text views, status icon and status bar in the row's tag for reuse by
 * Ticket_Adapter.getView.
 */
package com.lorrodor.apps.yue.view_model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class Ticket_Adapter$ViewHolder {

	public TextView titleView;
	public TextView dateView;
	public TextView timeView;
	public TextView priceView;
	public TextView exhibitNameView;
	View statusBar;
	public ImageView statusIcon;
	final Ticket_Adapter adapter;
	
	public Ticket_Adapter$ViewHolder(final Ticket_Adapter adapter) {
		this.adapter = adapter;
	}

}
