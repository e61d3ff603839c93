/*
 * Screen where the logged-in doctor writes a prescription for a patient and sends it to the server
 * together with a condition level. The patient's name, age, gender code and mobile number come
 * from the launching Intent. initView builds the views and then sets up the test list, which
 * starts the medicine-list request. The medication rows are created only if that request returns
 * medicines, which is why the add-row and submit handlers first check medicationData for null. On
 * submit, the selected tests, medication rows, special note, doctor name and follow-up are joined
 * into one text and sent by sendPrescription, which closes the screen when the server answers with
 * code 200.
 */
package com.fenvitix.volunteer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.SearchableSpinner.SearchableSpinner;
import com.fenvitix.volunteer.adapter.MedicationAdapter;
import com.fenvitix.volunteer.adapter.RequiredTestAdapter;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.GetMedicineInfoPojo;
import com.fenvitix.volunteer.models.MedicationModel;
import com.fenvitix.volunteer.models.SimplePojo;
import com.fenvitix.volunteer.utils.Helper;
import com.fenvitix.volunteer.utils.MyDialogs;

import org.jetbrains.annotations.NotNull;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferTreatment extends AppCompatActivity implements View.OnClickListener {
    /**
     * Initialised to the activity itself and used as the Context for preferences, dialogs, toasts
     * and adapters.
     */
    private Context context = ReferTreatment.this;
    private ImageView ivBack;
    private TextView doctorNameTV, patientNameTV, patientAgeTV, patientGenderTV;
    private RadioButton mildRB, moderateRB, severeRB, criticalRB;
    private RadioGroup patientConditionRG;
    private EditText ownMedicineET, ownTestET, specialNoteET, followUpInIV, followUpWithIV;
    private SearchableSpinner doseSP, daySP, timeSP;
    private RecyclerView requiredTestRV, medicationRV;
    private RequiredTestAdapter requiredTestAdapter;
    private MedicationAdapter medicationAdapter;
    /**
     * requiredTestList holds every test chip shown; selectedRequiredTestList is handed to
     * RequiredTestAdapter by reference, and submit joins whatever it holds at that moment.
     */
    private ArrayList<String> requiredTestList, selectedRequiredTestList;
    /**
     * Null until the medicine list arrives; each element backs one medication row in
     * MedicationAdapter.
     */
    private List<MedicationModel> medicationData;
    private Button btnSubmit, addMoreTestBT, addMoreMedicationBT;
    private ApiInterface apiInterface;
    private MyDialogs myProgress;
    private List<String> medicineList;
    /**
     * Raw medicine records from the server; medicineList holds their titles in the same order as
     * the choices offered in each row.
     */
    private List<GetMedicineInfoPojo.Datum> data;
    /**
     * patientCondition is sent as "Mild" unless the radio listener changes it; the patient values
     * are overwritten from Intent extras in initView and become null for any extra that is
     * missing.
     */
    private String patientName = "", patientAge = "", patientGender = "", patientMobile = "", prescription, patientCondition = "Mild";
    private String specialInstruction, followUpIn, followUpWith, docName, requiredTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_treatmenat);

        Helper.whiteStatusBar(context);
        initView();
    }

    /**
     * Every view and myProgress must exist before setupRequiredTest runs, because it uses
     * requiredTestRV and then shows the progress dialog for the medicine request.
     */
    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        doctorNameTV = findViewById(R.id.doctorNameTV);
        patientNameTV = findViewById(R.id.patientNameTV);
        patientAgeTV = findViewById(R.id.patientAgeTV);
        patientGenderTV = findViewById(R.id.patientGenderTV);
        mildRB = findViewById(R.id.mildRB);
        moderateRB = findViewById(R.id.moderateRB);
        severeRB = findViewById(R.id.severeRB);
        criticalRB = findViewById(R.id.criticalRB);

        patientConditionRG = findViewById(R.id.patientConditionRG);
        ownMedicineET = findViewById(R.id.ownMedicineET);
        doseSP = findViewById(R.id.doseSP);
        daySP = findViewById(R.id.daySP);
        timeSP = findViewById(R.id.timeSP);
        requiredTestRV = findViewById(R.id.requiredTestRV);
        ownTestET = findViewById(R.id.ownTestET);
        addMoreTestBT = findViewById(R.id.addMoreTestBT);
        specialNoteET = findViewById(R.id.specialNoteET);
        followUpInIV = findViewById(R.id.followUpInIV);
        followUpWithIV = findViewById(R.id.followUpWithIV);
        btnSubmit = findViewById(R.id.btnSubmit);
        medicationRV = findViewById(R.id.medicationRV);
        addMoreMedicationBT = findViewById(R.id.addMoreMedicationBT);

        ivBack.setOnClickListener(this);
        addMoreTestBT.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        addMoreMedicationBT.setOnClickListener(this);

        apiInterface = ApiClient.getClient();
        myProgress = new MyDialogs(context);

        patientConditionRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the condition string sent with the prescription; any
                // other id leaves the previous value unchanged.
                switch (checkedId) {
                    case R.id.severeRB:
                        patientCondition = "Severe";
                        break;
                    case R.id.moderateRB:
                        patientCondition = "Moderate";
                        break;
                    case R.id.mildRB:
                        patientCondition = "Mild";
                        break;
                    case R.id.criticalRB:
                        patientCondition = "Critical";
                        break;
                    default:
                        break;
                }
            }
        });

        setupRequiredTest();

        //getting data
        docName = Helper.getStringPref(context, "name");
        // Read after setupRequiredTest, but the request started there answers asynchronously, so
        // these are set before its callback can run.
        patientName = getIntent().getStringExtra("patient_name");
        patientAge = getIntent().getStringExtra("patient_age");
        patientGender = getIntent().getStringExtra("patient_gender");
        patientMobile = getIntent().getStringExtra("patient_mobile");

        doctorNameTV.setText(docName);
        patientNameTV.setText(patientName);
        patientAgeTV.setText(patientAge);
        // Gender code 1 shows Male, 2 shows Female, and any other non-null value shows Other; a
        // null code leaves the text view as the layout defined it.
        if (patientGender != null) {
            if (patientGender.equals("1"))
                patientGenderTV.setText("Male");
            else if (patientGender.equals("2"))
                patientGenderTV.setText("Female");
            else
                patientGenderTV.setText("Other");
        }
    }

    private void setupRequiredTest() {
        requiredTestList = new ArrayList<>();
        selectedRequiredTestList = new ArrayList<>();
        requiredTestList.add("Covid 19");
        requiredTestList.add("Dengue NS1");
        requiredTestList.add("ICT for Dengue lg G & lg M");

        // The adapter gets both lists by reference, so entries added later in onClick appear once
        // the adapter is told about the insertion.
        requiredTestAdapter = new RequiredTestAdapter(context, requiredTestList, selectedRequiredTestList);
        // A row-direction flexbox places the test chips left to right from the start edge and
        // wraps them onto further lines.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        requiredTestRV.setLayoutManager(flexboxLayoutManager);
        requiredTestRV.setAdapter(requiredTestAdapter);

        getMedicineInfo();
    }

    private void getMedicineInfo() {
        myProgress.showPorgressDialog("Please Wait...");
        String token = Helper.getToken(context);
        Call<GetMedicineInfoPojo> getMedicineInfoPojoCall = apiInterface.getMedicineInfo(token);
        getMedicineInfoPojoCall.enqueue(new Callback<GetMedicineInfoPojo>() {
            @Override
            public void onResponse(@NotNull Call<GetMedicineInfoPojo> call, @NotNull Response<GetMedicineInfoPojo> response) {
                // Closed before the result is examined, so the dialog is hidden on every response
                // path.
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    GetMedicineInfoPojo getMedicineInfoPojo = response.body();

                    //success
                    if (getMedicineInfoPojo.getCode() == 200) {
                        data = getMedicineInfoPojo.getData();
                        // An empty or missing list leaves medicationData null, which keeps the
                        // add-row and submit handlers from using the medication list.
                        if (data != null && data.size() != 0) {
                            medicineList = new ArrayList<>();
                            // Titles are copied in server order; for example, records titled A and
                            // B give medicineList [A, B].
                            for (GetMedicineInfoPojo.Datum datum : data) {
                                String name = datum.getTitle();
                                medicineList.add(name);
                            }

                            setupMedication();
                        } else {
                            Toasty.info(context, "Sorry, no medicine list found", Toast.LENGTH_LONG, true).show();
                        }
                    }
                    //error
                    else {
                        Helper.handleCode(context, getMedicineInfoPojo.getCode(), getMedicineInfoPojo.getMsg());
                    }
                } else
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
            }

            @Override
            public void onFailure(@NotNull Call<GetMedicineInfoPojo> call, @NotNull Throwable t) {
                Log.e("DoctorProfileActivity", "onFailure: " + t.getLocalizedMessage());
                myProgress.closeProgressDialog();
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Try Again repeats the whole request, including the progress
                                // dialog. Cancel keeps the screen open without a medicine list.
                                getMedicineInfo();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Starts with one empty row for the doctor to fill; submit requires this row 0 to name a
     * medicine.
     */
    private void setupMedication() {
        medicationData = new ArrayList<>();
        medicationData.add(new MedicationModel());
        medicationAdapter = new MedicationAdapter(context, medicationData, medicineList);
        medicationRV.setAdapter(medicationAdapter);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; initView registers this activity for four views
        // only.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;

            case R.id.addMoreMedicationBT:
                // Without a loaded medicine list there are no rows to add to.
                if (medicationData == null) {
                    Toasty.info(context, "Sorry, no medicine list found", Toast.LENGTH_LONG, true).show();
                    break;
                }
                medicationData.add(new MedicationModel());
                // Only the new last position is announced; for example, with two rows the new row
                // is inserted at index 2.
                medicationAdapter.notifyItemInserted(medicationData.size() - 1);
                break;

            case R.id.addMoreTestBT:
                // A typed test is added both to the shown chips and to the selected list, so it
                // counts as chosen without a tap; empty input only shows an error on the field.
                if (!ownTestET.getText().toString().equals("")) {
                    requiredTestList.add(ownTestET.getText().toString());
                    selectedRequiredTestList.add(ownTestET.getText().toString());
                    requiredTestAdapter.notifyItemInserted(requiredTestList.size() - 1);
                    ownTestET.setText("");
                } else {
                    ownTestET.setError("Write test name");
                }
                break;

            case R.id.btnSubmit:
                specialInstruction = specialNoteET.getText().toString();
                followUpIn = followUpInIV.getText().toString();
                followUpWith = followUpWithIV.getText().toString();
                // Joins the selected tests with a comma and a space; for example, [Covid 19,
                // Dengue NS1] gives "Covid 19, Dengue NS1", and no selection gives "", which skips
                // the Req Test line.
                requiredTest = TextUtils.join(", ", selectedRequiredTestList);

                // Only row 0 is checked. If it has neither a chosen nor a typed medicine, or no
                // medicine list loaded, nothing is built or sent, even when later rows are filled.
                if (medicationData == null || medicationData.get(0).getMedication() == null && medicationData.get(0).getOwnMedicine() == null) {
                    Toasty.info(context, "Please choose at least one medication", Toast.LENGTH_LONG, true).show();
                } else {
                    StringBuilder prescriptionBuilder = new StringBuilder();
                    // The header is P/N, the name, the first letter of the shown gender, and the
                    // age with "y"; for example, name X, Male and age 30 give "P/N X M 30y".
                    prescriptionBuilder.append("P/N ").append(patientName).append(" ").append(patientGenderTV.getText().toString().charAt(0)).append(" ").append(patientAge).append("y").append("\n");
                    if (!requiredTest.equals(""))
                        prescriptionBuilder.append("Req Test: ").append(requiredTest).append("\n");

                    for (MedicationModel medicationModel : medicationData) {
                        // Rows with neither medicine are skipped wherever they are; when both are
                        // set, the typed medicine is used instead of the chosen one.
                        if (medicationModel.getMedication() != null || medicationModel.getOwnMedicine() != null) {

                            if (medicationModel.getOwnMedicine() != null)
                                prescriptionBuilder.append(medicationModel.getOwnMedicine());
                            else
                                prescriptionBuilder.append(medicationModel.getMedication());

                            // Dose, days and time are each optional. For example, medicine M, dose
                            // 3, days 5 and time T give "M(3/Day)5 T" on one line.
                            if (medicationModel.getDose() != null)
                                prescriptionBuilder.append("(").append(medicationModel.getDose()).append("/Day)");

                            if (medicationModel.getDays() != null)
                                prescriptionBuilder.append(medicationModel.getDays());

                            if (medicationModel.getTime() != null)
                                prescriptionBuilder.append(" ").append(medicationModel.getTime());
                            prescriptionBuilder.append("\n");
                        }
                    }

                    // The special note is added as its own line only when it is non-empty.
                    if (!specialInstruction.equals(""))
                        prescriptionBuilder.append(specialInstruction).append("\n");

                    // The doctor line and the "#DoctorPool" tag are always added, after the tests,
                    // medicines and note.
                    prescriptionBuilder.append("Doctor: ").append(docName).append("\n").append("#DoctorPool");

                    // Follow-up text goes after a blank line and only when a number of days is
                    // given, so followUpWith alone is dropped; for example, 7 and X give "Followup
                    // in 7 days with X".
                    if (!followUpIn.equals("")) {
                        prescriptionBuilder.append("\n\n");
                        prescriptionBuilder.append("Followup in ").append(followUpIn).append(" days");
                        if (!followUpWith.equals(""))
                            prescriptionBuilder.append(" with ").append(followUpWith);
                    }

                    prescription = prescriptionBuilder.toString();
                    // Sends the text stored in the prescription field; the log call runs right
                    // after enqueuing, before any reply.
                    sendPrescription();
                    Log.e("prescription", prescriptionBuilder.toString());
                }
                break;
        }
    }

    private void sendPrescription() {
        myProgress.showPorgressDialog("Please Wait...");
        String token = Helper.getToken(context);
        // Sends the built text and condition to the server for the patient's mobile number, using
        // the doctor's login token.
        Call<SimplePojo> submitPrescription = apiInterface.submitPrescriptionNew(token, patientMobile, prescription, patientCondition);
        submitPrescription.enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(@NotNull Call<SimplePojo> call, @NotNull Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    SimplePojo submitTreatmentPojo = response.body();

                    //success
                    if (submitTreatmentPojo.getCode() == 200) {
                        // A body code of 200 means the server accepted the prescription; the
                        // screen then closes, and any other code shows the server's message and
                        // keeps the form.
                        Toasty.success(context, "SMS Sent Successfully", Toast.LENGTH_LONG, true).show();
                        finish();
                    }
                    else
                        Toast.makeText(context, submitTreatmentPojo.getMsg(), Toast.LENGTH_LONG).show();
                } else
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
            }

            @Override
            public void onFailure(@NotNull Call<SimplePojo> call, @NotNull Throwable t) {
                myProgress.closeProgressDialog();
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Try Again resends the same stored prescription text. Cancel
                                // closes the screen without sending it.
                                sendPrescription();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .show();
            }
        });
    }
}
