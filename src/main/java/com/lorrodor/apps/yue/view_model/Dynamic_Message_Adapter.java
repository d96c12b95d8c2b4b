/*
 * Binds a list of DynamicMessage entries to list rows and picks the layout by message type: type 1
 * shows a picture-wall post with like and comment controls, type 2 shows a list of exhibits, and
 * type 3 shows position text and a suggest icon. getView reuses rows through the holder kept in
 * the view tag, then switches on the type to fill text, toggle sections and attach taps that open
 * the name card, the picture browser or the activity home. For type 1, counts and like state are
 * read from the locally stored PictureWall row with the same imageID. A like tap calls the remote
 * API and, on an "OK" result, updates both the message in memory and that stored row, so the next
 * bind reads the new values.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.squareup.picasso.Picasso;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.Connect_Result;
import com.lorrodor.apps.yue.data_model.DynamicMessage.DynamicMessage;
import com.lorrodor.apps.yue.data_model.DynamicMessage.Exhibits;
import com.lorrodor.apps.yue.data_model.DynamicMessage.PictureWall;
import com.lorrodor.apps.yue.data_model.PictureGrid.Images;
import com.lorrodor.apps.yue.data_model.PictureGrid.LikeUser;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.view.common.Common_NameCard;
import com.lorrodor.apps.yue.view.common.Common_Picture_Browser;
import com.lorrodor.apps.yue.view.yun2.NGO_Activity_Home;
import com.lorrodor.apps.yue.viewhelper.clickablespan.ExhibitClickableSpan;
import com.lorrodor.apps.yue.viewhelper.clickablespan.NameClickableSpan;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Dynamic_Message_Adapter extends BaseAdapter {

    /**
     * Shared by reference with the caller and swapped out by setNotify; getView and some click
     * handlers index into whichever list is current.
     */
    List<DynamicMessage> dynamicMessage;
    /**
     * Context used to inflate rows, load images, read resources and preferences, call the API and
     * start each target activity.
     */
    Context mcontext;

    public Dynamic_Message_Adapter(Context context, List<DynamicMessage> dynamicMessage) {
        super();
        this.mcontext = context;
        this.dynamicMessage = dynamicMessage;
    }

    @Override
    public int getCount() {
        // The row count follows the current list, so an empty list shows no rows.
        return dynamicMessage.size();
    }

    @Override
    public Object getItem(int position) {
        return dynamicMessage.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the message's own id rather than its position, so the id stays with the message if
        // the list order changes.
        return dynamicMessage.get(position).getDynamicMessageId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Dynamic_Message_Adapter$ViewHolder viewHolder = null;
        // A recycled row keeps its holder in the tag. A new row is inflated, injected once and
        // tagged, so the holder's views are looked up only when a row is created.
        if (convertView != null) {
            viewHolder = (Dynamic_Message_Adapter$ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mcontext).inflate(2130903161, null);
            viewHolder = new Dynamic_Message_Adapter$ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final DynamicMessage dynamicMessageentity = dynamicMessage.get(position);

        /*** 获取好友的账号（OnClick事件中可以直接获取账号） */
        final String friendId = String.valueOf(dynamicMessage.get(position).getUserAccount());
        //标志点击头像时用

        /*** 设置好友头像 */
        String friendIcon = dynamicMessage.get(position).getUserImage();
        // Null, empty and the literal text "null" all count as no image; the fallback is the same
        // drawable that serves as the load placeholder.
        if (friendIcon != null && !friendIcon.equals("") && !friendIcon.equals("null")) {
            Picasso.with(mcontext).load(friendIcon).placeholder(2130838978).into(viewHolder.headImage);
        } else {
            viewHolder.headImage.setImageResource(2130838978);
        }

        /*** 设置好友昵称 */
        String friendName = dynamicMessage.get(position).getUserName();
        // The name span covers the whole name, from 0 to its length, and NameClickableSpan
        // receives the name and the sender's account.
        SpannableString sp_name = new SpannableString(friendName);      //设置可点击文字可跳转
        sp_name.setSpan(new NameClickableSpan(mcontext, friendName, String.valueOf(dynamicMessageentity.getUserAccount())), 0, friendName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        /*** 根据不同的消息体属性，显示不同的好友软件内容 */
        switch (dynamicMessage.get(position).getMessageType()) {
            case 1://关注的人发了照片墙
                viewHolder.nameText.setText(sp_name);
                viewHolder.nameText.setMovementMethod(LinkMovementMethod.getInstance());   //使点击文字响应TextView跳转

                final String exhibitName = dynamicMessage.get(position).getPictureWall().getExhibitName();
                SpannableString sp_exhibit = new SpannableString("@" + exhibitName);
                // The span runs from 0 to the name length plus one, so the leading "@" is
                // clickable too. For an exhibit named "Art" the text is "@Art" and the span covers
                // 0 to 4.
                sp_exhibit.setSpan(new ExhibitClickableSpan(mcontext, exhibitName, String.valueOf(dynamicMessage.get(position).getPictureWall().getExhibitId())), 0, exhibitName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.exhibitNameText.setText(sp_exhibit);
                viewHolder.exhibitNameText.setBackgroundColor(mcontext.getResources().getColor(2131558480));
                viewHolder.exhibitNameText.setMovementMethod(LinkMovementMethod.getInstance());     //使点击文字响应TextView跳转
                viewHolder.exhibitNameText.setVisibility(View.VISIBLE);

                viewHolder.timeText.setText(DataFormatHelper.formatTime(String.valueOf(dynamicMessage.get(position).getMessageTime())));
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.suggestIcon.setVisibility(View.GONE);

                viewHolder.pictureWallLayout.setVisibility(View.VISIBLE);
                viewHolder.exhibitLayout.setVisibility(View.GONE);
                viewHolder.positionText.setVisibility(View.GONE);
                viewHolder.commentAndLikeLayout.setVisibility(View.VISIBLE);
                viewHolder.lineView.setVisibility(View.VISIBLE);
                viewHolder.descText.setText(Utils.formatText(dynamicMessage.get(position).getPictureWall().getImageDescribe()));

                /*** 设置照片墙图片 */
                String pictureFace = dynamicMessage.get(position).getPictureWall().getImagePathURL();
                if (pictureFace != null && !pictureFace.equals("") && !pictureFace.equals("null")) {
                    Picasso.with(mcontext).load(pictureFace).placeholder(2131558510).into(viewHolder.pictureWallImage);
                } else {
                    // Cancels any Picasso load still pending for this recycled image view, so an
                    // image requested for an earlier row cannot arrive after the fallback is
                    // shown.
                    Picasso.with(mcontext).cancelRequest(viewHolder.pictureWallImage);
                    viewHolder.pictureWallImage.setImageResource(2131558510);
                }

                /*** 点击放大图片功能，跳转到照片墙图片的详情 */
                viewHolder.pictureWallImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the message up by position at tap time, so if setNotify has
                        // swapped the list, the tap uses the item now at that position.
                        setJumpToDetail(dynamicMessage.get(position), false);
                    }
                });

                /*** 设置照片墙点赞和评论数量 */
                setLikeAndComment(viewHolder.likeText, viewHolder.commentText, viewHolder.likeIcon, position);
                // Listeners are attached again on every bind, replacing those of the row's
                // previous message, because they capture the message at bind time.
                setButtonOnClick(viewHolder.likeLayout, viewHolder.commentLayout, viewHolder.likeText, viewHolder.likeIcon, position);

                // Drops a row listener left on this recycled view by a type 3 binding, so a
                // picture-wall row does not open a name card.
                convertView.setOnClickListener(null);   //消除点击事件覆盖

                break;
            case 2://好友想去的活动
                viewHolder.nameText.setText(sp_name);
                viewHolder.nameText.setMovementMethod(LinkMovementMethod.getInstance());   //使点击文字响应TextView跳转

                viewHolder.exhibitNameText.setText("想去以下活动");   //固定的「想去以下活动」
                viewHolder.exhibitNameText.setBackgroundColor(mcontext.getResources().getColor(2131558555));
                viewHolder.exhibitNameText.setVisibility(View.VISIBLE);

                viewHolder.timeText.setText(DataFormatHelper.formatTime(String.valueOf(dynamicMessage.get(position).getMessageTime())));
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.suggestIcon.setVisibility(View.GONE);

                viewHolder.pictureWallLayout.setVisibility(View.GONE);
                viewHolder.exhibitLayout.setVisibility(View.VISIBLE);
                viewHolder.positionText.setVisibility(View.GONE);
                viewHolder.commentAndLikeLayout.setVisibility(View.GONE);
                viewHolder.lineView.setVisibility(View.GONE);

                setLikeExhibit(viewHolder.exhibitLayout, position);

                convertView.setOnClickListener(null);   //消除点击事件覆盖

                break;
            case 3://推荐朋友
                viewHolder.nameText.setText(sp_name);
                viewHolder.nameText.setMovementMethod(LinkMovementMethod.getInstance());

                viewHolder.exhibitNameText.setVisibility(View.GONE);
                viewHolder.timeText.setVisibility(View.GONE);
                viewHolder.suggestIcon.setVisibility(View.VISIBLE);

                viewHolder.pictureWallLayout.setVisibility(View.GONE);
                viewHolder.exhibitLayout.setVisibility(View.GONE);
                viewHolder.positionText.setVisibility(View.VISIBLE);
                viewHolder.commentAndLikeLayout.setVisibility(View.GONE);
                viewHolder.lineView.setVisibility(View.GONE);
                // Joins post and constellation with a full-width comma; for example, post
                // "Designer" and constellation "Leo" become "Designer，Leo".
                viewHolder.positionText.setText(dynamicMessage.get(position).getPost() + "，" + dynamicMessage.get(position).getConstellation());

                // Only this type makes the whole row clickable. It opens the same name card as the
                // head image, with the account under "friendid".
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mcontext, Common_NameCard.class);
                        intent.putExtra("friendid", friendId);
                        mcontext.startActivity(intent);
                    }
                });

                break;
        }

        /*** 点击头像后的跳转事件 */
        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, Common_NameCard.class);
                intent.putExtra("friendid", friendId);
                mcontext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * 点击照片墙后，跳转到图片详情页面
     */
    final void setJumpToDetail(final DynamicMessage eventDynamicMessage, Boolean isFocus) {
        List images = new ArrayList();
        Images image = new Images();
        /*** 传递信息 */
        PictureWall eventPictureWall = eventDynamicMessage.getPictureWall();
        image.setCommend(eventPictureWall.getCommend());
        image.setComment(eventPictureWall.getComment());
        image.setImageDescribe(eventPictureWall.getImageDescribe());
        image.setImageHeight(eventPictureWall.getImageHeight());
        image.setImagePathURL(eventPictureWall.getImagePathURL());
        image.setImageWidth(eventPictureWall.getImageWidth());
        image.setImageID(eventPictureWall.getImageID());
        image.setIsLike(eventPictureWall.getIsLike());
        image.setIsOwner(eventPictureWall.getIsOwner());
        // Like users are converted from the DynamicMessage type to the PictureGrid type, copying
        // only account and name; a null source list yields an empty list.
        List<LikeUser> newUsers = new ArrayList();
        if (eventPictureWall.getLikeUser() != null) {
            List<com.lorrodor.apps.yue.data_model.DynamicMessage.LikeUser> users = eventPictureWall.getLikeUser();
            for (com.lorrodor.apps.yue.data_model.DynamicMessage.LikeUser user : users) {
                LikeUser likeUserSta = new LikeUser();
                likeUserSta.setUserAccount(user.getUserAccount());
                likeUserSta.setUserName(user.getUserName());
                newUsers.add(likeUserSta);
            }
        }
        // The cast holds because newUsers was created as an ArrayList.
        image.setLikeUser((ArrayList<LikeUser>) newUsers);
        // Sender account and icon come from the message, while sender name and send time come from
        // the picture wall.
        image.setSender(eventDynamicMessage.getUserAccount());
        image.setSenderIcon(eventDynamicMessage.getUserImage());
        image.setSenderName(eventPictureWall.getSenderName());
        image.setSendTime(eventPictureWall.getSendTime());
        image.setSmallImage(eventPictureWall.getSmallImage());
        images.add(image);

        Intent intent = new Intent(mcontext, Common_Picture_Browser.class);
        // The exhibit id travels as a string, and the image list goes as a single Serializable
        // extra, which the ArrayList itself is.
        intent.putExtra("eventid", String.valueOf(eventDynamicMessage.getPictureWall().getExhibitId()));
        intent.putExtra("picturelist", (Serializable) images);
        intent.putExtra("isFocus",isFocus);
        mcontext.startActivity(intent);
    }

    /*** 照片墙点击我想、评论按钮后的事件 */
    private void setButtonOnClick(LinearLayout eventLikeLayout, LinearLayout eventCommentLayout, final TextView likeText, final ImageView likeImage, int position) {
        final DynamicMessage eventDynamicMessage = dynamicMessage.get(position);
        eventLikeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shows the opposite of the current state at once: with isLike 0 the row turns to
                // liked before the API replies, and with any other value it turns to unliked.
                showLikeState(likeImage, likeText, eventDynamicMessage.getPictureWall().getIsLike() == 0);
                String imageId = String.valueOf(eventDynamicMessage.getPictureWall().getImageID());
                /*** 调用点赞api */
                YuppAPIHandler.getApi(mcontext).likePicture(imageId, "2", new Callback<Connect_Result>() {
                    @Override
                    public void success(Connect_Result result, Response response) {
                        String userName = SharePreferenceUtil.getInstance(mcontext).getUser(mcontext).getname();
                        String userId = SharePreferenceUtil.getInstance(mcontext).getUser(mcontext).getuserid();
                        // Only a result of "OK" changes isLike, the like users or commend; any
                        // other result leaves them as they were.
                        if (result.getResult().equals("OK")) {
                            // A non-zero isLike means the user had liked. The code sets it to 0,
                            // removes the first like user whose account equals the current user
                            // id, and lowers commend by one, for example from 5 to 4.
                            if (eventDynamicMessage.getPictureWall().getIsLike() != 0) {
                                eventDynamicMessage.getPictureWall().setIsLike(0);
                                // A null list is replaced with an empty one so that the loop here
                                // and the add in the other branch have a list to work on.
                                if (eventDynamicMessage.getPictureWall().getLikeUser() == null)
                                    eventDynamicMessage.getPictureWall().setLikeUser(new ArrayList());
                                for (int i = 0; i < eventDynamicMessage.getPictureWall().getLikeUser().size(); i++) {
                                    if (((com.lorrodor.apps.yue.data_model.DynamicMessage.LikeUser) eventDynamicMessage.getPictureWall().getLikeUser().get(i)).getUserAccount().equals(Long.valueOf(userId))) {
                                        eventDynamicMessage.getPictureWall().getLikeUser().remove(i);
                                        break;
                                    }
                                }
                                eventDynamicMessage.getPictureWall().setCommend(-1 + eventDynamicMessage.getPictureWall().getCommend());
                                likeText.setText(String.valueOf(eventDynamicMessage.getPictureWall().getCommend()));
                                // The stored commend is set to the counter above, which
                                // setLikeAndComment later reads back.
                                new Update(PictureWall.class).set("isLike=?,commend=?", 0, eventDynamicMessage.getPictureWall().getCommend()).where("imageID=?", eventDynamicMessage.getPictureWall().getImageID()).execute();
                            } else {

                                // For a new like, the code sets isLike to 1, puts the current user
                                // at the head of the like users and raises commend by one, for
                                // example from 4 to 5.
                                eventDynamicMessage.getPictureWall().setIsLike(1);
                                if (eventDynamicMessage.getPictureWall().getLikeUser() == null)
                                    eventDynamicMessage.getPictureWall().setLikeUser(new ArrayList());
                                com.lorrodor.apps.yue.data_model.DynamicMessage.LikeUser likeUser = new com.lorrodor.apps.yue.data_model.DynamicMessage.LikeUser();
                                likeUser.setUserAccount(Long.valueOf(userId));
                                likeUser.setUserName(userName);
                                eventDynamicMessage.getPictureWall().getLikeUser().add(0, likeUser);
                                eventDynamicMessage.getPictureWall().setCommend(1 + eventDynamicMessage.getPictureWall().getCommend());
                                likeText.setText(String.valueOf(eventDynamicMessage.getPictureWall().getCommend()));
                                // Stores isLike 1 and the counter, under the same imageID
                                // key that setLikeAndComment reads.
                                new Update(PictureWall.class).set("isLike=?,commend=?", 1, eventDynamicMessage.getPictureWall().getCommend()).where("imageID=?", eventDynamicMessage.getPictureWall().getImageID()).execute();
                            }
                        } else {
                            // On a refused request, this redraws the state that isLike still
                            // holds, undoing the change shown at tap time, then shows the result's
                            // fail message.
                            showLikeState(likeImage, likeText, eventDynamicMessage.getPictureWall().getIsLike() != 0);
                            MyToast.show(mcontext, result.getFailMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        // A RetrofitError undoes the shown change in the same way and displays a
                        // fixed error string.
                        showLikeState(likeImage, likeText, eventDynamicMessage.getPictureWall().getIsLike() != 0);
                        MyToast.show(mcontext, mcontext.getResources().getString(2131165354));
                    }
                });
            }
        });

        eventCommentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The comment button opens the same browser as the picture tap, but with isFocus
                // true.
                setJumpToDetail(eventDynamicMessage, true);
            }
        });

    }

    /**
     * Switches the icon and like-count colour between two looks. It touches only the views, never
     * isLike or the database, so each caller decides which state to show.
     */
    private void showLikeState(ImageView likeImage, TextView likeText, boolean liked) {
        if (liked) {
            likeImage.setImageResource(2130838768);
            likeText.setTextColor(mcontext.getResources().getColor(2131558414));
        } else {
            likeImage.setImageResource(2130838767);
            likeText.setTextColor(mcontext.getResources().getColor(2131558510));
        }
    }

    /*** 设置照片墙点赞和评论个数 */
    private void setLikeAndComment(TextView likeText, TextView commentText, ImageView likeIcon, int position) {
        DynamicMessage eventDynamicMessage = dynamicMessage.get(position);
        // Counts and like state come from the stored PictureWall row with this imageID, not from
        // the message in the list. Such a row must exist, because its fields are read directly.
        PictureWall savedPictureWall = (PictureWall) new Select().from(PictureWall.class).where("imageID=?", eventDynamicMessage.getPictureWall().getImageID()).executeSingle();

        /*** 设置点赞和评论个数，如果为0则显示0 */
        if (savedPictureWall.getCommend() == 0) {
            likeText.setText("0");
        } else {
            likeText.setText(String.valueOf(savedPictureWall.getCommend()));
        }
        if (savedPictureWall.getComment() == 0) {
            commentText.setText("0");
        } else {
            commentText.setText(String.valueOf(savedPictureWall.getComment()));
        }

        /*** 设置我想图标和文字颜色 */
        showLikeState(likeIcon, likeText, savedPictureWall.getIsLike() != 0);
    }

    /*** 设置好友想去的展览内容 */
    private void setLikeExhibit(LinearLayout eventExhibitLayout, int position) {
        /*** 本人想去的展览列表，进行循环显示 */
        DynamicMessage eventDynamicObject = dynamicMessage.get(position);
        List<Exhibits> myExhibitsObjects = eventDynamicObject.getExhibits();
        if (myExhibitsObjects == null) {
            myExhibitsObjects = eventDynamicObject.exhibits();
        }

        // Clears items left from an earlier bind of this recycled row; without this, each bind
        // would append another copy of the list.
        eventExhibitLayout.removeAllViews();

        for (Exhibits exhibit : myExhibitsObjects) {

            /*** 获取展览条目，对其中的控件内容、点击事件进行设置 */
            View event_dynamic_exhibit_item = View.inflate(mcontext, 2130903160, null);
            ImageView exhibit_image = (ImageView) event_dynamic_exhibit_item.findViewById(R.id.iv_exhibit_image);
            TextView exhibit_name = (TextView) event_dynamic_exhibit_item.findViewById(R.id.tv_exhibit_name);
            TextView exhibit_time = (TextView) event_dynamic_exhibit_item.findViewById(R.id.tv_exhibit_time);

            exhibit_name.setText(exhibit.getExhibitName());
            // The start date is turned into a string and formatted as a date, unlike the row's
            // time, which goes through formatTime.
            exhibit_time.setText(DataFormatHelper.formatDate(String.valueOf(exhibit.getExhibitStartDate())));

            String exhibitImage = exhibit.getExhibitIntroduceImage();

            if (exhibitImage != null && !exhibitImage.equals("") && !exhibitImage.equals("null")) {
                Picasso.with(mcontext)
                        .load(exhibitImage)
                        .placeholder(2131558510)
                        .into(exhibit_image);
            } else {
                // Without a usable image URL, Picasso loads the placeholder resource itself as the
                // image.
                Picasso.with(mcontext)
                        .load(2131558510)
                        .placeholder(2131558510)
                        .into(exhibit_image);
            }

            // Captured per item, so each entry's tap opens NGO_Activity_Home with its own exhibit
            // id as "eventid".
            final String eventId = String.valueOf(exhibit.getExhibitId());

            event_dynamic_exhibit_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mcontext, NGO_Activity_Home.class);
                    intent.putExtra("eventid", eventId);
                    mcontext.startActivity(intent);
                }
            });

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            // Margins are in pixels, so the 20-pixel gap above each item does not scale with
            // screen density.
            lp.setMargins(0, 20, 0, 0);
            event_dynamic_exhibit_item.setLayoutParams(lp);
            eventExhibitLayout.addView(event_dynamic_exhibit_item);
        }

    }

    /**
     * Replaces the list by reference, not by copy, then asks the list view to rebind its rows.
     */
    public void setNotify(List<DynamicMessage> dynamicsList) {
        this.dynamicMessage = dynamicsList;
        notifyDataSetChanged();
    }


}
