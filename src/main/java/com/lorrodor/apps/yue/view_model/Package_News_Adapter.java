/*
 * Fills rows of listitem_newslist from a list of News_Model: a title, a sender-and-date line,
 * content, a comment-count button and an optional picture. getView reuses row views through the
 * ViewHolder stored in each row's tag. It resets visibility and layout params on every bind
 * because a recycled row still carries the previous item's settings. Taps on the row and on the
 * comment area go to one registered listener, with the row position and an id naming the tapped
 * area. The image loader's height callback only redraws the list.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data_model.News_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.ImageLoader_Width;
import com.lorrodor.apps.yue.util.ImageLoader_Width.OnImage_height_LoadedListener;
import com.lorrodor.apps.yue.util.ImageManager2;

import java.util.ArrayList;

public class Package_News_Adapter extends BaseAdapter implements ImageLoader_Width.OnImage_height_LoadedListener{
	/**
	 * The single receiver for click callbacks. The nested listener classes read this field at
	 * click time, so a receiver set after rows were bound still gets their clicks, and while it is
	 * null taps do nothing.
	 */
	Package_News_AdapterClickListener joinClickListener;
	private LayoutInflater mInflater;
	/**
	 * Kept by reference from the constructor. getCount and getView read it on every call, so a
	 * caller that changes the list must call notifyDataSetChanged to have the rows redrawn.
	 */
	private ArrayList<News_Model> mylist;
	private Context mContext;
	private Animation alpha_to_0, alpha_to_1,rorate_90,rorate_fu90;
	private ImageLoader_Width imageloader;
	public Package_News_Adapter(final Context context,
			final ArrayList<News_Model> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mylist = list;
		alpha_to_0 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_to_0);
		alpha_to_1 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_to_1);
		rorate_90 = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
		rorate_90.setFillAfter(true);
		rorate_fu90 = AnimationUtils.loadAnimation(mContext, R.anim.rotate_fu);
		rorate_fu90.setFillAfter(true);
		if (imageloader == null) {
			// The target width is the screen width held in Global minus 40dp, read once when the
			// adapter is built.
			imageloader = new ImageLoader_Width(mContext, Global.screenWidth - DevicesUtil.dpToPx(mContext, 40.0));
		}
	}

	// Returns du number of items in du list
	@Override
	public int getCount() {
		return mylist.size();
	}

	// Returns du item at du index specified
	@Override
	public Object getItem(int 	position) {
		// Returns the position itself, boxed as an Integer, not the News_Model. A caller that
		// wants the model must index the list.
		return position;
	}

	// Returns du id of du item at du index specified
	@Override
	public long getItemId(int position) {
		// Row ids are positions, so ids shift when items are inserted or removed.
		return position;
	}

	// Construct du view of each row
	// 构造每一行的视图
	// Parameters: position is du index of du row to be constructed, convertview
	// 参数：position 是要构造的行
	// argument is an existing view(maybe discarded view) that can reuse, if it has value
	// 参数是已经存在的视图(maybe丢弃视图)，可以重复使用，如果它已经赋值
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		Package_News_Adapter$ViewHolder holder;

		if (convertView == null) {
			holder = new Package_News_Adapter$ViewHolder(this);
			// Create a new item layout
			convertView = mInflater.inflate(R.layout.listitem_newslist, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.sender = (TextView) convertView.findViewById(R.id.tv_time);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.joinButton = (Button) convertView.findViewById(R.id.bt_join);
			holder.commentButton = (Button) convertView.findViewById(R.id.bt_comment);
			holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.ll_join);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment);
			holder.pictureLayout = (RelativeLayout) convertView.findViewById(R.id.rl_picture);
			holder.picture = (ImageView) convertView.findViewById(R.id.list_item_image_picture);
			// Binding du view representing du item layout (row layout)
			// and associated holder
			convertView.setTag(holder);
		} else {
			holder = (Package_News_Adapter$ViewHolder) convertView.getTag();
		}
		// Resets the row image to the a4 drawable on each bind; the image view is then hidden
		// further down in every case.
		holder.image.setImageResource(R.drawable.a4);
		// Get du data items associated with du rows
		// get with positon
		News_Model m = null;
		m = mylist.get(position);

		// A null or empty title gives the image a fixed 100dp by 70dp size, centred in its parent,
		// and hides title and sender. A non-empty title only makes them visible again, so image
		// params set for an earlier untitled item stay on a recycled row.
		if (m.gettitle() == null || m.gettitle().equals("")) {
			RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(
					DevicesUtil.dpToPx(mContext, 100.0),
					DevicesUtil.dpToPx(mContext, 70.0));
			image_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			holder.image.setLayoutParams(image_params);
			holder.title.setVisibility(View.GONE);
			holder.sender.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.VISIBLE);
			holder.sender.setVisibility(View.VISIBLE);
		}

		holder.image.setVisibility(View.GONE);
		// Title margins are 10dp on the left, top and right and 5dp at the bottom. Fresh params
		// are built on each bind rather than editing the inflated ones.
		RelativeLayout.LayoutParams h_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		h_params.leftMargin = DevicesUtil.dpToPx(mContext, 10.0);
		h_params.topMargin = DevicesUtil.dpToPx(mContext, 10.0);
		h_params.rightMargin = DevicesUtil.dpToPx(mContext, 10.0);
		h_params.bottomMargin = DevicesUtil.dpToPx(mContext, 5.0);
		// The fixed id 1 lets the sender's BELOW rule refer to the title. RelativeLayout resolves
		// that rule by sibling id, so title and sender have to share the same parent.
		holder.title.setId(1);
		RelativeLayout.LayoutParams t_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		t_params.leftMargin = DevicesUtil.dpToPx(mContext, 10.0);
		t_params.bottomMargin = DevicesUtil.dpToPx(mContext, 10.0);
		t_params.addRule(RelativeLayout.BELOW, 1);
		holder.title.setText(m.gettitle());
		// For sender A the line reads A, then 发表于 ("posted at"), then the send time as formatted
		// by DataFormatHelper.formatDate.
		holder.sender.setText(m.getsender()+"发表于"+DataFormatHelper.formatDate(m.getsendTime()));
		holder.title.setLayoutParams(h_params);
		holder.sender.setLayoutParams(t_params);

		// Only click_type 1 shows the state layout; 0 and 2 hide it. Any other value keeps
		// whatever visibility the recycled row had.
		switch (m.getclick_type()) {
		case 0:
			holder.stateLayout.setVisibility(View.GONE);
			break;
		case 1:
			holder.stateLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.stateLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		holder.content.setText(m.getcontent());
		// A comment count of "0" shows just the padded label; any other value is appended, so "5"
		// gives "  评论  5".
		if (m.getcomment().equals("0")) {
			holder.commentButton.setText("  评论  ");
		} else {
			holder.commentButton.setText("  评论  " + m.getcomment());
		}
	
		// Listeners are rebuilt on each bind so they capture this row's current position, not the
		// position the recycled view was first bound to.
		holder.commentLayout.setOnClickListener(new CommentClickListener(this, position));

		holder.itemLayout.setOnClickListener(new ItemClickListener(this, position));

		// The picture area shows only for a non-null, non-empty URL that contains no "null" text
		// anywhere, so a URL ending in "/null" counts as no picture.
		if (m.getpicture() != null && !m.getpicture().equals("") && !m.getpicture().contains("null")) {
			holder.pictureLayout.setVisibility(View.VISIBLE);
			ImageManager2.getInstance(mContext).displayImage(holder.picture, m.getpicture(), -1);
		} else {
			holder.pictureLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setPackage_News_AdapterClickListener(Package_News_AdapterClickListener joinClickListener) {
		this.joinClickListener = joinClickListener;
	}

	@Override
	public void onImage_height_Loaded(Bitmap bitmap, String name) {
		// Redraws every visible row once an image has loaded; the bitmap and name are not used.
		this.notifyDataSetChanged();
	}

	/**
	 * id tells which part of the row was tapped and position is the row index. The schedule
	 * adapter's comment and item listeners send these same two ids.
	 */
	public interface Package_News_AdapterClickListener {
	    public abstract void onItemViewClick(int id, int position);
	}

	/**
	 * Captures the position at bind time and reports a comment tap with a fixed id constant.
	 */
	static class CommentClickListener implements View.OnClickListener {
		final Package_News_Adapter adapter;
		final int position;

		CommentClickListener(Package_News_Adapter adapter, int position) {
			super();
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (this.adapter.joinClickListener != null) {
				this.adapter.joinClickListener.onItemViewClick(2131624888, this.position);
			}
		}
	}

	/**
	 * Reports a tap on the whole row with its own fixed id constant, distinct from the comment
	 * one.
	 */
	static class ItemClickListener implements View.OnClickListener {
	    final Package_News_Adapter adapter;
	    final int position;

	    ItemClickListener(Package_News_Adapter adapter, int position) {
	        super();
	        this.adapter = adapter;
	        this.position = position;
	    }

	    @Override
	    public void onClick(View view) {
	        if (this.adapter.joinClickListener != null) {
	            this.adapter.joinClickListener.onItemViewClick(2131624854, this.position);
	        }
	    }
	}
}
