package ar.com.dorravan.doc24.android.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import ar.com.dorravan.doc24.android.activities.MainSharedActivity;
import ar.com.dorravan.doc24.android.databinding.FragmentSignupTermsBinding;

/**
 * Shows the invitation's terms (the disclaimer); its checkbox accepts or withdraws them on the
 * host form.
 */
public class SignupTermsFragment extends DialogFragment {

    public static SignupTermsFragment newInstance(String disclaimer) {
        SignupTermsFragment fragment = new SignupTermsFragment();
        Bundle args = new Bundle();
        args.putString("disclaimer", disclaimer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSignupTermsBinding binding = FragmentSignupTermsBinding.inflate(inflater, container, false);
        String disclaimer = requireArguments().getString("disclaimer");
        binding.termsTextView.setText(disclaimer == null ? "" : Html.fromHtml(disclaimer));
        binding.signupTermsFragmentCheckbox.setOnCheckedChangeListener((button, checked) -> {
            if (getActivity() instanceof MainSharedActivity) {
                ((MainSharedActivity) getActivity()).setTermsCheckBox(checked);
            }
            if (checked) dismiss();
        });
        binding.btnCancelTerm.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The terms use the whole screen; a wrapped dialog would squeeze the weighted text area.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
