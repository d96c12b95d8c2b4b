package com.lorrodor.apps.yue.view_model;

import com.lorrodor.apps.yue.data_model.Connect_Result;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for an exchange request. success casts the body to Connect_Result and hands it
 * to onResult.
 */
class My_Gift_Adapter$1$1
    implements Callback
{

    final My_Gift_Adapter$1 clickHandler;

    My_Gift_Adapter$1$1(My_Gift_Adapter$1 handler)
    {
        clickHandler = handler;
    }

    public void onResult(Connect_Result connect_result, Response response)
    {
        // Only "OK" switches the button to its pending look and drops its listener, which blocks a
        // second request. Any other result shows a toast and leaves the button active.
        if (connect_result.getResult().equals("OK"))
        {
            clickHandler.holder.exchangeButton.setText("\u7533\u8BF7\u4E2D");
            clickHandler.holder.exchangeButton.setTextColor(clickHandler.adapter.context.getResources().getColor(2131558419));
            clickHandler.holder.exchangeButton.setBackgroundResource(2130839070);
            clickHandler.holder.exchangeButton.setOnClickListener(null);
        } else
        {
            MyToast.show(clickHandler.adapter.context, "\u7533\u8BF7\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5");
        }
    }

    @Override
    public void failure(RetrofitError retrofiterror)
    {
        // On a network or conversion failure the trace is logged and a message shown. The button
        // keeps its listener, so the user can retry.
        retrofiterror.printStackTrace();
        MyToast.show(clickHandler.adapter.context, clickHandler.adapter.context.getResources().getString(2131165354));
    }

    @Override
    public void success(Object obj, Response response)
    {
        onResult((Connect_Result)obj, response);
    }
}
