package ar.com.dorravan.doc24commons.views;

import android.app.Activity;
import android.widget.CheckBox;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSBindableView;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.utils.Utils;

/**
 * Sign-up step with the terms and conditions, which the user must accept to go on (layout
 * content_signup_terms). The terms are the same for every user, so the user is not kept.
 */
public class SignupTerms extends PSBindableView {
    private CheckBox accept;

    public SignupTerms(Activity activity, User user) {
        super(activity, R.layout.content_signup_terms);
    }

    @Override
    public void init() {
        super.init();
        accept = view().findViewById(R.id.signupTermsAccept);
    }

    /** Whether the terms are accepted; if not, says they must be. */
    public boolean validate() {
        if (!accept.isChecked()) {
            Utils.ShowSnackBarWithError(context, context.getString(R.string.must_accept_tyc));
        }
        return accept.isChecked();
    }
}
