/*
 * Binds a list of Service_Model entries to list rows, showing or hiding each section (image,
 * title, introduction, location, phone, rating) depending on which fields are filled. Taps on the
 * item, phone, comment and star areas go to one registered Package_Service_AdapterClickListener as
 * a view id plus position. Location taps instead start Common_Package_Map_Two directly with the
 * row's coordinates and name. Logos are requested from ImageLoader_Normal, and each finished load
 * calls notifyDataSetChanged, which reruns getView and loadDrawable for every visible row. Row
 * views are recycled, with their child lookups cached in a ViewHolder stored in the view's tag.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Service_Model;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.view.common.Common_Package_Map_Two;

import java.util.ArrayList;

public class Package_Service_Adapter extends BaseAdapter implements ImageLoader_Normal.OnImageLoadedListener {
	Context mContext;
	/**
	 * Null until setPackage_Service_AdapterClickListener is called; every forwarding handler
	 * checks for null, so taps made before registration are dropped.
	 */
	Package_Service_AdapterClickListener joinClickListener;

	private LayoutInflater mInflater;
	private ArrayList<Service_Model> mylist;
	private Animation rorate_90, rorate_fu90, alpha_to_0, alpha_to_1;
	private ImageLoader_Normal imageloader;

	/**
	 * Keeps the caller's list by reference, so edits to that list appear once notifyDataSetChanged
	 * runs.
	 */
	public Package_Service_Adapter(Context context, ArrayList<Service_Model> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mylist = list;
		alpha_to_0 = AnimationUtils.loadAnimation(mContext, 2130968586);
		alpha_to_1 = AnimationUtils.loadAnimation(mContext, 2130968587);
		rorate_90 = AnimationUtils.loadAnimation(mContext, 2130968608);
		// Fill-after leaves the view at its final rotation when the animation ends instead of
		// snapping back to the start angle.
		rorate_90.setFillAfter(true);
		rorate_fu90 = AnimationUtils.loadAnimation(mContext, 2130968610);
		rorate_fu90.setFillAfter(true);
		if (imageloader == null) {
			imageloader = new ImageLoader_Normal(context);
		}
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		// The first pass inflates the row and caches its views; imageParams saves the image's
		// inflated layout params so a row that was switched to the centered logo size can be
		// restored later.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(2130903337, null);
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.imageParams = holder.image.getLayoutParams();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
			holder.logoLayout = (RelativeLayout) view.findViewById(R.id.logoLayout);
			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
			holder.clickLayout = (LinearLayout) view.findViewById(R.id.clickLayout);
			holder.locationLayout = (LinearLayout) view.findViewById(R.id.locationLayout);
			holder.introduceLayout = (LinearLayout) view.findViewById(R.id.introduceLayout);
			holder.location = (TextView) view.findViewById(R.id.location);
			holder.introduce = (TextView) view.findViewById(R.id.introduce);
			holder.phoneButton = (Button) view.findViewById(R.id.phoneButton);
			holder.commentButton = (Button) view.findViewById(R.id.commentButton);
			holder.starButton = (Button) view.findViewById(R.id.starButton);
			holder.commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
			holder.starLayout = (LinearLayout) view.findViewById(R.id.starLayout);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
			holder.gradeLayout = (RelativeLayout) view.findViewById(R.id.gradeLayout);
			holder.phoneLayout = (LinearLayout) view.findViewById(R.id.phoneLayout);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Reset to the placeholder before binding, because a recycled row may still show the
		// previous row's drawable.
		holder.image.setImageResource(2130838983);
		final Service_Model model = mylist.get(i);
		// A missing or empty transit name turns the row into a logo-only card: a centered 100 x 70
		// dp image with the title and subtitle hidden.
		if (model.gettransitName() == null || model.gettransitName().equals("")) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DevicesUtil.dpToPx(mContext, 100.0), DevicesUtil.dpToPx(mContext, 70.0));
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			holder.image.setLayoutParams(layoutParams);
			holder.image.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.GONE);
			holder.subtitle.setVisibility(View.GONE);
		} else {
			// Restores the saved params, since a recycled view may still carry the centered logo
			// params from an unnamed row.
			holder.image.setLayoutParams(holder.imageParams);
			holder.name.setVisibility(View.VISIBLE);
			holder.subtitle.setVisibility(View.VISIBLE);
			if (model.getlogo() == null || model.getlogo().equals("")) {
				holder.logoLayout.setVisibility(View.GONE);
			} else {
				holder.logoLayout.setVisibility(View.VISIBLE);
			}
		}
		holder.name.setText(model.gettransitName());
		holder.subtitle.setText(model.getsubtitle());
		// Case 0 hides the click layer and forces the subtitle visible, overriding the hide from
		// the unnamed branch above. Case 1 shows the layer and case 2 hides it. Any other value
		// leaves the layer as the recycled view had it.
		switch (model.getclick_type()) {
		case 0:
			// 显示副标题，隐藏点击层
			holder.clickLayout.setVisibility(View.GONE);
			holder.subtitle.setVisibility(View.VISIBLE);
			break;
		case 1:
			// 显示点击层
			holder.clickLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.clickLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		if (TextUtils.isEmpty(model.getintroduce())) {
			holder.introduceLayout.setVisibility(View.GONE);
		} else {
			holder.introduceLayout.setVisibility(View.VISIBLE);
			holder.introduce.setText(model.getintroduce());
		}
		if (TextUtils.isEmpty(model.gettransitLocation())) {
			holder.locationLayout.setVisibility(View.GONE);
		} else {
			holder.locationLayout.setVisibility(View.VISIBLE);
			holder.location.setText(model.gettransitLocation());
		}
		model.getexhibitTransitId();
		// The listener captures this row's final model, so the map opens at that row's lat/lng
		// even after the view is reused.
		holder.locationLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Common_Package_Map_Two.class);
				intent.putExtra("lat", model.getLat());
				intent.putExtra("lng", model.getLng());
				intent.putExtra("name", model.gettransitName());
				mContext.startActivity(intent);
			}
		});
		// Whole-row taps report R.id.itemLayout with the position captured when this row was
		// bound.
		holder.itemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (joinClickListener != null) {
					joinClickListener.onItemClick(R.id.itemLayout, i);
				}
			}
		});
		// When there is no phone number, both the button and its layout are hidden, and no new
		// listener is attached.
		if (model.getphone() == null || model.getphone().equals("")) {
			holder.phoneButton.setVisibility(View.GONE);
			holder.phoneLayout.setVisibility(View.GONE);
		} else {
			holder.phoneButton.setVisibility(View.VISIBLE);
			holder.phoneLayout.setVisibility(View.VISIBLE);
			holder.phoneButton.setText("  " + model.getphone());
			holder.phoneButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (joinClickListener != null) {
						joinClickListener.onItemClick(R.id.phoneButton, i);
					}
				}
			});
		}
		// A count of "0" shows the bare label; otherwise the count is appended, so "12" gives "
		// 评论  12".
		if (model.getcomment().equals("0")) {
			holder.commentButton.setText("  评论  ");
		} else {
			holder.commentButton.setText("  评论  " + model.getcomment());
		}
		// The tap target is commentLayout, but the reported id is R.id.commentButton, so callers
		// branch on the action rather than the view touched.
		holder.commentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (joinClickListener != null) {
					joinClickListener.onItemClick(R.id.commentButton, i);
				}
			}
		});
		// Same rule as the comment count: "0" shows only the label, and any other value is
		// appended after it.
		if (model.getstar().equals("0")) {
			holder.starButton.setText("  评星  ");
		} else {
			holder.starButton.setText("  评星  " + model.getstar());
		}
		holder.starLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (joinClickListener != null) {
					joinClickListener.onItemClick(R.id.starButton, i);
				}
			}
		});
		// The rating bar appears only when the model says a grade was set; otherwise its layout is
		// hidden.
		if (model.isIs_setgrade()) {
			holder.gradeLayout.setVisibility(View.VISIBLE);
			holder.ratingBar.setRating(model.getGrades());
		} else {
			holder.gradeLayout.setVisibility(View.GONE);
		}

		// A null return leaves the placeholder set earlier in place; a later onImageLoaded
		// callback then redraws the list.
		Drawable drawable = imageloader.loadDrawable(model.getlogo(), this);
		if (drawable != null) {
			holder.image.setImageDrawable(drawable);
		}
		return view;
	}

	public void setPackage_Service_AdapterClickListener(Package_Service_AdapterClickListener listener) {
		joinClickListener = listener;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String imageUrl) {
		notifyDataSetChanged();
	}

	/**
	 * In this adapter, viewId is always one of R.id.itemLayout, R.id.phoneButton,
	 * R.id.commentButton or R.id.starButton.
	 */
	public interface Package_Service_AdapterClickListener {

		void onItemClick(int viewId, int position);

	}

	public final class ViewHolder {
		public ImageView image;
		ViewGroup.LayoutParams imageParams;
		public TextView name, subtitle;
		RelativeLayout itemLayout,logoLayout;
		LinearLayout clickLayout,locationLayout,introduceLayout;
		TextView location,introduce;
		Button phoneButton, commentButton, starButton;
		LinearLayout commentLayout,starLayout;
		RatingBar ratingBar;
		RelativeLayout gradeLayout;
		LinearLayout phoneLayout;
	}
}
