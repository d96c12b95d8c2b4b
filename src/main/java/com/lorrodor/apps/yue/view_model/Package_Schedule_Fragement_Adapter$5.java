package com.lorrodor.apps.yue.view_model;

import android.view.View;

/**
 * Picture-strip click handler. It reports a fixed id with the row position.
 */
class Package_Schedule_Fragement_Adapter$5 implements View.OnClickListener {
    final Package_Schedule_Fragement_Adapter adapter;
    final int position;

    Package_Schedule_Fragement_Adapter$5(Package_Schedule_Fragement_Adapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while no listener is set.
        if (this.adapter.joinClickListener != null) {
            this.adapter.joinClickListener.onItemViewClick(2131624612, this.position);
        }
    }
}
