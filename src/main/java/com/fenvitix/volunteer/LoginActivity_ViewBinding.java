/*
 * Connects LoginActivity's annotated view fields and click handlers to views looked up under a
 * root view. The one-argument constructor uses the window's decor view as that root. Each
 * clickable view is kept in its own field so unbind can detach its listener after clearing the
 * activity's fields.
 */
package com.fenvitix.volunteer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvGotoSignUpView;
  private View ivTogglePasswordView;
  private View ivBackView;
  private View tvForgotPasswordView;
  private View resetPasswordView;
  private View btnSubmitView;

  /**
   * Uses the decor view so the whole window content is searched. This must run after the activity
   * has set its content view.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, so a layout change breaks binding at once.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvGotoSignUp, "field 'tvGotoSignUp' and method 'onViewClicked'");
    target.tvGotoSignUp = Utils.castView(view, R.id.tvGotoSignUp, "field 'tvGotoSignUp'", TextView.class);
    tvGotoSignUpView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click has been
    // handled, which stops double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTogglePassword, "field 'ivTogglePassword' and method 'onViewClicked'");
    target.ivTogglePassword = Utils.castView(view, R.id.ivTogglePassword, "field 'ivTogglePassword'", ImageView.class);
    ivTogglePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The password toggle calls the no-argument onViewClicked. Every other view calls the
        // overload that takes a View.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgotPassword, "field 'tvForgotPassword' and method 'onViewClicked'");
    target.tvForgotPassword = Utils.castView(view, R.id.tvForgotPassword, "field 'tvForgotPassword'", TextView.class);
    tvForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resetPasswordBTTV, "field 'resetPasswordBTTV' and method 'onViewClicked'");
    target.resetPasswordBTTV = Utils.castView(view, R.id.resetPasswordBTTV, "field 'resetPasswordBTTV'", TextView.class);
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnSubmit has no field on the activity; only its listener is set, and the view is kept so
    // unbind can remove that listener.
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
    LoginActivity target = this.target;
    // Clears target first, so a second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;
    target.tvGotoSignUp = null;
    target.ivTogglePassword = null;
    target.ivBack = null;
    target.tvForgotPassword = null;
    target.resetPasswordBTTV = null;

    // Removing the listeners stops the views from keeping references to the activity through their
    // closures.
    tvGotoSignUpView.setOnClickListener(null);
    tvGotoSignUpView = null;
    ivTogglePasswordView.setOnClickListener(null);
    ivTogglePasswordView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvForgotPasswordView.setOnClickListener(null);
    tvForgotPasswordView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
