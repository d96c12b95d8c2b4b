package com.lorrodor.apps.yue.view_model;

/**
 * Receives row taps. id tells which part of the row was tapped, and position is the list index.
 */
public interface Package_News_Adapter$Package_News_AdapterClickListener {
    public abstract void onItemViewClick(int id, int position);
}
