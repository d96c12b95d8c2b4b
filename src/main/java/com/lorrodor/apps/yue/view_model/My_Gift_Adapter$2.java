package com.lorrodor.apps.yue.view_model;

import android.view.View;

import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal;

class My_Gift_Adapter$2 implements View.OnClickListener
{

    final My_Gift_Adapter adapter;

    My_Gift_Adapter$2(My_Gift_Adapter my_gift_adapter)
    {
        adapter = my_gift_adapter;
    }

    @Override
    public void onClick(View view)
    {
        // The dialog is created once per adapter with fixed text and reused. Later taps only call
        // show().
        if (adapter.dialog_normal == null)
        {
            adapter.dialog_normal = new Dialog_Normal(adapter.context, 2131427495, "\u5151\u6362\u793C\u5238", "1\u3001\u7533\u8BF7\u5151\u6362\u6210\u529F\u540E\uFF0C\u5373\u53EF\u83B7\u5F97\u76F8\u5E94\u7684\u793C\u54C1\u5238\n2\u3001\u6BCF\u5F20\u793C\u54C1\u5238\u53EA\u80FD\u4F7F\u7528\u4E00\u6B21\n3\u3001\u5982\u6709\u7591\u95EE\uFF0C\u53EF\u81F4\u7535\u5BA2\u670D 020-12345678", Boolean.valueOf(false));
            adapter.dialog_normal.setClickListener(new My_Gift_Adapter$2$1(this));
        }
        adapter.dialog_normal.show();
    }
}
