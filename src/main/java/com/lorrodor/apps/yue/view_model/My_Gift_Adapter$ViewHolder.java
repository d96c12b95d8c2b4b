/*
 * Holds one gift row's image, title, expiry text and exchange button; the constructor has
 * ButterKnife fill these fields from the row view.
 */
package com.lorrodor.apps.yue.view_model;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

class My_Gift_Adapter$ViewHolder
{

    CircularImage giftImage;
    Button exchangeButton;
    TextView titleText;

    TextView expiredText;

    public My_Gift_Adapter$ViewHolder(View view)
    {
        ButterKnife.inject(this, view);
    }
}
