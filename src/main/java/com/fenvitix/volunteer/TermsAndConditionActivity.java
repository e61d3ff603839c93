/*
 * Shows the terms page from an HTML file bundled in the app's assets inside a WebView, under a
 * rounded card titled "Terms & Conditions". ButterKnife fills the annotated fields and connects
 * ivBack's click after the layout is set, and init then uses those fields; both the back icon and
 * the up action close the screen.
 */
package com.fenvitix.volunteer;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvitix.volunteer.utils.WindowUtils;

public class TermsAndConditionActivity extends AppCompatActivity {

    @BindView(R.id.webViewTermsAndConditions)
    WebView webViewTermsAndConditions;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.cv_cardview)
    CardView cvCardview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setWindow(this);
        setContentView(R.layout.activity_termsand_condition);
        // Binding must follow setContentView, because the fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        cvCardview.setBackground(getResources().getDrawable(R.drawable.bg_top_cornar_round));
        tvTitle.setText("Terms & Conditions");
        webViewTermsAndConditions.loadUrl("file:///android_asset/terms_and_conditions.html");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
