/*
 * Binds the splash layout: a ConstraintLayout root with a logo image and a progress bar. inflate
 * inflates activity_splash and hands the root to bind, which looks up the two views and throws
 * naming whichever is missing first.
 */
package ar.com.dorravan.doc24.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24.android.R;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Required; bind fails if the layout lacks iv_splash_logo.
     */
    @NonNull
    public final ImageView ivSplashLogo;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Private, so instances come only from bind once both lookups have succeeded.
     */
    private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivSplashLogo, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.ivSplashLogo = ivSplashLogo;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The logo is checked before the progress bar, so a layout missing both reports
     * iv_splash_logo.
     */
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.iv_splash_logo;
            ImageView ivSplashLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivSplashLogo == null) {
                break missingId;
            }

            // The resource id is progressBar, unlike the snake_case id of the logo, so renaming it
            // in the layout must keep this exact name.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here.
            return new ActivitySplashBinding((ConstraintLayout) rootView, ivSplashLogo,
                    progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
