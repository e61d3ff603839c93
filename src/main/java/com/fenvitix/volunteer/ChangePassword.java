/*
 * Lets a logged-in user change their password. ButterKnife binds the layout's views to the
 * annotated fields, and Saripaar checks the three password inputs when Submit is tapped. On
 * success, the current and new passwords are sent with the stored token through the Retrofit API.
 * onValidationSucceeded copies the inputs into fields that changePassword reads, so a retry after
 * a network failure resends the same values. A server code of 200 shows a success toast and closes
 * the screen, other codes go to Helper.handleCode, and HTTP errors or connection failures are
 * reported to the user.
 */
package com.fenvitix.volunteer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.SimplePojo;
import com.fenvitix.volunteer.utils.Helper;
import com.fenvitix.volunteer.utils.MyDialogs;
import com.fenvitix.volunteer.utils.WindowUtils;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends AppCompatActivity implements Validator.ValidationListener {


    private Context context = this;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * NotEmpty makes the validator reject a blank current password before any request is made.
     */
    @BindView(R.id.currentPasswordET)
    @NotEmpty
    EditText currentPasswordET;
    /**
     * Password marks this as the field that the ConfirmPassword rule on confirmPasswordET is
     * compared against.
     */
    @BindView(R.id.newPasswordET)
    @NotEmpty
    @Password
    EditText newPasswordET;
    /**
     * ConfirmPassword fails validation unless this text matches newPasswordET.
     */
    @BindView(R.id.confirmPasswordET)
    @NotEmpty
    @ConfirmPassword
    EditText confirmPasswordET;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.cv_cardview)
    CardView cvCardview;

    private ApiInterface apiInterface;
    /**
     * Filled only in onValidationSucceeded and read by changePassword, including on retries from
     * the failure dialog.
     */
    private String currentPassword, newPassword;

    private MyDialogs myProgress;
    private Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setWindow(ChangePassword.this);
        setContentView(R.layout.activity_change_password);
        // Binding has to follow setContentView, because views are looked up in the inflated
        // layout, and precede initUI, which uses tvTitle and cvCardview.
        ButterKnife.bind(this);

        initUI();
        apiInterface = ApiClient.getClient();
        myProgress = new MyDialogs(context);
        // The activity is both the annotated object being checked and the listener, so results
        // come back to the two onValidation methods below.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    private void initUI() {
        tvTitle.setText("Change Password");
        cvCardview.setBackground(getResources().getDrawable(R.drawable.bg_top_cornar_round_odd));
    }

    private void logOut() {
        // Clears stored preferences through Helper, then opens LoginActivity; CLEAR_TOP drops
        // activities above it if it is already in the task, and NO_HISTORY keeps it out of the
        // back stack once left.
        Helper.deleteSP(context);
        Intent intent = new Intent(context, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.ivBack, R.id.tvTitle, R.id.btnSubmit})
    public void onViewClicked(View view) {
        // tvTitle is routed here by the binding but has no case, so tapping the title does
        // nothing.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnSubmit:
                // validate runs the annotation rules and answers through onValidationSucceeded or
                // onValidationFailed.
                validator.validate();
                break;
        }
    }

    @Override
    public void onValidationSucceeded() {
        currentPassword = currentPasswordET.getText().toString();
        newPassword = newPasswordET.getText().toString();

        changePassword();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        for (ValidationError error : errors) {
            View view = error.getView();
            // The collated message joins the messages of every rule that failed on this view.
            String message = error.getCollatedErrorMessage(this);
            // Display error messages
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                // Shows the error inline on the field; views that are neither EditText nor Spinner
                // fall back to a toast.
                editText.setError(message);
            } else if (view instanceof Spinner) {
                ((TextView) ((Spinner) view).getSelectedView()).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void changePassword() {

        // The dialog is closed first thing in both callbacks, so every outcome dismisses it.
        myProgress.showPorgressDialog("Please Wait...");
        // The token is read again on each call, including retries.
        String token = Helper.getToken(context);
        apiInterface.changePassword(token, currentPassword, newPassword).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();

                // isSuccessful covers HTTP 2xx only; the API's own result is then the body's code,
                // e.g. HTTP 200 carrying code 200 means the change was accepted.
                if (response.isSuccessful()){
                    SimplePojo simplePojo = response.body();

                    if (simplePojo.getCode() == 200){
                        Toasty.success(context, simplePojo.getMsg(), Toast.LENGTH_LONG, true).show();
                        finish();
                    }else {
                        // Any other application code is passed, with its message, to
                        // Helper.handleCode.
                        Helper.handleCode(context, simplePojo.getCode(), simplePojo.getMsg());
                    }
                }else {
                    // Shows the HTTP status and reason phrase, e.g. a 500 with its message,
                    // followed by a retry hint.
                    Toasty.error(context, response.code()+" "+response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                // Reached on transport or conversion failures; offers a retry instead of only
                // reporting the error.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Retry repeats the request with the saved passwords and a new
                                // progress dialog; cancel only closes the alert.
                                changePassword();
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
}
