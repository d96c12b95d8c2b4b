/*
 * Holds the views of one media row, found once at inflation: the icon, the name and job lines, the
 * intro text with its bottom bar, and the function area.
 */
package com.lorrodor.apps.yue.view_model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class Package_Media_Adapter$ViewHolder
{
    public ImageView image;
    public TextView userName;
    public TextView userJob;
    public RelativeLayout funcLayout;
    public View bottomView;
    public TextView introText;
    final Package_Media_Adapter mediaAdapter;

    public Package_Media_Adapter$ViewHolder(Package_Media_Adapter adapter)
    {
        mediaAdapter = adapter;
    }
}
