package com.belrobex.binthanimarine.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belrobex.binthanimarine.R;

/**
 * Posts a notification on the channel "my_channel_01" with the app icon, as the services do.
 */
public class HelperShowNotification {

    /**
     * A notification posted again with the same id replaces the earlier one.
     */
    public static void showNotification(Context context, String title, String message, int id) {

        NotificationManager notification_manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_01", "channel name", NotificationManager.IMPORTANCE_HIGH);
            notification_manager.createNotificationChannel(channel);
        }

        Notification notification = new NotificationCompat.Builder(context, "my_channel_01")
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSmallIcon(R.drawable.ic_app_launcher_icon)
                .build();

        notification_manager.notify(id, notification);
    }
}
