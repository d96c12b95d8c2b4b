/*
 * Holds the views of one item_change row for Dialog_Change_Adapter, which stores it as the row's
 * tag so recycled rows skip the findViewById lookups.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.CheckBox;
import android.widget.TextView;

import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

public final class Dialog_Change_Adapter$ViewHolder {
    public TextView name;
    public TextView post;
    public CircularImage picture;
    public CheckBox checkBox;
    public TextView addedBadge;
    final Dialog_Change_Adapter adapter;

    public Dialog_Change_Adapter$ViewHolder(Dialog_Change_Adapter adapter1) {
        super();
        adapter = adapter1;
    }
}
