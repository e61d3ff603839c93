/*
 * Runs a two-step sign-in. A submit click validates the phone and password fields and checks
 * connectivity, then getToken sends the credentials; a body code of 200 stores the token and
 * chains into getUserData, which fetches the profile with that stored token. Only a profile whose
 * status is "approved" is copied into string preferences and opens MainActivity, finishing this
 * screen. Both network steps share one progress dialog and offer a retry dialog when the request
 * itself fails. The sign-up link first asks about a certificate and can lead to a second dialog
 * that opens a course page in the browser.
 */
package com.fenvitix.volunteer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.GetTokenPojo;
import com.fenvitix.volunteer.models.GetUserDataPojo;
import com.fenvitix.volunteer.utils.Helper;
import com.fenvitix.volunteer.utils.MyChecker;
import com.fenvitix.volunteer.utils.MyDialogs;
import com.fenvitix.volunteer.utils.MyValidateor;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";

    /**
     * Set to this activity in onCreate and reused by the callbacks and dialogs, which run after
     * onCreate has returned.
     */
    private Context context;
    private MyValidateor myValidateor;
    private MyDialogs myProgress;
    private MyChecker myChecker;
    private ApiInterface apiInterface;
    /**
     * phone and password hold the trimmed values from the latest getToken call.
     */
    private String phone, password, mobile, username, fullName;

    /**
     * Hold the most recently parsed responses; each new callback overwrites them.
     */
    private GetTokenPojo getTokenPojo;
    private GetUserDataPojo userDataPojo;
    private GetUserDataPojo.Data dataList;

    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.ivTogglePassword)
    ImageView ivTogglePassword;

    @BindView(R.id.tvGotoSignUp)
    TextView tvGotoSignUp;

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvForgotPassword)
    TextView tvForgotPassword;


    @BindView(R.id.resetPasswordBTTV)
    TextView resetPasswordBTTV;

    private String usermobile, usermobiles, profilePicUrl, paitentmobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Styles the status bar before the layout is inflated.
        Helper.whiteStatusBar(context);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because the annotated views are looked up in the inflated
        // layout; before this the fields are null.
        ButterKnife.bind(this);
        myValidateor = new MyValidateor(context);
        myProgress = new MyDialogs(context);
        myChecker = new MyChecker(context);
        // The API client must be ready before any submit click can reach getToken.
        apiInterface = ApiClient.getClient();

    }

    /**
     * Reads and trims both fields when it is called, so a retry from the failure dialog sends
     * whatever the fields hold at that moment.
     */
    private void getToken() {

        Log.e(TAG, "getToken: ");
        myProgress.showPorgressDialog("Please Wait...");

        phone = etEmail.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        Call<GetTokenPojo> call = apiInterface.getToken(phone, password);

        call.enqueue(new Callback<GetTokenPojo>() {
            @Override
            public void onResponse(Call<GetTokenPojo> call, Response<GetTokenPojo> response) {
                // Closed first so the progress dialog goes away on every branch below.
                myProgress.closeProgressDialog();
                // isSuccessful only means HTTP 2xx; the body's own code then decides the outcome.
                // For example, HTTP 200 with body code 401 shows the body's msg.
                if (response.isSuccessful()) {
                    getTokenPojo = response.body();
                    if (getTokenPojo.getCode() == 200) {
                        // The token is saved before getUserData runs, because getUserData reads it
                        // back from Helper rather than taking it as an argument.
                        Helper.setToken(context, getTokenPojo.getToken());
                        getUserData();
                    } else {
                        Toasty.error(context, response.body().getMsg(), Toast.LENGTH_LONG, true).show();
                    }
                } else {
                    // For non-2xx replies, Retrofit leaves the parsed body empty, so the generic
                    // string resource is the usual message here.
                    if (response.body() != null && response.body().getMsg() != null) {
                        Toasty.error(context, response.body().getMsg(), Toast.LENGTH_LONG, true).show();

                    } else {
                        Toasty.error(context, R.string.something_wrong, Toast.LENGTH_LONG, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTokenPojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                Log.e(TAG, "getToken: onFailure: " + t.getLocalizedMessage());
                // Confirm dismisses the dialog and calls getToken again, which shows the progress
                // dialog again. Cancel only dismisses and leaves the user on this screen.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                getToken();

                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                            }
                        }).show();


            }
        });

    }

    /**
     * Sends the token stored by getToken; the token is not passed in as a parameter.
     */
    private void getUserData() {
        Log.e(TAG, "getToken: ");
        myProgress.showPorgressDialog("Please Wait...");
        Call<GetUserDataPojo> call = apiInterface.getUserData(Helper.getToken(context));
        call.enqueue(new Callback<GetUserDataPojo>() {
            @Override
            public void onResponse(Call<GetUserDataPojo> call, Response<GetUserDataPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    userDataPojo = response.body();
                    if (userDataPojo.getCode() == 200) {
                        dataList = userDataPojo.getData();
                        // An exact, case-sensitive match on "approved"; any other status goes to
                        // the else branch.
                        if (dataList.getStatus().equals("approved")) {
                            // Stores the raw field text, not trimmed, unlike the phone value sent
                            // in getToken.
                            Helper.setStringPref(context, "username", etEmail.getText().toString());
                            Helper.setStringPref(context, "name", dataList.getName());
                            Helper.setStringPref(context, "userID", dataList.getId());
                            Helper.setStringPref(context, "mobile", dataList.getMobile());
                            Helper.setStringPref(context, "email", dataList.getEmail());
                            Helper.setStringPref(context, "work_address", dataList.getWorkAddress());
                            Helper.setStringPref(context, "avatar", dataList.getAvatar());
                          // A null number is stored as "0", and anything else as its
                          // String.valueOf text, so the "bmdc_num" preference always holds a
                          // string after approval.
                          if (dataList.getBmdcNum() == null) {
                            Helper.setStringPref(context, "bmdc_num", "0");
                          }
                          else {
                            Helper.setStringPref(context, "bmdc_num", String.valueOf(dataList.getBmdcNum()));
                          }
                            Intent i = new Intent(context, MainActivity.class);
                            startActivity(i);
                            // Finishing removes the login screen from the back stack, so Back from
                            // MainActivity does not return here.
                            finish();
                        } else {
                            // Any non-approved status reaches this branch, so none of this
                            // response's profile fields are written to preferences.
                            Log.e(TAG, "onResponse: Not Approved");
                            Helper.deleteSP(context);
                            Toasty.info(context, "You're not approved.", Toast.LENGTH_LONG, true).show();
                        }
                    } else {
                        Toasty.error(context, response.body().getMsg(), Toast.LENGTH_LONG, true).show();
                    }

                } else {
                    if (response.body() != null && response.body().getMsg() != null) {
                        Toasty.error(context, response.body().getMsg(), Toast.LENGTH_LONG, true).show();

                    } else {
                        Toasty.error(context, R.string.something_wrong, Toast.LENGTH_LONG, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetUserDataPojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                Log.e(TAG, "getUserData: onFailure: " + t.getLocalizedMessage());
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Retries only the profile fetch and reuses the stored token,
                                // without logging in again.
                                getUserData();

                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                            }
                        }).show();


            }
        });

    }


    /**
     * One handler serves five views and dispatches on the clicked view's id.
     */
    @OnClick({
            R.id.btnSubmit,
            R.id.tvGotoSignUp,
            R.id.tvForgotPassword,
            R.id.resetPasswordBTTV,
            R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // The && short-circuits: the password is checked only if the phone passes, and
                // connectivity only if both pass.
                if (myValidateor.phoneValidate(etEmail) && myValidateor.passwordValidate(etPassword)) {
                    if (myChecker.internetConectionCheck()) {
                        getToken();
                    } else {
                        // No request is made while offline; only an alert is shown.
                        myProgress.showAlartDialog("No Internet!");
                    }
                }
                break;

            case R.id.ivBack:
                finish();
                break;

            case R.id.resetPasswordBTTV:
                Intent intent = new Intent(LoginActivity.this, ResetPassword.class);
                startActivity(intent);
                break;

            case R.id.tvForgotPassword:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;

            case R.id.tvGotoSignUp:
                goForSignUp();
                break;
        }
    }

  /**
   * Yes opens the first sign-up page. No does not sign up and goes to the course prompt instead.
   */
  private void goForSignUp() {
    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
    sweetAlertDialog
        .setTitleText("Thank You")
        .setCancelText("No")
        .setConfirmText("Yes")
        .setContentText("Did you get a certificate from Muktopaath?")
        .setConfirmClickListener(
            sweetAlertDialog1 -> {
              sweetAlertDialog1.dismissWithAnimation();
              startActivity(new Intent(this, SignUpPageOneActivity.class));
            })
        .setCancelClickListener(
            sweetAlertDialog12 -> {
              sweetAlertDialog12.dismissWithAnimation();
              goForMuktopath();
            })
        .show();
  }


  /**
   * Yes opens the course page in an external app through ACTION_VIEW. No only dismisses the
   * dialog.
   */
  private void goForMuktopath() {
    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
    sweetAlertDialog
        .setTitleText("Thank You")
        .setCancelText("No")
        .setConfirmText("Yes")
        .setContentText("A Muktopaath certificate is required to be a volunteer. Would you like to join an online course on Muktopaath named করোনাভাইরাস (কোভিড-১৯) বিষয়ক অনলাইন কোর্স?")
        .setConfirmClickListener(
            sweetAlertDialog1 -> {
              sweetAlertDialog1.dismissWithAnimation();
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse("http://muktopaath.gov.bd/course-details/236"));
                startActivity(intent1);
            })
        .setCancelClickListener(
            sweetAlertDialog12 -> {
              sweetAlertDialog12.dismissWithAnimation();
            })
        .show();
  }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A null transformation method means the password is shown in plain text. Each click switches
     * between masked and plain, and the icon changes to match.
     */
    @OnClick(R.id.ivTogglePassword)
    public void onViewClicked() {
        if (etPassword.getTransformationMethod() == null) {
            ivTogglePassword.setImageResource(R.drawable.ic_visibility_off_black_24dp);
            etPassword.setTransformationMethod(new PasswordTransformationMethod());
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            etPassword.setSelection(etPassword.getText().length());
        } else {
            ivTogglePassword.setImageResource(R.drawable.ic_visibility_black_24dp);
            etPassword.setTransformationMethod(null);
            etPassword.setSelection(etPassword.getText().length());
        }
    }
}
