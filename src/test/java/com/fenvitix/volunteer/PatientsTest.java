/*
 * Robolectric tests that drive the patient screens through their views and check both what the
 * screens show and what reached the stub server, whose request log the inherited serverOutput
 * holds. The job tests follow whole paths: from a call or the home card to a saved patient, then
 * refer treatment and its SMS, then the suspected-patient list and the screening form. The rule
 * tests trip the form checks, server refusals, a stopped server and HTTP failures. The helpers at
 * the end find rows, chips and spinners, run the main looper and parse the logged SMS and
 * suspect.php lines. Many steps wait or idle because server replies and spinner callbacks reach
 * the looper only after the click that started them.
 */
package com.fenvitix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.google.android.material.chip.ChipGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Patient information, refer treatment, the suspected-patient list and the screening form, through the app's screens. */
public class PatientsTest extends AppTest {

    // ---------------------------------------------------------------- jobs

    @Test
    public void patientInformationFromACallIsSavedAndOpensReferTreatment() {
        // callMenu chooses the patient-information item from the latest call's popup, and openNext
        // builds the screen that this choice started.
        PatientInformationActivity form = openNext(callMenu(R.id.patientInfoMenu), PatientInformationActivity.class).get();
        Spinner district = form.findViewById(R.id.districtSP);
        // The district spinner has no adapter until the form has loaded its lists, and the picks
        // below need one.
        waitFor(() -> district.getAdapter() != null);
        // The number is filled in from the call with its +88 prefix removed.
        assertEquals("01612345604", text(form, R.id.mobileET)); // the call's +8801612345604
        type(form, R.id.nameET, "Rahima Begum");
        form.findViewById(R.id.femaleBTTV).performClick();
        // pick selects by position, not by value: position 33 shows up as age "34" on the refer
        // screen, one above its index.
        pick(form, R.id.ageSP, 33);
        pick(form, R.id.divisionSP, 1);
        // Picking a division reloads the district list. Waiting until its first entry changes
        // makes position 1 below refer to the new list and not the one loaded at start.
        waitFor(() -> "Chattogram".equals(district.getAdapter().getItem(0)));
        pick(form, R.id.districtSP, 1);
        pick(form, R.id.educationSP, 3);
        pick(form, R.id.occupationSP, 5);
        // Chips are found by their label text.
        TextView cough = chip(form, "Cough");
        TextView headache = chip(form, "Headache");
        cough.performClick();
        headache.performClick();
        // A chip's text colour shows its state: white when selected, chip_text when not. The next
        // two asserts show that toggling one chip leaves the other chip selected.
        assertEquals(form.getColor(R.color.white), headache.getCurrentTextColor());
        headache.performClick(); // tapped again: cleared
        assertEquals(form.getColor(R.color.chip_text), headache.getCurrentTextColor());
        assertEquals(form.getColor(R.color.white), cough.getCurrentTextColor());
        form.findViewById(R.id.suspectedYesBT).performClick();
        form.findViewById(R.id.vacxNoBT).performClick();
        // Answering no to vaccination hides the dose section, and yes shows it again, so vacx2CV
        // can only be clicked after the yes.
        assertEquals(View.GONE, form.findViewById(R.id.vaxViewLL).getVisibility());
        form.findViewById(R.id.vacxYesBT).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.vaxViewLL).getVisibility());
        form.findViewById(R.id.vacx2CV).performClick();

        form.findViewById(R.id.btnSubmit).performClick();
        // The form finishes only once the server has accepted the save, and the toast follows that
        // reply.
        waitFor(form::isFinishing);
        assertEquals("Patient Information Saved", ShadowToast.getTextOfLatestToast());
        // The finished form has started refer treatment with the patient's number as an extra.
        ReferTreatment refer = openNext(form, ReferTreatment.class).get();
        assertEquals("01612345604", refer.getIntent().getStringExtra("patient_mobile"));
        // The doctor's name comes from the logged-in account, not from this form.
        assertEquals("Abdul Karim", text(refer, R.id.doctorNameTV));
        assertEquals("Rahima Begum", text(refer, R.id.patientNameTV));
        // "34" is the age picked at position 33.
        assertEquals("34", text(refer, R.id.patientAgeTV));
        assertEquals("Female", text(refer, R.id.patientGenderTV));
    }

    @Test
    public void referTreatmentSendsTheComposedSmsAndTheListShowsTheCondition() {
        // logIn returns the intent that opens the home screen as the logged-in doctor.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        // savePatient presses the "other" gender button, which is why the SMS below shows "O".
        ReferTreatment refer = openNext(savePatient(main, "Karim Mia", "01812345601"), ReferTreatment.class).get();
        RecyclerView meds = refer.findViewById(R.id.medicationRV);
        // Medication and test rows appear only after their lists arrive from the server.
        waitFor(() -> row(meds, 0) != null);
        // required tests: tick two, untick one, add one by name (added ticked)
        RecyclerView tests = refer.findViewById(R.id.requiredTestRV);
        waitFor(() -> row(tests, 2) != null);
        // Row 0 is ticked then unticked and row 1 stays ticked, so the SMS lists only the second
        // listed test followed by the added one.
        row(tests, 0).findViewById(R.id.covidTextCB).performClick();
        row(tests, 1).findViewById(R.id.covidTextCB).performClick();
        row(tests, 0).findViewById(R.id.covidTextCB).performClick(); // ticked off again
        type(refer, R.id.ownTestET, "CBC & ESR");
        // Adding appends a new row at position 3, already ticked, and empties the input.
        refer.findViewById(R.id.addMoreTestBT).performClick();
        waitFor(() -> row(tests, 3) != null);
        assertEquals("CBC & ESR", text(row(tests, 3), R.id.testNameTV));
        assertTrue(((CheckBox) row(tests, 3).findViewById(R.id.covidTextCB)).isChecked());
        assertEquals("", text(refer, R.id.ownTestET));
        // medication rows: a listed medicine, then an own one in an added row
        View first = row(meds, 0);
        // Medicine 1, dose 1, days 4 and time 2 become "Azithromycin 500 mg(2times/Day)5days After
        // Meals" in the SMS: dose position 1 is 2times and days position 4 is 5days.
        pick(first, R.id.chooseMedicationSP, 1);
        pick(first, R.id.doseSP, 1);
        pick(first, R.id.daySP, 4);
        pick(first, R.id.timeSP, 2);
        // The added row gets only an own medicine name. Its untouched spinners give
        // "(1time/Day)1days Before meals", their first entries.
        refer.findViewById(R.id.addMoreMedicationBT).performClick();
        waitFor(() -> row(meds, 1) != null);
        ((EditText) row(meds, 1).findViewById(R.id.ownMedicineET)).setText("Napa Extend");
        // Severe later appears as the list's condition "Severe" with the severe_bg background.
        refer.findViewById(R.id.severeRB).performClick();
        type(refer, R.id.specialNoteET, "Drink plenty of water");
        // The two follow-up fields end the SMS as "Followup in 3 days with CBC report".
        type(refer, R.id.followUpInIV, "3");
        type(refer, R.id.followUpWithIV, "CBC report");

        refer.findViewById(R.id.btnSubmit).performClick();
        waitFor(refer::isFinishing);
        assertEquals("SMS Sent Successfully", ShadowToast.getTextOfLatestToast());
        // The stub server logs "SMS <number> \"<text>\"" with line breaks written as \n. In "P/N
        // ... O 1y", O comes from the other-gender button and 1y from the age list left at its
        // first position.
        assertEquals("SMS 01812345601 \"P/N Karim Mia O 1y\\nReq Test: Dengue NS1, CBC & ESR\\n"
                + "Azithromycin 500 mg(2times/Day)5days After Meals\\nNapa Extend(1time/Day)1days Before meals\\n"
                + "Drink plenty of water\\nDoctor: Abdul Karim\\n#DoctorPool\\n\\nFollowup in 3 days with CBC report\"",
                serverLine("SMS "));

        // The list is opened from the same home screen's drawer.
        SuspectedPatientList list = openList(main);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> row(rows, 0) != null);
        assertEquals("Karim Mia", text(row(rows, 0), R.id.patientNameTV));
        assertEquals("Severe", text(row(rows, 0), R.id.conditionTV));
        // The follow-up icon's background follows the saved condition.
        assertBackground(list, R.drawable.severe_bg, row(rows, 0).findViewById(R.id.followUpTV));
    }

    @Test
    public void suspectedPatientListShowsEachPeriodAndDialsThePatient() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        SuspectedPatientList list = openList(main);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null);
        // In the stub data no patient falls on today. Each wider period adds patients, so weekly,
        // monthly and all-time show one, two and three names.
        assertEquals(0, rows.getAdapter().getItemCount()); // none today
        // tab taps the period button and reads the names of the rows that follow.
        assertEquals(Arrays.asList("Rafiqul Islam"), tab(list, R.id.weeklyBT));
        // The selected tab's text turns colorPrimary while the others stay grey.
        assertEquals(list.getColor(R.color.colorPrimary), ((TextView) list.findViewById(R.id.weeklyBT)).getCurrentTextColor());
        assertEquals(list.getColor(R.color.text_color_grey), ((TextView) list.findViewById(R.id.dailyBT)).getCurrentTextColor());
        assertEquals(Arrays.asList("Rafiqul Islam", "Nasima Akter"), tab(list, R.id.monthlyBT));
        assertEquals(Arrays.asList("Rafiqul Islam", "Nasima Akter", "Jamal Uddin"), tab(list, R.id.alltimeBT));
        // The all-time tab is the last one selected, so three rows are bound here.
        View third = row(rows, 2);
        assertEquals("3", text(third, R.id.rankTV));
        assertEquals("", text(third, R.id.conditionTV)); // no prescription yet: mild colour
        assertBackground(list, R.drawable.mild_bg, third.findViewById(R.id.followUpTV));

        // The follow-up icon of row 1 dials that row's patient.
        row(rows, 1).findViewById(R.id.followUpIV).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the dialer, so no call-phone permission is involved.
        assertEquals("tel:01312345609", dial.getDataString());
    }

    @Test
    public void screeningFormFromACallIsSentBySuspect() {
        SuspectedPatientActivity form = openNext(callMenu(R.id.suspectedPatientMenu), SuspectedPatientActivity.class).get();
        Spinner division = form.findViewById(R.id.divisionSP);
        Spinner district = form.findViewById(R.id.districtSP);
        Spinner upazila = form.findViewById(R.id.upaZilaSP);
        // The division list loads asynchronously, and the picks below need its adapter.
        waitFor(() -> division.getAdapter() != null);
        assertEquals("01612345604", text(form, R.id.mobileNumberSuspectsET)); // +8801612345604 without +88
        // The district spinner stays hidden until a division is picked.
        assertEquals(View.GONE, district.getVisibility());
        type(form, R.id.suspectedPatientNameET, "Hasan Ali");
        type(form, R.id.ageET, "62");
        pick(form, R.id.genderSP, 1);
        pick(form, R.id.divisionSP, 1); // Dhaka
        waitFor(() -> district.getAdapter() != null);
        pick(form, R.id.districtSP, 2); // Gazipur
        waitFor(() -> upazila.getAdapter() != null);
        assertEquals("Kaliakair", upazila.getAdapter().getItem(2));
        // Position 2 is sent as loc_upazila_id 5, so the form sends the item's id and not its
        // index.
        pick(form, R.id.upaZilaSP, 2);
        type(form, R.id.addressET, "Ward 4");
        // Idling after each click lets that answer's listener run before the next answer is given.
        for (int id : new int[]{R.id.feverCoughDyspneaAnosmiaEkadhikRB, R.id.soreThroat1tiRB, R.id.hotzoneLocationNoRB,
                R.id.hotzoneYesRB, R.id.familyMemberNoRB, R.id.age55YesRB, R.id.comorbidConditionsYesRB, R.id.rdYesWillingToTest}) {
            form.findViewById(id).performClick();
            idle();
        }
        // Answering yes to willing-to-test reveals the amount field.
        assertEquals(View.VISIBLE, form.findViewById(R.id.amountNeedToTestLL).getVisibility());
        type(form, R.id.amountNeedToTestET, "3");
        type(form, R.id.feedbackET, "Needs a test soon");

        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(form::isFinishing);
        assertEquals("Request Successful!", ShadowToast.getTextOfLatestToast());
        // suspectQuery parses the first suspect.php request in the server log.
        Map<String, String> sent = suspectQuery();
        assertEquals("Hasan Ali", sent.get("name"));
        assertEquals("01612345604", sent.get("mobile"));
        assertEquals("62", sent.get("age"));
        // Gender position 1, division position 1 and district position 2 are sent as 1, 1 and 2.
        assertEquals("1", sent.get("gender"));
        assertEquals("1", sent.get("loc_division_id"));
        assertEquals("2", sent.get("loc_district_id"));
        assertEquals("5", sent.get("loc_upazila_id"));
        assertEquals("Ward 4", sent.get("address"));
        // The first two answers are sent as counts: the first gives 2 and the second gives 1.
        assertEquals("2", sent.get("boxA_count"));
        assertEquals("1", sent.get("bocB_count"));
        // hotzoneLocationNoRB is sent as has_beento_hotzone 0, and hotzoneYesRB as
        // is_contacted_with_covid 1.
        assertEquals("0", sent.get("has_beento_hotzone"));
        assertEquals("1", sent.get("is_contacted_with_covid"));
        assertEquals("0", sent.get("is_contacted_with_family_who_symptomatic"));
        assertEquals("1", sent.get("has_comorbid_history"));
        assertEquals("3", sent.get("test_count"));
        assertEquals("Needs a test soon", sent.get("observation_feedback"));
        // The doctor's name and BMDC number come from the logged-in account.
        assertEquals("Abdul Karim", sent.get("doctor_name"));
        assertEquals("12345", sent.get("bmdc_no"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void patientInformationRefusesAnEmptyNameUnchosenListsAndTheServersRefusal() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        main.findViewById(R.id.suspectPatientBTCL).performClick();
        // Only create() runs, so the screen is not laid out and its spinners have reported
        // nothing. This lets the test reach the age check.
        ActivityController<PatientInformationActivity> controller = Robolectric.buildActivity(
                PatientInformationActivity.class, shadowOf(main).getNextStartedActivity()).create();
        PatientInformationActivity form = controller.get();
        // An empty name is flagged both on the field and in a toast.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter patient name", error(form, R.id.nameET));
        assertEquals("Please enter patient name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.nameET, "Rahima Begum");
        form.findViewById(R.id.btnSubmit).performClick(); // not laid out yet: no list has reported a choice
        assertEquals("Please select patient age", ShadowToast.getTextOfLatestToast());

        // Bringing the screen to visible lays it out. The spinners then report their first
        // entries, so the list checks pass and the request goes out.
        controller.start().postCreate(null).resume().visible();
        Spinner district = form.findViewById(R.id.districtSP);
        waitFor(() -> district.getAdapter() != null);
        idle();
        form.findViewById(R.id.btnSubmit).performClick(); // no mobile from the home card
        // The refusal text is the server's reply, shown as a toast.
        waitFor(() -> "mobile is required".equals(ShadowToast.getTextOfLatestToast()));
        // No refer treatment screen is started after a refusal.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void referTreatmentRefusesAnEmptyTestNameAndWithoutAPatientTheServerRefuses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.referTreatmentBTTV).performClick();
        ReferTreatment refer = openNext(main, ReferTreatment.class).get();
        RecyclerView meds = refer.findViewById(R.id.medicationRV);
        waitFor(() -> row(meds, 0) != null);
        // With an empty test name, the add button sets an error on the field instead of adding a
        // row.
        refer.findViewById(R.id.addMoreTestBT).performClick();
        assertEquals("Write test name", error(refer, R.id.ownTestET));
        assertEquals("Other", text(refer, R.id.patientGenderTV)); // no patient given

        refer.findViewById(R.id.btnSubmit).performClick();
        // Without a patient's number, the server refuses the prescription and the screen stays
        // open.
        waitFor(() -> "mobile is required".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refer.isFinishing());
    }

    @Test
    public void screeningFormRefusesUnansweredQuestionsAndEmptyFieldsThenSendsACityCorporation() {
        SuspectedPatientActivity form = openNext(callMenu(R.id.suspectedPatientMenu), SuspectedPatientActivity.class).get();
        Spinner division = form.findViewById(R.id.divisionSP);
        waitFor(() -> division.getAdapter() != null);
        idle();
        // Toasts are counted from here, so exactly the ones raised by this submit are compared
        // below.
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("This field is required", error(form, R.id.suspectedPatientNameET));
        assertEquals("This field is required", error(form, R.id.ageET));
        assertEquals("This field is required", error(form, R.id.addressET));
        // The number is filled in from the call, so only the empty fields get an error.
        assertNull(error(form, R.id.mobileNumberSuspectsET));
        // A spinner's error is set on the TextView of its selected item.
        assertEquals("Select a value", ((TextView) division.getSelectedView()).getError().toString());
        assertEquals("Select a value", ((TextView) ((Spinner) form.findViewById(R.id.genderSP)).getSelectedView()).getError().toString());
        assertEquals(7, ShadowToast.shownToastCount() - toasts); // one "Must be checked" a question
        assertEquals("Must be checked", ShadowToast.getTextOfLatestToast());
        // The failed check sends nothing to the server.
        assertTrue(suspectQueryLines().isEmpty());

        type(form, R.id.suspectedPatientNameET, "Hasan Ali");
        type(form, R.id.ageET, "40");
        type(form, R.id.addressET, "Road 2");
        pick(form, R.id.genderSP, 2);
        pick(form, R.id.divisionSP, 7); // Dhaka City Corporation: no district, its thanas
        Spinner thana = form.findViewById(R.id.upaZilaSP);
        assertEquals(View.GONE, form.findViewById(R.id.districtSP).getVisibility());
        // The thana list for the city corporation is already loaded when the pick returns, and
        // index 10 is Dhanmondi.
        assertEquals("Dhanmondi", thana.getAdapter().getItem(10));
        pick(form, R.id.upaZilaSP, 10);
        // Each answer is followed by an idle so that its listener runs in order.
        for (int id : new int[]{R.id.feverCoughDyspneaAnosmiaNeiRB, R.id.soreThroatNeiRB, R.id.hotzoneLocationYesRB,
                R.id.hotzoneNoRB, R.id.familyMemberYesRB, R.id.comorbidConditionsNoRB, R.id.rdYesWillingToTest}) {
            form.findViewById(id).performClick();
            idle();
        }
        type(form, R.id.amountNeedToTestET, "5");
        form.findViewById(R.id.rdNoWillingToTest).performClick(); // not willing after all: no amount is sent
        idle();
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(form::isFinishing);
        Map<String, String> sent = suspectQuery();
        // Division position 7 is sent as division 3 with district 18, although the district
        // spinner is hidden, and thana position 10 is sent as 10.
        assertEquals("3", sent.get("loc_division_id"));
        assertEquals("18", sent.get("loc_district_id"));
        assertEquals("10", sent.get("loc_upazila_id"));
        assertEquals("2", sent.get("gender"));
        // The amount typed earlier is dropped because the answer changed to not willing.
        assertEquals("0", sent.get("test_count"));
        assertEquals("1", sent.get("is_contacted_with_family_who_symptomatic"));
    }

    @Test
    public void referTreatmentWithoutTheMedicineListAsksForAMedication() throws Exception {
        stopServer(); // the app's requests fail as without a connection
        // Built directly without an intent, so the screen has no patient.
        ReferTreatment refer = Robolectric.buildActivity(ReferTreatment.class).setup().get();
        // With the server stopped, the medicine list request fails and the screen shows its
        // connection dialog.
        waitFor(() -> !latestDialogViewsWithText("Connection Failed").isEmpty());
        tapDialogButton("cancel"); // the screen stays open
        tap(refer.findViewById(R.id.addMoreMedicationBT));
        // The medicine list never loaded, so no medication row can be added.
        assertEquals("Sorry, no medicine list found", ShadowToast.getTextOfLatestToast());
        tap(refer.findViewById(R.id.btnSubmit));
        // Submit is refused on the device before any request is made.
        assertEquals("Please choose at least one medication", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void medicationRowsOfferTypesAndKeepTheirChoicesWhenBoundAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        ReferTreatment refer = openNext(savePatient(main, "Karim Mia", "01812345601"), ReferTreatment.class).get();
        RecyclerView meds = refer.findViewById(R.id.medicationRV);
        waitFor(() -> row(meds, 0) != null);
        // Each medication row has a visible type spinner whose index 2 is "Syrup".
        Spinner type = row(meds, 0).findViewById(R.id.medicationTypeSP);
        assertEquals(View.VISIBLE, type.getVisibility());
        assertEquals("Syrup", type.getAdapter().getItem(2));
        pick(row(meds, 0), R.id.chooseMedicationSP, 1);
        pick(row(meds, 0), R.id.doseSP, 1);
        pick(row(meds, 0), R.id.daySP, 4);
        pick(row(meds, 0), R.id.timeSP, 2);
        meds.getAdapter().notifyDataSetChanged(); // bound again, as after scrolling away and back
        idle();
        // Rebinding keeps the chosen dose (position 1, "2times") instead of resetting it to the
        // first entry.
        assertEquals("2times", ((Spinner) row(meds, 0).findViewById(R.id.doseSP)).getSelectedItem());

        refer.findViewById(R.id.btnSubmit).performClick();
        waitFor(refer::isFinishing);
        // The choices that were kept through the rebind are the ones sent in the SMS.
        assertTrue(serverLine("SMS ").contains("Azithromycin 500 mg(2times/Day)5days After Meals"));
    }

    @Test
    public void aFailedHttpStatusOnSavingAPatientOrSendingAPrescriptionIsShown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        main.findViewById(R.id.suspectPatientBTCL).performClick();
        PatientInformationActivity form = openNext(main, PatientInformationActivity.class).get();
        Spinner district = form.findViewById(R.id.districtSP);
        waitFor(() -> district.getAdapter() != null);
        idle();
        type(form, R.id.nameET, "Rahima Begum");
        // Name and number are filled in, so the checks on the device pass and the request goes
        // out.
        type(form, R.id.mobileET, "01812345601");
        // The client is swapped after the form's lists have loaded, so only the submit gets the
        // 404.
        answerNotFound(form);
        form.findViewById(R.id.btnSubmit).performClick();
        // The toast joins the HTTP code and reason with a retry line.
        waitFor(() -> "404 Not Found\nPlease Try Again Later...".equals(ShadowToast.getTextOfLatestToast()));
        // The form stays open after the failure.
        assertFalse(form.isFinishing());

        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.referTreatmentBTTV).performClick();
        ReferTreatment refer = openNext(main, ReferTreatment.class).get();
        RecyclerView meds = refer.findViewById(R.id.medicationRV);
        waitFor(() -> row(meds, 0) != null);
        // Clearing the toasts stops the next wait from matching the toast left by the first
        // screen.
        ShadowToast.reset();
        answerNotFound(refer);
        refer.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "404 Not Found\nPlease Try Again Later...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refer.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Points the screen's requests at a path that the stub server does not serve: each is answered 404. */
    private static void answerNotFound(Activity screen) throws Exception {
        // Reflection reaches the screen's private client. A screen without an apiInterface field
        // throws NoSuchFieldException and fails the test.
        Field api = screen.getClass().getDeclaredField("apiInterface");
        api.setAccessible(true);
        // Retrofit needs a base URL ending in "/". Appending "gone/" keeps every relative request
        // path under a prefix the stub does not serve.
        api.set(screen, new Retrofit.Builder().baseUrl(ApiClient.BASEURL + "gone/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class));
    }

    /** Logs in, opens the call history (the home card's screen) and picks an item of the latest call's menu. */
    private static CallHistoryActivity callMenu(int item) {
        // logIn is called for its stored login, and the returned intent is not needed here.
        logIn();
        CallHistoryActivity calls = Robolectric.buildActivity(CallHistoryActivity.class).setup().get();
        RecyclerView rows = calls.findViewById(R.id.rvCallLog);
        waitFor(() -> row(rows, 0) != null);
        // Clicking the row opens a PopupMenu, and performIdentifierAction runs the item as if it
        // were chosen.
        row(rows, 0).performClick(); // today's latest call: +8801612345604
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        // The call history is returned because it is the activity that started the chosen screen.
        return calls;
    }

    /** Saves a patient through the home card's form, which then asks for refer treatment. */
    private static PatientInformationActivity savePatient(MainActivity main, String name, String mobile) {
        main.findViewById(R.id.suspectPatientBTCL).performClick();
        PatientInformationActivity form = openNext(main, PatientInformationActivity.class).get();
        Spinner district = form.findViewById(R.id.districtSP);
        waitFor(() -> district.getAdapter() != null);
        // The idle lets the spinners report their first entries, so the form's list checks pass.
        idle();
        type(form, R.id.nameET, name);
        type(form, R.id.mobileET, mobile);
        form.findViewById(R.id.otherBTTV).performClick();
        form.findViewById(R.id.btnSubmit).performClick();
        // The form finishes only after a successful save, which is when it starts refer treatment.
        waitFor(form::isFinishing);
        return form;
    }

    /**
     * Opens the suspected-patient list from the home screen's drawer, with no animation so the
     * item can be clicked at once.
     */
    private static SuspectedPatientList openList(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.suspectedPatientBTTV).performClick();
        return openNext(main, SuspectedPatientList.class).get();
    }

    /** Taps a period tab and returns the names listed for it. */
    private static List<String> tab(Activity list, int tabId) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        list.findViewById(tabId).performClick();
        // The adapter may be replaced on each tab, so the wait and idle let the new rows be bound
        // before they are read.
        waitFor(() -> rows.getAdapter() != null);
        idle();
        List<String> names = new ArrayList<>();
        // Every item must have a bound row; otherwise row returns null and text fails.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) names.add(text(row(rows, i), R.id.patientNameTV));
        return names;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        // Returning null here lets wait conditions poll until the row appears.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static TextView chip(Activity form, String label) {
        ChipGroup chips = form.findViewById(R.id.signSymptomsChipGroup);
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = (TextView) chips.getChildAt(i);
            if (chip.getText().toString().equals(label)) return chip;
        }
        // Fails with the missing label, naming the chip that was not found.
        throw new AssertionError("no chip " + label);
    }

    private static void assertBackground(Activity a, int drawableId, View view) {
        Drawable expected = a.getDrawable(drawableId);
        assertNotNull(view.getBackground());
        // getDrawable returns a new object on each call, while drawables from the same resource
        // share a ConstantState, so the states are compared.
        assertEquals(expected.getConstantState(), view.getBackground().getConstantState());
    }

    /**
     * A user's pick in a shown spinner ends in this selection. (Robolectric's one-argument setSelection reports the
     * pick at once and again at layout, where a device reports it once; the two-argument form reports it once.)
     */
    private static void pick(Object parent, int spinnerId, int position) {
        // Accepts an activity or a row view, because medication spinners live inside list rows.
        Spinner spinner = parent instanceof Activity ? ((Activity) parent).findViewById(spinnerId) : ((View) parent).findViewById(spinnerId);
        // The idle before the selection settles pending layout, and the idle after lets the
        // selection listener run.
        idle();
        spinner.setSelection(position, false);
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs every task due in that time,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String serverLine(String prefix) {
        // Only the first matching line is returned; any later ones are ignored.
        waitFor(() -> serverOutput.stream().anyMatch(l -> l.startsWith(prefix)));
        return serverOutput.stream().filter(l -> l.startsWith(prefix)).findFirst().get();
    }

    private List<String> suspectQueryLines() {
        List<String> lines = new ArrayList<>();
        // Matches on the request line's text, so every POST to suspect.php is counted, whatever
        // its query.
        for (String l : serverOutput) if (l.contains("POST /api/suspect.php?")) lines.add(l);
        return lines;
    }

    /** The query of the suspect.php request, as the server's request log shows it. */
    private Map<String, String> suspectQuery() {
        waitFor(() -> !suspectQueryLines().isEmpty());
        String line = suspectQueryLines().get(0);
        // 12 is the length of "suspect.php?". For "POST /api/suspect.php?name=Hasan+Ali&age=62
        // HTTP/1.1", the query is "name=Hasan+Ali&age=62".
        String query = line.substring(line.indexOf("suspect.php?") + 12, line.indexOf(" HTTP/"));
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            // The limit of 2 keeps any "=" inside a value, and a pair without "=" maps to an empty
            // value.
            String[] kv = pair.split("=", 2);
            // A repeated key keeps its last value.
            params.put(kv[0], decode(kv.length > 1 ? kv[1] : ""));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            // URL decoding turns "+" into a space and %xx escapes into characters.
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch only satisfies the checked exception.
            throw new AssertionError(e);
        }
    }
}
