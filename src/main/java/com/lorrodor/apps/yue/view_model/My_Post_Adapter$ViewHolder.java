/*
 * Caches the two image views of one My_Post_Adapter row, stored as the row's tag for reuse.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.ImageView;

final class My_Post_Adapter$ViewHolder
{

    public ImageView leftImage;
    public ImageView rightImage;
    final My_Post_Adapter adapter;

    My_Post_Adapter$ViewHolder(My_Post_Adapter mypostadapter)
    {
        adapter = mypostadapter;
    }
}
