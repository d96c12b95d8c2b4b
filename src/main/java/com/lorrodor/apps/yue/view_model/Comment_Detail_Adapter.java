/*
 * Binds comment models into rows with avatar, sender name, relative send time and emoji-capable
 * content. Own comments get a delete button and others a reply button. Taps on either button and
 * on the avatar all go to one registered listener, which gets the tapped view's id and the row
 * position and picks the action by id. Listeners are rebuilt on every bind so they capture the
 * current position of a recycled row.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Comment_Detail_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

import java.util.ArrayList;

public class Comment_Detail_Adapter extends BaseAdapter {

	private ArrayList<Comment_Detail_Model> milist;

	private Context context;
	/**
	 * Package-private and read at click time; while it is null, taps are dropped.
	 */
	Comment_Detail_AdapterListener comment_Detail_AdapterListener;

	public Comment_Detail_Adapter(Context context,
			ArrayList<Comment_Detail_Model> milist) {
		this.context = context;
		this.milist = milist;
	}

	@Override
	public int getCount() {
		return milist.size();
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

		final ViewHolder mHolder;

		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_comment_detail, null);
			mHolder.avatar = (CircularImage) convertView
					.findViewById(R.id.listitem_comment_detail_avatar);
			mHolder.senderName = (TextView) convertView
					.findViewById(R.id.textview_name);
			mHolder.sendTime = (TextView) convertView
					.findViewById(R.id.listitem_comment_detail_time);
			mHolder.contentText = (EmojiconTextView) convertView
					.findViewById(R.id.listitem_comment_detail_content);

			mHolder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.button_activity_cancel);
			mHolder.replyButton = (ImageButton) convertView
					.findViewById(R.id.listitem_comment_detail_reply);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		final Comment_Detail_Model mode = this.milist.get(position);

		// Exactly one of delete and reply is visible per row. Both visibilities are set in each
		// branch because a recycled row may come from the other kind.
		if (mode.getis_myself()) {

			mHolder.deleteButton.setVisibility(View.VISIBLE);
			mHolder.replyButton.setVisibility(View.GONE);

			// v.getId() is the delete button's resource id, so the listener receives
			// button_activity_cancel for a delete.
			mHolder.deleteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (comment_Detail_AdapterListener != null) {
						comment_Detail_AdapterListener.onItemChildClick(
								v.getId(), position);
					}
				}
			});

		} else {
			mHolder.deleteButton.setVisibility(View.GONE);
			mHolder.replyButton.setVisibility(View.VISIBLE);
			mHolder.replyButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (comment_Detail_AdapterListener != null) {
						comment_Detail_AdapterListener.onItemChildClick(
								v.getId(), position);
					}
				}
			});
		}

		mHolder.contentText.setText(Utils.decodeUnicode(mode.getcontent()));
		mHolder.senderName.setText(mode.getsendername());
		mHolder.sendTime
				.setText(DataFormatHelper.formatRelativeTime(mode.getsendTime()));

		// Avatar loading goes to the shared ImageManager2 instance, with default_icon passed as
		// the default image for this row.
		ImageManager2.getInstance(this.context).displayImage(mHolder.avatar, mode.getsenderIcon(),
				R.drawable.default_icon);

		// The avatar tap is wired for every row, own or not, and reports the avatar's id.
		mHolder.avatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (comment_Detail_AdapterListener != null) {
					comment_Detail_AdapterListener.onItemChildClick(v.getId(),
							position);
				}

			}
		});

		return convertView;
	}

	public void setComment_Detail_AdapterListener(
			Comment_Detail_AdapterListener comment_Detail_AdapterListener) {
		this.comment_Detail_AdapterListener = comment_Detail_AdapterListener;

	}

	private final class ViewHolder {
		public CircularImage avatar;
		public TextView senderName;

		public TextView sendTime;
		public EmojiconTextView contentText;

		public ImageButton deleteButton;
		public ImageButton replyButton;

	}

	/**
	 * id is a view resource id from the row (delete, reply or avatar), and position indexes the
	 * adapter's list.
	 */
	public interface Comment_Detail_AdapterListener {
		public void onItemChildClick(int id, int position);
	}
}
