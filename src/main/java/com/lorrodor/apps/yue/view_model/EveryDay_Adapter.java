/*
 * Binds past daily recommendations to rows and reuses a ViewHolder kept in each view's tag. Each
 * bind reads the "everydayitem" flag from shared preferences to decide whether to load the big
 * picture or hide the image view. The follow button passes its row position to the listener.
 * setNotify swaps in a new backing list and redraws.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Main_Event_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.ImageManager2;

import java.util.ArrayList;

/**
 * Past daily recommendations: period, big picture, name, dates, place and a follow button.
 */
public class EveryDay_Adapter extends BaseAdapter {

	private Context context;
	private ArrayList<Main_Event_Model> events;
	private EveryDay_AdapterListener listener;

	public EveryDay_Adapter(Context context, ArrayList<Main_Event_Model> events) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_everyday_adapter, null);
			holder = new ViewHolder();
			holder.period = (TextView) convertView.findViewById(R.id.everyday_adapter_period);
			holder.image = (ImageView) convertView.findViewById(R.id.imageView2);
			holder.name = (TextView) convertView.findViewById(R.id.everyday_adapter_name);
			holder.time = (TextView) convertView.findViewById(R.id.everyday_adapter_time);
			holder.location = (TextView) convertView.findViewById(R.id.everyday_adapter_location);
			holder.follow = (Button) convertView.findViewById(R.id.everyday_adapter_follow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Main_Event_Model event = events.get(position);
		holder.period.setText(event.getPeriod());
		// Pictures load here only until the list is first scrolled ("everydayitem"); from then on
		// the screen loads the visible ones when scrolling pauses.
		SharedPreferences sp = context.getSharedPreferences("everydayitem", Context.MODE_PRIVATE);
		if (sp.getBoolean("everydayitem", true)) {
			ImageManager2.getInstance(context).displayImage(holder.image, event.getbigImage(), R.drawable.default_700_400);
			holder.image.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the picture's space, so the row keeps its size
			// until the picture is loaded.
			holder.image.setVisibility(View.INVISIBLE);
		}
		holder.name.setText(event.getexhibitName());
		holder.time.setText(DataFormatHelper.formatDate(event.getbeginTime()) + " - "
				+ DataFormatHelper.formatDate(event.getendTime()));
		holder.location.setText(event.getaddress());
		// The listener is looked up when the button is tapped, not when the row is bound, so one
		// set after the rows are drawn still gets the taps.
		holder.follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.mainActivity_Big_AdapterClickListener(position);
				}
			}
		});
		return convertView;
	}

	final class ViewHolder {
		TextView period;
		ImageView image;
		TextView name;
		TextView time;
		TextView location;
		Button follow;
	}

	public void setMyActivity_AdapterListener(EveryDay_AdapterListener listener) {
		this.listener = listener;
	}

	/** Takes the caller's current list and redraws. */
	public void setNotify(ArrayList<Main_Event_Model> events) {
		// Replaces the reference and redraws. Later changes to the old list are no longer shown.
		this.events = events;
		notifyDataSetChanged();
	}

	public interface EveryDay_AdapterListener {
		/** The follow button of the row at position. */
		void mainActivity_Big_AdapterClickListener(int position);
	}
}
