/*
 * View binding for the activity_main_content layout, rooted in a RelativeLayout. inflate inflates
 * without attaching, optionally adds the root to a parent, and then calls bind. bind looks up the
 * app bar, fragment container, loading screen and toolbar in that order, and wraps the loading
 * screen view in its own ContentLoadingScreenBinding. The first missing view stops the lookup and
 * raises a NullPointerException naming its id, so a later missing view is reported only once the
 * earlier ones exist.
 */
package ar.com.dorravan.doc24.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24.android.R;

import com.google.android.material.appbar.AppBarLayout;

public final class ActivityMainContentBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * A nested binding, giving access to the loading screen's own child views.
     */
    @NonNull
    public final ContentLoadingScreenBinding loadingScreen;

    @NonNull
    public final Toolbar toolbar;

    private ActivityMainContentBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout fragmentContainer,
            @NonNull ContentLoadingScreenBinding loadingScreen, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.fragmentContainer = fragmentContainer;
        this.loadingScreen = loadingScreen;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; addView does it when asked, and passing true with a null
        // parent throws a NullPointerException there.
        View root = inflater.inflate(R.layout.activity_main_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainContentBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out with id set to the view just sought, so the
        // message names exactly that one.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.loading_screen;
            View loadingScreen = ViewBindings.findChildViewById(rootView, id);
            if (loadingScreen == null) {
                break missingId;
            }
            // Binding the nested layout checks its own required children, so a fault inside the
            // loading screen surfaces here before the toolbar is looked up.
            ContentLoadingScreenBinding binding_loadingScreen = ContentLoadingScreenBinding.bind(loadingScreen);

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws a ClassCastException.
            return new ActivityMainContentBinding((RelativeLayout) rootView, appBarLayout,
                    fragmentContainer, binding_loadingScreen, toolbar);
        }
        // Resolves the missing id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
