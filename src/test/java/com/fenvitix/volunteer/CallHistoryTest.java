/*
 * Tests the call-history screen against the stub server: the lists of today's and yesterday's
 * calls, with each row's number, time, duration and disposition icon, and the actions of the popup
 * menu that a row opens. Most tests log in through the login screen, open the screen, and let
 * waitFor run the main looper until Retrofit's answers arrive. The server's printed request lines,
 * collected in serverOutput, show what each action sent. Rows are read through the RecyclerView's
 * view holders, and menu items are picked through Robolectric's popup shadow. Other tests cover an
 * account with no calls, a date string shown unchanged, a Bengali default locale and the
 * location-settings prompt.
 */
package com.fenvitix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitix.volunteer.adapter.CallLogAdapter;
import com.fenvitix.volunteer.models.CallLogPojo;
import com.fenvitix.volunteer.utils.Helper;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Call history (issue 7): today's and yesterday's calls, and the actions of a call's menu. */
public class CallHistoryTest extends AppTest {

    /** Opens the call history from the home screen's card and waits for today's calls. */
    private static CallHistoryActivity openCallHistory() {
        // The intent from logIn carries what the login screen passed on, so the home screen starts
        // as it would after a real login.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        home.findViewById(R.id.callHistoryBTCL).performClick();
        CallHistoryActivity history = openNext(home, CallHistoryActivity.class).get();
        // Rows appear only once the server's answer is delivered; until then the adapter may be
        // unset, which rowCount treats as zero.
        waitFor(() -> rowCount(history) > 0);
        return history;
    }

    private static int rowCount(CallHistoryActivity history) {
        // Before the first answer the list can have no adapter, so null counts as no rows instead
        // of throwing.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) history.findViewById(R.id.rvCallLog)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(CallHistoryActivity history, int position) {
        // Idling first lets the RecyclerView lay out rows bound by a just-delivered answer; a
        // position not laid out has no view holder, and the dereference below would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = history.findViewById(R.id.rvCallLog);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(View parent, int id) {
        // Icons are compared by the resource ID the shadow recorded when the drawable was created.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a call's row and, in the menu that opens, the given item. */
    private static void choose(CallHistoryActivity history, int position, int item) {
        row(history, position).performClick();
        // The menu is the latest popup shown; the test asserts it is open, then calls its listener
        // with the item, as a tap on that entry would.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).isShowing());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    private boolean serverGot(String request) {
        // A plain substring match over every printed line, so callers end an expected request with
        // a space or wrap fields in ampersands to keep a longer line from matching.
        return serverOutput.stream().anyMatch(line -> line.contains(request));
    }

    @Test
    public void callHistoryFromTheHomeCardShowsTodaysAndYesterdaysCalls() {
        CallHistoryActivity history = openCallHistory();
        // Today's list has four rows; row 0 is the latest call, answered, and row 1 a missed one.
        assertEquals(4, rowCount(history));
        View latest = row(history, 0);
        assertEquals("01612345604", text(latest, R.id.tvDst));
        assertEquals("11:20 AM", text(latest, R.id.tvCallDate));
        assertEquals("7:00 s", text(latest, R.id.tvDuration));
        assertEquals(R.drawable.ic_incoming_call, icon(latest, R.id.ivdisposition));
        View missed = row(history, 1);
        assertEquals("01712345603", text(missed, R.id.tvDst));
        assertEquals(R.drawable.ic_missed_cal, icon(missed, R.id.ivdisposition));
        // the counts are the server's, over all days
        assertEquals("11", text(history, R.id.tvTotalCall));
        assertEquals("3", text(history, R.id.tvTotalMissCall));

        history.findViewById(R.id.yesterdayBT).performClick();
        // Switching days replaces the list, so the wait is on yesterday's count of three rather
        // than on any rows.
        waitFor(() -> rowCount(history) == 3);
        View evening = row(history, 0);
        assertEquals("01912345607", text(evening, R.id.tvDst));
        assertEquals("06:45 PM", text(evening, R.id.tvCallDate));
        assertEquals("1:35 s", text(evening, R.id.tvDuration));
    }

    /** Posts a form to the stub server, as the app's own screens would; returns the answer. */
    private static String post(String endpoint, String form) throws Exception {
        // The URL comes from the same system property AppTest sets for ApiClient, so this post
        // reaches this test's stub server.
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("volunteer.api.url") + endpoint).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            // The \A delimiter makes next() return the whole body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void aDayWithoutCallsSaysSo() throws Exception {
        // A doctor just signed up, who has taken no call yet: signed up and given a session token by the server.
        post("registration.php", "muktopaath_id=nusrat.jahan%40example.com&muktopaath_cer_num=MP-2020-0002"
                + "&bmdc_num=23456&name=Nusrat+Jahan&email=nusrat.jahan%40example.com&mobile=01722000000"
                + "&address=Mirpur&password=secret123&doctor_type=Medical&division=1&district=1&upazila=1");
        // The token is taken from the JSON reply with a regex: group 1 is the word characters
        // between the quotes after "token".
        Matcher token = Pattern.compile("\"token\": \"(\\w+)\"").matcher(post("getToken.php", "mobile=01722000000&password=secret123"));
        assertTrue(token.find());
        // Storing the new doctor's token lets the screen below act for that account without going
        // through the login screen.
        Helper.setToken(RuntimeEnvironment.getApplication(), token.group(1));

        // Started with no intent, unlike openCallHistory; the empty list is announced by a toast,
        // and both totals must read zero.
        CallHistoryActivity history = Robolectric.buildActivity(CallHistoryActivity.class).setup().get();
        waitFor(() -> "No Call Log Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rowCount(history));
        assertEquals("0", text(history, R.id.tvTotalCall));

        // The reset makes the wait below see a new toast rather than the one left from today's
        // empty list.
        ShadowToast.reset();
        history.findViewById(R.id.yesterdayBT).performClick();
        waitFor(() -> "No Call Log Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rowCount(history));
    }

    @Test
    public void complaintAboutACallNeedsItsTypeAndIsSent() {
        CallHistoryActivity history = openCallHistory();
        // Row 0 is the latest call, so its caller's number is what the complaint must carry.
        choose(history, 0, R.id.complainMenu);
        Dialog complaint = ShadowDialog.getLatestDialog();
        ((EditText) complaint.findViewById(R.id.etCompRemarks)).setText("Asked for a lottery prize");

        // No type chosen: refused on the spot
        complaint.findViewById(R.id.tvSendComplain).performClick();
        // Without a chosen type the dialog stays open; the single request counted at the end shows
        // this tap sent nothing.
        assertEquals("Please Select a call Type", ShadowToast.getTextOfLatestToast());
        assertTrue(complaint.isShowing());

        ((RadioButton) complaint.findViewById(R.id.RBIrrelevant)).setChecked(true);
        complaint.findViewById(R.id.tvSendComplain).performClick();
        assertFalse(complaint.isShowing());
        waitFor(() -> "Complaint submitted".equals(ShadowToast.getTextOfLatestToast()));
        // With the Irrelevant choice the request carries status=2, the caller's number in +880
        // form and the remarks, all percent-encoded in the query.
        assertTrue(serverGot("POST /api/sendComplain.php?status=2&mobile=%2B8801612345604&remarks=Asked%20for%20a%20lottery%20prize "));
        assertEquals(1, serverOutput.stream().filter(line -> line.contains("sendComplain.php")).count());
    }

    @Test
    public void quarantineRequestSendsTheRemarksAndTheLastLocation() {
        CallHistoryActivity history = openCallHistory();

        // Without a connection nothing is sent.
        ConnectivityManager network = (ConnectivityManager) history.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the connection can be restored after the offline attempt.
        NetworkInfo connected = network.getActiveNetworkInfo();
        // A null active network is how the shadow models being offline.
        shadowOf(network).setActiveNetworkInfo(null);
        choose(history, 1, R.id.quarantineMenu);
        Dialog request = ShadowDialog.getLatestDialog();
        request.findViewById(R.id.tvSend).performClick();
        // The No Internet! notice shows in a dialog, and the request dialog stays open so the
        // doctor can retry.
        assertEquals(1, latestDialogViewsWithText("No Internet!").size());
        assertTrue(request.isShowing());

        shadowOf(network).setActiveNetworkInfo(connected);
        ((EditText) request.findViewById(R.id.etRemarks)).setText("Fever and cough for 3 days");
        request.findViewById(R.id.tvSend).performClick();
        assertFalse(request.isShowing());
        // Row 1 is the missed call, so its caller's number is the one sent; the location fields
        // are zero, as the comment above explains.
        waitFor(() -> "Request Successful".equals(ShadowToast.getTextOfLatestToast()));
        // no location is known on this device: 0,0
        assertTrue(serverGot("POST /api/sendQuarantine.php?mobile=%2B8801712345603&patient_name=%20"
                + "&remark=Fever%20and%20cough%20for%203%20days&lat=0.0&lng=0.0 "));
    }

    @Test
    public void callMenuSendsAPrescriptionAndOpensThePatientsScreensWithTheCallersNumber() {
        CallHistoryActivity history = openCallHistory();
        row(history, 0).performClick();
        Menu items = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Five entries in this fixed order; choose() picks items by ID, so these checks tie each
        // title to its position.
        assertEquals(5, items.size());
        assertEquals("Complain", items.getItem(0).getTitle().toString());
        assertEquals("Patient Information", items.getItem(1).getTitle().toString());
        assertEquals("Send Prescription", items.getItem(2).getTitle().toString());
        assertEquals("Quarantine Request", items.getItem(3).getTitle().toString());
        assertEquals("Suspected Patient", items.getItem(4).getTitle().toString());

        choose(history, 0, R.id.patientInfoMenu);
        Intent patient = shadowOf(history).getNextStartedActivity();
        assertEquals(PatientInformationActivity.class.getName(), patient.getComponent().getClassName());
        assertEquals("01612345604", patient.getStringExtra("mobile"));

        choose(history, 2, R.id.suspectedPatientMenu);
        Intent suspected = shadowOf(history).getNextStartedActivity();
        assertEquals(SuspectedPatientActivity.class.getName(), suspected.getComponent().getClassName());
        // The patient screen gets the number exactly as the row shows it, while the
        // suspected-patient screen gets the row's number in +880 form.
        assertEquals("+8801912345602", suspected.getStringExtra("patient_mobile"));

        choose(history, 0, R.id.prescriptionMenu);
        Dialog prescription = ShadowDialog.getLatestDialog();
        ((EditText) prescription.findViewById(R.id.etPrescription)).setText("Paracetamol 500 mg 1+1+1");
        prescription.findViewById(R.id.tvSendSendPrescription).performClick();
        assertFalse(prescription.isShowing());
        waitFor(() -> "Prescription sent".equals(ShadowToast.getTextOfLatestToast()));
        // The plus signs in the prescription are encoded as %2B, so they reach the server as plus
        // signs and not as spaces.
        assertTrue(serverGot("POST /api/sendPrescription.php?mobile=%2B8801612345604&sms=Paracetamol%20500%20mg%201%2B1%2B1 "));
    }

    @Test
    public void patientInfoDialogSendsTheTypedNumber() {
        CallHistoryActivity history = openCallHistory();
        row(history, 0).performClick();
        // Calls the screen's callback directly, as choosing the menu item would; the dialog is
        // then found among all shown dialogs by its mobileET field rather than taken as the latest
        // one.
        history.OnSendPatientInfoItemClick(0);
        Dialog info = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.mobileET) != null).findFirst().get();
        ((EditText) info.findViewById(R.id.nameET)).setText("Rahim Uddin");
        ((EditText) info.findViewById(R.id.mobileET)).setText("01855000000");
        info.findViewById(R.id.tvSendSendPrescription).performClick();
        waitFor(() -> "Patient information saved".equals(ShadowToast.getTextOfLatestToast()));
        // Only the typed fields are matched, and the ampersands around them keep each one a whole
        // parameter.
        assertTrue(serverGot("&mobile=01855000000&name=Rahim%20Uddin&"));
    }

    @Test
    public void aCallDateInAnotherFormIsShownAsReceived() {
        // Gson builds a call from JSON shaped as the server sends it, but with a T-separated date
        // that differs from the list's other dates.
        CallLogPojo.Datum call = new Gson().fromJson("{\"src\": \"01712345678\", \"calldate\": \"2024-05-01T10:20:00\","
                + " \"billsec\": \"3725\", \"disposition\": \"ANSWERED\"}", CallLogPojo.Datum.class);
        Application app = RuntimeEnvironment.getApplication();
        CallLogAdapter adapter = new CallLogAdapter(app, Collections.singletonList(call), null);
        // The adapter is used directly, without a RecyclerView, with a FrameLayout as the parent
        // for inflation.
        CallLogAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        // A date the adapter does not reformat is shown verbatim, and the bind does not fail.
        assertEquals("2024-05-01T10:20:00", text(holder.itemView, R.id.tvCallDate));
    }

    @Test
    public void todaysCallsShowOnADeviceWithNativeDigits() {
        Intent home = logIn();
        Locale locale = Locale.getDefault();
        try {
            // Under a Bengali default locale, formatted values can use native digits; the test
            // requires today's four rows to load anyway.
            Locale.setDefault(new Locale("bn", "BD"));
            ShadowToast.reset();
            CallHistoryActivity history = Robolectric.buildActivity(CallHistoryActivity.class, home).setup().get();
            // Waiting for a toast as well stops a failed load from hanging until the timeout, so
            // the count assertion reports it instead.
            waitFor(() -> rowCount(history) > 0 || ShadowToast.getTextOfLatestToast() != null);
            assertEquals(4, rowCount(history));
        } finally {
            // The default locale is shared by the whole JVM, so it is restored even when an
            // assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void locationSettingsOpenOnceWhileLocationIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted so that the screen gets past the permission check to the
        // location check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<CallHistoryActivity> history = Robolectric.buildActivity(CallHistoryActivity.class).setup();
        // back from the settings screen with location still off
        history.pause().resume();
        // Drains every started activity but counts only settings intents, so one opening across
        // create and resume passes and a second one fails.
        int settings = 0;
        for (Intent started; (started = shadowOf(history.get()).getNextStartedActivity()) != null; ) {
            if (Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(started.getAction())) settings++;
        }
        assertEquals(1, settings);
    }
}
