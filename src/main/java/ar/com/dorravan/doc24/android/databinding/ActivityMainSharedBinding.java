/*
 * Holds typed references to the views of the activity_main_shared layout: the app bar and toolbar,
 * the call button, the sign-up form with its fields and labels, the recording-alert banner, a
 * fragment container and a version label. Both inflate methods inflate the layout and hand its
 * root to bind. bind looks up each view by id, stops at the first one it cannot find, and
 * otherwise passes them all to the private constructor. Every field is final and set once, so a
 * binding always points at the view tree that was passed to bind.
 */
package ar.com.dorravan.doc24.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24.android.elements.PSDatePicker;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Implementing ViewBinding lets code that handles any binding reach the root through getRoot
 * without knowing this class.
 */
public final class ActivityMainSharedBinding implements ViewBinding {
    /**
     * Outermost view of the layout; bind stores this same object in contentMainLayout, so the two
     * fields are one view.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Button callBtt;

    /**
     * Not a separate child: bind fills it by casting the root, so changes made through it or
     * through getRoot affect the same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout contentMainLayout;

    @NonNull
    public final LinearLayout formSignUp;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ImageView ivRecordingAlert;

    /**
     * Declared as a PSTextView, so the view with this id must be one; a view of another type fails
     * the cast in bind with ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final PSTextView llHeaderPanel;

    @NonNull
    public final RelativeLayout rlRecordingAlert;

    @NonNull
    public final PSTextView signupTerms;

    @NonNull
    public final CheckBox signupTermsCheckbox;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final PSTextView tvAcceptThe;

    @NonNull
    public final PSTextView tvBirthday;

    @NonNull
    public final PSTextView tvFirstName;

    @NonNull
    public final PSTextView tvLastName;

    @NonNull
    public final PSTextView tvRecordingAlert;

    /**
     * Comes from the app's own elements package, while the text fields and labels here use the
     * commons PSEditText and PSTextView.
     */
    @NonNull
    public final PSDatePicker userSignupBirthday;

    @NonNull
    public final PSEditText userSignupLastName;

    @NonNull
    public final PSEditText userSignupName;

    @NonNull
    public final PSTextView versionName;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null before calling it.
     */
    private ActivityMainSharedBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull Button callBtt,
            @NonNull RelativeLayout contentMainLayout, @NonNull LinearLayout formSignUp,
            @NonNull FrameLayout fragmentContainer, @NonNull ImageView ivRecordingAlert,
            @NonNull PSTextView llHeaderPanel, @NonNull RelativeLayout rlRecordingAlert,
            @NonNull PSTextView signupTerms, @NonNull CheckBox signupTermsCheckbox,
            @NonNull Toolbar toolbar, @NonNull PSTextView tvAcceptThe,
            @NonNull PSTextView tvBirthday, @NonNull PSTextView tvFirstName,
            @NonNull PSTextView tvLastName, @NonNull PSTextView tvRecordingAlert,
            @NonNull PSDatePicker userSignupBirthday, @NonNull PSEditText userSignupLastName,
            @NonNull PSEditText userSignupName, @NonNull PSTextView versionName) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.callBtt = callBtt;
        this.contentMainLayout = contentMainLayout;
        this.formSignUp = formSignUp;
        this.fragmentContainer = fragmentContainer;
        this.ivRecordingAlert = ivRecordingAlert;
        this.llHeaderPanel = llHeaderPanel;
        this.rlRecordingAlert = rlRecordingAlert;
        this.signupTerms = signupTerms;
        this.signupTermsCheckbox = signupTermsCheckbox;
        this.toolbar = toolbar;
        this.tvAcceptThe = tvAcceptThe;
        this.tvBirthday = tvBirthday;
        this.tvFirstName = tvFirstName;
        this.tvLastName = tvLastName;
        this.tvRecordingAlert = tvRecordingAlert;
        this.userSignupBirthday = userSignupBirthday;
        this.userSignupLastName = userSignupLastName;
        this.userSignupName = userSignupName;
        this.versionName = versionName;
    }

    /**
     * Returns the same RelativeLayout that bind received, which is the view a caller attaches to a
     * window or parent.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from a container and is not attached; the
     * caller must add it somewhere.
     */
    @NonNull
    public static ActivityMainSharedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainSharedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false so that inflate returns the layout root rather than the parent; the
        // parent, when given, still supplies layout params for the root.
        View root = inflater.inflate(R.layout.activity_main_shared, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflation keeps root pointing at the layout root, which is
            // what bind needs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects rootView to be the root of activity_main_shared. Lookups run in a fixed order and
     * the first missing id wins: if toolbar and versionName are both absent, the exception names
     * only toolbar.
     */
    @NonNull
    public static ActivityMainSharedBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Labelled block: each failed lookup breaks out while id still holds the id just tried,
        // and the code after the block turns that id into a name for the message.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.callBtt;
            Button callBtt = ViewBindings.findChildViewById(rootView, id);
            if (callBtt == null) {
                break missingId;
            }

            // The root is itself the content layout, so it is cast here rather than searched for
            // among the descendants; a root that is not a RelativeLayout throws ClassCastException
            // at this point.
            RelativeLayout contentMainLayout = (RelativeLayout) rootView;

            id = R.id.formSignUp;
            LinearLayout formSignUp = ViewBindings.findChildViewById(rootView, id);
            if (formSignUp == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.ivRecordingAlert;
            ImageView ivRecordingAlert = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordingAlert == null) {
                break missingId;
            }

            id = R.id.llHeaderPanel;
            PSTextView llHeaderPanel = ViewBindings.findChildViewById(rootView, id);
            if (llHeaderPanel == null) {
                break missingId;
            }

            id = R.id.rlRecordingAlert;
            RelativeLayout rlRecordingAlert = ViewBindings.findChildViewById(rootView, id);
            if (rlRecordingAlert == null) {
                break missingId;
            }

            id = R.id.signupTerms;
            PSTextView signupTerms = ViewBindings.findChildViewById(rootView, id);
            if (signupTerms == null) {
                break missingId;
            }

            id = R.id.signupTermsCheckbox;
            CheckBox signupTermsCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (signupTermsCheckbox == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvAcceptThe;
            PSTextView tvAcceptThe = ViewBindings.findChildViewById(rootView, id);
            if (tvAcceptThe == null) {
                break missingId;
            }

            id = R.id.tvBirthday;
            PSTextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
            if (tvBirthday == null) {
                break missingId;
            }

            id = R.id.tvFirstName;
            PSTextView tvFirstName = ViewBindings.findChildViewById(rootView, id);
            if (tvFirstName == null) {
                break missingId;
            }

            id = R.id.tvLastName;
            PSTextView tvLastName = ViewBindings.findChildViewById(rootView, id);
            if (tvLastName == null) {
                break missingId;
            }

            id = R.id.tvRecordingAlert;
            PSTextView tvRecordingAlert = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordingAlert == null) {
                break missingId;
            }

            id = R.id.userSignupBirthday;
            PSDatePicker userSignupBirthday = ViewBindings.findChildViewById(rootView, id);
            if (userSignupBirthday == null) {
                break missingId;
            }

            id = R.id.userSignupLastName;
            PSEditText userSignupLastName = ViewBindings.findChildViewById(rootView, id);
            if (userSignupLastName == null) {
                break missingId;
            }

            id = R.id.userSignupName;
            PSEditText userSignupName = ViewBindings.findChildViewById(rootView, id);
            if (userSignupName == null) {
                break missingId;
            }

            id = R.id.versionName;
            PSTextView versionName = ViewBindings.findChildViewById(rootView, id);
            if (versionName == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded, so each constructor argument is non-null.
            return new ActivityMainSharedBinding((RelativeLayout) rootView, appBarLayout, callBtt,
                    contentMainLayout, formSignUp, fragmentContainer, ivRecordingAlert, llHeaderPanel,
                    rlRecordingAlert, signupTerms, signupTermsCheckbox, toolbar, tvAcceptThe,
                    tvBirthday, tvFirstName, tvLastName, tvRecordingAlert, userSignupBirthday,
                    userSignupLastName, userSignupName, versionName);
        }
        // getResourceName gives the full resource name for the failed id, so the message names the
        // exact view that the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
