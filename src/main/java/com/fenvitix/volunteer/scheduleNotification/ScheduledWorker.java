/*
 * WorkManager worker that reads the title and message keys set by NotificationBroadcastReceiver
 * and hands them to NotificationUtil to post the notification.
 */
package com.fenvitix.volunteer.scheduleNotification;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ScheduledWorker extends Worker {
    public ScheduledWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d("ScheduledWorker", "Work START");

        String title = super.getInputData().getString("notification_title");
        String message = super.getInputData().getString("notification_message");

        new NotificationUtil().showNotification(getApplicationContext(), title, message);

        Log.d("ScheduledWorker", "Work DONE");

        // Reports success unconditionally, so WorkManager does not retry the request.
        return Result.success();
    }
}
