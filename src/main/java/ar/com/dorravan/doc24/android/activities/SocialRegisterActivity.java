/*
 * Runs the second half of a social-network sign-up. It reads the network account data from the
 * launching intent, shows an identity-document view and then a terms view, and finally sends the
 * registration from a background thread. The field socialSignupStep drives both nextStep, which
 * reacts to taps, and redrawView, which swaps the view shown in socialRegisterLayout through
 * addView. The document view hands a checked document back through setId, which stores the
 * identity values and moves to the terms. socialRegister validates the terms, waits briefly for
 * push identifiers and calls the controller, whose callback either starts a session and finishes
 * or steps back.
 */
package ar.com.dorravan.doc24.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24.android.views.UserDocument;
import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.activities.BaseActivity;
import ar.com.dorravan.doc24commons.activities.LoginActivity;
import ar.com.dorravan.doc24commons.elements.PSBarIcon;
import ar.com.dorravan.doc24commons.elements.PSBindableView;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.PushUser;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.model.UserModules;
import ar.com.dorravan.doc24commons.utils.Utils;
import ar.com.dorravan.doc24commons.views.SignupTerms;

import butterknife.BindView;
import butterknife.OnClick;

import com.onesignal.OneSignal;

public class SocialRegisterActivity extends BaseActivity
{
    /**
     * Values held in socialSignupStep. redrawView draws a view only for STEP_DOCUMENT and
     * STEP_TERMS; STEP_REGISTER means the next tap submits.
     */
    public static final int STEP_DOCUMENT = 0;
    public static final int STEP_TERMS = 1;
    public static final int STEP_REGISTER = 2;

    /**
     * The step view currently attached to socialRegisterLayout, or null before the first draw;
     * addView removes it before attaching the next one.
     */
    private PSBindableView currentView = null;
    /**
     * Both step views are created lazily on first draw and then reused, so the same instances are
     * shown again when the flow returns to a step.
     */
    private SignupTerms signupTermsView;
    private UserDocument userDocumentView;
    /**
     * Progress dialog for the registration; it is dismissed by the callback, and also before a new
     * one is created.
     */
    private Dialog preloader;
    /**
     * Starts at the document step and is changed by nextStep, setId, socialRegister and the
     * register callback.
     */
    private int socialSignupStep = STEP_DOCUMENT;
    private PushUser mPushUser;
    /**
     * Counts the one-second waits for push identifiers inside the background thread of
     * socialRegister. It is reset after each wait loop, so every attempt gets up to three waits.
     */
    private int retriesPushUser;

    /**
     * Passed to the terms view; the register callback works on the user returned by the
     * controller, not on this one.
     */
    private User user = new User();

    /**
     * Social account data read from the intent in onPostCreate, except country_iso, which comes
     * from setId.
     */
    private String socialNetwork,
            socialNetworkToken,
            socialNetworkEmail,
            socialNetworkUserId,
            firstName,
            lastName,
            birthdate,
            country_iso;
    /**
     * Identity document type and value stored by setId and sent by socialRegister.
     */
    private int idType;
    private String idValue;

    @BindView(R.id.footerNextBtt)
    View footerNextBtt;

    @BindView(R.id.nextText)
    PSTextView nextText;

    @BindView(R.id.nextIcon)
    PSBarIcon nextIcon;

    @BindView(R.id.cancelIcon)
    PSBarIcon cancelIcon;

    @BindView(R.id.cancelText)
    PSTextView cancelText;

    @BindView(R.id.socialRegisterLayout)
    LinearLayout socialRegisterLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_register);

        // Created here so the wait loop in socialRegister can refresh its fields in place.
        mPushUser = new PushUser();
        // The push identifiers are first read here. With no OneSignal device state, both are empty
        // strings rather than null.
        mPushUser.userId = OneSignal.getDeviceState() != null ? OneSignal.getDeviceState().getUserId() : "";
        mPushUser.registrationId = OneSignal.getDeviceState() != null ? OneSignal.getDeviceState().getPushToken() : "";
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        setBarStepsTitle(R.string.signup);
        setSteps(STEP_REGISTER);

        // Any missing extra leaves its field null through getStringExtra, and that null is passed
        // on to the controller unchanged.
        Intent intent = getIntent();
        socialNetwork = intent.getStringExtra("RED_SOCIAL_EXTRA");
        socialNetworkToken = intent.getStringExtra("TOKEN_RED_SOCIAL_EXTRA");
        socialNetworkEmail = intent.getStringExtra("EMAIL_RED_SOCIAL_EXTRA");
        socialNetworkUserId = intent.getStringExtra("ID_USUARIO_RED_SOCIAL_EXTRA");
        firstName = intent.getStringExtra("FIRST_NAME_EXTRA");
        lastName = intent.getStringExtra("LAST_NAME_EXTRA");
        birthdate = intent.getStringExtra("BIRTHDATE_EXTRA");
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        // Redrawing on every resume puts the view for the current step back into the layout; at
        // STEP_REGISTER no case matches, so the shown view stays.
        redrawView();
    }

    /**
     * Handles the controller's registration answer. It closes the preloader if it is showing,
     * shows a generic error on failure, and sends the user back to the document step when the
     * returned state is 0. Otherwise it completes the returned user and starts a session.
     */
    private class OnRegisterCallback implements ObjectCallback
    {
        @Override
        public void done(Exception e, Object object)
        {
            if (preloader != null && preloader.isShowing())
                preloader.dismiss();

            if (e != null)
            {
                if (e.getMessage() != null)
                    Log.e("SocialRegisterActivity ", e.getMessage());
                Utils.ShowSnackBarWithError(SocialRegisterActivity.this, getString(R.string.error_generic));
            }
            else
            {
                // This local user shadows the field of the same name, and only the returned object
                // is filled in and started.
                User user = (User) object;

                // State 0 gets the existing-account message, and the flow restarts at the document
                // view.
                if (user.state == 0)
                {
                    Utils.ShowSnackBarWithError(SocialRegisterActivity.this, getString(R.string.you_have_account));
                    socialSignupStep = STEP_DOCUMENT;
                    redrawView();
                }
                else
                {
                    //Sign up successful
                    user.pushUserId = mPushUser.userId;
                    user.pushRegistrationId = mPushUser.registrationId;
                    user.email = socialNetworkEmail;

                    // Module flags are copied only when the response carries parameters with
                    // modules; otherwise they are left as returned.
                    UserModules.Modules modules = user.parameters != null ? user.parameters.modules : null;

                    if (modules != null)
                    {
                        user.setGuardia(modules.guard);
                        user.setProgramada(modules.scheduled);
                        user.setTexto(modules.chatConsultation);
                        user.setHistorial(modules.previousConsultations);
                        user.setMicrositio(modules.phr);
                        user.setHealthcheck(modules.healthcheck);
                    }

                    // On success the activity finishes; if startSession returns false the user
                    // stays here with a login error.
                    if (App.controller().startSession(user))
                    {
                        finish();
                    }
                    else
                    {
                        Utils.ShowSnackBarWithError(SocialRegisterActivity.this, getString(R.string.failed_2_login));
                    }
                }
            }
        }
    }

    @OnClick({R.id.nextText, R.id.nextIcon})
    public void nextStep()
    {
        // Hides the keyboard first so it does not cover the next view.
        View view = this.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // STEP_DOCUMENT runs checkUser, and only a checked document reaches setId, which moves the
        // step on and calls nextStep again. STEP_TERMS redraws while the step is still STEP_TERMS,
        // so the terms view is drawn, and the next tap is handled as STEP_REGISTER.
        switch (socialSignupStep)
        {
            case STEP_DOCUMENT:
                userDocumentView.checkUser();
                break;
            case STEP_TERMS:
                redrawView();
                socialSignupStep = STEP_REGISTER;
                break;
            // Trace: after setId the terms view is shown and the step is STEP_REGISTER, so this
            // tap leaves the view as it is and submits. If the terms fail validation, the step
            // drops back to STEP_TERMS. One tap then redraws and re-arms STEP_REGISTER, and a
            // second tap submits.
            case STEP_REGISTER:
                redrawView();
                socialRegister(idType, idValue);
                break;
        }
    }

    @OnClick({R.id.cancelText, R.id.cancelIcon})
    public void confirmCancel()
    {
        String title = getString(R.string.r_u_sure_want_2_exit_signup_form);
        String accept = getString(R.string.yes);
        String cancel = getString(R.string.cancel);

        // The only callable given finishes the activity; the tag and calling function name go to
        // the inherited dialog helper along with the labels.
        showErrorModalWithCallable(title,
                () -> {
                    finish();
                    return null;
                },
                null,
                null, accept,
                cancel,
                null,
                null,
                null,
                false,
                "exit_singup_dialog",
                "ConfirmCancel"
        );
    }

    /**
     * Picks the view for socialSignupStep, creates it on first use, attaches it through addView
     * and reports the screen name to analytics. For STEP_REGISTER or any other value nothing
     * changes.
     */
    private void redrawView()
    {
        PSBindableView view = null;

        switch (socialSignupStep)
        {
            case STEP_DOCUMENT:
                if (userDocumentView == null)
                {
                    userDocumentView = new UserDocument(this);
                    userDocumentView.init();
                }
                setStep(SocialRegisterActivity.STEP_TERMS);
                view = userDocumentView;
                addView(view);

                CommonApp.sendScreenToAnalytics(getApplication(), "Document");
                break;
            case STEP_TERMS:
                if (signupTermsView == null)
                {
                    // The terms view gets the activity's user field.
                    signupTermsView = new SignupTerms(this, user);
                    signupTermsView.init();
                }
                setStep(SocialRegisterActivity.STEP_REGISTER);
                view = signupTermsView;
                addView(view);

                CommonApp.sendScreenToAnalytics(getApplication(), "Terms of Service");
                break;
        }
    }

    /**
     * Resets the footer and bar buttons to their next appearance on every call, then swaps views
     * so the layout holds only the current step. Re-adding the same view works because it is
     * removed first.
     */
    private void addView(PSBindableView view)
    {
        nextIcon.beNext();
        nextText.setText(R.string.next);
        if (barRightIcon != null)
            barRightIcon.beNext();

        if (currentView != null)
        {
            socialRegisterLayout.removeView(currentView.view());
        }
        currentView = view;
        socialRegisterLayout.addView(currentView.view());
    }

    /**
     * Submits the values stored by setId. signupTermsView must already exist, which holds once
     * STEP_TERMS has been drawn.
     */
    private void socialRegister(int idType, String id)
    {
        if(!signupTermsView.validate())
        {
            socialSignupStep = STEP_TERMS;
            redrawView();
            return;
        }

        // An older preloader is dismissed so repeated submits do not stack dialogs.
        if (preloader != null)
            preloader.dismiss();

        preloader = Utils.Preloader(this, R.string.signin_up);

        // Runs off the main thread because the loop below can block for about three seconds.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                //Wait up to three seconds for the push user data
                while (retriesPushUser < 3)
                {
                    // Waits on the Runnable's own monitor, used here as a one-second pause; an
                    // interrupt is logged and the loop goes on.
                    synchronized (this)
                    {
                        try
                        {
                            this.wait(1000);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // Read again, as OneSignal may have registered the device meanwhile.
                    if (OneSignal.getDeviceState() != null)
                    {
                        mPushUser.userId = OneSignal.getDeviceState().getUserId();
                        mPushUser.registrationId = OneSignal.getDeviceState().getPushToken();
                    }
                    // Example: if the identifiers are still null after the first second and
                    // present after the second, retriesPushUser becomes 1 and the loop breaks. If
                    // they never arrive, the loop stops at 3 and registration goes ahead with
                    // whatever mPushUser holds.
                    if(mPushUser == null || mPushUser.userId == null || mPushUser.registrationId == null)
                    {
                        retriesPushUser += 1;
                    }
                    else
                        break;
                }
                // Reset so that a later submit again waits up to three times.
                retriesPushUser = 0;

                // The country code and identity values come from setId and the rest from the
                // intent; the push identifiers may still be empty or null at this point.
                CommonApp.controller().socialRegister(socialNetworkEmail,
                        firstName,
                        lastName,
                        birthdate,
                        country_iso,
                        47,
                        idType,
                        id,
                        socialNetwork,
                        socialNetworkToken,
                        socialNetworkUserId,
                        mPushUser,
                        new OnRegisterCallback()
                );
            }
        }).start();
    }

    /**
     * Opens the login screen to associate the social network account with an existing user.
     */
    public void goToLoginToAssociate()
    {
        // Forwards the social extras under the same keys onPostCreate reads, and finishes so this
        // sign-up does not stay on the back stack.
        Intent intentLogin = new Intent(this, LoginActivity.class);
        intentLogin.putExtra("FROM_SOCIAL_NETWORK_EXTRA", true);
        intentLogin.putExtra("RED_SOCIAL_EXTRA", socialNetwork);
        intentLogin.putExtra("TOKEN_RED_SOCIAL_EXTRA", socialNetworkToken);
        intentLogin.putExtra("EMAIL_RED_SOCIAL_EXTRA", socialNetworkEmail);
        intentLogin.putExtra("ID_USUARIO_RED_SOCIAL_EXTRA", socialNetworkUserId);
        startActivity(intentLogin);
        finish();
    }


    /**
     * Records the identity values that socialRegister sends later, then advances through nextStep.
     * Calling it again redraws the terms and re-arms STEP_REGISTER.
     */
    public void setId(int idType, String idValue, String countryIso)
    {
        this.idType = idType;
        this.idValue = idValue;
        this.country_iso = countryIso;
        socialSignupStep = STEP_TERMS;
        nextStep();
    }
}
