package com.lorrodor.apps.yue.view_model;

import android.view.View;

/**
 * Action-button handler. It reports select=false with the positions captured at bind time, and
 * does nothing when no listener is set.
 */
class NameCard_Adapter$2 implements View.OnClickListener {
        final NameCard_Adapter adapter;
                final int groupPosition;
                final int childPosition;

        NameCard_Adapter$2(NameCard_Adapter adapter, int groupPosition, int childPosition) {
                this.adapter = adapter;
                this.groupPosition = groupPosition;
                this.childPosition = childPosition;
        }

        @Override
        public void onClick(View view) {
                if(this.adapter.joinClickListener != null) {
                        this.adapter.joinClickListener.nameCard_AdapterClickListener(false, groupPosition, childPosition);
                }

        }
}
