/*
 * Holds the views of one schedule row so Package_Schedule_Fragement_Adapter can rebind a recycled
 * row without looking them up again. The adapter creates one holder per inflated row and keeps it
 * in that row's tag.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class Package_Schedule_Fragement_Adapter$ViewHolder {
    RelativeLayout itemLayout;
    LinearLayout joinLayout;
    LinearLayout stateLayout;
    LinearLayout commentLayout;
    public TextView address;
    RelativeLayout pictureLayout;
    LinearLayout foodLayout;
    LinearLayout actionLayout;
    public ImageView image;
    Button joinButton;
    LinearLayout locationLayout;
    /**
     * The container that the adapter clears and refills with thumbnail ImageViews on each bind.
     */
    LinearLayout pictureList;
    Button commentButton;
    TextView food;
    /**
     * Shows the entry name and is bound to the tv_title view.
     */
    public TextView name;
    public TextView status;
    public TextView time;
    TextView location;
    final Package_Schedule_Fragement_Adapter adapter;

    public Package_Schedule_Fragement_Adapter$ViewHolder(Package_Schedule_Fragement_Adapter adapter) {
        super();
        this.adapter = adapter;
    }
}
