/*
 * Holds typed references to the notification list, the read-all button and the swipe-refresh
 * container of the fragment_notification layout, whose root must be a RelativeLayout. inflate
 * builds the layout and hands it to bind. bind finds every view by id and fails with a
 * NullPointerException naming the first absent one; otherwise it returns an instance whose getRoot
 * yields that root.
 */
package ar.com.dorravan.doc24.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24.android.R;

public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView notificationContent;

  @NonNull
  public final Button readAllNot;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Private, so an instance exists only once bind has found all three views.
   */
  private FragmentNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView notificationContent, @NonNull Button readAllNot,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.notificationContent = notificationContent;
    this.readAllNot = readAllNot;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater read layout parameters from parent
    // without adding the view. The addView call below does the attaching, and it requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    // Lookups run in the order list, button, container. id keeps the current one so the error
    // reports exactly the view that was not found.
    int id;
    missingId: {
      id = R.id.notificationContent;
      RecyclerView notificationContent = ViewBindings.findChildViewById(rootView, id);
      if (notificationContent == null) {
        break missingId;
      }

      id = R.id.readAllNot;
      Button readAllNot = ViewBindings.findChildViewById(rootView, id);
      if (readAllNot == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a RelativeLayout.
      return new FragmentNotificationBinding((RelativeLayout) rootView, notificationContent,
          readAllNot, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
