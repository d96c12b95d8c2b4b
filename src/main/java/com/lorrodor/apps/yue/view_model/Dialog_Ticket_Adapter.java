/*
 * Lists Dialog_Ticket_Model entries as search_ticket rows with a name and a price. Rows are
 * recycled through a ViewHolder tag. Each getView call rewrites the name, the price text and the
 * price's visibility.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Dialog_Ticket_Model;

import java.util.ArrayList;

public class Dialog_Ticket_Adapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater mInflater = null;

    private ArrayList<Dialog_Ticket_Model> mylist;

    public Dialog_Ticket_Adapter(Context config,ArrayList<Dialog_Ticket_Model> Ml){
        mContext = config;
        mInflater = LayoutInflater.from(mContext);

        mylist=Ml;
    }

    public int getCount() {
        return mylist.size();
    }

    public Object getItem(int arg0) {
        // Gives back the position, not the model, so the ticket model cannot be reached through
        // getItem.
        return arg0;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    //重新获取View
    public View getView(int position, View convertView, ViewGroup parent) {
        Dialog_Ticket_Adapter$ViewHolder holder = null;
        if (convertView == null) {
            holder = new Dialog_Ticket_Adapter$ViewHolder(this);
            convertView = mInflater.inflate(R.layout.search_ticket, null);

            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.price = (TextView) convertView.findViewById(R.id.item_price);

            //为view设置标签
            convertView.setTag(holder);
        } else {
            //取出holder
            holder = (Dialog_Ticket_Adapter$ViewHolder) convertView.getTag();
        }

        //设置list中instance内容
        Dialog_Ticket_Model listdata = mylist.get(position);

        holder.name.setText(listdata.getname());


        // A price of zero hides the price view; the else branch is needed so that a reused row
        // that was hidden becomes visible again.
        if(listdata.getprice()==0){
            holder.price.setVisibility(View.GONE);
        } else {
            holder.price.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, e.g. a price stored as the int 25 gives
        // "25元".
        holder.price.setText(listdata.getprice()+"元");

        return convertView;
    }
}
