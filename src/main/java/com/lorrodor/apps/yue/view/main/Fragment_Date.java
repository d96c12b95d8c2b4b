/*
 * Shows the user's invitations as a paged, pull-to-refresh list fed by
 * HttpRequestList_Event.loadPrivateExhibitByInvite. Each request sends pageNumber, and isRefresh
 * tells the single reply handler whether to replace the rows or append to them. updateList
 * advances pageNumber after every successful page. Creating the views loads page 1, later resumes
 * and pull-down refreshes reload page 1, and pulling up asks for the next page. A "not_login_yet"
 * reply swaps the rows for a login prompt header, and tapping a row opens Date_Detail for that
 * invitation.
 */
package com.lorrodor.apps.yue.view.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Connection_Html;
import com.lorrodor.apps.yue.data.Connection_List;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.Competitor_Model;
import com.lorrodor.apps.yue.data_model.Date_List_Model;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.view.common.Date_Detail;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view_model.Date_Adapter;
import com.lorrodor.apps.yue.view_model.Date_Adapter.Date_AdapterListener;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.Mode;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnLoadListener;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnRefreshListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Date extends Fragment implements
        Connection_Html.OnDataLoaded_HtmlListener,
        Connection_List.OnDataLoaded_ListListener,
        HttpRequestList_Event.HttpResult_EventListener,
        Date_Adapter.Date_AdapterListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    Context context;
    private View rootView;
    private View emptyView;// 无数据时的提示布局
    private View loginView;// 未登录时的提示布局
    private LayoutInflater inflater;
    private ListView listView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Backing list for the adapter; created by loadData, so the swipe and reply paths depend on
     * loadData having run from onCreateView first.
     */
    private ArrayList<Date_List_Model> dates;
    private FragmentActivity activity;
    private Date_Adapter adapter;
    HttpRequestList_Event request;
    /**
     * Set only by ensureLoaded and guards only that method; loads from onCreateView, onResume and
     * the swipe gestures ignore it.
     */
    private boolean loaded = false;

    /**
     * True until the views exist, and from each onCreateView (which loads page 1) to the onResume
     * that follows it, so that onResume neither loads before the views exist nor loads page 1 again.
     */
    private Boolean firstLoad = true;
    /**
     * Page sent with the next request; it starts at 1 and updateList adds one after each
     * successful page, so after a reply it points one past the page just shown.
     */
    int pageNumber = 1;
    Boolean isRefresh = true;//判断是否是刷新，是刷新为true，是加载数据为false。


    /**
     * 加载数据
     */
    private void loadData() {
        // Created on first use only; later calls keep the same list object the adapter was given.
        if (dates == null) {
            dates = new ArrayList<Date_List_Model>();
        }
        // Marks the reply as a replacement but leaves pageNumber unchanged, so callers wanting
        // page 1 reset it first, as onResume does.
        isRefresh = true;
        request = new HttpRequestList_Event(context,
                Fragment_Date.this, null);
        request.loadPrivateExhibitByInvite(pageNumber+"");
    }

    /**
     * 设置list显示的内容
     */
    private void updateList() {

        // Clears the "notice" flag in the "notice" preferences each time a page is shown.
        SharedPreferences sf = activity.getSharedPreferences("notice", Context.MODE_PRIVATE);
        sf.edit().putBoolean("notice", false).commit();
        // With no rows, an empty-state header one third of the screen high is shown; for a
        // screenHeight of 1920 that is 640. The old header is removed first, so repeated empty
        // replies do not stack copies.
        if (dates.size() == 0) {
            listView.removeHeaderView(emptyView);
            emptyView = LayoutInflater.from(context).inflate(
                    R.layout.empty_nodata, null);
            TextView text = (TextView) emptyView
                    .findViewById(R.id.txt_empty_nodata);
            text.setTextColor(context.getResources().getColor(
                    R.color.timegray));
            text.setText("你还没有任何邀约\n 去开启一段约会吧");
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            lp.height = Global.screenHeight * 1 / 3;
            emptyView.setLayoutParams(lp);
            // Added as a non-selectable header, so it takes no list clicks.
            listView.addHeaderView(emptyView, null, false);
        } else {
            listView.removeHeaderView(emptyView);
        }
        // Both branches advance pageNumber: after a refresh of page 1 it becomes 2, so the next
        // load-more requests page 2, then 3.
        if (adapter == null) {
            adapter = new Date_Adapter(context, dates);
            adapter.setDate_AdapterClickListener(this);
            listView.setAdapter(adapter);
            pageNumber++;
        } else {
            adapter.setNotify(dates);
            pageNumber++;
        }
    }

    @Override
    public void HttpResult_Event(String response, Map<String, String> map) {
        try {
            // Timeout and no-network markers only show a toast and leave the rows untouched; for
            // swipe requests the indicators were already turned off by the runnables.
            if (response.toString().equals(Global.CONNECTION_TIME_OUT)) {
                // 连接超时
                MyToast.show(context, getResources().getString(R.string.Toast_connectionError));
                return;
            } else if (response.toString().equals(Global.CONNECTION_NET_ERROR)) {
                MyToast.show(context, getResources().getString(R.string.Toast_noInternet));
                return;
            } else {
                refreshLayout.setRefreshing(false);
                JSONObject j = new JSONObject(response);
                if (j.getString("result").equals("OK")) {
                    // A successful reply removes any login prompt left by an earlier not-logged-in
                    // reply.
                    listView.removeHeaderView(this.loginView);
                    JSONArray p = j.getJSONArray("results");
                    // A refresh drops the old rows before the new page is added; on load-more an
                    // empty page only shows a toast, and updateList still runs and advances
                    // pageNumber.
                    if (isRefresh) {
                        this.dates.clear();
                    } else {
                        if (p.length()==0){
                            MyToast.show(context, "没有了啦～");
                        }
                    }
                    for (int i = 0; i < p.length(); i++) {
                        JSONObject p1 = p.getJSONObject(i);

                        Date_List_Model model = new Date_List_Model();
                        model.setInviteOrderId(p1.getLong("inviteOrderId"));
                        model.setExhibitId(p1.getLong("exhibitId"));
                        model.setExhibitName(p1.getString("exhibitName"));
                        model.setExhibitImage(p1.getString("exhibitImage"));
                        model.setStartAfter(p1.getString("startAfter"));
                        model.setState(p1.getInt("state"));
                        model.setreaded(p1.getBoolean("readed"));
                        model.setEventFinish(p1.getBoolean("eventFinish"));
                        // State 1 reads an "invited" object whose "inviteFrom" array lists each
                        // inviting user, with the total in its "competitorCount". Any other state
                        // reads a single "invite" object that holds one user and its own
                        // competitorCount.
                        if (model.getState() == 1) {
                            JSONObject p2 = p1.getJSONObject("invited");
                            ArrayList<Competitor_Model> competitor = new ArrayList<Competitor_Model>();
                            JSONArray p3 = p2.getJSONArray("inviteFrom");
                            for (int j1 = 0; j1 < p3.length(); j1++) {
                                JSONObject p4 = p3.getJSONObject(j1);
                                Competitor_Model model1 = new Competitor_Model();
                                model1.setuserid(String.valueOf(p4.getLong("userAccount")));
                                model1.setname(p4.getString("userName"));
                                model1.setsex(p4.getString("userGender"));
                                model1.seticonPath(p4.getString("userImage"));
                                competitor.add(model1);
                            }
                            model.setCompetitor(competitor);
                            model.setCompetitorCount(p2.getInt("competitorCount"));

                        } else {
                            JSONObject p2 = p1.getJSONObject("invite");
                            ArrayList<Competitor_Model> competitor = new ArrayList<Competitor_Model>();

                            Competitor_Model model1 = new Competitor_Model();
                            model1.setuserid(String.valueOf(p2.getLong("userAccount")));
                            model1.setname(p2.getString("userName"));
                            model1.setsex(p2.getString("userGender"));
                            model1.seticonPath(p2.getString("userImage"));
                            competitor.add(model1);

                            model.setCompetitor(competitor);
                            model.setCompetitorCount(p2.getInt("competitorCount"));

                        }
                        this.dates.add(model);
                    }
                    updateList();
                } else if (j.getString("result").equals("NO")) {
                    if (j.has("failMessage")) {
                        String result = j.getString("failMessage");
                        // Any message other than not_login_yet is shown as a toast and both prompt
                        // headers are removed, leaving the current rows in place.
                        if (!result.equals("not_login_yet")){
                            MyToast.show(context, result);
                            listView.removeHeaderView(this.loginView);
                            listView.removeHeaderView(emptyView);
                        }else{
                            // Not logged in: the rows are cleared and a login header two thirds of
                            // the screen high replaces any earlier one. The adapter is created or
                            // refreshed so the emptied list shows under the header. pageNumber is
                            // not advanced on this path.
                            this.dates.clear();
                            listView.removeHeaderView(this.loginView);
                            this.loginView = LayoutInflater.from(context).inflate(
                                    R.layout.user_null, null);
                            Button but_to_login = (Button) this.loginView.findViewById(R.id.but_to_login);
                            but_to_login.setOnClickListener(new LoginClickListener(this));
                            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);

                            lp.height = 2 * Global.screenHeight / 3;
                            this.loginView.setLayoutParams(lp);
                            listView.addHeaderView(this.loginView, null, false);
                            if (adapter == null) {
                                adapter = new Date_Adapter(context, this.dates);
                                adapter.setDate_AdapterClickListener(this);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.setNotify(this.dates);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A missing field or parse error partway through the array is printed; rows added
            // before it stay in dates, but updateList is not reached.
            e.printStackTrace();
        }
    }

    @Override
    public void onDataLoaded_Html(String response, Map<String, String> map) {
    }

    @Override
    public void onDataLoaded_List(String result, List<Map<String, String>> data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = (FragmentActivity) context;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews must run before loadData because the reply handler uses listView and
        // refreshLayout.
        try {
            rootView = inflater.inflate(R.layout.fragment_date, container, false);
            this.inflater = inflater;
            initViews();
            loadData();
            firstLoad = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onLoad() {
        // Load-more is delayed 500 ms through a Handler bound to the calling thread's looper;
        // LoadMoreRunnable keeps the current pageNumber.
        new Handler().postDelayed(new LoadMoreRunnable(this), 500);
    }

    @Override
    public void onResume() {

        super.onResume();
        if (!firstLoad) {
            pageNumber=1;
            loadData();
        }
        firstLoad = false;
    }

    /**
     * The 65 dp view is a non-selectable footer that leaves blank space after the last row. Mode
     * BOTH enables both pull-down refresh (onRefresh) and pull-up loading (onLoad).
     */
    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.list_date);
        View headView = new View(context);
        headView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DevicesUtil.dpToPx(
                context, 65)));
        listView.addFooterView(headView, null, false);
        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipelayoutdate);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setLoadNoFull(false);
    }

    /**
     * position is used directly as an index into dates, as reported by Date_Adapter; the ids and
     * the state are sent as strings.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(context, Date_Detail.class);
        intent.putExtra("inviteOrderId", dates.get(position).getInviteOrderId().toString());
        intent.putExtra("exhibitId", dates.get(position).getExhibitId().toString());
        intent.putExtra("state", String.valueOf(dates.get(position).getState()));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Refresh is delayed 500 ms the same way; RefreshRunnable resets the list to page 1.
        new Handler().postDelayed(new RefreshRunnable(this), 500);
    }
    /**
     * Called from Fragment_Activity$MyPagerAdapter.refreshPage; it loads once per fragment
     * instance, uses the current pageNumber and replaces the rows like any loadData call.
     */
    public void ensureLoaded() {
        if (!loaded) {
            loadData();
            loaded = true;
        }
    }

    /**
     * Opens NGO_Login with a slideindex of -1, started through startActivityForResult with request
     * code -1.
     */
    static class LoginClickListener implements View.OnClickListener {
        final Fragment_Date fragment;

        LoginClickListener(Fragment_Date date) {
            this.fragment = date;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(this.fragment.context, NGO_Login.class);
            intent.putExtra("slideindex", -1);
            this.fragment.startActivityForResult(intent, -1);
        }
    }

    /**
     * Hides the pull-down spinner, then requests page 1 with isRefresh set so the reply replaces
     * the rows; each run builds a new request object.
     */
    static class RefreshRunnable implements Runnable {
        final Fragment_Date fragment;

        RefreshRunnable(Fragment_Date date) {
            this.fragment = date;
        }

        @Override
        public void run() {
            this.fragment.refreshLayout.setRefreshing(false);
            this.fragment.pageNumber = 1;
            this.fragment.isRefresh = true;
            this.fragment.request = new HttpRequestList_Event(this.fragment.context, this.fragment, null);
            this.fragment.request.loadPrivateExhibitByInvite(String.valueOf(this.fragment.pageNumber));
        }
    }

    /**
     * Hides the load indicator and requests pageNumber, already advanced by the last updateList,
     * with isRefresh cleared so the reply appends.
     */
    static class LoadMoreRunnable implements Runnable {
        final Fragment_Date fragment;

        LoadMoreRunnable(Fragment_Date date) {
            this.fragment = date;
        }

        @Override
        public void run() {
            this.fragment.refreshLayout.setLoading(false);
            this.fragment.isRefresh = false;
            this.fragment.request = new HttpRequestList_Event(this.fragment.context, this.fragment, null);
            this.fragment.request.loadPrivateExhibitByInvite(String.valueOf(this.fragment.pageNumber));
        }
    }

}
