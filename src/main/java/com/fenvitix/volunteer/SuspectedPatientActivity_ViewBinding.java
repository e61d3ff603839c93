/*
 * Binds an activity's form widgets to the activity's fields and wires clicks on its back image,
 * submit button and every radio button to the activity's single onViewClicked handler. The
 * constructor looks up each required view by its resource id in a source view. It casts the view
 * and stores it on the target. For clickable views it also keeps the view here and attaches a
 * debouncing listener. unbind reverses this once: it clears the target's fields, detaches each
 * stored listener and drops the target, so bindings must be made before use and cleared only once.
 */
package com.fenvitix.volunteer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the activity being bound plus its own references to the 20 clickable views, so listeners
 * can be detached in unbind after the activity's fields have been nulled.
 */
public class SuspectedPatientActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here as the sign that bindings were
   * already cleared.
   */
  private SuspectedPatientActivity target;

  /**
   * Only views that got a click listener have a field of their own here; text fields, spinners,
   * radio groups, the card and the layout are stored on the target alone because unbind has
   * nothing to detach from them.
   */
  private View ivBackView;

  private View btnSubmitView;

  /**
   * Each radio button view below is kept for the same reason as ivBackView: unbind needs it to
   * remove the listener attached in the constructor.
   */
  private View feverCoughDyspneaAnosmia1tiRBView;

  private View feverCoughDyspneaAnosmiaEkadhikRBView;

  private View feverCoughDyspneaAnosmiaNeiRBView;

  private View soreThroat1tiRBView;

  private View soreThroatEkadhikRBView;

  private View soreThroatNeiRBView;

  private View hotzoneLocationYesRBView;

  private View hotzoneLocationNoRBView;

  private View hotzoneYesRBView;

  private View hotzoneNoRBView;

  private View familyMemberYesRBView;

  private View familyMemberNoRBView;

  private View age55YesRBView;

  private View age55NoRBView;

  private View comorbidConditionsYesRBView;

  private View comorbidConditionsNoRBView;

  private View rdYesWillingToTestView;

  private View rdNoWillingToTestView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; otherwise the first required lookup fails with an IllegalStateException.
   */
  public SuspectedPatientActivity_ViewBinding(SuspectedPatientActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Resolves every id under source in a fixed order, and the first missing or wrongly typed view
   * aborts the whole binding with an exception whose message includes the quoted field
   * description. Fields already assigned before that point stay set on the target. Callers that
   * bind a fragment or a custom root pass that root here instead of the decor view.
   */
  public SuspectedPatientActivity_ViewBinding(final SuspectedPatientActivity target, View source) {
    this.target = target;

    View view;
    // Views that also need a listener are fetched untyped first, then cast, because the same View
    // reference is both stored on the target with its concrete type and kept here as a plain View
    // for later detaching.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that arrives before the library has re-enabled clicks
    // after the previous one, so a fast double tap on back or submit reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All clickable views share this one handler, so the activity must tell them apart by the
        // clicked view, for example by its id; a new clickable id added to the layout needs a
        // matching branch there.
        target.onViewClicked(clickedView);
      }
    });
    // Views without a click handler use the one-step typed lookup, which throws if the id is
    // absent or the view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.suspectedPatientNameET = Utils.findRequiredViewAsType(source, R.id.suspectedPatientNameET, "field 'suspectedPatientNameET'", EditText.class);
    target.ageET = Utils.findRequiredViewAsType(source, R.id.ageET, "field 'ageET'", EditText.class);
    // The four spinners are bound here but get no listener from this class; any selection handling
    // has to be set up by the activity itself.
    target.genderSP = Utils.findRequiredViewAsType(source, R.id.genderSP, "field 'genderSP'", Spinner.class);
    target.divisionSP = Utils.findRequiredViewAsType(source, R.id.divisionSP, "field 'divisionSP'", Spinner.class);
    target.districtSP = Utils.findRequiredViewAsType(source, R.id.districtSP, "field 'districtSP'", Spinner.class);
    target.upaZilaSP = Utils.findRequiredViewAsType(source, R.id.upaZilaSP, "field 'upaZilaSP'", Spinner.class);
    target.addressET = Utils.findRequiredViewAsType(source, R.id.addressET, "field 'addressET'", EditText.class);
    target.mobileNumberSuspectsET = Utils.findRequiredViewAsType(source, R.id.mobileNumberSuspectsET, "field 'mobileNumberSuspectsET'", EditText.class);
    // The submit button goes through the same onViewClicked as the back image and the radio
    // buttons, so submission logic and radio-click logic live in one method.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The resource id uses an underscore while the target field is cvCardview; the description
    // string names the field, so lookup failures mention cvCardview.
    target.cvCardview = Utils.findRequiredViewAsType(source, R.id.cv_cardview, "field 'cvCardview'", CardView.class);
    // Three radio buttons for the first question, each wired to onViewClicked so the activity can
    // react to a choice as it is made rather than only reading the group on submit.
    view = Utils.findRequiredView(source, R.id.feverCoughDyspneaAnosmia1tiRB, "field 'feverCoughDyspneaAnosmia1tiRB' and method 'onViewClicked'");
    target.feverCoughDyspneaAnosmia1tiRB = Utils.castView(view, R.id.feverCoughDyspneaAnosmia1tiRB, "field 'feverCoughDyspneaAnosmia1tiRB'", RadioButton.class);
    feverCoughDyspneaAnosmia1tiRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.feverCoughDyspneaAnosmiaEkadhikRB, "field 'feverCoughDyspneaAnosmiaEkadhikRB' and method 'onViewClicked'");
    target.feverCoughDyspneaAnosmiaEkadhikRB = Utils.castView(view, R.id.feverCoughDyspneaAnosmiaEkadhikRB, "field 'feverCoughDyspneaAnosmiaEkadhikRB'", RadioButton.class);
    feverCoughDyspneaAnosmiaEkadhikRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.feverCoughDyspneaAnosmiaNeiRB, "field 'feverCoughDyspneaAnosmiaNeiRB' and method 'onViewClicked'");
    target.feverCoughDyspneaAnosmiaNeiRB = Utils.castView(view, R.id.feverCoughDyspneaAnosmiaNeiRB, "field 'feverCoughDyspneaAnosmiaNeiRB'", RadioButton.class);
    feverCoughDyspneaAnosmiaNeiRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The enclosing RadioGroup is bound after its buttons and gets no listener; the activity can
    // read the checked button from it, while clicks arrive through the buttons themselves.
    target.feverCoughDyspneaAnosmiaRB = Utils.findRequiredViewAsType(source, R.id.feverCoughDyspneaAnosmiaRB, "field 'feverCoughDyspneaAnosmiaRB'", RadioGroup.class);
    // The second question repeats the three-button pattern with its own ids and stored views.
    view = Utils.findRequiredView(source, R.id.soreThroat1tiRB, "field 'soreThroat1tiRB' and method 'onViewClicked'");
    target.soreThroat1tiRB = Utils.castView(view, R.id.soreThroat1tiRB, "field 'soreThroat1tiRB'", RadioButton.class);
    soreThroat1tiRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.soreThroatEkadhikRB, "field 'soreThroatEkadhikRB' and method 'onViewClicked'");
    target.soreThroatEkadhikRB = Utils.castView(view, R.id.soreThroatEkadhikRB, "field 'soreThroatEkadhikRB'", RadioButton.class);
    soreThroatEkadhikRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.soreThroatNeiRB, "field 'soreThroatNeiRB' and method 'onViewClicked'");
    target.soreThroatNeiRB = Utils.castView(view, R.id.soreThroatNeiRB, "field 'soreThroatNeiRB'", RadioButton.class);
    soreThroatNeiRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Grouping for the second question, again without a listener of its own.
    target.soreThroatRG = Utils.findRequiredViewAsType(source, R.id.soreThroatRG, "field 'soreThroatRG'", RadioGroup.class);
    // From here on each question has a Yes and a No button, each stored and wired like the earlier
    // ones, followed by its group.
    view = Utils.findRequiredView(source, R.id.hotzoneLocationYesRB, "field 'hotzoneLocationYesRB' and method 'onViewClicked'");
    target.hotzoneLocationYesRB = Utils.castView(view, R.id.hotzoneLocationYesRB, "field 'hotzoneLocationYesRB'", RadioButton.class);
    hotzoneLocationYesRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotzoneLocationNoRB, "field 'hotzoneLocationNoRB' and method 'onViewClicked'");
    target.hotzoneLocationNoRB = Utils.castView(view, R.id.hotzoneLocationNoRB, "field 'hotzoneLocationNoRB'", RadioButton.class);
    hotzoneLocationNoRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Group for the location question's two buttons.
    target.hotzoneLocationRG = Utils.findRequiredViewAsType(source, R.id.hotzoneLocationRG, "field 'hotzoneLocationRG'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.hotzoneYesRB, "field 'hotzoneYesRB' and method 'onViewClicked'");
    target.hotzoneYesRB = Utils.castView(view, R.id.hotzoneYesRB, "field 'hotzoneYesRB'", RadioButton.class);
    hotzoneYesRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotzoneNoRB, "field 'hotzoneNoRB' and method 'onViewClicked'");
    target.hotzoneNoRB = Utils.castView(view, R.id.hotzoneNoRB, "field 'hotzoneNoRB'", RadioButton.class);
    hotzoneNoRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Group for the hotzone question's two buttons.
    target.hotzoneRG = Utils.findRequiredViewAsType(source, R.id.hotzoneRG, "field 'hotzoneRG'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.familyMemberYesRB, "field 'familyMemberYesRB' and method 'onViewClicked'");
    target.familyMemberYesRB = Utils.castView(view, R.id.familyMemberYesRB, "field 'familyMemberYesRB'", RadioButton.class);
    familyMemberYesRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.familyMemberNoRB, "field 'familyMemberNoRB' and method 'onViewClicked'");
    target.familyMemberNoRB = Utils.castView(view, R.id.familyMemberNoRB, "field 'familyMemberNoRB'", RadioButton.class);
    familyMemberNoRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Group for the family member question's two buttons.
    target.familyMemberRG = Utils.findRequiredViewAsType(source, R.id.familyMemberRG, "field 'familyMemberRG'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.age55YesRB, "field 'age55YesRB' and method 'onViewClicked'");
    target.age55YesRB = Utils.castView(view, R.id.age55YesRB, "field 'age55YesRB'", RadioButton.class);
    age55YesRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.age55NoRB, "field 'age55NoRB' and method 'onViewClicked'");
    target.age55NoRB = Utils.castView(view, R.id.age55NoRB, "field 'age55NoRB'", RadioButton.class);
    age55NoRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Group for the age55 question's two buttons.
    target.age55RG = Utils.findRequiredViewAsType(source, R.id.age55RG, "field 'age55RG'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.comorbidConditionsYesRB, "field 'comorbidConditionsYesRB' and method 'onViewClicked'");
    target.comorbidConditionsYesRB = Utils.castView(view, R.id.comorbidConditionsYesRB, "field 'comorbidConditionsYesRB'", RadioButton.class);
    comorbidConditionsYesRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.comorbidConditionsNoRB, "field 'comorbidConditionsNoRB' and method 'onViewClicked'");
    target.comorbidConditionsNoRB = Utils.castView(view, R.id.comorbidConditionsNoRB, "field 'comorbidConditionsNoRB'", RadioButton.class);
    comorbidConditionsNoRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Group for the comorbid conditions question's two buttons.
    target.comorbidConditionsRG = Utils.findRequiredViewAsType(source, R.id.comorbidConditionsRG, "field 'comorbidConditionsRG'", RadioGroup.class);
    // The willing-to-test buttons are the last clickable views bound, and their ids carry an rd
    // prefix unlike the other radio buttons.
    view = Utils.findRequiredView(source, R.id.rdYesWillingToTest, "field 'rdYesWillingToTest' and method 'onViewClicked'");
    target.rdYesWillingToTest = Utils.castView(view, R.id.rdYesWillingToTest, "field 'rdYesWillingToTest'", RadioButton.class);
    rdYesWillingToTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdNoWillingToTest, "field 'rdNoWillingToTest' and method 'onViewClicked'");
    target.rdNoWillingToTest = Utils.castView(view, R.id.rdNoWillingToTest, "field 'rdNoWillingToTest'", RadioButton.class);
    rdNoWillingToTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Group for the willing-to-test answer; like the other groups it is only stored on the target.
    target.willingToTestRG = Utils.findRequiredViewAsType(source, R.id.willingToTestRG, "field 'willingToTestRG'", RadioGroup.class);
    // The remaining views have no listener. amountNeedToTestET sits alongside amountNeedToTestLL,
    // so the activity can show or hide that section through the layout.
    target.amountNeedToTestET = Utils.findRequiredViewAsType(source, R.id.amountNeedToTestET, "field 'amountNeedToTestET'", EditText.class);
    target.feedbackET = Utils.findRequiredViewAsType(source, R.id.feedbackET, "field 'feedbackET'", EditText.class);
    // Last lookup; once it succeeds, all 41 target fields listed in unbind are non-null.
    target.amountNeedToTestLL = Utils.findRequiredViewAsType(source, R.id.amountNeedToTestLL, "field 'amountNeedToTestLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local and nulls the field before any other work, so the check on the
    // next line and the clearing below see a consistent state even if a later step throws.
    SuspectedPatientActivity target = this.target;
    // Second call lands here because the first call nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set on the activity, 41 in all, so the activity keeps
    // no view references after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.suspectedPatientNameET = null;
    target.ageET = null;
    target.genderSP = null;
    target.divisionSP = null;
    target.districtSP = null;
    target.upaZilaSP = null;
    target.addressET = null;
    target.mobileNumberSuspectsET = null;
    target.btnSubmit = null;
    target.cvCardview = null;
    target.feverCoughDyspneaAnosmia1tiRB = null;
    target.feverCoughDyspneaAnosmiaEkadhikRB = null;
    target.feverCoughDyspneaAnosmiaNeiRB = null;
    target.feverCoughDyspneaAnosmiaRB = null;
    target.soreThroat1tiRB = null;
    target.soreThroatEkadhikRB = null;
    target.soreThroatNeiRB = null;
    target.soreThroatRG = null;
    target.hotzoneLocationYesRB = null;
    target.hotzoneLocationNoRB = null;
    target.hotzoneLocationRG = null;
    target.hotzoneYesRB = null;
    target.hotzoneNoRB = null;
    target.hotzoneRG = null;
    target.familyMemberYesRB = null;
    target.familyMemberNoRB = null;
    target.familyMemberRG = null;
    target.age55YesRB = null;
    target.age55NoRB = null;
    target.age55RG = null;
    target.comorbidConditionsYesRB = null;
    target.comorbidConditionsNoRB = null;
    target.comorbidConditionsRG = null;
    target.rdYesWillingToTest = null;
    target.rdNoWillingToTest = null;
    target.willingToTestRG = null;
    target.amountNeedToTestET = null;
    target.feedbackET = null;
    target.amountNeedToTestLL = null;

    // Listeners are removed through the views stored in this class rather than through the
    // activity's fields, which were just nulled; this keeps the anonymous listeners, which hold
    // the target, from being reached through the views.
    ivBackView.setOnClickListener(null);
    // Each stored view reference is then dropped so this binding object no longer keeps the view
    // hierarchy reachable.
    ivBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    feverCoughDyspneaAnosmia1tiRBView.setOnClickListener(null);
    feverCoughDyspneaAnosmia1tiRBView = null;
    feverCoughDyspneaAnosmiaEkadhikRBView.setOnClickListener(null);
    feverCoughDyspneaAnosmiaEkadhikRBView = null;
    feverCoughDyspneaAnosmiaNeiRBView.setOnClickListener(null);
    feverCoughDyspneaAnosmiaNeiRBView = null;
    soreThroat1tiRBView.setOnClickListener(null);
    soreThroat1tiRBView = null;
    soreThroatEkadhikRBView.setOnClickListener(null);
    soreThroatEkadhikRBView = null;
    soreThroatNeiRBView.setOnClickListener(null);
    soreThroatNeiRBView = null;
    hotzoneLocationYesRBView.setOnClickListener(null);
    hotzoneLocationYesRBView = null;
    hotzoneLocationNoRBView.setOnClickListener(null);
    hotzoneLocationNoRBView = null;
    hotzoneYesRBView.setOnClickListener(null);
    hotzoneYesRBView = null;
    hotzoneNoRBView.setOnClickListener(null);
    hotzoneNoRBView = null;
    familyMemberYesRBView.setOnClickListener(null);
    familyMemberYesRBView = null;
    familyMemberNoRBView.setOnClickListener(null);
    familyMemberNoRBView = null;
    age55YesRBView.setOnClickListener(null);
    age55YesRBView = null;
    age55NoRBView.setOnClickListener(null);
    age55NoRBView = null;
    comorbidConditionsYesRBView.setOnClickListener(null);
    comorbidConditionsYesRBView = null;
    comorbidConditionsNoRBView.setOnClickListener(null);
    comorbidConditionsNoRBView = null;
    // The willing-to-test pair is detached last, matching the order the constructor wired them;
    // the order has no effect beyond each listener being removed once.
    rdYesWillingToTestView.setOnClickListener(null);
    rdYesWillingToTestView = null;
    rdNoWillingToTestView.setOnClickListener(null);
    // After this line the instance holds no target and no views, and any further unbind call fails
    // at the null check above.
    rdNoWillingToTestView = null;
  }
}
