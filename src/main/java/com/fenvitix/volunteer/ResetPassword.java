/*
 * Runs a two-step password reset screen: the user first requests a one-time code for an
 * 11-character mobile number, then submits that code with a new password. The send button checks
 * the number by hand and calls sendOTP. When that succeeds, a five-minute countdown starts, and
 * further requests are blocked while its label is visible. The submit button instead runs the
 * Saripaar validator over the annotated fields, and only onValidationSucceeded copies the field
 * text into mobile, otp and password and calls resetPassword. Both network calls share one
 * progress dialog, treat a body code of 200 as success and offer a retry dialog when the
 * connection fails.
 */
package com.fenvitix.volunteer;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.SimplePojo;
import com.fenvitix.volunteer.utils.Helper;
import com.fenvitix.volunteer.utils.MyDialogs;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPassword extends AppCompatActivity implements Validator.ValidationListener {
    /**
     * Holds the activity itself so the anonymous callbacks below can pass it to toasts and
     * dialogs.
     */
    private Context context = this;
    private ApiInterface apiInterface;
    /**
     * Number sent with both requests. It is set when an OTP is requested and overwritten from the
     * field when validation succeeds, so a reset uses whatever is typed at submit time.
     */
    private String mobile = "";
    /**
     * Filled only in onValidationSucceeded, right before resetPassword reads them.
     */
    private String otp,password;
    private MyDialogs myProgress;
    /**
     * Countdown most recently started by startTimer, kept so onDestroy can cancel it.
     */
    private CountDownTimer timer;
    private Validator validator;

    @BindView(R.id.timerTV)
    TextView timerTV;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    /**
     * The validator checks this only at submit, and only for at least 11 characters, while the
     * send button demands exactly 11.
     */
    @BindView(R.id.mobileNoET)
    @NotEmpty @Length(min = 11,message = "Invalid Mobile Number")
    EditText mobileNoET;
    @BindView(R.id.sendOTPBT)
    Button sendOTPBT;
    @BindView(R.id.otpET)
    @NotEmpty @Length(min = 4,message = "Invalid OTP")
    EditText otpET;
    @BindView(R.id.passwordET)
    @NotEmpty @Password
    EditText passwordET;
    @BindView(R.id.confirmPasswordET)
    @NotEmpty @ConfirmPassword
    EditText confirmPasswordET;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and every handler below relies on these fields.
        ButterKnife.bind(this);
        Helper.whiteStatusBar(context);
        validator = new Validator(this);
        // Validation results come back to this activity through onValidationSucceeded or
        // onValidationFailed.
        validator.setValidationListener(this);
        apiInterface = ApiClient.getClient();
        myProgress = new MyDialogs(context);

    }

    @OnClick({R.id.ivBack, R.id.sendOTPBT, R.id.btnSubmit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnSubmit:
                validator.validate();
                break;
            case R.id.sendOTPBT:
                // The timer label is visible only while a countdown runs, so its visibility serves
                // as the resend lock, and the toast quotes the remaining time shown on it.
                if(timerTV.getVisibility()==View.VISIBLE){
                    Toast.makeText(context, "You can request new OTP after "+timerTV.getText().toString(), Toast.LENGTH_SHORT).show();
                }else{
                    String strMobileNo = mobileNoET.getText().toString();
                    // Stored before the checks, so mobile changes even when the number is then
                    // rejected.
                    mobile = strMobileNo;
                    if(strMobileNo.equals("")){
                        mobileNoET.setError("Please enter mobile number");
                    }else if(strMobileNo.length()!=11 ){
                        mobileNoET.setError("Invalid mobile number");
                    }else{
                        sendOTP();
                    }
                }
                break;
        }
    }

    private void sendOTP() {
        String token = Helper.getStaticToken();
        myProgress.showPorgressDialog("Please Wait...");
        // The progress dialog is closed first in both callbacks, so it comes down after either a
        // reply or a failure.
        apiInterface.sendOTP(token, mobile).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if(response.isSuccessful()) {
                    SimplePojo resultObj = response.body();
                    // A successful HTTP response can still carry a failure code in its body. Only
                    // 200 starts the timer, and any other code shows the server's message instead.
                    if(resultObj.getCode()==200){
                        Toasty.success(context, "OTP Sent. Please use within 5 min", Toast.LENGTH_LONG, true).show();
                        startTimer();
                    }else{
                        Toasty.info(context, resultObj.getMsg(), Toast.LENGTH_LONG, true).show();
                    }
                } else{
                    // Non-2xx status, shown as the status code and reason phrase followed by a
                    // retry hint.
                    Toasty.error(context, response.code()+" "+response.message()+"\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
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
                                // Retrying rereads the mobile field as it stands at that moment.
                                sendOTP();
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
     * Sends the mobile, otp and password values captured by onValidationSucceeded, and handles
     * replies the same way sendOTP does except that success closes the screen.
     */
    private void resetPassword() {
        String token = Helper.getStaticToken();

        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.resetPassword(token, mobile,otp,password).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if(response.isSuccessful()) {
                    SimplePojo resultObj = response.body();
                    if(resultObj.getCode()==200){
                        Toasty.success(context, "Password Changed Successfully. Please login to continue.", Toast.LENGTH_LONG, true).show();
                        // Closing the activity happens only on body code 200, so on any failure
                        // the user keeps the typed values and can resubmit.
                        finish();
                    }else{
                        Toasty.info(context, resultObj.getMsg(), Toast.LENGTH_LONG, true).show();
                    }
                } else{
                    Toasty.error(context, response.code()+" "+response.message()+"\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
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
                                // Retry resends the same captured values without validating again.
                                resetPassword();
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

    public void startTimer() {
        // 300000 ms is five minutes, ticking every 1000 ms. Each tick re-shows the label, so it
        // stays visible for the whole run.
        timer = new CountDownTimer(300000, 1000) {

            public void onTick(long millisUntilFinished) {
                timerTV.setVisibility(View.VISIBLE);
                // Whole minutes, then the leftover seconds: 125000 ms gives 2 minutes and 125 −
                // 120 = 5 seconds, shown as "2:05 Min".
                timerTV.setText("" + String.format("%d:%02d Min", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                // Hiding the label reopens the send button's request branch.
                timerTV.setVisibility(View.GONE);
                timerTV.setText("0:00 Min");
            }

        }.start();
    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise keep running, and touching this screen's views, after it closes.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onValidationSucceeded() {
        // Runs only after every annotated rule has passed, so these values already meet the
        // length, non-empty and password-match checks.
        mobile = mobileNoET.getText().toString();
        otp = otpET.getText().toString();
        password = passwordET.getText().toString();

        resetPassword();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error carries one view, and its collated message combines every rule that view
        // failed.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else if (view instanceof Spinner) {
                // A Spinner shows its error on the selected item, which this cast requires to be a
                // TextView.
                TextView errorText = (TextView) ((Spinner) view).getSelectedView();
                errorText.setError(message);
            } else {
                // Errors on any other kind of view fall back to a long toast.
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
