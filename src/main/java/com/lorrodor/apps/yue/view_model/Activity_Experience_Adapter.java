/*
 * Binds a list of activity-experience models into list rows, each showing either a not-public
 * label or a public layout with name, icon, address and a begin-to-end time. The model's click
 * type decides whether a two-button bar appears. Row clicks and button clicks all go to one
 * registered listener as an id plus the row position. Icons come from an asynchronous loader whose
 * completion callback redraws the whole list.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.NGO_Activity_Experience_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;

import java.util.ArrayList;

public class Activity_Experience_Adapter extends BaseAdapter implements
		OnImageLoadedListener {

	private LayoutInflater mInflater;
	private Context mContext;

	private ImageLoader_Normal loader;

	/**
	 * Read when a click happens rather than when the row is bound, so it can be set after the list
	 * is shown; while it is null, clicks are dropped.
	 */
	Activity_Experience_AdapterClickListener joinClickListener;

	/**
	 * Held by reference, not copied; getCount and getView read it directly, so changes made by the
	 * caller appear after notifyDataSetChanged.
	 */
	private ArrayList<NGO_Activity_Experience_Model> mylist;

	public Activity_Experience_Adapter(Context context,
			ArrayList<NGO_Activity_Experience_Model> milist) {
		mContext = context;
		mInflater = LayoutInflater.from(this.mContext);
		this.mylist = milist;
		if (loader == null) {
			loader = new ImageLoader_Normal(mContext);
		}
	}

	public int getCount() {
		return this.mylist.size();
	}

	/**
	 * Returns the position itself rather than the model, so callers look the row up in their own
	 * list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Views are looked up once per inflated row and kept in a ViewHolder tag. Recycled rows reuse
	 * that holder, so each branch below has to reset any visibility or listener an earlier row may
	 * have set.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the layout's root params are not resolved against the list at
			// inflate time.
			convertView = mInflater.inflate(R.layout.listitem_acvtivity, null);
			viewHolder.unpublicLabel = (TextView) convertView
					.findViewById(R.id.activity_experience_unpublic_label);
			viewHolder.buttonLayout = (LinearLayout) convertView
					.findViewById(R.id.activity_experience_buttons);
			viewHolder.publicLayout = (LinearLayout) convertView
					.findViewById(R.id.activity_experience_public_layout);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.textview_activity_time);
			viewHolder.addressText = (TextView) convertView
					.findViewById(R.id.textview_activity_address);
			viewHolder.eventIcon = (ImageView) convertView
					.findViewById(R.id.imageview_activity_heading);
			viewHolder.exhibitName = (TextView) convertView
					.findViewById(R.id.textview_activity_name);
			viewHolder.firstButton = (Button) convertView
					.findViewById(R.id.activity_experience_first_button);
			viewHolder.secondButton = (Button) convertView
					.findViewById(R.id.button_activity_cancel);
			viewHolder.divider = (View) convertView
					.findViewById(R.id.activity_divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding, for example a position beyond the list, is printed, and the
		// row is returned as far as it was bound.
		try {

			NGO_Activity_Experience_Model mode = this.mylist.get(position);

			// For unpublic rows, the name, icon, address and time are not bound, and the row click
			// is cleared.
			if (mode.getis_show_unpublic()) {
				convertView.setOnClickListener(null);
				viewHolder.divider.setVisibility(View.GONE);
				viewHolder.publicLayout.setVisibility(View.GONE);
				viewHolder.unpublicLabel.setVisibility(View.VISIBLE);
			} else {
				viewHolder.unpublicLabel.setVisibility(View.GONE);
				viewHolder.publicLayout.setVisibility(View.VISIBLE);
				// Type 0 hides the buttons, while types 1 and 2 show them and differ only in the
				// first button's label. Any other value keeps the visibility the recycled row
				// already had.
				if (mode.getclick_type() == 0) {
					viewHolder.divider.setVisibility(View.GONE);
					viewHolder.buttonLayout.setVisibility(View.GONE);
				} else if (mode.getclick_type() == 1) {

					viewHolder.divider.setVisibility(View.VISIBLE);
					viewHolder.buttonLayout.setVisibility(View.VISIBLE);
					viewHolder.firstButton.setText("不公开");
					viewHolder.firstButton
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									if (joinClickListener != null) {
										// The first button reports the unpublic label's id rather
										// than its own. The listener tells it apart from the
										// second button (cancel id) and from the row body (id 0)
										// by that id.
										joinClickListener.onItemChildClick(
												R.id.activity_experience_unpublic_label,
												position);
									}
								}
							});
					viewHolder.secondButton
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									if (joinClickListener != null) {
										joinClickListener.onItemChildClick(
												R.id.button_activity_cancel,
												position);
									}
								}
							});
				} else if (mode.getclick_type() == 2) {

					viewHolder.divider.setVisibility(View.VISIBLE);
					viewHolder.buttonLayout.setVisibility(View.VISIBLE);
					viewHolder.firstButton.setText("公开");
					viewHolder.firstButton
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									if (joinClickListener != null) {
										joinClickListener.onItemChildClick(
												R.id.activity_experience_unpublic_label,
												position);
									}
								}
							});
					viewHolder.secondButton
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									if (joinClickListener != null) {
										joinClickListener.onItemChildClick(
												R.id.button_activity_cancel,
												position);
									}
								}
							});

				}

				viewHolder.exhibitName.setText(mode.getexhibitName());

				// This adapter is passed as the listener, so onImageLoaded can redraw the list
				// once the image arrives. A null result clears the icon until then.
				Drawable photoDrawable2 = loader.loadDrawable(
						mode.geteventIcon(), Activity_Experience_Adapter.this);

				viewHolder.eventIcon.setImageDrawable(photoDrawable2);

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (joinClickListener != null) {
							// Id 0 marks a click on the row body itself.
							joinClickListener.onItemChildClick(0, position);
						}

					}
				});

				viewHolder.addressText.setText(mode.getaddress());
				// Begin and end times are turned into strings, and each is formatted by
				// DataFormatHelper before the two are joined into one range text.
				viewHolder.timeText.setText(DataFormatHelper.formatDate("" + mode.getbeginTime())
						+ " 至  " + DataFormatHelper.formatDate("" + mode.getendTime()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;

	}

	@Override
	public void onImageLoaded(Drawable imageDrawable, String url) {
		// Ignores which image arrived and rebinds every visible row, so each row calls
		// loadDrawable again for its own icon.
		notifyDataSetChanged();

	}

	public void setActivity_Experience_AdapterClickListener(
			Activity_Experience_AdapterClickListener joinClickListener2) {
		this.joinClickListener = joinClickListener2;

	}

	public final class ViewHolder {

		public TextView addressText;
		public TextView timeText;
		public TextView exhibitName;
		public TextView unpublicLabel;
		public LinearLayout buttonLayout;
		public LinearLayout publicLayout;
		public ImageView eventIcon;
		public Button firstButton;
		public Button secondButton;
		public View divider;
	}

	/**
	 * id is 0 for a row click or a view resource id for a button click, and position is the index
	 * into the adapter's list.
	 */
	public interface Activity_Experience_AdapterClickListener {
		public void onItemChildClick(int id, int position);
	}

}
