package com.lorrodor.apps.yue.view_model;

import android.view.View;

/**
 * Whole-row tap sends action code 3 with the row position, only if a listener is set.
 */
class MyMessage_Adapter$2 implements View.OnClickListener
{

    final int position;
    final MyMessage_Adapter adapter;

    MyMessage_Adapter$2(MyMessage_Adapter mymessage_adapter, int i)
    {
        adapter = mymessage_adapter;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        if (adapter.joinClickListener != null)
        {
            adapter.joinClickListener.onItemAction(3, position);
        }
    }
}
