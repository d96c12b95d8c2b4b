package com.lorrodor.apps.yue.view_model;

/**
 * Receives row taps. id tells which part of the row was tapped, and position is the list index.
 */
public interface Package_Schedule_Fragement_Adapter$Package_Schedule_Fragement_AdapterClickListener {
    public abstract void onItemViewClick(int id, int position);
}
