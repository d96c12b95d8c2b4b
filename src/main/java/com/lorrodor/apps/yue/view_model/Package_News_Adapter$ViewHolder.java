/*
 * Holds the views of one news row so Package_News_Adapter can rebind a recycled row without
 * looking them up again. The adapter creates one holder per inflated row and keeps it in that
 * row's tag.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class Package_News_Adapter$ViewHolder {
    Button commentButton;
    LinearLayout commentLayout;
    public ImageView image;
    LinearLayout actionLayout;
    public RelativeLayout itemLayout;
    Button joinButton;
    public ImageView picture;
    public RelativeLayout pictureLayout;
    /**
     * Bound to the tv_time view, and shows the sender name followed by the formatted send time.
     */
    public TextView sender;
    public LinearLayout stateLayout;
    public TextView title;
    public TextView content;
    final Package_News_Adapter adapter;

    public Package_News_Adapter$ViewHolder(Package_News_Adapter adapter) {
        super();
        this.adapter = adapter;
    }
}
