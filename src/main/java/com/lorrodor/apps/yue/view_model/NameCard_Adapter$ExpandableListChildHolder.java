package com.lorrodor.apps.yue.view_model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one name row, found once when the row is inflated and reused through the view's tag.
 */
public class NameCard_Adapter$ExpandableListChildHolder {
        public ImageView avatar;
        public TextView name;
        public TextView subtitle;
        public Button actionButton;
        final NameCard_Adapter adapter;

        public NameCard_Adapter$ExpandableListChildHolder(NameCard_Adapter adapter) {
            this.adapter = adapter;
        }
    }
