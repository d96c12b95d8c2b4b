/*
 * Keeps the name and price text views of one search_ticket row so Dialog_Ticket_Adapter can rebind
 * recycled rows.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.TextView;

public final class Dialog_Ticket_Adapter$ViewHolder {
    public TextView name;
    public TextView price;
    final Dialog_Ticket_Adapter adapter;

    public Dialog_Ticket_Adapter$ViewHolder(Dialog_Ticket_Adapter adapter1) {
        super();
        adapter = adapter1;
    }
}
