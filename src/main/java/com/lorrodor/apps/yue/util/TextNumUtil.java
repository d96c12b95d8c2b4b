/*
 * Holds the EditText, the limit, and the remaining count that TextNumWatcher reads and updates;
 * the caller attaches getWatcher() to the EditText. The constructor does not set countView, and
 * the watcher skips it while it is null.
 */
package com.lorrodor.apps.yue.util;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class TextNumUtil {
    Context context;
    EditText editText;
    TextView countView;
    int maxLength = 20;
    int remaining;

    public TextNumUtil(Context context, EditText editText, int maxLength) {
        this.context = context;
        this.editText = editText;
        this.maxLength = maxLength;
        remaining = maxLength;
    }

    /**
     * The watcher only stores this reference, so creating it before the constructor body runs is
     * harmless.
     */
    TextWatcher watcher = new TextNumWatcher(this);

    public TextWatcher getWatcher() {
        return watcher;
    }
}//end of class
