/*
 * Holds typed references to the views of one notification row in the item_notification layout,
 * whose root must be a LinearLayout. They are an inner container with id item, an icon, a text
 * label and a time label. inflate builds the row and calls bind, which resolves each child by id.
 * bind either returns the finished binding or throws a NullPointerException naming the first id it
 * could not find. getRoot returns the row's root view.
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

import com.joanzapata.iconify.widget.IconTextView;

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A separate view found by the id item, distinct from the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout item;

  @NonNull
  public final IconTextView notificationIcon;

  @NonNull
  public final PSTextView notificationText;

  @NonNull
  public final PSTextView notificationTime;

  /**
   * Private, so only bind creates instances, after all four child views have been found.
   */
  private ItemNotificationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout item,
      @NonNull IconTextView notificationIcon, @NonNull PSTextView notificationText,
      @NonNull PSTextView notificationTime) {
    this.rootView = rootView;
    this.item = item;
    this.notificationIcon = notificationIcon;
    this.notificationText = notificationText;
    this.notificationTime = notificationTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets no layout parameters from a list or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, with attach false. When attachToParent is
    // true the root is added afterwards, which fails if parent is null.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, in the order item, icon, text, time, so the error names
    // the first missing one.
    int id;
    missingId: {
      id = R.id.item;
      LinearLayout item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.notificationIcon;
      IconTextView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notificationText;
      PSTextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      id = R.id.notificationTime;
      PSTextView notificationTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemNotificationBinding((LinearLayout) rootView, item, notificationIcon,
          notificationText, notificationTime);
    }
    // Converts the missing id to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
