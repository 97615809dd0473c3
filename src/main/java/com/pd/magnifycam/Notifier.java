/*
 * Builds one notification whose tap launches the given intent through a PendingIntent and posts it
 * under the id nid. On Android O and later it first registers a channel with Channel_id, taking
 * the channel name from big_title and its description from small_text, before posting. Posting
 * again with the same nid replaces the notification already shown.
 */
package com.pd.magnifycam;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import sweetedge.extra.PLog;

public class Notifier {

    static StatusBarNotification[] notif;

    public static void createNotificationSimple(Context context, Intent intent, int smallIcon, boolean isOngoing,
            String Channel_id, String big_title, String small_text, int nid) {
        // Request code 0 is used on every call, so intents that compare as equal share one
        // PendingIntent. The immutable flag is required when targeting API 31 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, Channel_id)
                .setSmallIcon(smallIcon)
                .setOngoing(isOngoing)
                .setContentIntent(pendingIntent)
                .setContentText(big_title)
                .setSubText(small_text)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(Channel_id, big_title, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(small_text);
            // Creating a channel that already exists is allowed and only updates its name and
            // description; the importance set when it was first created stays.
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(nid, notification);
        } else {
            PLog.print("Android is Lower");
            notificationManager.notify(nid, notification);
        }
    }
}
