/*
 * Binds each Center_Mode into a supplier row with a name, a distance label and a count of upcoming
 * activities, reusing inflated rows through a holder tag.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Center_Mode;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.ImageLoader_Corner;

import java.util.ArrayList;

public class Center_List_Adapter extends BaseAdapter {

	private ArrayList<Center_Mode> milist;

	private Context context;

	private ImageLoader_Corner loader;

	public Center_List_Adapter(Context context, ArrayList<Center_Mode> milist2) {
		this.context = context;
		this.milist = milist2;
		if (loader == null) {
			loader = new ImageLoader_Corner(this.context);
		}
	}

	@Override
	public int getCount() {
		return milist.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_supplier, null);

			ViewHolder holder = new ViewHolder();
			holder.supplierName = (TextView) convertView
					.findViewById(R.id.textview_name);
			
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.textview_distance);
			holder.eventCountText =(TextView) convertView.findViewById(R.id.textview_event_count);	 	
			convertView.setTag(holder);
		}

		ViewHolder mHolder = (ViewHolder) convertView.getTag();

		Center_Mode mode = this.milist.get(position);

		mHolder.supplierName.setText(mode.getSupplyerName());
		
		
		// Distance is a string, and only the exact text "0" blanks the label. Anything else is
		// parsed with Float.valueOf and passed to DataFormatHelper, so a value like "0.0" still
		// shows, and a non-numeric string throws NumberFormatException out of getView.
		if(mode.getDistance().equals("0")){
			mHolder.distanceText.setText("");
		}else {
			mHolder.distanceText.setText("距离"+DataFormatHelper.calteDisToOtherUser(Float.valueOf(mode.getDistance())));
		}
		
		// Event count is also compared as text. Exactly "0" shows the no-upcoming-activities
		// message, and any other string is placed into the count sentence as is.
		if(mode.getSupplyerEventCount().equals("0")){
			mHolder.eventCountText.setText("没有将要进行的活动");
		}else{
			mHolder.eventCountText.setText("即将进行"+mode.getSupplyerEventCount()+"个活动");
		}

		return convertView;
	}


	private final class ViewHolder {
		public TextView supplierName;
		public TextView eventCountText;
		public TextView distanceText;

	}

}
