/*
 * Tests the home screen against the test server: the availability toggle and call figures from its
 * status answer, the drawer and the screens and links behind it, the leaderboard's three periods,
 * the store update prompt, and the way back to login when the session is refused. Most tests build
 * MainActivity from the logged-in intent, wait for the server's answer, and then click views and
 * read the intents started. isSelected reads a toggle's state from its text color, and open clicks
 * a view and returns the intent that click started. The leaderboard test that leaves early
 * replaces the server with a socket that never answers, to check what happens to the progress
 * dialog.
 */
package com.fenvitix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitix.volunteer.utils.Helper;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The home screen: its state and stats from the server, the drawer, its links, the leaderboard and the update check. */
public class HomeScreenTest extends AppTest {

    private static boolean isSelected(MainActivity home, int button) {
        // A toggle counts as selected when its text is drawn in colorWhite, so a toggle the status
        // answer never set reads as unselected.
        return ((Button) home.findViewById(button)).getCurrentTextColor() == home.getResources().getColor(R.color.colorWhite);
    }

    /** Clicks the view and returns the intent it started. */
    private static Intent open(MainActivity home, View view) {
        view.performClick();
        // Takes the intent off the started queue, so each later call sees only the next start.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void openingShowsTheAvailabilityTheCallStatsAndTheDoctorInTheDrawer() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        // Eight consulted patients means the status answer has been bound. The time of 2190 s is
        // shown as hours and minutes, 0:36, with the remaining 30 s dropped.
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.consultedPatientTV).equals("8"));
        assertTrue(isSelected(home, R.id.rdBtnOff));
        assertFalse(isSelected(home, R.id.rdBtnOn));
        assertEquals("0:36", text(home.getWindow().getDecorView(), R.id.consultedTIMETV));

        // ivBack is the view that opens the drawer on this screen.
        home.findViewById(R.id.ivBack).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        waitFor(() -> {
            drawer.computeScroll(); // the slide's frame step, which drawing runs on a device
            return drawer.isDrawerOpen(Gravity.START);
        });
        assertEquals("Abdul Karim", text(home.getWindow().getDecorView(), R.id.nav_nameTV));
        assertEquals("01711000000", text(home.getWindow().getDecorView(), R.id.nav_emailTV));
        // The mobile number is expected in the email field too.
        assertEquals("01711000000", text(home.getWindow().getDecorView(), R.id.nav_mobileTV));
        // no avatar is stored for the seeded doctor: the stand-in picture shows
        assertNotNull(((ImageView) home.findViewById(R.id.nav_profileImageIV)).getDrawable());
    }

    @Test
    public void drawerCardsAndMenuOpenTheirScreensTheHelplineTheVendorAndLogOut() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        waitFor(() -> isSelected(home, R.id.rdBtnOff));
        // views and screens are parallel arrays of 12: each view's click must start the screen at
        // the same index. Drawer cards and home cards lead to the same screens, for example
        // profileBTTV and nav_profileImageIV both open the profile.
        int[] views = {R.id.profileBTTV, R.id.scheduleAvailabilityBTTV, R.id.patientInformationBTTV, R.id.referTreatmentBTTV,
                R.id.suspectedPatientBTTV, R.id.callHistoryBTTV, R.id.termsAndConditionBTTV, R.id.changePasswordBTTV,
                R.id.nav_profileImageIV, R.id.suspectPatientBTCL, R.id.callHistoryBTCL, R.id.scheduleAvailabilityBTCL};
        Class<?>[] screens = {DoctorProfileActivity.class, ScheduleAvailability.class, PatientInformationActivity.class,
                ReferTreatment.class, SuspectedPatientList.class, CallHistoryActivity.class, TermsAndConditionActivity.class,
                ChangePassword.class, DoctorProfileActivity.class, PatientInformationActivity.class, CallHistoryActivity.class,
                ScheduleAvailability.class};
        for (int i = 0; i < views.length; i++) {
            Intent started = open(home, home.findViewById(views[i]));
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        NavigationView menu = home.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_profile, R.id.nav_suspected_patient_information, R.id.nav_leaderboard,
                R.id.nav_terms_and_condition, R.id.nav_change_password};
        Class<?>[] itemScreens = {DoctorProfileActivity.class, PatientInformationActivity.class, TopLeaderboardDoctor.class,
                TermsAndConditionActivity.class, ChangePassword.class};
        for (int i = 0; i < items.length; i++) {
            // Runs the menu item as if it had been chosen, without the drawer having to be open.
            menu.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(itemScreens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        for (int id : new int[]{R.id.helplineTV, R.id.doctorHotlineBTTV}) {
            Intent dial = open(home, home.findViewById(id));
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:01000000000", dial.getDataString());
        }
        // imageView6 opens the vendor's web page in a browser intent.
        Intent vendor = open(home, home.findViewById(R.id.imageView6));
        assertEquals(Intent.ACTION_VIEW, vendor.getAction());
        assertEquals("http://vendor.example/", vendor.getDataString());

        Intent login = open(home, home.findViewById(R.id.logoutBTTV));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logging out finishes the home screen and clears the stored token, so going back cannot
        // return to a logged-in screen.
        assertTrue(home.isFinishing());
        assertEquals("", Helper.getToken(home));
    }

    @Test
    public void leaderboardFromTheMenuShowsTheWeeklyMonthlyAndAllTimeRanking() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_leaderboard, 0);
        TopLeaderboardDoctor board = openNext(home, TopLeaderboardDoctor.class).get();
        RecyclerView list = board.findViewById(R.id.topLeaderboardRV);
        // answered calls of the seeded doctor: 6 in the last 7 days, 7 in 30 days, 8 in all
        String[] calls = {"6", "7", "8"};
        // 0 marks the weekly tab, which shows by default and needs no click.
        int[] tabs = {0, R.id.monthlyBT, R.id.alltimeBT};
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != 0) board.findViewById(tabs[i]).performClick();
            // Copied into a local because the lambda needs an effectively final value, and the
            // loop index is not.
            String expected = calls[i];
            // The count per period grows with the window: 6 answered calls in 7 days, 7 in 30 days
            // and 8 in all, and the single doctor stays at rank 1 in each.
            waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.callReceivedTV).equals(expected));
            assertEquals("Abdul Karim", text(list.getChildAt(0), R.id.docNameTV));
            assertEquals("1", text(list.getChildAt(0), R.id.rankTV));
        }
    }

    @Test
    public void leaderboardLeftBeforeItsRequestFailsShowsNoAlert() throws Exception {
        // The port is freed so the socket below can take it. Connections to it wait in the
        // backlog, because accept is never called.
        stopServer();
        Dialog progress;
        // A server that holds the request, and drops it once the doctor has gone back
        try (ServerSocket holding = new ServerSocket(Integer.parseInt(System.getProperty("stub.api.port")))) {
            ActivityController<TopLeaderboardDoctor> board = Robolectric.buildActivity(TopLeaderboardDoctor.class).setup();
            progress = ShadowDialog.getLatestDialog();
            board.get().findViewById(R.id.ivBack).performClick();
            // The activity is taken down fully while its request is still pending. Closing the
            // socket at the end of the try block then breaks that request.
            board.pause().stop().destroy();
        }
        waitFor(() -> !progress.isShowing());
        // The progress dialog has closed, and it is still the latest dialog, so the failed request
        // raised no alert after the screen was gone.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateCheckAsksForANewerStoreVersionOnly() {
        try {
            // With 2.6 as the store's latest version, no update dialog may appear.
            System.setProperty("appupdater.latest", "2.6");
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            System.setProperty("appupdater.latest", "2.7");
            // A pause and resume runs the check again, now against 2.7, and this time the dialog
            // must show.
            main.pause().resume();
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(update);
            assertEquals("Update available", shadowOf(update).getTitle().toString());
            // The dialog cannot be dismissed, and it offers only Update now: its negative and
            // neutral buttons are hidden.
            assertFalse(shadowOf(update).isCancelable());
            assertEquals("Update now", update.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        } finally {
            // Cleared in finally so that a failed assertion does not leave the version property
            // set for later tests.
            System.clearProperty("appupdater.latest");
        }
    }

    @Test
    public void aSessionTheServerRefusesLeadsBackToTheLogin() {
        // no login: the server refuses the status check
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(home::isFinishing);
        assertEquals("Unauthorized: missing or unknown token", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The refused status never sets either toggle, so neither shows as selected.
        assertFalse(isSelected(home, R.id.rdBtnOn) || isSelected(home, R.id.rdBtnOff));
    }
}
