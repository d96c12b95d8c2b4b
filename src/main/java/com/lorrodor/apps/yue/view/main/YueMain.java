/*
 * Hosts four fragments declared in the layout behind a bottom RadioGroup, showing one at a time by
 * hiding all four and showing the chosen one in a single transaction. A second tap on the already
 * selected second tab asks that fragment, cast to Fragment_Find, to refresh, and clickCount tells
 * a first tap from a repeat. NewDynamicMessage events from EventBus switch the second tab's icon
 * between its plain and new-item states; the activity registers in onCreate and unregisters in
 * onDestroy. On first launch a one-time overlay is shown, and a tap hides it.
 */
package com.lorrodor.apps.yue.view.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.util.EventBus.NewDynamicMessage;

import de.greenrobot.event.EventBus;

/**
 * Description: 约么主页面
 */
public class YueMain extends BaseActivity implements View.OnClickListener{
    /**
     * Indexes 0 to 3 match fragment_1 to fragment_4 and tabs rb_tab_1 to rb_tab_4; index 1 must be
     * a Fragment_Find.
     */
    Fragment fragmetns[];
    private RadioGroup radioGroup;
    private RadioButton messageRadioButton;
    private LinearLayout firstRunLayout;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Counts taps on the second tab since the last tab change; every tab change resets it to 0.
     */
    int clickCount = 0;
    public static boolean leaveMyDateTrigger, partnerDateTrigger;


    /**
     * 初始化所有监听器
     */
    private void initListeners(){

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                //先隐藏底部栏的四个Fragment，再显示选中的那个
                fragmentTransaction = fragmentManager.beginTransaction().
                        hide(fragmetns[0]).
                        hide(fragmetns[1]).
                        hide(fragmetns[2]).
                        hide(fragmetns[3]);
                switch(checkedId){
                    case R.id.rb_tab_1:
                        clickCount = 0;
                        fragmentTransaction.show(fragmetns[0]).commit();
                        // Hiding and showing does not run a fragment's resume, so it is called
                        // directly to let the shown tab refresh each time it is picked.
                        fragmetns[0].onResume();

                        break;

                    case R.id.rb_tab_2:
                        clickCount = 0;
                        fragmentTransaction.show(fragmetns[1]).commit();
                        fragmetns[1].onResume();
                        break;

                    case R.id.rb_tab_3:
                        clickCount = 0;
                        fragmentTransaction.show(fragmetns[2]).commit();
                        fragmetns[2].onResume();
                        break;

                    case R.id.rb_tab_4:
                        clickCount = 0;
                        fragmentTransaction.show(fragmetns[3]).commit();
                        fragmetns[3].onResume();
                        break;
                }

            }
        });

        // Picking this tab fires the group listener first (clickCount set to 0) and then this
        // click (0 to 1). A later tap on the already checked button changes nothing in the group,
        // so clickCount is 1 and onUpdate runs.
        messageRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 再次点击已选中的标签时刷新
                if(clickCount>0){
                    ((Fragment_Find)fragmetns[1]).onUpdate();
                }else{
                    clickCount++;
                }
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayact_main);

        EventBus.getDefault().register(this);

        // All four fragments must be found in the layout; this first transaction hides them and
        // shows tab 1 before any tab listener is attached.
        fragmetns = new Fragment[4];
        fragmentManager = getSupportFragmentManager();
        //找到xml布局文件中定义的Fragment
        fragmetns[0] = fragmentManager.findFragmentById(R.id.fragment_1);
        fragmetns[1] = fragmentManager.findFragmentById(R.id.fragment_2);
        fragmetns[2] = fragmentManager.findFragmentById(R.id.fragment_3);
        fragmetns[3] = fragmentManager.findFragmentById(R.id.fragment_4);
        //开启一个Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction().
                hide(fragmetns[0]).
                hide(fragmetns[1]).
                hide(fragmetns[2]).
                hide(fragmetns[3]);

        //显示第一个Fragment
        fragmentTransaction.show(fragmetns[0]).commit();

        radioGroup = (RadioGroup) findViewById(R.id.rg_tabs);
        messageRadioButton = (RadioButton)radioGroup.findViewById(R.id.rb_tab_2);
        initListeners();



        // The flag is cleared as soon as the overlay is shown, so the overlay appears on only one
        // launch even if it is never tapped; firstRunLayout stays null on later launches.
        SharedPreferences sp = getSharedPreferences("first",MODE_PRIVATE);
        if(sp.getBoolean("first",true)){
            firstRunLayout = (LinearLayout) findViewById(R.id.ll_first);
            firstRunLayout.setOnClickListener(this);
            firstRunLayout.setVisibility(View.VISIBLE);
            sp.edit().putBoolean("first",false).commit();
        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. A refresh restores the plain icon, otherwise a
     * nonzero count shows the new-item icon, and a zero count leaves the icon as it is.
     */
    public void onEventMainThread(NewDynamicMessage newDynamicMessage){
        if(newDynamicMessage.getIsRefresh().equals(true)){
            messageRadioButton.setBackgroundResource(R.drawable.icon_tab_2);
        }else if(newDynamicMessage.getDynamicMessageCount()!=0){
            messageRadioButton.setBackgroundResource(R.drawable.icon_tab_2_new);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_first:
                // Reached only on first run, because the listener is set only when the overlay is
                // shown.
                firstRunLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
