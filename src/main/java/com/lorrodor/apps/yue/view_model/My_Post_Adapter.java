/*
 * Lays out the user's posted pictures two per row under sticky date headers, reading a flat list
 * of maps in which entries 2n and 2n+1 form row n. Each map supplies a PictureWallDetail under
 * "pictureWallDetail". Only the first map of a row is read for its header's "headId" and "time".
 * Picasso loads each picture into a square half the screen wide, and tapping one opens
 * Common_Picture_Browser with just that picture, converted by dataTransfer. notifyDate swaps in a
 * new list and redraws.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data_model.MyPost.PictureWallDetail;
import com.lorrodor.apps.yue.data_model.PictureGrid.Images;
import com.lorrodor.apps.yue.view.common.Common_Picture_Browser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class My_Post_Adapter extends BaseAdapter implements
		StickyListHeadersAdapter {
	Context mcontext;
	private ArrayList<Map<String, Object>> groups;
	private String userAccount;

	public My_Post_Adapter(Context context,
			ArrayList<Map<String, Object>> groups, String userAccount) {
		mcontext = context;
		this.groups = groups;
		this.userAccount = userAccount;

	}

	/**
	 * 用于数据传递 把mypost的item转化为PictureGrid里面的item
	 */
	final List<Images> dataTransfer(PictureWallDetail detail) {
		// Always builds a one-element list, so the browser opens on the tapped picture alone.
		List<Images> data = new ArrayList<>();
		Images image = new Images();
		image.setImageHeight(detail.getImageHeight());
		image.setImagePathURL(detail.getImagePathURL());
		image.setImageWidth(detail.getImageWidth());
		image.setSendTime(detail.getUploadTime());
		image.setImageID(detail.getPictureWallDetailId());
		// The sender name is left empty and the sender is this adapter's userAccount, which must
		// be a decimal long or Long.valueOf throws NumberFormatException.
		image.setSenderName("");
		image.setSender(Long.valueOf(userAccount));
		image.setLikeUser(new ArrayList<>());
		data.add(image);
		return data;
	}

	@Override
	public int getCount() {
		// Integer division pairs the entries: 6 entries give 3 rows, and with 5 entries the fifth
		// one gets no row.
		return groups.size() / 2;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, so rows are told apart only by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		My_Post_Adapter$ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_my_post_img, null);
			holder = new My_Post_Adapter$ViewHolder(this);
			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.iv_left);
			holder.rightImage = (ImageView) convertView
					.findViewById(R.id.iv_right);
			convertView.setTag(holder);
		} else {
			holder = (My_Post_Adapter$ViewHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams leftImgParam = holder.leftImage
				.getLayoutParams();
		// Both images are forced to squares half the screen width so that two fill a row; with
		// screenWidth 1080, each is 540 by 540.
		leftImgParam.width = Global.screenWidth / 2;
		leftImgParam.height = Global.screenWidth / 2;
		holder.leftImage.setLayoutParams(leftImgParam);
		ViewGroup.LayoutParams rightImgParam = holder.rightImage
				.getLayoutParams();
		rightImgParam.width = Global.screenWidth / 2;
		rightImgParam.height = Global.screenWidth / 2;
		holder.rightImage.setLayoutParams(rightImgParam);
		// The row reads entries position*2 and position*2+1; a map without "pictureWallDetail"
		// yields null, and that half is blanked below.
		final PictureWallDetail leftdetail = (PictureWallDetail) groups.get(
				position * 2).get("pictureWallDetail");
		final PictureWallDetail rightdetail = (PictureWallDetail) groups.get(
				position * 2 + 1).get("pictureWallDetail");
		// A null detail, a null URL or an empty URL all count as no picture.
		if (leftdetail != null && leftdetail.getImagePathURL() != null
				&& !leftdetail.getImagePathURL().equals("")) {
			Picasso.with(mcontext).load(leftdetail.getImagePathURL())
					.placeholder(R.color.load_icon)
					.error(R.color.load_icon).into(holder.leftImage);
			holder.leftImage.setOnClickListener(new LeftImageClickListener(this, leftdetail));
		} else {
			// Cancelling the Picasso request on a recycled row stops a load started for the
			// previous picture from landing in this view after it is blanked.
			Picasso.with(mcontext).cancelRequest(holder.leftImage);
			holder.leftImage.setImageResource(R.color.white);
			// Clearing the listener keeps a blank half from opening the picture the recycled row
			// showed before.
			holder.leftImage.setOnClickListener(null);
			holder.leftImage.setBackgroundColor(mcontext.getResources()
					.getColor(R.color.white));

		}
		if (rightdetail != null && rightdetail.getImagePathURL() != null
				&& !rightdetail.getImagePathURL().equals("")) {
			Picasso.with(mcontext).load(rightdetail.getImagePathURL())
					.placeholder(R.color.load_icon)
					.error(R.color.load_icon).into(holder.rightImage);
			holder.rightImage.setOnClickListener(new RightImageClickListener(this, rightdetail));
		} else {
			Picasso.with(mcontext).cancelRequest(holder.rightImage);
			holder.rightImage.setImageResource(R.color.white);
			holder.rightImage.setOnClickListener(null);
			holder.rightImage.setBackgroundColor(mcontext.getResources()
					.getColor(R.color.white));
		}
		return convertView;
	}

	@Override
	public long getHeaderId(final int position) {
		// The header id comes from the row's first entry. That "headId" value must be boxed as an
		// Integer, because the cast unboxes it to int before it widens to long. Rows with equal
		// ids share one sticky header.
		long baseKey = (int) groups.get(position * 2).get("headId");
		return baseKey;
	}

	@Override
	public View getHeaderView(final int position, View convertView,
			ViewGroup parent) {
		final My_Post_Adapter$HeaderViewHolder headerholder;
		if (convertView == null) {
			headerholder = new My_Post_Adapter$HeaderViewHolder(this);
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_my_post_img_header, parent, false);
			headerholder.dateText = (TextView) convertView
					.findViewById(R.id.tv_date);
			convertView.setTag(headerholder);
		} else {
			headerholder = (My_Post_Adapter$HeaderViewHolder) convertView.getTag();
		}
		// The header shows the "time" string of the row's first entry.
		String createtime = (String) groups.get(position * 2).get("time");
		headerholder.dateText.setText(createtime);

		return convertView;
	}

	public void notifyDate(ArrayList<Map<String, Object>> groups) {
		// The new list must keep the same paired layout; the reference is stored as it is.
		this.groups = groups;
		notifyDataSetChanged();
	}

	static class LeftImageClickListener implements View.OnClickListener
	{

	    final My_Post_Adapter adapter;
	    final PictureWallDetail detail;

	    LeftImageClickListener(My_Post_Adapter mypostadapter, PictureWallDetail picturewalldetail)
	    {
	        adapter = mypostadapter;
	        detail = picturewalldetail;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        Intent intent = new Intent(adapter.mcontext, Common_Picture_Browser.class);
	        intent.putExtra("eventid", String.valueOf(detail.getExhibitId()));
	        // dataTransfer builds an ArrayList, which is Serializable, so this cast holds.
	        intent.putExtra("picturelist", (Serializable) adapter.dataTransfer(detail));
	        adapter.mcontext.startActivity(intent);
	    }
	}

	static class RightImageClickListener implements View.OnClickListener
	{

	    final My_Post_Adapter adapter;
	    final PictureWallDetail detail;

	    RightImageClickListener(My_Post_Adapter mypostadapter, PictureWallDetail picturewalldetail)
	    {
	        adapter = mypostadapter;
	        detail = picturewalldetail;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        // Does the same as LeftImageClickListener for the right-hand picture.
	        Intent intent = new Intent(adapter.mcontext, Common_Picture_Browser.class);
	        intent.putExtra("eventid", String.valueOf(detail.getExhibitId()));
	        intent.putExtra("picturelist", (Serializable) adapter.dataTransfer(detail));
	        adapter.mcontext.startActivity(intent);
	    }
	}
}
