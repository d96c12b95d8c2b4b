/*
 * Backs a navigation drawer list in which row 0 is always a user card header and every later row
 * is a menu entry from navDrawerItems. getView inflates drawer_list_item for each new row, caches
 * its children in a ViewHolder, and switches between the header and item layouts by position. The
 * header reads the stored user from SharePreferenceUtil on each bind. setCardsCount copies the
 * stored user's card count into item 0 and refreshes the list. Clicks on the user card are
 * forwarded to the listener set through setMain_SlideDrawer_AdapterClickListener.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Main_SlideDrawer_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.ImageLoader_Head;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

import java.util.List;

public class Main_SlideDrawer_Adapter extends BaseAdapter  {

	private Context mcontext;
	private List<Main_SlideDrawer_Model> navDrawerItems;
	/**
	 * Receives user card clicks; until setMain_SlideDrawer_AdapterClickListener is called it is
	 * null and clicks are dropped.
	 */
	Main_SlideDrawer_AdapterClickListener main_SlideDrawer_AdapterClickListener;
	private LayoutInflater mInflater;
	/**
	 * Holder of the row most recently bound by getView, kept as a field so setCardsCount can reach
	 * an avatar view; it may belong to any row, not only the header.
	 */
	private ViewHolder holder = null;
	private ImageLoader_Head imageloader;
	private UserModel muserModel;
	
	public Main_SlideDrawer_Adapter(Context mcontext,
			List<Main_SlideDrawer_Model> navDrawerItems) {
		this.navDrawerItems = navDrawerItems;
		mInflater = LayoutInflater.from(mcontext);
		this.mcontext = mcontext;
		if (imageloader == null) {
			imageloader = new ImageLoader_Head(mcontext);
		}
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row looks up its children; recycled rows get them back from the
		// tag, so every value set below must be written on each bind or values from another
		// position stay visible.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.drawer_list_item, null);
			holder.headerLayout = (RelativeLayout) convertView
					.findViewById(R.id.header_layout);
			holder.userCardLayout = (RelativeLayout) convertView
					.findViewById(R.id.nav_drawer_usercard_layout);
			holder.nameText = (TextView) convertView.findViewById(R.id.tag);
			holder.cardsCountText = (TextView) convertView
					.findViewById(R.id.nav_drawer_card_count_text);
			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.icon);
			holder.avatarImage = (CircularImage) convertView
					.findViewById(R.id.nav_drawer_user_avatar);
			holder.arrowImage = (ImageView) convertView
					.findViewById(R.id.nav_drawer_arrow_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.countText = (TextView) convertView.findViewById(R.id.counter);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.nav_drawer_item_layout);
			holder.dividerView = convertView
					.findViewById(R.id.nav_drawer_divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These are the item layout's live params, so setting height below resizes the row in
		// place without calling setLayoutParams.
		ViewGroup.LayoutParams params = holder.itemLayout.getLayoutParams();
		LayoutParams counterlayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		counterlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		LayoutParams imagelayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Position 0 is treated as the header whatever item 0 holds; that item's title and icon
		// are not used here.
		if (position == 0) {
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.itemLayout.setVisibility(View.GONE);
			// Read again on each header bind, so a login or profile change appears the next time
			// the list is redrawn.
			muserModel = SharePreferenceUtil.getInstance(mcontext)
					.getUser(mcontext);
			// The name, card count and avatar are filled only when logged in. Otherwise they are
			// cleared and the avatar shows the default head icon.
			if(SharePreferenceUtil.getInstance(mcontext).getBoolean("login_status", mcontext)){
				// A null or empty icon path leaves the avatar as it was, for example the default
				// icon set while logged out.
				if(muserModel.geticonPath() != null && !muserModel.geticonPath().equals("")){
					ImageManager2.getInstance(mcontext).displayImage(holder.avatarImage, muserModel.geticonPath(), R.drawable.head_icon);
				}
				holder.nameText.setText(muserModel.getname());
				holder.nameText.setTextColor(Color.WHITE);
				holder.cardsCountText.setText(muserModel.getCardsCount());
			} else {
				holder.nameText.setText("");
				holder.cardsCountText.setText("");
				holder.avatarImage.setImageResource(R.drawable.head_icon);
			}
			// Set again on every header bind, replacing the previous listener on a recycled view.
			holder.userCardLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(main_SlideDrawer_AdapterClickListener!=null){
						main_SlideDrawer_AdapterClickListener.onUserCardClick();
					}
				}
			});
		} else {
			holder.headerLayout.setVisibility(View.GONE);
			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.iconImage.setImageResource(navDrawerItems.get(position)
					.getIcon());
			holder.titleText.setText(navDrawerItems.get(position).getTitle());

			holder.iconImage.setVisibility(View.GONE);

			imagelayoutParams.height = DevicesUtil.dpToPx(mcontext,
					30.0);
			imagelayoutParams.width = DevicesUtil.dpToPx(
					mcontext, 30.0);
			imagelayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			imagelayoutParams.leftMargin = DevicesUtil.dpToPx(
					mcontext, 4.0);

			// The last menu row hides its divider; with five items, only position 4 does.
			if (position == navDrawerItems.size() - 1) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}

			// Menu rows are made 60dp tall, converted to pixels for the device's screen density.
			params.height = DevicesUtil.dpToPx(mcontext, 60.0);
		}
		// Runs for header and menu rows alike, replacing the title's params with wrap-content,
		// centered vertically.
		holder.titleText.setLayoutParams(counterlayoutParams);
		// displaying count
		// check whether it set visible or not
		if (navDrawerItems.get(position).getCounterVisibility()) {
			holder.countText.setVisibility(View.VISIBLE);
			holder.countText.setText(navDrawerItems.get(position)
					.getCount());
		} else {
			// hide the counter view
			holder.countText.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	public final class ViewHolder {
		public RelativeLayout headerLayout;
		public RelativeLayout userCardLayout;
		public TextView nameText;
		public TextView cardsCountText;
		public CircularImage avatarImage;
		public ImageView arrowImage;
		public ImageView iconImage;
		public RelativeLayout itemLayout;
		public TextView titleText;
		public TextView countText;
		public View dividerView;
	}
	/**
	 * Refreshes the whole list when an image arrives, so getView binds every visible row again.
	 */
	public void onImageLoaded(Bitmap bitmap, String url) {
		notifyDataSetChanged();
	}
	/**
	 * Does nothing when logged out. Otherwise it writes the user's card count into item 0's model
	 * and uses "0" for a null or empty count, so a stored count of "" becomes "0".
	 */
	public void setCardsCount(){
		if(SharePreferenceUtil.getInstance(mcontext).getBoolean("login_status", mcontext)){
			muserModel = SharePreferenceUtil.getInstance(mcontext)
					.getUser(mcontext);
			Main_SlideDrawer_Model model = (Main_SlideDrawer_Model) getItem(0);
			if(model!=null){
				if(muserModel.getCardsCount()!=null && !muserModel.getCardsCount().equals(""))
					model.setCount(muserModel.getCardsCount());
				else
					model.setCount("0");
				// Reloads the avatar into the avatar view of the last bound row, if any row has
				// been bound yet.
				if(holder!=null){
					if(holder.avatarImage!=null){
						if(muserModel.geticonPath() != null && !muserModel.geticonPath().equals("")){
							ImageManager2.getInstance(mcontext).displayImage(holder.avatarImage, muserModel.geticonPath(), R.drawable.head_icon);
						}
					}
				}
				// A redraw is requested only when item 0 exists; on an empty list getItem(0) fails
				// before this point.
				notifyDataSetChanged();
			}
		}
	}

	public void setMain_SlideDrawer_AdapterClickListener(
			Main_SlideDrawer_AdapterClickListener listener) {
		main_SlideDrawer_AdapterClickListener = listener;
	}

	public interface Main_SlideDrawer_AdapterClickListener {
		void onUserCardClick();
	}
}
