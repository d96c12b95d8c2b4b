/*
 * Holds the letter view of one group header so the name card adapter can reuse it through the row
 * tag.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.TextView;

public class NameCard_Adapter$ExpandableListGroupHolder {
        public TextView letter;
        final NameCard_Adapter adapter;

        public NameCard_Adapter$ExpandableListGroupHolder(NameCard_Adapter adapter) {
            this.adapter = adapter;
        }
    }
