/*
 * Receives Firebase Cloud Messaging events: each new registration token is saved to shared
 * preferences, and each incoming message's "title" and "body" data entries are shown as a system
 * notification. onMessageReceived hands those two strings to sendNotification, which makes sure
 * the channel exists on Android 8.0 and later and then posts the notification.
 */
package com.belrobex.binthanimarine.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class AppFirebaseMessagingService extends FirebaseMessagingService {
    public static final String ANDROID_CHANNEL_ID = "com.testandroid.pushnotifications.ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";

    private NotificationManager mManager;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d("check_token", "Refreshed token: " + s);
        // Saving under "preference_firebase_token" lets other code read the current token later,
        // and each refresh overwrites the previous value.
        HelperAppSharedPreference.addStringPreference(getApplicationContext(), "preference_firebase_token", s);

    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Only the data payload is read, and if either key is missing, get returns null and that
        // null is passed on to the notification builder.
        Map<String, String> data = remoteMessage.getData();
        String notification_title_object = data.get("title");
        String notification_description_object = data.get("body");

        Log.d("new_status_check", "notification_title: " + notification_title_object);
        Log.d("new_status_check", "notification_title: " + notification_description_object);

        sendNotification(notification_title_object, notification_description_object);

    }

    private void sendNotification(String title, String message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from API 26, and re-creating one with the same ID on every
            // message does not duplicate it, though this call cannot raise its importance later.
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "channel name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A fixed ID means each new notification replaces the one before it rather than stacking.
        int id = 1;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "my_channel_01")
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSound(alarmSound)
                .setAutoCancel(true)
                .setChannelId("my_channel_01");

        notificationManager.notify(id, mBuilder.build());
    }

    private int getNotificationIcon() {
        int useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 1 : 1;
        return useWhiteIcon != 0 ? R.drawable.ic_app_launcher_icon : R.drawable.ic_app_launcher_icon;
    }

}
