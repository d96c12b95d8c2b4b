/*
 * Caches the date TextView of a My_Post_Adapter section header so recycled header views skip the
 * findViewById lookup.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.TextView;

final class My_Post_Adapter$HeaderViewHolder
{

    public TextView dateText;
    final My_Post_Adapter adapter;

    My_Post_Adapter$HeaderViewHolder(My_Post_Adapter mypostadapter)
    {
        adapter = mypostadapter;
    }
}
