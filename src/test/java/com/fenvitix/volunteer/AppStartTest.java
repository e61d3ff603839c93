/*
 * Tests the app's start in Robolectric. The splash screen's continue control opens the login
 * screen, and the seeded credentials lead to the home screen, whose figures come from the stub
 * server that AppTest starts. A second test checks that continuing early, then letting the splash
 * delay run out, starts the login screen only once.
 */
package com.fenvitix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** The start: the launcher opens the login screen; the seeded doctor logs in and reaches the home screen. */
public class AppStartTest extends AppTest {

    @Test
    public void launcherLeadsThroughLoginToTheHomeScreen() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.findViewById(R.id.contBTIB).performClick();
        Activity login = openNext(splash, LoginActivity.class).get();
        type(login, R.id.etEmail, "01711000000");
        type(login, R.id.etPassword, "secret123");
        login.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        MainActivity main = openNext(login, MainActivity.class).get();
        TextView answered = main.findViewById(R.id.consultedPatientTV);
        // 2190 / 60 is 36.5 minutes, and the expected 0:36 means the figure is truncated, not
        // rounded.
        waitFor(() -> answered.getText().toString().equals("8"));
        // 8 answered calls, 2190 s in all: 0 hours 36 minutes
        assertEquals("0:36", text(main, R.id.consultedTIMETV));
    }

    @Test
    public void continuingBeforeTheDelayOpensTheLoginScreenOnce() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.get().findViewById(R.id.contBTLL).performClick();
        splash.pause().stop().destroy();
        // Three seconds of looper time let any start that the splash screen still had delayed fire
        // after the destroy.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes what it returns, so null here means no second start was
        // queued.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
