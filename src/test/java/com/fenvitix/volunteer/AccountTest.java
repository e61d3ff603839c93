/*
 * Robolectric tests drive the login, reset, change-password and terms screens through their views,
 * then check toasts, field errors, started intents and the lines of serverOutput; serverOutput,
 * like the type, tap, waitFor and logIn helpers, is inherited from AppTest. A tap only records the
 * next Intent on the activity's shadow, so each test builds the following screen from that Intent
 * itself. Whether a password really changed is proven by which password logInWith later gets
 * accepted.
 */
package com.fenvitix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenvitix.volunteer.utils.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

/** The doctor's account: resetting the password with an OTP, changing it from the drawer, the terms page, a refused session. */
public class AccountTest extends AppTest {

    /** Logs in through the login screen and returns the class name of the screen it opens. */
    private static String logInWith(String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, "01711000000");
        type(login, R.id.etPassword, password);
        // Toasts are global in Robolectric; clearing the last one lets the wait below see only
        // this attempt's result.
        ShadowToast.reset();
        tap(login.findViewById(R.id.btnSubmit));
        // Either outcome ends the wait: success starts a screen, and a refusal shows a toast.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // One return value for both cases lets callers assert either the screen's class name or
        // the refusal text.
        return next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getClassName();
    }

    /** Opens the drawer of the home screen and taps one of its items; returns the screen it opens. */
    private static Intent fromDrawer(int item) {
        // The value logIn() returns is the Intent the home screen starts with.
        Activity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        tap(main.findViewById(item));
        // Null if the tap started nothing, which then fails the caller at getComponent.
        return shadowOf(main).getNextStartedActivity();
    }

    private String sentOtp() {
        // The server prints each sent code as a line made of "OTP", the mobile number and the
        // code.
        waitFor(() -> serverOutput.stream().anyMatch(l -> l.startsWith("OTP 01711000000 ")));
        // reduce keeps the last match, so after several sends the newest code wins; the wait above
        // guarantees that get finds one.
        String line = serverOutput.stream().filter(l -> l.startsWith("OTP 01711000000 ")).reduce((a, b) -> b).get();
        return line.substring("OTP 01711000000 ".length());
    }

    @Test
    public void resetPasswordWithAnOtpThenLogInWithIt() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.resetPasswordBTTV));
        // The reset screen is built from the Intent that the login tap recorded.
        Activity reset = Robolectric.buildActivity(ResetPassword.class, shadowOf(login).getNextStartedActivity()).setup().get();
        TextView timer = reset.findViewById(R.id.timerTV);
        type(reset, R.id.mobileNoET, "01711000000");
        tap(reset.findViewById(R.id.sendOTPBT));
        // The countdown shows only after the server accepts the request, so it marks the code as
        // sent.
        waitFor(() -> timer.getVisibility() == View.VISIBLE);
        assertEquals("OTP Sent. Please use within 5 min", ShadowToast.getTextOfLatestToast());
        // The timer is read a moment after a five-minute start, so the minutes digit is 5 or 4,
        // e.g. "4:59 Min".
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("[45]:\\d\\d Min"));

        // A second request inside the 5 minutes is refused.
        tap(reset.findViewById(R.id.sendOTPBT));
        // The refusal quotes the timer, so the expected text is built from the timer's current
        // value.
        assertEquals("You can request new OTP after " + timer.getText(), ShadowToast.getTextOfLatestToast());

        type(reset, R.id.otpET, sentOtp());
        type(reset, R.id.passwordET, "newpass1");
        type(reset, R.id.confirmPasswordET, "newpass1");
        tap(reset.findViewById(R.id.btnSubmit));
        waitFor(reset::isFinishing);
        assertEquals("Password Changed Successfully. Please login to continue.", ShadowToast.getTextOfLatestToast());
        // One OTP line in total proves that the refused second request never reached the server.
        assertEquals(1, serverOutput.stream().filter(l -> l.startsWith("OTP ")).count());

        assertEquals(MainActivity.class.getName(), logInWith("newpass1"));
    }

    @Test
    public void resetPasswordRefusesBadMobileShortInputAndWrongOtp() {
        Activity reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
        TextView timer = reset.findViewById(R.id.timerTV);
        tap(reset.findViewById(R.id.sendOTPBT));
        // Tapped with an empty field: the error is set locally and nothing is sent.
        assertEquals("Please enter mobile number", error(reset, R.id.mobileNoET));
        // Ten digits, one short of the registered number's eleven, fail the format check.
        type(reset, R.id.mobileNoET, "0171100000");
        tap(reset.findViewById(R.id.sendOTPBT));
        assertEquals("Invalid mobile number", error(reset, R.id.mobileNoET));
        type(reset, R.id.mobileNoET, "01999999999");
        tap(reset.findViewById(R.id.sendOTPBT));
        // Well-formed but unregistered: the refusal comes back from the server as a toast.
        waitFor(() -> "This mobile number is not registered".equals(ShadowToast.getTextOfLatestToast()));
        // The timer stays hidden because no code was sent for that number.
        assertEquals(View.GONE, timer.getVisibility());

        type(reset, R.id.mobileNoET, "01711000000");
        tap(reset.findViewById(R.id.sendOTPBT));
        String otp = sentOtp();
        type(reset, R.id.otpET, "3");
        type(reset, R.id.passwordET, "short");
        type(reset, R.id.confirmPasswordET, "short");
        // A one-digit code and a five-letter password fail local checks in the same tap, so both
        // fields get errors at once.
        tap(reset.findViewById(R.id.btnSubmit));
        assertEquals("Invalid OTP", error(reset, R.id.otpET));
        assertEquals("Invalid password", error(reset, R.id.passwordET));

        // Picks a four-digit code that differs from the one sent, so the server must reject it
        // whatever code it generated.
        type(reset, R.id.otpET, otp.equals("5555") ? "6666" : "5555");
        type(reset, R.id.passwordET, "newpass1");
        type(reset, R.id.confirmPasswordET, "newpass1");
        tap(reset.findViewById(R.id.btnSubmit));
        waitFor(() -> "Invalid or expired OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        // The failed reset left the password unchanged, so the new one is still refused.
        assertEquals("Invalid mobile number or password", logInWith("newpass1"));
    }

    @Test
    public void changePasswordFromTheDrawerThenLogInWithTheNewOne() {
        Intent next = fromDrawer(R.id.changePasswordBTTV);
        assertEquals(ChangePassword.class.getName(), next.getComponent().getClassName());
        Activity change = Robolectric.buildActivity(ChangePassword.class, next).setup().get();
        type(change, R.id.currentPasswordET, "secret123");
        type(change, R.id.newPasswordET, "newpass1");
        type(change, R.id.confirmPasswordET, "newpass2");
        tap(change.findViewById(R.id.btnSubmit));
        // The mismatch is caught before any request, and the screen stays open.
        assertEquals("Passwords don't match", error(change, R.id.confirmPasswordET));
        assertFalse(change.isFinishing());

        type(change, R.id.confirmPasswordET, "newpass1");
        tap(change.findViewById(R.id.btnSubmit));
        waitFor(change::isFinishing);
        assertEquals("Password updated successfully", ShadowToast.getTextOfLatestToast());
        // The passwords go in the request's body, not in its logged URL.
        waitFor(() -> serverOutput.stream().anyMatch(l -> l.contains("/api/updatePassword.php")));
        // Scans every logged line, not only the update request.
        assertTrue(serverOutput.stream().noneMatch(l -> l.contains("password=")));

        // The old password now fails, and the new one opens the home screen.
        assertEquals("Invalid mobile number or password", logInWith("secret123"));
        assertEquals(MainActivity.class.getName(), logInWith("newpass1"));
    }

    @Test
    public void changePasswordRefusesAWrongCurrentPassword() {
        // Its return value is dropped, so the call matters only for its side effects before the
        // screen is built.
        logIn();
        Activity change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        type(change, R.id.currentPasswordET, "secret999");
        type(change, R.id.newPasswordET, "newpass1");
        type(change, R.id.confirmPasswordET, "newpass1");
        tap(change.findViewById(R.id.btnSubmit));
        waitFor(() -> "Current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        // The refused change left the original password working.
        assertEquals(MainActivity.class.getName(), logInWith("secret123"));
    }

    @Test
    public void termsAndConditionsShowTheBundledPage() throws Exception {
        Intent next = fromDrawer(R.id.termsAndConditionBTTV);
        assertEquals(TermsAndConditionActivity.class.getName(), next.getComponent().getClassName());
        Activity terms = Robolectric.buildActivity(TermsAndConditionActivity.class, next).setup().get();
        assertEquals("Terms & Conditions", text(terms, R.id.tvTitle));
        WebView page = terms.findViewById(R.id.webViewTermsAndConditions);
        // The page comes from the app's bundled assets, not the network.
        assertEquals("file:///android_asset/terms_and_conditions.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream html = terms.getAssets().open("terms_and_conditions.html")) {
            // The \A delimiter makes Scanner return the whole file as one token.
            assertTrue(new Scanner(html, "UTF-8").useDelimiter("\\A").next().contains("<h1>Terms &amp; Conditions</h1>"));
        }
    }

    @Test
    public void anUnknownSessionLogsTheDoctorOut() {
        // The server no longer knows the stored token: its code 401 ends the session.
        Helper.setToken(RuntimeEnvironment.getApplication(), "a0a0a0");
        Helper.setStringPref(RuntimeEnvironment.getApplication(), "name", "Abdul Karim");
        // Built straight away with no login step, so the only session is the token stored above.
        Activity change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        type(change, R.id.currentPasswordET, "secret123");
        type(change, R.id.newPasswordET, "newpass1");
        type(change, R.id.confirmPasswordET, "newpass1");
        tap(change.findViewById(R.id.btnSubmit));
        // The forced logout shows up as a started activity, which ends the wait.
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals("Unauthorized: missing or unknown token", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertTrue(change.isFinishing());
        // Both the token and the stored name come back empty, so the logout clears more than the
        // token.
        assertEquals("", Helper.getToken(change));
        assertEquals("", Helper.getStringPref(change, "name"));
    }
}
