/*
 * Holds typed references to the social login layout: an included simple bar, four
 * PSImageTextButtons for own login, registration, Facebook and Google, and the Facebook SDK
 * LoginButton and Google SignInButton. inflate inflates activity_social_login and passes the root
 * to bind. bind resolves each view by id in a fixed order, builds a nested binding for the bar
 * include, and throws naming the first missing id. All fields are set once in the private
 * constructor.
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
import ar.com.dorravan.doc24commons.databinding.BarSimpleBinding;
import ar.com.dorravan.doc24commons.elements.PSImageTextButton;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;

public final class ActivitySocialLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the nested binding for the included bar, not the raw view, so the bar's inner views
     * are reached through this object.
     */
    @NonNull
    public final BarSimpleBinding barSimple;

    @NonNull
    public final PSImageTextButton doc24Login;

    @NonNull
    public final PSImageTextButton doc24Register;

    @NonNull
    public final PSImageTextButton facebookLogin;

    /**
     * The SDK login button is kept next to the facebookLogin PSImageTextButton, and bind requires
     * both to exist.
     */
    @NonNull
    public final LoginButton fbLoginBtt;

    @NonNull
    public final PSImageTextButton googleLogin;

    @NonNull
    public final SignInButton googleLoginBtn;

    /**
     * Private; only bind creates instances, after every lookup has returned a view.
     */
    private ActivitySocialLoginBinding(@NonNull LinearLayout rootView,
            @NonNull BarSimpleBinding barSimple, @NonNull PSImageTextButton doc24Login,
            @NonNull PSImageTextButton doc24Register, @NonNull PSImageTextButton facebookLogin,
            @NonNull LoginButton fbLoginBtt, @NonNull PSImageTextButton googleLogin,
            @NonNull SignInButton googleLoginBtn) {
        this.rootView = rootView;
        this.barSimple = barSimple;
        this.doc24Login = doc24Login;
        this.doc24Register = doc24Register;
        this.facebookLogin = facebookLogin;
        this.fbLoginBtt = fbLoginBtt;
        this.googleLogin = googleLogin;
        this.googleLoginBtn = googleLoginBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySocialLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySocialLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with false and attaches by hand, so root is the layout root that bind expects
        // whether or not a parent is given.
        View root = inflater.inflate(R.layout.activity_social_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySocialLoginBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Each failed lookup breaks out with id holding the id just tried; for example, a missing
        // googleLoginBtn breaks out only after the six earlier lookups have succeeded.
        missingId: {
            id = R.id.bar_simple;
            // The include is found as a plain View by its include id, and the views inside it are
            // resolved by BarSimpleBinding.bind on the next step.
            View barSimple = ViewBindings.findChildViewById(rootView, id);
            if (barSimple == null) {
                break missingId;
            }
            BarSimpleBinding binding_barSimple = BarSimpleBinding.bind(barSimple);

            id = R.id.doc24Login;
            PSImageTextButton doc24Login = ViewBindings.findChildViewById(rootView, id);
            if (doc24Login == null) {
                break missingId;
            }

            id = R.id.doc24Register;
            PSImageTextButton doc24Register = ViewBindings.findChildViewById(rootView, id);
            if (doc24Register == null) {
                break missingId;
            }

            id = R.id.facebookLogin;
            PSImageTextButton facebookLogin = ViewBindings.findChildViewById(rootView, id);
            if (facebookLogin == null) {
                break missingId;
            }

            id = R.id.fbLoginBtt;
            LoginButton fbLoginBtt = ViewBindings.findChildViewById(rootView, id);
            if (fbLoginBtt == null) {
                break missingId;
            }

            id = R.id.googleLogin;
            PSImageTextButton googleLogin = ViewBindings.findChildViewById(rootView, id);
            if (googleLogin == null) {
                break missingId;
            }

            id = R.id.googleLoginBtn;
            SignInButton googleLoginBtn = ViewBindings.findChildViewById(rootView, id);
            if (googleLoginBtn == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a root of another type throws
            // ClassCastException instead of producing a binding.
            return new ActivitySocialLoginBinding((LinearLayout) rootView, binding_barSimple,
                    doc24Login, doc24Register, facebookLogin, fbLoginBtt, googleLogin,
                    googleLoginBtn);
        }
        // Turns the last id tried into its full resource name so that the exception names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
