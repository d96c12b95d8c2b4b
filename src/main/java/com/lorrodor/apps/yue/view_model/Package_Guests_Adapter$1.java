package com.lorrodor.apps.yue.view_model;

import android.view.View;

import com.lorrodor.apps.yue.R;

/**
 * Forwards a click on the content area as the content view id and the row position, only when a
 * listener is set.
 */
class Package_Guests_Adapter$1 implements View.OnClickListener {
    final Package_Guests_Adapter guestsAdapter;

    final int position;
    
    Package_Guests_Adapter$1(Package_Guests_Adapter guests_adapter, int i)
    {
        guestsAdapter = guests_adapter;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        if(guestsAdapter.joinClickListener != null)
            guestsAdapter.joinClickListener.package_Guests_AdapterOnClickListener(R.id.v0_p_a_article_content, position);
    }
}
