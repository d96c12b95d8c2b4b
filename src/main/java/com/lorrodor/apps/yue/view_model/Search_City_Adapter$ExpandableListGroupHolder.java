/*
 * Caches a group row's title TextView in the row's tag, so Search_City_Adapter.getGroupView can
 * reuse recycled rows without another findViewById.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.TextView;

public class Search_City_Adapter$ExpandableListGroupHolder {

    public TextView titleView;
    final Search_City_Adapter adapter;

    public Search_City_Adapter$ExpandableListGroupHolder(final Search_City_Adapter adapter) {
        this.adapter = adapter;
    }
}
