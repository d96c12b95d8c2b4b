package com.lorrodor.apps.yue.view.common;

import android.view.View;
import android.widget.AdapterView;

import com.lorrodor.apps.yue.view_model.Label_Adapter;
import com.lorrodor.apps.yue.view_model.Label_Adapter.ViewHolder;

class System_Label$1 implements AdapterView.OnItemClickListener {
    final System_Label activity;

    System_Label$1(System_Label activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes displayLabels directly, since this list has no header views. The
        // checked state goes into the shared map read when the screen closes.
        Label_Adapter.ViewHolder holder = (Label_Adapter.ViewHolder) view.getTag();
        holder.checkBox.toggle();// 改变CheckBox的状态
        Label_Adapter.isSelected.put(position, holder.checkBox.isChecked());
    }
}
