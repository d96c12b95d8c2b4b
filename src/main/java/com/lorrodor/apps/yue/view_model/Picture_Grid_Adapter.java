/*
 * Shows a grid of image URLs with Picasso, one per cell. Every cell is square, sized at inflation
 * to a third of the screen width minus 4 dp, and uses the same resource for the placeholder and
 * the error image. notifyDate swaps in a new list and redraws.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;

import java.util.ArrayList;

public class Picture_Grid_Adapter extends BaseAdapter {
    private Context mcontext;
    private ArrayList<String> foodlist;
    private LayoutInflater inflater;
    private ImageLoader_Normal imageloader;

    /**
     * The list is kept by reference; getCount and getView read it on every call.
     */
    public Picture_Grid_Adapter(ArrayList<String> lists, Context context) {
        inflater = LayoutInflater.from(context);
        mcontext = context;
        this.foodlist = lists;
        if (imageloader == null) {
            imageloader = new ImageLoader_Normal(context);
        }
    }
    @Override
    public int getCount() {
        return foodlist.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the URL string itself for the position.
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
            view = inflater.inflate(2130903133, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            // Width and height are equal, so each cell is square. For example, a 1080 px screen at
            // density 3 gives (1080 - 12) / 3 = 356 px, with integer division dropping any
            // remainder.
            int width = (Global.screenWidth - DevicesUtil.dpToPx(mcontext, 4.0)) / 3;
            int height = (Global.screenWidth - DevicesUtil.dpToPx(mcontext, 4.0)) / 3;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            holder.imageView.setLayoutParams(layoutParams);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Empty strings skip the Picasso request entirely.
        if (!foodlist.get(i).equals("")) {
            Picasso.with(mcontext).load(foodlist.get(i)).placeholder(2131558510).error(2131558510).into(holder.imageView);
        }
        return view;
    }

    /** 刷新数据 **/
    public void notifyDate(ArrayList<String> lists) {
        // Replaces the list reference before redrawing, so later getCount and getView calls read
        // the new list.
        this.foodlist = lists;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView imageView;
    }
}
