/*
 * Connects ResetPassword to its layout. The constructor looks up each view by id in the source
 * view and stores it in the activity's package-visible fields. For the back, send and submit views
 * it also installs debounced listeners that all forward to the activity's single onClick. unbind
 * reverses this by nulling the fields and removing the listeners.
 */
package com.fenvitix.volunteer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ResetPassword_ViewBinding implements Unbinder {
  private ResetPassword target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View ivBackView;
  private View sendOTPBTView;
  private View btnSubmitView;

  public ResetPassword_ViewBinding(ResetPassword target) {
    // Without an explicit root view, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPassword_ViewBinding(final ResetPassword target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has another type, and the quoted
    // text names the field in that error.
    target.timerTV = Utils.findRequiredViewAsType(source, R.id.timerTV, "field 'timerTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a click that follows another too quickly, so a fast double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mobileNoET = Utils.findRequiredViewAsType(source, R.id.mobileNoET, "field 'mobileNoET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sendOTPBT, "field 'sendOTPBT' and method 'onClick'");
    target.sendOTPBT = Utils.castView(view, R.id.sendOTPBT, "field 'sendOTPBT'", Button.class);
    sendOTPBTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.otpET = Utils.findRequiredViewAsType(source, R.id.otpET, "field 'otpET'", EditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.passwordET, "field 'passwordET'", EditText.class);
    target.confirmPasswordET = Utils.findRequiredViewAsType(source, R.id.confirmPasswordET, "field 'confirmPasswordET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPassword target = this.target;
    // Calling unbind a second time is an error, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timerTV = null;
    target.ivBack = null;
    target.mobileNoET = null;
    target.sendOTPBT = null;
    target.otpET = null;
    target.passwordET = null;
    target.confirmPasswordET = null;
    target.btnSubmit = null;

    // Removing the listeners drops the views' references back to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    sendOTPBTView.setOnClickListener(null);
    sendOTPBTView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
