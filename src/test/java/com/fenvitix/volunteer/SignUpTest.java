/*
 * Drives both sign-up screens through Robolectric. pageOne reaches page one from the login
 * screen's sign-up link and a "Yes" dialog answer, filledPageTwo starts page two with the extras
 * page one would send and fills every field, and pick selects spinner rows by title. The page-one
 * tests check that a matching certificate and BMDC number open page two carrying the doctor's
 * name, IDs and type (1 after the medical button, 2 after the dental one), that bad input keeps
 * the page open, and that the dental choice survives recreation. The page-two tests check that a
 * valid form returns to login with a pending-approval toast. They also check that a bad email,
 * unmatched passwords and a name differing from bmdc_name are refused.
 */
package com.fenvitix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.fenvitix.volunteer.utils.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sign-up: page one checks the Muktopaath certificate and the BMDC number, page two registers the doctor. */
public class SignUpTest extends AppTest {

    /** Page one from the login screen: "Sign up", then "Yes" to the certificate question. */
    private static Activity pageOne() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tvGotoSignUp));
        tapDialogButton("Yes");
        // getNextStartedActivity removes the recorded intent, so it is taken once here and handed
        // to page one's controller, giving page one the same extras the login screen sent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpPageOneActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SignUpPageOneActivity.class, next).setup().get();
    }

    /** Picks the row with the given title once the server's list has arrived. */
    private static void pick(Activity activity, int id, String title) {
        Spinner spinner = activity.findViewById(id);
        // More than one row is required before searching, so a spinner whose adapter holds a
        // single row still counts as not loaded.
        waitFor(() -> spinner.getVisibility() == View.VISIBLE && spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (title.equals(spinner.getAdapter().getItem(i))) {
                // Passing false selects without animation; idling the main looper then runs the
                // queued selection callback, so the activity's reaction to the choice has happened
                // before pick returns.
                spinner.setSelection(i, false);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no adapter item equals title, so items must be the title strings
        // themselves.
        fail("no " + title);
    }

    /** Page two as page one opens it for Nusrat Jahan, with a filled-in form. */
    private static Activity filledPageTwo() {
        // These extras are the ones the first test sees page one send for BMDC 23456, so the page
        // starts as if that check had passed.
        Intent intent = new Intent().putExtra("bmdcId", "23456").putExtra("mId", "nusrat.jahan@example.com")
                .putExtra("mCertificate", "MP-2020-0002").putExtra("bmdc_name", "Nusrat Jahan").putExtra("doctor_type", 1);
        Activity page = Robolectric.buildActivity(SignUpPageTwoActivity.class, intent).setup().get();
        pick(page, R.id.divisionSP, "ঢাকা");
        pick(page, R.id.districtSP, "গাজীপুর");
        pick(page, R.id.upazillzSP, "কালিয়াকৈর");
        // Matches the bmdc_name extra exactly; the refusal test changes only this field to get the
        // name-mismatch toast.
        type(page, R.id.etName, "Nusrat Jahan");
        type(page, R.id.etEmail, "nusrat.jahan@example.com");
        type(page, R.id.etPhone, "01911000002");
        type(page, R.id.etAddress, "Road 3, Gazipur");
        type(page, R.id.etPassword, "secret456");
        type(page, R.id.etConfirmPassword, "secret456");
        return page;
    }

    @Test
    public void pageOneFindsTheBmdcRegistrationAndOpensPageTwo() {
        Activity page = pageOne();
        type(page, R.id.etMuktoPathId, "nusrat.jahan@example.com");
        type(page, R.id.etCertificateNum, "MP-2020-0002");
        type(page, R.id.etBmdcNumber, "23456");
        tap(page.findViewById(R.id.medicalRB));
        tap(page.findViewById(R.id.btnSubmit));
        // The lookup finishes some time after the tap, so the test polls with
        // peekNextStartedActivity, which leaves the intent in place, and only then takes it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SignUpPageTwoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Nusrat Jahan", next.getStringExtra("bmdc_name"));
        assertEquals("23456", next.getStringExtra("bmdcId"));
        assertEquals("nusrat.jahan@example.com", next.getStringExtra("mId"));
        assertEquals("MP-2020-0002", next.getStringExtra("mCertificate"));
        // The default of 0 keeps a missing extra from passing as 1.
        assertEquals(1, next.getIntExtra("doctor_type", 0));
    }

    @Test
    public void pageOneRefusesEmptyFieldsUnknownCertificateAndBmdcOfAnotherType() {
        Activity page = pageOne();
        // With all fields empty and no type button tapped, one tap gives three required-field
        // errors plus the "Must be checked" toast.
        tap(page.findViewById(R.id.btnSubmit));
        assertEquals("This field is required", error(page, R.id.etMuktoPathId));
        assertEquals("This field is required", error(page, R.id.etCertificateNum));
        assertEquals("This field is required", error(page, R.id.etBmdcNumber));
        assertEquals("Must be checked", ShadowToast.getTextOfLatestToast());

        type(page, R.id.etMuktoPathId, "nusrat.jahan@example.com");
        // Same email but a certificate number with no match, so the certificate lookup fails.
        type(page, R.id.etCertificateNum, "MP-2020-0009");
        type(page, R.id.etBmdcNumber, "23456");
        tap(page.findViewById(R.id.dentalRB));
        tap(page.findViewById(R.id.btnSubmit));
        waitFor(() -> "Muktopaath ID or certificate number not found".equals(ShadowToast.getTextOfLatestToast()));

        // 23456 is a medical registration, so it is not found as a dental one.
        type(page, R.id.etCertificateNum, "MP-2020-0002");
        tap(page.findViewById(R.id.btnSubmit));
        waitFor(() -> "BMDC Data not Found.".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure started an activity or closed the page.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void pageOneKeepsTheDentalChoiceWhenRecreated() {
        // Built without an intent and without pageOne, since only the radio choice and its outcome
        // matter here.
        ActivityController<SignUpPageOneActivity> controller = Robolectric.buildActivity(SignUpPageOneActivity.class).setup();
        tap(controller.get().findViewById(R.id.dentalRB));
        // recreate() rebuilds the activity from saved state; no type is tapped afterwards, so the
        // 2 asserted below can only come from the restored dental choice.
        Activity page = controller.recreate().get();
        type(page, R.id.etMuktoPathId, "farhana.akter@example.com");
        type(page, R.id.etCertificateNum, "MP-2020-0004");
        type(page, R.id.etBmdcNumber, "4567");
        tap(page.findViewById(R.id.btnSubmit));
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(2, shadowOf(page).getNextStartedActivity().getIntExtra("doctor_type", 0));
    }

    @Test
    public void pageTwoRegistersTheDoctorWhoAwaitsApproval() {
        Activity page = filledPageTwo();
        tap(page.findViewById(R.id.btnSubmit));
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("Registration successful. Your account is awaiting approval.", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Registration also finishes page two, so going back does not return to the filled form.
        assertTrue(page.isFinishing());
        // The password goes in the request's body, not in its logged URL.
        waitFor(() -> serverOutput.stream().anyMatch(l -> l.contains("/api/registration.php")));
        // Waiting for the registration line first keeps this check from passing merely because
        // nothing was logged yet.
        assertTrue(serverOutput.stream().noneMatch(l -> l.contains("password=")));

        // The new doctor can log in, and is told to wait for approval.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The phone number given at registration is used as the login ID.
        type(login, R.id.etEmail, "01911000002");
        type(login, R.id.etPassword, "secret456");
        tap(login.findViewById(R.id.btnSubmit));
        waitFor(() -> "You're not approved.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // The token is still empty, so the unapproved login stored none.
        assertEquals("", Helper.getToken(login));
    }

    @Test
    public void pageTwoRefusesAnotherNameBadEmailAndUnmatchedPasswords() {
        Activity page = filledPageTwo();
        // Two faults in one tap: "nusrat.jahan@" has no domain, and the confirmation differs by
        // one character.
        type(page, R.id.etEmail, "nusrat.jahan@");
        type(page, R.id.etConfirmPassword, "secret457");
        tap(page.findViewById(R.id.btnSubmit));
        assertEquals("Invalid email", error(page, R.id.etEmail));
        assertEquals("Passwords don't match", error(page, R.id.etConfirmPassword));

        // Restoring both fields leaves only the name fault: "Nusrat" differs from the bmdc_name
        // extra "Nusrat Jahan".
        type(page, R.id.etEmail, "nusrat.jahan@example.com");
        type(page, R.id.etConfirmPassword, "secret456");
        type(page, R.id.etName, "Nusrat");
        tap(page.findViewById(R.id.btnSubmit));
        assertEquals("Name must be same as BMDC registration name.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
