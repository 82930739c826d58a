/*
 * Binds the bar_simple layout. inflate builds the view tree and hands it to bind, which finds the
 * logo by id and wraps the root and the logo in a holder. bind throws if the logo is missing, and
 * it casts the root to LinearLayout, so the layout root must be one.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;

/**
 * Holds the views of the bar_simple layout: a bar with the logo only.
 */
public final class BarSimpleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView barLogo;

  private BarSimpleBinding(@NonNull LinearLayout rootView, @NonNull ImageView barLogo) {
    this.rootView = rootView;
    this.barLogo = barLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root itself; attaching is then done by
    // hand.
    View root = inflater.inflate(R.layout.bar_simple, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarSimpleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.barLogo;
      ImageView barLogo = ViewBindings.findChildViewById(rootView, id);
      if (barLogo == null) {
        break missingId;
      }

      return new BarSimpleBinding((LinearLayout) rootView, barLogo);
    }
    // Reached only when a lookup failed; id still holds the missing view's id, turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
