/*
 * Receives Firebase Cloud Messaging push messages, shows them as system notifications that open
 * MainActivity, and keeps the server's copy of this device's FCM token current. A message with a
 * data payload is shown using its "title" and "body" keys. It is also saved with its "link" key
 * through Helper.setNotificationPref, and a one-off MyWorker job is enqueued. A notification
 * payload is shown too, and because every notification uses id 0, its text replaces the data one
 * when a message carries both. A refreshed token is uploaded only while a login token is stored.
 */
package com.fenvitix.volunteer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.models.GetUserDataPojo;
import com.fenvitix.volunteer.utils.Helper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Message data payload: " + remoteMessage.getData());
            // A missing "title" or "body" key passes null here, and the notification is still
            // posted.
            sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"));
            Helper.setNotificationPref(this, remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), remoteMessage.getData().get("link"));
            // Enqueues one MyWorker per data message, after the notification has been posted and
            // the preference saved.
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Uses the same notification id 0 as the data branch, so when both payloads are
            // present this notification replaces the one posted above.
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
            Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "Refreshed token received");
        sendRegistrationToServer(token);
    }

    /**
     * Uploads a refreshed token for a logged-in doctor, as MainActivity.uploadDeviceToken does at
     * start, and stores it once the server has taken it.
     */
    private void sendRegistrationToServer(String token) {
        Context context = getApplicationContext();
        // With no stored login token there is no account to attach the FCM token to, so nothing is
        // sent and "firebase_token" keeps its old value.
        if (Helper.getToken(context).isEmpty()) {
            return;
        }
        // The login token authorises the call and the new FCM token is the value uploaded; the
        // callback runs later, after this method has returned.
        ApiClient.getClient().uploadDeviceID(Helper.getToken(context), token).enqueue(new Callback<GetUserDataPojo>() {
            @Override
            public void onResponse(Call<GetUserDataPojo> call, Response<GetUserDataPojo> response) {
                // Success needs both an HTTP success and a body code of 200; only then is the
                // token stored, so any failed or rejected upload leaves the previous
                // "firebase_token" in place.
                if (response.isSuccessful() && response.body().getCode() == 200) {
                    Helper.setStringPref(context, "firebase_token", token);
                    Log.e(TAG, "Token Uploaded: Token Uploaded");
                } else {
                    Log.e(TAG, "sendRegistrationToServer: " + response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Call<GetUserDataPojo> call, Throwable t) {
                Log.e(TAG, "sendRegistrationToServer: " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Schedule async work using WorkManager.
     */
    private void scheduleJob() {
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        WorkManager.getInstance().beginWith(work).enqueue();
    }

    private void handleNow() {
        Log.e(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT gives a PendingIntent that can be sent only once;
        // CLEAR_TOP closes any activities above an existing MainActivity instead of stacking a new
        // one on them.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.icons)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Called for every message, but creating a channel whose id already exists reuses that
            // channel rather than adding a second one.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Update",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new message replaces the notification already shown instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
