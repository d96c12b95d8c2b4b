package com.lorrodor.apps.yue.view_model;

import android.view.View;

import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

/**
 * Action-area click handler. expired holds the bind-time flag that the begin time is still in the
 * future.
 */
class Package_Schedule_Fragement_Adapter$3 implements View.OnClickListener {
    final Package_Schedule_Fragement_Adapter adapter;
    final boolean expired;
    final int position;

    Package_Schedule_Fragement_Adapter$3(Package_Schedule_Fragement_Adapter adapter, boolean expired, int position) {
        super();
        this.adapter = adapter;
        this.expired = expired;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener is called only while the schedule has not begun. Otherwise a toast is shown
        // and the listener is not called.
        if (this.expired) {
            if (this.adapter.joinClickListener != null) {
                this.adapter.joinClickListener.onItemViewClick(2131625020, this.position);
            }
        } else {
            MyToast.show(this.adapter.mContext, "活动已过期或者正在进行中");
        }
    }
}
