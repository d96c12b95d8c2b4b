/*
 * Binds a list of events to rows showing icon, name, date range and address. Each item may be a
 * SelectEvent.Events or an Event_Model, and getView reads the same five values from whichever type
 * it finds. Rows reuse a ViewHolder kept in the view's tag. setNotify swaps in a new backing list,
 * and an optional listener gets the position of a tapped row.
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
import com.lorrodor.apps.yue.data_model.Event_Model;
import com.lorrodor.apps.yue.data_model.SelectEvent.Events;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.ImageManager2;

import java.util.ArrayList;

/**
 * Event rows (icon, name, dates, address) for a list of Event_Model or of SelectEvent.Events.
 */
public class Common_NameCard_Adapter extends BaseAdapter {

	private Context context;
	/**
	 * Untyped so both event classes fit. Any item that is not an Events is cast to Event_Model, so
	 * a third type throws ClassCastException in getView.
	 */
	private ArrayList<?> events;
	private Common_NameCard_Adapter_ClickListener clickListener;

	public Common_NameCard_Adapter(Context context, ArrayList<?> events) {
		this.context = context;
		this.events = events;
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_common_namecard_adapter, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.name = (TextView) convertView.findViewById(R.id.common_namecard_adapter_name);
			holder.time = (TextView) convertView.findViewById(R.id.common_namecard_adapter_time);
			holder.address = (TextView) convertView.findViewById(R.id.common_namecard_adapter_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String icon, name, begin, end, address;
		Object item = events.get(position);
		if (item instanceof Events) {
			Events e = (Events) item;
			icon = e.getEventIcon();
			name = e.getExhibitName();
			// The Events times are turned into text with String.valueOf, so both branches feed the
			// same formatDate call below.
			begin = String.valueOf(e.getBeginTime());
			end = String.valueOf(e.getEndTime());
			address = e.getAddress();
		} else {
			Event_Model e = (Event_Model) item;
			icon = e.geteventIcon();
			name = e.getexhibitName();
			begin = e.getbeginTime();
			end = e.getendTime();
			address = e.getaddress();
		}
		ImageManager2.getInstance(context).displayImage(holder.icon, icon, R.drawable.view_pic1);
		holder.name.setText(name);
		holder.time.setText(DataFormatHelper.formatDate(begin) + " - " + DataFormatHelper.formatDate(end));
		holder.address.setText(address);

		// Only a screen that set a listener takes row taps here; others use the list's own item clicks.
		if (clickListener != null) {
			// A new handler is attached on every bind and captures this bind's position, so a
			// recycled row reports the item it shows now, not the item it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.onItemClick(position);
				}
			});
		}
		return convertView;
	}

	final class ViewHolder {
		ImageView icon;
		TextView name;
		TextView time;
		TextView address;
	}

	/**
	 * Rows bound before this call get no handler until they are drawn again, so it should be set
	 * before the list is shown.
	 */
	public void setCommon_NameCard_Adapter_ClickListener(Common_NameCard_Adapter_ClickListener listener) {
		this.clickListener = listener;
	}

	/** Takes the caller's current list and redraws. */
	public void setNotify(ArrayList<?> events) {
		this.events = events;
		notifyDataSetChanged();
	}

	public interface Common_NameCard_Adapter_ClickListener {
		void onItemClick(int position);
	}
}
