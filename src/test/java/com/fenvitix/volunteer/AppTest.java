package com.fenvitix.volunteer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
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

    private Process server;
    /** Lines the stub server printed (it prints each OTP, as no SMS gateway exists here). */
    protected final List<String> serverOutput = new CopyOnWriteArrayList<>();

    @Before
    public void startServerAndApp() throws Exception {
        ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server/api_server.py", "--port",
                System.getProperty("stub.api.port", "18089"));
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
        // WorkManager keeps its instance in static fields, which outlive a test in Robolectric's sandbox
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.fenvitix.volunteer.workmanager-init");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fenvitix.volunteer.com.squareup.picasso");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fenvitix.volunteer.firebaseinitprovider");
    }

    @After
    public void stopServer() throws Exception {
        server.destroy();
        server.waitFor(5, TimeUnit.SECONDS);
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
}
