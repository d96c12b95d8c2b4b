/*
 * Builds list rows for event items, showing or hiding the name, address, photo, picture, location,
 * food, time, contact and phone parts depending on whether their text is null or empty. getView
 * inflates a row once, caches its views in a ViewHolder on the view's tag, and on every bind first
 * restores the parts that an earlier style may have changed, then hides parts according to the
 * item's style. Images come from two asynchronous loaders; when either finishes, the adapter
 * redraws every row so that getView asks for the image again. Clicks on row parts go to one
 * registered listener with a fixed part id and the row position.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data_model.Package_Coustom_Fragement_Model;
import com.lorrodor.apps.yue.data_model.Package_Schedule_Fragement_Model;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;
import com.lorrodor.apps.yue.util.ImageLoader_Width;
import com.lorrodor.apps.yue.util.ImageLoader_Width.OnImage_height_LoadedListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Package_Custom_Fragement_Adapter extends BaseAdapter implements
		ImageLoader_Normal.OnImageLoadedListener,
		ImageLoader_Width.OnImage_height_LoadedListener {
	private LayoutInflater mInflater;
	/**
	 * Loaded once by raw resource id and shared by every row; getView starts them on the register
	 * and address views according to the item's click_type.
	 */
	private Animation alpha_to_1, alpha_to_0;
	private Context mContext;
	/**
	 * Kept by reference, not copied, so changes the caller makes to the list show up after
	 * notifyDataSetChanged; getCount and getView read it directly.
	 */
	private ArrayList<Package_Coustom_Fragement_Model> mylist;
	/**
	 * Receives every part click; while it is null, the row click listeners do nothing.
	 */
	Package_Coustom_Fragement_AdapterClickListener joinClickListener;
	private ImageLoader_Width imageloader_width;
	private ImageLoader_Normal imageloader;
	/**
	 * The holder bound by the most recent getView call, shared across all rows;
	 * ImmediateMessageListener reads it when it is created.
	 */
	Package_Custom_Fragement_Adapter$ViewHolder holder;
	/**
	 * Adapter-wide style given at construction; when it is 4, 5 or 6, getView hides the photo of
	 * any named item that has one, whatever the item's own style.
	 */
	private String style = "";

	@SuppressWarnings("deprecation")
	public Package_Custom_Fragement_Adapter(Context context,
			ArrayList<Package_Coustom_Fragement_Model> list, String style) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mylist = list;
		alpha_to_0 = AnimationUtils.loadAnimation(mContext,
				2130968586);
		alpha_to_1 = AnimationUtils.loadAnimation(mContext,
				2130968587);
		this.style = style;
		// The width loader scales pictures to the screen width minus 40dp in pixels; for example,
		// a 1080px screen at 3x density gives 1080 - 120 = 960px.
		if (imageloader_width == null)
			imageloader_width = new ImageLoader_Width(context, Global.screenWidth - com.lorrodor.apps.yue.util.DevicesUtil.dpToPx(context, 40.0));
		if (imageloader == null)
			imageloader = new ImageLoader_Normal(context);
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the model; callers that want the item read it
		// from the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Asks for the immediate message of one schedule entry, using the event id, the "schedual"
	 * type and the schedule id. The response is handled by the ImmediateMessageListener.
	 */
	public void getSchedualImmediatelyMessage(Package_Schedule_Fragement_Model item) {
		// The listener takes the adapter's current holder at this moment, so the result is written
		// to the row that getView bound most recently before this call.
		HttpRequestList_Event http2 = new HttpRequestList_Event(mContext, new ImmediateMessageListener(this), null);
		http2.loadEventImmediateMessage(item.getEventid(), "schedual", item.getSchedualid());
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; otherwise the cached holder
		// comes from the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new Package_Custom_Fragement_Adapter$ViewHolder(this);
			try {

				convertView = mInflater.inflate(
						R.layout.package_custom_fragement_item, null);
				holder.photoView = (ImageView) convertView
						.findViewById(R.id.package_custom_fragement_item_img_icon);
				holder.beginTimeView = (TextView) convertView
						.findViewById(R.id.package_custom_fragement_item_text_beginTime);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.package_custom_fragement_item_text_title);
				holder.addressView = (TextView) convertView
						.findViewById(R.id.package_custom_fragement_item_text_address);
				holder.pictureLayout = (RelativeLayout) convertView
						.findViewById(R.id.package_custom_fragement_item_picture_layout);
				holder.pictureView = (ImageView) convertView
						.findViewById(R.id.package_custom_fragement_item_img_picture);
				holder.detailLayout = (RelativeLayout) convertView
						.findViewById(R.id.package_custom_fragement_item_detailed);
				holder.registerLayout = (LinearLayout) convertView
						.findViewById(R.id.package_custom_fragement_item_layout_reg);
				holder.extraLayout = (LinearLayout) convertView
						.findViewById(R.id.package_custom_fragement_item_layout_ex);
				holder.locationView = (TextView) convertView
						.findViewById(R.id.package_custom_fragement_item_text_location);
				holder.locationLayout = (RelativeLayout) convertView
						.findViewById(R.id.package_custom_fragement_item_location_layout);
				holder.foodView = (TextView) convertView
						.findViewById(R.id.package_custom_fragement_item_text_food);
				holder.foodLayout = (LinearLayout) convertView
						.findViewById(R.id.package_custom_fragement_item_food_layout);
				holder.commentButton = (Button) convertView
						.findViewById(R.id.package_custom_fragement_item_reg_button);
				holder.shareButton = (Button) convertView
						.findViewById(R.id.package_custom_fragement_item_gotofun);
				holder.anchorLayout = (LinearLayout) convertView
						.findViewById(R.id.package_custom_fragement_item_layout_anchor);
				holder.addressLayout = (LinearLayout) convertView
						.findViewById(R.id.package_custom_fragement_item_layout_address);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.package__time_text);
				holder.phoneButton = (Button) convertView
						.findViewById(R.id.package_text_phone_button);
				holder.phoneLayout = (LinearLayout) convertView
						.findViewById(R.id.package_phone_layout);
				holder.contactLayout = (RelativeLayout) convertView
						.findViewById(R.id.contact_button);
				holder.timeLayout = (RelativeLayout) convertView
						.findViewById(R.id.package_custom_fragement_item_time_butotn);
				holder.authorLayout = (LinearLayout) convertView
						.findViewById(R.id.author_layout);
				holder.authorView = (ImageView) convertView
						.findViewById(R.id.author_desu_activity);
				holder.coverView = (ImageView) convertView.findViewById(R.id.package_custom_fragement_item_cover);
				holder.coverTitleView = (TextView) convertView.findViewById(R.id.package_custom_fragement_item_name12);
				holder.divider = convertView.findViewById(R.id.package_custom_fragement_item_line);
				holder.gridLayout = (RelativeLayout) convertView.findViewById(R.id.package_custom_fragement_item_grid_custom);
				holder.gridView = (GridView) convertView.findViewById(R.id.gridview_custom);
				// Saves the photo's layout-defined params and the share button's layout text in
				// their tags, so each later bind can restore them after an empty-name item or
				// style 2 or 5 has replaced them.
				holder.photoView.setTag(holder.photoView.getLayoutParams());
				holder.shareButton.setTag(holder.shareButton.getText());


			} catch (Exception e) {
				e.printStackTrace();
			}
			// The tag is how the else branch finds this holder when the view comes back recycled.
			convertView.setTag(holder);
		} else {
			holder = (Package_Custom_Fragement_Adapter$ViewHolder) convertView.getTag();
		}

		// Clears any image left from the row's previous item before the new one is set.
		holder.photoView.setImageResource(R.drawable.img_detail_default);

		Package_Coustom_Fragement_Model item = mylist.get(position);
		if (!(item.getname() == null) && !item.getname().equals("")) {
			// Restores the params saved at inflation, undoing the fixed 100x70dp centred size that
			// an empty-name item may have set on this recycled view.
			holder.photoView.setLayoutParams((ViewGroup.LayoutParams) holder.photoView.getTag());
			holder.nameView.setVisibility(View.VISIBLE);
			holder.addressView.setVisibility(View.VISIBLE);

			if (!(item.getphoto() == null) && !item.getphoto().equals("")) {

				// Checks the adapter-wide style, not the item's.
				if (style.equals("4") || style.equals("5") || style.equals("6")) {
					holder.photoView.setVisibility(View.GONE);
				} else {

					// A photo string that contains "null" anywhere counts as missing; until the
					// loader returns a drawable, the default image set at the start of the bind
					// stays.
					if (item.getphoto() != null && !item.getphoto().equals("") && !(item.getphoto().contains("null"))) {
						Drawable drawable = imageloader.loadDrawable(
								item.getphoto(), this);
						if (drawable != null)
							holder.photoView.setImageDrawable(drawable);
					} else
						holder.photoView.setImageResource(R.drawable.img_detail_default);
					holder.photoView.setVisibility(View.VISIBLE);
				}
				holder.nameView.setText(item.getname());
				holder.addressView.setText(item.getaddress());

			} else {

				holder.nameView.setText(item.getname());
				holder.addressView.setText(item.getaddress());
				holder.photoView.setVisibility(View.GONE);
			}
		} else {
			// 活动名字是空的情况下
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					DevicesUtil.dpToPx(mContext, 100.0), DevicesUtil.dpToPx(
							mContext, 70.0));
			// -1 is RelativeLayout.TRUE, so the photo is centred at 100x70dp while the name and
			// address are hidden.
			param.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			holder.photoView.setLayoutParams(param);
			holder.nameView.setVisibility(View.GONE);
			holder.addressView.setVisibility(View.GONE);
		}

		// 活动详细部分设置的地方
		switch (item.getclick_type()) {
		// click_type 0 hides the register panel without animation; 1 shows it and plays
		// alpha_to_1; 2 hides it, plays alpha_to_0 on it and alpha_to_1 on the address. Cases 0
		// and 2 make the address visible again even when an empty name hid it above; any other
		// value leaves both as they were.
		case 0:
			holder.registerLayout.setVisibility(View.GONE);
			holder.addressView.setVisibility(View.VISIBLE);

			break;
		case 1:
			holder.registerLayout.startAnimation(alpha_to_1);
			holder.registerLayout.setVisibility(View.VISIBLE);

			break;
		case 2:
			holder.registerLayout.startAnimation(alpha_to_0);
			holder.addressView.startAnimation(alpha_to_1);
			holder.registerLayout.setVisibility(View.GONE);
			holder.addressView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// Location, food and time each show their layout only for non-null, non-empty text; the
		// else branches have to hide them because a recycled view keeps its earlier visibility.
		if (!(item.getlocation() == null) && !item.getlocation().equals("")) {
			holder.locationLayout.setVisibility(View.VISIBLE);
			holder.locationView.setText(item.getlocation());
		} else {
			holder.locationLayout.setVisibility(View.GONE);
		}

		if (!(item.getfood() == null) && !item.getfood().equals("")) {
			holder.foodLayout.setVisibility(View.VISIBLE);
			holder.foodView.setText(item.getfood());
		} else
			holder.foodLayout.setVisibility(View.GONE);

		if (!(item.getBeginTime() == null) && !item.getBeginTime().equals("")) {
			holder.timeLayout.setVisibility(View.VISIBLE);

			holder.timeView.setText(item.getBeginTime());
		} else
			holder.timeLayout.setVisibility(View.GONE);

		// 设置一下detailed的监听
		holder.detailLayout.setOnClickListener(new DetailClickListener(this, position));

		// 查看名单设置监听
		holder.anchorLayout.setOnClickListener(new AnchorClickListener(this, position));

		// 联系小助手设置联系人
		if (!(item.getContact() == null) && !item.getContact().equals("")){
			// The contact listener is set only when a contact exists; when the layout is GONE it
			// receives no touches, so a stale listener left from an earlier item is never fired.
			holder.contactLayout.setVisibility(View.VISIBLE);
			holder.contactLayout.setOnClickListener(new ContactClickListener(this, position));
		} else {
			holder.contactLayout.setVisibility(View.GONE);
		}

		// 设置活动的照片
		if (!(item.getpicture() == null) && !item.getpicture().equals("") && !(item.getpicture().contains("null"))) {
			// The picture uses the width-scaled loader and shows the default image while no bitmap
			// is returned; styles 2, 3, 5, 6 and 7 below hide this layout again.
			holder.pictureLayout.setVisibility(View.VISIBLE);

			Bitmap bitmap = this.imageloader_width.loadBitmap(
					item.getpicture(), this);
			if (bitmap != null)
				holder.pictureView.setImageBitmap(bitmap);
			else
				holder.pictureView.setImageResource(R.drawable.img_detail_default);
		} else
			holder.pictureLayout.setVisibility(View.GONE);

		// 按样式调整各部分的显示，样式2和5把按钮改成分享
		holder.authorLayout.setVisibility(View.VISIBLE);
		// These resets run before the style branches because a recycled view may still carry the
		// visibility, text or icon set for another style.
		holder.authorView.setVisibility(View.VISIBLE);
		holder.gridLayout.setVisibility(View.VISIBLE);
		holder.divider.setVisibility(View.VISIBLE);
		holder.shareButton.setText((CharSequence) holder.shareButton.getTag());
		holder.shareButton.setCompoundDrawables(null, null, null, null);
		// The item's style must be non-null because equals is called on it; style 1 or any
		// unlisted value keeps every part that the checks above left shown.
		if (item.getStytle().equals("2")) {

			Drawable d = mContext.getResources().getDrawable(
					R.drawable.package_custom_fragement_item_more);
			// setCompoundDrawables draws nothing unless bounds are set, so the bounds are taken
			// from the drawable's minimum size.
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			holder.shareButton.setCompoundDrawables(d, null, null, null);
			holder.shareButton.setText("  分享");

			holder.pictureLayout.setVisibility(View.GONE);
			holder.gridLayout.setVisibility(View.GONE);
		} else if (item.getStytle().equals("3")) {
			holder.pictureLayout.setVisibility(View.GONE);
			holder.authorLayout.setVisibility(View.GONE);
			holder.gridLayout.setVisibility(View.GONE);
		} else if (item.getStytle().equals("4")) {
			// Style 4 keeps the picture, grid and author layout, but hides the contact, the time
			// and the author image.
			holder.contactLayout.setVisibility(View.GONE);
			holder.timeLayout.setVisibility(View.GONE);
			holder.authorView.setVisibility(View.GONE);
		} else if (item.getStytle().equals("5")) {
			// Style 5 hides what style 4 hides plus the picture and the grid, and adds the same
			// share icon and text as style 2.
			holder.contactLayout.setVisibility(View.GONE);
			holder.pictureLayout.setVisibility(View.GONE);
			holder.timeLayout.setVisibility(View.GONE);
			holder.authorView.setVisibility(View.GONE);
			Drawable d = mContext.getResources().getDrawable(
					R.drawable.package_custom_fragement_item_more);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			holder.shareButton.setCompoundDrawables(d, null, null, null);
			holder.shareButton.setText("  分享");
			holder.gridLayout.setVisibility(View.GONE);
		} else if (item.getStytle().equals("6")) {
			// Style 6 hides what style 5 hides plus the whole author layout, but keeps the share
			// button's original text.
			holder.contactLayout.setVisibility(View.GONE);
			holder.pictureLayout.setVisibility(View.GONE);
			holder.timeLayout.setVisibility(View.GONE);
			holder.authorView.setVisibility(View.GONE);
			holder.authorLayout.setVisibility(View.GONE);
			holder.gridLayout.setVisibility(View.GONE);
		} else if (item.getStytle().equals("7")) {
			// Style 7 also hides the divider, photo and name, leaving the cover area as the main
			// content.
			holder.timeLayout.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
			holder.contactLayout.setVisibility(View.GONE);
			holder.pictureLayout.setVisibility(View.GONE);
			holder.gridLayout.setVisibility(View.GONE);
			holder.authorView.setVisibility(View.GONE);
			holder.authorLayout.setVisibility(View.GONE);
			holder.photoView.setVisibility(View.GONE);
			holder.nameView.setVisibility(View.GONE);

			// A null or empty picture shows the name as cover text instead of a cover image.
			if (item.getpicture() == null || item.getpicture().equals("")) {
				holder.coverTitleView.setVisibility(View.VISIBLE);
				holder.coverTitleView.setText(item.getname());
				holder.coverView.setVisibility(View.GONE);
			} else {
				// The cover goes through the drawable loader; until the loader returns one, the
				// cover keeps whatever image it showed before.
				holder.coverView.setVisibility(View.VISIBLE);
				Drawable drawable = imageloader.loadDrawable(
						item.getpicture(), this);
				if (drawable != null)
					holder.coverView.setImageDrawable(drawable);
			}
		}

		// New listeners are created on each bind with the current position, so a recycled view
		// reports the row it now shows, not the row it was inflated for.
		holder.addressLayout.setOnClickListener(new AddressClickListener(this, position));

		holder.pictureLayout.setOnClickListener(new PictureClickListener(this, position));

		// 电话联系

		if (!(item.getphone() == null) && !item.getphone().equals("")) {
			// The click passes only the part id and the position, not the number shown on the
			// button.
			holder.phoneLayout.setVisibility(View.VISIBLE);
			holder.phoneButton.setText(item.getphone() + "");
			holder.phoneButton.setOnClickListener(new PhoneClickListener(this, position));
		} else {
			holder.phoneLayout.setVisibility(View.GONE);
		}


		return convertView;
	}

	// 异步加载图片的监听器

	@Override
	public void onImageLoaded(Drawable drawable, String imageUrl) {
		// Any finished image refreshes every row, so getView runs again and asks the loader for
		// the image; drawable and imageUrl are not used.
		this.notifyDataSetChanged();
	}

	@Override
	public void onImage_height_Loaded(Bitmap bitmap, String imageUrl) {
		// Same refresh for pictures from the width-scaled loader.
		this.notifyDataSetChanged();
	}

	// 组件点击事件的监听
	public void setPackage_Cuostom_Fragement_AdapterClickListener(
			Package_Coustom_Fragement_AdapterClickListener Listener) {
		// Only one listener is kept; a new call replaces the previous one.
		joinClickListener = Listener;
	}

	public interface Package_Coustom_Fragement_AdapterClickListener {
	    /**
	     * id is the fixed constant of the clicked part, one per listener class below, and position
	     * is the row index at the time of binding.
	     */
	    public void onItemClick(int id, int position);
	}

	/**
	 * Reports a click on the detail area; the other listener classes below differ only in the
	 * constant they pass as id.
	 */
	static class DetailClickListener implements View.OnClickListener {
	    final Package_Custom_Fragement_Adapter adapter;
	    final int position;

	    DetailClickListener(Package_Custom_Fragement_Adapter adapter, int i) {
	        this.adapter = adapter;
	        this.position = i;
	    }

	    @Override
	    public void onClick(View v) {
	        // The check runs on each click, so a listener registered after binding still receives
	        // clicks.
	        if (this.adapter.joinClickListener != null) {
	            this.adapter.joinClickListener.onItemClick(2131624854, this.position);
	        }
	    }
	}

	static class AnchorClickListener implements View.OnClickListener {
	    final Package_Custom_Fragement_Adapter adapter;
	    final int position;

	    AnchorClickListener(Package_Custom_Fragement_Adapter adapter, int i) {
	        this.adapter = adapter;
	        this.position = i;
	    }

	    @Override
	    public void onClick(View v) {
	        if (this.adapter.joinClickListener != null) {
	            this.adapter.joinClickListener.onItemClick(2131624888, this.position);
	        }
	    }
	}

	/**
	 * Attached only while the item has a contact.
	 */
	static class ContactClickListener implements View.OnClickListener {
	    final Package_Custom_Fragement_Adapter adapter;
	    final int position;

	    ContactClickListener(Package_Custom_Fragement_Adapter adapter, int i) {
	        this.adapter = adapter;
	        this.position = i;
	    }

	    @Override
	    public void onClick(View v) {
	        if (this.adapter.joinClickListener != null) {
	            this.adapter.joinClickListener.onItemClick(2131624083, this.position);
	        }
	    }
	}

	static class AddressClickListener implements View.OnClickListener {
	    final Package_Custom_Fragement_Adapter adapter;
	    final int position;

	    AddressClickListener(Package_Custom_Fragement_Adapter adapter, int i) {
	        this.adapter = adapter;
	        this.position = i;
	    }

	    @Override
	    public void onClick(View v) {
	        if (this.adapter.joinClickListener != null) {
	            this.adapter.joinClickListener.onItemClick(2131624982, this.position);
	        }
	    }
	}

	static class PictureClickListener implements View.OnClickListener {
	    final Package_Custom_Fragement_Adapter adapter;
	    final int position;

	    PictureClickListener(Package_Custom_Fragement_Adapter adapter, int i) {
	        this.adapter = adapter;
	        this.position = i;
	    }

	    @Override
	    public void onClick(View v) {
	        if (this.adapter.joinClickListener != null) {
	            this.adapter.joinClickListener.onItemClick(2131624612, this.position);
	        }
	    }
	}

	/**
	 * Attached to the phone button only when the item has a phone number.
	 */
	static class PhoneClickListener implements View.OnClickListener {
	    final Package_Custom_Fragement_Adapter adapter;
	    final int position;

	    PhoneClickListener(Package_Custom_Fragement_Adapter adapter, int i) {
	        this.adapter = adapter;
	        this.position = i;
	    }

	    @Override
	    public void onClick(View v) {
	        if (this.adapter.joinClickListener != null) {
	            this.adapter.joinClickListener.onItemClick(2131625000, this.position);
	        }
	    }
	}

	/**
	 * Handles the immediate message response by showing commentNumber on the comment button of
	 * the holder that getView had bound when the request was made.
	 */
	static class ImmediateMessageListener implements HttpRequestList_Event.HttpResult_EventListener {
	    final Package_Custom_Fragement_Adapter$ViewHolder holder;

	    ImmediateMessageListener(Package_Custom_Fragement_Adapter adapter) {
	        // Copied at construction, so later getView calls that rebind the shared field do not
	        // change which row this result updates.
	        this.holder = adapter.holder;
	    }

	    @Override
	    public void HttpResult_Event(String response, Map<String, String> params) {
	        try {
	            JSONObject object = new JSONObject(response);
	            // optString returns an empty string when the key is absent, so the button then
	            // shows the label with no number; a response that cannot be parsed is logged and
	            // leaves the text unchanged.
	            String commentNumber = object.optString("commentNumber");
	            this.holder.commentButton.setText("  评论  " + commentNumber);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	    }
	}
}
