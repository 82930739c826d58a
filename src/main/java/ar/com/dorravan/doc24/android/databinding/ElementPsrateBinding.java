/*
 * Holds typed references to the five star icon views of the element_psrate layout, whose root must
 * be a LinearLayout. Both inflate overloads build the layout and pass its root to bind, which
 * looks up every star by id and creates the instance only when all five are present. getRoot then
 * gives callers that same root to place or show.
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

import com.joanzapata.iconify.widget.IconTextView;

public final class ElementPsrateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView star1;

  @NonNull
  public final IconTextView star2;

  @NonNull
  public final IconTextView star3;

  @NonNull
  public final IconTextView star4;

  @NonNull
  public final IconTextView star5;

  /**
   * Private, so instances come only from bind, after every star reference has been checked
   * non-null.
   */
  private ElementPsrateBinding(@NonNull LinearLayout rootView, @NonNull IconTextView star1,
      @NonNull IconTextView star2, @NonNull IconTextView star3, @NonNull IconTextView star4,
      @NonNull IconTextView star5) {
    this.rootView = rootView;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPsrateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false, so parent only supplies layout
   * parameters. When attachToParent is true the root is added afterwards, which requires a
   * non-null parent.
   */
  @NonNull
  public static ElementPsrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_psrate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPsrateBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the first absent star,
    // checked in order from star1 to star5.
    int id;
    missingId: {
      id = R.id.star1;
      IconTextView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      IconTextView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      IconTextView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      IconTextView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      IconTextView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ElementPsrateBinding((LinearLayout) rootView, star1, star2, star3, star4, star5);
    }
    // The numeric id is turned into its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
