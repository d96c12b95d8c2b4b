package com.lorrodor.apps.yue.view_model;

import android.view.View;

/**
 * Long press sends action code 4 with the row position, only if a listener is set.
 */
class MyMessage_Adapter$3
    implements View.OnLongClickListener
{

    final int position;
    final MyMessage_Adapter adapter;

    MyMessage_Adapter$3(MyMessage_Adapter mymessage_adapter, int i)
    {
        adapter = mymessage_adapter;
        position = i;
    }

    @Override
    public boolean onLongClick(View view)
    {
        if (adapter.joinClickListener != null)
        {
            adapter.joinClickListener.onItemAction(4, position);
        }
        // Returning false leaves the long press unconsumed, so the view's normal handling still
        // runs.
        return false;
    }
}
