/*
 * Holds the child views of one row inflated by Package_Custom_Fragement_Adapter, so that getView
 * looks each view up once and then rebinds the recycled row through the view's tag. getView fills
 * the fields; the constructor only records the owning adapter.
 */
package com.lorrodor.apps.yue.view_model;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class Package_Custom_Fragement_Adapter$ViewHolder {
    ImageView authorView;
    ImageView coverView;
    TextView coverTitleView;
    View divider;
    public ImageView photoView;
    public TextView nameView;
    public TextView addressView;
    public TextView beginTimeView;
    public TextView timeView;
    public RelativeLayout pictureLayout;
    public ImageView pictureView;
    public RelativeLayout gridLayout;
    GridView gridView;
    RelativeLayout detailLayout;
    LinearLayout registerLayout;
    TextView locationView;
    TextView foodView;
    Button commentButton;
    Button shareButton;
    LinearLayout phoneLayout;
    Button phoneButton;
    RelativeLayout contactLayout;
    RelativeLayout timeLayout;
    LinearLayout anchorLayout;
    LinearLayout addressLayout;
    LinearLayout extraLayout;
    RelativeLayout locationLayout;
    LinearLayout foodLayout;
    LinearLayout authorLayout;
    /**
     * Set once by the constructor; nothing else in this class reads it.
     */
    final Package_Custom_Fragement_Adapter adapter;

    public Package_Custom_Fragement_Adapter$ViewHolder(Package_Custom_Fragement_Adapter adapter) {
        this.adapter = adapter;
    }
}
