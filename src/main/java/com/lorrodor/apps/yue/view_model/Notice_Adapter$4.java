package com.lorrodor.apps.yue.view_model;

import android.view.View;

/**
 * Long press sends action 4. Returning false leaves the event unconsumed, so the row tap (action
 * 3) can also fire afterwards.
 */
class Notice_Adapter$4 implements View.OnLongClickListener {
        final Notice_Adapter adapter;
                final int position;

        Notice_Adapter$4(Notice_Adapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
                if(this.adapter.joinClickListener != null) {
                        this.adapter.joinClickListener.myMessage_AdapterClickListener(4, position);
                }

                return false;
        }
}
