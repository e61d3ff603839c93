/*
 * Looks up eleven views under a root view and assigns them to MainActivity's annotated fields,
 * then sets those fields back to null in unbind. It attaches no click listeners, so MainActivity
 * has to wire its own interactions.
 */
package com.fenvitix.volunteer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type.
    target.CvMainCard = Utils.findRequiredViewAsType(source, R.id.cvMain_card, "field 'CvMainCard'", CardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The on/off controls are bound only as Button and the group only as LinearLayout, so the
    // layout can use any subclass of those types.
    target.btnOnRB = Utils.findRequiredViewAsType(source, R.id.rdBtnOn, "field 'btnOnRB'", Button.class);
    target.btnOffRB = Utils.findRequiredViewAsType(source, R.id.rdBtnOff, "field 'btnOffRB'", Button.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", LinearLayout.class);
    // The ivMenu field is bound from the ivBack id, so that id must exist in this layout.
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivMenu'", ImageView.class);
    target.civProfilePic = Utils.findRequiredViewAsType(source, R.id.civProfilePic, "field 'civProfilePic'", CircleImageView.class);
    target.helplineTV = Utils.findRequiredViewAsType(source, R.id.helplineTV, "field 'helplineTV'", TextView.class);
    target.imageView6 = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'imageView6'", ImageView.class);
    target.consultedTIMETV = Utils.findRequiredViewAsType(source, R.id.consultedTIMETV, "field 'consultedTIMETV'", TextView.class);
    target.consultedPatientTV = Utils.findRequiredViewAsType(source, R.id.consultedPatientTV, "field 'consultedPatientTV'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.CvMainCard = null;
    target.tvTitle = null;
    target.btnOnRB = null;
    target.btnOffRB = null;
    target.radioGroup = null;
    target.ivMenu = null;
    target.civProfilePic = null;
    target.helplineTV = null;
    target.imageView6 = null;
    target.consultedTIMETV = null;
    target.consultedPatientTV = null;
  }
}
