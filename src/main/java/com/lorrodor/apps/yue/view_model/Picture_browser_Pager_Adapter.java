/*
 * Shows a swipeable set of pictures, one page per image, where each page shows the sender, the
 * picture, its likers and its comments, and lets the user like, comment, reply and delete.
 * createPageView inflates a page, stores its views in adapter fields and calls bindPage. bindPage
 * passes those views as parameters into the binding and rendering methods, so the listeners they
 * install keep that page's views. Retrofit callbacks update the shared images and commentsByImage
 * lists, the per-page PagerInfo entries and local PictureWall rows, then re-render. Pages are
 * indexed by position throughout, so images, commentsByImage and pagerInfos must stay parallel.
 */
package com.lorrodor.apps.yue.view_model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.activeandroid.query.Update;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.Connect_Result;
import com.lorrodor.apps.yue.data_model.DynamicMessage.PictureWall;
import com.lorrodor.apps.yue.data_model.PictureBrowser.Picture_Browser_Model;
import com.lorrodor.apps.yue.data_model.PictureDetailComment.Comments;
import com.lorrodor.apps.yue.data_model.PictureDetailComment.Picture_Detail_Comment_Model;
import com.lorrodor.apps.yue.data_model.PictureGrid.Images;
import com.lorrodor.apps.yue.data_model.PictureGrid.LikeUser;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.view.common.Common_NameCard;
import com.lorrodor.apps.yue.view.common.Common_Picture_Browser;
import com.lorrodor.apps.yue.view.common.Common_Touch_Gallery;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.clickablespan.ExhibitClickableSpan;
import com.lorrodor.apps.yue.viewhelper.clickablespan.NameClickableSpan;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Select;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * PagerAdapter whose page objects are the inflated views themselves. Each view's tag holds its
 * position, which getItemPosition and findPageView read back. The view fields below always
 * describe the most recently created page, so later callbacks work on views handed to them as
 * parameters.
 */
public class Picture_browser_Pager_Adapter extends PagerAdapter {

    Context context;
    List<Images> images;
    /**
     * Cached comments per page, in the same order as images. The inner lists are changed in place
     * (cleared, prepended, appended, removed from), and because the list is held by reference, the
     * caller sees those changes.
     */
    List<List<Comments>> commentsByImage;
    /**
     * Logged-in user, read from preferences in createPageView only when the login flag is set.
     * While it is null, tapping any comment starts a reply instead of offering deletion.
     */
    UserModel currentUser;
    /**
     * One selection dialog shared by all comment rows. createPageView replaces it for each new
     * page, and each row tap installs its own listener before use.
     */
    Dialog_Select deleteDialog;
    /**
     * Event id read from the launching intent's "eventid" extra. It is sent with every comment
     * list, send, reply and delete request.
     */
    String eventId;
    /**
     * Per-page reply target and loading flags, indexed like images. The first createPageView call
     * builds it with one entry per image.
     */
    List<PagerInfo> pagerInfos;
    /**
     * Holds a view of the page most recently inflated in createPageView. Each new page overwrites
     * this field and the view fields that follow.
     */
    private SwipeRefreshLayout refreshLayout;
    ScrollView scrollView;
    private CircularImage senderAvatar;
    private TextView sendTimeText;
    private TextView senderNameText;
    private ImageView photoView;
    private EmojiconTextView descriptionText;
    private TextView exhibitNameText;
    private Button actionButton;
    private LinearLayout likesLayout;
    private TextView likesText;
    private LinearLayout commentsLayout;
    private TextView loadMoreText;
    ImageView commentIcon;
    EditText commentInput;
    private Button sendButton;
    private LinearLayout bottomBarLayout;
    private LinearLayout commentTriggerLayout;
    private LinearLayout likeLayout;
    private ImageView likeIcon;
    private TextView likeCountText;
    private RelativeLayout inputContainer;
    private TextView commentCountText;
    /**
     * When true, the next page created opens with the comment box focused and the keyboard
     * toggled. createPageView clears it after the first use.
     */
    private Boolean autoFocus;

    /**
     * Built without a Looper argument, so it posts to the Looper of the thread that constructs the
     * adapter. The delayed scrolls and the delayed detail refresh run there and touch views, so
     * that thread must be the UI thread.
     */
    Handler handler = new Handler();

    /**
     * context must be an Activity, because the constructor and the focus handler cast it.
     * getItemPosition further requires it to be a Common_Picture_Browser. images and
     * commentsByImage are stored by reference and need one comment list per image.
     */
    public Picture_browser_Pager_Adapter(Context context,
                                         List<Images> images,
                                         List<List<Comments>> commentsByImage,
                                         Boolean autoFocus) {
        // initialize
        this.context = context;
        this.images = images;
        this.commentsByImage = commentsByImage;
        // The cast throws ClassCastException for a non-Activity context. A missing extra leaves
        // eventId null.
        this.eventId = ((Activity) context).getIntent().getStringExtra("eventid");
        this.autoFocus = autoFocus;
    }

    /**
     * Binds one page in order: pull-to-refresh listener, sender details, picture, tap listeners,
     * likes, then either the cached comments or a fetch when the cache is empty. Next it fetches
     * like data if the page's firstLoad flag is set. Last it schedules a detail refresh one second
     * later with isFirstLoad true; that refresh updates the image model and sender details but
     * does not clear or redraw likes and comments.
     */
    private void bindPage(final int position) {
        final Images pictureItem = images.get(position);

        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setLoadNoFull(false);
        bindRefresh(
                commentsLayout,
                refreshLayout,
                loadMoreText,
                scrollView,
                likesLayout,
                likesText,
                senderAvatar,
                senderNameText,
                descriptionText,
                sendTimeText,
                exhibitNameText,
                bottomBarLayout,
                inputContainer,
                likeCountText,
                commentCountText,
                likeIcon,
                position);
        // Set sender info
        bindSenderInfo(senderAvatar,
                senderNameText,
                descriptionText,
                sendTimeText,
                exhibitNameText,
                position);

        // load image
        String path = pictureItem.getImagePathURL();
        // The literal text "null" is treated like a missing URL, so such pages leave the photo
        // view untouched instead of asking Picasso to load it.
        if (path != null && !path.equals("") && !path.equals("null")) {
            Picasso.with(context)
                    .load(path)
                    .placeholder(2131558510)
                    .into(photoView);
        }

        // bind action listener
        photoView.setOnClickListener(new View.OnClickListener() {
            // Opens the full-screen gallery with a one-item list holding this page's URL and
            // passes the page position as the "position" extra. images.get(position) is read at
            // tap time, so the URL reflects the list's contents when tapped.
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(images.get(position).getImagePathURL());
                Intent intent = new Intent(
                        context,
                        Common_Touch_Gallery.class);
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("bigImage", paths);
                context.startActivity(intent);
            }
        });

        // Tapping the comment list area hides this page's bottom action bar. The focus handler in
        // bindCommentInput shows it again when the input loses focus.
        bindHideOnClick(bottomBarLayout, commentsLayout);

        // User action
        bindActionListeners(
                commentsLayout,
                refreshLayout,
                loadMoreText,
                scrollView,
                actionButton,
                likesText,
                likesLayout,
                sendButton,
                commentInput,
                commentTriggerLayout,
                likeLayout,
                likeIcon,
                likeCountText,
                commentIcon,
                commentCountText,
                bottomBarLayout,
                inputContainer,
                position);

        // Render likes
        renderLikes(
                likesLayout,
                likesText,
                likeCountText,
                likeIcon,
                position);

        // Render comments
        if (commentsByImage.get(position).size() == 0) {
            // An empty cache triggers a server fetch through bindCommentInput, whether it was
            // never loaded, cleared by a pull-to-refresh or genuinely has no comments. The list is
            // drawn when the response arrives. A non-empty cache is drawn at once without a
            // request.
            bindCommentInput(
                    commentsLayout,
                    refreshLayout,
                    loadMoreText,
                    scrollView,
                    commentInput,
                    commentIcon,
                    bottomBarLayout,
                    inputContainer,
                    commentCountText,
                    position);
        } else {
            renderComments(
                    commentsLayout,
                    refreshLayout,
                    loadMoreText,
                    scrollView,
                    commentInput,
                    commentIcon,
                    commentCountText,
                    position);
        }

        // Initial loading
        if (pagerInfos.get(position).getFirstLoad()) {
            // createPageView sets firstLoad to true for every entry it builds, so this immediate
            // like-data fetch runs whenever the page is bound while the flag is still true.
            fetchImageDetail(
                    refreshLayout,
                    likesLayout,
                    likesText,
                    likeCountText,
                    likeIcon,
                    position);
        }

        // Auto refresh
        scheduleRefresh(
                commentsLayout,
                refreshLayout,
                loadMoreText,
                scrollView,
                likesLayout,
                likesText,
                senderAvatar,
                senderNameText,
                descriptionText,
                sendTimeText,
                exhibitNameText,
                bottomBarLayout,
                inputContainer,
                likeCountText,
                commentCountText,
                likeIcon,
                position,
                true);
    }

    /**
     * Hides mainLayout when the comment list container itself is tapped. Comment rows have their
     * own click listeners from renderComments and handle their own taps.
     */
    private void bindHideOnClick(
            LinearLayout mainLayout,
            LinearLayout commentsLayout) {
        commentsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Draws one page's like state from the images model. The icon and count colour follow isLike,
     * liker names become tappable spans, and the count shows the list size. Example: likers A, B
     * and C give the text "A，B，C" and the count "3".
     */
    final void renderLikes(
            final LinearLayout likesLayout,

            final TextView likesText,
            final TextView likeCountText,
            final ImageView likeIcon,
            final int position) {
        final Images pictureItem = images.get(position);
        final List<LikeUser> likeUserList = pictureItem.getLikeUser();
        // isLike works as a flag: 0 selects the not-liked icon and colour, any other value the
        // liked ones.
        if (pictureItem.getIsLike() == 0) {
            likeIcon.setImageResource(2130838767);
            likeCountText.setTextColor(context.getResources().getColor(2131558510));
        } else {
            likeIcon.setImageResource(2130838768);
            likeCountText.setTextColor(context.getResources().getColor(2131558414));
        }

        // save changes to database
        new Update(PictureWall.class)
                .set("isLike=?,commend=?",
                        pictureItem.getIsLike(),
                        pictureItem.getCommend())
                .where("imageID=?", pictureItem.getImageID())
                .execute();

        // guard for empty likers
        if (likeUserList == null ||likeUserList.size() == 0) {
            // Reached after the PictureWall row was already updated, so the stored like state
            // changes even when nobody likes the picture. The stored commend is the model's value,
            // not the liker list size.
            likesLayout.setVisibility(View.GONE);
            likeCountText.setText("0");
            return;
        }
        likesLayout.setVisibility(View.VISIBLE);

        // render like user list if not empty
        likesText.setText("");
        // renderLikes runs repeatedly on the same TextView (toggle, refresh, detail fetch), which
        // is why the names are appended to text emptied just before.
        likeCountText.setText(String.valueOf(likeUserList.size()));
        for (int i = 0; i < likeUserList.size(); i++) {
            LikeUser likeUser = likeUserList.get(i);
            String name = likeUser.getUserName();
            SpannableString namespan = new SpannableString(name);
            namespan.setSpan(
                    new NameClickableSpan(
                            context,
                            name,
                            String.valueOf(likeUser.getUserAccount())),
                    0,
                    name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            likesText.append(namespan);
            // The full-width comma goes only between names, never after the last one.
            if (i != likeUserList.size() - 1) {
                likesText.append("，");
            }
        }
        // Without LinkMovementMethod the NameClickableSpan objects would not receive taps.
        likesText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Installs the page's like toggle, send button and comment-opening listeners. Every listener
     * captures the views passed in and pictureItem for this position, so each keeps acting on this
     * page after the adapter's view fields move on to a newer page.
     */
    private void bindActionListeners(
            final LinearLayout commentsLayout,
            final SwipeRefreshLayout refreshLayout,
            final TextView loadMoreText,
            final ScrollView scrollView,
            Button actionButton,
            final TextView likesText,
            final LinearLayout likesLayout,
            Button sendButton,
            final EditText commentInput,
            LinearLayout commentTriggerLayout,
            LinearLayout likeLayout,
            final ImageView likeIcon,
            final TextView likeCountText,
            final ImageView commentIcon,
            final TextView commentCountText,
            final LinearLayout bottomBarLayout,
            final RelativeLayout inputContainer,
            final int position) {

        final Images pictureItem = images.get(position);

        // bind like button
        likeLayout.setOnClickListener(new View.OnClickListener() {
            // Flips the icon and colour at once from the current model value, before the server
            // answers. The model itself changes only on an "OK" result, so a later renderLikes
            // either confirms the flip or restores the old look.
            @Override
            public void onClick(View v) {
                // Change UI first
                if (pictureItem.getIsLike() == 0) {
                    likeIcon.setImageResource(2130838768);
                    likeCountText.setTextColor(context.getResources().getColor(2131558414));
                } else {
                    likeIcon.setImageResource(2130838767);
                    likeCountText.setTextColor(context.getResources().getColor(2131558510));
                }

                // The same call serves both liking and unliking. Which model change follows
                // depends on the local isLike value read in the success handler.
                YuppAPIHandler.getApi(context).toggleLike(
                        String.valueOf(pictureItem.getImageID()),
                        "2",
                        new Callback<Connect_Result>() {
                            @Override
                            public void success(Connect_Result model, Response response) {
                                handleResponse(model, response);
                            }

                            private void handleResponse(
                                    Connect_Result model,
                                    Response response) {
                                // The user name and id are read from preferences on every
                                // response. userId must parse as a long, because Long.valueOf
                                // below throws NumberFormatException otherwise.
                                String name = SharePreferenceUtil.getInstance(context)
                                        .getUser(context)
                                        .getname();
                                String userId = SharePreferenceUtil.getInstance(context)
                                        .getUser(context)
                                        .getuserid();
                                // Change Model
                                if (model.getResult().equals("OK")) {
                                    if (pictureItem.getIsLike() == 0) {
                                        likesLayout.setVisibility(View.VISIBLE);
                                        // The new liker is inserted at index 0, so the current
                                        // user appears first in the names. Example: likers [B, C]
                                        // become [U, B, C], count 3.
                                        pictureItem.setIsLike(1);
                                        LikeUser newLiker = new LikeUser();
                                        newLiker.setUserAccount(Long.valueOf(userId));
                                        newLiker.setUserName(name);
                                        pictureItem.getLikeUser().add(0, newLiker);
                                        renderLikes(
                                                likesLayout,
                                                likesText,
                                                likeCountText,
                                                likeIcon,
                                                position);
                                        // renderLikes just stored the old commend value. This
                                        // second update overwrites it with isLike 1 and the liker
                                        // list size, 3 in the example above.
                                        new Update(PictureWall.class)
                                                .set("isLike=?,commend=?",
                                                        1,
                                                        pictureItem.getLikeUser().size())
                                                .where("imageID=?", pictureItem.getImageID())
                                                .execute();
                                    } else {
                                        pictureItem.setIsLike(0);
                                        // Only the first liker whose account matches the current
                                        // user id is removed. If none matches, the list is
                                        // unchanged, but isLike has still been set to 0.
                                        for (int i = 0; i < pictureItem.getLikeUser().size(); i++) {
                                            if (pictureItem.getLikeUser().get(i).getUserAccount().equals(Long.valueOf(userId))) {
                                                pictureItem.getLikeUser().remove(i);
                                                break;
                                            }
                                        }
                                        renderLikes(
                                                likesLayout,
                                                likesText,
                                                likeCountText,
                                                likeIcon,
                                                position);
                                        // As in the like branch, this overwrites the commend value
                                        // renderLikes stored with the new list size, for example 2
                                        // after removing one of three likers.
                                        new Update(PictureWall.class)
                                                .set("isLike=?,commend=?",
                                                        0,
                                                        pictureItem.getLikeUser().size())
                                                .where("imageID=?", pictureItem.getImageID())
                                                .execute();
                                    }
                                } else {
                                    // Any result other than "OK" only shows the server's message;
                                    // the model and the stored row stay as they were.
                                    MyToast.show(context, model.getFailMessage());
                                }


                            }

                            // The model was not changed, so renderLikes redraws the icon and
                            // colour from the old isLike value, undoing the optimistic flip.
                            @Override
                            public void failure(RetrofitError error) {
                                error.printStackTrace();
                                renderLikes(
                                        likesLayout,
                                        likesText,
                                        likeCountText,
                                        likeIcon,
                                        position);
                                MyToast.show(
                                        context,
                                        context.getResources().getString(2131165354));
                            }
                        });

            }
        });

        // Bind send comment event
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; text made only of spaces is still
                // sent.
                if (commentInput.getText().toString().equals("")) {
                    MyToast.show(context, "请填写评论");
                } else {
                    // A null commentId in this page's PagerInfo means no reply target was chosen,
                    // so a new comment is sent. A set commentId sends a reply instead. The reply
                    // fields are set and cleared together, so they are also null for a new
                    // comment.
                    if (pagerInfos.get(position).getCommentId() == null) {
                        YuppAPIHandler.getApi(context).sendComment(
                                commentInput.getText().toString(),
                                "imageWall",
                                eventId,
                                pictureItem.getImageID(),
                                pagerInfos.get(position).getCommentId(),
                                null,
                                pagerInfos.get(position).getReplyUserId(),
                                pagerInfos.get(position).getReplyUserName(),
                                new Callback<Connect_Result>() {
                                    @Override
                                    public void success(Connect_Result model, Response response) {
                                        handleResponse(model, response);
                                    }

                                    private void handleResponse(
                                            Connect_Result result,
                                            Response response) {
                                        // On "OK" the whole comment list is reloaded from the
                                        // server rather than inserting the new comment locally.
                                        // The reply target, hint and text are then reset, so the
                                        // next send is a top-level comment.
                                        if (result.getResult().equals("OK")) {
                                            bindCommentInput(
                                                    commentsLayout,
                                                    refreshLayout,
                                                    loadMoreText,
                                                    scrollView,
                                                    commentInput,
                                                    commentIcon,
                                                    bottomBarLayout,
                                                    inputContainer,
                                                    commentCountText,
                                                    position);
                                            pagerInfos.get(position).setCommentId(null);
                                            pagerInfos.get(position).setReplyUserId(null);
                                            pagerInfos.get(position).setReplyUserName(null);
                                            commentInput.setHint("说点什么");
                                            commentInput.setText("");
                                            // Increments the stored comment count right away. When
                                            // the reload started above finishes, renderComments
                                            // overwrites the column with the fetched list size.
                                            new Update(PictureWall.class)
                                                    .set("comment=comment+1")
                                                    .where("imageID=?", images.get(position).getImageID())
                                                    .execute();
                                        } else {
                                            MyToast.show(context, result.getFailMessage());
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        error.printStackTrace();
                                        MyToast.show(
                                                context,
                                                context.getResources().getString(2131165354));
                                    }
                                });
                    } else {
                        YuppAPIHandler.getApi(context).replyComment(
                                commentInput.getText().toString(),
                                "imageWall",
                                eventId,
                                pictureItem.getImageID(),
                                pagerInfos.get(position).getCommentId(),
                                null,
                                pagerInfos.get(position).getReplyUserId(),
                                pagerInfos.get(position).getReplyUserName(),
                                new Callback<Connect_Result>() {
                                    @Override
                                    public void success(Connect_Result model, Response response) {
                                        handleResponse(model, response);
                                    }

                                    private void handleResponse(
                                            Connect_Result result,
                                            Response response) {
                                        // Same success handling as for a new comment: reload the
                                        // list, clear the reply target, reset the input and bump
                                        // the stored count.
                                        if (result.getResult().equals("OK")) {
                                            bindCommentInput(
                                                    commentsLayout,
                                                    refreshLayout,
                                                    loadMoreText,
                                                    scrollView,
                                                    commentInput,
                                                    commentIcon,
                                                    bottomBarLayout,
                                                    inputContainer,
                                                    commentCountText,
                                                    position);
                                            pagerInfos.get(position).setCommentId(null);
                                            pagerInfos.get(position).setReplyUserId(null);
                                            pagerInfos.get(position).setReplyUserName(null);
                                            commentInput.setHint("说点什么");
                                            commentInput.setText("");
                                            new Update(PictureWall.class)
                                                    .set("comment=comment+1")
                                                    .where("imageID=?", images.get(position).getImageID())
                                                    .execute();
                                        } else {
                                            MyToast.show(context, result.getFailMessage());
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        error.printStackTrace();
                                        MyToast.show(
                                                context,
                                                context.getResources().getString(2131165354));
                                    }
                                });
                    }
                }

            }
        });

        // Opens the comment box: shows the input container and makes the EditText focusable again,
        // since the focus handler turns that off when focus leaves. It then requests focus and
        // toggles the keyboard. The scroll to the bottom waits 500 ms, so it runs after the
        // keyboard toggle has had time to change the layout.
        commentTriggerLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputContainer.setVisibility(View.VISIBLE);
                        commentInput.setFocusable(true);
                        commentInput.setFocusableInTouchMode(true);
                        commentInput.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput toggles rather than forces, so if the keyboard is
                        // already showing, this call hides it.
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }, 500);

                    }
                });
    }

    /**
     * Fetches this image's comments in one request, with no cursor and 1000 as the count argument,
     * replaces the page's cache and renders the list. It also sets the input's click and focus
     * listeners. Each set call replaces the earlier listener, so calling this again after every
     * send or refresh does not stack them.
     */
    final void bindCommentInput(
            final LinearLayout commentsLayout,
            final SwipeRefreshLayout refreshLayout,
            final TextView loadMoreText,
            final ScrollView scrollView,
            final EditText commentInput,
            final ImageView commentIcon,
            final LinearLayout bottomBarLayout,
            final RelativeLayout inputContainer,
            final TextView commentCountText, final int position) {

        YuppAPIHandler.getApi(context).getComments(
                null,
                1000,
                "imageWall",
                eventId,
                null,
                images.get(position).getImageID(),
                new Callback<Picture_Detail_Comment_Model>() {
                    @Override
                    public void success(Picture_Detail_Comment_Model model, Response response) {
                        handleResponse(model, response);
                    }

                    // The cache is cleared and refilled only on "OK". A rejected request leaves
                    // the cached comments and the drawn rows as they were.
                    private void handleResponse(
                            Picture_Detail_Comment_Model pictureDetailCommentModel,
                            Response response) {
                        if (pictureDetailCommentModel.getResult().equals("OK")) {
                            commentsLayout.removeAllViews();
                            commentsByImage.get(position).clear();
                            for (Comments comment : pictureDetailCommentModel.getComments()) {
                                // Each comment is inserted at index 0, which reverses the server's
                                // order. Example: a response c1, c2, c3 is cached as c3, c2, c1,
                                // so the load-more cursor later taken from the last cached entry
                                // is c1's id.
                                commentsByImage.get(position).add(0, comment);
                            }
                            renderComments(
                                    commentsLayout,
                                    refreshLayout,
                                    loadMoreText,
                                    scrollView,
                                    commentInput,
                                    commentIcon,
                                    commentCountText,
                                    position);
                        } else {
                            MyToast.show(context, pictureDetailCommentModel.getFailMessage());
                        }
                    }

                    // Network failures are only logged; no message is shown and the cache is not
                    // changed.
                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();

                    }
                });

        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 500);
            }
        });

        // Gaining focus swaps the bottom action bar for the input container and scrolls down after
        // 500 ms. Losing focus restores the bar, hides the keyboard through the window's soft
        // input mode, hides the container and makes the EditText non-focusable. After that, only
        // code that sets it focusable again can give it focus: the comment trigger, a reply tap or
        // the autoFocus block.
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 500);

                    bottomBarLayout.setVisibility(View.GONE);
                    inputContainer.setVisibility(View.VISIBLE);
                } else {
                    bottomBarLayout.setVisibility(View.VISIBLE);
                    // The hidden mode is applied through Window.setSoftInputMode and is also
                    // written into the attributes object fetched before that call.
                    WindowManager.LayoutParams localLayoutParams = ((Activity) context).getWindow()
                            .getAttributes();
                    ((Activity) context).getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    localLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
                    commentInput.setFocusable(false);
                    commentInput.setFocusableInTouchMode(false);
                    inputContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Draws one page's cached comments. With none, it hides the list and the comment icon.
     * Otherwise it rebuilds one EmojiconTextView row per comment and sets up the load-more link. A
     * row tap offers deletion for the current user's own comments and makes any other comment the
     * reply target.
     */
    final void renderComments(
            final LinearLayout commentsLayout,
            final SwipeRefreshLayout refreshLayout,
            final TextView loadMoreText,
            final ScrollView scrollView,
            final EditText commentInput,
            final ImageView commentIcon,
            final TextView commentCountText,
            final int position) {

        // The list is read once and captured by the row and load-more listeners, so they all
        // change this same cached list. Its size is stored as an absolute comment count before the
        // empty check. A page without comments therefore writes 0, and earlier +1 or -1 updates
        // are replaced.
        final List<Comments> commentsList = commentsByImage.get(position);

        // Save comment count update to database
        new Update(PictureWall.class)
                .set("comment=?", commentsList != null ? commentsList.size() : 0)
                .where("imageID=?", images.get(position).getImageID())
                .execute();

        // Guard for empty comments
        if (commentsList == null || commentsList.size() == 0) {
            commentsLayout.setVisibility(View.GONE);
            commentIcon.setVisibility(View.GONE);
            commentsLayout.setVisibility(View.GONE);
            commentCountText.setText("0");
            return;
        }
        commentsLayout.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(View.VISIBLE);
        commentsLayout.setVisibility(View.VISIBLE);
        commentCountText.setText(String.valueOf(commentsList.size()));

        // render comment if not empty
        commentsLayout.removeAllViews();
        // All rows were removed just before this loop, so repeated calls after a load-more or
        // refresh do not duplicate comments.
        for (int i = 0; i < commentsList.size(); i++) {
            // build view
            EmojiconTextView commentText = new EmojiconTextView(context);
            commentText.setTextColor(context.getResources().getColor(2131558477));
            commentText.setTextSize(14);
            commentText.setEllipsize(null);
            commentText.setMaxLines(300);
            commentText.setWidth(commentsLayout.getWidth());

            // get data
            final Comments comments = commentsList.get(i);
            final int index = i;
            String sendName = comments.getSendername();

            // build sender section
            SpannableString senderNamespan = new SpannableString(sendName);
            senderNamespan.setSpan(
                    new NameClickableSpan(
                            context,
                            sendName,
                            String.valueOf(comments.getSender())),
                    0, sendName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentText.append(senderNamespan);

            // build receiver section
            if (comments.getReplyWho() != null && !comments.getReplyWho().equals("")) {
                // A reply row reads "Sender回复Receiver：content", and a row without a replyWho value
                // reads "Sender：content". Both names are tappable spans.
                SpannableString replyNamespan = new SpannableString(comments.getReplyName());
                replyNamespan.setSpan(
                        new NameClickableSpan(
                                context,
                                comments.getReplyName(),
                                comments.getReplyWho()),
                        0,
                        comments.getReplyName().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentText.append("回复");
                commentText.append(replyNamespan);
            }

            // add content section
            commentText.append("：");
            final String content = Utils.decodeUnicode(comments.getContent());
            commentText.append(content);

            commentText.setMovementMethod(LinkMovementMethod.getInstance());

            // The row's sender is compared with the current user's id as a Long. With no logged-in
            // user the comparison is against null and is false, so every row tap then starts a
            // reply.
            commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comments.getSender().equals(
                            currentUser != null ? Long.valueOf(currentUser.getuserid()) : null)) {
                        deleteDialog.show();
                        // The dialog is shared by all rows, so its listener is replaced on each
                        // tap, and a selection always acts on the comment of the row tapped last.
                        deleteDialog.setDialog_SelectClickListener(null);
                        deleteDialog.setDialog_SelectClickListener(new
                                                                           Dialog_Select.Dialog_SelectClickListener() {
                                                                               @Override
                                                                               public void dialog_SelectBtnOnClickListener(
                                                                                       int selectid) {
                                                                                   // Any item chosen in the dialog starts the deletion,
                                                                                   // because selectid is not checked. The dialog is
                                                                                   // dismissed right after the request is sent, without
                                                                                   // waiting for the answer.
                                                                                   YuppAPIHandler.getApi(context).deleteComment(
                                                                                           eventId,
                                                                                           comments.getCommentId(),
                                                                                           "imageWall",
                                                                                           new Callback<Connect_Result>() {
                                                                                               @Override
                                                                                               public void success(Connect_Result pictureCommentModel, Response response) {
                                                                                                   handleResponse(pictureCommentModel, response);
                                                                                               }

                                                                                               private void handleResponse(Connect_Result result, Response response) {
                                                                                                   if (result.getResult().equals("OK")) {
                                                                                                       if (commentsList.size() != 0) {
                                                                                                           // The comment and its row are removed by identity,
                                                                                                           // so earlier deletions that shift positions do
                                                                                                           // not affect which entry is removed.
                                                                                                           commentsList.remove(comments);
                                                                                                       }
                                                                                                       // v is the row tapped in the outer onClick, so
                                                                                                       // exactly that row leaves the layout. The stored
                                                                                                       // comment count then drops by one.
                                                                                                       commentsLayout.removeView(v);
                                                                                                       new Update(PictureWall.class)
                                                                                                               .set("comment=comment-1")
                                                                                                               .where("imageID=?", images.get(position).getImageID())
                                                                                                               .execute();
                                                                                                   } else {
                                                                                                       MyToast.show(context, result.getFailMessage());

                                                                                                   }
                                                                                               }

                                                                                               @Override
                                                                                               public void failure(RetrofitError error) {
                                                                                                   // Ends the refresh layout's loading state before the
                                                                                                   // network error message is shown.
                                                                                                   refreshLayout.setLoading(false);
                                                                                                   error.printStackTrace();
                                                                                                   MyToast.show(
                                                                                                           context,
                                                                                                           context.getResources().getString(2131165354));
                                                                                               }
                                                                                           });
                                                                                   deleteDialog.dismiss();

                                                                               }
                                                                           }

                        );

                    } else {
                        // Makes this comment the reply target: its id, sender id and sender name
                        // go into the page's PagerInfo, and the hint shows the name. The input is
                        // then made focusable and focused with the keyboard toggled, as in the
                        // comment trigger, and the next send goes through replyComment.
                        pagerInfos.get(position).setCommentId(comments.getCommentId());
                        pagerInfos.get(position).setReplyUserId(comments.getSender());
                        pagerInfos.get(position).setReplyUserName(comments.getSendername());
                        commentInput.setHint("回复：" + pagerInfos.get(position).getReplyUserName());
                        commentInput.setFocusable(true);
                        commentInput.setFocusableInTouchMode(true);
                        commentInput.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }, 500);
                    }

                }
            });
            commentsLayout.addView(commentText);
        }
        // Ten or more cached comments show the load-more link. Example: with 12 comments, a tap
        // requests 10 more "after" the id of the last cached comment and appends them; with 7
        // comments the link stays hidden.
        if (commentsList.size() >= 10) {
            loadMoreText.setVisibility(View.VISIBLE);
            loadMoreText.setText("点击加载更多");
            loadMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshLayout.setLoading(true);
                    // The cursor is the last list entry. After the reversal in bindCommentInput,
                    // that is the first comment the server returned; after an earlier load-more,
                    // it is the last appended one.
                    YuppAPIHandler.getApi(context).getComments(
                            commentsList.get(commentsList.size() - 1).getCommentId(),
                            10,
                            "imageWall",
                            eventId,
                            "after",
                            images.get(position).getImageID(),
                            new Callback<Picture_Detail_Comment_Model>() {
                                @Override
                                public void success(Picture_Detail_Comment_Model model, Response response) {
                                    handleResponse(model, response);
                                }

                                private void handleResponse(
                                        Picture_Detail_Comment_Model pictureDetailCommentModel,
                                        Response response) {
                                    if (pictureDetailCommentModel.getResult().equals("OK")) {
                                        refreshLayout.setLoading(false);
                                        // New comments are appended in server order.
                                        // renderComments then rebuilds every row and binds this
                                        // listener again with the longer list.
                                        commentsList.addAll(pictureDetailCommentModel.getComments());
                                        renderComments(
                                                commentsLayout,
                                                refreshLayout,
                                                loadMoreText,
                                                scrollView,
                                                commentInput,
                                                commentIcon,
                                                commentCountText,
                                                position);
                                        // A batch of fewer than 10 marks the page exhausted.
                                        // noMoreComments stays true until a pull-to-refresh clears
                                        // it, and renderComments keeps the link hidden meanwhile.
                                        // Example: a response of 4 comments hides it.
                                        if (pictureDetailCommentModel.getComments().size() < 10) {
                                            loadMoreText.setVisibility(View.GONE);
                                            pagerInfos.get(position).setNoMoreComments(true);
                                        }
                                        // The scroll is posted to the handler instead of run
                                        // directly, so it happens after this callback has added
                                        // the new rows.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrollView.fullScroll(View.FOCUS_DOWN);
                                            }
                                        });

                                    } else {
                                        MyToast.show(context, pictureDetailCommentModel.getFailMessage());
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    refreshLayout.setLoading(false);
                                    error.printStackTrace();
                                    MyToast.show(
                                            context,
                                            context.getResources().getString(2131165354));
                                }
                            });
                }
            });
        } else {
            loadMoreText.setVisibility(View.GONE);
        }
        // This check runs last, so an exhausted page hides the link even when it holds 10 or more
        // comments.
        if (pagerInfos.get(position).getNoMoreComments()) {
            loadMoreText.setVisibility(View.GONE);
        }
    }

    /**
     * A pull on the refresh layout schedules a full refresh with isFirstLoad false. After one
     * second that refresh reloads the details, the likes and the comments.
     */
    private void bindRefresh(
            final LinearLayout commentsLayout,
            final SwipeRefreshLayout refreshLayout,
            final TextView loadMoreText,
            final ScrollView scrollView,
            final LinearLayout likesLayout,
            final TextView likesText,
            final CircularImage senderAvatar,
            final TextView senderNameText,
            final TextView descriptionText,
            final TextView sendTimeText,
            final TextView exhibitNameText,
            final LinearLayout bottomBarLayout,
            final RelativeLayout inputContainer,
            final TextView likeCountText,
            final TextView commentCountText,
            final ImageView likeIcon,
            final int position) {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                scheduleRefresh(
                        commentsLayout,
                        refreshLayout,
                        loadMoreText,
                        scrollView,
                        likesLayout,
                        likesText,
                        senderAvatar,
                        senderNameText,
                        descriptionText,
                        sendTimeText,
                        exhibitNameText,
                        bottomBarLayout,
                        inputContainer,
                        likeCountText,
                        commentCountText,
                        likeIcon,
                        position,
                        false);
            }
        });
    }

    /**
     * Waits one second, then fetches the picture detail and copies it into images at this
     * position: likers, like state, ownership, sender, description, time and exhibit. Sender
     * details are re-bound on every success. Only a pull-to-refresh also clears the cached
     * comments, re-renders likes and refetches comments. The refresh animation stops on every
     * answer: success, rejection or failure.
     */
    private void scheduleRefresh(
            final LinearLayout commentsLayout,
            final SwipeRefreshLayout refreshLayout,
            final TextView loadMoreText,
            final ScrollView scrollView,
            final LinearLayout likesLayout,
            final TextView likesText,
            final CircularImage senderAvatar,
            final TextView senderNameText,
            final TextView descriptionText,
            final TextView sendTimeText,
            final TextView exhibitNameText,
            final LinearLayout bottomBarLayout,
            final RelativeLayout inputContainer,
            final TextView likeCountText,
            final TextView commentCountText,
            final ImageView likeIcon,
            final int position,
            final Boolean isFirstLoad) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                YuppAPIHandler.getApi(context).getPictureDetail(
                        images.get(position).getImageID(),
                        new Callback<Picture_Browser_Model>() {
                            @Override
                            public void success(Picture_Browser_Model model, Response response) {
                                handleResponse(model, response);
                            }

                            private void handleResponse(
                                    Picture_Browser_Model pictureDetailModel,
                                    Response response) {
                                // Stop refreshing animation
                                refreshLayout.setRefreshing(false);

                                // If successfully retrieved data
                                if (pictureDetailModel.getResult().equals("OK")) {
                                    com.lorrodor.apps.yue.data_model.PictureBrowser.PictureWall pictureDetail = pictureDetailModel.getPictureWall();
                                    ArrayList<LikeUser> likeUsers = new ArrayList<>();
                                    // The detail response uses the PictureBrowser LikeUser type
                                    // while images holds PictureGrid LikeUser objects. Each
                                    // liker's account and name are therefore copied into a new
                                    // object of the grid type.
                                    for (com.lorrodor.apps.yue.data_model.PictureBrowser.LikeUser oldLikeUser : pictureDetail.getLikeUser()) {
                                        LikeUser newLikeUser = new LikeUser();
                                        newLikeUser.setUserAccount(oldLikeUser.getUserAccount());
                                        newLikeUser.setUserName(oldLikeUser.getUserName());
                                        likeUsers.add(newLikeUser);
                                    }
                                    // The liker list is replaced with a new ArrayList, which
                                    // supports the add and remove calls made later by the like
                                    // toggle.
                                    images.get(position).setLikeUser(likeUsers);
                                    images.get(position).setCommend(pictureDetail.getCommend());
                                    images.get(position).setIsLike(pictureDetail.getIsLike());
                                    images.get(position).setIsOwner(pictureDetail.getIsOwner());
                                    images.get(position).setSenderIcon(pictureDetail.getSenderIcon());
                                    images.get(position).setSenderName(pictureDetail.getSenderName());
                                    images.get(position).setImageDescribe(pictureDetail.getImageDescribe());
                                    images.get(position).setSendTime(pictureDetail.getSendTime());
                                    images.get(position).setExhibitName(pictureDetail.getExhibitName());
                                    images.get(position).setExhibitId(pictureDetail.getExhibitId());

                                    // On a pull-to-refresh, cached comments and the end-of-list
                                    // flag are reset, so a later render or load-more starts from
                                    // a fresh server list.
                                    if (!isFirstLoad) {
                                        commentsByImage.get(position).clear();
                                        pagerInfos.get(position).setNoMoreComments(false);
                                    }
                                    bindSenderInfo(senderAvatar,
                                            senderNameText,
                                            descriptionText,
                                            sendTimeText,
                                            exhibitNameText,
                                            position);


                                    if (!isFirstLoad) {
                                        renderLikes(
                                                likesLayout,
                                                likesText,
                                                likeCountText,
                                                likeIcon,
                                                position
                                        );
                                        // The input and comment icon are looked up inside the page
                                        // that owns refreshLayout, found by its position tag. The
                                        // adapter fields are not used because they may belong to a
                                        // page created later.
                                        bindCommentInput(
                                                commentsLayout,
                                                refreshLayout,
                                                loadMoreText,
                                                scrollView,
                                                (EditText) findPageView(refreshLayout, position)
                                                        .findViewById(R.id.needviewer_comment_edit),
                                                (ImageView) findPageView(refreshLayout, position)
                                                        .findViewById(R.id.needviewer_bottomeComment_image),
                                                bottomBarLayout,
                                                inputContainer,
                                                commentCountText,
                                                position
                                        );
                                    }
                                } else {
                                    MyToast.show(context, pictureDetailModel.getFailMessage());
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                refreshLayout.setRefreshing(false);
                                error.printStackTrace();
                                MyToast.show(
                                        context,
                                        context.getResources().getString(2131165354));
                            }
                        });
            }
        }, 1000);
    }

    /**
     * Returns the page view holding the given view: the view itself or its nearest ancestor whose
     * tag is the page position set in createPageView.
     */
    private View findPageView(View child, int position) {
        View view = child;
        // Climbs parents until a view's tag equals the boxed position; intermediate views with
        // other or null tags do not match. The page root must be an ancestor of child, because the
        // walk has no other stopping point.
        while (!Integer.valueOf(position).equals(view.getTag())) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Fetches the picture detail right away and copies only the like-related fields (likers,
     * commend, isLike, isOwner) into images, then re-renders likes. Sender fields are not touched
     * here.
     */
    private void fetchImageDetail(
            final SwipeRefreshLayout refreshLayout,
            final LinearLayout likesLayout,
            final TextView likesText,
            final TextView likeCountText,
            final ImageView likeIcon,
            final int pagePosition) {

        YuppAPIHandler.getApi(context).getPictureDetail(
                images.get(pagePosition).getImageID(),
                new Callback<Picture_Browser_Model>() {

                    @Override
                    public void success(Picture_Browser_Model model, Response response) {
                        handleResponse(model, response);
                    }

                    private void handleResponse(
                            Picture_Browser_Model pictureDetailModel,
                            Response response) {

                        // Stop refreshing animation
                        refreshLayout.setRefreshing(false);

                        // If successfully retrieved data
                        if (pictureDetailModel.getResult().equals("OK")) {
                            com.lorrodor.apps.yue.data_model.PictureBrowser.PictureWall pictureDetail = pictureDetailModel.getPictureWall();
                            ArrayList<LikeUser> likeUsers = new ArrayList<>();
                            // Same conversion as in scheduleRefresh: each liker is copied into the
                            // grid-side LikeUser type.
                            for (com.lorrodor.apps.yue.data_model.PictureBrowser.LikeUser oldLikeUser : pictureDetail.getLikeUser()) {
                                LikeUser newLikeUser = new LikeUser();
                                newLikeUser.setUserAccount(oldLikeUser.getUserAccount());
                                newLikeUser.setUserName(oldLikeUser.getUserName());
                                likeUsers.add(newLikeUser);
                            }
                            images.get(pagePosition).setLikeUser(likeUsers);
                            images.get(pagePosition).setCommend(pictureDetail.getCommend());
                            images.get(pagePosition).setIsLike(pictureDetail.getIsLike());
                            images.get(pagePosition).setIsOwner(pictureDetail.getIsOwner());
                            renderLikes(
                                    likesLayout,
                                    likesText,
                                    likeCountText,
                                    likeIcon,
                                    pagePosition
                            );
                        } else {
                            MyToast.show(context, pictureDetailModel.getFailMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        refreshLayout.setRefreshing(false);
                        error.printStackTrace();
                        MyToast.show(
                                context,
                                context.getResources().getString(2131165354));
                    }
                });
    }

    /**
     * Fills one page's sender block from images. It loads the avatar through Picasso, with a tap
     * that opens Common_NameCard, and sets a tappable name span. It also sets the decoded
     * description (empty when absent), the relative send time and, when an exhibit id exists, a
     * tappable exhibit name. bindPage calls it, and so does each detail refresh.
     */
    private void bindSenderInfo(
            CircularImage senderAvatarView,
            final TextView senderNameText,
            TextView descriptionText,
            final TextView sendTimeText,
            final TextView exhibitNameText,
            int position) {
        final Images pictureItem = images.get(position);

        // load avatar
        String path = pictureItem.getSenderIcon();
        // Same rule as the page photo: a null, empty or "null" path skips loading.
        if (path != null && !path.equals("") && !path.equals("null")) {
            Picasso.with(context)
                    .load(path)
                    .placeholder(2131558510)
                    .into(senderAvatarView);
        }
        senderAvatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        context,
                        Common_NameCard.class);
                // The sender id is passed as the string extra "friendid".
                intent.putExtra("friendid", String.valueOf(pictureItem.getSender()));
                context.startActivity(intent);
            }
        });

        // load sender name
        String name = pictureItem.getSenderName();
        SpannableString namespan = new SpannableString(name);
        namespan.setSpan(
                new NameClickableSpan(
                        context,
                        name,
                        String.valueOf(pictureItem.getSender())),
                0, name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        senderNameText.setText(namespan);
        senderNameText.setMovementMethod(LinkMovementMethod.getInstance());

        // load description
        descriptionText.setText(
                pictureItem.getImageDescribe() != null ?
                        Utils.decodeUnicode(pictureItem.getImageDescribe()) :
                        "");

        // load send-time
        sendTimeText.setText(DataFormatHelper.formatRelativeTime(
                String.valueOf(pictureItem.getSendTime())));

        // load exhibit name
        if (pictureItem.getExhibitId() != null) {
            // Reached only when an exhibit id is present. Otherwise exhibitNameText keeps whatever
            // text it already had.
            final String exhtitName = pictureItem.getExhibitName();
            final SpannableString exhibitNamespan = new SpannableString(exhtitName);
            exhibitNamespan.setSpan(
                    new ExhibitClickableSpan(
                            context,
                            exhtitName,
                            String.valueOf(pictureItem.getExhibitId())),
                    0, exhtitName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            exhibitNameText.setText(exhibitNamespan);
            exhibitNameText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 去除ViewPager标记
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for the page at Common_Picture_Browser's current position makes
        // ViewPager destroy and re-create that page on notifyDataSetChanged, rebuilding it from
        // the cached model; every other page is kept. Example: current position 2 re-creates the
        // page tagged 2 and leaves pages 1 and 3 alone.
        int index = (Integer) ((View) object).getTag();
        int currentIndex = ((Common_Picture_Browser) context).getPosition();
        if (currentIndex == index)
            return POSITION_NONE;
        else
            return POSITION_UNCHANGED;
    }

    /**
     * The page view returned here is also the key object that ViewPager later passes to
     * destroyItem, isViewFromObject and getItemPosition.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container,
                            int position,
                            Object object) {
        // Only the view is removed; images, commentsByImage and pagerInfos keep the page's data. A
        // re-created page therefore draws any cached comments without fetching them.
        container.removeView((View) object);
    }

    /**
     * Page keys are the page views themselves, so an identity comparison is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The page count follows images, while pagerInfos is sized from images when the first page
        // is created and is not resized afterwards.
        return images.size();
    }

    public View createPageView(ViewGroup container, final int position) {
        // Inflated with a null parent, so the root's XML layout parameters are not applied.
        // addView at the end gives the page WRAP_CONTENT in both directions.
        View view = LayoutInflater.from(context).inflate(2130903135, null);
        // getItemPosition and findPageView identify the page later through this position tag.
        view.setTag(position);

        // get user information
        if (SharePreferenceUtil.getInstance(context)
                .getBoolean("login_status", context)) {
            // Refreshed on every page creation while the login flag is set; otherwise the previous
            // value, possibly null, stays.
            this.currentUser = SharePreferenceUtil.getInstance(context).getUser(context);
        }

        // bind page layout variables
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        // These assignments replace the views of any previously created page. bindPage, called
        // below in this same method, hands them on as parameters.
        scrollView = (ScrollView) view.findViewById(R.id.needviewer_gridDetail_scrollview);
        senderAvatar = (CircularImage) view.findViewById(R.id.viewer_picture_detail_sender_avatar);
        sendTimeText = (TextView) view.findViewById(R.id.viewer_picture_detail_send_time);
        senderNameText = (TextView) view.findViewById(R.id.viewer_picture_detail_sender_name);
        photoView = (ImageView) view.findViewById(R.id.viewer_picture_detail_photo);
        descriptionText = (EmojiconTextView) view.findViewById(R.id.viewer_picture_detail_description);
        exhibitNameText = (TextView) view.findViewById(R.id.viewer_picture_detail_exhibit_name);
        actionButton = (Button) view.findViewById(R.id.needviewer_action_btn);
        likesLayout = (LinearLayout) view.findViewById(R.id.needviewer_like_list_layout);
        likesText = (TextView) view.findViewById(R.id.needviewer_like_text);
        commentsLayout = (LinearLayout) view.findViewById(R.id.needviewer_comment_list_layout);
        loadMoreText = (TextView) view.findViewById(R.id.needviewer_loadMore);
        commentIcon = (ImageView) view.findViewById(R.id.needviewer_bottomeComment_image);
        commentInput = (EditText) view.findViewById(R.id.needviewer_comment_edit);
        // Default hint. A successful send resets it, and choosing a reply target changes it.
        commentInput.setHint("说点什么");
        sendButton = (Button) view.findViewById(R.id.needviewer_comment_send);
        bottomBarLayout = (LinearLayout) view.findViewById(R.id.user_action_bar);
        commentTriggerLayout = (LinearLayout) view.findViewById(R.id.needviewer_comment_layout);
        likeLayout = (LinearLayout) view.findViewById(R.id.needviewer_like_layout);
        likeIcon = (ImageView) view.findViewById(R.id.needviewer_like_image);
        likeCountText = (TextView) view.findViewById(R.id.needviewer_like_count);
        inputContainer = (RelativeLayout) view.findViewById(R.id.comment_input_container);
        commentCountText = (TextView) view.findViewById(R.id.needviewer_comment_count);

        // Init dialogs
        ArrayList<String> commentDeleteList = new ArrayList<String>();
        commentDeleteList.add("删除");
        // Each page creation replaces the shared field with a new dialog, so rows of older pages
        // also use the newest dialog when tapped.
        deleteDialog = new Dialog_Select(
                context,
                2131427495,
                commentDeleteList);

        // init additional data in each page
        if (pagerInfos == null || pagerInfos.size() == 0) {
            // Built only by the first page creation and sized to images at that time. Later calls
            // keep the existing entries and their reply and loading state.
            pagerInfos = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                PagerInfo pagerInfo = new PagerInfo();
                pagerInfo.setCommentId(null);
                pagerInfo.setReplyUserId(null);
                pagerInfo.setReplyUserName(null);
                pagerInfo.setFirstLoad(true);
                pagerInfo.setNoMoreComments(false);
                pagerInfos.add(pagerInfo);
            }
        }
        // autoFocus is consumed by the first page created after construction, so only that page
        // opens with the comment box focused. Its scroll waits 1000 ms instead of the 500 ms used
        // elsewhere.
        if (autoFocus) {
            autoFocus = false;
            bottomBarLayout.setVisibility(View.GONE);
            inputContainer.setVisibility(View.VISIBLE);
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
            commentInput.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 1000);
        }


        // Start rendering page
        bindPage(position);

        // The page is fully bound before it is added to the container.
        container.addView(view, ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);

        return view;
    }

    /**
     * Per-page state kept across page re-creation: the comment being replied to with its sender id
     * and name, whether the immediate like fetch should run, and whether load-more has reached the
     * end.
     */
    class PagerInfo {

        private Long commentId;
        private Long replyUserId;
        private String replyUserName;
        private Boolean firstLoad;
        private Boolean noMoreComments;

        /**
         * Only the reply fields are set here. firstLoad and noMoreComments stay null until set,
         * and reading either inside an if would then throw NullPointerException on unboxing.
         * createPageView sets both for every entry it builds.
         */
        PagerInfo() {
            this.commentId = null;
            this.replyUserId = null;
            this.replyUserName = null;
        }

        public Boolean getNoMoreComments() {
            return noMoreComments;
        }

        public void setNoMoreComments(Boolean noMoreComments) {
            this.noMoreComments = noMoreComments;
        }

        public void setCommentId(Long commentId) {
            this.commentId = commentId;
        }

        public void setReplyUserName(String replyUserName) {
            this.replyUserName = replyUserName;
        }

        public Boolean getFirstLoad() {
            return firstLoad;
        }

        public void setFirstLoad(Boolean firstLoad) {
            this.firstLoad = firstLoad;
        }

        public void setReplyUserId(Long replyUserId) {
            this.replyUserId = replyUserId;
        }

        public Long getCommentId() {
            return commentId;
        }

        public Long getReplyUserId() {
            return replyUserId;
        }

        public String getReplyUserName() {
            return replyUserName;
        }
    }

}
