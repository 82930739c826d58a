/*
 * Dialog with a scan button and a continue button. The scan button asks the host (SignupActivity
 * or AddPersonActivity) to show its scanner. Both buttons close the dialog.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.activities.AddPersonActivity;
import ar.com.dorravan.doc24commons.activities.SignupActivity;

public class ScanDniFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_scan_dni, container, false);

        v.findViewById(R.id.scanDni).setOnClickListener(view -> {
            // Any other host gets no scan call, but the dialog still closes.
            if (getActivity() instanceof SignupActivity){
                ((SignupActivity)getActivity()).showScan();
            }else if (getActivity() instanceof AddPersonActivity){
                ((AddPersonActivity)getActivity()).showScan();
            }
            dismiss();
        });

        v.findViewById(R.id.bttContinue).setOnClickListener(view -> {
            dismiss();
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is set in onResume, once the dialog window exists, to 90% of the screen's width
        // and height. For example, a 1080 by 1920 display gives 972 by 1728 pixels.
        Window window = getDialog().getWindow();
        window.setLayout(
                (int) (getResources().getDisplayMetrics().widthPixels * .90f),
                (int) (getResources().getDisplayMetrics().heightPixels * .90f)
        );
        window.setGravity(Gravity.CENTER);
    }
}
