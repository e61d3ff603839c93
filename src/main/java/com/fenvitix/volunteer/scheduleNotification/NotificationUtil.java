/*
 * Builds and posts a high-priority notification with the given title and text that opens
 * MainActivity when tapped; ScheduledWorker is the caller shown. Each call draws a fresh random
 * request code and notification id, so separate calls normally give separate notifications instead
 * of replacing one another.
 */
package com.fenvitix.volunteer.scheduleNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.fenvitix.volunteer.MainActivity;
import com.fenvitix.volunteer.R;

import java.util.Random;

/**
 * Package-private, so only classes in this package, such as ScheduledWorker, can call it.
 */
class NotificationUtil {

    public void showNotification(Context con, String title, String txt) {

        Intent intent = new Intent(con, MainActivity.class);

        // If MainActivity is already in the task, the activities above it are closed so that it
        // comes to the front instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A random request code gives each notification a PendingIntent of its own, which
        // FLAG_ONE_SHOT lets be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(con, new Random().nextInt(), intent, PendingIntent.FLAG_ONE_SHOT);

        // The builder posts to the channel named by this string resource.
        String channelId = con.getString(R.string.default_notification_channel_id);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder;
        NotificationManager mNotificationManager = null;

        mBuilder = new NotificationCompat.Builder(con, channelId)
                .setColor(ContextCompat.getColor(con, android.R.color.holo_red_dark))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(txt)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        mNotificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; createNotificationChannel with an id that already
        // exists does not add a duplicate, so running this on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel;
            mChannel = new NotificationChannel(
                    "999", "Doctors Pool", importance);
            mChannel.setDescription("Doctors Pool");
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // A random id means this notification does not overwrite earlier ones, though a repeated
        // random value would replace the earlier notification.
        mNotificationManager.notify(new Random().nextInt(), mBuilder.build());
    }

}
