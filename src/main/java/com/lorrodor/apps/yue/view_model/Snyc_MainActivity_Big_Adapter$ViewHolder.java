/*
 * Caches the views of one exhibit card in the row's tag, so Snyc_MainActivity_Big_Adapter.getView
 * can reuse recycled rows without finding each view again.
 */
package com.lorrodor.apps.yue.view_model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.viewhelper.mywidget.RoundProgressBar;

public final class Snyc_MainActivity_Big_Adapter$ViewHolder {

    /**
     * Card root; getView sizes it to the screen width at a fixed ratio when the row is first
     * inflated.
     */
    public RelativeLayout container;

    public Snyc_MainActivity_Big_Adapter$ViewHolder(final Snyc_MainActivity_Big_Adapter adapter) {
        this.adapter = adapter;
    }

    public TextView priceView;
    public TextView timeView;
    public TextView dateView;
    public TextView locationView;
    public TextView countView;
    public View joinButton;
    public TextView statusView;
    public RoundProgressBar progressBar;
    final Snyc_MainActivity_Big_Adapter adapter;
}
