package com.lorrodor.apps.yue.view_model;

import com.lorrodor.apps.yue.data.HttpRequestList_Event;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the immediate message response by showing commentNumber on the comment button of
 * adapter.holder, the holder that getView bound most recently.
 */
class Package_Custom_Fragement_Adapter$7 implements HttpRequestList_Event.HttpResult_EventListener {
    final Package_Custom_Fragement_Adapter adapter;

    Package_Custom_Fragement_Adapter$7(Package_Custom_Fragement_Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void HttpResult_Event(String response, Map<String, String> params) {
        try {
            JSONObject object = new JSONObject(response);
            // optString gives "" when the key is absent, so the label then ends with no number.
            String commentNumber = object.optString("commentNumber");
            this.adapter.holder.commentButton.setText("  评论  " + commentNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
