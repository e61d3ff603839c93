/*
 * Collects one suspected patient's details on a form and posts them to the server as a single
 * request. onCreate binds the views and fills the mobile field from the launching intent. It then
 * builds the gender spinner and starts the division request. Each division choice either loads
 * districts and then upazilas from the server, or, for a city corporation, fixes the division and
 * district ids and shows a built-in thana list. Radio-button clicks and spinner listeners write
 * integer codes into fields. Submit runs the Saripaar validator, and only its success callback
 * reads the text fields and calls sendSuspects.
 */
package com.fenvitix.volunteer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Select;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.GetDistrictPojo;
import com.fenvitix.volunteer.models.GetDivisionPojo;
import com.fenvitix.volunteer.models.GetUpazilaPojo;
import com.fenvitix.volunteer.models.SimplePojo;
import com.fenvitix.volunteer.utils.Helper;
import com.fenvitix.volunteer.utils.MyDialogs;
import com.fenvitix.volunteer.utils.WindowUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the Saripaar validation listener in onCreate, so each validator.validate() call
 * ends in either onValidationSucceeded, which submits, or onValidationFailed, which marks the
 * offending views.
 */
public class SuspectedPatientActivity extends AppCompatActivity implements Validator.ValidationListener {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rdYesWillingToTest)
    RadioButton rdYesWillingToTest;
    @BindView(R.id.rdNoWillingToTest)
    RadioButton rdNoWillingToTest;
    /**
     * Kept as a field so the anonymous Retrofit callbacks, spinner listeners and dialog listeners
     * can reach the activity; inside those anonymous classes a bare this would refer to the
     * listener object, not the activity.
     */
    private Context context = this;

    /**
     * Filled from the form in onValidationSucceeded just before sendSuspects reads them; mobile is
     * also set earlier in onCreate from the launching intent so the field can be prefilled.
     */
    private String name;
    private String mobile;

    @BindView(R.id.cv_cardview)
    CardView cvCardview;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Id of the chosen upazila or thana. It is 0 while the prompt row is selected or after
     * disableUpazila, and only the upazila and thana spinner listeners set it to anything else.
     */
    private int upazilaID = 0;
    private String address;

    private ApiInterface apiInterface, apiInterfaceInner;
    /**
     * Progress dialog opened at the start of every request in this class and closed first thing in
     * both onResponse and onFailure of that request.
     */
    private MyDialogs myProgress;

    /**
     * Lists from the last successful location responses; each is walked once to build the parallel
     * name and id lists behind a spinner.
     */
    private List<GetDivisionPojo.Datum> divisionData;
    private List<GetDistrictPojo.Datum> districtData;
    private List<GetUpazilaPojo.Datum> upazilaData;

    /**
     * Age as typed, sent to the server as a string; it is parsed only to derive age55.
     */
    private String age;

    /**
     * For a server division these hold the ids picked in the spinners. For a city corporation the
     * division listener overwrites both with a fixed pair, e.g. BCC gives divID 1 and disID 2, and
     * sendSuspects sends whatever they hold at submit time.
     */
    private int divID;
    private int disID;
    @NotEmpty
    @BindView(R.id.suspectedPatientNameET)
    EditText suspectedPatientNameET;
    @BindView(R.id.divisionSP)
    @Select
    Spinner divisionSP;
    @BindView(R.id.districtSP)
    @Select
    Spinner districtSP;
    @BindView(R.id.upaZilaSP)
    Spinner upaZilaSP;
    @BindView(R.id.addressET)
    @NotEmpty
    EditText addressET;
    @BindView(R.id.mobileNumberSuspectsET)
    @NotEmpty
    EditText mobileNumberSuspectsET;
    @BindView(R.id.ageET)
    @NotEmpty
    EditText ageET;

    private String others;
    private int genderID;
    @BindView(R.id.genderSP)
    @Select
    Spinner genderSP;

    /**
     * The answer code for this group is held in comorbidConditions, which the Yes and No buttons
     * set through onViewClicked.
     */
    @Checked
    @BindView(R.id.comorbidConditionsRG)
    RadioGroup comorbidConditionsRG;
    @BindView(R.id.comorbidConditionsYesRB)
    RadioButton comorbidConditionsYesRB;
    @BindView(R.id.comorbidConditionsNoRB)
    RadioButton comorbidConditionsNoRB;

    /**
     * Row holding the amount field. It is shown only after the Yes willing-to-test button is
     * clicked and hidden again by No.
     */
    @BindView(R.id.amountNeedToTestLL)
    LinearLayout amountNeedToTestLL;
    @BindView(R.id.amountNeedToTestET)
    EditText amountNeedToTestET;

    /**
     * Amount sent with the request; it starts at "0", is overwritten from amountNeedToTestET on
     * submit, and is forced back to "0" whenever willingToTest is 0.
     */
    private String willingToTestAmount = "0";
    /**
     * bmdc_no and doctor_name are replaced in onCreate with the values stored in preferences under
     * "bmdc_num" and "name".
     */
    private String bmdc_no = "";
    private String feedback = "";
    private String doctor_name = "";
    private String foreign_country = "";

    /**
     * Turns each radio click into an integer code held in a field, so the request is built from
     * these fields and not from the RadioGroups' checked state; it also handles back and submit.
     */
    @OnClick({R.id.btnSubmit, R.id.ivBack, R.id.feverCoughDyspneaAnosmiaNeiRB, R.id.feverCoughDyspneaAnosmia1tiRB,
            R.id.feverCoughDyspneaAnosmiaEkadhikRB, R.id.soreThroatNeiRB, R.id.soreThroat1tiRB, R.id.soreThroatEkadhikRB,
            R.id.hotzoneLocationNoRB, R.id.hotzoneLocationYesRB, R.id.hotzoneNoRB, R.id.hotzoneYesRB, R.id.familyMemberNoRB,
            R.id.familyMemberYesRB, R.id.age55NoRB, R.id.age55YesRB, R.id.comorbidConditionsNoRB, R.id.comorbidConditionsYesRB, R.id.rdNoWillingToTest, R.id.rdYesWillingToTest})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnSubmit:
                // Runs the annotated rules; the form is submitted only from onValidationSucceeded,
                // never directly from this click.
                validator.validate();

                break;
            // For the fever and sore-throat groups the Nei, 1ti and Ekadhik buttons map to 0, 1
            // and 2; in every other group No maps to 0 and Yes to 1.
            case R.id.feverCoughDyspneaAnosmia1tiRB:
                feverCoughDyspneaAnosmia = 1;
                break;
            case R.id.feverCoughDyspneaAnosmiaEkadhikRB:
                feverCoughDyspneaAnosmia = 2;
                break;
            case R.id.feverCoughDyspneaAnosmiaNeiRB:
                feverCoughDyspneaAnosmia = 0;
                break;
            case R.id.soreThroat1tiRB:
                soreThroat = 1;
                break;
            case R.id.soreThroatEkadhikRB:
                soreThroat = 2;
                break;
            case R.id.soreThroatNeiRB:
                soreThroat = 0;
                break;
            case R.id.hotzoneLocationNoRB:
                hotzoneLocation = 0;
                break;
            case R.id.hotzoneLocationYesRB:
                hotzoneLocation = 1;
                break;
            case R.id.hotzoneNoRB:
                hotzone = 0;
                break;
            case R.id.hotzoneYesRB:
                hotzone = 1;
                break;
            case R.id.familyMemberNoRB:
                familyMember = 0;
                break;
            case R.id.familyMemberYesRB:
                familyMember = 1;
                break;
            case R.id.age55NoRB:
                age55 = 0;
                break;
            case R.id.age55YesRB:
                age55 = 1;
                break;
            case R.id.comorbidConditionsNoRB:
                comorbidConditions = 0;
                break;
            case R.id.comorbidConditionsYesRB:
                comorbidConditions = 1;
                break;
            // No hides the amount row and zeroes the amount, so a figure typed before switching
            // does not survive; onValidationSucceeded applies the same "0" rule again on submit.
            case R.id.rdNoWillingToTest:
                willingToTest = 0;
                amountNeedToTestLL.setVisibility(View.GONE);
                willingToTestAmount = "0";
                break;
            case R.id.rdYesWillingToTest:
                // Yes only reveals the amount row. The amount field has no validation rule, so if
                // left empty it is read as an empty string in onValidationSucceeded and sent that
                // way.
                willingToTest = 1;
                amountNeedToTestLL.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Answer codes passed to the server. Each starts at 0 and changes only when a button click
     * reaches onViewClicked.
     */
    private int feverCoughDyspneaAnosmia = 0;
    private int soreThroat = 0;
    private int hotzoneLocation = 0;
    private int hotzone = 0;
    private int familyMember = 0;
    private int age55 = 0;
    private int comorbidConditions = 0;
    private int willingToTest = 0;
    @BindView(R.id.feverCoughDyspneaAnosmiaRB)
    @Checked
    RadioGroup feverCoughDyspneaAnosmiaRB;
    @BindView(R.id.soreThroatRG)
    @Checked
    RadioGroup soreThroatRG;
    @BindView(R.id.hotzoneLocationRG)
    @Checked
    RadioGroup hotzoneLocationRG;
    @BindView(R.id.hotzoneRG)
    @Checked
    RadioGroup hotzoneRG;
    @BindView(R.id.familyMemberRG)
    @Checked
    RadioGroup familyMemberRG;
    @BindView(R.id.age55RG)
    RadioGroup age55RG;
    /**
     * Free-text feedback with no rule; an empty field is sent as an empty string.
     */
    @BindView(R.id.feedbackET)
    EditText feedbackET;



    @Checked
    @BindView(R.id.willingToTestRG)
    RadioGroup willingToTestRG;

    @BindView(R.id.feverCoughDyspneaAnosmiaEkadhikRB)
    RadioButton feverCoughDyspneaAnosmiaEkadhikRB;
    @BindView(R.id.feverCoughDyspneaAnosmia1tiRB)
    RadioButton feverCoughDyspneaAnosmia1tiRB;
    @BindView(R.id.feverCoughDyspneaAnosmiaNeiRB)
    RadioButton feverCoughDyspneaAnosmiaNeiRB;

    @BindView(R.id.soreThroat1tiRB)
    RadioButton soreThroat1tiRB;
    @BindView(R.id.soreThroatEkadhikRB)
    RadioButton soreThroatEkadhikRB;
    @BindView(R.id.soreThroatNeiRB)
    RadioButton soreThroatNeiRB;

    @BindView(R.id.hotzoneLocationYesRB)
    RadioButton hotzoneLocationYesRB;
    @BindView(R.id.hotzoneLocationNoRB)
    RadioButton hotzoneLocationNoRB;

    @BindView(R.id.hotzoneYesRB)
    RadioButton hotzoneYesRB;
    @BindView(R.id.hotzoneNoRB)
    RadioButton hotzoneNoRB;

    @BindView(R.id.familyMemberYesRB)
    RadioButton familyMemberYesRB;
    @BindView(R.id.familyMemberNoRB)
    RadioButton familyMemberNoRB;

    @BindView(R.id.age55YesRB)
    RadioButton age55YesRB;
    @BindView(R.id.age55NoRB)
    RadioButton age55NoRB;

    /**
     * Created and given its listener in onCreate; the submit click relies on that having happened.
     */
    private Validator validator;


    /**
     * Order matters here: setContentView must come before ButterKnife.bind, and the bound views
     * must exist before the mobile prefill, the gender setup and the division request that follow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspected_patient);
        ButterKnife.bind(this);
        WindowUtils.setWindow(this);
        apiInterface = ApiClient.getClient();
        apiInterfaceInner = ApiClient.getClient();
        myProgress = new MyDialogs(context);
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Either preference may be missing; only bmdc_no gets a fallback below.
        doctor_name = Helper.getStringPref(context,"name");
        bmdc_no = Helper.getStringPref(context,"bmdc_num");
        // Null when the intent carries no "patient_mobile" extra; the field is then left empty for
        // the user to fill.
        mobile = getIntent().getStringExtra("patient_mobile");

        // Strip the country code so only the local number remains
        if(mobile!=null && (mobile.startsWith("+88")||mobile.startsWith("88")||mobile.startsWith("+"))){
            // Trace: "+880-1700-000000" loses all non-digits to become "8801700000000", then
            // replaceFirst drops the first "88" found in that digit string, giving "01700000000".
            mobile = mobile.replaceAll("[\\D]","");
            mobile = mobile.replaceFirst("88","");
            Log.e("Mobile Number", "onCreate: in "+mobile);
        }
        Log.e("Mobile Number", "onCreate: out "+mobile);
        // Without a stored value bmdc_no would be sent as null, so "0" is used; doctor_name is
        // sent as stored, even when null.
        if (bmdc_no==null) bmdc_no = "0";
        Log.e("bmdc_no", "onCreate: "+bmdc_no );
        // Only a number taken from the intent is written into the field; otherwise @NotEmpty makes
        // the user type one.
        if(mobile!=null){
            mobileNumberSuspectsET.setText(mobile);
            mobileNumberSuspectsET.setClickable(false);
        }
        // setupGender needs no network and runs first. init then sets the title and starts the
        // division request that drives the cascading location spinners.
        setupGender();
        init();
    }

    @Override
    public void onValidationSucceeded() {
        // Text fields are read only here, after validation, so edits made at any point before
        // submit are what get sent.
        address = addressET.getText().toString();
        name = suspectedPatientNameET.getText().toString();
        mobile = mobileNumberSuspectsET.getText().toString();
        age = ageET.getText().toString();
        willingToTestAmount = amountNeedToTestET.getText().toString();
        feedback = feedbackET.getText().toString();
        // Guards against an amount typed while Yes was selected being sent after the user switched
        // to No.
        if (willingToTest==0) willingToTestAmount = "0";
        try {
            // Trace: "56" gives age55 = 1 and "55" gives age55 = 0, because the check is strictly
            // greater than 55.
            if (Integer.parseInt(age)>55){
                 age55 = 1;
            }else age55 = 0;
        } catch (Exception e) {
            Log.e("SuspectedPatient", "onValidationSucceeded: "+e.getLocalizedMessage() );
        }

        sendSuspects();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Marks each failing view in place when it can hold an error; any other view, such as a
        // RadioGroup, produces a long toast with the message instead.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else if (view instanceof Spinner) {
                // Every spinner here uses android.R.layout.simple_spinner_item, whose selected
                // view is a TextView, so the cast holds and the error mark appears on the
                // displayed row.
                TextView errorText = (TextView) ((Spinner) view).getSelectedView();
                errorText.setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void init() {
        cvCardview.setBackground(getResources().getDrawable(R.drawable.bg_top_cornar_round));
        tvTitle.setText("Suspected patient information");
        // Starts the location cascade; the district and upazila spinners are filled only through
        // the division listener that this request installs.
        getDivisionList();
    }

    /**
     * Posts the whole form in one call and shows the result. On a connection failure the user may
     * retry, which calls this method again and so re-reads the current field values, or cancel,
     * which keeps the form open.
     */
    private void sendSuspects() {
        myProgress.showPorgressDialog("Please Wait...");
        Log.e("ABC", "bmdc_no: "+bmdc_no+" " +
                "doctor_name: "+doctor_name+" " +
                "divID: "+divID+" " +
                "disID: "+disID+" " +
                "upazilaID: "+upazilaID+" " +
                "address: "+address+" " +
                "name: "+name+" " +
                "mobile: "+mobile+" " +
                "age: "+age+" " +
                "genderID: "+genderID+" " +
                "willingToTestAmount: "+willingToTestAmount+" " +
                "feedback: "+feedback+" " +
                "foreign_country: "+foreign_country+" " +
                "feverCoughDyspneaAnosmia: "+feverCoughDyspneaAnosmia+" " +
                "soreThroat: "+soreThroat+" " +
                "hotzoneLocation: "+hotzoneLocation+" " +
                "hotzone: "+hotzone+" " +
                "familyMember: "+familyMember+" " +
                "age55: "+age55+" " +
                "others:"+others+" " +
                "comorbidConditions: "+comorbidConditions+" " +
                "willingToTest: "+willingToTest);
        // Arguments are matched to the ApiInterface declaration by position, so reordering them
        // here silently sends values under the wrong fields; the token comes from Helper on every
        // call.
        apiInterface.sendSuspects(Helper.getToken(context),bmdc_no, doctor_name, divID, disID, upazilaID, address, name,
                mobile, age, genderID, feverCoughDyspneaAnosmia, soreThroat,
                hotzoneLocation, hotzone, familyMember, comorbidConditions,feedback,willingToTestAmount,3).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                // Closed before the result is inspected so that every outcome, success or error,
                // leaves the dialog dismissed.
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    // Only an HTTP success with body code 200 closes the screen. Any other code
                    // keeps the form open so the user can submit again. A non-successful HTTP
                    // response shows its status and also keeps the form open.
                    if (response.body().getCode() == 200) {
                        Toasty.success(context, "Request Successful!", Toast.LENGTH_LONG, true).show();
                        finish();
                    } else {
                        Toasty.error(context, "Request Not Successful. Please Try Later", Toast.LENGTH_LONG, true).show();
                    }
                } else {
                    // Shows the HTTP status code and message and keeps the form open for another
                    // attempt.
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
                // Unlike the location lookups, cancelling here does not finish the activity, so
                // the entered data stays on screen.
                myProgress.closeProgressDialog();
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Dismisses the dialog first, then re-runs the whole submission,
                                // which opens a fresh progress dialog.
                                sendSuspects();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Builds the division spinner from the server list followed by the city corporations defined
     * in Helper. Its listener then drives the rest of the cascade: the prompt clears the lower
     * spinners, a server division loads districts, and a city corporation maps to fixed ids and a
     * built-in thana list.
     */
    private void getDivisionList() {
        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.getDivisions().enqueue(new Callback<GetDivisionPojo>() {
            @Override
            public void onResponse(Call<GetDivisionPojo> call, Response<GetDivisionPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    GetDivisionPojo pojo = response.body();
                    // A body code other than 200 shows the server's msg as a toast; a
                    // non-successful HTTP response only closes the progress dialog and leaves the
                    // spinner unfilled.
                    if (pojo.getCode() == 200) {
                        divisionData = pojo.getData();
                        List<String> divisionNames = new ArrayList<>();
                        List<Integer> divIDList = new ArrayList<>();
                        // Names and ids are kept in two lists aligned by position, so index 0 is
                        // the prompt with id 0 and the listener can look an id up by the selected
                        // row.
                        divisionNames.add("Select Division/City Corporation");
                        divIDList.add(0);
                        for (GetDivisionPojo.Datum data : divisionData) {
                            divisionNames.add(data.getTitleEn());
                            divIDList.add(data.getId());
                        }
                        // City corporations use placeholder ids from 100 upwards
                        divisionNames.add(Helper.BCC);
                        divIDList.add(Helper.BCC_ID);
                        divisionNames.add(Helper.CCC);
                        divIDList.add(Helper.CCC_ID);
                        divisionNames.add(Helper.COCC);
                        divIDList.add(Helper.COCC_ID);
                        divisionNames.add(Helper.DCC);
                        divIDList.add(Helper.DCC_ID);
                        divisionNames.add(Helper.GCC);
                        divIDList.add(Helper.GCC_ID);
                        divisionNames.add(Helper.NCC);
                        divIDList.add(Helper.NCC_ID);
                        divisionNames.add(Helper.KCC);
                        divIDList.add(Helper.KCC_ID);
                        divisionNames.add(Helper.MCC);
                        divIDList.add(Helper.MCC_ID);
                        divisionNames.add(Helper.RCC);
                        divIDList.add(Helper.RCC_ID);
                        divisionNames.add(Helper.RACC);
                        divIDList.add(Helper.RACC_ID);
                        divisionNames.add(Helper.SCC);
                        divIDList.add(Helper.SCC_ID);
                        // A fresh adapter and listener are installed on each successful response;
                        // the listener captures this call's divIDList, so a later reload brings
                        // its own mapping.
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, divisionNames);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        divisionSP.setVisibility(View.VISIBLE);
                        divisionSP.setAdapter(adapter);
                        divisionSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // The raw id at the chosen position goes into divID first; the
                                // branches below may then replace it.
                                divID = divIDList.get(i);
                                Log.e("divID", "divID: "+divID );
                                // The prompt row, including the position 0 that a spinner reports
                                // once its adapter is set, hides and clears both lower spinners,
                                // setting disID and upazilaID to 0.
                                if (i==0) {
                                    disableDistrict();
                                    disableUpazila();
                                } else if (divID < 99) {
                                    getDistrictList();
                                } else if (divID == Helper.BCC_ID) {
                                    divID = 1;
                                    disID = 2;
                                    setupCityCorporation(Helper.BCC);
                                } else if (divID == Helper.CCC_ID) {
                                    divID = 2;
                                    disID = 10;
                                    setupCityCorporation(Helper.CCC);
                                } else if (divID == Helper.COCC_ID) {
                                    divID = 2;
                                    disID = 11;
                                    setupCityCorporation(Helper.COCC);
                                } else if (divID == Helper.DCC_ID) {
                                    divID = 3;
                                    disID = 18;
                                    setupCityCorporation(Helper.DCC);
                                } else if (divID == Helper.GCC_ID) {
                                    divID = 3;
                                    disID = 20;
                                    setupCityCorporation(Helper.GCC);
                                } else if (divID == Helper.NCC_ID) {
                                    divID = 3;
                                    disID = 28;
                                    setupCityCorporation(Helper.NCC);
                                } else if (divID == Helper.KCC_ID) {
                                    divID = 4;
                                    disID = 39;
                                    setupCityCorporation(Helper.KCC);
                                } else if (divID == Helper.MCC_ID) {
                                    divID = 9;
                                    disID = 27;
                                    setupCityCorporation(Helper.MCC);
                                } else if (divID == Helper.RCC_ID) {
                                    divID = 5;
                                    disID = 51;
                                    setupCityCorporation(Helper.RCC);
                                } else if (divID == Helper.RACC_ID) {
                                    divID = 6;
                                    disID = 59;
                                    setupCityCorporation(Helper.RACC);
                                } else if (divID == Helper.SCC_ID) {
                                    divID = 7;
                                    disID = 64;
                                    setupCityCorporation(Helper.SCC);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    } else
                        Toast.makeText(context, pojo.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GetDivisionPojo> call, Throwable t) {
                // Retry repeats the same request; cancel finishes the activity, because the form
                // cannot be completed without divisions.
                myProgress.closeProgressDialog();
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                getDivisionList();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Loads the districts of the current divID into the district spinner; choosing one loads its
     * upazilas, and the prompt clears the upazila spinner. Failure offers a retry or closes the
     * activity.
     */
    private void getDistrictList() {
        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.getDistrict(divID).enqueue(new Callback<GetDistrictPojo>() {
            @Override
            public void onResponse(Call<GetDistrictPojo> call, Response<GetDistrictPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    GetDistrictPojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        districtData = pojo.getData();
                        List<String> disNames = new ArrayList<>();
                        List<Integer> idList = new ArrayList<>();
                        disNames.add("Select District");
                        idList.add(0);
                        for (GetDistrictPojo.Datum data : districtData) {
                            disNames.add(data.getTitleEn());
                            idList.add(data.getId());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, disNames);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Made visible again here because a previous city-corporation choice or
                        // the prompt row may have hidden it.
                        districtSP.setVisibility(View.VISIBLE);
                        districtSP.setAdapter(adapter);
                        districtSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // The id is stored before branching, so the prompt row leaves
                                // disID at 0 while disableUpazila resets upazilaID.
                                disID = idList.get(i);
                                if (i==0) disableUpazila();
                                else getUpazilaList();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    } else
                        Toast.makeText(context, pojo.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GetDistrictPojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                getDistrictList();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Loads the upazilas of the current disID into the upazila spinner and records the chosen id.
     * Failure offers a retry or closes the activity.
     */
    private void getUpazilaList() {
        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.getUpazilas(disID).enqueue(new Callback<GetUpazilaPojo>() {
            @Override
            public void onResponse(Call<GetUpazilaPojo> call, Response<GetUpazilaPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    GetUpazilaPojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        upazilaData = pojo.getData();
                        List<String> upaNames = new ArrayList<>();
                        List<Integer> idList = new ArrayList<>();
                        upaNames.add("Select Upazila");
                        idList.add(0);
                        for (GetUpazilaPojo.Datum data : upazilaData) {
                            upaNames.add(data.getTitleEn());
                            idList.add(data.getId());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, upaNames);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        upaZilaSP.setVisibility(View.VISIBLE);
                        upaZilaSP.setAdapter(adapter);
                        upaZilaSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Row 0 is the prompt and yields 0; upaZilaSP has no @Select, so
                                // that 0 can reach the server.
                                upazilaID = idList.get(i);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    } else
                        Toast.makeText(context, pojo.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GetUpazilaPojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                getUpazilaList();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    private void setupGender() {
        List<String> genderList = new ArrayList<>();
        List<Integer> genderIdList = new ArrayList<>();
        genderList.add("Select Gender");
        genderList.add("Male");
        genderList.add("Female");
        genderList.add("Other");
        genderIdList.add(0);
        genderIdList.add(1);
        genderIdList.add(2);
        genderIdList.add(3);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, genderList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSP.setVisibility(View.VISIBLE);
        genderSP.setAdapter(adapter);
        genderSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                genderID = genderIdList.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Removes the district list and resets disID; divID is left as the division listener set it.
     */
    private void disableDistrict() {
        districtSP.setAdapter(null);
        districtSP.setVisibility(View.GONE);
        disID = 0;
    }

    /**
     * Same for the upazila level; it runs both from the division prompt and from the district
     * prompt.
     */
    private void disableUpazila() {
        upaZilaSP.setAdapter(null);
        upaZilaSP.setVisibility(View.GONE);
        upazilaID = 0;
    }

    /**
     * The toolbar up action simply closes the screen, as the back icon does.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Replaces the district and upazila levels for a city corporation: the district spinner is
     * hidden while disID keeps the value the division listener just set, and the upazila spinner
     * shows a built-in thana list.
     */
    private void setupCityCorporation(String cityName) {
        districtSP.setAdapter(null);
        districtSP.setVisibility(View.GONE);

        List<String> thanaNames = new ArrayList<>();
        List<Integer> idList = new ArrayList<>();
        thanaNames.add("Select Thana");
        idList.add(0);

        // For COCC, NCC, MCC and RACC no thanas are added, so the spinner shows only the prompt
        // and upazilaID stays 0.
        if (cityName.equals(Helper.BCC)) {
            thanaNames.add("Kotwali");
            thanaNames.add("Kawnia");
            thanaNames.add("Bandar");
            thanaNames.add("Airport");
        }
        else if (cityName.equals(Helper.CCC)) {
            thanaNames.add("Bakoliya");
            thanaNames.add("Bandar");
            thanaNames.add("Bayazid");
            thanaNames.add("Chandgaon");
            thanaNames.add("Double Mooring");
            thanaNames.add("Halishahar");
            thanaNames.add("Khulshi");
            thanaNames.add("Kotwali");
            thanaNames.add("Pahartali");
            thanaNames.add("Panchlaish");
            thanaNames.add("Patenga");
        }
        else if (cityName.equals(Helper.COCC)) {
            // no thanas listed
        }
        else if (cityName.equals(Helper.DCC)) {
            thanaNames.add("Adabar");
            thanaNames.add("Azampur");
            thanaNames.add("Badda");
            thanaNames.add("Bangsal");
            thanaNames.add("Bimanbandar");
            thanaNames.add("Cantonment");
            thanaNames.add("Chowkbazar");
            thanaNames.add("Darus Salam");
            thanaNames.add("Demra");
            thanaNames.add("Dhanmondi");
            thanaNames.add("Gendaria");
            thanaNames.add("Gulshan");
            thanaNames.add("Hazaribagh");
            thanaNames.add("Kadamtali");
            thanaNames.add("Kafrul");
            thanaNames.add("Kalabagan");
            thanaNames.add("Kamrangirchar");
            thanaNames.add("Khilgaon");
            thanaNames.add("Khilkhet");
            thanaNames.add("Kotwali");
            thanaNames.add("Lalbagh");
            thanaNames.add("Mirpur Model");
            thanaNames.add("Mohammadpur");
            thanaNames.add("Motijheel");
            thanaNames.add("New Market");
            thanaNames.add("Pallabi");
            thanaNames.add("Paltan");
            thanaNames.add("Panthapath");
            thanaNames.add("Ramna");
            thanaNames.add("Rampura");
            thanaNames.add("Sabujbagh");
            thanaNames.add("Shah Ali");
            thanaNames.add("Shahbag");
            thanaNames.add("Sher-e-Bangla Nagar");
            thanaNames.add("Shyampur");
            thanaNames.add("Sutrapur");
            thanaNames.add("Tejgaon Industrial Area");
            thanaNames.add("Tejgaon");
            thanaNames.add("Turag");
            thanaNames.add("Uttar Khan");
            thanaNames.add("Uttara");
            thanaNames.add("Vatara");
            thanaNames.add("Wari");
        }
        else if (cityName.equals(Helper.GCC)) {
            thanaNames.add("Tongi");
            thanaNames.add("Joydevpur");
        }
        else if (cityName.equals(Helper.NCC)) {
            // no thanas listed
        }
        else if (cityName.equals(Helper.KCC)) {
            thanaNames.add("Kotwali");
            thanaNames.add("Khan Jahan Ali");
            thanaNames.add("Khalishpur");
            thanaNames.add("Daulatpur");
            thanaNames.add("Sonadanga");
        }
        else if (cityName.equals(Helper.MCC)) {
            // no thanas listed
        }
        else if (cityName.equals(Helper.RCC)) {
            thanaNames.add("Boalia");
            thanaNames.add("Motihar");
            thanaNames.add("Rajpara");
            thanaNames.add("Shah Makhdum");
        }
        else if (cityName.equals(Helper.RACC)) {
            // no thanas listed
        }
        else if (cityName.equals(Helper.SCC)) {
            thanaNames.add("Kotwali");
            thanaNames.add("Jalalabad");
            thanaNames.add("Dakshin Surma");
            thanaNames.add("Bimanbondar");
            thanaNames.add("Shah Paran");
        }

        // Thana ids are their positions in the list
        for (int i=1; i<thanaNames.size(); i++) {
            // Trace: BCC has the prompt plus four thanas, so this adds ids 1 to 4 and Airport
            // sends 4; in DCC, Dhanmondi at position 10 sends 10. The same id therefore means
            // different thanas in different cities and is read together with disID.
            idList.add(i);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, thanaNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        upaZilaSP.setVisibility(View.VISIBLE);
        upaZilaSP.setAdapter(adapter);
        // Replaces any upazila listener installed by getUpazilaList, so after a city-corporation
        // choice upazilaID comes from this thana list.
        upaZilaSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                upazilaID = idList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }

}
