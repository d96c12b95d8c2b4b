package com.lorrodor.apps.yue.view.common;

import android.view.View;

import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

class System_Label$2 implements View.OnClickListener {
    final System_Label activity;

    System_Label$2(System_Label activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String s = this.activity.labelInput.getText().toString();
        // Any non-empty text is accepted, including text made only of spaces.
        if (s.length() > 0) {
            // New labels go to the front; e.g. [a, b] plus "b" becomes [b, a, b] before duplicates
            // are removed.
            this.activity.userLabels.add(0, s);
            this.activity.userLabels = DataFormatHelper.removeDuplicates(this.activity.userLabels);
            this.activity.labelInput.setText("");// 清空输入框
            this.activity.updateLabelList();
            return;
        }
        MyToast.show(this.activity, "请先输入您的个性标签");
    }
}
