/*
 * Lists tickets in cell_view16 rows, each showing the exhibit name, ticket title, a begin-to-end
 * time range, the price and a pay-state icon and bar. getView inflates and caches views only for
 * new rows, but rebinds every field on each call. Price and pay state are compared as strings.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.MyTicket_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;

import java.util.ArrayList;

public class Ticket_Adapter extends BaseAdapter {

	private ArrayList<MyTicket_Model> mylist;
	private Context mContext;
	private LayoutInflater mInflater;

	public Ticket_Adapter(Context context,
			ArrayList<MyTicket_Model> events) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		// Held by reference and must be non-null, since getCount and getView read it without a
		// check.
		this.mylist = events;
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position, not the ticket model.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Ticket_Adapter$ViewHolder holder = null;
		if (convertView == null) {
			holder = new Ticket_Adapter$ViewHolder(this);

			convertView = mInflater.inflate(R.layout.cell_view16, null);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.imageviewemail);
			holder.exhibitNameView = (TextView) convertView
					.findViewById(R.id.top_text);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.top_text5);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.text1);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.text2);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.top_text6);
			// Kept as a plain View, since only its visibility and background change.
			holder.statusBar = convertView
					.findViewById(R.id.imageview3);
			convertView.setTag(holder);
		} else {
			holder = (Ticket_Adapter$ViewHolder) convertView.getTag();
		}

		MyTicket_Model exhibit = mylist.get(position);
		holder.exhibitNameView.setText(exhibit.getexhibitName());
		holder.titleView.setText(exhibit.gettitle());
		// The start gets the full date and time and the end only its time, joined by 至, so the
		// end's date is never shown.
		holder.timeView.setText(DataFormatHelper.formatFullDateTime(exhibit.getbeginTime())+" 至 "+DataFormatHelper.formatTime(exhibit.getendTime()));
		// Only the exact string "0" counts as free. Anything else, such as "0.00" or an empty
		// price, takes the else branch, so "25" renders as 25元.
		if (exhibit.getprice().equals("0")) {
			holder.priceView.setText("免费");
		} else {
			holder.priceView.setText(exhibit.getprice() + "元");
		}

		// "4" and "3" share the used icon and differ only in the bar image. "1" shows the unused
		// icon and hides the bar. Other states clear the icon and hide the bar, so a recycled row
		// does not keep its previous state.
		if (exhibit.getpayState().equals("4")) {
			holder.statusIcon.setImageResource(R.drawable.ico_email_used);
			holder.statusBar.setVisibility(View.VISIBLE);
			holder.statusBar.setBackgroundResource(R.drawable.ic_ticket_used);
		} else if (exhibit.getpayState().equals("3")) {
			holder.statusIcon.setImageResource(R.drawable.ico_email_used);
			holder.statusBar.setVisibility(View.VISIBLE);
			holder.statusBar.setBackgroundResource(R.drawable.ic_ticket_confirm);
		} else if (exhibit.getpayState().equals("1")) {
			holder.statusIcon.setImageResource(R.drawable.ico_email_unused);
			holder.statusBar.setVisibility(View.GONE);
		} else {
			holder.statusIcon.setImageDrawable(null);
			holder.statusBar.setVisibility(View.GONE);
		}

		return convertView;
	}

}
