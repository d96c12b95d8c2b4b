/*
 * Caches a result row's text view in its tag, so Search_Result_Adapter.getView can reuse recycled
 * rows.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.TextView;

public final class Search_Result_Adapter$ViewHolder {

    public TextView textView;
    final Search_Result_Adapter adapter;

    public Search_Result_Adapter$ViewHolder(Search_Result_Adapter adapter) {
        this.adapter = adapter;
    }
}
