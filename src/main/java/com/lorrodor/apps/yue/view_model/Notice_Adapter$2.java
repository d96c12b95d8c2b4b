package com.lorrodor.apps.yue.view_model;

import android.view.View;

/**
 * Avatar tap. It sends action 2 with the row position, and nothing happens when no listener is
 * set.
 */
class Notice_Adapter$2 implements View.OnClickListener {
        final Notice_Adapter adapter;
                final int position;

        Notice_Adapter$2(Notice_Adapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
        }

        @Override
        public void onClick(View view) {
                if(this.adapter.joinClickListener != null) {
                        this.adapter.joinClickListener.myMessage_AdapterClickListener(2, position);
                }

        }
}
