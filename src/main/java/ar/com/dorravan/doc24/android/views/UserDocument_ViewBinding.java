/*
 * Connects a UserDocument to its layout. The constructor looks up the two spinners and the number
 * field by id, assigns each to the target's fields, and wires the login button to call checkUser.
 * unbind reverses this once, clearing those fields and the click listener.
 */
package ar.com.dorravan.doc24.android.views;

import android.view.View;
import android.widget.Spinner;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.elements.PSEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserDocument_ViewBinding implements Unbinder {
  private UserDocument target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View view7f09029a;

  public UserDocument_ViewBinding(UserDocument target, View source) {
    this.target = target;

    View view;
    target.mSpinnerId = Utils.findRequiredViewAsType(source, R.id.spinnerId, "field 'mSpinnerId'", Spinner.class);
    target.mIdValue = Utils.findRequiredViewAsType(source, R.id.editTextIdValue, "field 'mIdValue'", PSEditText.class);
    target.userCountry = Utils.findRequiredViewAsType(source, R.id.userCountry, "field 'userCountry'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'checkUser'");
    view7f09029a = view;
    // The debouncing listener drops taps that follow too closely, so a fast double tap starts only
    // one checkUser call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUser();
      }
    });
  }

  @Override
  public void unbind() {
    UserDocument target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinnerId = null;
    target.mIdValue = null;
    target.userCountry = null;

    view7f09029a.setOnClickListener(null);
    view7f09029a = null;
  }
}
