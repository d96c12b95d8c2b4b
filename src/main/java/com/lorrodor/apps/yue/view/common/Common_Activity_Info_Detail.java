/*
 * Shows one title and one HTML body, both passed in through the launching Intent's "t_title" and
 * "t_content" extras. onCreate requests the action bar, inflates the layout, fills both views and
 * then sets up the action bar, whose Up button closes the screen. Pause and resume are reported to
 * MobclickAgent.
 */
package com.lorrodor.apps.yue.view.common;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.util.MImageGetter;
import com.lorrodor.apps.yue.util.MTagHandler;

public class Common_Activity_Info_Detail extends BaseActivity {

    private ActionBar actionBar;

    private TextView contentView;
    private TextView titleView;

    private String title = "";
    private String content = "";

    private void initViews() {
        actionBar = getSupportActionBar();
        title = getIntent().getStringExtra("t_title");
        content = getIntent().getStringExtra("t_content");
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        contentView = (TextView) findViewById(R.id.info_detail);

        // Html.fromHtml asks MImageGetter for the drawables of img tags and hands any tag it
        // cannot render itself to MTagHandler.
        contentView.setText(Html.fromHtml(content, new MImageGetter(contentView,this),
                new MTagHandler()));
    }

    private void setupActionBar() {
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        initViews();
        // Must come after initViews, because initViews is what assigns actionBar.
        setupActionBar();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up only finishes this activity, which returns to whichever screen started it.
                this.finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume below, so the analytics session follows the screen's
        // visible time.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
