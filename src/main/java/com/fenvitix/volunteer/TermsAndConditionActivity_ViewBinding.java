/*
 * Connects TermsAndConditionActivity's fields to views in its layout and routes ivBack clicks to
 * onViewClicked. The constructor assigns every field and sets the listener; unbind clears them and
 * may run only once per instance.
 */
package com.fenvitix.volunteer;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TermsAndConditionActivity_ViewBinding implements Unbinder {
  private TermsAndConditionActivity target;

  private View ivBackView;

  public TermsAndConditionActivity_ViewBinding(TermsAndConditionActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public TermsAndConditionActivity_ViewBinding(final TermsAndConditionActivity target, View source
  ) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the id is absent or the view
    // has another type.
    target.webViewTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.webViewTermsAndConditions, "field 'webViewTermsAndConditions'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.cvCardview = Utils.findRequiredViewAsType(source, R.id.cv_cardview, "field 'cvCardview'", CardView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener ignores extra clicks that arrive in quick succession, so repeated
    // taps do not call finish more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TermsAndConditionActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewTermsAndConditions = null;
    target.tvTitle = null;
    target.cvCardview = null;

    // The listener is removed so the view no longer points at the closed activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
