/*
 * Binds fifteen views of MainActivity_bak to its annotated fields and sets them back to null in
 * unbind. Compared with MainActivity's binding, it also looks up a call-log list, a total-call
 * label, a swipe-refresh container and a progress bar with its label and layout. It uses the
 * stricter RadioButton and RadioGroup types for the on/off controls, and it attaches no listeners.
 */
package com.fenvitix.volunteer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_bak_ViewBinding implements Unbinder {
  private MainActivity_bak target;

  /**
   * The decor view is the root for the lookup, so the content view must be set first.
   */
  public MainActivity_bak_ViewBinding(MainActivity_bak target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_bak_ViewBinding(MainActivity_bak target, View source) {
    this.target = target;

    target.CvMainCard = Utils.findRequiredViewAsType(source, R.id.cvMain_card, "field 'CvMainCard'", CardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // RadioButton and RadioGroup are required here, so a layout using plain buttons would make
    // binding throw.
    target.btnOnRB = Utils.findRequiredViewAsType(source, R.id.rdBtnOn, "field 'btnOnRB'", RadioButton.class);
    target.btnOffRB = Utils.findRequiredViewAsType(source, R.id.rdBtnOff, "field 'btnOffRB'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // As in MainActivity's binding, ivMenu is read from the ivBack id.
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivMenu'", ImageView.class);
    // The list, refresh container and progress views must all be in the layout, because each
    // lookup is required.
    target.rvCallLog = Utils.findRequiredViewAsType(source, R.id.rvCallLog, "field 'rvCallLog'", RecyclerView.class);
    target.tvTotalCall = Utils.findRequiredViewAsType(source, R.id.tvTotalCall, "field 'tvTotalCall'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.civProfilePic = Utils.findRequiredViewAsType(source, R.id.civProfilePic, "field 'civProfilePic'", CircleImageView.class);
    target.progressBarOne = Utils.findRequiredViewAsType(source, R.id.progressBarOne, "field 'progressBarOne'", ProgressBar.class);
    target.textViewProgressOne = Utils.findRequiredViewAsType(source, R.id.textViewProgressOne, "field 'textViewProgressOne'", TextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    target.helplineTV = Utils.findRequiredViewAsType(source, R.id.helplineTV, "field 'helplineTV'", TextView.class);
    target.imageView6 = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'imageView6'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity_bak target = this.target;
    // Checking target for null guards against unbinding twice; the fields are cleared only after
    // target is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.CvMainCard = null;
    target.tvTitle = null;
    target.btnOnRB = null;
    target.btnOffRB = null;
    target.radioGroup = null;
    target.ivMenu = null;
    target.rvCallLog = null;
    target.tvTotalCall = null;
    target.swipeRefresh = null;
    target.civProfilePic = null;
    target.progressBarOne = null;
    target.textViewProgressOne = null;
    target.llProgress = null;
    target.helplineTV = null;
    target.imageView6 = null;
  }
}
