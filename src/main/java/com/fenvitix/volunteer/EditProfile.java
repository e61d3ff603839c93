/*
 * Shows a screen where the signed-in doctor edits contact and workplace details. It loads the
 * current profile from the server on start and posts the edited values back on submit. onCreate
 * sets the layout and calls initView, which binds the views, creates the API client and progress
 * dialog, and immediately starts getDoctorProfile. Both network calls are asynchronous Retrofit
 * requests that show the same progress dialog and close it in every callback. On a connection
 * failure, both offer a retry-or-leave dialog. A successful update closes the activity.
 */
package com.fenvitix.volunteer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.DoctorsProfilePojo;
import com.fenvitix.volunteer.models.SimplePojo;
import com.fenvitix.volunteer.utils.Helper;
import com.fenvitix.volunteer.utils.MyDialogs;

import es.dmoral.toasty.Toasty;

import java.io.File;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfile extends AppCompatActivity implements View.OnClickListener {

    private int height;
    private int width;
    /**
     * This field is initialised from this, so it is the activity itself. It is used wherever a
     * Context is needed, including inside the anonymous callbacks.
     */
    private Context context = this;
    private ApiInterface apiInterface;
    private MyDialogs myProgress;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView drNameTV;
    private EditText bmdcNumberET;
    private EditText mobileNoET;
    private EditText emailAddressET;
    private EditText organizationET;
    private EditText positionET;
    private EditText departmentET;
    private EditText addressET;
    private Button btnSubmit;
    private File image_to_upload = null;
    private File photoFile;
    /**
     * mobileNo is first filled from the stored "mobile" preference in initView. updateProfile then
     * overwrites it with whatever the mobile field holds at submit time.
     */
    private String mobileNo;
    private RequestBody mobileNoR;
    /**
     * These fields start empty and are set only by updateProfile, from the edit fields, just
     * before each request.
     */
    private String email="";
    private String org="";
    private String position="";
    private String department="";
    private String address="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Helper.whiteStatusBar(context);
        initView();

    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        drNameTV = findViewById(R.id.drNameTV);
        bmdcNumberET = findViewById(R.id.bmdcNumberET);
        mobileNoET = findViewById(R.id.mobileNoET);
        emailAddressET = findViewById(R.id.emailAddressET);
        organizationET = findViewById(R.id.organizationET);
        positionET = findViewById(R.id.positionET);
        departmentET = findViewById(R.id.departmentET);
        addressET = findViewById(R.id.addressET);
        btnSubmit = findViewById(R.id.btnSubmit);
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvTitle.setText("Edit Profile");

        apiInterface = ApiClient.getClient();

        myProgress = new MyDialogs(context);
        mobileNo = Helper.getStringPref(context, "mobile");

        // getDoctorProfile is called last, after apiInterface and myProgress exist, because it
        // uses both at once.
        getDoctorProfile();



    }

    private void getDoctorProfile() {
        // The dialog is closed at the start of both onResponse and onFailure, so every outcome
        // dismisses it.
        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.getDoctorProfile(Helper.getToken(context)).enqueue(new Callback<DoctorsProfilePojo>() {
            @Override
            public void onResponse(Call<DoctorsProfilePojo> call, Response<DoctorsProfilePojo> response) {
                myProgress.closeProgressDialog();
                // Success is checked at two levels. isSuccessful covers the HTTP status (2xx),
                // while getCode is a status carried in the body. Only a body code of 200 fills the
                // form; other body codes go to Helper.handleCode with the server message. A
                // non-2xx reply shows a toast such as "500 Internal Server Error" followed by the
                // retry hint.
                if (response.isSuccessful()) {
                    DoctorsProfilePojo pojo = response.body();
                    if (pojo.getCode() == 200) {

                        // Name, email and mobile are copied as received. The five fields below are
                        // written only when the value is non-null, so a missing value leaves that
                        // field as the layout defines it.
                        drNameTV.setText(pojo.getData().getProfile().getName());

                        emailAddressET.setText(pojo.getData().getProfile().getEmail());

                        mobileNoET.setText(pojo.getData().getProfile().getMobile());

                        if (pojo.getData().getProfile().getBmdcNum() != null)
                            bmdcNumberET.setText( pojo.getData().getProfile().getBmdcNum());

                        if (pojo.getData().getProfile().getOrganization() != null)
                            organizationET.setText(pojo.getData().getProfile().getOrganization());

                        if (pojo.getData().getProfile().getAddress() != null)
                            addressET.setText(pojo.getData().getProfile().getAddress());


                        if (pojo.getData().getProfile().getDepartment() != null)
                            departmentET.setText(pojo.getData().getProfile().getDepartment());

                        if (pojo.getData().getProfile().getPosition() != null)
                            positionET.setText(pojo.getData().getProfile().getPosition());


                    } else {
                        Helper.handleCode(context, pojo.getCode(), pojo.getMsg());
                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() +"\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<DoctorsProfilePojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                Log.e("DoctorProfileActivity", "onFailure: "+t.getLocalizedMessage() );
                // On a transport failure the user chooses what happens next. Try Again dismisses
                // the dialog and issues a fresh getDoctorProfile, which shows the progress dialog
                // again. cancel finishes the activity with no profile loaded.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                getDoctorProfile();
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


    private void updateProfile() {
         // All six values are read at call time, so a retry after a failure resends whatever the
         // fields hold then. The BMDC field is filled on load but is not part of this request.
         email=emailAddressET.getText().toString();
         org=organizationET.getText().toString();
         position=positionET.getText().toString();
         department=departmentET.getText().toString();
         address=addressET.getText().toString();
         mobileNo=mobileNoET.getText().toString();
        myProgress.showPorgressDialog("Please Wait...");
        // The arguments follow this order: token, mobile, email, organization, position,
        // department, address.
        apiInterface.editDoctorProfile(Helper.getToken(context),mobileNo,email,org,position,department,address).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()){
                    SimplePojo simplePojo=response.body();
                    // Only a body code of 200 counts as saved. The toast is shown and the activity
                    // is finished.
                    if (simplePojo.getCode()==200){
                        Toasty.success(context,"Profile Update Successfully",Toast.LENGTH_LONG,true).show();
                        finish();
                    }
                    else Helper.handleCode(context,simplePojo.getCode(),simplePojo.getMsg());
                }
                else Toasty.error(context, response.code() + " " + response.message()+"\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();

            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                Log.e("DoctorProfileActivity", "onFailure: "+t.getLocalizedMessage() );
                // This is the same retry choice as for loading, but Try Again calls updateProfile,
                // which re-reads the fields and resubmits. cancel closes the screen and the edits
                // are not sent.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                updateProfile();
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

    @Override
    public void onClick(View v) {
        // Only ivBack and btnSubmit are registered with this listener in initView. ivBack leaves
        // without saving, and btnSubmit starts the update.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnSubmit:
                updateProfile();
                break;
        }
    }
}
