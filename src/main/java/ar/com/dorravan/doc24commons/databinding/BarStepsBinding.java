/*
 * Binds the bar_steps layout. inflate builds the views, and bind finds the right icon, the step
 * container and the title by id, then wraps them with the root in one holder. The lookups run in a
 * fixed order and stop at the first missing view, whose resource name goes into the thrown
 * NullPointerException. The root is cast to LinearLayout, so the layout root must be one.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSBarIcon;
import ar.com.dorravan.doc24commons.elements.PSTextView;

/**
 * Holds the views of the bar_steps layout: the title, the step indicators and the right icon.
 */
public final class BarStepsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSBarIcon barRightIcon;

  @NonNull
  public final LinearLayout barSteps;

  @NonNull
  public final PSTextView barStepsTitle;

  private BarStepsBinding(@NonNull LinearLayout rootView, @NonNull PSBarIcon barRightIcon,
      @NonNull LinearLayout barSteps, @NonNull PSTextView barStepsTitle) {
    this.rootView = rootView;
    this.barRightIcon = barRightIcon;
    this.barSteps = barSteps;
    this.barStepsTitle = barStepsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.bar_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarStepsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves the failing view's id behind; for
      // example, if barSteps is absent the message names barSteps and barStepsTitle is never
      // looked up.
      id = R.id.barRightIcon;
      PSBarIcon barRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (barRightIcon == null) {
        break missingId;
      }

      id = R.id.barSteps;
      LinearLayout barSteps = ViewBindings.findChildViewById(rootView, id);
      if (barSteps == null) {
        break missingId;
      }

      id = R.id.barStepsTitle;
      PSTextView barStepsTitle = ViewBindings.findChildViewById(rootView, id);
      if (barStepsTitle == null) {
        break missingId;
      }

      // Reached only when all three views were found.
      return new BarStepsBinding((LinearLayout) rootView, barRightIcon, barSteps, barStepsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
