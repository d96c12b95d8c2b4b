package com.lorrodor.apps.yue.view_model;

import android.widget.TextView;

/**
 * Caches the name and count views of one city row for reuse.
 */
public class Search_City_Adapter$ExpandableListChildHolder {

    public TextView nameView;
    public TextView countView;
    final Search_City_Adapter adapter;

    public Search_City_Adapter$ExpandableListChildHolder(final Search_City_Adapter adapter) {
        this.adapter = adapter;
    }
}
