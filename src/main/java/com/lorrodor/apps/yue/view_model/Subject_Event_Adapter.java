/*
 * Lists subject events. Each row shows an image, name, location, star rating, optional distance
 * and a status text chosen from the start and end dates. getView reuses the holder in the row tag,
 * resets the image, then binds every field from the model. A value that fails to parse drops into
 * the catch. Images are requested from the ImageManager2 singleton with ic_empty as the fallback.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Subject_Event_Mode;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;
import com.lorrodor.apps.yue.util.ImageManager2;

import java.util.ArrayList;

public class Subject_Event_Adapter extends BaseAdapter implements
		ImageLoader_Normal.OnImageLoadedListener {

	private ArrayList<Subject_Event_Mode> mylist;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader_Normal imageloader;

	public Subject_Event_Adapter(Context context, ArrayList<Subject_Event_Mode> events) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		// Held by reference and must be non-null.
		this.mylist = events;
		if (imageloader == null) {
			imageloader = new ImageLoader_Normal(context);
		}
	}

	@Override
	public int getCount() {
		return mylist.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Subject_Event_Adapter$ViewHolder holder = null;
		if (convertView == null) {
			holder = new Subject_Event_Adapter$ViewHolder(this);

			convertView = mInflater.inflate(R.layout.cell_view21, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.top_image16);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.top_text_7);
			holder.titleView = (TextView) convertView.findViewById(R.id.top_text);
			holder.statusView = (TextView) convertView.findViewById(R.id.text2);
			holder.locationView = (TextView) convertView.findViewById(R.id.top_text2);
			holder.distanceView = (TextView) convertView.findViewById(R.id.text3);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.top_rating_bar8);

			convertView.setTag(holder);
		} else {
			holder = (Subject_Event_Adapter$ViewHolder) convertView.getTag();
		}

		// Bad number strings throw into the catch, which rebinds the title and location and clears
		// the status and distance so the recycled row's earlier values are not shown.
		try {
			// The image is made visible and reset to the placeholder first, because a recycled row
			// may have had it hidden or showing another event's picture.
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setBackgroundResource(R.drawable.ic_empty);

			Subject_Event_Mode exhibit = mylist.get(position);
			// An empty score shows as 5 stars; a non-numeric one makes Float.valueOf throw into
			// the catch.
			holder.ratingBar.setRating(Float.valueOf(exhibit.getExhibitScore()
					.equals("") ? "5" : exhibit.getExhibitScore()));
			// Both dates are parsed with Long.parseLong, so an empty or non-numeric date jumps to
			// the catch before any status is set.
			boolean start = DataFormatHelper.isAfterNow(Long.parseLong(exhibit
					.getExhibitStartDate()));
			boolean over = DataFormatHelper.isAfterNow(Long.parseLong(exhibit
					.getExhibitEndDate()));

			// A true start check wins and shows formatRelativeStart of the formatted start date.
			// Only otherwise is the end check used: true gives 正在进行, false gives 已过期.
			if (start) {
				holder.statusView.setText(DataFormatHelper
						.formatRelativeStart(DataFormatHelper.formatDate(exhibit.getExhibitStartDate())));
			} else {
				if (over) {
					holder.statusView.setText("正在进行");
				} else {
					holder.statusView.setText("已过期");
				}

			}
			holder.titleView.setText(exhibit.getExhibitName());
			holder.locationView.setText(exhibit.getExhibitLocation());

			// An empty distance hides the view. Otherwise the value is parsed as a float and
			// formatted by calteDisToOtherUser, and visibility is restored for recycled rows.
			if (exhibit.getExhibitDistance().equals("")) {
				holder.distanceView.setVisibility(View.GONE);
			} else {
				holder.distanceView.setVisibility(View.VISIBLE);
				holder.distanceView.setText(DataFormatHelper
						.calteDisToOtherUser(Float.valueOf(exhibit
								.getExhibitDistance()).floatValue()));
			}

			// With no image URL the view is hidden, which is why the top of the try makes it
			// visible again.
			if (exhibit.getExhibitImage().equals("")) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				// Passes the view and URL to the shared ImageManager2, with ic_empty as the
				// fallback resource.
				ImageManager2.getInstance(mContext).displayImage(holder.imageView,
						exhibit.getExhibitImage(), R.drawable.ic_empty);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The model is fetched again because exhibit is scoped to the try block.
			Subject_Event_Mode item = mylist.get(position);
			holder.titleView.setText(item.getExhibitName());
			holder.locationView.setText(item.getExhibitLocation());
			holder.statusView.setText("");
			holder.distanceView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String imgUrl) {
		// Any loaded image rebinds every visible row.
		notifyDataSetChanged();
	}
}
