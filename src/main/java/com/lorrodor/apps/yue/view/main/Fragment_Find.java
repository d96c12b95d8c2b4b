/*
 * Shows a feed screen: an auto-advancing advertisement pager added as a list header, above a list
 * of messages cached in ActiveAndroid tables. On view creation the cached rows are loaded, then
 * initData fetches advertisements and, in both its success and failure callbacks, either shows the
 * cache (first run with rows present) or calls getDynamicMessage. Pull-to-refresh and reaching the
 * list bottom share two string fields, dynamicMessageId as the paging cursor and isRefresh as the
 * replace-or-append flag, which getDynamicMessage sends and initListView reads. A 30-second poll
 * posts new-message counts on EventBus, and the menu and dialogs start photo upload, login or
 * invite-code submission.
 */
package com.lorrodor.apps.yue.view.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.activeandroid.util.Log;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.Advertisement_Model;
import com.lorrodor.apps.yue.data_model.Advetisement;
import com.lorrodor.apps.yue.data_model.New_Dynamic_Message_Notice_Model;
import com.lorrodor.apps.yue.data_model.DynamicMessage.Comments;
import com.lorrodor.apps.yue.data_model.DynamicMessage.DynamicMessage;
import com.lorrodor.apps.yue.data_model.DynamicMessage.Dynamic_Message_Model;
import com.lorrodor.apps.yue.data_model.DynamicMessage.Exhibits;
import com.lorrodor.apps.yue.data_model.DynamicMessage.LikeUser;
import com.lorrodor.apps.yue.data_model.DynamicMessage.PictureWall;
import com.lorrodor.apps.yue.data_model.InviteCode.Invite_Code_Model;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.EventBus.NewDynamicMessage;
import com.lorrodor.apps.yue.view.common.Common_Picture_Share;
import com.lorrodor.apps.yue.view.common.Common_Website_Browser;
import com.lorrodor.apps.yue.view.common.PayForInvite;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view_model.Dynamic_Message_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Invite_Code;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_photo;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the listener for list scrolling, the swipe layout's refresh and load gestures, and three
 * custom dialogs, so each of their callbacks lands in a method of this class.
 */
public class Fragment_Find extends Fragment implements
        AbsListView.OnScrollListener, SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener, Dialog_Delete.Dialog_DeleteClickListener,
        Dialog_Invite_Code.Dialog_CodeClickListener, Dialog_photo.Dialog_photoClickListener {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @InjectView(R.id.lv_dynamicmessage)
    ListView lv_dynamicmessage;
    /**
     * Created lazily the first time messages are shown, and then reused through setNotify so the
     * header and list keep one adapter.
     */
    Dynamic_Message_Adapter dynamicMessageAdapter;
    /**
     * In-memory copy of the message rows, passed to the adapter; the newest-first order lets
     * onLoad use its last element as the paging cursor.
     */
    List<DynamicMessage> dynamicMessageList;
    private Dialog_Delete dialog_notlogin;
    private Dialog_photo dialog_login;
    private Dialog_Invite_Code dialog_Invite_Code;

    Dialog_Waitting dialog_Waitting;

    /**
     * Header layout holding the advertisement pager and its dots, inflated once in onCreateView
     * and added to the list at most once.
     */
    private View viewPager;
    ViewPager pager;
    LinearLayout ll_dots;
    Context mcontext;
    ArrayList<View> mViewList;

    private LayoutInflater inflater;

    /**
     * "1" makes initListView clear the list and the table before adding rows; "0" appends.
     */
    String isRefresh = "1";
    /**
     * "0" requests the first page; otherwise it holds the id of the last loaded message for the
     * next, older page.
     */
    String dynamicMessageId = "0";

    /**
     * After the first poll this handler also carries newMessageNoticeRunnable, because that
     * runnable reposts itself here.
     */
    Handler pagerScrollHandler = new Handler();
    private Handler newMessageNoticeHandler = new Handler();
    private Handler mHandler = new Handler();
    /**
     * True until the first initData callback runs; only that first callback may show cached rows
     * instead of fetching.
     */
    Boolean isInit = true;

    private YueMain mactivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mcontext = getActivity();
        // The fragment must be attached to a YueMain, or this cast throws ClassCastException.
        mactivity = (YueMain) mcontext;
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_find, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_photo:
                // The stored login flag decides the dialog: signed-in users get the photo source
                // chooser, others a prompt whose confirm button opens the login screen.
                if (SharePreferenceUtil.getInstance(mcontext).getBoolean("login_status", mcontext)) {
                    dialog_login = new Dialog_photo(mcontext, R.style.Update_Dialog, "上传照片", "拍照", "从照片库中选择");
                    dialog_login.show();
                    dialog_login.setPhotoClickListener(this);
                } else {
                    dialog_notlogin = new Dialog_Delete(mcontext, R.style.Update_Dialog, "登录后可上传图片", "确定", "取消");
                    dialog_notlogin.show();
                    dialog_notlogin.setDeleteClickListener(this);
                }
                break;
        }
        // The photo case falls through to the superclass result, so handling here does not consume
        // the event.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_find, container, false);
        ButterKnife.inject(this, root);

        this.inflater = inflater;

        mactivity.setSupportActionBar(mToolbar);

        // Posting runs the title and colour change on a later turn of the message loop, after
        // setSupportActionBar and the rest of onCreateView have returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mToolbar.setTitle("发现");
                mToolbar.setBackgroundColor(getResources().getColor(R.color.yue_theme_color));
            }
        });

        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setOnLoadListener(this);
        swiperefresh.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        swiperefresh.setLoadNoFull(false);
        swiperefresh.setPaddingProgressBarBottom(30);

        // Inflated with no parent so that initPagerView can later attach it as a list header.
        viewPager = inflater.inflate(R.layout.viewpager_layout, null);
        lv_dynamicmessage.setOnScrollListener(this);

        // Loads cached rows so the poll and onLoad have a list even before any network reply
        // arrives.
        dynamicMessageList = new Select().from(DynamicMessage.class).execute();
        initData();
        // First new-message poll runs 30 seconds after the view is created; the runnable then
        // keeps rescheduling itself.
        newMessageNoticeHandler.postDelayed(newMessageNoticeRunnable, 30 * 1000);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        newMessageNoticeHandler.removeCallbacks(newMessageNoticeRunnable);
        // Needed because newMessageNoticeRunnable reposts itself on pagerScrollHandler, so after
        // its first run it is queued there rather than on newMessageNoticeHandler.
        pagerScrollHandler.removeCallbacks(newMessageNoticeRunnable);
        pagerScrollHandler.removeCallbacks(pagerScrollRunnable);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Fires when the list settles with its last row visible and holds at least one
                // message. getCount includes the advertisement header once it has been added.
                if (lv_dynamicmessage.getLastVisiblePosition() == (lv_dynamicmessage.getCount() - 1)
                        && dynamicMessageList != null && dynamicMessageList.size() != 0) {
                    // Shows the loading indicator before the older page is requested.
                    swiperefresh.setLoading(true);
                    onLoad();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * Scrolls smoothly toward the top, then jumps there after 300 ms in case the smooth scroll has
     * not finished, and starts a refresh with the spinner already showing.
     */
    public void onUpdate() {
        lv_dynamicmessage.smoothScrollToPosition(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_dynamicmessage.setSelection(0);
            }
        }, 300);

        swiperefresh.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay it resets the cursor to the first page in replace mode and runs
        // initData, which reloads the advertisements before the messages; once isInit has turned
        // false that chain always fetches from the network.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dynamicMessageId = "0";
                isRefresh = "1";
                initData();
            }
        }, 500);
    }

    @Override
    public void onLoad() {
        // A zero delay still defers the work to a later turn of the message loop. It reads the
        // last list element as the cursor, so it needs a non-empty list, which the scroll trigger
        // checks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With messages ordered newest first, the last id marks where the next, older page
                // starts; for example a last id of 120 requests messages after 120 with isRefresh
                // "0".
                dynamicMessageId = String.valueOf(dynamicMessageList.get(dynamicMessageList.size() - 1).getDynamicMessageId());
                isRefresh = "0";
                getDynamicMessage();
            }
        }, 0);
    }

    // Polls every 30 seconds for the number of messages newer than the first non-pinned one.
    Runnable newMessageNoticeRunnable = new Runnable() {
        @Override
        public void run() {
            // Stays 0 when the list is empty or every message is pinned (isTop not 0), so the
            // server is asked about id "0".
            Long first_messageID = 0L;
            for(DynamicMessage dynamicMessage : dynamicMessageList) {
                if(dynamicMessage.getIsTop() == 0) {
                    first_messageID = dynamicMessage.getDynamicMessageId();
                    break;
                }
            }

            YuppAPIHandler.getApi(mcontext).fetchNewMessageCount(String.valueOf(first_messageID),
                       new Callback<New_Dynamic_Message_Notice_Model>() {
                           @Override
                           public void success(New_Dynamic_Message_Notice_Model new_message_notice_model, Response response) {

                               // A result other than "OK" shows the server's fail message, and a
                               // zero count posts nothing.
                               if(new_message_notice_model.getResult().equals("OK")) {

                                   Log.v("EventBus", "count =" + new_message_notice_model.getCount());

                                   if(new_message_notice_model.getCount() != 0) {
                                       EventBus.getDefault().post(new NewDynamicMessage(new_message_notice_model.getCount(), false));
                                   }

                               } else {
                                   MyToast.show(mcontext, new_message_notice_model.getFailMessage());
                               }
                           }

                           @Override
                           public void failure(RetrofitError error) {
                               error.printStackTrace();
                           }
                       });

            // Reschedules on pagerScrollHandler, which is why onDestroyView removes this runnable
            // from both handlers.
            pagerScrollHandler.postDelayed(this, 30 * 1000);
        }
    };

    final void getDynamicMessage() {
        // Snapshot of the mode at request time, because onRefresh or onLoad may change isRefresh
        // before the reply arrives.
        final String requestRefresh = isRefresh;
        YuppAPIHandler.getApi(mcontext).fetchDynamicMessages(dynamicMessageId, isRefresh,
                new Callback<Dynamic_Message_Model>() {
                    @Override
                    public void success(Dynamic_Message_Model dynamic_message_model, Response response) {
                        // Reads the fields as they are when the reply arrives; if they still show
                        // a first-page refresh, a zero-count event is posted, which clears any
                        // earlier new-message count.
                        if (dynamicMessageId.equals("0") && isRefresh.equals("1")) {
                            EventBus.getDefault().post(new NewDynamicMessage(0, true));
                        }
                        // ButterKnife.reset in onDestroyView nulls the injected views, so a reply
                        // arriving after the view is gone stops here.
                        if (swiperefresh == null) {
                            return;
                        }
                        swiperefresh.setRefreshing(false);
                        swiperefresh.setLoading(false);

                        if (dynamic_message_model.getResult().equals("OK")) {
                            // An empty page leaves the list, the table and isRefresh unchanged.
                            if (dynamic_message_model.getDynamicMessage().size() != 0) {
                                // Restores the mode this request was sent with; for example, if a
                                // load ("0") is in flight and a pull sets isRefresh to "1", the
                                // load's reply is still appended instead of clearing the list.
                                isRefresh = requestRefresh;
                                initListView(dynamic_message_model.getDynamicMessage());
                            }
                        } else {
                            MyToast.show(mcontext, dynamic_message_model.getFailMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (swiperefresh != null) {
                            swiperefresh.setRefreshing(false);
                            swiperefresh.setLoading(false);
                        }
                        error.printStackTrace();
                        MyToast.show(mcontext, mcontext.getResources().getString(R.string.request_fail));
                    }
                });
    }

    /**
     * The success and failure callbacks end in the same branch, so message loading proceeds
     * whether or not the advertisements arrive.
     */
    final void initData() {

        YuppAPIHandler.getApi(mcontext).fetchAdvertisements(new Callback<Advertisement_Model>() {
            @Override
            public void success(Advertisement_Model advertisement_model, Response response) {
                if (advertisement_model.getResult().equals("OK")) {
                    if (advertisement_model.getAdvetisement().size() != 0) {
                        initPagerView(advertisement_model.getAdvetisement());
                    }
                } else {
                    MyToast.show(mcontext, advertisement_model.getFailMessage());
                }

                // Only the first call may show the cache without a fetch; when the table is empty,
                // or on any later call, messages come from the server.
                if (isInit) {
                    isInit = false;
                    dynamicMessageList = new Select().from(DynamicMessage.class).execute();
                    if (dynamicMessageList != null && dynamicMessageList.size() != 0) {
                        if (dynamicMessageAdapter == null) {
                            dynamicMessageAdapter = new Dynamic_Message_Adapter(mcontext, dynamicMessageList);
                            lv_dynamicmessage.setAdapter(dynamicMessageAdapter);
                        } else {
                            dynamicMessageAdapter.setNotify(dynamicMessageList);
                        }
                    } else {
                        getDynamicMessage();
                    }
                } else {
                    getDynamicMessage();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                MyToast.show(mcontext, mcontext.getResources().getString(R.string.request_fail));

                if (isInit) {
                    isInit = false;
                    dynamicMessageList = new Select().from(DynamicMessage.class).execute();
                    if (dynamicMessageList != null && dynamicMessageList.size() != 0) {
                        if (dynamicMessageAdapter == null) {
                            dynamicMessageAdapter = new Dynamic_Message_Adapter(mcontext, dynamicMessageList);
                            lv_dynamicmessage.setAdapter(dynamicMessageAdapter);
                        } else {
                            dynamicMessageAdapter.setNotify(dynamicMessageList);
                        }
                    } else {
                        getDynamicMessage();
                    }
                } else {
                    getDynamicMessage();
                }
            }
        });
    }

    /**
     * In replace mode it empties both the in-memory list and the DynamicMessage table, appends the
     * new rows, refreshes the adapter, and then stores the new rows and their children.
     */
    final void initListView(final List<DynamicMessage> list) {
        if (dynamicMessageList == null) {
            dynamicMessageList = new ArrayList<>();
        }

        if (isRefresh.equals("1")) {
            dynamicMessageList.clear();
            // This delete runs before and outside the transaction below, so it is not rolled back
            // if saving fails.
            new Delete().from(DynamicMessage.class).execute();
        }

        dynamicMessageList.addAll(list);

        if (dynamicMessageAdapter == null) {
            dynamicMessageAdapter = new Dynamic_Message_Adapter(mcontext, dynamicMessageList);
            lv_dynamicmessage.setAdapter(dynamicMessageAdapter);
        } else {
            dynamicMessageAdapter.setNotify(dynamicMessageList);
        }

        // Groups all inserts into one SQLite transaction; if an exception skips
        // setTransactionSuccessful, endTransaction in the finally block rolls the inserts back.
        ActiveAndroid.beginTransaction();
        try {
            for (DynamicMessage dymaicmessage : list) {
                if (dymaicmessage.getPictureWall() != null) {
                    // The picture wall is saved first so that getId returns its row id, which the
                    // like users and comments then store as their imageID link.
                    dymaicmessage.getPictureWall().save();

                    for (LikeUser likeUser : dymaicmessage.getPictureWall().getLikeUser()) {
                        likeUser.setImageID(dymaicmessage.getPictureWall().getId());
                        likeUser.save();
                    }

                    for (Comments comments : dymaicmessage.getPictureWall().getComments()) {
                        comments.setImageID(dymaicmessage.getPictureWall().getId());
                        comments.save();
                    }

                    // Writes the latest isLike, commend and comment values to every PictureWall
                    // row whose imageID matches this one, not just the row saved above.
                    new Update(PictureWall.class).set("isLike=?,commend=?,comment=?",
                            dymaicmessage.getPictureWall().getIsLike(),
                            dymaicmessage.getPictureWall().getCommend(),
                            dymaicmessage.getPictureWall().getComment())
                            .where("imageID=?", dymaicmessage.getPictureWall().getImageID()).execute();
                }

                // The message is saved before its exhibits so that getId is available as their
                // parent id.
                dymaicmessage.save();

                if (dymaicmessage.getExhibits() != null) {
                    for (Exhibits exhibits : dymaicmessage.getExhibits()) {
                        exhibits.setDynamicMessageId(dymaicmessage.getId());
                        exhibits.save();
                    }
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Rebuilds one page view and one indicator dot per advertisement, installs a new adapter, adds
     * the header once, and restarts auto-scrolling.
     */
    final void initPagerView(final List<Advetisement> list) {
        // Cancels any pending auto-scroll first, so repeated calls do not run two timers.
        pagerScrollHandler.removeCallbacks(pagerScrollRunnable);
        if (viewPager != null) {
            pager = (ViewPager) viewPager.findViewById(R.id.pager);
            ll_dots = (LinearLayout) viewPager.findViewById(R.id.ll_dots);
            if (mViewList == null) {
                mViewList = new ArrayList<>();
            }
            mViewList.clear();
            ll_dots.removeAllViews();

            for (int i = 0; i < list.size(); i++) {
                View view = inflater.inflate(R.layout.pager_center_layout, null);
                ImageView iv_viewpager = (ImageView) view.findViewById(R.id.iv_viewpager);
                // Each image carries its index as a tag, so the shared click logic can find its
                // advertisement in the list.
                iv_viewpager.setTag(R.id.action_settings, i);
                iv_viewpager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (list.size() != 0) {
                            int index = Integer.parseInt(String.valueOf(v.getTag(R.id.action_settings)));
                            Intent intent = new Intent(mcontext, Common_Website_Browser.class);
                            String dec = list.get(index).getAdvertisementDscr();
                            // A missing description, or the literal text "null", becomes an empty
                            // browser title.
                            intent.putExtra("webtitle", (dec == null || dec.equals("null")) ? "" : dec);
                            intent.putExtra("url", list.get(index).getAdvertisementUrl());
                            startActivity(intent);
                        }
                    }
                });

                String url = list.get(i).getAdvertisementImage();
                // Images are loaded only for non-empty URLs that are not the text "null"; other
                // pages keep the layout's default image.
                if (url != null && !url.equals("") && !url.equals("null")) {
                    Picasso.with(mcontext).load(url).placeholder(R.color.default_bg).into(iv_viewpager);
                }
                mViewList.add(view);

                ImageView iv_dot = new ImageView(mcontext);
                // The first dot starts highlighted because the pager opens on page 0.
                if (i == 0) {
                    iv_dot.setImageResource(R.drawable.shape_circle_white);
                } else {
                    iv_dot.setImageResource(R.drawable.shape_circle_black);
                }
                iv_dot.setPadding(DevicesUtil.dpToPx(mcontext, 5.0), 0, DevicesUtil.dpToPx(mcontext, 5.0), 0);
                ll_dots.addView(iv_dot);
            }

            MyPagerAdapter myPagerAdapter = new MyPagerAdapter();
            pager.setAdapter(myPagerAdapter);

            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int page) {
                    // Highlights only the dot whose index matches the selected page; this relies
                    // on the dots and pages being added in the same order.
                    for (int i = 0; i < ll_dots.getChildCount(); i++) {
                        ImageView iv_dot = (ImageView) ll_dots.getChildAt(i);
                        if (i == page) {
                            iv_dot.setImageResource(R.drawable.shape_circle_white);
                        } else {
                            iv_dot.setImageResource(R.drawable.shape_circle_black);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // The header view is built once and reused across calls, so it is added only when the
            // list has no header yet.
            if (lv_dynamicmessage != null && lv_dynamicmessage.getHeaderViewsCount() == 0) {
                lv_dynamicmessage.addHeaderView(viewPager, null, false);
            }

            pagerScrollHandler.postDelayed(pagerScrollRunnable, 3 * 1000);
        }
    }

    // Advances the advertisement pager every 3 seconds.
    Runnable pagerScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last page back to the first; with 3 pages the sequence is 0, 1, 2, 0.
            if (pager.getCurrentItem() != pager.getAdapter().getCount() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                pager.setCurrentItem(0);
            }

            pagerScrollHandler.postDelayed(this, 3 * 1000);
        }
    };

    /**
     * Serves the prebuilt views from mViewList. Each page's own view is returned as its key, so
     * isViewFromObject is an identity comparison.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position), 0);
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }
    }

    @Override
    public void dialog_CodeClickListener() {
        dialog_Invite_Code.dismiss();
        // The waiting dialog is created once and reused for later submissions.
        if (dialog_Waitting == null) {
            dialog_Waitting = new Dialog_Waitting(mcontext, R.style.Update_Dialog, "");
        }
        dialog_Waitting.show();

        SharedPreferences sp = mcontext.getSharedPreferences("location", Context.MODE_PRIVATE);
        // Fallback coordinate strings are sent when the "location" preferences hold no values.
        String mAltitude = sp.getString("latitude", "23.125101");
        String mLongitude = sp.getString("longitude", "113.32806");

        YuppAPIHandler.getApi(mcontext).submitInviteCode(dialog_Invite_Code.getInviteCode(), mAltitude, mLongitude, new Callback<Invite_Code_Model>() {
            @Override
            public void success(Invite_Code_Model invite_code_model, Response response) {
                // Both callbacks dismiss the waiting dialog before anything else.
                dialog_Waitting.dismiss();
                if (invite_code_model.getResult().equals("OK")) {
                    // On "OK" the returned exhibit, inviter and invite id are passed to
                    // PayForInvite as string extras.
                    Intent i = new Intent(mcontext, PayForInvite.class);
                    i.putExtra("exhibitId", String.valueOf(invite_code_model.getExhibitId()));
                    i.putExtra("exhibitName", invite_code_model.getExhibitName());
                    i.putExtra("userName", invite_code_model.getUserName());
                    i.putExtra("userIcon", invite_code_model.getUserImage());
                    i.putExtra("invited", invite_code_model.getYuemeInviteId());
                    startActivity(i);
                } else if (invite_code_model.getResult().equals("NO")) {

                    if (invite_code_model.getResult().equals("not_login_yet")) {
                        Intent intent1 = new Intent(mcontext, NGO_Login.class);
                        intent1.putExtra("slideindex", -1);
                        startActivityForResult(intent1, 0);
                    } else {
                        MyToast.show(mcontext, invite_code_model.getFailMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dialog_Waitting.dismiss();
                error.printStackTrace();
                MyToast.show(mcontext, mcontext.getResources().getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void dialog_DeleteClickListenerBtnOnClickListener(int which) {

        if (dialog_notlogin != null) {
            dialog_notlogin.dismiss();
        }
        switch (which) {
            case R.id.dialog_confirm: {
                startActivity(new Intent(mcontext, NGO_Login.class));
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void dialog_photoBtnOnClickListener(int which) {

        if (dialog_login != null) {
            dialog_login.dismiss();
        }

        Intent intent = new Intent(mcontext, Common_Picture_Share.class);
        intent.putExtra("select", which);
        intent.putExtra("isChoose", true);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // Page start and end analytics calls are paired across onResume and onPause under the same
        // page name.
        super.onResume();
        MobclickAgent.onPageStart("发现");

        // Rereads the table into the same list instance the adapter holds, so rows changed in the
        // database while paused are shown. It is skipped when nothing is loaded yet, leaving the
        // first display to initData.
        if (dynamicMessageList != null && dynamicMessageList.size() != 0 && dynamicMessageAdapter != null) {
            dynamicMessageList.clear();
            List<DynamicMessage> list = new Select().from(DynamicMessage.class).execute();
            dynamicMessageList.addAll(list);
            dynamicMessageAdapter.setNotify(dynamicMessageList);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发现");
    }
}
