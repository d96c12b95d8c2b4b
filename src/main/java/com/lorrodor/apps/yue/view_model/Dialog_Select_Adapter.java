/*
 * Shows a list of strings as item_select rows, one label per entry, and reuses each inflated row's
 * ViewHolder from its tag.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;

import java.util.ArrayList;

public class Dialog_Select_Adapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater mInflater = null;

    private ArrayList<String> mylist;

    public Dialog_Select_Adapter(Context config,ArrayList<String> Ml){
        mContext = config;
        mInflater = LayoutInflater.from(mContext);

        mylist=Ml;
    }

    public int getCount() {
        return mylist.size();
    }

    public Object getItem(int arg0) {
        // Returns the position itself rather than the string, so getItem and getItemId give the
        // same number.
        return arg0;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    //重新获取View
    public View getView(int position, View convertView, ViewGroup parent) {
        Dialog_Select_Adapter$ViewHolder holder = null;
        if (convertView == null) {
            holder = new Dialog_Select_Adapter$ViewHolder(this);
            // The row is inflated without a parent, so the inflater does not apply the layout
            // parameters from the row XML's root.
            convertView = mInflater.inflate(R.layout.item_select, null);

            holder.label = (TextView) convertView.findViewById(R.id.item_label);

            //为view设置标签
            convertView.setTag(holder);
        } else {
            //取出holder
            holder = (Dialog_Select_Adapter$ViewHolder) convertView.getTag();
        }

        //设置list中instance内容
        String listdata = mylist.get(position);
        // Each call overwrites the label, so a recycled row never keeps text from its previous
        // position.
        holder.label.setText(listdata);

        return convertView;
    }
}
