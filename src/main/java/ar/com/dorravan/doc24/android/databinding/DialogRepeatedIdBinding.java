/*
 * Holds typed references to the dialog_repeated_id layout, a LinearLayout with two text views.
 * bind finds both by id and returns a binding only when both exist; the inflate methods inflate
 * the layout and then call bind.
 */
package ar.com.dorravan.doc24.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;

public final class DialogRepeatedIdBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSTextView enterAccount;

  @NonNull
  public final PSTextView idNumber;

  private DialogRepeatedIdBinding(@NonNull LinearLayout rootView,
      @NonNull PSTextView enterAccount, @NonNull PSTextView idNumber) {
    this.rootView = rootView;
    this.enterAccount = enterAccount;
    this.idNumber = idNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRepeatedIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRepeatedIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to parent by hand, so bind gets the inflated
    // root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_repeated_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRepeatedIdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // enterAccount is searched first, so if both views are missing the error names enterAccount,
    // not idNumber.
    missingId: {
      id = R.id.enterAccount;
      PSTextView enterAccount = ViewBindings.findChildViewById(rootView, id);
      if (enterAccount == null) {
        break missingId;
      }

      id = R.id.idNumber;
      PSTextView idNumber = ViewBindings.findChildViewById(rootView, id);
      if (idNumber == null) {
        break missingId;
      }

      return new DialogRepeatedIdBinding((LinearLayout) rootView, enterAccount, idNumber);
    }
    // Looks up the resource name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
