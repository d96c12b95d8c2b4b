package com.lorrodor.apps.yue.view_model;

import android.view.View;

import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.My_Gifts$results;

/**
 * Click handler for a status-"1" gift. It sends the gift id to exchangeGift, and the reply updates
 * the captured holder.
 */
class My_Gift_Adapter$1 implements View.OnClickListener
{

    final My_Gift_Adapter adapter;
    final My_Gifts$results gift;
    final My_Gift_Adapter$ViewHolder holder;

    My_Gift_Adapter$1(My_Gift_Adapter my_gift_adapter, My_Gifts$results results, My_Gift_Adapter$ViewHolder viewholder)
    {
        adapter = my_gift_adapter;
        gift = results;
        holder = viewholder;
    }

    @Override
    public void onClick(View view)
    {
        YuppAPIHandler.getApi(adapter.context).exchangeGift(gift.getMyGiftId(), new My_Gift_Adapter$1$1(this));
    }
}
