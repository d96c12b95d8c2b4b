package com.lorrodor.apps.yue.view_model;

import android.view.View;

/**
 * Whole-row click handler. It reports a fixed id, distinct from the comment id, with the row
 * position.
 */
class Package_News_Adapter$2 implements View.OnClickListener {
    final Package_News_Adapter adapter;
    final int position;

    Package_News_Adapter$2(Package_News_Adapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.joinClickListener != null) {
            this.adapter.joinClickListener.onItemViewClick(2131624854, this.position);
        }
    }
}
