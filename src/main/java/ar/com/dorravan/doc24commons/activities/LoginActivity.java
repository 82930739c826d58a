/*
 * Checks that the email and password fields are filled, shows a preloader, and asks the backend
 * either to sign in or, when opened with FROM_SOCIAL_NETWORK_EXTRA, to link the social account
 * named in the intent extras. Both requests reply to the same callback. The static helpers
 * pushUser, startSession and showError are also used by SignupActivity, so a change to them
 * affects both flows.
 */
package ar.com.dorravan.doc24commons.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.exceptions.NoConnectivityException;
import ar.com.dorravan.doc24commons.exceptions.StateException;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.PushUser;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.model.UserModules;
import ar.com.dorravan.doc24commons.utils.Utils;

import com.onesignal.OneSignal;

/**
 * Sign-in with the app's own account (email and password). Opened with FROM_SOCIAL_NETWORK_EXTRA
 * it also links the social account named by the other extras (SocialRegisterActivity's
 * goToLoginToAssociate) to the account signed in.
 */
public class LoginActivity extends BaseActivity {
    private EditText email, password;
    private Dialog preloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        email = findViewById(R.id.loginEmail);
        password = findViewById(R.id.loginPassword);
        // For linking, the email is filled in from EMAIL_RED_SOCIAL_EXTRA; the user can still edit
        // it.
        if (getIntent().getBooleanExtra("FROM_SOCIAL_NETWORK_EXTRA", false)) {
            email.setText(getIntent().getStringExtra("EMAIL_RED_SOCIAL_EXTRA"));
        }
        findViewById(R.id.ownLoginButton).setOnClickListener(v -> login());
    }

    private void login() {
        // The email is trimmed but the password is not, so spaces in a password count.
        String mail = email.getText().toString().trim(), pass = password.getText().toString();
        // Only the first empty field gets the error, email before password: if both are empty,
        // only the email is flagged.
        EditText missing = mail.isEmpty() ? email : pass.isEmpty() ? password : null;
        if (missing != null) {
            missing.setError(getString(R.string.please_fill_generic));
            missing.requestFocus();
            return;
        }
        preloader = Utils.Preloader(this, R.string.entering);
        // The push ids are read once and captured, so the ones sent to the backend are also the
        // ones stored on the user.
        PushUser pushUser = pushUser();
        ObjectCallback callback = (e, object) -> {
            // A reply after the screen started finishing is ignored, and then the preloader is not
            // dismissed either.
            if (isFinishing()) return;
            preloader.dismiss();
            if (e != null) {
                showError(this, e);
            } else {
                // On success the reply object is cast to User.
                startSession(this, (User) object, pushUser);
            }
        };
        Intent intent = getIntent();
        if (intent.getBooleanExtra("FROM_SOCIAL_NETWORK_EXTRA", false)) {
            CommonApp.controller().linkSocial(mail, pass, intent.getStringExtra("RED_SOCIAL_EXTRA"),
                    intent.getStringExtra("TOKEN_RED_SOCIAL_EXTRA"), intent.getStringExtra("ID_USUARIO_RED_SOCIAL_EXTRA"),
                    pushUser, callback);
        } else {
            CommonApp.controller().login(mail, pass, pushUser, callback);
        }
    }

    /** This device's push ids; empty while OneSignal has no device state. */
    static PushUser pushUser() {
        PushUser pushUser = new PushUser();
        pushUser.userId = OneSignal.getDeviceState() != null ? OneSignal.getDeviceState().getUserId() : "";
        pushUser.registrationId = OneSignal.getDeviceState() != null ? OneSignal.getDeviceState().getPushToken() : "";
        return pushUser;
    }

    /** Starts the session of the user a sign-in reply gave, with its module flags, and closes the screen. */
    static void startSession(BaseActivity activity, User user, PushUser pushUser) {
        // The push ids are copied onto the user before the session starts, so the stored session
        // carries them.
        user.pushUserId = pushUser.userId;
        user.pushRegistrationId = pushUser.registrationId;
        // A user without parameters or modules keeps its module flags as the reply left them.
        UserModules.Modules modules = user.parameters != null ? user.parameters.modules : null;
        if (modules != null) {
            user.setGuardia(modules.guard);
            user.setHistorial(modules.previousConsultations);
            user.setMicrositio(modules.phr);
            user.setProgramada(modules.scheduled);
            user.setTexto(modules.chatConsultation);
            user.setHealthcheck(modules.healthcheck);
            user.setAgregarPersonas(modules.addAssociatedPeople);
        }
        // When the controller refuses to start the session, the screen stays open with an error.
        if (CommonApp.controller().startSession(user)) {
            activity.finish();
        } else {
            Utils.ShowSnackBarWithError(activity, activity.getString(R.string.failed_2_login));
        }
    }

    /** A backend refusal as it asks to be shown; a lost session ends it; otherwise a plain message. */
    static void showError(BaseActivity activity, Exception e) {
        // The order matters: a StateException is shown the way it asks, an authorization failure
        // ends the session, and any other error shows either the no-connection or the generic
        // message.
        if (e instanceof StateException) {
            activity.resolveErrorComponentToShow((StateException) e, null);
        } else if (e instanceof MethodAuthException) {
            activity.kickout();
        } else {
            Utils.ShowSnackBarWithError(activity, activity.getString(e instanceof NoConnectivityException
                    ? R.string.no_connection : R.string.error_generic));
        }
    }
}
