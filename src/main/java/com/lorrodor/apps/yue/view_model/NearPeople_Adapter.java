/*
 * Binds nearby users to rows: avatar through Picasso with a default image, name, gender icon, job
 * and company combined by join, and credit level. Each row's view is reused through a ViewHolder
 * in its tag. The two overloaded setters store two kinds of listener. A row tap calls each
 * listener that is set, the user listener before the item listener.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Near_User_Model;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

import java.util.ArrayList;

/**
 * User rows: avatar, name, gender, job and company, credit level. A tap goes to whichever
 * listener the screen set.
 */
public class NearPeople_Adapter extends BaseAdapter {

	private Context context;
	private ArrayList<Near_User_Model> users;
	private NearPeople_AdapterClickListener userClickListener;
	private NearPeopleClickListener itemClickListener;

	public NearPeople_Adapter(Context context, ArrayList<Near_User_Model> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_nearpeople_adapter, null);
			holder = new ViewHolder();
			holder.avatar = (CircularImage) convertView.findViewById(R.id.nearpeople_adapter_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.nearpeople_adapter_name);
			holder.gender = (ImageView) convertView.findViewById(R.id.nearpeople_adapter_gender);
			holder.job = (TextView) convertView.findViewById(R.id.nearpeople_adapter_job);
			holder.credit = (TextView) convertView.findViewById(R.id.nearpeople_adapter_credit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Near_User_Model user = users.get(position);
		// Reset to the default first, so a recycled row with no icon path does not keep the
		// previous user's avatar.
		holder.avatar.setImageResource(R.drawable.default_person);
		if (user.geticonPath() != null && !user.geticonPath().equals("")) {
			Picasso.with(context).load(user.geticonPath()).placeholder(R.drawable.default_person).into(holder.avatar);
		}
		holder.name.setText(user.getname());
		// Any value other than exactly "男", including null, shows the female icon.
		holder.gender.setBackgroundResource("男".equals(user.getsex()) ? R.drawable.male : R.drawable.female);
		holder.job.setText(join(user.getjob(), user.getcompany()));
		// A null level gives an empty line instead of "信誉: null".
		holder.credit.setText(user.getCreditLevel() == null ? "" : "信誉: " + user.getCreditLevel());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both listeners can be set at once, and each then gets the same position.
				if (userClickListener != null) {
					userClickListener.onUserClick(position);
				}
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Combines job and company, with an empty or null part simply left out. ("Designer", "Studio")
	 * gives "Designer | Studio", ("", "Studio") gives "Studio", ("Designer", null) gives
	 * "Designer", and (null, null) gives "".
	 */
	private static String join(String job, String company) {
		if (job == null || job.equals("")) {
			return company == null ? "" : company;
		}
		return company == null || company.equals("") ? job : job + " | " + company;
	}

	final class ViewHolder {
		CircularImage avatar;
		TextView name;
		ImageView gender;
		TextView job;
		TextView credit;
	}

	/**
	 * The overload is chosen by the argument's type, so a bare null argument does not compile
	 * without a cast.
	 */
	public void setNearPeople_AdapterClickListener(NearPeople_AdapterClickListener listener) {
		this.userClickListener = listener;
	}

	public void setNearPeople_AdapterClickListener(NearPeopleClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface NearPeople_AdapterClickListener {
		void onUserClick(int position);
	}
}
