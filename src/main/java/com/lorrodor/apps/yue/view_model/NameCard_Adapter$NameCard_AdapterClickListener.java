package com.lorrodor.apps.yue.view_model;

/**
 * The positions index into the pinyin groups, not into strList.
 */
public interface NameCard_Adapter$NameCard_AdapterClickListener {
        // select is true for a click on the row, false for a click on the action button
        void nameCard_AdapterClickListener(boolean select, int groupPosition, int childPosition);
    }
