/*
 * Shows the notice list. On creation it asks the message request object for offline card messages,
 * and each reply comes back through HttpResult_Message_More, which parses it into message_list and
 * rebinds the ListView adapter. That one callback serves both loading and deleting, so loadtype
 * must be set before each request to tell the reply how to be read. Deletes come either singly
 * from the adapter's click callback or all at once from the bottom text's confirm dialog. Each
 * delete queues its model in pendingDeletes, and each delete reply takes the oldest queued model
 * and drops it from the list if the server answered OK.
 */
package com.lorrodor.apps.yue.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More.HttpRequestList_Message_MoreListener;
import com.lorrodor.apps.yue.data_model.Message_Model;
import com.lorrodor.apps.yue.view.common.Common_NameCard;
import com.lorrodor.apps.yue.view_model.Notice_Adapter;
import com.lorrodor.apps.yue.view_model.Notice_Adapter.MyMessage_AdapterClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Delete.Dialog_DeleteClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知中心
 */
public class NGO_Notice extends BaseActivity implements OnClickListener, OnItemClickListener, HttpRequestList_Message_MoreListener, MyMessage_AdapterClickListener, Dialog_DeleteClickListener {

    private ActionBar actionBar;

    private TextView tv_bottom;

    private HttpRequestList_Message_More messageRequest;
    private RelativeLayout rl_loading;
    private ArrayList<Message_Model> message_list;
    private ListView lv_asks_ask;
    private Notice_Adapter adapter;

    /**
     * Tells HttpResult_Message_More how to read the next reply: LOADMESSAGE or
     * DELETEOFFLINEMESSAGE. It stays at the delete value once any delete has been sent.
     */
    private int loadtype;
    private int LOADMESSAGE = 0;
    private int DELETEOFFLINEMESSAGE = 1;
    private int POSITION = 0;
    /**
     * Models whose delete requests are in flight, in send order. Each delete reply removes the
     * head, so replies are matched to models first in, first out.
     */
    private ArrayList<Message_Model> pendingDeletes = new ArrayList<Message_Model>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar feature has to be requested before super.onCreate and setContentView
        // install the window content.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_ui);
        // Views are looked up before initData starts the request, because the reply handler hides
        // rl_loading and binds lv_asks_ask.
        initView();
        initData();
        initActionBar();
    }


    private void initActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setTitle("通知中心");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    private void initData() {
        if (message_list == null) {
            message_list = new ArrayList<Message_Model>();
        }
        // Marks the coming reply as a message list, so the callback parses its cardMessage array.
        loadtype = LOADMESSAGE;
        messageRequest = new HttpRequestList_Message_More(this, this, null);
        messageRequest.getOfflineCardMessage();
    }

    private void initView() {
        lv_asks_ask = (ListView) findViewById(R.id.lv_asks_ask);
        lv_asks_ask.setOnItemClickListener(this);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        tv_bottom.setOnClickListener(this);

        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
    }



    @Override
    public void HttpResult_Message_More(String result, Map<String, String> headers) {
        try {
            // The head of the queue is taken before any outcome check, so a delete reply that is a
            // network error or a failure still uses up its model. For a load reply the queue is
            // left alone and deleted stays null.
            Message_Model deleted = (loadtype == DELETEOFFLINEMESSAGE && !pendingDeletes.isEmpty()) ? pendingDeletes.remove(0) : null;
            rl_loading.setVisibility(View.GONE);
            // Global.NO_NETWORK and Global.HTTP_ERROR are marker strings from the request layer,
            // checked before the text is parsed as JSON.
            if (result.toString().equals(Global.NO_NETWORK)) {
                MyToast.showText(this, getResources().getString(R.string.no_internet));
            } else if (result.toString().equals(Global.HTTP_ERROR)) {
                MyToast.showText(this, getResources().getString(R.string.http_error));
            } else {
                if (loadtype == LOADMESSAGE) {
                    JSONObject json = new JSONObject(result);
                    // A result other than OK is passed over silently. A parse error or a missing
                    // key lands in the catch below, which only prints the stack trace.
                    if (json.getString("result").equals("OK")) {

                        JSONArray jsonArray = json.getJSONArray("cardMessage");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Message_Model model = new Message_Model();
                            JSONObject jsonobj = jsonArray.getJSONObject(i);
                            model.setmessageType(jsonobj.getString("messageType"));
                            model.setcreateTime(jsonobj.getString("createDate"));
                            model.setsender(jsonobj.getString("senderId"));
                            // contactExchangeOrderId is read only when present. Every other key is
                            // required, and a missing one ends the loop in the catch, keeping the
                            // rows added so far.
                            if (jsonobj.has("contactExchangeOrderId")) {
                                model.setContactExchangeOrderId(jsonobj.getString("contactExchangeOrderId"));
                            }
                            model.setsenderName(jsonobj.getString("senderName"));
                            model.setsenderImage(jsonobj.getString("senderImage"));
                            model.setSenderCompany(jsonobj.getString("senderCompany"));
                            model.setSenderPost(jsonobj.getString("senderPost"));
                            model.setmessage(jsonobj.getString("message"));
                            model.setmessageId(jsonobj.getString("messageId"));
                            message_list.add(model);
                            // Binding happens per row, so an empty cardMessage array never creates
                            // the adapter and the list stays unbound.
                            setAdapter();
                        }
                    }
                } else if (loadtype == DELETEOFFLINEMESSAGE) {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("result").equals("OK")) {
                        // Drops the model queued for this reply. When the queue was empty, deleted
                        // is null and no row is removed.
                        message_list.remove(deleted);
                        setAdapter();
                    } else {
                        MyToast.showText(this, "删除失败");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void myMessage_AdapterClickListener(int type, int position) {
        // type comes from Notice_Adapter's callback: 5 opens a card, 1 deletes a row, and any
        // other value is ignored.
        switch (type) {
            // 打开名片
            case 5:
                POSITION = position;
                // Only these two message types open the sender's card; tapping other types does
                // nothing.
                if (message_list.get(position).getmessageType().equals("add2Card") || message_list.get(position).getmessageType().equals("ExchangeCardMsg")) {

                    Intent intent = new Intent(NGO_Notice.this, Common_NameCard.class);
                    intent.putExtra("friendid", message_list.get(position).getsender());
                    startActivity(intent);
                }
                break;
            // 删除消息
            case 1:
                POSITION = position;
                loadtype = DELETEOFFLINEMESSAGE;
                // The model is queued before the request goes out, so the reply can find it by
                // order.
                pendingDeletes.add(message_list.get(position));
                messageRequest = new HttpRequestList_Message_More(this, this, null);
                messageRequest.deleteOfflineMessage(message_list.get(position).getmessageId());
                break;
        }
    }

    private void setAdapter() {
        // The adapter is built once over message_list itself, so later additions and removals show
        // up after notifyDataSetChanged. Setting it again on each call keeps that same adapter
        // bound.
        if (adapter == null) {
            adapter = new Notice_Adapter(this, message_list);
        }
        lv_asks_ask.setAdapter(adapter);
        adapter.setMyMessage_AdapterClickListener(this);
        adapter.notifyDataSetChanged();
    }

    Dialog_Delete dialog_delete;

    @Override
    public void onClick(View v) {

        // Only the bottom text registers this listener, so any click here asks to confirm deleting
        // every message. The answer arrives in dialog_DeleteClickListenerBtnOnClickListener.
        dialog_delete = new Dialog_Delete(this, R.style.MyDialog, "是否删除所有信息", "确定", "取消");
        dialog_delete.show();
        dialog_delete.setClickListener(this);
    }

    /**
     * Row taps do nothing; row actions arrive through the adapter callback instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the bar shows only the up arrow.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow simply closes this screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing started here is closed by onPageEnd in onPause.
        MobclickAgent.onPageStart("通知中心");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通知中心");
        MobclickAgent.onPause(this);
    }

    @Override
    public void dialog_DeleteClickListenerBtnOnClickListener(int type) {
        switch (type) {
            case R.id.dialog_confirm:
                // Each reply removes its own row, so that all rows go.
                POSITION = 0;
                loadtype = DELETEOFFLINEMESSAGE;
                messageRequest = new HttpRequestList_Message_More(this, this, null);
                // One delete is sent per row on the same request object. Rows come off the list
                // only as their replies arrive, and with an empty list no request is sent.
                for (Message_Model model : message_list) {
                    pendingDeletes.add(model);
                    messageRequest.deleteOfflineMessage(model.getmessageId());
                }
                dialog_delete.dismiss();
                break;
            case R.id.dialog_cancel:
                // Cancel only closes the dialog; nothing is queued or sent.
                dialog_delete.dismiss();
                break;
        }

    }

}
