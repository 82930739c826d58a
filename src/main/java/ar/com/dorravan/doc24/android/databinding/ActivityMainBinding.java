/*
 * View binding for the activity_main layout, whose root is a DrawerLayout. inflate inflates the
 * layout without attaching it, adds it to the parent only when asked, then hands the root to bind.
 * bind looks up the one required child, notificationFrame, and throws a NullPointerException
 * naming the id if it is absent. The root and drawerLayout fields end up holding the same view.
 */
package ar.com.dorravan.doc24.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24.android.R;

public final class ActivityMainBinding implements ViewBinding {

    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FrameLayout notificationFrame;

    private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
            @NonNull FrameLayout notificationFrame) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.notificationFrame = notificationFrame;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the returned view is the layout root itself; addView then
        // attaches it when asked, and passing true with a null parent fails with a
        // NullPointerException there.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The root is the drawer itself; a layout with another root type fails here with a
        // ClassCastException.
        DrawerLayout drawerLayout = (DrawerLayout) rootView;

        int id;
        // Labeled block: a failed lookup breaks out with id still holding the missing view's id,
        // which the message below reports.
        missingId: {
            id = R.id.notificationFrame;
            FrameLayout notificationFrame = ViewBindings.findChildViewById(rootView, id);
            if (notificationFrame == null) {
                break missingId;
            }

            return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout,
                    notificationFrame);
        }
        // Turns the numeric id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
