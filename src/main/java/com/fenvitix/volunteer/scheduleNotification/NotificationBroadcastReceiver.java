/*
 * On a broadcast, copies the notification title and message extras into WorkManager input data and
 * enqueues a one-time ScheduledWorker, which posts the notification. The key strings here must
 * match the ones ScheduledWorker reads back.
 */
package com.fenvitix.volunteer.scheduleNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String title = intent.getStringExtra("notification_title");
        String message = intent.getStringExtra("notification_message");

        Data data = new Data.Builder()
                .putString("notification_title", title)
                .putString("notification_message", message)
                .build();

        OneTimeWorkRequest mRequest = new OneTimeWorkRequest.Builder(ScheduledWorker.class)
                .setInputData(data)
                .build();

        // The notification is posted later on WorkManager's thread, so onReceive itself returns
        // quickly.
        WorkManager.getInstance(context).beginWith(mRequest).enqueue();

    }
}
