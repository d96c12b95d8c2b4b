/*
 * Binds a list of image address strings to reusable cells, each an ImageView of 80 by 80 dp that
 * Picasso fills with center cropping. A new cell is inflated once and keeps its ViewHolder in its
 * tag, so a recycled cell skips that setup. Clicks and long clicks report the cell's position to
 * listeners that callers set through the two setters. notifyDate swaps the whole list and asks the
 * view to redraw.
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
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;

import java.util.ArrayList;

public class User_Image_Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, with no copy, so getCount, getItem and getView read
     * whatever it holds at call time.
     */
    private ArrayList<String> foodlist;
    private Context mcontext;
    private ImageLoader_Normal imageloader;

    // 构造函数
    public User_Image_Adapter(ArrayList<String> foodlist,Context mcontext) {
        this.inflater = LayoutInflater.from(mcontext);
        this.mcontext=mcontext;
        this.foodlist = foodlist;
        if (imageloader== null) {
            imageloader = new ImageLoader_Normal(mcontext);
        }

    }

    @Override
    public int getCount() {
        return foodlist.size();
    }

    @Override
    public Object getItem(int position) {
        return foodlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after notifyDate the same id can point to a different
        // image.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        // Sizing and scale type are applied only when a view is first created; a recycled view
        // keeps them from that first pass.
        if (view == null) {
            view = inflater.inflate(R.layout.yun1_eventpage_singlevoteitemimage, null);
            holder = new ViewHolder();
            holder.imageView= (ImageView)view.findViewById(R.id.image);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Both sides use the same 80 dp value, so the cell is square, and CENTER_CROP crops
            // any picture that is not square to fit it.
            int width = DevicesUtil.dpToPx(mcontext, 80.0);
            int height = DevicesUtil.dpToPx(mcontext, 80.0);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width,height);
            holder.imageView.setLayoutParams(layoutParams2);




            // The holder is stored in the tag so the else branch can read it back without another
            // findViewById.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // An empty entry starts no load; any pending load is cancelled and the image cleared. A null
        // entry throws here.
        if (!foodlist.get(position).equals("")){
            Picasso.with(mcontext)
                    .load(foodlist.get(position))
                    .into(holder.imageView);
        } else {
            Picasso.with(mcontext).cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }


        // The listeners are set again on every bind, so each one captures the current position
        // even on a recycled view; the listener fields are read at click time, so a listener set
        // later still takes effect.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener!=null){
                    imageClickListener.onItemClick(position);
                }
            }
        } );

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageLongClickListener!=null){
                    imageLongClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });
        return view;
    }

    // 功能 通知更新
    public void notifyDate(ArrayList<String> foodlist) {
        this.foodlist = foodlist;
        // The new list is stored before the notify call, so the refresh reads the new data.
        notifyDataSetChanged();
    }



    private class ViewHolder {
        public ImageView imageView;
    }


    /**
     * Stays null until its setter is called; the click handler checks for null and then does
     * nothing.
     */
    User_Image_AdapterClickListener imageClickListener;
    public interface User_Image_AdapterClickListener{
        void onItemClick(int position);
    }
    public void setUser_Image_AdapterClickListener(User_Image_AdapterClickListener imageClickListener){
        this.imageClickListener = imageClickListener;
    }


    User_Image_AdapterLongClickListener imageLongClickListener;
    public interface User_Image_AdapterLongClickListener{
        void onItemLongClick(int position);
    }
    public void setUser_Image_AdapterLongClickListener(User_Image_AdapterLongClickListener imageLongClickListener){
        this.imageLongClickListener = imageLongClickListener;
    }


}
