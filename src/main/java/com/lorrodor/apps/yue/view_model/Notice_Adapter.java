/*
 * Lists messages, one row per model with the sender, a relative time, the text and a round avatar.
 * Rows are recycled through a holder in the view tag, and each bind resets the avatar and flag
 * before filling in the item's data. Avatars are fetched through a loader that calls back here;
 * the callback redraws the list so rows can pick up the bitmap. Five kinds of touch go to one
 * registered listener as an action code plus the row position.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Message_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.ImageLoader_Corner;
import com.lorrodor.apps.yue.util.ImageLoader_Corner.OnImageLoadedListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

import java.util.ArrayList;

public class Notice_Adapter extends BaseAdapter implements
        ImageLoader_Corner.OnImageLoadedListener {

    private Context mContext;
    private LayoutInflater mInflater;

    private ArrayList<Message_Model> mylist;

    private ImageLoader_Corner imageloader;

    /**
     * Each click listener checks this for null, so touches before a listener is set are ignored.
     */
    MyMessage_AdapterClickListener joinClickListener;

    public void setMyMessage_AdapterClickListener(
            MyMessage_AdapterClickListener listener) {
        this.joinClickListener = listener;
    }

    public Notice_Adapter(Context context, ArrayList<Message_Model> mylist) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mylist = mylist;
        // A new instance starts with this field null, so each adapter makes its own loader;
        // getView asks this loader for avatars.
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
        // Returns the position itself, not the message model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Notice_Adapter$ViewHolder holder;
        if (convertView == null) {
            holder = new Notice_Adapter$ViewHolder(this);
            convertView = mInflater.inflate(
                    R.layout.notice_list_item, null);
            holder.avatar = (CircularImage) convertView
                    .findViewById(R.id.avatar);
            holder.senderName = (TextView) convertView.findViewById(R.id.name);
            holder.createTime = (TextView) convertView
                    .findViewById(R.id.create_time);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.type);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.replyButton = (Button) convertView
                    .findViewById(R.id.reply_button);
            holder.addCardButton = (Button) convertView.findViewById(R.id.addCardButton);
            convertView.setTag(holder);
        } else {
            holder = (Notice_Adapter$ViewHolder) convertView.getTag();
        }
        // Reset on every bind, because a recycled row may still show the previous sender's avatar
        // or flag. When no bitmap comes back below, this default stays in place.
        holder.avatar.setImageResource(R.drawable.default_person);
        holder.flagIcon.setVisibility(View.GONE);


        Message_Model listItem = mylist.get(position);
        holder.senderName.setText(listItem.getsenderName());
        holder.createTime
                .setText(DataFormatHelper.formatRelativeTime(listItem.getcreateTime()));
        holder.message.setText(listItem.getmessage());

        // the add-card button is only shown for "add2Card" messages
        if (mylist.get(position).getmessageType().equals("add2Card")) {
            holder.addCardButton.setVisibility(View.VISIBLE);
        } else {
            holder.addCardButton.setVisibility(View.GONE);
        }

        // The adapter passes itself as the callback. When no bitmap comes back yet, the default
        // picture stays until a load callback redraws the list and this row binds again.
        Bitmap b = imageloader.loadBitmap(listItem.getsenderImage(),
                this);
        if (b != null) {
            holder.avatar.setImageBitmap(b);
        }
        // Listeners are made on each bind so they report this row's current position. The action
        // codes are 1 for reply, 2 for avatar, 3 for a row click, 4 for a row long press and 5 for
        // add card.
        holder.replyButton.setOnClickListener(new ReplyClickListener(this, position));

        holder.avatar.setOnClickListener(new AvatarClickListener(this, position));

        convertView.setOnClickListener(new RowClickListener(this, position));

        convertView.setOnLongClickListener(new RowLongClickListener(this, position));

        holder.addCardButton.setOnClickListener(new AddCardClickListener(this, position));
        return convertView;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
        // A finished load triggers a full redraw, and getView then asks the loader again for each
        // visible avatar.
        notifyDataSetChanged();
    }

    public interface MyMessage_AdapterClickListener {
        /**
         * action is one of the codes 1 to 5 sent by the nested listeners, and index is the row
         * position.
         */
        void myMessage_AdapterClickListener(int action, int index);
    }

    static class ReplyClickListener implements View.OnClickListener {
            final Notice_Adapter adapter;
                    final int position;

            ReplyClickListener(Notice_Adapter adapter, int position) {
                    this.adapter = adapter;
                    this.position = position;
            }

            @Override
            public void onClick(View view) {
                    if(this.adapter.joinClickListener != null) {
                            this.adapter.joinClickListener.myMessage_AdapterClickListener(1, position);
                    }

            }
    }

    static class AvatarClickListener implements View.OnClickListener {
            final Notice_Adapter adapter;
                    final int position;

            AvatarClickListener(Notice_Adapter adapter, int position) {
                    this.adapter = adapter;
                    this.position = position;
            }

            @Override
            public void onClick(View view) {
                    if(this.adapter.joinClickListener != null) {
                            this.adapter.joinClickListener.myMessage_AdapterClickListener(2, position);
                    }

            }
    }

    static class RowClickListener implements View.OnClickListener {
            final Notice_Adapter adapter;
                    final int position;

            RowClickListener(Notice_Adapter adapter, int position) {
                    this.adapter = adapter;
                    this.position = position;
            }

            @Override
            public void onClick(View view) {
                    if(this.adapter.joinClickListener != null) {
                            this.adapter.joinClickListener.myMessage_AdapterClickListener(3, position);
                    }

            }
    }

    static class RowLongClickListener implements View.OnLongClickListener {
            final Notice_Adapter adapter;
                    final int position;

            RowLongClickListener(Notice_Adapter adapter, int position) {
                    this.adapter = adapter;
                    this.position = position;
            }

            @Override
            public boolean onLongClick(View view) {
                    if(this.adapter.joinClickListener != null) {
                            this.adapter.joinClickListener.myMessage_AdapterClickListener(4, position);
                    }

                    // Returning false leaves the long press unconsumed.
                    return false;
            }
    }

    static class AddCardClickListener implements View.OnClickListener {
            final Notice_Adapter adapter;
                    final int position;

            AddCardClickListener(Notice_Adapter adapter, int position) {
                    this.adapter = adapter;
                    this.position = position;
            }

            @Override
            public void onClick(View view) {
                    if(this.adapter.joinClickListener != null) {
                            this.adapter.joinClickListener.myMessage_AdapterClickListener(5, position);
                    }

            }
    }
}
