/*
 * Binds a list of organization records to rows that show a logo, a name, the distance text and a
 * sentence about upcoming events. getView inflates a row only when the list has no recycled view
 * to hand over, and keeps the row's four child views in a ViewHolder stored as the row's tag, so
 * later binds skip the findViewById lookups. The adapter reads the list it was given and does not
 * copy it, so changes to that list show after the list view next asks for rows.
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
import com.lorrodor.apps.yue.data_model.Center_Mode;
import com.lorrodor.apps.yue.util.ImageManager2;

import java.util.ArrayList;

/**
 * Organization rows: logo, name, city (NGO_List_Organization keeps it in distance) and event count.
 */
public class Organization_List_Adapter extends BaseAdapter {

	private Context context;
	/**
	 * Read on every getCount and getView call; adapter positions index straight into this list.
	 */
	private ArrayList<Center_Mode> organizations;

	public Organization_List_Adapter(Context context, ArrayList<Center_Mode> organizations) {
		this.context = context;
		this.organizations = organizations;
	}

	@Override
	public int getCount() {
		return organizations.size();
	}

	@Override
	public Object getItem(int position) {
		return organizations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means nothing can be recycled, so a row is inflated and its holder
		// built once; otherwise the holder from the tag already points at that row's views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_organization_list_adapter, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.organization_list_adapter_image);
			holder.name = (TextView) convertView.findViewById(R.id.organization_list_adapter_name);
			holder.city = (TextView) convertView.findViewById(R.id.organization_list_adapter_city);
			holder.count = (TextView) convertView.findViewById(R.id.organization_list_adapter_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Center_Mode organization = organizations.get(position);
		// The default icon is passed so the image manager has something to show when there is no
		// logo.
		ImageManager2.getInstance(context).displayImage(holder.image, organization.getSupplyerImage(), R.drawable.default_icon);
		holder.name.setText(organization.getSupplyerName());
		holder.city.setText(organization.getDistance());
		// As Center_List_Adapter words the count.
		if ("0".equals(organization.getSupplyerEventCount())) {
			holder.count.setText("没有将要进行的活动");
		} else {
			holder.count.setText("即将进行" + organization.getSupplyerEventCount() + "个活动");
		}
		return convertView;
	}

	final class ViewHolder {
		ImageView image;
		TextView name;
		TextView city;
		TextView count;
	}
}
