/*
 * Wires the ChangePassword activity's views to its fields and routes clicks on the back icon,
 * title and submit button to onViewClicked, then undoes all of it in unbind. Each lookup goes
 * through ButterKnife's Utils, which throws if a required id is absent or has the wrong type, so a
 * layout mismatch fails at bind time. Clickable views are kept in their own fields so that unbind
 * can remove their listeners after clearing the target's fields.
 */
package com.fenvitix.volunteer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangePassword_ViewBinding implements Unbinder {
  private ChangePassword target;

  /**
   * Held only so that unbind can detach the click listeners.
   */
  private View ivBackClickable;
  private View tvTitleClickable;
  private View btnSubmitClickable;

  public ChangePassword_ViewBinding(ChangePassword target) {
    // With no explicit source, the window's decor view is searched, which contains the layout set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePassword_ViewBinding(final ChangePassword target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackClickable = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the main thread has
    // re-enabled clicks after the previous one, so a quick double tap on Submit validates once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    tvTitleClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These fields have no listeners, so lookup and cast happen in one call.
    target.currentPasswordET = Utils.findRequiredViewAsType(source, R.id.currentPasswordET, "field 'currentPasswordET'", EditText.class);
    target.newPasswordET = Utils.findRequiredViewAsType(source, R.id.newPasswordET, "field 'newPasswordET'", EditText.class);
    target.confirmPasswordET = Utils.findRequiredViewAsType(source, R.id.confirmPasswordET, "field 'confirmPasswordET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.cvCardview = Utils.findRequiredViewAsType(source, R.id.cv_cardview, "field 'cvCardview'", CardView.class);
  }

  @Override
  public void unbind() {
    ChangePassword target = this.target;
    // target is nulled by the first unbind, so a second call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.currentPasswordET = null;
    target.newPasswordET = null;
    target.confirmPasswordET = null;
    target.btnSubmit = null;
    target.cvCardview = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    ivBackClickable.setOnClickListener(null);
    ivBackClickable = null;
    tvTitleClickable.setOnClickListener(null);
    tvTitleClickable = null;
    btnSubmitClickable.setOnClickListener(null);
    btnSubmitClickable = null;
  }
}
