/*
 * Binds a list of Dialog_Change_Model entries to rows that show a circular picture, a name, an
 * optional post line, and either an added badge or a checkbox. The constructor stores the list and
 * calls init, which fills the shared static isSelected map with false for every position. getView
 * later reads that map to set each checkbox. Rows are recycled through a ViewHolder tag, so every
 * branch sets visibility explicitly.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Dialog_Change_Model;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;

public class Dialog_Change_Adapter extends BaseAdapter {
    /*
	* 用来检测选中的项
	*/
    public static HashMap<Integer, Boolean> isSelected;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<Dialog_Change_Model> mylist=null;
    private String[] keyString = null;
    private String itemName = null;
    private String itemPost=null;
    private String itemPicture=null;
    private int[] idValue = null;

    public Dialog_Change_Adapter(Context config,ArrayList<Dialog_Change_Model> Ml){
        mContext = config;
        mInflater = LayoutInflater.from(mContext);

        mylist=Ml;
        // init must run after mylist is assigned, because it sizes the selection map from the
        // list; a null list would fail here.
        init();
    }

    public int getCount() {
        return mylist.size();
    }

    public Object getItem(int arg0) {
        return mylist.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    //重新获取View
    public View getView(int position, View convertView, ViewGroup parent) {
        Dialog_Change_Adapter$ViewHolder holder = null;
        if (convertView == null) {
            holder = new Dialog_Change_Adapter$ViewHolder(this);
            convertView = mInflater.inflate(R.layout.item_change, null);

            holder.name = (TextView) convertView.findViewById(R.id.item_name_change);
            holder.post=(TextView)convertView.findViewById(R.id.item_detail_change);
            holder.picture=(CircularImage)convertView.findViewById(R.id.item_photo_change);
            holder.addedBadge=(TextView)convertView.findViewById(R.id.item_added_change);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            // Both views are hidden on inflation; the added/not-added branch below decides which
            // one a row shows.
            holder.addedBadge.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            //为view设置标签
            convertView.setTag(holder);
        } else {
            //取出holder
            holder = (Dialog_Change_Adapter$ViewHolder) convertView.getTag();
        }

        //设置list中instance内容
        Dialog_Change_Model listdata = mylist.get(position);
        ImageManager2.getInstance(mContext).loadImage(holder.picture, listdata.getpicture(), 2130838978);
        holder.name.setText(listdata.getname());

        // Rows are reused, so the post view must be shown again here after an earlier item with an
        // empty post has hidden it.
        if(!listdata.getpost().equals("")) {
            holder.post.setVisibility(View.VISIBLE);
            holder.post.setText(listdata.getpost());
        }
        else{
            holder.post.setVisibility(View.GONE);
        }

        // Only the exact string "1" counts as added; any other non-null value shows the checkbox
        // instead.
        if(listdata.getisAdded().equals("1")){
            // was already added
            holder.addedBadge.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        } else{
            holder.addedBadge.setVisibility(View.GONE);
            // The checkbox state comes from isSelected by position, so the map needs an entry for
            // this position; a null entry fails on unboxing.
            holder.checkBox.setVisibility(View.VISIBLE);
            // 根据isSelected来设置checkbox的选中状况
            holder.checkBox.setChecked(isSelected.get(position));
        }

        return convertView;
    }

    public void init() {
        // Replacing the static map resets the selection for every adapter instance, since all
        // instances share it. Positions 0 to size-1 are set to false, e.g. a three-item list gives
        // {0=false, 1=false, 2=false}.
        isSelected = new HashMap<Integer, Boolean>();
        // 初始化数据
        for(int i = 0; i < mylist.size(); i++) {
            isSelected.put(i, false);
        }
    }

}
