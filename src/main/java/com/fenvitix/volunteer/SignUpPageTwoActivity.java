/*
 * Second step of volunteer sign-up: it takes the BMDC id, mId, certificate, expected name and
 * doctor type from the Intent, fills three dependent location spinners from the server, and posts
 * the full registration. Loading is a cascade: getDivisionList fills divisionSP, a real division
 * pick calls getDistrictList with divID, and a real district pick calls getUpazilaList with disID.
 * Each pick first hides and zeroes the levels below it. Submit runs the Saripaar validator, and
 * its success callback checks the typed name against bmdcName before doSignUp sends the form and
 * moves to login on code 200.
 */
package com.fenvitix.volunteer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Select;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.GetDistrictPojo;
import com.fenvitix.volunteer.models.GetDivisionPojo;
import com.fenvitix.volunteer.models.GetUpazilaPojo;
import com.fenvitix.volunteer.models.SimplePojo;
import com.fenvitix.volunteer.utils.MyDialogs;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Saripaar's listener so that validator.validate() reports back through
 * onValidationSucceeded or onValidationFailed, using the annotated view fields below as the rules.
 */
public class SignUpPageTwoActivity extends AppCompatActivity implements Validator.ValidationListener {

    private static final String TAG = "SignUpActivityTWO";

    /**
     * The activity itself, captured at construction and used for toasts, dialogs, adapters and
     * Intents, including inside the network callbacks.
     */
    private Context context = this;
    private ApiInterface apiInterface;
    /**
     * One progress dialog shared by all four network calls; each call shows it before enqueueing
     * and closes it in both onResponse and onFailure.
     */
    private MyDialogs myProgress;
    private Validator validator;

    @NotEmpty
    @BindView(R.id.etName)
    EditText etName;
    @Email
    @NotEmpty
    @BindView(R.id.etEmail)
    EditText etEmail;
    @NotEmpty
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etBmdcNumber)
    EditText etBmdcNumber;
    @NotEmpty
    @BindView(R.id.etPhone)
    EditText etPhone;
    @Select
    @BindView(R.id.divisionSP)
    Spinner divisionSP;
    @Select
    @BindView(R.id.districtSP)
    Spinner districtSP;
    @Select
    @BindView(R.id.upazillzSP)
    Spinner upaZilaSP;
    @NotEmpty
    @Password
    @BindView(R.id.etPassword)
    EditText etPassword;
    @ConfirmPassword
    @NotEmpty
    @BindView(R.id.etConfirmPassword)
    EditText etConfirmPassword;
    @BindView(R.id.cv_cardview)
    CardView cvCardview;
    @BindView(R.id.tvTitle)
    TextView tvTitle;


    /**
     * Raw lists from the latest division, district and upazila responses; each is replaced on
     * reload and only iterated while building spinner titles.
     */
    private List<GetDivisionPojo.Datum> divisionData;
    private List<GetDistrictPojo.Datum> districtData;
    private List<GetUpazilaPojo.Datum> upazilaData;

    /**
     * Ids of the current picks, with 0 meaning none: the prompt row maps to 0, and disableDistrict
     * and disableUpazila reset the lower two to 0. doSignUp sends whatever these hold at call
     * time.
     */
    private int divID, disID, upazilaID;
    /**
     * 1 makes doSignUp send type "Medical" and any other value sends "Dental"; it stays 1 when the
     * Intent has no doctor_type extra.
     */
    private int doctorType = 1;


    /**
     * Empty until getIntentData replaces them; bmdcName is the name that the typed name must equal
     * exactly.
     */
    private String bdmcID = "", mID = "", mCertificate = "", bmdcName = "";
    /**
     * Filled from the form only in onValidationSucceeded, so doSignUp, including its retry, sends
     * the values captured at the last successful validation.
     */
    private String name, email, mobile, address, password;


    /**
     * Order matters: ButterKnife.bind must run before tvTitle and cvCardview are used, and
     * apiInterface and myProgress must exist before getIntentData, because it may start
     * getDivisionList at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_page_two);
        ButterKnife.bind(this);
        tvTitle.setText("Volunteer Registration");
        validator = new Validator(this);
        validator.setValidationListener(this);
        myProgress = new MyDialogs(context);
        apiInterface = ApiClient.getClient();
        cvCardview.setBackground(getResources().getDrawable(R.drawable.bg_top_cornar_round));
        getIntentData();

    }

    /**
     * Runs only after every annotated rule passes. The name check is an exact, case-sensitive
     * String.equals against bmdcName after trimming the typed name, so "abc" does not match "ABC".
     * If bmdc_name was missing from the Intent, getStringExtra gives null and the check always
     * fails, showing the info toast.
     */
    @Override
    public void onValidationSucceeded() {

        name = etName.getText().toString().trim();
        email = etEmail.getText().toString().trim();

        mobile = etPhone.getText().toString().trim();
        address = etAddress.getText().toString().trim();
        password = etPassword.getText().toString().trim();

        if (name.equals(bmdcName)) doSignUp();
        else Toasty.info(context, "Name must be same as BMDC registration name.",
                Toast.LENGTH_LONG, true).show();
    }

    /**
     * Puts each failed rule on its own view: an EditText gets an inline error, while a Spinner
     * puts it on the view of its selected row, cast to TextView as the simple_spinner_item rows
     * used here are. Any other view falls back to a toast.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else if (view instanceof Spinner) {
                TextView errorText = (TextView) ((Spinner) view).getSelectedView();
                errorText.setError(message);
            } else Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * bmdcId, mId and mCertificate must all be present or the screen closes at once; bmdc_name and
     * doctor_type are read without being required, with doctor_type falling back to 1. Only this
     * success path starts the division load.
     */
    private void getIntentData() {
        if (getIntent().hasExtra("bmdcId") && getIntent().hasExtra("mId") &&
                getIntent().hasExtra("mCertificate")) {
            bdmcID = getIntent().getStringExtra("bmdcId");
            mID = getIntent().getStringExtra("mId");
            mCertificate = getIntent().getStringExtra("mCertificate");
            bmdcName = getIntent().getStringExtra("bmdc_name");
            doctorType = getIntent().getIntExtra("doctor_type", 1);
            getDivisionList();
        } else {
            Toasty.info(context, "Something Wrong.", Toast.LENGTH_LONG, true).show();
            finish();
        }
    }


    /**
     * Sends the stored form fields, the three Intent values, the three location ids and a type
     * string; for example doctorType 2 gives "Dental". The log line includes everything except the
     * password.
     */
    private void doSignUp() {
        String type = doctorType == 1 ? "Medical" : "Dental";
        myProgress.showPorgressDialog("Please Wait...");
        Log.e(TAG, "doSignUp: " + bdmcID + "+" + mCertificate + "+" + mID + "+" + name + "+" + email +
                "+" + mobile + "+" + address + "+" + divID + "+" + disID + "+" + upazilaID);

        Call<SimplePojo> call = apiInterface.doSignIUp(mID, mCertificate, bdmcID, name, email, mobile, address,
                divID, disID, upazilaID, password, type);
        call.enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                // Two failure levels: a non-2xx HTTP status shows the generic something_wrong
                // string, while a 2xx body whose code is not 200 shows the server's msg and keeps
                // the user on the form.
                if (response.isSuccessful()) {
                    Log.e(TAG, "onResponse: isSuccessful: " + response.body());
                    SimplePojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        Toasty.success(context, "" + pojo.getMsg(), Toast.LENGTH_SHORT, true).show();
                        // With CLEAR_TOP, if a LoginActivity is already in the task the activities
                        // above it are closed, and finish() removes this one, so back does not
                        // return to the filled form.
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Toasty.info(context, pojo.getMsg(), Toast.LENGTH_LONG, true).show();
                    }
                } else {
                    Toasty.info(context, getResources().getString(R.string.something_wrong),
                            Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                Log.e("MainActivity", "doSignUp: Failed" + t.getLocalizedMessage());
                // Try Again re-runs doSignUp with the same captured fields; cancel only dismisses,
                // leaving the form open for another submit, whereas the lookup calls' cancel
                // closes the screen.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                doSignUp();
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
     * Called from getIntentData and from its own retry; each success builds a new adapter and
     * listener for divisionSP.
     */
    private void getDivisionList() {
        myProgress.showPorgressDialog("Please Wait...");

        Call<GetDivisionPojo> call = apiInterface.getDivisions();

        call.enqueue(new Callback<GetDivisionPojo>() {
            @Override
            public void onResponse(Call<GetDivisionPojo> call, Response<GetDivisionPojo> response) {

                Log.e("SignUpPageTwoActivity", "isSuccessful: " + response.isSuccessful());

                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    GetDivisionPojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        divisionData = pojo.getData();

                        // Titles and ids are parallel lists with the prompt at index 0 and id 0,
                        // so a spinner position indexes straight into divId. For example data [{id
                        // 7, "A"}, {id 9, "B"}] gives titles [Select Division, A, B] and ids [0,
                        // 7, 9]; picking B sets divID to 9.
                        List<String> divTitle = new ArrayList<>();
                        List<Integer> divId = new ArrayList<>();
                        divTitle.add("Select Division");
                        divId.add(0);
                        for (GetDivisionPojo.Datum datum : divisionData) {
                            divTitle.add(datum.getTitle());
                            divId.add(datum.getId());
                        }
                        ArrayAdapter<String> divAdapter = new ArrayAdapter<>(context,
                                android.R.layout.simple_spinner_item, divTitle);
                        divAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        divisionSP.setVisibility(View.VISIBLE);
                        divisionSP.setAdapter(divAdapter);
                        // The listener captures this response's divId list, so each reload pairs a
                        // new mapping with the new adapter. The spinner also reports its initial
                        // position 0 after layout, which runs the reset path below.
                        divisionSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                divID = divId.get(position);

                                // Picking the prompt hides both lower spinners and zeroes their
                                // ids. Any real pick does so too, then reloads the district list
                                // for the new division.
                                disableDistrict();
                                disableUpazila();
                                if (position != 0) getDistrictList();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        Toast.makeText(context, pojo.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.something_wrong),
                            Toast.LENGTH_LONG).show();
                }
            }

            // Without a division list nothing can pass @Select, so the user must retry or leave:
            // cancel finishes the activity.
            @Override
            public void onFailure(Call<GetDivisionPojo> call, Throwable t) {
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
                                getDivisionList();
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

    /**
     * Reads divID when called, including on retry, so it loads districts for whichever division is
     * picked at that moment.
     */
    private void getDistrictList() {
        myProgress.showPorgressDialog("Please Wait...");
        Call<GetDistrictPojo> call = apiInterface.getDistrict(divID);
        call.enqueue(new Callback<GetDistrictPojo>() {
            @Override
            public void onResponse(Call<GetDistrictPojo> call, Response<GetDistrictPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    GetDistrictPojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        districtData = pojo.getData();

                        // Same prompt-at-0 layout as the division list, reusing the divTitle and
                        // divId local names; position p sets disID to divId.get(p).
                        List<String> divTitle = new ArrayList<>();
                        List<Integer> divId = new ArrayList<>();
                        divTitle.add("Select District");
                        divId.add(0);
                        for (GetDistrictPojo.Datum datum : districtData) {
                            divTitle.add(datum.getTitle());
                            divId.add(datum.getId());
                        }
                        ArrayAdapter<String> divAdapter = new ArrayAdapter<>(context,
                                android.R.layout.simple_spinner_item, divTitle);
                        divAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        districtSP.setVisibility(View.VISIBLE);
                        districtSP.setAdapter(divAdapter);
                        districtSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                disID = divId.get(position);

                                // Any pick hides the upazila spinner and zeroes upazilaID, so an
                                // upazila from an earlier district is not sent; a real one then
                                // reloads the upazila list.
                                disableUpazila();
                                if (position != 0) getUpazilaList();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        Toast.makeText(context, pojo.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.something_wrong),
                            Toast.LENGTH_LONG).show();
                }
            }

            // Try Again repeats the request with the current divID; cancel closes the whole
            // screen.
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
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                getDistrictList();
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

    /**
     * Queries by disID; picks here set only upazilaID, since no level lies below.
     */
    private void getUpazilaList() {
        myProgress.showPorgressDialog("Please Wait...");
        Call<GetUpazilaPojo> call = apiInterface.getUpazilas(disID);
        call.enqueue(new Callback<GetUpazilaPojo>() {
            @Override
            public void onResponse(Call<GetUpazilaPojo> call, Response<GetUpazilaPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    GetUpazilaPojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        upazilaData = pojo.getData();

                        List<String> divTitle = new ArrayList<>();
                        List<Integer> divId = new ArrayList<>();
                        divTitle.add("Select Upazila");
                        divId.add(0);
                        for (GetUpazilaPojo.Datum datum : upazilaData) {
                            divTitle.add(datum.getTitle());
                            divId.add(datum.getId());
                        }
                        ArrayAdapter<String> divAdapter = new ArrayAdapter<>(context,
                                android.R.layout.simple_spinner_item, divTitle);
                        divAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        upaZilaSP.setVisibility(View.VISIBLE);
                        upaZilaSP.setAdapter(divAdapter);
                        upaZilaSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Picking the prompt row stores 0.
                                upazilaID = divId.get(position);


                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        Toast.makeText(context, pojo.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.something_wrong),
                            Toast.LENGTH_LONG).show();
                }
            }

            // Same retry-or-close choice as the other lookups, retrying with the current disID.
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
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                getUpazilaList();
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


    /**
     * Clearing the adapter drops the old district rows until getDistrictList sets a new one, and
     * zeroing disID keeps a stale district out of doSignUp. It leaves the upazila level alone, so
     * both listeners call disableUpazila as well.
     */
    private void disableDistrict() {
        districtSP.setAdapter(null);
        districtSP.setVisibility(View.GONE);
        disID = 0;
    }

    /**
     * Same reset one level down; called from both the division and district listeners.
     */
    private void disableUpazila() {
        upaZilaSP.setAdapter(null);
        upaZilaSP.setVisibility(View.GONE);
        upazilaID = 0;

    }

    /**
     * ivBack closes the screen without validating; btnSubmit only starts Saripaar validation,
     * whose outcome arrives in the listener methods above.
     */
    @OnClick({R.id.ivBack, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnSubmit:
                validator.validate();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
