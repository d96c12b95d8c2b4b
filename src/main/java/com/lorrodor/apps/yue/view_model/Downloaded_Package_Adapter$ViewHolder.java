/*
 * Holds the image view and name text of one package_successed_item row so
 * Downloaded_Package_Adapter can reuse them from the row's tag.
 */
package com.lorrodor.apps.yue.view_model;

import android.view.View;
import android.widget.TextView;

class Downloaded_Package_Adapter$ViewHolder {
    public View icon;
    public TextView name;
    final Downloaded_Package_Adapter adapter;

    Downloaded_Package_Adapter$ViewHolder(Downloaded_Package_Adapter adapter1) {
        super();
        adapter = adapter1;
    }
}
