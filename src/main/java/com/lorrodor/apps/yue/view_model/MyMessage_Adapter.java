/*
 * Binds a list of Message_Model entries to message rows, filling in the sender, a relative time,
 * the text, a type label and a new-message marker. getView inflates a row once and keeps its views
 * in a MyMessage_Adapter$ViewHolder stored as the row's tag. Because rows are recycled, it rebinds
 * every field on each call. Avatars come from ImageLoader_Corner, and when an image finishes
 * loading, onImageLoaded refreshes the whole list so the row can pick it up. Avatar taps, row taps
 * and long presses go to the listener set through setMyMessage_AdapterClickListener, with codes 2,
 * 3 and 4 and the row position.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Message_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.ImageLoader_Corner;
import com.lorrodor.apps.yue.util.ImageLoader_Corner.OnImageLoadedListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

import java.util.ArrayList;

public class MyMessage_Adapter extends BaseAdapter implements
		ImageLoader_Corner.OnImageLoadedListener {
	private Context mContext;
	private ArrayList<Message_Model> mylist;

	private LayoutInflater mInflater;
	private ImageLoader_Corner imageloader;
	

	public MyMessage_Adapter(Context context, ArrayList<Message_Model> mylist) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mylist = mylist;
		if (imageloader == null) {
			imageloader = new ImageLoader_Corner(context);
		}
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Message_Model, so a caller who needs the entry must
		// index the list it passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View paramView, ViewGroup paramViewGroup) {
		MyMessage_Adapter$ViewHolder holder = null;
		if (paramView == null) {
			holder = new MyMessage_Adapter$ViewHolder(this);
			paramView = mInflater.inflate(R.layout.item_mymessage_list, null);
			holder.avatar = (CircularImage) paramView
					.findViewById(R.id.circleImageView_sender);
			holder.senderName = (TextView) paramView
					.findViewById(R.id.textView_sender);
			holder.createTime = (TextView) paramView
					.findViewById(R.id.tv_time);
			holder.typeLabel=(TextView) paramView.findViewById(R.id.tv_Type);
			holder.newMarker=(ImageView) paramView.findViewById(R.id.iv_newmessage);
			holder.messageText = (TextView) paramView
					.findViewById(R.id.tv_message);
			paramView.setTag(holder);
		} else {
			holder = (MyMessage_Adapter$ViewHolder) paramView.getTag();
		}
		// The avatar, marker and label are reset first because a recycled row still shows the
		// previous entry's values, and the type checks below set no label when the type matches
		// none of the four names.
		holder.avatar.setImageResource(R.drawable.default_user_ico);
		holder.newMarker.setVisibility(View.GONE);
		holder.typeLabel.setText("");
		Message_Model messageEntry = mylist.get(position);
		holder.senderName.setText(messageEntry.getsenderName());
		holder.createTime.setText(DataFormatHelper.formatRelativeTime(messageEntry.getcreateTime()));

		holder.messageText.setText(messageEntry.getmessage());
		// messageType must be non-null because equals is called on it; an unknown type leaves the
		// label empty from the reset above.
		if (messageEntry.getmessageType().equals("friendMessage")) {
			holder.typeLabel.setText("留言");

		} else if (messageEntry.getmessageType().equals("exhibitComment")) {
			holder.typeLabel.setText("回复评论");
		} else if (messageEntry.getmessageType().equals("systemMessage")) {
			holder.typeLabel.setText("官方消息");
		} else if (messageEntry.getmessageType().equals("add2Card")) {
			holder.typeLabel.setText("名片夹");
		}
		// An is_new value of "0" shows the marker and any other value hides it; is_new must be
		// non-null.
		if (messageEntry.getis_new().equals("0")) {
			holder.newMarker.setVisibility(View.VISIBLE);
		} else {
			holder.newMarker.setVisibility(View.GONE);
		}
		// This adapter is passed as the load listener; when loadImage returns null, the default
		// avatar set above stays until a later rebind.
		Bitmap mBitmap = imageloader.loadImage(messageEntry.getsenderImage(),
				this);
		if (mBitmap != null) {
			holder.avatar.setImageBitmap(mBitmap);
		}
		// New listener objects are made on every bind so each one carries the position now shown,
		// not the position the recycled row held before.
		final int i=position;
		holder.avatar.setOnClickListener(new AvatarClickListener(this, i));
		paramView.setOnClickListener(new RowClickListener(this, i));
		paramView.setOnLongClickListener(new RowLongClickListener(this, i));
		return paramView;
	}

	/**
	 * Stores the given list reference as the new backing data and redraws every row.
	 */
	public void notify(ArrayList<Message_Model> mylist) {
		this.mylist = mylist;
		notifyDataSetChanged();
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		// Any finished image refreshes every visible row, not only the one using url, and getView
		// then calls loadImage again for each row.
		notifyDataSetChanged();
	}

	/**
	 * Package-private so the nested listeners can read it at click time; while it is null, taps
	 * and long presses do nothing.
	 */
	MyMessage_Adapter$MyMessage_AdapterClickListener joinClickListener;

	public void setMyMessage_AdapterClickListener(
			MyMessage_Adapter$MyMessage_AdapterClickListener listener) {
		joinClickListener = listener;
	}

	static class AvatarClickListener implements View.OnClickListener
	{

	    final int position;
	    final MyMessage_Adapter adapter;

	    AvatarClickListener(MyMessage_Adapter mymessage_adapter, int i)
	    {
	        adapter = mymessage_adapter;
	        position = i;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        if (adapter.joinClickListener != null)
	        {
	            adapter.joinClickListener.onItemAction(2, position);
	        }
	    }
	}

	static class RowClickListener implements View.OnClickListener
	{

	    final int position;
	    final MyMessage_Adapter adapter;

	    RowClickListener(MyMessage_Adapter mymessage_adapter, int i)
	    {
	        adapter = mymessage_adapter;
	        position = i;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        if (adapter.joinClickListener != null)
	        {
	            adapter.joinClickListener.onItemAction(3, position);
	        }
	    }
	}

	static class RowLongClickListener
	    implements View.OnLongClickListener
	{

	    final int position;
	    final MyMessage_Adapter adapter;

	    RowLongClickListener(MyMessage_Adapter mymessage_adapter, int i)
	    {
	        adapter = mymessage_adapter;
	        position = i;
	    }

	    @Override
	    public boolean onLongClick(View view)
	    {
	        if (adapter.joinClickListener != null)
	        {
	            adapter.joinClickListener.onItemAction(4, position);
	        }
	        // Returns false, so the long press is reported as not consumed.
	        return false;
	    }
	}
}
