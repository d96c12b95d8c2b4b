/*
 * Backs a grid of Search_Cate_Model categories. Each cell shows a drawable background from the
 * model's resource id, the category name, and the count followed by "个活动". The background view is
 * sized once, when the cell is inflated, to a square one fifth of the screen width. Cells are
 * recycled through a ViewHolder kept in the tag.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data_model.Search_Cate_Model;

import java.util.ArrayList;

/** 探索分类的gridadapter **/
public class Search_Cate_Adapter extends BaseAdapter{
    private ArrayList<Search_Cate_Model> foodlist;
    private LayoutInflater inflater;

    /**
     * Holds the caller's list by reference; there is no refresh method here, so list changes
     * appear only when the owner triggers a redraw.
     */
    public Search_Cate_Adapter(ArrayList<Search_Cate_Model> lists,Context context) {
        inflater = LayoutInflater.from(context);
        this.foodlist = lists;
    }

    @Override
    public int getCount() {
        return foodlist.size();
    }

    @Override
    public Object getItem(int i) {
        return foodlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(2130903199, null);
            holder = new ViewHolder();
            holder.backgroundView = view.findViewById(R.id.image);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.countView = (TextView) view.findViewById(R.id.count);
            // One fifth of Global.screenWidth in pixels, for example 1080 / 5 = 216. It is applied
            // only at inflation because the value is the same for every cell.
            int width = Global.screenWidth / 5;
            int height = Global.screenWidth / 5;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,height);
            holder.backgroundView.setLayoutParams(layoutParams);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        Search_Cate_Model model = foodlist.get(i);
        // The model's value is used directly as a drawable resource id for the background.
        holder.backgroundView.setBackgroundResource(model.getfoodimageid());
        holder.nameView.setText(model.getname());
        // The count is followed by a fixed suffix, so a number of 8 shows "8个活动".
        holder.countView.setText(model.getnumber()+"个活动");
        return view;
    }

    class ViewHolder {
        public TextView nameView,countView;
        public View backgroundView;
    }
}
