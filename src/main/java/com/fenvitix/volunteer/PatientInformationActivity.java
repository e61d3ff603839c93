/*
 * Collects a patient's details on one screen, checks that the required choices have been made,
 * posts them to the server and then opens the treatment-referral screen. onCreate binds the views,
 * fills the age, education and occupation spinners from fixed lists, builds one toggle chip per
 * symptom and starts the division download. Choosing a division starts the district download for
 * that division. Button and spinner listeners write each choice into a string field of the
 * activity, and the submit handler reads those fields, checks them in a fixed order and then calls
 * saveSuspectPatient. Each network call shows a progress dialog and closes it on either outcome;
 * on a connection failure it offers to retry the same call or close the screen.
 */
package com.fenvitix.volunteer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.chip.ChipGroup;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.robertlevonyan.views.chip.Chip;
import com.fenvitix.volunteer.SearchableSpinner.SearchableSpinner;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.GetDistrictPojo;
import com.fenvitix.volunteer.models.GetDivisionPojo;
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
 * Form state lives in plain fields that the listeners overwrite. Submission reads whatever values
 * are current when the button is pressed, so the last tap on any toggle wins.
 */
public class PatientInformationActivity extends AppCompatActivity {
    private TextView tvTitle, maleBTTV, femaleBTTV, otherBTTV, patientIDTV, suspectedYesBT, suspectedNoBT, vacxYesBT, vacxNoBT,nameET,mobileET;
    private SearchableSpinner ageSP, divisionSP, districtSP, educationSP, occupationSP;
    private LinearLayout vaxViewLL;
    private ArrayList<String> signAndSymptomList, educationQualificationList, occupationList, ageList, selectedSignAndSymptomList;
    private CardView cvCardview;
    private ChipGroup signSymptomsChipGroup;
    /**
     * age, division, district, education and occupation start as null, and the submit handler
     * treats null as "not chosen yet". gender starts as "1", the same code the male button writes,
     * so a patient submitted without tapping a gender button is sent as "1".
     */
    private String name, mobile, age, gender = "1", division, district, education, occupation, address, others, doctor_name = "", foreign_country = "", signAndSymptom = "";
    /**
     * These are the values sent when the user never taps the matching buttons: suspected "0" (the
     * code the no button writes) and vaccination "1" (the code the yes button and the first card
     * write).
     */
    private String covidSuspected = "0", covidVaccination = "1";
    private String token;
    private Button btnSubmit;
    /**
     * Assigned when the instance is constructed, so it already points at this activity when the
     * adapters, dialogs and toasts use it in onCreate.
     */
    private Context context = PatientInformationActivity.this;
    private MyDialogs myProgress;
    private ApiInterface apiInterface;
    /**
     * The raw server lists are kept, but the spinner listeners map positions through their own
     * local id lists instead.
     */
    private List<GetDivisionPojo.Datum> divisionData;
    private List<GetDistrictPojo.Datum> districtData;
    private View vacx1CV, vacx2CV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before every findViewById below; otherwise the lookups return
        // null and the later setup calls fail.
        super.onCreate(savedInstanceState);
        WindowUtils.setWindow(this);
        setContentView(R.layout.activity_patient_information);
        // Binds the @OnClick method on tvTitle that is declared at the end of the class.
        ButterKnife.bind(this);

        tvTitle = findViewById(R.id.tvTitle);
        cvCardview = findViewById(R.id.cv_cardview);
        signSymptomsChipGroup = findViewById(R.id.signSymptomsChipGroup);
        maleBTTV = findViewById(R.id.maleBTTV);
        femaleBTTV = findViewById(R.id.femaleBTTV);
        otherBTTV = findViewById(R.id.otherBTTV);
        vacx1CV = findViewById(R.id.vacx1CV);
        vacx2CV = findViewById(R.id.vacx2CV);

        suspectedYesBT = findViewById(R.id.suspectedYesBT);
        suspectedNoBT = findViewById(R.id.suspectedNoBT);
        vacxYesBT = findViewById(R.id.vacxYesBT);
        vacxNoBT = findViewById(R.id.vacxNoBT);
        vaxViewLL = findViewById(R.id.vaxViewLL);
        patientIDTV = findViewById(R.id.patientIDTV);

        ageSP = findViewById(R.id.ageSP);
        divisionSP = findViewById(R.id.divisionSP);
        districtSP = findViewById(R.id.districtSP);
        educationSP = findViewById(R.id.educationSP);
        occupationSP = findViewById(R.id.occupationSP);
        btnSubmit = findViewById(R.id.btnSubmit);
        nameET = findViewById(R.id.nameET);
        mobileET = findViewById(R.id.mobileET);
        // Created before the chips exist, because each chip's click listener adds to or removes
        // from this list.
        selectedSignAndSymptomList = new ArrayList<>();
        // Both the API client and the progress dialog must exist before getDivisionList runs a few
        // lines below, since it uses both at once.
        apiInterface = ApiClient.getClient();
        myProgress = new MyDialogs(context);

        // Prefills the mobile field from the launching intent. The submit handler reads the field
        // again, so an edited number is the one that gets sent.
        mobile=getIntent().getStringExtra("mobile");
        mobileET.setText(mobile);

        // setDemoSignData must run before init, because init calls setChipGroup, which iterates
        // signAndSymptomList. If the order were reversed the loop would meet a null list.
        setDemoSignData();
        setupAge();
        setupOccupation();
        getDivisionList();
        setupEducationQualification();


        // Attaches every click listener. The division download started above is asynchronous, so
        // its result may arrive before or after this call.
        init();
    }


    /**
     * Fixed list of symptom labels. Each label becomes one chip, and the label text itself is what
     * gets sent, so renaming an entry changes the submitted value.
     */
    private void setDemoSignData() {
        signAndSymptomList = new ArrayList<>();

        signAndSymptomList.add("Fever/ chills");
        signAndSymptomList.add("Headache");
        signAndSymptomList.add("Cough");
        signAndSymptomList.add("Shortness of breath");
        signAndSymptomList.add("Loss of smell");
        signAndSymptomList.add("Loss of taste");
        signAndSymptomList.add("Loss of appetite");
        signAndSymptomList.add("Muscle pain");
        signAndSymptomList.add("Sore throat");
        signAndSymptomList.add("Chest pain");
        signAndSymptomList.add("Diarrhea");
        signAndSymptomList.add("Nausea");
        signAndSymptomList.add("Vomiting");
        signAndSymptomList.add("Fatigue");
        signAndSymptomList.add("weakness");
        signAndSymptomList.add("Confusion");
        signAndSymptomList.add("Others");

    }

    /**
     * Offers ages 1 through 99 as strings and stores the chosen string in age.
     */
    private void setupAge() {
        ageList = new ArrayList<>();
        // The upper bound is exclusive, so the list holds 99 entries: position 0 is "1" and
        // position 98 is "99".
        for (int i = 1; i < 100; i++) {
            ageList.add(String.valueOf(i));
        }

        ArrayAdapter<String> ageAA = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, ageList);
        ageAA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ageSP.setAdapter(ageAA);
        ageSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes ageList directly, so picking position 4 stores "5". The
                // text is sent, not the index.
                age = ageList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The chosen label itself (for example "SSC") is stored in education and sent, not its
     * position.
     */
    private void setupEducationQualification() {
        educationQualificationList = new ArrayList<>();
        educationQualificationList.add("Uneducated");
        educationQualificationList.add("Primary");
        educationQualificationList.add("JSC");
        educationQualificationList.add("SSC");
        educationQualificationList.add("HSC");
        educationQualificationList.add("Honors");
        educationQualificationList.add("Masters");

        ArrayAdapter<String> educationAA = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, educationQualificationList);
        educationAA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        educationSP.setAdapter(educationAA);
        educationSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same list the adapter shows, so the adapter and the
                // listener must share one list and keep the same order.
                education = educationQualificationList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Works like the education setup: the selected label string is stored in occupation and sent
     * as is.
     */
    private void setupOccupation() {
        occupationList = new ArrayList<>();
        occupationList.add("Government Service");
        occupationList.add("Private Service");
        occupationList.add("Banker");
        occupationList.add("Teacher");
        occupationList.add("Business");
        occupationList.add("Farmer");
        occupationList.add("Freelance Service");
        occupationList.add("Constructor");
        occupationList.add("Journalist");
        occupationList.add("Doctor");
        occupationList.add("Other");

        ArrayAdapter<String> occupationAA = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, occupationList);
        occupationAA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occupationSP.setAdapter(occupationAA);
        occupationSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                occupation = occupationList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Downloads the divisions, shows their English titles in the division spinner, and keeps a
     * parallel list of ids so that a position can be turned back into an id.
     */
    private void getDivisionList() {

        // The dialog opened here is closed in both onResponse and onFailure, so every path out of
        // the call clears it.
        myProgress.showPorgressDialog("Please Wait...");
        Call<GetDivisionPojo> call = apiInterface.getDivisions();
        call.enqueue(new Callback<GetDivisionPojo>() {
            @Override
            public void onResponse(Call<GetDivisionPojo> call, Response<GetDivisionPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    GetDivisionPojo pojo = response.body();
                    // Only a body code of 200 fills the spinner. Any other code shows the server's
                    // message and leaves the spinner as it was.
                    if (pojo.getCode() == 200) {
                        divisionData = pojo.getData();
                        List<String> divisionList = new ArrayList<>();
                        // divisionList and divIDList are filled in the same loop, so index i in
                        // one always matches index i in the other. For example, if the third entry
                        // has id 5, picking position 2 sets division to "5".
                        final List<Integer> divIDList = new ArrayList<>();
                        for (GetDivisionPojo.Datum datum : divisionData) {
                            divisionList.add(datum.getTitleEn());
                            divIDList.add(datum.getId());
                        }

                        ArrayAdapter<String> divisionAA = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, divisionList);
                        divisionAA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // A new adapter replaces any earlier one, so a retried download rebuilds
                        // the list from scratch.
                        divisionSP.setAdapter(divisionAA);
                        divisionSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Reload the districts for the chosen division; the old division's
                                // district is dropped until the new list reports one
                                division = divIDList.get(position).toString();
                                district = null;
                                getDistrictList();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        Toast.makeText(context, pojo.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetDivisionPojo> call, Throwable t) {
                // The dialog is closed before the alert is shown, so the alert is the only thing
                // left on screen.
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
                                // Retrying calls the whole method again, including a fresh
                                // progress dialog and a fresh call object.
                                getDivisionList();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Cancelling closes the activity, since the form cannot be
                                // completed without a division.
                                finish();
                            }
                        })
                        .show();

            }
        });

    }

    /**
     * Downloads the districts for the division currently stored in division and rebuilds the
     * district spinner. It is only called after division has been set from an integer id.
     */
    private void getDistrictList() {

        myProgress.showPorgressDialog("Please Wait...");
        // division always comes from an Integer's toString here, so parseInt gets a valid number.
        // A retry re-reads the field, so it asks for the division that is selected at the time of
        // the retry.
        Call<GetDistrictPojo> call = apiInterface.getDistrict(Integer.parseInt(division));
        call.enqueue(new Callback<GetDistrictPojo>() {
            @Override
            public void onResponse(Call<GetDistrictPojo> call, Response<GetDistrictPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    GetDistrictPojo pojo = response.body();
                    // As with divisions, only code 200 replaces the adapter. Otherwise district
                    // stays null, and submission is blocked with the address warning.
                    if (pojo.getCode() == 200) {
                        districtData = pojo.getData();
                        List<String> districtList = new ArrayList<>();
                        // Parallel to districtList by index, so the chosen position maps straight
                        // to the district id that gets submitted.
                        final List<Integer> idList = new ArrayList<>();
                        for (GetDistrictPojo.Datum datum : districtData) {
                            districtList.add(datum.getTitleEn());
                            idList.add(datum.getId());
                        }

                        ArrayAdapter<String> districtAA = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, districtList);
                        districtAA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        districtSP.setAdapter(districtAA);
                        districtSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Setting this clears the null that the division listener wrote.
                                // It is the only place district gets a value.
                                district = idList.get(position).toString();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        Toast.makeText(context, pojo.getMsg(), Toast.LENGTH_LONG).show();
                    }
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
                                // The retry repeats the district request for whatever division is
                                // selected at that moment.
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
     * Wires the symptom chips and every toggle and submit button. Each toggle writes a code into a
     * field and repaints its siblings so that exactly one choice looks selected.
     */
    private void init() {
        // Uses the Resources.getDrawable overload without a theme to give the card its rounded
        // background.
        cvCardview.setBackground(getResources().getDrawable(R.drawable.bg_top_cornar_round_odd));

        setChipGroup();

        // Suspected yes and no form a pair: each writes its code and swaps the selected and
        // unselected backgrounds and text colours of the two buttons.
        suspectedYesBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes sends "1". The no button below sends "0", which is also the default value.
                covidSuspected = "1";
                suspectedYesBT.setTextColor(getResources().getColor(R.color.white));
                suspectedNoBT.setTextColor(getResources().getColor(R.color.colorPrimary));

                suspectedYesBT.setBackground(AppCompatResources.getDrawable(context, R.drawable.selected_bg_text_item));
                suspectedNoBT.setBackground(AppCompatResources.getDrawable(context, R.drawable.unselected_bg_text_item));

            }
        });

        suspectedNoBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                covidSuspected = "0";
                suspectedNoBT.setTextColor(getResources().getColor(R.color.white));
                suspectedYesBT.setTextColor(getResources().getColor(R.color.colorPrimary));

                suspectedNoBT.setBackground(AppCompatResources.getDrawable(context, R.drawable.selected_bg_text_item));
                suspectedYesBT.setBackground(AppCompatResources.getDrawable(context, R.drawable.unselected_bg_text_item));

            }
        });

        // Three-way gender toggle. The tapped button gets the selected look, and the other two are
        // reset.
        maleBTTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Male writes "1", female "2" and other "3". These codes are sent unchanged to the
                // save call.
                gender = "1";
                maleBTTV.setTextColor(getResources().getColor(R.color.white));
                femaleBTTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                otherBTTV.setTextColor(getResources().getColor(R.color.colorPrimary));

                maleBTTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.selected_bg_text_item));
                femaleBTTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.unselected_bg_text_item));
                otherBTTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.unselected_bg_text_item));

            }
        });

        femaleBTTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "2";
                femaleBTTV.setTextColor(getResources().getColor(R.color.white));
                maleBTTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                otherBTTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                femaleBTTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.selected_bg_text_item));
                maleBTTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.unselected_bg_text_item));
                otherBTTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.unselected_bg_text_item));
            }
        });

        otherBTTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "3";
                otherBTTV.setTextColor(getResources().getColor(R.color.white));
                maleBTTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                femaleBTTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                otherBTTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.selected_bg_text_item));
                maleBTTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.unselected_bg_text_item));
                femaleBTTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.unselected_bg_text_item));
            }
        });

        // Yes sets the vaccination code back to "1" and shows the dose-card row.
        vacxYesBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                covidVaccination = "1";
                vacxYesBT.setTextColor(getResources().getColor(R.color.white));
                vacxNoBT.setTextColor(getResources().getColor(R.color.colorPrimary));

                vacxYesBT.setBackground(AppCompatResources.getDrawable(context, R.drawable.selected_bg_text_item));
                vacxNoBT.setBackground(AppCompatResources.getDrawable(context, R.drawable.unselected_bg_text_item));
                // Only the second card is reset here. The first card keeps whatever background it
                // already had.
                vacx2CV.setBackground(AppCompatResources.getDrawable(context, R.drawable.unselected_bg_text_item));
                vaxViewLL.setVisibility(View.VISIBLE);
            }
        });
        vacxNoBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answering no sends "0" and hides the card row. Answering yes sends "1" again and
                // shows the row with only the first card selected, whatever card was picked before.
                covidVaccination = "0";
                vacxNoBT.setTextColor(getResources().getColor(R.color.white));
                vacxYesBT.setTextColor(getResources().getColor(R.color.colorPrimary));

                vacxNoBT.setBackground(AppCompatResources.getDrawable(context, R.drawable.selected_bg_text_item));
                vacxYesBT.setBackground(AppCompatResources.getDrawable(context, R.drawable.unselected_bg_text_item));
                vaxViewLL.setVisibility(View.GONE);
            }
        });

        // The first card means code "1": it is highlighted and the second card is cleared.
        vacx1CV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                covidVaccination = "1";
                vacx1CV.setBackground(AppCompatResources.getDrawable(context, R.drawable.selected_bg_text_item));
                vacx2CV.setBackground(AppCompatResources.getDrawable(context, R.drawable.unselected_bg_text_item));
            }
        });

        // The second card means code "2". Both cards are highlighted together, so the row reads as
        // both doses.
        vacx2CV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                covidVaccination = "2";
                // For example, tapping yes and then the second card sends "2". Tapping no
                // afterwards sends "0", and tapping yes again sends "1".
                vacx1CV.setBackground(AppCompatResources.getDrawable(context, R.drawable.selected_bg_text_item));
                vacx2CV.setBackground(AppCompatResources.getDrawable(context, R.drawable.selected_bg_text_item));
            }
        });


        // Collects the final values and checks them in the order name, age, division, district,
        // education, occupation. Only the first missing one is reported, and saving starts only
        // when all of them are present.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selected symptoms in the order they were tapped. Tapping Cough and
                // then Headache gives "Cough,Headache", and no selection gives an empty string,
                // which does not block submission.
                signAndSymptom = TextUtils.join(",", selectedSignAndSymptomList);
                Log.e("ABC", "onClick: "+signAndSymptom);

                // An empty name field stops here, shows an error on the field and a warning toast,
                // and nothing else is checked.
                if (nameET.getText().toString().equals("")) {
                    nameET.setError("Please enter patient name");
                    Toasty.warning(context, "Please enter patient name", Toast.LENGTH_SHORT, true).show();
                }else {
                    name =nameET.getText().toString();
                    // Reads the mobile number again at submit time, so an edit to the prefilled
                    // number is the value that gets sent.
                    mobile=mobileET.getText().toString();
                    // Each of these fields stays null until its spinner listener has run at least
                    // once.
                    if (age != null) {
                        if (division != null) {
                            if (district != null) {
                                if (education != null) {
                                    if (occupation != null) {

                                        saveSuspectPatient();
                                    } else {
                                        Toasty.warning(context, "Please select patient occupation", Toast.LENGTH_SHORT, true).show();
                                    }
                                } else {
                                    Toasty.warning(context, "Please select patient education", Toast.LENGTH_SHORT, true).show();
                                }
                            } else {
                                // district is null either when no district has been picked, or
                                // when a division change has cleared it and the new list has not
                                // reported a choice yet.
                                Toasty.warning(context, "Please select patient address", Toast.LENGTH_SHORT, true).show();
                            }
                        } else {
                            Toasty.warning(context, "Please select patient address", Toast.LENGTH_SHORT, true).show();
                        }
                    } else {
                        Toasty.warning(context, "Please select patient age", Toast.LENGTH_SHORT, true).show();
                    }
                }
            }
        });
    }

    /**
     * Posts the collected fields together with the stored token. On success it hands name, age,
     * gender and mobile to the referral screen and closes this one.
     */
    private void saveSuspectPatient() {
        myProgress.showPorgressDialog("Please Wait...");
        // All values are read from the fields at call time, so a retry after a failure sends
        // whatever the form holds at that moment.
        Call<SimplePojo> call = apiInterface.saveSuspectPatientInfo(Helper.getToken(context), name, mobile, gender, age, division, district, education, occupation, signAndSymptom, covidSuspected, covidVaccination);
        call.enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    SimplePojo pojo = response.body();
                    // An HTTP success with a body code other than 200 shows the server's message
                    // and keeps the form open so it can be edited.
                    if (pojo.getCode() == 200) {
                        Toasty.success(context, "Patient Information Saved", Toast.LENGTH_LONG, true).show();
                        // The next screen gets the same name, age, gender code and mobile that
                        // were just saved. finish() then removes this form from the back stack.
                        startActivity(new Intent(context, ReferTreatment.class).putExtra("patient_name", name).putExtra("patient_age", age).putExtra("patient_gender", gender).putExtra("patient_mobile",mobile));
                        finish();
                    } else {
                        Toast.makeText(context, pojo.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A non-2xx response shows the HTTP code and message, and the form stays as it
                    // was.
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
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
                                // The retry resubmits through the same path, which shows a new
                                // progress dialog.
                                saveSuspectPatient();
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
     * Builds one clickable chip per symptom label. Each chip adds its label to
     * selectedSignAndSymptomList on a tap and removes it on the next tap.
     */
    private void setChipGroup() {
        for (String sign : signAndSymptomList) {
            // The chip is built with the CustomChipChoiceStyle attribute, and its colours are then
            // set explicitly to the unselected state.
            Chip chip = new Chip(this, null, R.attr.CustomChipChoiceStyle);
            chip.setText(sign);
            chip.setClickable(true);
            chip.setFocusable(true);
            chip.setTextSize(14);
            chip.setChipTextColor(getResources().getColor(R.color.chip_text));
            chip.setChipBackgroundColor(getResources().getColor(R.color.chip_bg));
            // Toggle the symptom in the selection and recolor the chip
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is tracked by the label string, so the list's contents, not
                    // the chip's look, decide whether a tap selects or deselects.
                    if (selectedSignAndSymptomList.contains(sign)) {
                        selectedSignAndSymptomList.remove(sign);
                        chip.setChipTextColor(getResources().getColor(R.color.chip_text));
                        chip.setChipBackgroundColor(getResources().getColor(R.color.chip_bg));
                    } else {
                        selectedSignAndSymptomList.add(sign);
                        chip.setChipBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        chip.setChipTextColor(getResources().getColor(R.color.white));
                    }
                }
            });
            // Chips are added in the order of signAndSymptomList, so the on-screen order matches
            // that list.
            signSymptomsChipGroup.addView(chip);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Bound by ButterKnife.bind in onCreate: tapping the title closes the screen without saving.
     */
    @OnClick(R.id.tvTitle)
    public void onViewClicked() {
        finish();
    }
}
