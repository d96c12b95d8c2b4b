/*
 * Binds a list of offline messages to list rows and handles taps on them. `getView` shows each
 * message's sender avatar, name, text, time and an unread badge, then picks a type label,
 * thumbnail and click action from the message type string. A tap on an unread message asks the
 * server to delete it through `deleteOfflineMessage`, which keeps retrying on the shared
 * `Handler`. Every tap marks the message read in memory and in the local `Results` table, hides
 * the badge, and opens a chat, name-card or picture screen. `setNotify` swaps in a new list and
 * redraws.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Update;
import com.squareup.picasso.Picasso;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.Connect_Result;
import com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage.DynamicMessage;
import com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage.PictureWall;
import com.lorrodor.apps.yue.data_model.OfflineMessage.Results;
import com.lorrodor.apps.yue.data_model.PictureGrid.Images;
import com.lorrodor.apps.yue.data_model.PictureGrid.LikeUser;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.view.common.Common_Message_Detail;
import com.lorrodor.apps.yue.view.common.Common_NameCard;
import com.lorrodor.apps.yue.view.common.Common_Picture_Browser;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 好友消息适配器
 * 
 */
public class Friend_Message_Adapter extends BaseAdapter {

	/**
	 * Replaced as a whole by `setNotify`; the count and the rows both read this list by position,
	 * so it must not change size without a following `notifyDataSetChanged`.
	 */
	private List<Results> results;
	Context mcontext;

	/**
	 * 为了防止在删除消息时网络故障，该句柄将循环删除消息，知道传回通知该信息以删除
	 */
	Handler deleteMessageHandler = new Handler();

	/**
	 * The list is stored by reference, so later changes the caller makes to it show up here after
	 * a redraw.
	 */
	public Friend_Message_Adapter(Context context, List<Results> results) {
		mcontext = context;
		this.results = results;
	}

	/**
	 * Holds the row's child views, found once by ButterKnife, and is kept as the row's tag so
	 * recycled rows skip the lookups.
	 */
	static class ViewHolder {

		@InjectView(R.id.re_top)
		RelativeLayout top;
		@InjectView(R.id.id_friend_messages_imhead)
		CircularImage image;
		@InjectView(R.id.id_friend_messages_tv_friendname)
		TextView name;
		@InjectView(R.id.id_friend_messages_tv_messagetype)
		TextView type;
		@InjectView(R.id.id_friend_messages_tv_messagecontent)
		TextView content;
		@InjectView(R.id.id_friend_messages_tv_messagetime)
		TextView time;
		@InjectView(R.id.iv_new)
		ImageView iv_new;
		@InjectView(R.id.iv_messageimage)
		ImageView iv_messageimage;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the message id, not the position, so ids follow messages when the list is
		// reordered.
		return results.get(position).getMessageId();
	}

	/**
	 * 删除该离线消息
	 */
	final void deleteOfflineMessage(final Long messageId) {
		// Each run sends one delete request; only the failure callback reposts it, so a lasting
		// network error retries forever at a fixed interval.
		Runnable runOfflineMessageRequestThread = new Runnable() {
			@Override
			public void run() {
				// Keeps this exact `Runnable` so the callbacks can repost it or remove it from the
				// `Handler` by identity.
				final Runnable currentThread = this;
				YuppAPIHandler.getApi(mcontext).deleteOfflineMessage(messageId,
						new Callback<Connect_Result>() {

							@Override
							public void failure(RetrofitError arg0) {
								arg0.printStackTrace();
								// Example: a failure at 0 s retries at 30 s, then at 60 s if that
								// one also fails, and so on until a response arrives.
								deleteMessageHandler.postDelayed(
										currentThread, 30000);
								return;
							}

							@Override
							public void success(Connect_Result connect_Result,
									Response response) {
								handleResult(connect_Result, response);
							}

							public void handleResult(
									Connect_Result connect_Result,
									Response response) {
								// "OK" removes any pending repost of this `Runnable`; any other
								// result only shows the server's fail message and is not retried.
								if (connect_Result.getResult().equals("OK")) {
									deleteMessageHandler
											.removeCallbacks(currentThread);
								} else {
									MyToast.show(mcontext,
											connect_Result.getFailMessage());
								}

							}

						});

			}

		};
		// The first attempt runs on a later `Handler` turn, not inside this call; the no-argument
		// `Handler` is bound to the thread that built the adapter.
		deleteMessageHandler.post(runOfflineMessageRequestThread);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		View view = convertView;
		// A recycled row already carries its holder as the tag; only new rows are inflated and
		// tagged.
		if (view != null) {
			holder = (ViewHolder) view.getTag();
		} else {

			view = LayoutInflater.from(mcontext).inflate(
					R.layout.item_friend_message, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		}

		// Captured as final by the click listeners below, so each listener acts on the message
		// bound at this moment.
		final Results results = this.results.get(position);
		// 加载发送人头像
		String imageUrl = results.getSenderImage();
		// A URL counts as missing when it is null, empty or the literal text "null".
		if (imageUrl != null && !imageUrl.equals("")
				&& !imageUrl.equals("null")) {
			Picasso.with(mcontext).load(imageUrl)
					.placeholder(2131558510).into(holder.image);
		} else {
			// Cancels any load still pending for this recycled view, so an earlier sender's avatar
			// cannot arrive after the placeholder is set.
			Picasso.with(mcontext).cancelRequest(holder.image);
			holder.image.setImageResource(2131558510);
		}

		holder.name.setText(results.getSenderName());
		holder.content.setText(results.getMessage());
		holder.time.setText(DataFormatHelper.showNewsTime(String.valueOf(results
				.getCreateTime())));

		// 根据结果类型，判断结果来源
		switch (results.getMessageType()) {
		case "friendMessage":
			holder.type.setText("给你留言");
			holder.iv_messageimage.setVisibility(View.GONE);
			final String title = results.getSenderName();
			final String friend = String.valueOf(results.getSender());
			// The click order is: request the server delete if unread, set read in memory, hide
			// the badge, save `isReaded=1` to the local table, then open the chat screen with the
			// sender's name and id.
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Tested before `setIsReaded(1)`, so the server delete is sent only on the
					// first tap of a message.
					if (results.getIsReaded() == 0)
						deleteOfflineMessage(results.getMessageId());
					results.setIsReaded(1);
					holder.iv_new.setVisibility(View.GONE);
					new Update(Results.class).set("isReaded=1")
							.where("messageId=?", results.getMessageId())
							.execute();
					Intent intent = new Intent(mcontext,
							Common_Message_Detail.class);
					intent.putExtra("title", title);
					intent.putExtra("friend", friend);
					mcontext.startActivity(intent);
				}
			});
			break;
		// The picture-related types show the picture's thumbnail and open the picture browser with
		// `isFocus` false before marking the message read.
		case "SubImageWall":
			holder.type.setText("回复了你对照片的评论");
			setMessageImage(results.getDynamicMessage().getPictureWall()
					.getImagePathURL(), holder.iv_messageimage);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setJumpToDetail(results.getDynamicMessage(), false);
					if (results.getIsReaded() == 0)
						deleteOfflineMessage(results.getMessageId());
					results.setIsReaded(1);
					holder.iv_new.setVisibility(View.GONE);
					new Update(Results.class).set("isReaded=1")
							.where("messageId=?", results.getMessageId())
							.execute();
				}
			});
			break;
		case "add2Card":
			holder.type.setText("好友添加提醒");
			holder.content.setText(results.getMessage());
			holder.iv_messageimage.setVisibility(View.GONE);
			final String friendId = String.valueOf(results.getSender());
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (results.getIsReaded() == 0)
						deleteOfflineMessage(results.getMessageId());
					results.setIsReaded(1);
					holder.iv_new.setVisibility(View.GONE);
					new Update(Results.class).set("isReaded=1")
							.where("messageId=?", results.getMessageId())
							.execute();
					Intent intent = new Intent(mcontext,
							Common_NameCard.class);
					intent.putExtra("friendid", friendId);
					mcontext.startActivity(intent);
				}
			});
			break;
		// "Like" clears the type label, so a recycled row does not keep another type's text.
		case "Like":
			holder.type.setText("");
			setMessageImage(results.getDynamicMessage().getPictureWall()
					.getImagePathURL(), holder.iv_messageimage);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setJumpToDetail(results.getDynamicMessage(), false);
					if (results.getIsReaded() == 0)
						deleteOfflineMessage(results.getMessageId());
					results.setIsReaded(1);
					holder.iv_new.setVisibility(View.GONE);
					new Update(Results.class).set("isReaded=1")
							.where("messageId=?", results.getMessageId())
							.execute();
				}
			});
			break;
		case "ImageWall":
			holder.type.setText("评论了你的照片");
			setMessageImage(results.getDynamicMessage().getPictureWall()
					.getImagePathURL(), holder.iv_messageimage);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setJumpToDetail(results.getDynamicMessage(), false);
					if (results.getIsReaded() == 0)
						deleteOfflineMessage(results.getMessageId());
					results.setIsReaded(1);
					holder.iv_new.setVisibility(View.GONE);
					new Update(Results.class).set("isReaded=1")
							.where("messageId=?", results.getMessageId())
							.execute();
				}
			});
			break;
		}

		// Set after the switch from the current flag, so a recycled row never keeps an earlier
		// row's badge state.
		if (results.getIsReaded() == 0) {
			holder.iv_new.setVisibility(View.VISIBLE);
		} else {
			holder.iv_new.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 跳转到照片详情界面
	 * 
	 * @param message
	 * @param isFocus
	 */
	final void setJumpToDetail(DynamicMessage message, Boolean isFocus) {

		// Builds a one-item picture list from the message's `PictureWall` and opens the picture
		// browser with it, the exhibit id as a string, and `isFocus`.
		List<Images> advList = new ArrayList<Images>();
		Images advConcert = new Images();
		PictureWall pictureWall = message.getPictureWall();

		advConcert.setCommend(pictureWall.getCommend());
		advConcert.setComment(pictureWall.getComment());
		advConcert.setImageDescribe(pictureWall.getImageDescribe());
		advConcert.setImageHeight(pictureWall.getImageHeight());
		advConcert.setImagePathURL(pictureWall.getImagePathURL());
		advConcert.setImageWidth(pictureWall.getImageWidth());
		advConcert.setImageID(pictureWall.getImageID());
		advConcert.setIsLike(pictureWall.getIsLike());
		advConcert.setIsOwner(pictureWall.getIsOwner());

		// The browser's `LikeUser` type differs from the offline-message `LikeUser`, so each entry
		// is copied field by field.
		ArrayList<LikeUser> likeUserlist = new ArrayList<LikeUser>();
		

		// A null like list becomes an empty list, so the browser never receives a null.
		if (pictureWall.getLikeUser() != null) {
			for (com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage.LikeUser likeuser : pictureWall
					.getLikeUser()) {
				LikeUser u = new LikeUser();
				u.setUserAccount(likeuser.getUserAccount());
				u.setUserName(likeuser.getUserName());
				likeUserlist.add(u);
			}
		}
		advConcert.setLikeUser(likeUserlist);

		// The sender account and icon come from the outer `DynamicMessage`; the sender name and
		// time come from the `PictureWall`.
		advConcert.setSender(message.getUserAccount());
		advConcert.setSenderIcon(message.getUserImage());

		advConcert.setSenderName(pictureWall.getSenderName());
		advConcert.setSendTime(pictureWall.getSendTime());
		advConcert.setSmallImage(pictureWall.getSmallImage());

		advList.add(advConcert);

		Intent intent = new Intent(mcontext, Common_Picture_Browser.class);

		intent.putExtra("eventid", String.valueOf(message.getPictureWall()
				.getExhibitId()));
		intent.putExtra("picturelist", (Serializable) advList);
		intent.putExtra("isFocus", isFocus);

		mcontext.startActivity(intent);

	}

	/**
	 * 设置评论对象的图片
	 * 
	 * @param messageimage
	 * @param imageUrl
	 */
	private void setMessageImage(String imageUrl, ImageView messageimage) {
		// Uses the same missing-URL rule as the avatar.
		if (imageUrl != null && !imageUrl.equals("")
				&& !imageUrl.equals("null")) {
			Picasso.with(mcontext).load(imageUrl).placeholder(2131558510)
					.into(messageimage);
		} else {
			Picasso.with(mcontext).cancelRequest(messageimage);
			messageimage.setImageResource(2131558510);
		}
		// Made visible in both branches, because the friendMessage and add2Card types hide this
		// view on rows that may be recycled.
		messageimage.setVisibility(View.VISIBLE);
	}

	/**
	 * Swaps in the new list by reference and redraws every row from it.
	 */
	public void setNotify(List<Results> message) {
		this.results = message;
		super.notifyDataSetChanged();
	}
}
