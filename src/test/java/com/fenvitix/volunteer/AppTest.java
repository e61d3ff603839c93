package com.fenvitix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: a fresh stub API server (stubs/server/api_server.py) for each test, on the port that
 * ApiClient is pointed at, and the manifest's content providers set up as Android would at start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        // A free loopback port for this run's stub servers; ApiClient reads its base URL from the setting once
        if (System.getProperty("volunteer.api.url") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("stub.api.port", String.valueOf(socket.getLocalPort()));
                System.setProperty("volunteer.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/api/");
            } catch (java.io.IOException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    private Process server;
    /** Lines the stub server printed (it prints each OTP, as no SMS gateway exists here). */
    protected final List<String> serverOutput = new CopyOnWriteArrayList<>();

    @Before
    public void startServerAndApp() throws Exception {
        ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server/api_server.py", "--port",
                System.getProperty("stub.api.port"));
        builder.redirectErrorStream(true).redirectInput(new File("/dev/null"));
        server = builder.start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line = out.readLine();
        assertTrue("stub server did not start: " + line, line != null && line.startsWith("listening"));
        Thread reader = new Thread(() -> {
            try {
                for (String l; (l = out.readLine()) != null; ) serverOutput.add(l);
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // WorkManager and Firebase keep their instances in statics, which outlive each test's application
        Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
        WorkManagerImpl.setDelegate(null);
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.fenvitix.volunteer.workmanager-init");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fenvitix.volunteer.com.squareup.picasso");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fenvitix.volunteer.firebaseinitprovider");
    }

    @After
    public void stopServer() throws Exception {
        // Runs what the test left queued, such as ButterKnife's re-enabling of clicks (a static flag).
        shadowOf(Looper.getMainLooper()).idle();
        server.destroy();
        server.waitFor(5, TimeUnit.SECONDS);
    }

    /** Logs the seeded doctor in through the login screen; returns the intent that opens the home screen. */
    protected static Intent logIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, "01711000000");
        type(login, R.id.etPassword, "secret123");
        login.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Starts, as Android would, the screen that the given one asked for last; it must be of the given class. */
    protected static <T extends Activity> ActivityController<T> openNext(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Runs the main looper (where Retrofit delivers its answers) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Taps the view, then runs what the tap queued on the main looper. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the screen's field. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The error the screen's field shows, or null. */
    protected static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The text the screen's view shows. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text a view inside the given one (a row, a window) shows. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The views of the latest dialog that show the given text. */
    protected static List<View> latestDialogViewsWithText(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Taps the button of the latest dialog whose text is exactly the given one. */
    protected static void tapDialogButton(String text) {
        for (View v : latestDialogViewsWithText(text)) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
                tap(v);
                return;
            }
        }
        fail("no dialog button " + text);
    }
}
