/*
 * Binds the social registration layout, whose RelativeLayout root holds a footer include, a
 * LinearLayout body and a steps-bar include. inflate inflates activity_social_register and passes
 * the root to bind. bind finds both includes as plain views and wraps each in its own binding. If
 * any view is missing, it throws naming the first missing id.
 */
package ar.com.dorravan.doc24.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.databinding.BarStepsBinding;

public final class ActivitySocialRegisterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Binding type from this same package, so it needs no import, unlike BarStepsBinding, which
     * comes from the commons module.
     */
    @NonNull
    public final ContentFooterNextBinding contentFooterNext;

    @NonNull
    public final LinearLayout socialRegisterLayout;

    /**
     * Holds the nested steps-bar binding for the include with id toolbar_include; the bar's inner
     * views are reached through it.
     */
    @NonNull
    public final BarStepsBinding toolbarInclude;

    /**
     * Private; arguments arrive from bind already checked for null.
     */
    private ActivitySocialRegisterBinding(@NonNull RelativeLayout rootView,
            @NonNull ContentFooterNextBinding contentFooterNext,
            @NonNull LinearLayout socialRegisterLayout, @NonNull BarStepsBinding toolbarInclude) {
        this.rootView = rootView;
        this.contentFooterNext = contentFooterNext;
        this.socialRegisterLayout = socialRegisterLayout;
        this.toolbarInclude = toolbarInclude;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySocialRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySocialRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_social_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order footer, body, bar; if both the footer and the bar are missing, only
     * content_footer_next is reported.
     */
    @NonNull
    public static ActivitySocialRegisterBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.content_footer_next;
            View contentFooterNext = ViewBindings.findChildViewById(rootView, id);
            if (contentFooterNext == null) {
                break missingId;
            }
            // The footer binding is built as soon as its include is found, before the remaining
            // lookups run.
            ContentFooterNextBinding binding_contentFooterNext = ContentFooterNextBinding.bind(contentFooterNext);

            id = R.id.socialRegisterLayout;
            LinearLayout socialRegisterLayout = ViewBindings.findChildViewById(rootView, id);
            if (socialRegisterLayout == null) {
                break missingId;
            }

            id = R.id.toolbar_include;
            View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
            if (toolbarInclude == null) {
                break missingId;
            }
            // Same pattern as the footer: the include is found by its include id, then bound so
            // that its inner views are typed.
            BarStepsBinding binding_toolbarInclude = BarStepsBinding.bind(toolbarInclude);

            // A root that is not a RelativeLayout throws ClassCastException here.
            return new ActivitySocialRegisterBinding((RelativeLayout) rootView,
                    binding_contentFooterNext, socialRegisterLayout, binding_toolbarInclude);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
