/*
 * Holds typed references to the content_loading_screen layout, a ConstraintLayout with an image,
 * an inner LinearLayout and a progress bar. inflate and bind both lead to one instance whose three
 * fields are all non-null, because bind throws instead of returning when any of them is missing.
 */
package ar.com.dorravan.doc24.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24.android.R;

public final class ContentLoadingScreenBinding implements ViewBinding {
  /**
   * Exposed through getRoot as ConstraintLayout; bind casts to that type, so a root of another
   * type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLoadingScreen;

  @NonNull
  public final LinearLayout llInitialLoadingScreen;

  @NonNull
  public final ProgressBar progressBar;

  private ContentLoadingScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLoadingScreen, @NonNull LinearLayout llInitialLoadingScreen,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.ivLoadingScreen = ivLoadingScreen;
    this.llInitialLoadingScreen = llInitialLoadingScreen;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent so layout params are built, but never lets the inflater attach;
    // attachment happens in the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.content_loading_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLoadingScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order iv_loading_screen, ll_initial_loading_screen, progressBar, and id
    // is assigned before each one. A break therefore reports the first view that is absent, for
    // example progressBar when only it is missing.
    missingId: {
      id = R.id.iv_loading_screen;
      ImageView ivLoadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingScreen == null) {
        break missingId;
      }

      id = R.id.ll_initial_loading_screen;
      LinearLayout llInitialLoadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (llInitialLoadingScreen == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ContentLoadingScreenBinding((ConstraintLayout) rootView, ivLoadingScreen,
          llInitialLoadingScreen, progressBar);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
