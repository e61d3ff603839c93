/*
 * Background work unit enqueued once for each data message by MyFirebaseMessagingService; doWork
 * only logs and returns success, so WorkManager marks every run as finished with no retry.
 */
package com.fenvitix.volunteer;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {
    private static final String TAG = "MyWorker";

    public MyWorker(
            @NonNull Context appContext,
            @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.e(TAG, "Performing long running task in scheduled job");
        return Result.success();
    }
}
