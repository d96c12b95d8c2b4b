/*
 * Lists search results, one row per model with name, address, a begin-to-end date range and an
 * icon. The list is kept by reference and read on each count and bind. Rows are recycled through a
 * holder in the view tag, and each bind sets every holder view again, so nothing from a previous
 * row remains. The icon goes to a shared image manager with a default drawable, and the adapter
 * also listens for image loads and redraws the list when one finishes.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Search_Result_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.viewhelper.mywidget.RoundProgressBar;

import java.util.ArrayList;

public class NGO_Search_Result_Adapter extends BaseAdapter implements ImageLoader_Normal.OnImageLoadedListener {

    private ArrayList<Search_Result_Model> mylist;
    private Context mContext;
    private LayoutInflater mInflater;

    private ImageLoader_Normal imageloader;

    public NGO_Search_Result_Adapter(Context mContext, ArrayList<Search_Result_Model> mylist) {
        super();
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mylist = mylist;
        // A new instance starts with this field null, so every adapter creates its own loader
        // here.
        if (imageloader == null) {
            imageloader = new ImageLoader_Normal(mContext);
        }
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the result model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NGO_Search_Result_Adapter$ViewHolder holder;
        if (convertView == null) {
            holder = new NGO_Search_Result_Adapter$ViewHolder(this);
            convertView = mInflater.inflate(R.layout.ngo_search_result_list_item,
                    null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.address = (TextView) convertView.findViewById(R.id.address);

            holder.progressBar = (RoundProgressBar) convertView
                    .findViewById(R.id.progress);
            holder.progressView = convertView
                    .findViewById(R.id.progress_bg);
            holder.progressText = (TextView) convertView
                    .findViewById(R.id.progress_number);
            holder.progressLayout = (RelativeLayout) convertView
                    .findViewById(R.id.progressLayout);

            convertView.setTag(holder);
        } else {
            holder = (NGO_Search_Result_Adapter$ViewHolder) convertView.getTag();
        }
        Search_Result_Model listItem = mylist.get(position);
        // The begin time is turned into a string by concatenation, formatted as a date, then
        // passed to the relative-start formatter; the condition below runs the same chain again.
        String status = DataFormatHelper.formatRelativeStart(DataFormatHelper
                .formatDate("" + listItem.getBeginTime()));
        // Both tests compare the same relative text, so the status reads "已过期" when it matches and
        // the formatted begin date otherwise.
        if (DataFormatHelper.formatRelativeStart(
                DataFormatHelper.formatDate("" + listItem.getBeginTime()))
                .equals("已过期")) {
            holder.status.setText("已过期");
        } else if (status.equals("已过期")) {
            holder.status.setText("正在进行");
        } else {
            holder.status.setText(DataFormatHelper.formatDate(""
                    + listItem.getBeginTime()));
        }
        // The status and every part of the progress group are hidden on each bind, so the status
        // text set above never shows in the row.
        holder.status.setVisibility(View.GONE);
        holder.progressView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.progressText.setVisibility(View.GONE);
        holder.progressLayout.setVisibility(View.GONE);

        holder.name.setText(listItem.getexhibitName());

        holder.address.setText(listItem.getaddress());
        // The time line joins both formatted dates with " 至  ", so a row reads as the begin date,
        // then the separator, then the end date.
        holder.time.setText(DataFormatHelper.formatDate(""
                + listItem.getBeginTime())
                + " 至  "
                + DataFormatHelper.formatDate("" + listItem.getEndTime()));

        // The small icon is requested with the exhibition default drawable on every bind, so a
        // recycled row is pointed at the current item's picture.
        ImageManager2.getInstance(mContext).displayImage(holder.icon, listItem.getsmallIcon(),
                R.drawable.exhibition_default);
        return convertView;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String imageUrl) {
        // Redraws the whole list when the loader reports a finished image, which binds every
        // visible row again.
        notifyDataSetChanged();
    }

}
