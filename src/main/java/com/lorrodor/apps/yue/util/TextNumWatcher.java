/*
 * Enforces the owner's length limit as measured by StringUtil.charLength, where non-ASCII
 * characters count twice. After each edit it shows a toast when the text is over the limit and
 * trims characters before the cursor until the text fits. It then writes the text back, restores
 * the cursor and updates the remaining count.
 */
package com.lorrodor.apps.yue.util;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

class TextNumWatcher implements TextWatcher {
    private int editStart;
    private int editEnd;

    final TextNumUtil owner;

    TextNumWatcher(TextNumUtil owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        editStart = owner.editText.getSelectionStart();
        editEnd = owner.editText.getSelectionEnd();
        int len_ch = StringUtil.charLength("" + arg0);
        System.out.println("字符数:" + len_ch);

        // The watcher detaches itself so its own delete and setText do not re-enter
        // afterTextChanged; it reattaches at the end.
        owner.editText.removeTextChangedListener(owner.watcher);
        if (len_ch > owner.maxLength) {
            MyToast.show(owner.context, "当前字数超过系统限制");
        }

        while (StringUtil.charLength(arg0.toString()) > owner.maxLength) {// 当输入字符个数超过限制的大小时，进行截断操作
            System.out.println("editStart:" + editStart);
            System.out.println("editEnd:" + editEnd);
            // 由于输入的内容超过系统限制，多余的内容，我们不要，只保留前面的部分
            arg0.delete(editStart - 1, editEnd);
            editStart--;
            editEnd--;
        }
        owner.editText.setText(arg0);
        owner.editText.setSelection(editEnd);
        // Uses the length measured before trimming, clamped at 0; e.g. limit 20 with 23 counted
        // gives 0.
        owner.remaining = owner.maxLength - len_ch;
        if (owner.remaining <= 0) {
            owner.remaining = 0;
        }
        if (owner.countView != null) {
            owner.countView.setText("" + owner.remaining);
        }
        owner.editText.addTextChangedListener(owner.watcher);
    }
}//end of class
