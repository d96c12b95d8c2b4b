/*
 * Holds the views of one message row, so MyMessage_Adapter.getView looks them up once per inflated
 * row and then reuses them through the row's view tag.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

public final class MyMessage_Adapter$ViewHolder
{

    public CircularImage avatar;
    public TextView senderName;
    public TextView createTime;
    public TextView typeLabel;
    public ImageView newMarker;
    public TextView messageText;
    final MyMessage_Adapter adapter;

    public MyMessage_Adapter$ViewHolder(MyMessage_Adapter mymessage_adapter)
    {
        adapter = mymessage_adapter;
    }
}
