/*
 * Connects SignUpPageOneActivity to its layout. The constructor looks up each annotated view by id
 * under a root view, casts it to the field's type and assigns it to the activity's package-private
 * field. The five clickable views also get a debouncing listener that forwards to onViewClicked.
 * The class keeps those five views so that unbind can remove their listeners after nulling every
 * bound field, and unbind works only once.
 */
package com.fenvitix.volunteer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignUpPageOneActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, and that null is what marks the binding as already cleared.
     */
    private SignUpPageOneActivity target;

    /**
     * Kept only so unbind can detach the click listeners these views were given.
     */
    private View ivBackClickable;
    private View medicalRBClickable;
    private View dentalRBClickable;
    private View btnSubmitClickable;
    private View tvGotoSignInClickable;

    /**
     * Uses the window's decor view as the search root, so it finds views only after
     * setContentView, which is the order onCreate follows before ButterKnife.bind.
     */
    public SignUpPageOneActivity_ViewBinding(SignUpPageOneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SignUpPageOneActivity_ViewBinding(SignUpPageOneActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method, and it is used in the error raised
        // when the layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackClickable = view;
        // The debouncing listener drops a further click that comes before the previous one has
        // been handled, so a quick double tap does not fire onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handlers are found and type-checked in one call, and no reference to
        // them is kept here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.cvCardview = Utils.findRequiredViewAsType(source, R.id.cv_cardview, "field 'cvCardview'", CardView.class);
        target.etMuktoPathEmailOrPhone = Utils.findRequiredViewAsType(source, R.id.etMuktoPathId, "field 'etMuktoPathEmailOrPhone'", EditText.class);
        target.etCertificateNumber = Utils.findRequiredViewAsType(source, R.id.etCertificateNum, "field 'etCertificateNumber'", EditText.class);
        target.etBmdcNumber = Utils.findRequiredViewAsType(source, R.id.etBmdcNumber, "field 'etBmdcNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.medicalRB, "field 'medicalRB' and method 'onViewClicked'");
        target.medicalRB = Utils.castView(view, R.id.medicalRB, "field 'medicalRB'", RadioButton.class);
        medicalRBClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dentalRB, "field 'dentalRB' and method 'onViewClicked'");
        target.dentalRB = Utils.castView(view, R.id.dentalRB, "field 'dentalRB'", RadioButton.class);
        dentalRBClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound without a listener; only the validator and the checked state of its buttons use
        // it.
        target.doctorTypeRG = Utils.findRequiredViewAsType(source, R.id.doctorTypeRG, "field 'doctorTypeRG'", RadioGroup.class);
        target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        btnSubmitClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvGotoSignIn, "field 'tvGotoSignIn' and method 'onViewClicked'");
        target.tvGotoSignIn = Utils.castView(view, R.id.tvGotoSignIn, "field 'tvGotoSignIn'", TextView.class);
        tvGotoSignInClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SignUpPageOneActivity target = this.target;
        // A second unbind call fails here instead of dereferencing the nulled view references
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.cvCardview = null;
        target.etMuktoPathEmailOrPhone = null;
        target.etCertificateNumber = null;
        target.etBmdcNumber = null;
        target.medicalRB = null;
        target.dentalRB = null;
        target.doctorTypeRG = null;
        target.linearLayout2 = null;
        target.btnSubmit = null;
        target.tvGotoSignIn = null;

        // Removing each listener breaks the link from the view to the activity held by the
        // anonymous listener.
        ivBackClickable.setOnClickListener(null);
        ivBackClickable = null;
        medicalRBClickable.setOnClickListener(null);
        medicalRBClickable = null;
        dentalRBClickable.setOnClickListener(null);
        dentalRBClickable = null;
        btnSubmitClickable.setOnClickListener(null);
        btnSubmitClickable = null;
        tvGotoSignInClickable.setOnClickListener(null);
        tvGotoSignInClickable = null;
    }
}
