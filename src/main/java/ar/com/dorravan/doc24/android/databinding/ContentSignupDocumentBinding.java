/*
 * Holds typed references to the content_signup_document layout, a ScrollView with an id value text
 * field, a button and two spinners. Both inflate methods pass their root to bind. bind builds an
 * instance only if all four children are found, and otherwise throws an exception naming the first
 * missing one.
 */
package ar.com.dorravan.doc24.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.elements.PSButton;
import ar.com.dorravan.doc24commons.elements.PSEditText;

public final class ContentSignupDocumentBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ScrollView; the cast in bind throws ClassCastException if the bound
   * root is another type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PSEditText editTextIdValue;

  @NonNull
  public final PSButton loginButton;

  @NonNull
  public final Spinner spinnerId;

  @NonNull
  public final Spinner userCountry;

  private ContentSignupDocumentBinding(@NonNull ScrollView rootView,
      @NonNull PSEditText editTextIdValue, @NonNull PSButton loginButton,
      @NonNull Spinner spinnerId, @NonNull Spinner userCountry) {
    this.rootView = rootView;
    this.editTextIdValue = editTextIdValue;
    this.loginButton = loginButton;
    this.spinnerId = spinnerId;
    this.userCountry = userCountry;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSignupDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must place the returned root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSignupDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off in this call and is done below instead, so bind receives the
    // inflated root; a null parent with attachToParent true throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.content_signup_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSignupDocumentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view. With
    // editTextIdValue and loginButton present but spinnerId absent, the error names spinnerId and
    // userCountry is never searched.
    missingId: {
      id = R.id.editTextIdValue;
      PSEditText editTextIdValue = ViewBindings.findChildViewById(rootView, id);
      if (editTextIdValue == null) {
        break missingId;
      }

      id = R.id.loginButton;
      PSButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.spinnerId;
      Spinner spinnerId = ViewBindings.findChildViewById(rootView, id);
      if (spinnerId == null) {
        break missingId;
      }

      id = R.id.userCountry;
      Spinner userCountry = ViewBindings.findChildViewById(rootView, id);
      if (userCountry == null) {
        break missingId;
      }

      return new ContentSignupDocumentBinding((ScrollView) rootView, editTextIdValue, loginButton,
          spinnerId, userCountry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
