package com.lorrodor.apps.yue.view_model;

import android.view.View;

/**
 * Reports taps on the detail layout with a fixed id and the row position. Does nothing when no
 * listener is set.
 */
class Package_Custom_Fragement_Adapter$1 implements View.OnClickListener {
    final Package_Custom_Fragement_Adapter adapter;
    final int position;

    Package_Custom_Fragement_Adapter$1(Package_Custom_Fragement_Adapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.joinClickListener != null) {
            this.adapter.joinClickListener.onItemClick(2131624854, this.position);
        }
    }
}
