/*
 * Offers sign-in through Facebook or Google, then sends the provider's profile and token to the
 * app controller in one socialLogin call and acts on the answer. onCreate reads the OneSignal
 * device ids into pushUser. onPostCreate builds the Google client and registers the Facebook
 * callback, and both providers report back through onActivityResult, which routes by request code.
 * The profile fields are shared state: whichever provider finished writes them, and
 * OnLoginCallback reads them to start a session, to forward them to SocialRegisterActivity on a
 * LoginException, or to show an error. Two further buttons leave for the plain login and signup
 * screens.
 */
package ar.com.dorravan.doc24.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.LinearLayout;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.BuildConfig;
import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.activities.BaseActivity;
import ar.com.dorravan.doc24commons.activities.LoginActivity;
import ar.com.dorravan.doc24commons.activities.SignupActivity;
import ar.com.dorravan.doc24commons.exceptions.LoginException;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.PushUser;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.model.UserModules;
import ar.com.dorravan.doc24commons.utils.Utils;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.onesignal.OneSignal;

import java.util.Arrays;

import org.json.JSONException;

public class SocialLoginActivity extends BaseActivity {
    /**
     * Request code that marks Google sign-in results; onActivityResult hands any other code to
     * Facebook's CallbackManager.
     */
    private static final int RC_SIGN_IN = 20;
    @BindView(R.id.fbLoginBtt)
    LoginButton mFbLoginBtt;
    @BindView(R.id.googleLoginBtn)
    SignInButton mGoogleLoginBtn;
    @BindView(R.id.facebookLogin)
    LinearLayout mFaceookLogin;
    @BindView(R.id.googleLogin)
    LinearLayout mGoogleLogin;

    /**
     * Filled by the Facebook graph callback or by handleSignInResult, then read by OnLoginCallback
     * to build the registration intent; only the Facebook path sets birthdate.
     */
    private String socialNetwork;
    private String firstName;
    private String lastName;
    private String socialNetworkToken;
    private String socialNetworkUserId;
    private String socialNetworkEmail;
    private String birthdate;

    /**
     * Shown while socialLogin runs and dismissed in OnLoginCallback.
     */
    private Dialog preloader;
    private OnLoginCallback onLoginCallback;
    private CallbackManager mCallbackManager;

    private GoogleSignInClient mSignInClient;
    private PushUser pushUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_login);

        onLoginCallback = new OnLoginCallback();
        
        pushUser = new PushUser();
        // getDeviceState is checked before each read; when it is null, both ids become empty
        // strings rather than null, and OnLoginCallback later copies them into the User.
        pushUser.userId = (OneSignal.getDeviceState() != null ? OneSignal.getDeviceState().getUserId() : "");
        pushUser.registrationId = (OneSignal.getDeviceState() != null ? OneSignal.getDeviceState().getPushToken() : "");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // requestEmail and requestIdToken make the GoogleSignInAccount carry the email and ID
        // token that handleSignInResult reads.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();

        mSignInClient = GoogleSignIn.getClient(this, gso);

        // Both this button and the googleLogin layout, through googleLogin, start the same
        // googleSignIn flow.
        mGoogleLoginBtn.setOnClickListener((view) -> googleSignIn());

        // The application id from App is set before the CallbackManager is created and the button
        // is registered, so the login uses it.
        FacebookSdk.setApplicationId(App.instance().getFaceAppId());
        mCallbackManager = CallbackManager.Factory.create();
        // The user may decline email or user_birthday, which is why the graph callback checks
        // has() before reading those two keys.
        mFbLoginBtt.setPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
        mFbLoginBtt.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The /me request runs asynchronously, and this lambda receives the JSON holding
                // the fields requested below.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                    String version = android.os.Build.VERSION.RELEASE;
                    String brand = android.os.Build.MANUFACTURER;
                    String model = android.os.Build.MODEL;

                    // Device details (OS release, manufacturer, model, carrier name) travel with
                    // the login request.
                    TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String carrierName = telManager.getNetworkOperatorName();
                    try {
                        preloader = Utils.Preloader(SocialLoginActivity.this, R.string.entering);
                        socialNetwork = "FB";
                        socialNetworkToken = loginResult.getAccessToken().getToken();
                        socialNetworkEmail = (object.has("email") ? object.getString("email") : null);
                        // id, first_name and last_name are read without has(), so a missing one
                        // throws JSONException, which is only logged, and socialLogin is not
                        // called.
                        socialNetworkUserId = object.getString("id");
                        firstName = object.getString("first_name");
                        lastName = object.getString("last_name");
                        birthdate = (object.has("birthday") ? object.getString("birthday") : null);

                        // Sends the email, the app version name and code, platform and device
                        // details, push ids, the "FB" tag, the access token and the provider user
                        // id; the outcome arrives in onLoginCallback.
                        App.controller().socialLogin(socialNetworkEmail, null, 1, BuildConfig.VERSION_NAME, String.valueOf(BuildConfig.VERSION_CODE), "android",  version, brand, model, carrierName, pushUser, socialNetwork, socialNetworkToken, socialNetworkUserId, onLoginCallback);
                    } catch (JSONException e) {
                        Log.e("FB Json Parse", e.getMessage());
                    }
                });

                Bundle parameters = new Bundle();
                // locale and gender are requested here but never read in the callback.
                parameters.putString("fields", "id, email, first_name, last_name, locale, gender, birthday");

                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Google results are handled here; everything else goes to the Facebook SDK so its
        // LoginButton callback fires.
        if (requestCode == RC_SIGN_IN) {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        } else {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.facebookLogin)
    public void facebookLogin() {
        // Forwards the custom layout's click to the SDK LoginButton, which starts the Facebook
        // flow.
        mFbLoginBtt.performClick();
    }

    @OnClick(R.id.googleLogin)
    public void googleLogin() {
        googleSignIn();
    }

    @OnClick(R.id.doc24Login)
    public void doc24Login() {
        startActivity(new Intent(this, LoginActivity.class));
        // finish removes this screen from the back stack, so Back from the login screen does not
        // return here.
        finish();
    }

    @OnClick(R.id.doc24Register)
    public void doc24Register() {
        startActivity(new Intent(this, SignupActivity.class));
        finish();
    }

    private void googleSignIn() {
        Intent signInIntent = mSignInClient.getSignInIntent();
        // The result comes back in onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException when sign-in failed; that case and a null account both
            // end in the same retry snackbar.
            GoogleSignInAccount account = task.getResult(ApiException.class);

            if (task.isSuccessful() && account != null) {
                socialNetwork = "G+";
                socialNetworkEmail = account.getEmail();
                socialNetworkUserId = account.getId();
                // For Google, the ID token is what is sent as socialNetworkToken.
                socialNetworkToken = account.getIdToken();
                firstName = account.getGivenName();
                lastName = account.getFamilyName();

                String version = android.os.Build.VERSION.RELEASE;

                // Here the version code comes from PackageManager, while the Facebook path uses
                // BuildConfig.VERSION_CODE; both send BuildConfig.VERSION_NAME.
                PackageInfo pInfo = null;
                try {
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                int versionCode = pInfo.versionCode;
                String brand = android.os.Build.MANUFACTURER;
                String model = android.os.Build.MODEL;
                TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String carrierName = telManager.getNetworkOperatorName();

                preloader = Utils.Preloader(this, R.string.entering);
                App.controller().socialLogin(socialNetworkEmail, null, 1, BuildConfig.VERSION_NAME, String.valueOf(versionCode), "android",  version, brand, model, carrierName, pushUser, socialNetwork, socialNetworkToken, socialNetworkUserId, onLoginCallback);
            } else {
                Utils.ShowSnackBarWithError(this, getString(R.string.google_login_failed_retry));
            }
        } catch (ApiException e) {
            Log.w("GOOGLE SIGNIN", "signInResult:failed code=" + e.getStatusCode());
            Utils.ShowSnackBarWithError(this, getString(R.string.google_login_failed_retry));
        }
    }

    private class OnLoginCallback implements ObjectCallback {
        @Override
        public void done(Exception e, Object object) {
            // Once the activity is finishing, the answer is ignored and no UI is touched.
            if (isFinishing()) return;

            if (preloader != null && preloader.isShowing())
                preloader.dismiss();

            // Both providers are signed out after every answer, success or failure, so the next
            // tap starts a fresh provider sign-in.
            if (GoogleSignIn.getLastSignedInAccount(SocialLoginActivity.this) != null) {
                mSignInClient.signOut();
            }

            LoginManager.getInstance().logOut();

            if (e != null) {
                // A LoginException means the social account is not registered yet
                if (e instanceof LoginException) {
                    // Hands the collected profile to the registration screen under these extra
                    // keys; birthdate may be null.
                    Intent i = new Intent(SocialLoginActivity.this, SocialRegisterActivity.class);
                    i.putExtra("RED_SOCIAL_EXTRA", socialNetwork);
                    i.putExtra("TOKEN_RED_SOCIAL_EXTRA", socialNetworkToken);
                    i.putExtra("EMAIL_RED_SOCIAL_EXTRA", socialNetworkEmail);
                    i.putExtra("ID_USUARIO_RED_SOCIAL_EXTRA", socialNetworkUserId);
                    i.putExtra("FIRST_NAME_EXTRA", firstName);
                    i.putExtra("LAST_NAME_EXTRA", lastName);
                    i.putExtra("BIRTHDATE_EXTRA", birthdate);

                    startActivity(i);
                    finish();
                } else {
                    if (e.getMessage() != null) {
                        Log.e("SocialLoginActivity ", e.getMessage());
                    }
                    // Any other error leaves the user on this screen with a generic message.
                    Utils.ShowSnackBarWithError(SocialLoginActivity.this, getString(R.string.error_generic));
                }
            } else if (pushUser != null) {
                // On success, the payload is treated as a User and receives the push ids read in
                // onCreate.
                User user = (User) object;

                user.pushUserId = pushUser.userId;
                user.pushRegistrationId = pushUser.registrationId;

                // Module flags are copied only when the server sent parameters.modules; otherwise
                // the User keeps whatever values it already had.
                UserModules.Modules modules = user.parameters != null ? user.parameters.modules : null;

                if(modules != null) {
                    user.setGuardia(modules.guard);
                    user.setHistorial(modules.previousConsultations);
                    user.setMicrositio(modules.phr);
                    user.setProgramada(modules.scheduled);
                    user.setTexto(modules.chatConsultation);
                    user.setHealthcheck(modules.healthcheck);
                }

                // The screen closes only when the controller accepts the session.
                if (App.controller().startSession(user)) {
                    finish();
                } else {
                    Utils.ShowSnackBarWithError(SocialLoginActivity.this, getString(R.string.failed_2_login));
                }
            } else {
                Utils.ShowSnackBarWithError(SocialLoginActivity.this, getString(R.string.failed_2_login));
                finish();
            }
        }
    }
}
