/*
 * Builds its screen in code. A text field starts with the stored endpoint, or with the first known
 * endpoint when none is stored. Each known endpoint gets a button that copies it into the field,
 * and a save button comes last. Save trims the text, rejects anything URLUtil.isNetworkUrl refuses
 * (anything not http or https), stores it and asks the application to restart.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.controllers.SharedPreferencesController;
import ar.com.dorravan.doc24commons.interfaces.PSApp;

/**
 * Lets the user type or pick the backend endpoint; saving stores it and restarts the app so every
 * controller is built against it.
 */
public class DebugModeFragment extends Fragment {

    /**
     * The first entry is the default shown when no endpoint is stored.
     */
    static final String[] KNOWN_ENDPOINTS = {
            "https://api.telehealth.example",
            "https://dapi.telehealth.example",
            "https://tapi.telehealth.example",
            "https://demoapi.telehealth.example"
    };

    public static DebugModeFragment newInstance() {
        return new DebugModeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferencesController sp = new SharedPreferencesController(requireContext());
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // A clickable root consumes touches on its empty area instead of letting them fall
        // through.
        root.setClickable(true);
        // 16 dp turned into pixels; at a density of 2.0 this gives 32.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        EditText endpoint = new EditText(requireContext());
        endpoint.setSingleLine(true);
        endpoint.setText(sp.getWsEndpoint().isEmpty() ? KNOWN_ENDPOINTS[0] : sp.getWsEndpoint());
        root.addView(endpoint);

        for (String known : KNOWN_ENDPOINTS) {
            Button pick = new Button(requireContext());
            pick.setAllCaps(false);
            pick.setText(known);
            pick.setOnClickListener(v -> endpoint.setText(known));
            root.addView(pick);
        }

        Button save = new Button(requireContext());
        save.setText(R.string.save);
        save.setOnClickListener(v -> {
            String value = endpoint.getText().toString().trim();
            if (!android.webkit.URLUtil.isNetworkUrl(value)) {
                // Invalid input returns early, so the stored endpoint stays unchanged.
                endpoint.setError(getString(R.string.please_fill_generic));
                return;
            }
            // setWsEndpoint commits synchronously, so the value is written before the restart call
            // begins.
            sp.setWsEndpoint(value);
            ((PSApp) requireActivity().getApplication()).restartApp();
        });
        root.addView(save);
        return root;
    }
}
