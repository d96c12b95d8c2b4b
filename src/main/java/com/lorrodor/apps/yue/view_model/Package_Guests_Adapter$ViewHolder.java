/*
 * Holds the views of one guest row, found once when the row is inflated. It also keeps the layout
 * params those views had in the layout, so a recycled row can be put back before it is bound
 * again.
 */
package com.lorrodor.apps.yue.view_model;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class Package_Guests_Adapter$ViewHolder
{
    public ImageView image;
    public TextView userName;
    public TextView userJob;
    public ViewGroup.LayoutParams imageParams, userNameParams, userJobParams;
    public RelativeLayout funcLayout;
    public RelativeLayout contentLayout;
    public LinearLayout topImageLayout;
    public TextView introText;
    final Package_Guests_Adapter adapter;

    public Package_Guests_Adapter$ViewHolder(Package_Guests_Adapter guestsAdapter)
    {
        adapter = guestsAdapter;
    }
}
