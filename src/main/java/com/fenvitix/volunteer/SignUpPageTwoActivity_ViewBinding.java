/*
 * Wires SignUpPageTwoActivity's view fields and click handlers to views found under a root: the
 * one-argument constructor uses the activity's decor view, the two-argument one any given root.
 * Each lookup is required, so a missing id or wrong view type fails during binding rather than at
 * first use. Both ivBack and btnSubmit route to onViewClicked through debouncing listeners. unbind
 * reverses all of it, and a second call throws.
 */
package com.fenvitix.volunteer;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignUpPageTwoActivity_ViewBinding implements Unbinder {
    private SignUpPageTwoActivity target;

    /**
     * Held only so unbind can detach their click listeners.
     */
    private View ivBackView;
    private View btnSubmitView;

    public SignUpPageTwoActivity_ViewBinding(SignUpPageTwoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SignUpPageTwoActivity_ViewBinding(final SignUpPageTwoActivity target, View source) {
        this.target = target;

        // The field names in the message strings identify which member failed when ButterKnife
        // throws for a missing or mistyped view.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
        target.etBmdcNumber = Utils.findRequiredViewAsType(source, R.id.etBmdcNumber, "field 'etBmdcNumber'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        target.divisionSP = Utils.findRequiredViewAsType(source, R.id.divisionSP, "field 'divisionSP'", Spinner.class);
        target.districtSP = Utils.findRequiredViewAsType(source, R.id.districtSP, "field 'districtSP'", Spinner.class);
        target.upaZilaSP = Utils.findRequiredViewAsType(source, R.id.upazillzSP, "field 'upaZilaSP'", Spinner.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
        target.cvCardview = Utils.findRequiredViewAsType(source, R.id.cv_cardview, "field 'cvCardview'", CardView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        ivBackView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the current
        // click's handling is re-enabled on the main thread, so a fast double tap calls
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClicked'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SignUpPageTwoActivity target = this.target;
        // target serves as the bound flag: it is null after the first unbind, so a repeat call
        // fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etName = null;
        target.etEmail = null;
        target.etAddress = null;
        target.etBmdcNumber = null;
        target.etPhone = null;
        target.divisionSP = null;
        target.districtSP = null;
        target.upaZilaSP = null;
        target.etPassword = null;
        target.etConfirmPassword = null;
        target.cvCardview = null;

        // Detaching the listeners releases their references to the old target along with the view
        // fields.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
