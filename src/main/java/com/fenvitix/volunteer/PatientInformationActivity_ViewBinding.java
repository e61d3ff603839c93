/*
 * Butter Knife binding for PatientInformationActivity. The constructor looks up the required
 * ivBack view in the given source and sends its debounced clicks to target.onViewClicked. unbind
 * removes that listener and drops both references. The one-argument constructor binds against the
 * window's decor view, so the activity's layout must already be set. unbind may run only once,
 * because a second call finds target null and throws.
 */
package com.fenvitix.volunteer;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PatientInformationActivity_ViewBinding implements Unbinder {
  private PatientInformationActivity target;

  private View ivBackView;

  @UiThread
  public PatientInformationActivity_ViewBinding(PatientInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientInformationActivity_ViewBinding(final PatientInformationActivity target,
      View source) {
    this.target = target;

    ivBackView = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
