/*
 * Tests going on and off call from the home screen: the on and off buttons ask the stub server,
 * the chosen duration is stored in default preferences, and TimerService is started and stopped.
 * The service and the tests share state through those preferences: "data" holds the session's
 * start as HH:mm:ss, "second" the limit in seconds, and "finish" becomes true once the limit is
 * passed. Some tests drive the service by hand, setting strDate and calling showTime, so that ends
 * past an hour or across midnight are checked without waiting. A button counts as selected when
 * its text is white.
 */
package com.fenvitix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Going on call from the home screen: the server is told, TimerService counts the session and ends it. */
public class CallSessionTest extends AppTest {

    /**
     * This is the application Robolectric gives the screens and the service, so these preferences
     * are the ones they write.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Opens the home screen logged in and waits until the server's "no" has styled the off button. */
    private MainActivity openHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        // The home screen asks the server for the current state; waiting until the off button is
        // styled makes sure that answer is applied before any tap.
        waitFor(() -> isSelected(home, R.id.rdBtnOff));
        return home;
    }

    private static boolean isSelected(MainActivity home, int button) {
        return ((Button) home.findViewById(button)).getCurrentTextColor() == home.getResources().getColor(R.color.colorWhite);
    }

    private int requests(String endpoint) {
        // Counts every printed server line that names the endpoint.
        return (int) serverOutput.stream().filter(l -> l.contains("/api/" + endpoint)).count();
    }

    /** The timer's broadcasts so far. */
    private int ticks() {
        // Counts broadcasts with TimerService's action among all that the application has sent, so
        // the count only grows.
        return (int) shadowOf(app).getBroadcastIntents().stream().filter(i -> TimerService.str_receiver.equals(i.getAction())).count();
    }

    @Test
    public void goingOnCallStartsTheTimerAndTurningOffStopsIt() {
        MainActivity home = openHome();
        ((Spinner) home.findViewById(R.id.availableForSP)).setSelection(2); // "3 hour"
        // Idling delivers the spinner's selection before the start tap reads it.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.sessionStartBT).performClick();
        waitFor(() -> isSelected(home, R.id.rdBtnOn));
        assertEquals("Availability is on now", ShadowToast.getTextOfLatestToast());
        assertFalse(isSelected(home, R.id.rdBtnOff));
        // 3 hours stored as 3 × 3600 = 10800 seconds.
        assertEquals(3 * 3600, prefs.getInt("second", 0));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start request, so the test builds the service from the
        // recorded intent and starts it.
        Robolectric.buildService(TimerService.class, started).create().startCommand(0, 1);
        TextView timer = home.findViewById(R.id.timerTV);
        // The timer must be running: its text has the H:MM:SS form with an hour of 0 and is past
        // 0:00:00.
        waitFor(() -> timer.getText().toString().matches("0:\\d\\d:\\d\\d") && !timer.getText().toString().equals("0:00:00"));

        // the server keeps the state: a home screen opened now shows availability on
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> isSelected(again, R.id.rdBtnOn));

        home.findViewById(R.id.sessionCloseBT).performClick();
        // The off button alone sends nothing; the confirmation dialog has to be accepted first.
        assertEquals(0, requests("deleteNumberByToken.php"));
        tapDialogButton("Turn off call");
        waitFor(() -> isSelected(home, R.id.rdBtnOff));
        assertEquals("Availability is turned off now", ShadowToast.getTextOfLatestToast());
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Turning off clears the stored start time.
        assertEquals("", prefs.getString("data", ""));
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> isSelected(third, R.id.rdBtnOff));
        // the stopped service's timer ends on its next tick, past the cleared limit
        waitFor(() -> prefs.getBoolean("finish", false));
    }

    @Test
    public void sessionEndPostsTheNotificationWhoseAcceptTurnsAvailabilityOff() {
        MainActivity home = openHome();
        home.findViewById(R.id.sessionStartBT).performClick(); // "1 hour"
        waitFor(() -> isSelected(home, R.id.rdBtnOn));
        // The default choice is one hour, 3600 seconds.
        assertEquals(3600, prefs.getInt("second", 0));

        // one tick 1:00:01 after the session began
        prefs.edit().putString("data", "10:00:00").commit();
        // showTime is then called by hand with a chosen current time, so the result does not
        // depend on the clock.
        TimerService service = Robolectric.buildService(TimerService.class, shadowOf(app).getNextStartedService()).create().get();
        service.strDate = "11:00:01";
        service.showTime();
        // From 10:00:00 to 11:00:01 is 3601 s, one past the 3600 limit, so the session counts as
        // finished.
        assertTrue(prefs.getBoolean("finish", false));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The session-end notice is expected under notification ID 1.
        Notification notification = shadowOf(manager).getNotification(1);
        assertNotNull(notification);

        // Applying the notification's RemoteViews to a throwaway parent gives real views whose
        // click can be performed.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        view.findViewById(R.id.ivRequest).performClick();
        waitFor(() -> "OFF".equals(ShadowToast.getTextOfLatestToast()));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> isSelected(again, R.id.rdBtnOff));
        // Once availability is off, a new home screen shows the timer at zero.
        assertEquals("0:00:00", text(again, R.id.timerTV));
    }

    @Test
    public void pressingTheButtonOfTheStateAlreadySetSaysSo() {
        MainActivity home = openHome();
        home.findViewById(R.id.sessionCloseBT).performClick();
        assertEquals("Already turned off", ShadowToast.getTextOfLatestToast());
        // The session button and the radio button for the current state both give the same
        // refusal.
        home.findViewById(R.id.rdBtnOff).performClick();
        assertEquals("Already turned off", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.rdBtnOn).performClick();
        waitFor(() -> isSelected(home, R.id.rdBtnOn));
        home.findViewById(R.id.sessionStartBT).performClick();
        assertEquals("Already turned on", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.rdBtnOn).performClick();
        assertEquals("Already turned on", ShadowToast.getTextOfLatestToast());
        // Only one add request reaches the server, despite the repeated taps on the on side.
        waitFor(() -> requests("addNumberByToken.php") == 1);

        // the off button asks first; Cancel leaves the call on
        home.findViewById(R.id.rdBtnOff).performClick();
        tapDialogButton("Cancel");
        assertTrue(isSelected(home, R.id.rdBtnOn));
        // Cancel sends no delete request.
        assertEquals(0, requests("deleteNumberByToken.php"));
    }

    /** Runs the main looper for the given time. */
    private static void idleFor(long millis) {
        // A wall-clock wait run through waitFor, so the main looper keeps running meanwhile.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aStoppedServiceTicksNoMore() {
        // A start time of now and a one-hour limit keep the timer running for the whole test.
        prefs.edit().putString("data", new SimpleDateFormat("HH:mm:ss").format(new Date())).putInt("second", 3600).commit();
        ServiceController<TimerService> service = Robolectric.buildService(TimerService.class).create();
        // Creating the service is enough for ticks to begin.
        waitFor(() -> ticks() > 0);
        service.destroy();
        // A short idle lets any tick already queued at destroy arrive before the baseline is
        // taken.
        idleFor(100);
        int ticks = ticks();
        idleFor(2500);
        // 2.5 s of looper time with no new broadcast shows that the timer stopped.
        assertEquals(ticks, ticks());
    }

    @Test
    public void aSessionRunningPastMidnightEndsAtItsLimit() {
        // Started at 23:30:00 with a one-hour limit.
        prefs.edit().putString("data", "23:30:00").putInt("second", 3600).commit();
        TimerService service = Robolectric.buildService(TimerService.class).create().get();
        service.strDate = "00:15:00";
        service.showTime();
        // At 00:15:00 the elapsed time is 45 minutes, counted across midnight rather than as a
        // negative span.
        assertEquals("0:45:00", service.intent.getStringExtra("time"));
        service.strDate = "00:30:01";
        service.showTime();
        // 00:30:01 is 3601 s after 23:30:00, just past the limit.
        assertTrue(prefs.getBoolean("finish", false));
    }
}
