/*
 * Callback that receives the list position of a row whose join button was tapped.
 */
package com.lorrodor.apps.yue.view_model;

public interface Snyc_MainActivity_Big_Adapter$MainActivity_Big_AdapterClickListener {
    void onJoinClick(int position);
}
