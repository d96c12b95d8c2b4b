/*
 * Shows an event's pictures in a grid and keeps it in sync with the server through
 * YuppAPIHandler.getPictureGrid, using the event id from the launching intent. Two parallel lists
 * hold the data: picturelist has the full Images models and foodlist the small-image strings the
 * adapter displays, and every add, insert and remove touches both at the same index so a grid
 * position maps to the same model. onResume fetches with the "before" direction anchored on the
 * first held image and prepends the result, pull-down refresh reloads everything, and pull-up load
 * appends with the "after" direction anchored on the last image. Tapping a picture opens a browser
 * activity whose result can remove that item, while the camera button and the share menu first
 * check the stored login flag.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.Public_Method;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.PictureGrid.Images;
import com.lorrodor.apps.yue.data_model.PictureGrid.Picture_Grid_Model;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view_model.Picture_Grid_Adapter;
import com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete.Dialog_DeleteClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_photo;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_photo.Dialog_photoClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 图片墙-网格
 */
public class Common_Picture_Grid extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener, Dialog_DeleteClickListener, Dialog_photoClickListener {

    private ActionBar actionBar;
    private Dialog_photo dialog;
    private Dialog_Delete dialog_delete;
    private FrameLayout fl_camera;
    private GridView grid;
    private Picture_Grid_Adapter adapter;
    /**
     * Read from the "eventid" intent extra; sent with every grid request, to the browser as
     * "eventid" and to the upload screen as "exhibitId".
     */
    private String eventid = "";
    /**
     * Full image models, index-aligned with foodlist; the first element anchors onResume requests
     * and the last one anchors onLoad requests.
     */
    List<Images> picturelist;
    /**
     * Small-image values the adapter shows; this same list object is handed to the adapter once,
     * so it is cleared and refilled in place rather than replaced.
     */
    ArrayList<String> foodlist;
    private String exhibitName = "";
    SwipeRefreshLayout swiperefresh;
    private RelativeLayout rl_nodata;
    /**
     * Loaded from preferences only when sharing, to build the share title and link.
     */
    private UserModel muserModel;
    private void initActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setTitle("我在现场");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * Intent extras come back null if the caller did not set them; the lists are created only when
     * null so any that already exist are kept.
     */
    private void initData() {
        eventid = getIntent().getStringExtra("eventid");
        exhibitName = getIntent().getStringExtra("exhibitName");
        if (foodlist == null) {
            foodlist = new ArrayList<>();
        }
        if (picturelist == null) {
            picturelist = new ArrayList<>();
        }
    }

    private void initView() {
        grid = (GridView) findViewById(R.id.grid);
        grid.setOnItemClickListener(this);
        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setOnLoadListener(this);
        // BOTH enables the refresh gesture (onRefresh) and the load gesture (onLoad).
        swiperefresh.setMode(SwipeRefreshLayout.Mode.BOTH);
        swiperefresh.setLoadNoFull(true);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        fl_camera = (FrameLayout) findViewById(R.id.fl_camera);
        fl_camera.setOnClickListener(this);
    }

    /**
     * Shows the no-data view when foodlist is empty, e.g. after a refresh returns zero images; the
     * adapter is built only on the first call and later calls just notify it.
     */
    final void setAdapter() {
        if (foodlist.size() == 0) {
            rl_nodata.setVisibility(View.VISIBLE);
        } else {
            rl_nodata.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new Picture_Grid_Adapter(foodlist, Common_Picture_Grid.this);
            grid.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the confirm button leads to the login screen; any other id just closes the dialog.
     */
    @Override
    public void dialog_DeleteClickListenerBtnOnClickListener(int id) {
        if (dialog_delete != null) {
            dialog_delete.dismiss();
        }
        switch (id) {
            case R.id.dialog_confirm:
                startActivity(new Intent(this, NGO_Login.class));
                break;
            default:
                break;
        }
    }

    /**
     * The dialog's choice is forwarded as the "select" extra, so the upload screen knows which
     * source was picked.
     */
    @Override
    public void dialog_photoBtnOnClickListener(int type) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Intent intent = new Intent(this, Common_Picture_Share.class);
        intent.putExtra("exhibitId", eventid);
        intent.putExtra("select", type);
        startActivity(intent);
    }

    /**
     * Only a RESULT_OK reply to request 0 (the browser) is handled; the login screen started with
     * request 1 needs nothing here. A returned position of 2 removes the third item from both
     * lists so they stay aligned, and -1 means nothing was removed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 0) {
                    int position1 = data.getIntExtra("position", -1);
                    if (position1 != -1) {
                        picturelist.remove(position1);
                        foodlist.remove(position1);
                        adapter.notifyDate(foodlist);
                    }
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_camera:
                // Logged-in users get the upload-source dialog; others get a prompt whose confirm
                // opens the login screen.
                if (SharePreferenceUtil.getInstance(this).getBoolean("login_status", this)) {
                    dialog = new Dialog_photo(Common_Picture_Grid.this, R.style.AlertDialogStyle, "上传照片", "拍照",
                            "从照片库中选择");
                    dialog.show();
                    dialog.setPhotoClickListener(this);
                } else {

                    dialog_delete = new Dialog_Delete(Common_Picture_Grid.this, R.style.AlertDialogStyle, "登录后可上传图片",
                            "确定", "取消");
                    dialog_delete.show();
                    dialog_delete.setDeleteClickListener(this);
                }
                break;
        }
    }

    /**
     * requestFeature has to run before super.onCreate and setContentView, or Android refuses the
     * window feature. No data is fetched here; the first load happens in onResume, which follows
     * onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_picture_grid);
        initView();
        initData();
        initActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_picture_grid, menu);
        return true;
    }

    /**
     * The whole model list goes along with the tapped position, and the reply arrives in
     * onActivityResult under request code 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, Common_Picture_Browser.class);
        intent.putExtra("position", position);
        intent.putExtra("picturelist", (Serializable) picturelist);
        intent.putExtra("eventid", eventid);
        startActivityForResult(intent, 0);
    }

    /**
     * With no images there is no last ID to anchor on, so the spinner is stopped and nothing is
     * requested.
     */
    @Override
    public void onLoad() {
        if (picturelist == null || picturelist.isEmpty()) {
            swiperefresh.setLoading(false);
            return;
        }
        YuppAPIHandler.getApi(Common_Picture_Grid.this).getPictureGrid(eventid, "after", picturelist.get( picturelist.size()-1).getImageID(), new Callback<Picture_Grid_Model>() {


            @Override
            public void success(Picture_Grid_Model picture_grid_model, Response response) {
                // The spinner is stopped before the result check so it clears for both OK and
                // failed responses.
                swiperefresh.setLoading(false);
                if (picture_grid_model.getResult().equals("OK")) {
                    // New images are appended to the end of both lists in response order, keeping
                    // indexes aligned.
                    picturelist.addAll(picture_grid_model.getImages());
                    for (Images image : picture_grid_model.getImages()) {
                        foodlist.add(image.getSmallImage());
                    }
                    setAdapter();
                } else {
                    MyToast.show(Common_Picture_Grid.this, picture_grid_model.getFailMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                swiperefresh.setLoading(false);
                error.printStackTrace();
                MyToast.show(Common_Picture_Grid.this, getResources().getString(R.string.snackbar_neterror));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Sharing needs a logged-in user who owns at least one image in the grid; the first
            // owned image found supplies the share picture.
            case R.id.item_share:

                if (SharePreferenceUtil.getInstance(this).getBoolean("login_status", this)) {
                    Images iii;
                    Boolean isOnline = false;
                    String headImage = "";
                    for (Images ii : picturelist) {
                        if(ii.getIsOwner()){
                            isOnline = true;
                            iii = ii;
                            headImage =iii.getImagePathURL();
                            break;
                        }
                    }
                    // Without an owned image the share is skipped with a prompt, and the method
                    // still returns true because the menu item was handled.
                    if(!isOnline){
                        MyToast.show(this,"请先上传图片");
                        break;
                    }
                    muserModel = SharePreferenceUtil.getInstance(this).getUser(this);
                    // The link combines the event id, the user id and the fixed segments /1/5.
                    String url = "http://www.eventwall.example/pw/list/" + eventid + "/" + muserModel.getuserid() + "/1/5";
                    // The share details are stored in Global and also passed straight to
                    // showShare.
                    Global.shareType = "package";
                    Global.shareTitle = muserModel.getname() + "在" + exhibitName;
                    Global.shareText = "使用app快速创建你的活动图片墙，与好友分享你的活动精彩时刻。";
                    Global.shareImage = Public_Method.getHeadImagePath(headImage);
                    Public_Method.showShare(Common_Picture_Grid.this,
                            muserModel.getname() + "在" + exhibitName,
                            "【" + muserModel.getname() + "在" + exhibitName + "】\n使用app快速创建你的活动图片墙，与好友分享你的活动精彩时刻。"+ url,
                            Public_Method.getHeadImagePath(headImage),
                            url);
                } else {
                    // Not logged in: opens the login screen with slideindex 1 under request code
                    // 1, which onActivityResult ignores.
                    Intent intent = new Intent(this, NGO_Login.class);
                    intent.putExtra("slideindex", 1);
                    startActivityForResult(intent, 1);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page started in onResume under the same name.
        MobclickAgent.onPageEnd("图片墙");
        MobclickAgent.onPause(this);
    }

    /**
     * A null anchor asks for the list from the start; picturelist is replaced by the response,
     * while foodlist is cleared and refilled so the adapter keeps the list it was built with.
     */
    @Override
    public void onRefresh() {
        YuppAPIHandler.getApi(Common_Picture_Grid.this).getPictureGrid(eventid, "before", null, new Callback<Picture_Grid_Model>() {

            @Override
            public void success(Picture_Grid_Model picture_grid_model, Response response) {
                swiperefresh.setRefreshing(false);
                if (picture_grid_model.getResult().equals("OK")) {
                    // From here picturelist is the list object returned in the response, so later
                    // removals and inserts act on it directly.
                    picturelist = picture_grid_model.getImages();
                    foodlist.clear();
                    for (Images image : picturelist) {
                        foodlist.add(image.getSmallImage());
                    }

                    setAdapter();
                } else {
                    MyToast.show(Common_Picture_Grid.this, picture_grid_model.getFailMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                swiperefresh.setRefreshing(false);
                error.printStackTrace();
                MyToast.show(Common_Picture_Grid.this, getResources().getString(R.string.snackbar_neterror));
            }
        });
    }

    /**
     * Runs on first display and on every return, for example from the upload screen or the
     * browser, so each visit asks for images past the current first one.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("图片墙");
        MobclickAgent.onResume(this);
        // Final so the callback can read it and decide whether the response is a full list or a
        // batch to insert.
        final Long imageID;
        if (picturelist == null||picturelist.size() ==0) {
            imageID = null;
        }else{
            // Example: with held IDs [42, 40, 37] the request anchors on 42.
            imageID = picturelist.get(0).getImageID();
        }
        YuppAPIHandler.getApi(Common_Picture_Grid.this).getPictureGrid(eventid, "before", imageID, new Callback<Picture_Grid_Model>() {

            @Override
            public void success(Picture_Grid_Model picture_grid_model, Response response) {
                if (picture_grid_model.getResult().equals("OK")) {
                if (picturelist == null) {
                    picturelist = new ArrayList<>();
                }
                // No anchor means the grid was empty, so the response fills the list and foodlist
                // is rebuilt from it.
                if (imageID == null) {
                    picturelist.addAll(picture_grid_model.getImages());
                    foodlist.clear();
                    for (Images image : picturelist) {
                        foodlist.add(image.getSmallImage());
                    }
                } else {
                    for (int i = 0; i < picture_grid_model.getImages().size(); i++) {
                        // Each returned image is inserted at index i, so for a response
                        // [A, B] the lists become [A, B, ...earlier items].
                        picturelist.add(i, picture_grid_model.getImages().get(i));
                        // Inserting the small image at the same index keeps foodlist aligned with
                        // picturelist.
                        foodlist.add(i, picture_grid_model.getImages().get(i).getSmallImage());
                    }

                }

                setAdapter();
                }else{
                    MyToast.show(Common_Picture_Grid.this,picture_grid_model.getFailMessage());
                }
            }

            // No refresh or load spinner was started for this request, so only the error message
            // is shown.
            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                MyToast.show(Common_Picture_Grid.this, getResources().getString(R.string.snackbar_neterror));
            }
        });
    }


}
