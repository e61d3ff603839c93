/*
 * Runs the first volunteer sign-up page, which checks three text fields and a doctor-type radio
 * choice and then makes two server checks in a fixed order before opening SignUpPageTwoActivity. A
 * submit click starts the Saripaar validator, and onValidationSucceeded fixes the type from the
 * checked radio button and calls checkMuktoPathIdAndCertificate. Only when that response carries
 * code 200 does checkBDdmcNo run. checkBDdmcNo reads mId and mCertificate, which the first check
 * stored, so the two checks cannot be swapped. A network failure in either step opens a dialog
 * whose confirm button repeats that same step.
 */
package com.fenvitix.volunteer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.CheckBmdcNumberPojo;
import com.fenvitix.volunteer.models.CheckMuktopathIdPojo;
import com.fenvitix.volunteer.utils.Helper;
import com.fenvitix.volunteer.utils.MyDialogs;
import com.fenvitix.volunteer.utils.WindowUtils;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpPageOneActivity extends AppCompatActivity implements Validator.ValidationListener {
    private static final String TAG = "SignUpActivityONE";
    /**
     * Set when the activity is constructed and used in the Retrofit callbacks, so toasts, dialogs
     * and intents there are tied to this activity rather than the anonymous callback.
     */
    private Context context = this;
    @BindView(R.id.etMuktoPathId)
    @NotEmpty
    EditText etMuktoPathEmailOrPhone;
    @BindView(R.id.etCertificateNum)
    @NotEmpty
    EditText etCertificateNumber;
    @BindView(R.id.etBmdcNumber)
    @NotEmpty
    EditText etBmdcNumber;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.cv_cardview)
    CardView cvCardview;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.tvGotoSignIn)
    TextView tvGotoSignIn;
    private Validator validator;
    @BindView(R.id.medicalRB)
    RadioButton medicalRB;
    @BindView(R.id.dentalRB)
    RadioButton dentalRB;
    @BindView(R.id.doctorTypeRG)
    @Checked
    RadioGroup doctorTypeRG;
    /**
     * Shown at the start of each server check and closed first in every callback branch, so no
     * path leaves it on screen.
     */
    private MyDialogs myProgress;
    private ApiInterface apiInterface;
    /**
     * Doctor type sent to the server and to the next page: 1 for medical, 2 for dental. It is read
     * from the checked radio button on submit, so a page recreated with its choice restored keeps it.
     */
    private int type = 1;
    /**
     * Trimmed text captured when a check is sent: bmdcNo by checkBDdmcNo, and mId and mCertificate
     * by checkMuktoPathIdAndCertificate, which checkBDdmcNo later puts into the page-two intent.
     */
    private String bmdcNo;
    private String mCertificate;
    private String mId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setWindow(this);
        setContentView(R.layout.activity_sign_up_page_one);
        ButterKnife.bind(this);
        // Must be set before any submit, because both check methods call it without a null check.
        apiInterface = ApiClient.getClient();
        validator = new Validator(this);
        validator.setValidationListener(this);
        myProgress = new MyDialogs(context);
        tvTitle.setText("Volunteer Registration");
        cvCardview.setBackground(getResources().getDrawable(R.drawable.bg_top_cornar_round));


    }


    /**
     * Sends the BMDC number with the stored token and the current type, and accepts it only when
     * two codes agree: the outer integer code must be 200 and the inner response code must be the
     * string "200". For example, outer 200 with inner "404" shows "BMDC Data not Found." and stays
     * on this page. An outer code such as 401 goes to Helper.handleCode, and an unsuccessful HTTP
     * status such as 500 shows a toast like "500 Internal Server Error" followed by the retry
     * hint.
     */
    private void checkBDdmcNo() {
        myProgress.showPorgressDialog("Please Wait...");
        bmdcNo = etBmdcNumber.getText().toString().trim();

        Call<CheckBmdcNumberPojo> call = apiInterface.checkBmdcNumber(Helper.getToken(context), bmdcNo, type);
        call.enqueue(new Callback<CheckBmdcNumberPojo>() {
            @Override
            public void onResponse(Call<CheckBmdcNumberPojo> call, Response<CheckBmdcNumberPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    CheckBmdcNumberPojo dataPojo = response.body();
                    if (dataPojo.getCode() == 200) {

                        if (dataPojo.getData().getResponseCode().equals("200")) {
                            Intent intent = new Intent(context, SignUpPageTwoActivity.class);
                            // Page two receives the BMDC number, the Muktopath values stored by
                            // the earlier check, the registered English name returned here, and
                            // the type as an int (1 or 2).
                            intent.putExtra("bmdcId", bmdcNo);
                            intent.putExtra("mId", mId);
                            intent.putExtra("mCertificate", mCertificate);
                            intent.putExtra("bmdc_name", dataPojo.getData().getData().getRegNameEn());
                            intent.putExtra("doctor_type", type);
                            startActivity(intent);
                        } else {
                            Toasty.info(context, "BMDC Data not Found.", Toast.LENGTH_LONG, true).show();
                        }
                    } else {
                        Helper.handleCode(context, dataPojo.getCode(), dataPojo.getMsg());
                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }

            }

            @Override
            public void onFailure(Call<CheckBmdcNumberPojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                Log.e("MainActivity", "checkBDdmcNo: Failed" + t.getLocalizedMessage());

                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // A retry repeats only this step, re-reading the BMDC field so any
                                // edit made since is sent, while the stored Muktopath ID and
                                // certificate are not checked again.
                                checkBDdmcNo();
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
     * Reads and stores the trimmed ID and certificate and sends them without a token. Only an
     * outer code of 200 moves on to the BMDC check, and every other outcome stops with a message.
     */
    private void checkMuktoPathIdAndCertificate() {

        myProgress.showPorgressDialog("Please Wait...");
        mId = etMuktoPathEmailOrPhone.getText().toString().trim();
        mCertificate = etCertificateNumber.getText().toString().trim();


        Call<CheckMuktopathIdPojo> call = apiInterface.checkMuktopathId(mId, mCertificate);
        call.enqueue(new Callback<CheckMuktopathIdPojo>() {
            @Override
            public void onResponse(Call<CheckMuktopathIdPojo> call, Response<CheckMuktopathIdPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    CheckMuktopathIdPojo dataPojo = response.body();
                    if (dataPojo.getCode() == 200) {

                        // The BMDC number is only checked once the Muktopath ID and certificate are accepted
                        checkBDdmcNo();
                    } else {

                        Helper.handleCode(context, dataPojo.getCode(), dataPojo.getMsg());


                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }

            }

            @Override
            public void onFailure(Call<CheckMuktopathIdPojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                Log.e("MainActivity", "checkMuktoPathIdAndCertificate: Failed" + t.getLocalizedMessage());

                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // A retry re-reads both fields and repeats the whole chain from
                                // the first check.
                                checkMuktoPathIdAndCertificate();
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

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    /**
     * The radio clicks set type at once. onValidationSucceeded recomputes it anyway, so a choice
     * restored without a click is still used. Both the sign-in link and the back icon just finish
     * this page, returning to whatever started it.
     */
    @OnClick({R.id.btnSubmit, R.id.ivBack, R.id.tvGotoSignIn, R.id.medicalRB, R.id.dentalRB})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                validator.validate();
                break;
            case R.id.tvGotoSignIn:
            case R.id.ivBack:
                finish();
                break;
            case R.id.dentalRB:
                type = 2;
                break;
            case R.id.medicalRB:
                type = 1;
                break;
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Taken from the widget state rather than the click-tracked value: dental checked gives 2,
        // otherwise 1.
        type = dentalRB.isChecked() ? 2 : 1;
        checkMuktoPathIdAndCertificate();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Routes each error by the view that failed. EditTexts get an inline error, a Spinner
        // shows it on its selected item view, and anything else, such as the unchecked radio
        // group, gets a long toast with the collated message.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else if (view instanceof Spinner) {
                TextView errorText = (TextView) ((Spinner) view).getSelectedView();
                errorText.setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
