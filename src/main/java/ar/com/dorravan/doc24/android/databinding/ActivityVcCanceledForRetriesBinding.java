/*
 * Binds the activity_vc_canceled_for_retries layout: a RelativeLayout root holding a banner image,
 * title and subtitle, an accept PSButton and an included steps bar. inflate inflates the layout
 * and hands the root to bind. bind resolves the five views in a fixed order, wraps the include in
 * BarStepsBinding, and throws naming the first id that is missing.
 */
package ar.com.dorravan.doc24.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.databinding.BarStepsBinding;
import ar.com.dorravan.doc24commons.elements.PSButton;
import ar.com.dorravan.doc24commons.elements.PSTextView;

/**
 * Implementing ViewBinding exposes the root through getRoot to code that handles bindings
 * generally.
 */
public final class ActivityVcCanceledForRetriesBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final PSTextView bannerSubtitle;

    @NonNull
    public final PSTextView bannerTitle;

    @NonNull
    public final PSButton btnAccept;

    /**
     * Holds the nested steps-bar binding rather than the include's raw view.
     */
    @NonNull
    public final BarStepsBinding toolbarInclude;

    /**
     * Private; reached only after bind has found every view.
     */
    private ActivityVcCanceledForRetriesBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView bannerImage, @NonNull PSTextView bannerSubtitle,
            @NonNull PSTextView bannerTitle, @NonNull PSButton btnAccept,
            @NonNull BarStepsBinding toolbarInclude) {
        this.rootView = rootView;
        this.bannerImage = bannerImage;
        this.bannerSubtitle = bannerSubtitle;
        this.bannerTitle = bannerTitle;
        this.btnAccept = btnAccept;
        this.toolbarInclude = toolbarInclude;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVcCanceledForRetriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVcCanceledForRetriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with false and attaches separately, so the view handed to bind is always the
        // layout root.
        View root = inflater.inflate(R.layout.activity_vc_canceled_for_retries, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of checks is bannerImage, bannerSubtitle, bannerTitle, btn_accept, then
     * toolbar_include; the first that fails is the only one named in the exception.
     */
    @NonNull
    public static ActivityVcCanceledForRetriesBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.bannerImage;
            ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
            if (bannerImage == null) {
                break missingId;
            }

            id = R.id.bannerSubtitle;
            PSTextView bannerSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (bannerSubtitle == null) {
                break missingId;
            }

            id = R.id.bannerTitle;
            PSTextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
            if (bannerTitle == null) {
                break missingId;
            }

            // The layout id is btn_accept, while the field is btnAccept; a layout change must keep
            // the id name that this line uses.
            id = R.id.btn_accept;
            PSButton btnAccept = ViewBindings.findChildViewById(rootView, id);
            if (btnAccept == null) {
                break missingId;
            }

            id = R.id.toolbar_include;
            View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
            if (toolbarInclude == null) {
                break missingId;
            }
            // The include is bound last, after all plain views have been found.
            BarStepsBinding binding_toolbarInclude = BarStepsBinding.bind(toolbarInclude);

            return new ActivityVcCanceledForRetriesBinding((RelativeLayout) rootView, bannerImage,
                    bannerSubtitle, bannerTitle, btnAccept, binding_toolbarInclude);
        }
        // Resolves the last id tried into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
