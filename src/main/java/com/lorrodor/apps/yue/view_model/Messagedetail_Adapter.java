/*
 * Lists the messages of one conversation as chat bubbles: messages whose getis_from_or_to() is
 * true are shown on the left and all others on the right. Each row layout holds both sides, and
 * getView hides the side it does not use. A time label appears above a message unless
 * DataFormatHelper finds it within its interval of the previous message. Avatars come from
 * ImageLoader_Normal with this adapter as the callback, and each finished load calls
 * notifyDataSetChanged so rows are bound again. Avatar clicks reach the registered listener as a
 * view id.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Message_Detail_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.ImageLoader_Corner.OnImageLoadedListener;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

import java.util.ArrayList;

public class Messagedetail_Adapter extends BaseAdapter implements OnImageLoadedListener,ImageLoader_Normal.OnImageLoadedListener{

	private Context context;
	private  ArrayList<Message_Detail_Model> milist;
	private ImageLoader_Normal imageloader;
	/**
	 * Set through setMessage_Detail_AdapterClickListener; while it is null, avatar clicks do
	 * nothing.
	 */
	Message_Detail_AdapterClickListener joinClickListener;
	//构造函数
	public Messagedetail_Adapter( Context context,ArrayList<Message_Detail_Model> milist ){
		this.context=context;
		this.milist =milist;
		if (imageloader == null)
			imageloader = new ImageLoader_Normal(context);
	}

	//返回item的总个数
	@Override
	public int getCount() {
		return milist.size();
	}

	//返回item的position号
	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the message model, so callers must read
		// milist themselves.
		return position;
	}

	//返回item的唯一标识id，position即可
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps the visibility and text left by its previous message, so both
		// branches below set the visibility of both sides explicitly.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.message_detail_item, null);

			holder.leftTimeText = (TextView) convertView.findViewById(R.id.left_time_text);
			holder.leftContentLayout = (LinearLayout) convertView.findViewById(R.id.left_content_layout);
			holder.leftAvatarImage = (CircularImage) convertView
					.findViewById(R.id.left_avatar_image);
			holder.leftMessageText = (EmojiconTextView) convertView
					.findViewById(R.id.left_message_text);

			holder.rightTimeText = (TextView) convertView.findViewById(R.id.right_time_text);
			holder.rightContentLayout = (RelativeLayout) convertView
					.findViewById(R.id.right_content_layout);
			holder.rightAvatarImage = (CircularImage) convertView
					.findViewById(R.id.right_avatar_image);
			holder.rightMessageText = (EmojiconTextView) convertView
					.findViewById(R.id.right_message_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Message_Detail_Model model = milist.get(position);

		if(model.getis_from_or_to()){//对方发来的消息
			// Made visible first because a recycled row may have hidden it for an earlier message
			// within the interval.
			holder.leftTimeText.setVisibility(View.VISIBLE);
			holder.leftContentLayout.setVisibility(View.VISIBLE);
			holder.leftMessageText.setText(Utils.formatMessage(model.getmessage()));
			// The first message always shows its time; each later one is compared with the message
			// just before it, whichever side that message was on.
			if (position>0) {
				long now = DataFormatHelper.parseTime(milist.get(position-1).getcreateTime());
				if (DataFormatHelper.isWithinInterval(now, DataFormatHelper.parseTime(model.getcreateTime())))
					holder.leftTimeText.setVisibility(View.GONE);
				else
					holder.leftTimeText.setText(DataFormatHelper.formatTime(model.getcreateTime()));
			} else
				holder.leftTimeText.setText(DataFormatHelper.formatTime(model.getcreateTime()));

			holder.rightTimeText.setVisibility(View.GONE);
			holder.rightContentLayout.setVisibility(View.GONE);
			// When this returns null, the avatar view keeps whatever image it had, which on a
			// recycled row can be another message's; onImageLoaded later rebinds the rows so the
			// lookup runs again.
			Drawable drawable = imageloader.loadDrawable(model.getsenderImage(), this);
			if (drawable != null)
				holder.leftAvatarImage.setImageDrawable(drawable);

			holder.leftAvatarImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(joinClickListener!=null){
						// Reports only the view id, so the listener learns which side was clicked
						// but not the position.
						joinClickListener.Message_Detail_AdapterOnClickListener(R.id.left_avatar_image);
					}
				}
			});
		} else {//发出的消息
			holder.rightTimeText.setVisibility(View.VISIBLE);
			holder.rightContentLayout.setVisibility(View.VISIBLE);
			holder.rightMessageText.setText(Utils.formatMessage(model.getmessage()));
			if (position>0) {
				long now = DataFormatHelper.parseTime(milist.get(position-1).getcreateTime());
				if (DataFormatHelper.isWithinInterval(now, DataFormatHelper.parseTime(model.getcreateTime())))
					holder.rightTimeText.setVisibility(View.GONE);
				else
					holder.rightTimeText.setText(DataFormatHelper.formatTime(model.getcreateTime()));
			} else
				holder.rightTimeText.setText(DataFormatHelper.formatTime(model.getcreateTime()));

			// The right-side branch hides the left side in the same way, since the row may last
			// have shown an incoming message.
			holder.leftTimeText.setVisibility(View.GONE);
			holder.leftContentLayout.setVisibility(View.GONE);
			// Outgoing messages also take their avatar from the message's sender image.
			Drawable drawable = imageloader.loadDrawable(model.getsenderImage(), this);
			if (drawable != null)
				holder.rightAvatarImage.setImageDrawable(drawable);

			holder.rightAvatarImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (joinClickListener != null)
						joinClickListener.Message_Detail_AdapterOnClickListener(R.id.right_avatar_image);
				}
			});
		}
		
		return convertView;
	}
    final class ViewHolder {
    	public TextView leftTimeText;
		public LinearLayout leftContentLayout;
		public CircularImage leftAvatarImage;
		public EmojiconTextView leftMessageText;
		public TextView rightTimeText;
		public RelativeLayout rightContentLayout;
		public CircularImage rightAvatarImage;
		public EmojiconTextView rightMessageText;
     }

	public void setMessage_Detail_AdapterClickListener(
			Message_Detail_AdapterClickListener listener) {
		joinClickListener = listener;
	}
	
	public interface Message_Detail_AdapterClickListener {
		void Message_Detail_AdapterOnClickListener(int id);
	}
	//图片加载完毕后会调通知改变数据源
	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		// Both overloads just refresh the list; they are needed because the class implements the
		// image-loaded callback of both ImageLoader_Corner and ImageLoader_Normal.
		notifyDataSetChanged();
		
	}
	/**
	 * Called by ImageLoader_Normal after a loadDrawable request from getView finishes, which leads
	 * to a rebind of the visible rows.
	 */
	@Override
	public void onImageLoaded(Drawable drawable, String url) {
		notifyDataSetChanged();
	}
}
