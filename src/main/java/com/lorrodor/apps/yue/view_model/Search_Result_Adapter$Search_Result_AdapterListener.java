/*
 * Declares an empty callback type that Search_Result_Adapter accepts through its listener setter.
 */
package com.lorrodor.apps.yue.view_model;

public interface Search_Result_Adapter$Search_Result_AdapterListener {
}
