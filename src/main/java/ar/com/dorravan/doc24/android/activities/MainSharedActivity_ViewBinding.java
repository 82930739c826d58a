/*
 * Binds MainSharedActivity's annotated fields to views found by id in a source view, wires the
 * call button to call(), and clears all of it on unbind. The one-argument constructor uses the
 * window's decor view as the source. Each required lookup throws, naming the field description,
 * when the view is missing or of the wrong type. Binding may be cleared only once.
 */
package ar.com.dorravan.doc24.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24.android.elements.PSDatePicker;
import ar.com.dorravan.doc24commons.activities.BaseActivity_ViewBinding;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSNotificationCount;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainSharedActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainSharedActivity target;

  /**
   * Kept so unbind can remove the click listener set on the call button.
   */
  private View view7f0900df;

  public MainSharedActivity_ViewBinding(MainSharedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainSharedActivity_ViewBinding(final MainSharedActivity target, View source) {
    // The base class binds its own fields first, and unbind clears them last.
    super(target, source);

    this.target = target;

    View view;
    target.loginBar = Utils.findRequiredView(source, R.id.loginBar, "field 'loginBar'");
    target.iconNotification = Utils.findRequiredViewAsType(source, R.id.iconNotification, "field 'iconNotification'", PSNotificationCount.class);
    target.barHello = Utils.findRequiredViewAsType(source, R.id.barHello, "field 'barHello'", TextView.class);
    target.versionName = Utils.findRequiredViewAsType(source, R.id.versionName, "field 'versionName'", PSTextView.class);
    target.formSignUp = Utils.findRequiredViewAsType(source, R.id.formSignUp, "field 'formSignUp'", LinearLayout.class);
    target.layoutContentMain = Utils.findRequiredViewAsType(source, R.id.content_main_layout, "field 'layoutContentMain'", RelativeLayout.class);
    target.termsCheckBox = Utils.findRequiredViewAsType(source, R.id.signupTermsCheckbox, "field 'termsCheckBox'", CheckBox.class);
    target.signupTerms = Utils.findRequiredViewAsType(source, R.id.signupTerms, "field 'signupTerms'", TextView.class);
    target.rlRecordingAlert = Utils.findRequiredViewAsType(source, R.id.rlRecordingAlert, "field 'rlRecordingAlert'", RelativeLayout.class);
    // A single lookup serves both the callBtt field and the click handler, so the description
    // names both.
    view = Utils.findRequiredView(source, R.id.callBtt, "field 'callBtt' and method 'call'");
    target.callBtt = Utils.castView(view, R.id.callBtt, "field 'callBtt'", Button.class);
    view7f0900df = view;
    // The debouncing listener drops taps that arrive before the main thread has moved past the
    // previous one, damping double taps on call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    target.userSignupName = Utils.findRequiredViewAsType(source, R.id.userSignupName, "field 'userSignupName'", EditText.class);
    target.userSignupLastName = Utils.findRequiredViewAsType(source, R.id.userSignupLastName, "field 'userSignupLastName'", PSEditText.class);
    target.userSignupBirthday = Utils.findRequiredViewAsType(source, R.id.userSignupBirthday, "field 'userSignupBirthday'", PSDatePicker.class);
  }

  @Override
  public void unbind() {
    MainSharedActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBar = null;
    target.iconNotification = null;
    target.barHello = null;
    target.versionName = null;
    target.formSignUp = null;
    target.layoutContentMain = null;
    target.termsCheckBox = null;
    target.signupTerms = null;
    target.rlRecordingAlert = null;
    target.callBtt = null;
    target.userSignupName = null;
    target.userSignupLastName = null;
    target.userSignupBirthday = null;

    // Removes the listener so the button no longer holds the activity, then drops the reference.
    view7f0900df.setOnClickListener(null);
    view7f0900df = null;

    super.unbind();
  }
}
