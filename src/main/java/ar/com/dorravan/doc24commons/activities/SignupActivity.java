/*
 * Checks the email format and that a password was typed, reads the person's data from PersonForm,
 * and sends both to the backend's signup with this device's push ids. Errors and the start of the
 * session use LoginActivity's shared helpers. PersonForm receives this activity's results and
 * permission answers, and showScan passes a scan request on to it.
 */
package ar.com.dorravan.doc24commons.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.fragments.ScanDniFragment;
import ar.com.dorravan.doc24commons.model.PushUser;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.utils.Utils;
import ar.com.dorravan.doc24commons.views.PersonForm;

/**
 * Sign-up with the app's own account: email, password and the person's data, which the DNI
 * barcode can fill (ScanDniFragment is offered on opening). A new account starts the session.
 */
public class SignupActivity extends BaseActivity {
    private EditText email, password;
    private PersonForm form;
    private Dialog preloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        email = findViewById(R.id.signupEmail);
        password = findViewById(R.id.signupPassword);
        form = new PersonForm(this);
        findViewById(R.id.signupButton).setOnClickListener(v -> signup());
        // The scan dialog is offered only on first creation; after a recreation the fragment
        // manager restores any dialog still showing.
        if (savedInstanceState == null) {
            new ScanDniFragment().show(getSupportFragmentManager(), "scan_dni");
        }
    }

    public void showScan() {
        form.showScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so PersonForm receives the answers to what it started.
        form.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        form.onRequestPermissionsResult(requestCode, grantResults);
    }

    private void signup() {
        String mail = email.getText().toString().trim();
        // The email is checked before the password: an invalid email gets invalid_email, an empty
        // password gets please_fill_generic.
        EditText wrong = !Patterns.EMAIL_ADDRESS.matcher(mail).matches() ? email : password.length() == 0 ? password : null;
        if (wrong != null) {
            wrong.setError(getString(wrong == email ? R.string.invalid_email : R.string.please_fill_generic));
            wrong.requestFocus();
            return;
        }
        User user = form.read();
        // If form.read returns null, signup stops here before any preloader shows.
        if (user == null) return;
        user.email = mail;
        preloader = Utils.Preloader(this, R.string.signin_up);
        PushUser pushUser = LoginActivity.pushUser();
        // The password is sent as typed, not trimmed, matching what LoginActivity sends when
        // signing in.
        CommonApp.controller().signup(user, password.getText().toString(), pushUser, (e, object) -> {
            if (isFinishing()) return;
            preloader.dismiss();
            if (e != null) {
                LoginActivity.showError(this, e);
            } else {
                LoginActivity.startSession(this, (User) object, pushUser);
            }
        });
    }
}
