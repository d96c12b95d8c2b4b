/*
 * Shows one organization's profile as a list header, with a list of its exhibitions under it that
 * can be refreshed by pulling down and extended by pulling up. onCreate builds the views, then
 * initData sends the first request for the organizer number passed in the Intent. onRefresh and
 * onLoad send further requests after a short delay. Every response comes back through
 * HttpResult_Event, which uses the shared loadingtype field to decide whether to fill, replace or
 * append. eventlist is the shared state: the response handler writes to it, the adapter displays
 * it, and onItemClick and onLoad read from it.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.data_model.Subject_Event_Mode;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.view_model.Subject_Event_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnLoadListener;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.OnRefreshListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Detail;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同组织的展览，支持下拉刷新和上拉加载 ,活动主办方
 */
public class NGO_Subject_Organization extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener, HttpResult_EventListener,OnLoadListener, OnRefreshListener{
    // 第一部分数据列表
    private ListView list_content;
    /**
     * Pull-down and pull-up container around the list; this activity is both its refresh listener
     * and its load listener.
     */
    SwipeRefreshLayout swiperefresh;
    /**
     * Added as the list's first row, so each list position is one higher than its index in
     * eventlist.
     */
    private View headerView;
    /**
     * Created once by setAdapter on the first successful response, and null until then.
     */
    private Subject_Event_Adapter adapter;

    private CircularImage iv_head;
    private TextView tv_name, tv_time_position, tv_eventcount, tv_content;
    private TextView tv_more;//展开详情
    private Dialog_Detail dialog_detail;//展开详情的类

    // 数据和页面控制
    ArrayList<Subject_Event_Mode> eventlist;

    private ActionBar actionBar;//标题栏

    //接口处理
    HttpRequestList_Event hl;

    /**
     * organizationNo comes from the "organizationNo" Intent extra; lat and lng come from the
     * "location" preferences and are empty strings when no location has been stored.
     */
    String organizationNo,lat, lng;
    /**
     * loadingtype holds the kind of the most recent request, so the shared callback can tell a
     * first load (GETDATA, 0), a refresh (REFRESH, 1) and a load-more (LOADMORE, 2) apart.
     */
    int loadingtype, REFRESH = 1, LOADMORE = 2;
    private int GETDATA = 0;

    //展开内容
    private boolean is_close = false;

    /**
     * requestFeature has to come before super.onCreate and setContentView, because Android rejects
     * window feature requests once content has been added. initView runs before initData so the
     * header views and the list exist before any response is handled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_second);
        initView();
        initData();
        initActionBar();
    }



    /**
     * The title reads 活动主办方, and the up arrow is enabled; taps on the arrow are handled in
     * onOptionsItemSelected.
     */
    private void initActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setTitle("活动主办方");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * Reads the stored location and the organizer number, then asks for the first page. The two
     * empty arguments mean there is no anchor item; onLoad fills them with the last exhibitId and
     * "after" to continue from the end.
     */
    private void initData() {
        if (eventlist == null) {
            eventlist = new ArrayList<Subject_Event_Mode>();
        }
        SharedPreferences location = getSharedPreferences("location", MODE_PRIVATE);
        lat = location.getString("latitude", "");
        lng = location.getString("longitude", "");

        //获取上个页面传递的主办方编号
        Intent intent = getIntent();
        organizationNo = intent.getStringExtra("organizationNo");
        //设置Listview数据
        loadingtype =GETDATA;
        // A new request object is made for each call, with this activity as its listener, so the
        // result arrives in HttpResult_Event.
        hl = new HttpRequestList_Event(this, this, null);
        hl.loadExhibitionByOrganization(lat, lng, organizationNo, "", "", "10");
    }

    private void initView() {
        // 第一部分控件
        headerView = getLayoutInflater().inflate(R.layout.subject_organization_head_layout, null);
        iv_head = (CircularImage) headerView.findViewById(R.id.head);
        tv_name = (TextView) headerView.findViewById(R.id.nav_code);
        tv_time_position = (TextView) headerView.findViewById(R.id.time_position);
        tv_eventcount = (TextView) headerView.findViewById(R.id.all_number);//所有的活动就是 内容个数
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        tv_more = (TextView) headerView.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);

        list_content = (ListView) findViewById(R.id.list);
        // The header is added before any adapter is set; setAdapter attaches the adapter only
        // after a response arrives.
        list_content.addHeaderView(headerView);
        list_content.setOnItemClickListener(this);

        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setOnLoadListener(this);
        // BOTH turns on pull-down (onRefresh) and pull-up (onLoad).
        swiperefresh.setMode(SwipeRefreshLayout.Mode.BOTH);
        swiperefresh.setLoadNoFull(false);//设置是否可以上拉
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the bar shows only the title and the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            // The up arrow closes this screen and returns to the one that opened it.
            case android.R.id.home:
                finish();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;
    }


    /**
     * tv_content toggles between collapsed (4 lines, tv_more shown) and expanded (500 lines,
     * tv_more hidden). tv_more only ever expands. HttpResult_Event attaches the tv_content
     * listener only for long descriptions. Once it sets is_close to true, the first tap expands
     * and the second tap collapses again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_content:
                if (is_close) {
                    is_close = false;
                    tv_content.setMaxLines(500);
                    tv_more.setVisibility(View.GONE);
                } else {
                    is_close = true;
                    tv_content.setMaxLines(4);
                    tv_more.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_more://如果展示出更多内容
                is_close = false;
                tv_content.setMaxLines(500);
                tv_more.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The timeout and error markers are checked before any JSON parsing. After that the branch
     * depends on loadingtype. If a required key is missing, the exception is caught and printed,
     * and any views already set keep their new values.
     */
    @Override
    public void HttpResult_Event(String json, Map<String, String> head) {
        try {
            if (json.toString().equals(Global.REQUEST_TIMEOUT)) {
                MyToast.showToast(this, getResources().getString(R.string.eventlist_timeout));
            } else if (json.toString().equals(Global.REQUEST_ERROR)) {
                MyToast.showToast(this, getResources().getString(R.string.eventlist_requesterror));
            } else if (loadingtype == GETDATA) {
                JSONObject jo = new JSONObject(json);
                // Only a "result" of "OK" is applied; any other value leaves the screen unchanged.
                if (jo.getString("result").equals("OK")) {
                    ImageManager2.from(this).displayImage(iv_head, jo.getString("organizationImage"), getResources().getColor(R.color.gray_bg));
                    tv_name.setText(jo.getString("organizationName"));
                    // organizationCity is optional; if it is absent, the line is cleared.
                    if (jo.has("organizationCity")) {
                        tv_time_position.setText(jo.getString("organizationCity"));
                    } else {
                        tv_time_position.setText("");
                    }
                    // An empty count hides the counter; otherwise it shows, for example, 共12个活动
                    // when exhibitCount is "12".
                    if (jo.getString("exhibitCount") != null&&!jo.getString("exhibitCount").equals("")) {
                        tv_eventcount.setText("共" + jo.getString("exhibitCount") + "个活动");
                    }else {
                        tv_eventcount.setVisibility(View.GONE);
                    }




                    // A JSON null read through getString comes back as the text "null", so it is
                    // treated the same as having no description.
                    if (jo.has("organizationDescribe")&&!jo.getString("organizationDescribe").equals("null")) {
                        tv_content.setText(Html.fromHtml(jo.getString("organizationDescribe")));
                    } else {
                        tv_content.setText("");
                    }
                    // The length is measured on the raw string, HTML tags included, before
                    // Html.fromHtml. An 80-character raw description therefore enters collapsible
                    // mode even if it shows fewer visible characters.
                    if (jo.optString("organizationDescribe").length() > 72) {
                        is_close = true;
                        tv_content.setOnClickListener(this);
                        tv_more.setVisibility(View.VISIBLE);
                    } else {
                        tv_content.setClickable(false);
                        tv_more.setVisibility(View.GONE);
                    }

                    // exhibits is required. Each entry needs every key read below, because
                    // getString throws on a missing key and ends the whole parse. Items are
                    // appended to eventlist in server order.
                    JSONArray ja = jo.getJSONArray("exhibits");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject j = ja.getJSONObject(i);
                        Subject_Event_Mode event_mode = new Subject_Event_Mode();
                        event_mode.setExhibitName(j.getString("exhibitName"));
                        event_mode.setExhibitImage(j.getString("exhibitImage"));
                        event_mode.setExhibitLocation(j.getString("exhibitLocation"));
                        event_mode.setExhibitCity(j.getString("exhibitCity"));
                        event_mode.setExhibitDistance(j.getString("exhibitDistance"));
                        event_mode.setExhibitStartDate(j.getString("exhibitStartDate"));
                        event_mode.setExhibitEndDate(j.getString("exhibitEndDate"));
                        event_mode.setIsParticipate(j.getString("isParticipate"));
                        event_mode.setExhibitId(j.getString("exhibitId"));
                        event_mode.setExhibitScore(j.getString("exhibitScore"));
                        event_mode.setExhibitPrice(j.getString("exhibitPrice"));
                        event_mode.setExhibitCenter(j.getString("exhibitCenter"));
                        eventlist.add(event_mode);
                    }
                    setAdapter();

                }
            } else if (loadingtype == REFRESH) {
                JSONObject jo = new JSONObject(json);

                // A refresh clears eventlist only after the result is confirmed as OK, so a failed
                // refresh keeps the old rows on screen.
                if (jo.getString("result").equals("OK")) {
                    //将数据储存清空放入新的数据
                    eventlist.clear();

                    ImageManager2.from(this).displayImage(iv_head, jo.getString("organizationImage"), getResources().getColor(R.color.gray_bg));
                    tv_name.setText(jo.getString("organizationName"));
                    tv_time_position.setText(jo.has("organizationCity") ? jo.getString("organizationCity") : "");
                    if (jo.getString("exhibitCount") != null&&!jo.getString("exhibitCount").equals("")) {
                        tv_eventcount.setText("共" + jo.getString("exhibitCount") + "个活动");
                    }else {
                        tv_eventcount.setVisibility(View.GONE);
                    }

                    if (jo.has("organizationDescribe")&&!jo.getString("organizationDescribe").equals("null")) {
                        tv_content.setText(Html.fromHtml(jo.getString("organizationDescribe")));
                    } else {
                        tv_content.setText("");
                    }
                    if (jo.optString("organizationDescribe").length() > 72) {
                        is_close = true;
                        // Unlike the first load, the refresh collapses the text to 4 lines here,
                        // so it matches is_close being true.
                        tv_content.setMaxLines(4);
                        tv_content.setOnClickListener(this);
                        tv_more.setVisibility(View.VISIBLE);
                    } else {
                        tv_content.setClickable(false);
                        tv_more.setVisibility(View.GONE);
                    }

                    JSONArray ja = jo.getJSONArray("exhibits");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject j = ja.getJSONObject(i);
                        Subject_Event_Mode event_mode = new Subject_Event_Mode();
                        event_mode.setExhibitName(j.getString("exhibitName"));
                        event_mode.setExhibitImage(j.getString("exhibitImage"));
                        event_mode.setExhibitLocation(j.getString("exhibitLocation"));
                        event_mode.setExhibitDistance(j.getString("exhibitDistance"));
                        event_mode.setExhibitCity(j.getString("exhibitCity"));
                        event_mode.setExhibitStartDate(j.getString("exhibitStartDate"));
                        event_mode.setExhibitEndDate(j.getString("exhibitEndDate"));
                        event_mode.setIsParticipate(j.getString("isParticipate"));
                        event_mode.setExhibitId(j.getString("exhibitId"));
                        event_mode.setExhibitScore(j.getString("exhibitScore"));
                        event_mode.setExhibitPrice(j.getString("exhibitPrice"));
                        event_mode.setExhibitCenter(j.getString("exhibitCenter"));
                        eventlist.add(event_mode);
                    }
                    setAdapter();

                }

            } else if (loadingtype == LOADMORE) {
                JSONObject jo = new JSONObject(json);
                if (jo.getString("result").equals("OK")) {
                    JSONArray ja = jo.getJSONArray("exhibits");
                    // An empty page means there is nothing after the anchor item. A toast tells
                    // the user there is no more, and eventlist is left as it is.
                    if (ja.length() == 0) {
                        MyToast.showToast(this, "别拉了，没有了啦~");
                    } else {
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject j = ja.getJSONObject(i);
                            Subject_Event_Mode event_mode = new Subject_Event_Mode();
                            event_mode.setExhibitName(j.getString("exhibitName"));
                            event_mode.setExhibitImage(j.getString("exhibitImage"));
                            event_mode.setExhibitLocation(j.getString("exhibitLocation"));
                            event_mode.setExhibitDistance(j.getString("exhibitDistance"));
                            event_mode.setExhibitCity(j.getString("exhibitCity"));
                            event_mode.setExhibitStartDate(j.getString("exhibitStartDate"));
                            event_mode.setExhibitEndDate(j.getString("exhibitEndDate"));
                            event_mode.setIsParticipate(j.getString("isParticipate"));
                            event_mode.setExhibitId(j.getString("exhibitId"));
                            event_mode.setExhibitScore(j.getString("exhibitScore"));
                            event_mode.setExhibitPrice(j.getString("exhibitPrice"));
                            event_mode.setExhibitCenter(j.getString("exhibitCenter"));

                            // Appending at the end keeps the newest item last, and onLoad uses
                            // that last item's id as the next anchor.
                            eventlist.add(event_mode);
                        }
                        setAdapter();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden and the request sent 500 ms after the gesture. The rows change
        // only later, when HttpResult_Event receives the response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(false);
                // loadingtype is set just before the request goes out, so the callback handles
                // that response as a refresh.
                loadingtype = REFRESH;
                hl = new HttpRequestList_Event(NGO_Subject_Organization.this, NGO_Subject_Organization.this, null);
                hl.loadExhibitionByOrganization(lat, lng, organizationNo, "", "", "10");

            }
        }, 500);
    }

    @Override
    public void onLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setLoading(false);
                loadingtype = LOADMORE;
                hl = new HttpRequestList_Event(NGO_Subject_Organization.this, NGO_Subject_Organization.this, null);
                // The anchor is the exhibitId of the last loaded item, with "after" asking for the
                // items that follow it. eventlist.get needs at least one item to be loaded
                // already.
                hl.loadExhibitionByOrganization(lat,lng,organizationNo,eventlist.get(eventlist.size() - 1).getExhibitId(),"after","10");
            }
        }, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row and is ignored. Position p maps to eventlist index p − 1,
        // so a tap on position 3 opens eventlist.get(2) in NGO_Activity_Home, with its id passed
        // as "eventid".
        if (position >= 1) {
            Subject_Event_Mode mode = eventlist.get(position - 1);
            Intent intent = new Intent(this, NGO_Activity_Home.class);
            intent.putExtra("eventid", mode.getExhibitId());
            startActivity(intent);
        }

    }

    /**
     * The adapter is created and attached only on the first call. Later calls reuse it and only
     * call notifyDataSetChanged after eventlist has been changed in place.
     */
    public void setAdapter() {
        if (adapter == null) {
            adapter = new Subject_Event_Adapter(this, eventlist);
            list_content.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }
}
