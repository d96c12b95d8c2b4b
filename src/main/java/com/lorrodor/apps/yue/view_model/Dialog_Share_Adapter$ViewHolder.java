/*
 * Holds the icon view and name text of one item_share row so Dialog_Share_Adapter can recycle it.
 */
package com.lorrodor.apps.yue.view_model;

import android.view.View;
import android.widget.TextView;

class Dialog_Share_Adapter$ViewHolder {
    public View icon;
    public TextView name;
    final Dialog_Share_Adapter adapter;

    Dialog_Share_Adapter$ViewHolder(Dialog_Share_Adapter adapter1) {
        super();
        adapter = adapter1;
    }
}
