/*
 * Shows a list of tickets, one row per ticket with its title, price and spec. The list passed in
 * is kept by reference, not copied, and is read on every count and bind, so changes to it appear
 * once the list is redrawn. Rows are inflated once and then recycled, with their views reached
 * through a holder stored in the row's tag.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Ticket_Model;

import java.util.ArrayList;

public class NGO_Package_Ticket_Get1_Adapter extends BaseAdapter {

    private ArrayList<Ticket_Model> foodlist;
    private LayoutInflater inflater;

    public NGO_Package_Ticket_Get1_Adapter(ArrayList<Ticket_Model> foodlist,
                                           Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.foodlist = foodlist;
    }

    @Override
    public int getCount() {
        return this.foodlist.size();
    }

    @Override
    public Object getItem(int position) {
        return this.foodlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the ticket itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        NGO_Package_Ticket_Get1_Adapter$ViewHolder holder;
        // Only a fresh row is inflated and has its views looked up; a recycled row already carries
        // its holder in its tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.ngo_package_ticket_list_item,
                    null);
            holder = new NGO_Package_Ticket_Get1_Adapter$ViewHolder(this);

            holder.title = (TextView) view
                    .findViewById(R.id.package_ticket_title);
            holder.price = (TextView) view
                    .findViewById(R.id.package_ticket_price);
            holder.spec = (TextView) view
                    .findViewById(R.id.package_ticket_spec);

            view.setTag(holder);
        } else {
            holder = (NGO_Package_Ticket_Get1_Adapter$ViewHolder) view.getTag();
        }

        Ticket_Model listItem = this.foodlist.get(position);

        holder.title.setText(listItem.getticketTitle());
        // Only the exact string "0" counts as free and shows "免费". Any other price gets the yuan
        // sign appended, so "25" shows "25元" and "0.00" shows "0.00元".
        if(listItem.getsprice().equals("0")) {
            holder.price.setText("免费");
        }else{
            holder.price.setText(listItem.getsprice() + "元");
        }
        holder.spec.setText(listItem.getticketSpe());

        return view;
    }

}
