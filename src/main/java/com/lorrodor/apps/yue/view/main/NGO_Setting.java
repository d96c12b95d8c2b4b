/*
 * Runs the settings screen: it restores and saves the notification switches in the "push"
 * preferences file, shows and clears the size of the Config.headDir folder, and sends taps to
 * about, feedback, update check and sharing. onCreate must call initView before initActionBar and
 * initDate, because both use the action bar and views that initView looks up. The three check
 * boxes share one listener, onCheckedChanged, which re-enters itself when the push box changes the
 * other two. The clear-cache dialog reports back through
 * dialog_Normal_NoMessageClickListenerBtnOnClickListener, and sharing writes the launcher icon
 * into the same folder that clearing empties.
 */
package com.lorrodor.apps.yue.view.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Config;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.Public_Method;
import com.lorrodor.apps.yue.util.FileUtils;
import com.lorrodor.apps.yue.util.UpdateManager;
import com.lorrodor.apps.yue.view.personal1.NGO_AboutUs;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal_NoMessage;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal_NoMessage.Dialog_Normal_NoMessageClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal_Two;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Description:设置界面
 */

public class NGO_Setting extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Dialog_Normal_NoMessageClickListener{

    private ActionBar actionBar;
    private RelativeLayout rl1,rl2,rl3,rl5,rl6,rl7,rl8,rl9;
    private boolean isupdate;
    private Vibrator vibrator;
    private CheckBox cbVoice;
    private CheckBox cbVibrate;
    private CheckBox cbPush;
    private Dialog_Normal_Two Updatedialog;
    private HttpRequestList_Message_More hmm;
    private TextView tvVersonName;
    /**
     * Holds the last clear-cache dialog opened by onClick so the button callback can dismiss it;
     * it is null until that row is first tapped.
     */
    private Dialog_Normal_NoMessage dialog;
    /**
     * Shows the size of Config.headDir with an "M" suffix, and is set to "0M" after a clear
     * instead of being measured again.
     */
    private TextView cacheSize;

    /**
     * Reads actionBar, which only initView assigns, so it must run after initView.
     */
    private void initActionBar(){
        actionBar.setTitle("设置");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * Runs an update check at startup with tvVersonName, which initView finds last; calling this
     * before initView would pass null.
     */
    private void initDate(){
        new UpdateManager(this,tvVersonName,false,false).checkUpdate();
    }

    private void initView(){
        actionBar = getSupportActionBar();
        rl1 = (RelativeLayout) findViewById(R.id.layout_rl_set_one);
        rl2 = (RelativeLayout) findViewById(R.id.layout_rl_set_two);
        rl3 = (RelativeLayout) findViewById(R.id.layout_rl_set_three);
        rl5 = (RelativeLayout) findViewById(R.id.layout_rl_advise);
        rl6 = (RelativeLayout) findViewById(R.id.layout_rl_about_us);
        rl7 = (RelativeLayout) findViewById(R.id.layout_rl_update);
        rl8 = (RelativeLayout) findViewById(R.id.layout_rl_share);
        rl9 = (RelativeLayout) findViewById(R.id.layout_rl_feedback);

        cacheSize = (TextView) findViewById(R.id.tv_cacheSize);
        cacheSize.setText(FileUtils.getFolderSize(new File(Config.headDir))+"M");

        cbVoice = (CheckBox) findViewById(R.id.cb_voice);
        cbVibrate = (CheckBox) findViewById(R.id.cb_vibrate);
        cbPush = (CheckBox) findViewById(R.id.cb_push);

        SharedPreferences preferences = getSharedPreferences("push",MODE_PRIVATE);

        // Push counts as on when it was never saved. Voice and vibrate are restored only when push
        // is on; otherwise they keep their layout state.
        cbPush.setChecked(preferences.getBoolean("push",true));
        if(cbPush.isChecked()){
            cbVoice.setChecked(preferences.getBoolean("voice",true));
            cbVibrate.setChecked(preferences.getBoolean("vibrate",true));
        }
        // Listeners are attached after the restore, so the setChecked calls above do not write
        // anything back to preferences.
        cbPush.setOnCheckedChangeListener(this);
        cbVoice.setOnCheckedChangeListener(this);
        cbVibrate.setOnCheckedChangeListener(this);

        rl5.setOnClickListener(this);
        rl6.setOnClickListener(this);
        rl7.setOnClickListener(this);
        rl8.setOnClickListener(this);
        rl9.setOnClickListener(this);

        tvVersonName = (TextView) findViewById(R.id.tv_ap_versionName);
    }

    /**
     * Only the confirm button (R.id.assure) deletes the folder; any other id just closes the
     * dialog. The toast is shown before the delete runs.
     */
    @Override
    public void dialog_Normal_NoMessageClickListenerBtnOnClickListener(int type) {
        if(dialog!=null){
            dialog.dismiss();
        }
        switch(type){
            case R.id.assure:
                MyToast.showText(this,"缓存清除成功");
                FileUtils.deleteFolder(new File(Config.headDir));
                cacheSize.setText("0M");
                break;
            default:
                break;
        }
    }

    /**
     * When push is turned on, voice and vibrate are reloaded from their saved values and enabled.
     * Their setChecked calls re-enter here while the stored push flag is still false, so they
     * write nothing, and then push is saved as true. Example: voice saved true, push turned off
     * then on, so voice shows checked again.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        SharedPreferences.Editor editor = getSharedPreferences("push", MODE_PRIVATE).edit();
        SharedPreferences preferences = getSharedPreferences("push", MODE_PRIVATE);

        switch (compoundButton.getId()) {
            case R.id.cb_push:
                if (b) {
                    cbVoice.setChecked(preferences.getBoolean("voice", true));
                    cbVibrate.setChecked(preferences.getBoolean("vibrate", true));
                    cbVoice.setEnabled(true);
                    cbVibrate.setEnabled(true);
                    editor.putBoolean("push", true);
                } else {
                    // "push" is stored off first: these setChecked calls re-enter this method for
                    // voice and vibrate, which then keep their stored values.
                    editor.putBoolean("push", false).commit();
                    cbVoice.setChecked(false);
                    cbVibrate.setChecked(false);
                    cbVoice.setEnabled(false);
                    cbVibrate.setEnabled(false);
                }
                // Saves push as true in the on branch; in the off branch push was already
                // committed, so this writes the same value again.
                editor.commit();
                break;
            case R.id.cb_voice:
                // Voice and vibrate are saved only while the stored push flag is on (a missing
                // flag counts as on), so the unchecking caused by turning push off never
                // overwrites the user's choices.
                if (preferences.getBoolean("push", true)) {
                    editor.putBoolean("voice", b);
                    editor.commit();
                }
                break;
            case R.id.cb_vibrate:
                if (preferences.getBoolean("push", true)) {
                    editor.putBoolean("vibrate", b);
                    editor.commit();
                }
                break;
            default:break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_rl_advise:
                // 确认后清除缓存
                dialog = new Dialog_Normal_NoMessage(this, R.style.dialog_style, "清除缓存", "确认要清除缓存吗？", "确定", "取消");
                dialog.show();
                dialog.setNoMessageClickListener(this);
                break;
            case R.id.layout_rl_about_us:
                startActivity(new Intent(this,NGO_AboutUs.class));
                break;
            case R.id.layout_rl_update:
                // 检查软件更新
                new UpdateManager(this,tvVersonName,true,true).checkUpdate();
                break;
            case R.id.layout_rl_share:
                // The icon is written to Config.headDir as logo.png; storeImageToSDCARD skips the
                // write when the file exists, so after a cache clear it is created again here.
                Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                storeImageToSDCARD(bitmap,"logo.png",Config.headDir);
                // The Global share fields are set before showShare, which gets the local image
                // path built from Config.headDir plus "logo.png".
                Global.shareType="app";
                Global.shareTitle="约么，这是一款靠谱的约会app";
                Global.shareText="山迢迢，水迢迢。似高山遇流水，似伯牙逢子期。知音难相遇，只为约定你。";
                Public_Method.showShare(this,"分享个不错的应用给你","约么，这是一款靠谱的约会app。山迢迢，水迢迢。似高山遇流水，似伯牙逢子期。知音难相遇，只为约定你。http://www.app-share.example/download.jsp", Config.headDir + "logo.png", "http://www.app-share.example/download.jsp");
                break;
            case R.id.layout_rl_feedback:
                startActivity(new Intent(this, NGO_FeedBack.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayact_setting);
        vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        initView();
        initActionBar();
        initDate();
    }

    /**
     * The home (up) button closes this screen and reports the item as handled; any other item goes
     * to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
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
     * Page end and pause pair with the page start and resume in onResume under the same "设置"
     * label, so analytics counts only the time the screen is visible.
     */
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("设置");
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("设置");
        MobclickAgent.onResume(this);
    }

    /**
     * Writes the bitmap as a PNG at quality 100 into path/filename, creating the folder first; an
     * existing file is never overwritten. On any exception the partly written file is deleted, so
     * a later call tries again.
     */
    public void storeImageToSDCARD(Bitmap colorImage, String filename, String path) {// 存储图片到SDCARD
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
        File file2 = new File(file, filename);
        if (!file2.exists()) {
            try {
                file2.createNewFile();
                FileOutputStream fileOutStr = new FileOutputStream(file2);
                colorImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutStr);
                fileOutStr.flush();
                fileOutStr.close();
            } catch (Exception e) {
                e.printStackTrace();
                file2.delete();
            }
        }
    }
}
