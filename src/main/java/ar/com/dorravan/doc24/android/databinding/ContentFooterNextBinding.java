/*
 * Holds typed references to the views of the content_footer_next layout, a LinearLayout with a
 * cancel icon and text, a next icon and text, and an inner LinearLayout. Both inflate methods end
 * in bind, which returns an instance only after finding all five children, so every public field
 * is non-null.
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
import ar.com.dorravan.doc24commons.elements.PSBarIcon;
import ar.com.dorravan.doc24commons.elements.PSTextView;

public final class ContentFooterNextBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout; the cast in bind makes a root of any other type
   * throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSBarIcon cancelIcon;

  @NonNull
  public final PSTextView cancelText;

  @NonNull
  public final LinearLayout footerNextBtt;

  @NonNull
  public final PSBarIcon nextIcon;

  @NonNull
  public final PSTextView nextText;

  private ContentFooterNextBinding(@NonNull LinearLayout rootView, @NonNull PSBarIcon cancelIcon,
      @NonNull PSTextView cancelText, @NonNull LinearLayout footerNextBtt,
      @NonNull PSBarIcon nextIcon, @NonNull PSTextView nextText) {
    this.rootView = rootView;
    this.cancelIcon = cancelIcon;
    this.cancelText = cancelText;
    this.footerNextBtt = footerNextBtt;
    this.nextIcon = nextIcon;
    this.nextText = nextText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFooterNextBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFooterNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, then adds the root by hand when asked;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.content_footer_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFooterNextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing view. If
    // cancelIcon and cancelText exist but footerNextBtt does not, the exception names
    // footerNextBtt and the next icon and text are never searched.
    missingId: {
      id = R.id.cancelIcon;
      PSBarIcon cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.cancelText;
      PSTextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.footerNextBtt;
      LinearLayout footerNextBtt = ViewBindings.findChildViewById(rootView, id);
      if (footerNextBtt == null) {
        break missingId;
      }

      id = R.id.nextIcon;
      PSBarIcon nextIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextIcon == null) {
        break missingId;
      }

      id = R.id.nextText;
      PSTextView nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      return new ContentFooterNextBinding((LinearLayout) rootView, cancelIcon, cancelText,
          footerNextBtt, nextIcon, nextText);
    }
    // Resolves the failing id to its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
