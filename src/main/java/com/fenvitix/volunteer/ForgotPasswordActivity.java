/*
 * Shows the account recovery screen: its submit button opens ResetPassword, and its back controls
 * and the back key close it.
 */
package com.fenvitix.volunteer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvitix.volunteer.utils.WindowUtils;

public class ForgotPasswordActivity extends AppCompatActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.cv_cardview)
    CardView cvCardview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setWindow(this);
        setContentView(R.layout.activity_forgot_password);
        // ButterKnife.bind has to follow setContentView. It looks up tvTitle, cvCardview and the
        // clickable views in the inflated layout and fails if any of them is missing.
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        tvTitle.setText("Account Recovery");
        cvCardview.setBackground(getResources().getDrawable(R.drawable.bg_top_cornar_round));
    }

    /**
     * ivBack and tvGoBack both close the screen; btnSubmit opens the OTP password reset. All three
     * views share this handler.
     */
    @OnClick({R.id.ivBack, R.id.btnSubmit, R.id.tvGoBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnSubmit:
                startActivity(new Intent(this, ResetPassword.class));
                break;
            case R.id.tvGoBack:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key closes the screen, just as ivBack and tvGoBack do.
        super.onBackPressed();
        finish();
    }
}
