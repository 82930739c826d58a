/*
 * Holds typed references to the eight views of the fragment_signup_terms layout: a divider, a
 * cancel image, two PSTextView labels, a frame, a linear container, a checkbox and a plain
 * TextView. The root must be a RelativeLayout. inflate builds the layout and gives its root to
 * bind, which looks up each view by id in a fixed order and builds the instance only when none is
 * missing. getRoot returns the root for the caller to display.
 */
package ar.com.dorravan.doc24.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;

public final class FragmentSignupTermsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods for this divider.
   */
  @NonNull
  public final View attachDividerTerms;

  /**
   * Its resource id is btn_cancelTerm; the field name drops the underscore.
   */
  @NonNull
  public final ImageView btnCancelTerm;

  @NonNull
  public final PSTextView declareTextView;

  @NonNull
  public final FrameLayout frameSignupTerms;

  @NonNull
  public final LinearLayout layoutTerms;

  /**
   * Found under the resource id signup_Terms_Fragment_Checkbox.
   */
  @NonNull
  public final CheckBox signupTermsFragmentCheckbox;

  @NonNull
  public final TextView termsTextView;

  @NonNull
  public final PSTextView textView1;

  /**
   * Private, so instances come only from bind with all eight views non-null.
   */
  private FragmentSignupTermsBinding(@NonNull RelativeLayout rootView,
      @NonNull View attachDividerTerms, @NonNull ImageView btnCancelTerm,
      @NonNull PSTextView declareTextView, @NonNull FrameLayout frameSignupTerms,
      @NonNull LinearLayout layoutTerms, @NonNull CheckBox signupTermsFragmentCheckbox,
      @NonNull TextView termsTextView, @NonNull PSTextView textView1) {
    this.rootView = rootView;
    this.attachDividerTerms = attachDividerTerms;
    this.btnCancelTerm = btnCancelTerm;
    this.declareTextView = declareTextView;
    this.frameSignupTerms = frameSignupTerms;
    this.layoutTerms = layoutTerms;
    this.signupTermsFragmentCheckbox = signupTermsFragmentCheckbox;
    this.termsTextView = termsTextView;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so the inflater uses parent only for layout parameters. The root
    // is added by hand when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_signup_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupTermsBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it still holds the id that returned
    // null. The lookup order decides which view is reported when several are absent.
    int id;
    missingId: {
      id = R.id.attachDividerTerms;
      View attachDividerTerms = ViewBindings.findChildViewById(rootView, id);
      if (attachDividerTerms == null) {
        break missingId;
      }

      id = R.id.btn_cancelTerm;
      ImageView btnCancelTerm = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelTerm == null) {
        break missingId;
      }

      id = R.id.declareTextView;
      PSTextView declareTextView = ViewBindings.findChildViewById(rootView, id);
      if (declareTextView == null) {
        break missingId;
      }

      id = R.id.frameSignupTerms;
      FrameLayout frameSignupTerms = ViewBindings.findChildViewById(rootView, id);
      if (frameSignupTerms == null) {
        break missingId;
      }

      id = R.id.layoutTerms;
      LinearLayout layoutTerms = ViewBindings.findChildViewById(rootView, id);
      if (layoutTerms == null) {
        break missingId;
      }

      id = R.id.signup_Terms_Fragment_Checkbox;
      CheckBox signupTermsFragmentCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (signupTermsFragmentCheckbox == null) {
        break missingId;
      }

      id = R.id.termsTextView;
      TextView termsTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsTextView == null) {
        break missingId;
      }

      id = R.id.textView1;
      PSTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the inflated or supplied root is a
      // RelativeLayout.
      return new FragmentSignupTermsBinding((RelativeLayout) rootView, attachDividerTerms,
          btnCancelTerm, declareTextView, frameSignupTerms, layoutTerms, signupTermsFragmentCheckbox,
          termsTextView, textView1);
    }
    // The resource name of the missing id is put in the exception message, so a failed bind names
    // the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
