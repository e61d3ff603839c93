/*
 * Wires the views of a DoctorProfileActivity layout into the activity's fields and routes clicks
 * on four of them to its onViewClicked method. The constructor looks up each view under the given
 * root and assigns it to the target's field. For each clickable view, it also keeps the view in a
 * private field so unbind can later detach its listener. The one-argument constructor uses the
 * activity window's decor view as the root, so the content view must already be set. unbind clears
 * every field and listener the constructor set, and can run once per binding.
 */
package com.fenvitix.volunteer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class DoctorProfileActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields are filled. unbind sets it to null so that a second unbind
   * call can be detected.
   */
  private DoctorProfileActivity target;

  /**
   * This view is kept only so unbind can remove its click listener; the same holds for the other
   * three View fields.
   */
  private View ivBackView;

  private View editProfileCVView;

  private View profilePicUpdateCVView;

  private View editProfileTVView;

  public DoctorProfileActivity_ViewBinding(DoctorProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoctorProfileActivity_ViewBinding(final DoctorProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException, using the description string in its
    // message, if the id is absent from the layout. castView does the same if the view found is
    // not an ImageView.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a click that arrives in quick succession after another. All
    // four clickable views share one onViewClicked, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain display fields are looked up and type-checked in one call. They get no listener, so no
    // extra reference is kept for them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.profilePicIV = Utils.findRequiredViewAsType(source, R.id.profilePicIV, "field 'profilePicIV'", CircleImageView.class);
    target.drNameTV = Utils.findRequiredViewAsType(source, R.id.drNameTV, "field 'drNameTV'", TextView.class);
    target.drMobileTV = Utils.findRequiredViewAsType(source, R.id.drMobileTV, "field 'drMobileTV'", TextView.class);
    target.drEmailTV = Utils.findRequiredViewAsType(source, R.id.drEmailTV, "field 'drEmailTV'", TextView.class);
    target.totalReceivedCallTV = Utils.findRequiredViewAsType(source, R.id.totalReceivedCallTV, "field 'totalReceivedCallTV'", TextView.class);
    target.totalPrescriptionTV = Utils.findRequiredViewAsType(source, R.id.totalPrescriptionTV, "field 'totalPrescriptionTV'", TextView.class);
    target.drBMDCTV = Utils.findRequiredViewAsType(source, R.id.drBMDCTV, "field 'drBMDCTV'", TextView.class);
    target.drOrgOrHospitalTV = Utils.findRequiredViewAsType(source, R.id.drOrgOrHospitalTV, "field 'drOrgOrHospitalTV'", TextView.class);
    target.drPositionTV = Utils.findRequiredViewAsType(source, R.id.drPositionTV, "field 'drPositionTV'", TextView.class);
    target.drDepartmentTV = Utils.findRequiredViewAsType(source, R.id.drDepartmentTV, "field 'drDepartmentTV'", TextView.class);
    target.drAddressTV = Utils.findRequiredViewAsType(source, R.id.drAddressTV, "field 'drAddressTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.editProfileCV, "field 'editProfileCV' and method 'onViewClicked'");
    target.editProfileCV = Utils.castView(view, R.id.editProfileCV, "field 'editProfileCV'", CardView.class);
    editProfileCVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profilePicUpdateCV, "field 'profilePicUpdateCV' and method 'onViewClicked'");
    target.profilePicUpdateCV = Utils.castView(view, R.id.profilePicUpdateCV, "field 'profilePicUpdateCV'", CardView.class);
    profilePicUpdateCVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editProfileTV, "field 'editProfileTV' and method 'onViewClicked'");
    target.editProfileTV = Utils.castView(view, R.id.editProfileTV, "field 'editProfileTV'", TextView.class);
    editProfileTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rankTV = Utils.findRequiredViewAsType(source, R.id.rankTV, "field 'rankTV'", TextView.class);
    target.totalOnlineCallTV = Utils.findRequiredViewAsType(source, R.id.totalOnlineCallTV, "field 'totalOnlineCallTV'", TextView.class);
    target.averagePatientTimeTV = Utils.findRequiredViewAsType(source, R.id.averagePatientTimeTV, "field 'averagePatientTimeTV'", TextView.class);
  }

  @Override
  public void unbind() {
    DoctorProfileActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind fails here instead of nulling
    // the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.profilePicIV = null;
    target.drNameTV = null;
    target.drMobileTV = null;
    target.drEmailTV = null;
    target.totalReceivedCallTV = null;
    target.totalPrescriptionTV = null;
    target.drBMDCTV = null;
    target.drOrgOrHospitalTV = null;
    target.drPositionTV = null;
    target.drDepartmentTV = null;
    target.drAddressTV = null;
    target.editProfileCV = null;
    target.profilePicUpdateCV = null;
    target.editProfileTV = null;
    target.rankTV = null;
    target.totalOnlineCallTV = null;
    target.averagePatientTimeTV = null;

    // Each anonymous listener captures the activity, so leaving a listener in place would keep the
    // activity reachable from its view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    editProfileCVView.setOnClickListener(null);
    editProfileCVView = null;
    profilePicUpdateCVView.setOnClickListener(null);
    profilePicUpdateCVView = null;
    editProfileTVView.setOnClickListener(null);
    editProfileTVView = null;
  }
}
