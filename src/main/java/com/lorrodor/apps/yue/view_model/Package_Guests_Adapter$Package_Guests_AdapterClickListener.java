package com.lorrodor.apps.yue.view_model;

/**
 * tag is the id of the clicked area, either content or function layout. pos is the row position.
 */
public interface Package_Guests_Adapter$Package_Guests_AdapterClickListener
{
    void package_Guests_AdapterOnClickListener(int tag, int pos);
}
