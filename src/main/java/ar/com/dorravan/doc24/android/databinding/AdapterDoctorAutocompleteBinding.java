/*
 * Binds the adapter_doctor_autocomplete layout: a RelativeLayout root holding an image and two
 * PSTextViews for a doctor's name and specialties. inflate inflates the layout and hands the root
 * to bind, which checks the three views in order and throws naming the first one missing.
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
import ar.com.dorravan.doc24commons.elements.PSTextView;

/**
 * Immutable holder: the three view references and the root are fixed when bind builds the
 * instance.
 */
public final class AdapterDoctorAutocompleteBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView doctorImg;

    @NonNull
    public final PSTextView doctorName;

    @NonNull
    public final PSTextView doctorSpecialties;

    /**
     * Private; bind supplies views that have already been checked for null.
     */
    private AdapterDoctorAutocompleteBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView doctorImg, @NonNull PSTextView doctorName,
            @NonNull PSTextView doctorSpecialties) {
        this.rootView = rootView;
        this.doctorImg = doctorImg;
        this.doctorName = doctorName;
        this.doctorSpecialties = doctorSpecialties;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container.
     */
    @NonNull
    public static AdapterDoctorAutocompleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When a container adds views itself, passing it as parent with attachToParent false gives the
     * root proper layout params without adding it.
     */
    @NonNull
    public static AdapterDoctorAutocompleteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_doctor_autocomplete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks doctorImg, then doctorName, then doctorSpecialties, so a layout missing the last two
     * reports only doctorName.
     */
    @NonNull
    public static AdapterDoctorAutocompleteBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.doctorImg;
            ImageView doctorImg = ViewBindings.findChildViewById(rootView, id);
            if (doctorImg == null) {
                break missingId;
            }

            id = R.id.doctorName;
            PSTextView doctorName = ViewBindings.findChildViewById(rootView, id);
            if (doctorName == null) {
                break missingId;
            }

            id = R.id.doctorSpecialties;
            PSTextView doctorSpecialties = ViewBindings.findChildViewById(rootView, id);
            if (doctorSpecialties == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here.
            return new AdapterDoctorAutocompleteBinding((RelativeLayout) rootView, doctorImg,
                    doctorName, doctorSpecialties);
        }
        // Turns the failed id into its full resource name so that the exception names the exact
        // view missing from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
