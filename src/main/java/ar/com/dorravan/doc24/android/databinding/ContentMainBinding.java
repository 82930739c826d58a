/*
 * Holds typed references to the views of the content_main layout. That layout is a LinearLayout
 * with a search container and doctor autocomplete field, seven white buttons, four big image
 * buttons and a version label. A binding is always created through bind, either directly on an
 * inflated view or through the two inflate methods. bind returns only after all fourteen child
 * lookups succeed, so callers may use each public field without null checks.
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
import ar.com.dorravan.doc24commons.elements.PSAutocompleTextView;
import ar.com.dorravan.doc24commons.elements.PSBigImageButton;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.elements.PSWhiteButton;

public final class ContentMainBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot typed as LinearLayout; kept private so it is read only
   * through that method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSWhiteButton agendaBtt;

  @NonNull
  public final PSWhiteButton btnHealthCheck;

  @NonNull
  public final PSBigImageButton btnOfflinePrescription;

  @NonNull
  public final PSBigImageButton callBtt;

  @NonNull
  public final PSWhiteButton faqBtt;

  @NonNull
  public final PSWhiteButton historyBtt;

  @NonNull
  public final PSWhiteButton onlineSupport;

  @NonNull
  public final PSBigImageButton scheduleBtt;

  @NonNull
  public final LinearLayout searchDocContainer;

  @NonNull
  public final PSAutocompleTextView searchDoctorAutocomplete;

  @NonNull
  public final PSBigImageButton sendConsultationBtt;

  @NonNull
  public final PSWhiteButton signupBtt;

  @NonNull
  public final PSWhiteButton userBtt;

  @NonNull
  public final PSTextView versionName;

  private ContentMainBinding(@NonNull LinearLayout rootView, @NonNull PSWhiteButton agendaBtt,
      @NonNull PSWhiteButton btnHealthCheck, @NonNull PSBigImageButton btnOfflinePrescription,
      @NonNull PSBigImageButton callBtt, @NonNull PSWhiteButton faqBtt,
      @NonNull PSWhiteButton historyBtt, @NonNull PSWhiteButton onlineSupport,
      @NonNull PSBigImageButton scheduleBtt, @NonNull LinearLayout searchDocContainer,
      @NonNull PSAutocompleTextView searchDoctorAutocomplete,
      @NonNull PSBigImageButton sendConsultationBtt, @NonNull PSWhiteButton signupBtt,
      @NonNull PSWhiteButton userBtt, @NonNull PSTextView versionName) {
    this.rootView = rootView;
    this.agendaBtt = agendaBtt;
    this.btnHealthCheck = btnHealthCheck;
    this.btnOfflinePrescription = btnOfflinePrescription;
    this.callBtt = callBtt;
    this.faqBtt = faqBtt;
    this.historyBtt = historyBtt;
    this.onlineSupport = onlineSupport;
    this.scheduleBtt = scheduleBtt;
    this.searchDocContainer = searchDocContainer;
    this.searchDoctorAutocomplete = searchDoctorAutocomplete;
    this.sendConsultationBtt = sendConsultationBtt;
    this.signupBtt = signupBtt;
    this.userBtt = userBtt;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the inflater ignores the root's layout_* attributes and
    // the caller adds the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so layout params are built for it, but always with attach false. Attaching is
    // done separately below so that bind runs on the inflated root itself, not on the parent that
    // the inflater returns when it attaches.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere, such as by a containing layout; its root must be a
   * LinearLayout or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block works as an early exit: each step records its id before searching, and a
    // null result breaks out with id still naming that view. If the first nine views are found and
    // searchDoctorAutocomplete is not, id ends as R.id.searchDoctorAutocomplete and the remaining
    // four lookups are skipped.
    missingId: {
      id = R.id.agendaBtt;
      PSWhiteButton agendaBtt = ViewBindings.findChildViewById(rootView, id);
      if (agendaBtt == null) {
        break missingId;
      }

      id = R.id.btnHealthCheck;
      PSWhiteButton btnHealthCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnHealthCheck == null) {
        break missingId;
      }

      id = R.id.btnOfflinePrescription;
      PSBigImageButton btnOfflinePrescription = ViewBindings.findChildViewById(rootView, id);
      if (btnOfflinePrescription == null) {
        break missingId;
      }

      id = R.id.callBtt;
      PSBigImageButton callBtt = ViewBindings.findChildViewById(rootView, id);
      if (callBtt == null) {
        break missingId;
      }

      id = R.id.faqBtt;
      PSWhiteButton faqBtt = ViewBindings.findChildViewById(rootView, id);
      if (faqBtt == null) {
        break missingId;
      }

      id = R.id.historyBtt;
      PSWhiteButton historyBtt = ViewBindings.findChildViewById(rootView, id);
      if (historyBtt == null) {
        break missingId;
      }

      id = R.id.onlineSupport;
      PSWhiteButton onlineSupport = ViewBindings.findChildViewById(rootView, id);
      if (onlineSupport == null) {
        break missingId;
      }

      id = R.id.scheduleBtt;
      PSBigImageButton scheduleBtt = ViewBindings.findChildViewById(rootView, id);
      if (scheduleBtt == null) {
        break missingId;
      }

      id = R.id.searchDocContainer;
      LinearLayout searchDocContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchDocContainer == null) {
        break missingId;
      }

      id = R.id.searchDoctorAutocomplete;
      PSAutocompleTextView searchDoctorAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (searchDoctorAutocomplete == null) {
        break missingId;
      }

      id = R.id.sendConsultationBtt;
      PSBigImageButton sendConsultationBtt = ViewBindings.findChildViewById(rootView, id);
      if (sendConsultationBtt == null) {
        break missingId;
      }

      id = R.id.signupBtt;
      PSWhiteButton signupBtt = ViewBindings.findChildViewById(rootView, id);
      if (signupBtt == null) {
        break missingId;
      }

      id = R.id.userBtt;
      PSWhiteButton userBtt = ViewBindings.findChildViewById(rootView, id);
      if (userBtt == null) {
        break missingId;
      }

      id = R.id.versionName;
      PSTextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      // Reached only once all fourteen lookups returned non-null views.
      return new ContentMainBinding((LinearLayout) rootView, agendaBtt, btnHealthCheck,
          btnOfflinePrescription, callBtt, faqBtt, historyBtt, onlineSupport, scheduleBtt,
          searchDocContainer, searchDoctorAutocomplete, sendConsultationBtt, signupBtt, userBtt,
          versionName);
    }
    // getResourceName turns the integer id into its name, so the NullPointerException message
    // identifies the view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
