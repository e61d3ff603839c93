/*
 * Tests the login screen: a successful login and the profile values it stores, the input checks,
 * wrong passwords and offline refusals, the password visibility toggle, and the links to account
 * recovery and to the course page in the app's web view. typeLogin builds a fresh login screen,
 * fills in both fields and taps submit. The tests then read the started intents, field errors,
 * toasts, dialogs and stored preferences.
 */
package com.fenvitix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenvitix.volunteer.utils.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** The login screen: logging in, its refusals, the password toggle, and the ways it leads on (account recovery, course). */
public class LoginTest extends AppTest {

    /**
     * The activity is returned so callers can wait on its started intents, or correct the fields
     * and submit again.
     */
    private static Activity typeLogin(String mobile, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, mobile);
        type(login, R.id.etPassword, password);
        tap(login.findViewById(R.id.btnSubmit));
        return login;
    }

    @Test
    public void loginStoresTheDoctorsProfile() {
        Activity login = typeLogin("01711000000", "secret123");
        // The peek leaves the intent on the queue, so the next line can still take it and check
        // its target.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(Helper.getToken(login).isEmpty());
        assertEquals("01711000000", Helper.getStringPref(login, "username"));
        assertEquals("Abdul Karim", Helper.getStringPref(login, "name"));
        // The server's doctor has id 1, and it is stored as text.
        assertEquals("1", Helper.getStringPref(login, "userID"));
        assertEquals("01711000000", Helper.getStringPref(login, "mobile"));
        assertEquals("12345", Helper.getStringPref(login, "bmdc_num"));
    }

    @Test
    public void loginRefusesBadInputWrongPasswordAndNoNetwork() {
        Activity login = typeLogin("not a phone", "secret123");
        EditText phone = login.findViewById(R.id.etEmail);
        EditText password = login.findViewById(R.id.etPassword);
        assertEquals("Please Enter a valid Phone number!", phone.getError().toString());
        // The password is valid, so only the phone field carries an error.
        assertNull(password.getError());

        phone.setText("01711000000");
        // The raw length is 4, yet the length error is expected, so the check counts the password
        // without its surrounding spaces.
        password.setText(" ab ");
        tap(login.findViewById(R.id.btnSubmit));
        assertEquals("Password length at least 4 characters.", password.getError().toString());

        password.setText("wrongpass");
        tap(login.findViewById(R.id.btnSubmit));
        waitFor(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong password the screen stays put and no token is stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Helper.getToken(login));

        // With no active network the app shows its No Internet dialog instead of sending the
        // request.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(login.findViewById(R.id.btnSubmit));
        assertFalse(latestDialogViewsWithText("No Internet!").isEmpty());
    }

    @Test
    public void passwordToggleShowsAndHidesThePassword() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.etPassword);
        ImageView toggle = login.findViewById(R.id.ivTogglePassword);
        password.setText("secret123");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        tap(toggle);
        assertNull(password.getTransformationMethod());
        assertEquals(R.drawable.ic_visibility_black_24dp, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        // Showing the password moves the cursor to the end of the text, which is 9, the length of
        // secret123.
        assertEquals(9, password.getSelectionEnd());

        tap(toggle);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.ic_visibility_off_black_24dp, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void forgotPasswordOpensAccountRecoveryAndGoesBack() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tvForgotPassword));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());

        Activity recovery = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        assertEquals("Account Recovery", text(recovery, R.id.tvTitle));
        tap(recovery.findViewById(R.id.tvGoBack));
        assertTrue(recovery.isFinishing());
    }

    @Test
    public void accountRecoverySubmitOpensTheOtpPasswordReset() {
        Activity recovery = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // Submitting the recovery form moves on to the OTP password reset screen.
        tap(recovery.findViewById(R.id.btnSubmit));
        openNext(recovery, ResetPassword.class);
    }

    @Test
    public void courseLinkOpensInTheAppsWebView() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tvGotoSignUp));
        // The link's two dialogs are answered in turn, No and then Yes, and the view intent is
        // expected only after both.
        tapDialogButton("No");
        tapDialogButton("Yes");
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://muktopaath.gov.bd/course-details/236"), view.getData());
        // Resolving the intent shows that the app's own WebViewActivity handles this course URL.
        ResolveInfo handler = login.getPackageManager().resolveActivity(view, 0);
        assertEquals(WebViewActivity.class.getName(), handler.activityInfo.name);

        // Offline: the notice shows instead of the page.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The page is opened with the same intent after the network has been removed, so it shows
        // the notice instead of loading.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, view).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvNoInternet).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.webView).getVisibility());
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
    }
}
