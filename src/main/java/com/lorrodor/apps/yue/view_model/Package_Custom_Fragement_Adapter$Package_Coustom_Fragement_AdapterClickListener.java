package com.lorrodor.apps.yue.view_model;

/**
 * id is the fixed value that tells which part of the row was tapped. position is the row index.
 */
public interface Package_Custom_Fragement_Adapter$Package_Coustom_Fragement_AdapterClickListener {
    public void onItemClick(int id, int position);
}
