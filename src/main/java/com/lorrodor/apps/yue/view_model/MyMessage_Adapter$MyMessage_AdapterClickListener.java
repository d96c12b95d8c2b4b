/*
 * Receives actions from MyMessage_Adapter rows as a numeric type code plus the row position.
 */
package com.lorrodor.apps.yue.view_model;

public interface MyMessage_Adapter$MyMessage_AdapterClickListener
{

    void onItemAction(int type, int position);
}
