/*
 * Handles broadcasts from the Getui push SDK, choosing the work by the integer "action" extra. For
 * a message payload it sends a receipt, checks the "push" preference, parses the payload as JSON
 * and notes whether an app task is running. It then either shows an invitation notification
 * straight away, or fetches friend or offline messages from the server, stores them with
 * ActiveAndroid in one transaction and then notifies. For a client ID it stores the ID as
 * DEVICETOKEN, which the message fetches later send, and uploads it when logged in. Tapping a
 * notification opens YueMain if an app task was found, otherwise NGO_Launch.
 */
package com.lorrodor.apps.yue.receiver;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.igexin.sdk.PushManager;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data.YuppAPIHandler;
import com.lorrodor.apps.yue.data_model.Connect_Result;
import com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage.Comments;
import com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage.DynamicMessage;
import com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage.Exhibits;
import com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage.LikeUser;
import com.lorrodor.apps.yue.data_model.OfflineMessage.Offline_Message_Model;
import com.lorrodor.apps.yue.data_model.OfflineMessage.Results;
import com.lorrodor.apps.yue.util.NotificationUtil;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.view.main.NGO_Launch;
import com.lorrodor.apps.yue.view.main.YueMain;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import org.json.JSONObject;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 个推消息接收
 */
public class PushReceiver extends BroadcastReceiver {


    /**
     * The asynchronous callbacks read this after their request returns, so it must be set before
     * the fetch calls below; it starts false and this class only ever sets it to true.
     */
    boolean appInForeground = false;
    /**
     * Holds the broadcast context, overwritten on each onReceive; the callbacks below use the
     * onReceive parameter rather than this field.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdk", "onReceive() action=" + bundle.getInt("action"));
        Log.d("GetuiSdk", "appid = " + bundle.getString("appid"));
        // The action codes come from the SDK: 10001 carries a pass-through payload and 10002 a
        // client ID; any other code besides 10006 is ignored.
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                // The task and message IDs are used only for the receipt call that follows, which
                // is sent with code 90001.
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(
                        context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                SharedPreferences mSharedPreferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
                // The preference defaults to true, so payloads are processed unless "push" has
                // been stored as false; the receipt above is sent either way.
                boolean isPush = mSharedPreferences.getBoolean("push", true);

                if (payload != null && isPush) {
                    // The bytes are decoded with the platform default charset and then parsed as a
                    // JSON object; a parse failure goes to the catch below and skips every branch.
                    String data = new String(payload);
                    try {
                        JSONObject jsonObject = new JSONObject(data);

                        ActivityManager activityManager = (ActivityManager) context
                                .getSystemService(Context.ACTIVITY_SERVICE);

                        // Scans up to 100 running tasks and counts the app as running when a task
                        // has both its top and base activity in the package
                        // "com.lorrodor.apps.yue"; with no match the flag stays as it was.
                        List<ActivityManager.RunningTaskInfo> running_tasks = activityManager
                                .getRunningTasks(100);

                        for (ActivityManager.RunningTaskInfo runningTaskInfo : running_tasks) {
                            // 本应用是否正在运行
                            if (runningTaskInfo.topActivity.getPackageName().equals("com.lorrodor.apps.yue") && runningTaskInfo.baseActivity.getPackageName().equals("com.lorrodor.apps.yue")) {
                                appInForeground = true;
                                break;
                            }
                        }
                        // The JSON "type" field picks the branch: "friendMessage" fetches friend
                        // messages, "INVITE" notifies straight from the payload, and any other or
                        // missing value fetches offline messages.
                        if (("friendMessage").equals(jsonObject.optString("type"))) {
                            // The request sends "0" and the stored DEVICETOKEN. Its result arrives
                            // later through the callback, which runs outside the surrounding try,
                            // so that catch does not see exceptions thrown there.
                            YuppAPIHandler.getApi(context).getFriendMessages("0", SharePreferenceUtil.getInstance(context).getString("DEVICETOKEN",context), new Callback() {
                                @Override
                                public void success(Object o, Response response) {
                                    handleOfflineMessages((Offline_Message_Model) o, response);
                                }

                                public void handleOfflineMessages(Offline_Message_Model o, Response response) {

                                    // Nothing is stored or shown unless the result is "OK" and the
                                    // list is non-empty; unlike the offline branch, a non-OK
                                    // result shows no toast here.
                                    if (o.getResult().equals("OK")) {
                                        if (o.getResults().size() != 0) {

                                            // The whole batch is written in one transaction.
                                            // setTransactionSuccessful is reached only if every
                                            // save succeeds, and endTransaction in finally then
                                            // commits; if an exception skipped that call, the work
                                            // is rolled back.
                                            ActiveAndroid.beginTransaction();
                                            try {
                                                for (Results results : o.getResults()) {
                                                    //获取到动态消息
                                                    DynamicMessage dynamicMessage = results.getDynamicMessage();
                                                    // Deletes stored rows with this sender and
                                                    // messageType "friendMessage" before the new result
                                                    // is saved, inside the same transaction.
                                                    new Delete().from(Results.class).where("sender=? and messageType=?", results.getSender(),"friendMessage").execute();
                                                    // 如果动态消息不为空
                                                    if (dynamicMessage != null) {
                                                        // The picture wall is saved first because its
                                                        // generated ID, which exists only after save, is
                                                        // what the like users and comments are linked to
                                                        // through ImageID.
                                                        if (dynamicMessage.getPictureWall() != null) {
                                                            dynamicMessage.getPictureWall().save();

                                                            for (LikeUser likeUser : dynamicMessage.getPictureWall().getLikeUser()
                                                                    ) {
                                                                likeUser.setImageID(dynamicMessage.getPictureWall().getId());
                                                                likeUser.save();
                                                            }

                                                            for (Comments comments : dynamicMessage.getPictureWall().getComments()
                                                                    ) {
                                                                comments.setImageID(dynamicMessage.getPictureWall().getId());
                                                                comments.save();
                                                            }
                                                        }
                                                        // The dynamic message is saved after its picture
                                                        // wall and before its exhibits, because the exhibits
                                                        // take its ID as their DynamicMessageId.
                                                        dynamicMessage.save();

                                                        if (dynamicMessage.getExhibits() != null) {
                                                            for (Exhibits exhibits : dynamicMessage.getExhibits()
                                                                    ) {
                                                                exhibits.setDynamicMessageId(dynamicMessage.getId());
                                                                exhibits.save();
                                                            }
                                                        }
                                                    }
                                                    // Every fetched result is stored with IsReaded set
                                                    // to 0, whether or not it carries a dynamic message.
                                                    results.setIsReaded(0);
                                                    results.save();
                                                }
                                                ActiveAndroid.setTransactionSuccessful();
                                            } finally {
                                                ActiveAndroid.endTransaction();
                                            }

                                            // The title and body come from the push JSON, not from
                                            // the fetched results, and both go through
                                            // Utils.decodeUnicode.
                                            String tittle = Utils.decodeUnicode(jsonObject.optString("name"));
                                            String message = Utils.decodeUnicode(jsonObject.optString("Message"));


                                            NotificationUtil mNotificationUtil = new NotificationUtil(context);

                                            Intent intent;
                                            // appInForeground was set before the request was made,
                                            // so the tap target reflects the task scan at receive
                                            // time.
                                            if (appInForeground) {
                                                intent = new Intent(context, YueMain.class);
                                            } else {
                                                intent = new Intent(context, NGO_Launch.class);
                                            }
                                            // With request code 0 and FLAG_UPDATE_CURRENT, a later
                                            // notification for the same activity reuses and
                                            // updates the existing PendingIntent instead of
                                            // creating another.
                                            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                            // Utils.type is shared static state, set to 4 just
                                            // before every notification this receiver shows.
                                            Utils.type = 4;
                                            mNotificationUtil.showNotification(null, 0, tittle, message, pIntent);
                                        }
                                    }
                                }

                                // A failed request leaves the database untouched and shows
                                // nothing.
                                @Override
                                public void failure(RetrofitError error) {

                                }

                            });

                        } else if (("INVITE").equals(jsonObject.optString("type"))) {
                            // The invitation needs no server call: its body is the decoded
                            // "Message" field, and its title is the fixed string passed below.
                            String message = Utils.decodeUnicode(jsonObject.optString("Message"));
                            NotificationUtil mNotificationUtil = new NotificationUtil(context);

                            Intent launchIntent;
                            if (appInForeground) {
                                launchIntent = new Intent(context, YueMain.class);
                            } else {
                                launchIntent = new Intent(context, NGO_Launch.class);
                            }

                            PendingIntent pIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            Utils.type = 4;
                            mNotificationUtil.showNotification(null, 0, "约么", message, pIntent);

                        } else {
                            // Follows the same flow as the friend branch, but calls
                            // getOfflineMessages and deletes no earlier rows before saving.
                            YuppAPIHandler.getApi(context).getOfflineMessages("0", SharePreferenceUtil.getInstance(context).getString("DEVICETOKEN",context), new Callback() {
                                @Override
                                public void success(Object o, Response response) {
                                    handleOfflineMessages((Offline_Message_Model) o, response);
                                }

                                public void handleOfflineMessages(Offline_Message_Model offline_message_model, Response response) {

                                    if (offline_message_model.getResult().equals("OK")) {
                                        if (offline_message_model.getResults().size() != 0) {
                                            ActiveAndroid.beginTransaction();
                                            try {
                                                for (Results results : offline_message_model.getResults()) {
                                                    DynamicMessage dynamicMessage = results.getDynamicMessage();

                                                    if (dynamicMessage != null) {

                                                        // 保存图片
                                                        if (dynamicMessage.getPictureWall() != null) {
                                                            dynamicMessage.getPictureWall().save();

                                                            for (LikeUser likeUser : dynamicMessage.getPictureWall().getLikeUser()
                                                                    ) {
                                                                likeUser.setImageID(dynamicMessage.getPictureWall().getId());
                                                                likeUser.save();
                                                            }

                                                            for (Comments comments : dynamicMessage.getPictureWall().getComments()
                                                                    ) {
                                                                comments.setImageID(dynamicMessage.getPictureWall().getId());
                                                                comments.save();
                                                            }
                                                        }
                                                        dynamicMessage.save();
                                                        if (dynamicMessage.getExhibits() != null) {
                                                            for (Exhibits exhibits : dynamicMessage.getExhibits()
                                                                    ) {
                                                                exhibits.setDynamicMessageId(dynamicMessage.getId());
                                                                exhibits.save();
                                                            }
                                                        }
                                                    }
                                                    results.setIsReaded(0);
                                                    results.save();
                                                }
                                                ActiveAndroid.setTransactionSuccessful();
                                            } finally {
                                                ActiveAndroid.endTransaction();
                                            }

                                            // The title depends on the payload type. For
                                            // "ImageWall" and a decoded name N it is "N 评论了你的图片",
                                            // for "SubImageWall" it is "N 回复了你的评论", and otherwise
                                            // it is just N.
                                            String tittle = "ImageWall".equals(jsonObject.optString("type"))
                                                    ? Utils.decodeUnicode(jsonObject.optString("name")) + " 评论了你的图片"
                                                    : "SubImageWall".equals(jsonObject.optString("type"))
                                                    ? Utils.decodeUnicode(jsonObject.optString("name")) + " 回复了你的评论"
                                                    : Utils.decodeUnicode(jsonObject.optString("name"));
                                            String message = Utils.decodeUnicode(jsonObject.optString("Message"));
                                            NotificationUtil mNotificationUtil = new NotificationUtil(context);
                                            Intent intent;
                                            if (appInForeground) {
                                                intent = new Intent(context, YueMain.class);
                                            } else {
                                                intent = new Intent(context, NGO_Launch.class);
                                            }
                                            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            Utils.type = 4;
                                            mNotificationUtil.showNotification(null, 0, tittle, message, pIntent);
                                        }
                                    } else {
                                        // A non-OK result shows the server's fail message as a
                                        // toast using the broadcast context.
                                        MyToast.show(context, offline_message_model.getFailMessage());
                                    }
                                }

                                // Failures are dropped here as well; no toast is shown.
                                @Override
                                public void failure(RetrofitError error) {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The raw payload is logged after the try, so it appears even when parsing or
                    // handling failed.
                    Log.d("GetuiSdk", "Got Payload:" + data);
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                // The client ID is stored before the login check, so later fetches in case 10001
                // send it as DEVICETOKEN even when not logged in.
                SharePreferenceUtil.getInstance(context).putString("DEVICETOKEN", cid, context);
                // 已登录时把CID上传到服务器
                if (SharePreferenceUtil.getInstance(context).getBoolean("login_status", context)) {
                    // The upload reads back the token just written to preferences and gives the
                    // platform as "android".
                    YuppAPIHandler.getApi(context).uploadDeviceToken(SharePreferenceUtil.getInstance(context).getString("DEVICETOKEN",context),"android", new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            handleConnectResult((Connect_Result) o, response);
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }

                        // The upload result is received but not inspected, and failures are
                        // ignored, so the stored token stands either way.
                        public void handleConnectResult(Connect_Result connect_result, Response response){
                        }
                    });
                }
                break;

            case 10006:
                // Action 10006 is only logged, under a different log tag from the other cases.
                Log.d("GetuiSdkDemo", "appid = " + bundle.getString("appid"));
                break;

            default:
                break;
        }

    }

}
