/*
 * Binds an event's contacts to rows with an avatar, name, job and phone, plus call and message
 * buttons, and passes every tap on the avatar or a button to one listener as the tapped view's id
 * and the row position. Rows are recycled through a ViewHolder kept in the view's tag. The
 * listener is optional and can be set at any time, because each tap reads the field when it
 * happens; taps made while it is null are dropped.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Activity_Contact_Model;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

import java.util.ArrayList;

/**
 * An event's contacts: avatar (opens the card), name, job, phone, and call and SMS buttons. Each tap
 * reports the view's id and the row.
 */
public class Package_Activity_Contact_Adapter extends BaseAdapter {

	private Context context;
	private ArrayList<Activity_Contact_Model> contacts;
	/**
	 * Null until setPackage_Activity_Contact_AdapterClickListener is called.
	 */
	private Package_Activity_Contact_AdapterClickListener clickListener;

	public Package_Activity_Contact_Adapter(Context context, ArrayList<Activity_Contact_Model> contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches the six child views once per row; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_package_activity_contact_adapter, null);
			holder = new ViewHolder();
			holder.avatar = (CircularImage) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.package_activity_contact_adapter_name);
			holder.job = (TextView) convertView.findViewById(R.id.package_activity_contact_adapter_job);
			holder.phone = (TextView) convertView.findViewById(R.id.package_activity_contact_adapter_phone);
			holder.callup = (Button) convertView.findViewById(R.id.callup);
			holder.immediate = (Button) convertView.findViewById(R.id.immediate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Activity_Contact_Model contact = contacts.get(position);
		// A recycled row may still be waiting on a Picasso load for the contact it showed before;
		// cancelling it stops that older image from landing on this row.
		Picasso.with(context).cancelRequest(holder.avatar);
		// Resets the avatar first so a recycled row never shows the previous contact's face,
		// including when this contact has no icon.
		holder.avatar.setImageResource(R.drawable.default_person);
		// With an empty icon string no request is made and the default image set above stays.
		if (!contact.getuserIcon().equals("")) {
			Picasso.with(context).load(contact.getuserIcon()).placeholder(R.drawable.default_person).into(holder.avatar);
		}
		holder.name.setText(contact.getusername());
		holder.job.setText(contact.getuserJob());
		holder.phone.setText(contact.getuserPhone());

		// A new listener is made on every bind so that it carries the current position; reusing
		// the one from the row's first bind would report the wrong row after recycling.
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.package_Activity_Contact_AdapterOnClickListener(v.getId(), position);
				}
			}
		};
		holder.avatar.setOnClickListener(onClick);
		holder.callup.setOnClickListener(onClick);
		holder.immediate.setOnClickListener(onClick);
		return convertView;
	}

	final class ViewHolder {
		CircularImage avatar;
		TextView name;
		TextView job;
		TextView phone;
		Button callup;
		Button immediate;
	}

	public void setPackage_Activity_Contact_AdapterClickListener(Package_Activity_Contact_AdapterClickListener listener) {
		this.clickListener = listener;
	}

	public interface Package_Activity_Contact_AdapterClickListener {
		/** itemId: R.id.avatar, R.id.callup or R.id.immediate. */
		void package_Activity_Contact_AdapterOnClickListener(int itemId, int position);
	}
}
