/*
 * Runs a once-a-second clock: each tick formats the current time of day, subtracts the start time
 * stored in preferences under "data", and broadcasts the elapsed "H:MM:SS" under "time" while
 * elapsed seconds stay within the "second" preference. Past that limit it stores "finish" true,
 * stops the timer, and for a nonzero limit posts a notification whose button broadcasts "Accept"
 * with a per-instance token. The receiver checks that token and calls setStatusOff, which asks the
 * server through sendNo. onDestroy cancels the timer and unregisters the receiver.
 */
package com.fenvitix.volunteer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.SimplePojo;
import com.fenvitix.volunteer.utils.Helper;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimerService extends Service {

    /**
     * Created as the service is built on the main thread, so posted ticks run on the main looper.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer = null;
    /**
     * Tick period in milliseconds for the fixed-rate timer.
     */
    public static final long NOTIFY_INTERVAL = 1000;
    public static String str_receiver = "com.fenvitix.volunteer";
    /**
     * One intent is reused for every broadcast; each tick overwrites its "time" extra.
     */
    Intent intent;
    Date date_current, date_diff;
    SimpleDateFormat simpleDateFormat;
    SharedPreferences mpref;
    SharedPreferences.Editor mEditor;
    Calendar calendar;
    String strDate;
    private Context context;
    private ApiInterface apiInterface;
    /** The notification button's receiver, registered on the application context; released in onDestroy. */
    private BroadcastReceiver actionReceiver;
    /**
     * Random per service instance; broadcasts that lack this exact value are ignored by the
     * receiver.
     */
    private final String actionToken = UUID.randomUUID().toString();

    @Override
    public void onCreate() {
        super.onCreate();
        mpref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mEditor = mpref.edit();
        calendar = Calendar.getInstance();
        // Parsing a time-only pattern puts both values on the same base day, so their difference
        // is a time-of-day difference and needs the midnight wrap below.
        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        mTimer = new Timer();
        // The first tick comes after 5 ms, then one every NOTIFY_INTERVAL at a fixed rate.
        mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 5, NOTIFY_INTERVAL);
        intent = new Intent(str_receiver);
        apiInterface = ApiClient.getClient();
        context = getApplicationContext();
    }


    public String showTime() {

        try {
            // A field that was never set stays null after a failed parse; the subtraction below
            // then throws and the catch stops the timer.
            date_current = simpleDateFormat.parse(strDate);
        } catch (Exception e) {

        }

        try {
            date_diff = simpleDateFormat.parse(mpref.getString("data", ""));
        } catch (Exception e) {

        }
        String out = "";
        try {
            // Example: start "23:59:50", now "00:00:05" gives 5,000 − 86,390,000 = −86,385,000 ms,
            // plus 86,400,000 = 15,000 ms, so 15 seconds.
            long difference = date_current.getTime() - date_diff.getTime();
            // A session that runs past midnight: the clock time has wrapped round to 00:00:00.
            if (difference < 0) difference += 24 * 60 * 60 * 1000;
            int second = mpref.getInt("second", 0);
            int time = (int) difference / 1000;

            int hours = time / 3600;
            // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, formatted as "1:02:05".
            int minutes = time % 3600 / 60;
            int seconds = time % 60;
            out = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
            // The total elapsed time is compared with the stored limit.
            if (time <= second) {
                fnUpdate(out);
            } else {
                // commit writes the flag synchronously before the timer stops, so readers see it
                // once ticks end.
                mEditor.putBoolean("finish", true).commit();
                mTimer.cancel();
                // With a limit of 0 any elapsed time above zero ends the timer without a
                // notification.
                if (second != 0)
                    setNotification();
            }


        } catch (Exception e) {
            // Any failure in this tick, such as a null parse result, stops the timer for good.
            mTimer.cancel();
            mTimer.purge();
        }

        return "";
    }

    private void setNotification() {

        NotificationManager manager;
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification notification;
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "999");
        final long when = System.currentTimeMillis();

        // A notification is not shown without a small icon.
        builder.setSmallIcon(R.drawable.ic_notification); //mandatory

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("notification", "1");
        // Opening MainActivity carries extra "notification" = "1"; FLAG_UPDATE_CURRENT with
        // request code 1 refreshes the extras of any existing matching PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        builder.setContentIntent(pendingIntent);
        notification = builder.getNotification();
        notification.when = when;

        RemoteViews view = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_view);

        listener(view, getApplicationContext());


        // The custom layout replaces the standard content, so the ivRequest button in it is what
        // the user presses.
        notification.contentView = view;

        // Auto-cancel removes the notification when its body is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Id 1 replaces an earlier notification posted with the same id.
        manager.notify(1, notification);
    }

    public void listener(RemoteViews view, Context context) {

        Intent acceptIntent = new Intent("Accept");
        // Restricting the package keeps the button's broadcast inside this app.
        acceptIntent.setPackage(context.getPackageName());
        acceptIntent.putExtra("action_token", actionToken);
        Log.e("Main", "listener: ");


        // Only the "Accept" intent is attached to a view; the filter also accepts "Reject", which
        // reaches the receiver only from another sender carrying the token.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Accept");
        intentFilter.addAction("Reject");
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing action or a token from another instance ends handling with nothing
                // shown.
                if (intent.getAction() == null || !actionToken.equals(intent.getStringExtra("action_token"))) {
                    return;
                }
                if (intent.getAction().equals("Accept")) {
                    Toast.makeText(context, "Accepted !!", Toast.LENGTH_SHORT).show();
                    setStatusOff();
                } else if (intent.getAction().equals("Reject")) {
                    Toast.makeText(context, "Rejected !!", Toast.LENGTH_SHORT).show();

                }
            }
        };
        // Registered on the context passed in, which setNotification gives as the application
        // context, matching the unregister call in onDestroy.
        context.registerReceiver(actionReceiver, intentFilter);


        view.setOnClickPendingIntent(R.id.ivRequest, pendingIntent);

    }

    /**
     * Calls sendNo. A body code of 200 with data "done" (any case) shows "OFF"; other data shows
     * the server's message. A service has no window to show a dialog in, so every outcome is a
     * toast.
     */
    private void setStatusOff() {
        // The token comes from Helper.getToken on the application context, since the service has
        // no activity of its own.
        apiInterface.sendNo(Helper.getToken(context)).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                if (response.isSuccessful()) {
                    SimplePojo simplePojo = response.body();
                    if (simplePojo.getCode() == 200) {
                        if (simplePojo.getData().toLowerCase().equals("done")) {
                            Toasty.success(context, "OFF", Toasty.LENGTH_LONG, true).show();

                        } else {
                            Toasty.info(context, simplePojo.getMsg(), Toasty.LENGTH_LONG, true).show();

                        }
                    } else {
                        // Non-200 body codes are passed with their message to Helper.handleCode.
                        Helper.handleCode(context, simplePojo.getCode(), simplePojo.getMsg());
                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toasty.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
                Log.e("MainActivity", "setStatusOff: Failed" + t.getLocalizedMessage());
                Toasty.error(context, "Connection to Server Failed\nPlease Try Again Later...", Toasty.LENGTH_LONG, true).show();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service is only started, never bound.
        return null;
    }

    private void fnUpdate(String Time) {
        intent.putExtra("time", Time);
        sendBroadcast(intent);
    }

    class TimeDisplayTimerTask extends TimerTask {
        @Override
        public void run() {
            // hand the tick over to the service's main-thread handler
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    calendar = Calendar.getInstance();
                    // Rebuilding the formatter replaces the shared field that showTime parses
                    // with, keeping format and parse on the same pattern.
                    simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    strDate = simpleDateFormat.format(calendar.getTime());
                    showTime();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
        // Null when no notification was ever posted, so there is nothing to unregister.
        if (actionReceiver != null) {
            getApplicationContext().unregisterReceiver(actionReceiver);
        }
        Log.e("Service finish", "Finish");
    }

    private void timeUP() {
        // The flag stays on the shared intent, so later broadcasts sent through it also carry
        // "is_finished".
        intent.putExtra("is_finished", true);
        sendBroadcast(intent);
    }
}
