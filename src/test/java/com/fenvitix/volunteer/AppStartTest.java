package com.fenvitix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start: the launcher opens the login screen; the seeded doctor logs in and reaches the home screen. */
public class AppStartTest extends AppTest {

    @Test
    public void launcherLeadsThroughLoginToTheHomeScreen() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.findViewById(R.id.contBTIB).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText("01711000000");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret123");
        login.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        TextView answered = main.get().findViewById(R.id.consultedPatientTV);
        waitFor(() -> answered.getText().toString().equals("8"));
        // 8 answered calls, 2190 s in all: 0 hours 36 minutes
        assertEquals("0:36", ((TextView) main.get().findViewById(R.id.consultedTIMETV)).getText().toString());
    }
}
