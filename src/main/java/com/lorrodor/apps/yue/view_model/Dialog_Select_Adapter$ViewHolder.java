/*
 * Keeps the label view of one item_select row so Dialog_Select_Adapter can rebind it without
 * another lookup.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.TextView;

public final class Dialog_Select_Adapter$ViewHolder {
    public TextView label;
    final Dialog_Select_Adapter adapter;

    public Dialog_Select_Adapter$ViewHolder(Dialog_Select_Adapter adapter1) {
        super();
        adapter = adapter1;
    }
}
