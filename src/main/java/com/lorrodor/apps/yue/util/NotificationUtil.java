/*
 * Posts and cancels notifications through the system NotificationManager, gated by flags in the
 * "push" SharedPreferences file. showNotification does nothing when the "push" flag is false.
 * Otherwise it builds an auto-cancelling notification with title, text and tap intent, adding the
 * default notification sound and a vibration pattern unless "voice" or "vibrate" is false. All
 * three flags default to true when unset.
 */
package com.lorrodor.apps.yue.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

public class NotificationUtil {
    private Context context;
    private NotificationManager notificationManager;
    private SharedPreferences prefs;

    public NotificationUtil(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        prefs = context.getSharedPreferences(
                "push", Context.MODE_PRIVATE);
    }

    /**
     * Notifications are identified by tag and id together, so pass the same tag that
     * showNotification used; a null tag cancels by id alone.
     */
    public void cancelNotification(String tag, int id) {
        if (notificationManager != null) {
            if (tag != null) {
                notificationManager.cancel(tag, id);
            } else {
                notificationManager.cancel(id);
            }
        }
    }

    public void showNotification(String tag, int id, String title, String text, PendingIntent contentIntent) {
        if (prefs.getBoolean("push", true)) {
            // 大图标资源
            BitmapDrawable icon = (BitmapDrawable) context.getResources().getDrawable(2130839128);

            // 小图标资源 2130838721
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(2130838721)
                    .setLargeIcon(icon.getBitmap())
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);

            if (prefs.getBoolean("voice", true)) {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (prefs.getBoolean("vibrate", true)) {
                // The pattern alternates off and on times in milliseconds, starting with a delay:
                // 50 off, 100 on, three times over.
                builder.setVibrate(new long[]{50, 100, 50, 100, 50, 100});
            }

            // Posting again with the same tag and id replaces the earlier notification.
            notificationManager.notify(tag, id, builder.build());
        }
    }
}//end of class
