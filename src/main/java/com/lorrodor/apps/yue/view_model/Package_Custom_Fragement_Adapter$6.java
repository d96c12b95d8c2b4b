package com.lorrodor.apps.yue.view_model;

import android.view.View;

/**
 * Reports taps on the phone button with its own fixed id and the row position. Ignored without a
 * listener.
 */
class Package_Custom_Fragement_Adapter$6 implements View.OnClickListener {
    final Package_Custom_Fragement_Adapter adapter;
    final int position;

    Package_Custom_Fragement_Adapter$6(Package_Custom_Fragement_Adapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.joinClickListener != null) {
            this.adapter.joinClickListener.onItemClick(2131625000, this.position);
        }
    }
}
