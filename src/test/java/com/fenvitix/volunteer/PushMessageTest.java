/*
 * Tests the push-message path from the Firebase service to the home screen. A data message posts a
 * notification that opens MainActivity, queues one WorkManager job tagged with MyWorker and stores
 * its text. The next home screen shows that text in a dialog once, and closing the dialog clears
 * the stored body. A refreshed token is stored and sent to the server for the logged-in doctor.
 */
package com.fenvitix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fenvitix.volunteer.utils.Helper;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/** A push message is notified, stored and scheduled, then shown once by the home screen. */
public class PushMessageTest extends AppTest {

    /**
     * Message dialogs are the shown dialogs that have a titleTV. Robolectric keeps every dialog
     * shown during the test in this list.
     */
    private static List<Dialog> messageDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.titleTV) != null).collect(Collectors.toList());
    }

    @Test
    public void dataMessageIsNotifiedStoredAndShownWithItsLinkByTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent home = logIn();
        Bundle data = new Bundle();
        data.putString("from", "/topics/softbd");
        data.putString("title", "New course");
        data.putString("body", "A refresher course opens on Sunday.");
        data.putString("link", "https://example.org/course");
        // The service is called directly with a RemoteMessage built from the data bundle.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        // The message's notification is posted with id 0.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("New course", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A refresher course opens on Sunday.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Exactly one job tagged with MyWorker is queued.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get();
        assertEquals(1, work.size());

        // The home screen opens after the message has been stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(1, messageDialogs().size());
        Dialog dialog = messageDialogs().get(0);
        assertEquals("New course", ((TextView) dialog.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("A refresher course opens on Sunday.", ((TextView) dialog.findViewById(R.id.bodyTV)).getText().toString());
        TextView link = dialog.findViewById(R.id.linkTV);
        assertEquals(View.VISIBLE, link.getVisibility());
        // The link text carries a URLSpan holding the message's link.
        URLSpan[] urls = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
        assertEquals("https://example.org/course", urls[0].getURL());

        dialog.findViewById(R.id.closeIV).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog clears the stored body, which is what keeps the next opening from
        // showing it again.
        assertEquals("", Helper.getNotificationBody(main));
        // shown once: the next opening shows none
        Robolectric.buildActivity(MainActivity.class, home).setup();
        // The list still holds only the first dialog, so the second opening showed no new one.
        assertEquals(1, messageDialogs().size());
    }

    @Test
    public void refreshedTokenOfALoggedInDoctorReachesTheServer() {
        logIn();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("refreshed-token-1");
        // The wait passes only when the token is both stored and sent as device_id in the server
        // request.
        waitFor(() -> "refreshed-token-1".equals(Helper.getStringPref(RuntimeEnvironment.getApplication(), "firebase_token"))
                && serverOutput.stream().anyMatch(l -> l.contains("doctorDeviceIDUpdate.php?device_id=refreshed-token-1")));
    }
}
