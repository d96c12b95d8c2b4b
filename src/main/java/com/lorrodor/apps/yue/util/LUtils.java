/*
 * Holds the activity passed to create. The constructor is private, so instances come only from
 * that factory.
 */
package com.lorrodor.apps.yue.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.app.ActionBarActivity;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LUtils {
    protected ActionBarActivity activity;

    private LUtils(ActionBarActivity activity) {
        this.activity = activity;
    }

    public static LUtils create(ActionBarActivity activity) {
        return new LUtils(activity);
    }
}
