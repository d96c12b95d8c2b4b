/*
 * Binds Dialog_Share_Model entries to item_share rows, each showing an image and a name. getView
 * inflates a row once and keeps its views in a ViewHolder stored as the tag. On every call it
 * rebinds both views from the model at that position.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Dialog_Share_Model;

import java.util.ArrayList;

public class Dialog_Share_Adapter extends BaseAdapter {
    /*数据源*/
    private ArrayList<Dialog_Share_Model> foodlist;

    private LayoutInflater inflater;


    /*创建adapter*/
    public Dialog_Share_Adapter(ArrayList<Dialog_Share_Model> foodlist, Context context) {

        this.inflater = LayoutInflater.from(context);
        this.foodlist = foodlist;

    }

    /*返回数据源数量*/
    public int getCount() {

        return foodlist.size();
    }

    /*返回每一个数据项*/
    public Object getItem(int position) {
        // Returns the model object, unlike the select and ticket adapters in this package, which
        // return the position.
        return foodlist.get(position);
    }

    /*返回每一个数据项的位置*/
    public long getItemId(int position) {

        return position;
    }

    /*自定义每一个数据项的显示*/
    public View getView(int position, View convertView, ViewGroup arg2) {
        Dialog_Share_Adapter$ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_share,
                    null);

            holder = new Dialog_Share_Adapter$ViewHolder(this);
            holder.icon = convertView.findViewById(R.id.item_share_image);
            holder.name = (TextView) convertView.findViewById(R.id.item_share_text);
            convertView.setTag(holder);
        } else {
            holder = (Dialog_Share_Adapter$ViewHolder) convertView.getTag();
        }

        Dialog_Share_Model pojo = foodlist.get(position);
        // The icon is a plain View, so the model's image id is applied as a background resource;
        // it must name a drawable or color resource.
        holder.icon.setBackgroundResource(pojo.getimage_id());
        holder.name.setText(pojo.getname());

        return convertView;
    }
}
