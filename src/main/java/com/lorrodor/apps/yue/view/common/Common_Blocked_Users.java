/*
 * Lists the users the server reports as blocked and opens a name card for a tapped one.
 * loadBlockedUsers sends one API request. On an "OK" result the returned list replaces
 * blockedUsers, and refreshAdapter builds a fresh adapter around it; a "NO" result or a failure
 * shows a toast instead. The load runs from both onCreate and onResume, and pull-to-refresh is
 * switched off, so reopening the screen is how the list updates.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.Blocked_User_Model;
import com.lorrodor.apps.yue.data_model.Near_User_Model;
import com.lorrodor.apps.yue.view_model.NearPeople_Adapter;
import com.lorrodor.apps.yue.view_model.NearPeople_Adapter.NearPeople_AdapterClickListener;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout.Mode;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Common_Blocked_Users extends BaseActivity implements NearPeople_AdapterClickListener {

    private NearPeople_Adapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<Near_User_Model> blockedUsers;
    Context context;
    private ActionBar actionBar;
    private ListView listView;

    private void loadBlockedUsers() {
        // Kept so the anonymous callback can reach the context field.
        final Common_Blocked_Users activity = this;
        YuppAPIHandler.getApi(this).request(new Callback<Blocked_User_Model>() {


            @Override
            public void success(Blocked_User_Model model, Response arg1) {
                // Only "OK" and "NO" are handled; any other result leaves the list and the screen
                // unchanged.
                if (model.getResult().equals("OK")) {
                    blockedUsers = model.getBlockedUsers();
                    refreshAdapter();

                } else if (model.getResult().equals("NO")) {
                    MyToast.show(activity.context,
                            activity.context.getResources().getString(
                                    R.string.load_data_fail));

                }
            }

            @Override
            public void failure(RetrofitError arg0) {
                arg0.printStackTrace();
                MyToast.show(activity.context,
                        activity.context.getResources().getString(
                                R.string.load_data_fail));

            }
        });
    }

    /** Each load brings a new list, so a new adapter shows it (an adapter keeps the list it was made with). */
    final void refreshAdapter() {
        // Setting the listener here means row taps come back to onUserClick on this activity.
        adapter = new NearPeople_Adapter(this, blockedUsers);
        adapter.setNearPeople_AdapterClickListener(this);
        listView.setAdapter(adapter);
    }

    void setupActionBar() {
        actionBar = getSupportActionBar();

        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public void onUserClick(int position) {
        Intent intent = new Intent(Common_Blocked_Users.this,
                Common_NameCard.class);
        // position indexes blockedUsers, the same list the current adapter was built from, so each
        // row matches its user.
        intent.putExtra("friendid", blockedUsers.get(position).getuserid());

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_pulltorefresh_listview);

        // Assigned before loadBlockedUsers, because the callbacks show their toasts through this
        // field.
        context = this;
        listView = (ListView) findViewById(R.id.listView1);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // Pull gestures are off, so the list reloads only on create and on resume.
        swipeRefreshLayout.setMode(Mode.DISABLED);
        // onResume follows onCreate and loads again, so a fresh start sends two requests.
        loadBlockedUsers();
        setupActionBar();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
            case android.R.id.home:
                this.finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Uses the same page name as onPageStart in onResume, so the analytics page view opens and
        // closes as a pair.
        MobclickAgent.onPageEnd("被禁用户列表");

        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("被禁用户列表");
        MobclickAgent.onResume(this);

        // Reloading here picks up any change made on the name card screen once the user returns to
        // this list.
        loadBlockedUsers();

    }

}
