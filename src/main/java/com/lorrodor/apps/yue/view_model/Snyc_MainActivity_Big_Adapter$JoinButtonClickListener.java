/*
 * Handles a tap on one row's join button by passing the row position, captured when getView bound
 * it, to the adapter's join listener.
 */
package com.lorrodor.apps.yue.view_model;

import android.view.View;

// Forwards a tap on a row's join button to the adapter's listener.
class Snyc_MainActivity_Big_Adapter$JoinButtonClickListener implements View.OnClickListener {
    Snyc_MainActivity_Big_Adapter$JoinButtonClickListener(final Snyc_MainActivity_Big_Adapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        // The listener is read at click time, so taps are ignored while none is set.
        if (adapter.joinClickListener != null) {
            adapter.joinClickListener.onJoinClick(position);
        }
    }

    final Snyc_MainActivity_Big_Adapter adapter;

    final int position;
}
