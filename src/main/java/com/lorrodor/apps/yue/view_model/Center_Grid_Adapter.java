/*
 * Shows only the supplier name of each Center_Mode in a grid cell, inflating a cell once and
 * caching its TextView in a holder tag for recycled cells.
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

import java.util.ArrayList;

public class Center_Grid_Adapter extends BaseAdapter {

	private ArrayList<Center_Mode> milist;

	private Context context;

	public Center_Grid_Adapter(Context context,ArrayList<Center_Mode> milist) {
		this.context = context;
		this.milist = milist;
	}

	@Override
	public int getCount() {
		return milist.size();
	}

	/**
	 * Returns null, and getItemId returns 0, for every item, so clicks can be matched to data only
	 * by position.
	 */
	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_item_supplier, null);			
			
			ViewHolder holder = new ViewHolder();
			holder.supplierName =(TextView)convertView.findViewById(R.id.textview_name);
			convertView.setTag(holder);
		}
		
		// Read from the tag in both cases, since a fresh cell has just been tagged above.
		ViewHolder mHolder =(ViewHolder)convertView.getTag();
		mHolder.supplierName.setText(this.milist.get(position).getSupplyerName());

		return convertView;
	}

	private class ViewHolder {
		public TextView supplierName;
	}

}
