/*
 * Shows a sign-up form for a patient who joins a shared video consultation from the invitation
 * held in the static SHARED_VC. On submit, it confirms the invitation with the backend and opens
 * the waiting room. Each resume runs redrawView, which sends the user to MainActivity's landing
 * unless VALID_INVITATION is set; otherwise it checks for an already active consultation and fills
 * the form from the invitation data. call validates the form into a User, copies the values into
 * SHARED_VC.vcData, and insertSharedVc waits briefly on a background thread for OneSignal ids
 * before calling confirmSharedVc. The callbacks then either start a session and open the waiting
 * room, or set CLICKED, clear VALID_INVITATION and redraw, which opens the landing with dialog
 * state 1.
 */
package ar.com.dorravan.doc24.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.BuildConfig;
import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24.android.elements.PSDatePicker;
import ar.com.dorravan.doc24.android.fragments.SignupTermsFragment;
import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.activities.BaseActivity;
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSNotificationCount;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.exceptions.NoConnectivityException;
import ar.com.dorravan.doc24commons.exceptions.StateException;
import ar.com.dorravan.doc24commons.fragments.DebugModeFragment;
import ar.com.dorravan.doc24commons.interfaces.ListCallback;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.interfaces.PSMainActivity;
import ar.com.dorravan.doc24commons.model.Country;
import ar.com.dorravan.doc24commons.model.IdentificationType;
import ar.com.dorravan.doc24commons.model.PushUser;
import ar.com.dorravan.doc24commons.model.SharedConsultation;
import ar.com.dorravan.doc24commons.model.SharedVc;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.model.VersionApp;
import ar.com.dorravan.doc24commons.utils.Utils;

import butterknife.BindView;
import butterknife.OnClick;

import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

public class MainSharedActivity extends BaseActivity implements PSMainActivity {

    /**
     * Static, so it outlives this activity. When false, redrawView leaves for the landing and back
     * works normally; when true, back is ignored.
     */
    public static boolean VALID_INVITATION = false;
    /**
     * The invitation being answered, read by loadData, validate, call, insertSharedVc and
     * setTermsCheckBox. insertSharedVc checks it for null and then asks checkActiveConsultation to
     * decide, with checkSharedVcNull set.
     */
    public static SharedVc SHARED_VC = null;
    /**
     * Chooses the landing dialog state in redrawView: 1 when set, 0 otherwise. It is set to true
     * whenever the backend answers with a non-accepting state or the invitation turns out to be
     * missing.
     */
    public static boolean CLICKED = false;

    @BindView(R.id.loginBar)
    View loginBar;
    @BindView(R.id.iconNotification) PSNotificationCount iconNotification;
    @BindView(R.id.barHello) TextView barHello;
    @BindView(R.id.versionName) PSTextView versionName;
    @BindView(R.id.formSignUp) LinearLayout formSignUp;
    @BindView(R.id.content_main_layout) RelativeLayout layoutContentMain;
    @BindView(R.id.signupTermsCheckbox) CheckBox termsCheckBox;
    @BindView(R.id.signupTerms) TextView signupTerms;
    @BindView(R.id.rlRecordingAlert) RelativeLayout rlRecordingAlert;
    @BindView(R.id.callBtt) Button callBtt;
    @BindView(R.id.userSignupName) EditText userSignupName;
    @BindView(R.id.userSignupLastName) PSEditText userSignupLastName;
    @BindView(R.id.userSignupBirthday) PSDatePicker userSignupBirthday;

    /**
     * Progress dialog. Each path that shows a new one dismisses the previous one first, and the
     * callbacks dismiss it when it is showing.
     */
    private Dialog preloader;
    private ArrayList<IdentificationType> identificationTypes = new ArrayList<>();
    private Country country;
    /**
     * Push ids sent with the confirmation, first read in onCreate and refreshed by the wait loop
     * in insertSharedVc.
     */
    private PushUser mPushUser;
    /**
     * Built by validate from the form; call and vcValidationSuccess rely on validate having
     * succeeded earlier in the same submit.
     */
    private User user;
    /**
     * Counts failed one-second polls in the wait loop. It is reset to 0 after the loop, so every
     * attempt gets up to 3 polls.
     */
    private int retriesPushUser;
    /**
     * Set by insertSharedVc when SHARED_VC is missing, so that activeConsultationSuccess, when it
     * finds no consultation, marks the invitation invalid and redraws instead of only showing the
     * sound dialog.
     */
    private boolean checkSharedVcNull;
    private Menu menu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_shared);
        mPushUser = new PushUser();
        // The device state may be null before OneSignal is ready. Empty strings are stored then;
        // while it stays null they are kept, and being non-null they end the wait loop in
        // insertSharedVc on its first check.
        mPushUser.userId = OneSignal.getDeviceState() != null ? OneSignal.getDeviceState().getUserId() : "";
        mPushUser.registrationId = OneSignal.getDeviceState() != null ? OneSignal.getDeviceState().getPushToken() : "";
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A true CHANGE_DEVICE extra opens the landing with dialog state 2 and returns before the
        // listeners are set, since the activity is finishing.
        if (getIntent().hasExtra("CHANGE_DEVICE")) {
            if (getIntent().getExtras().getBoolean("CHANGE_DEVICE")) {
                callLanding(2);
                return;
            }
        }

        // Tapping the terms text shows a fragment built from the invitation's disclaimer.
        signupTerms.setOnClickListener(view -> {
            FragmentManager manager = getSupportFragmentManager();
            SignupTermsFragment dialog = SignupTermsFragment.newInstance(SHARED_VC.disclaimer);
            dialog.show(manager, "");
        });

        // Routing the change through setTermsCheckBox also shows or hides the recording alert.
        termsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setTermsCheckBox(isChecked);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        redrawView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hides the login bar, greeting and notification icon every time the menu is built, then
        // lets the base class build it.
        loginBar.setVisibility(View.GONE);
        barHello.setVisibility(View.GONE);
        iconNotification.setVisibility(View.GONE);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the debug item is handled here: it puts DebugModeFragment into fragment_container
        // and keeps it on the back stack. commitAllowingStateLoss lets this run even after state
        // was saved. Other items return false after the base class has seen them.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.action_debug) {
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container,DebugModeFragment.newInstance(), "debug_mode_fragment_dialog")
                .addToBackStack(null)
                .commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // While an invitation is valid, back presses are dropped so the user stays on the form.
        if (!VALID_INVITATION) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from another activity rebuilds the menu and reruns the whole routing in
        // redrawView.
        invalidateOptionsMenu();
        redrawView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls see it; nothing is redrawn here, as
        // onResume follows.
        setIntent(intent);
    }

    @OnClick(R.id.callBtt)
    @Override
    public void call() {
        // validate shows its own error, and also builds user, which the next lines read.
        if (!validate()) {
            return;
        }
        // The form values overwrite the invitation data before the terms check, so they stay in
        // SHARED_VC even when the terms are not accepted.
        SHARED_VC.vcData.firstName = user.nombre;
        SHARED_VC.vcData.lastName = user.apellido;
        SHARED_VC.vcData.patientEmail = user.email;
        SHARED_VC.vcData.birthdate = user.fecha_nacimiento;
        if (termsCheckBox.isChecked()) {
            insertSharedVc();
        } else {
            Utils.ShowSnackBarWithInfo(this, getString(R.string.must_accept_tyc));
        }
    }

    /**
     * Starts this screen as the root of a new task, clearing any activities already in it.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainSharedActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    /**
     * Redraw the view, informing to the user what to do
     */
    private void redrawView() {
        invalidateOptionsMenu();
        try {
            // Version label, e.g. versionName "1.2" and versionCode 34 give "v1.2 - b34"; the
            // label is hidden if the package lookup fails.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = ("v"+pInfo.versionName+" - b"+pInfo.versionCode);
            versionName.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName.setVisibility(View.GONE);
        }

        // No valid invitation gives landing state 1 or 0 by CLICKED. A valid one with SHARED_VC
        // null gives state 1. Otherwise the notification is cleared, the active consultation check
        // starts (its answer arrives later by callback) and the form is filled.
        if (!VALID_INVITATION) {
            if (CLICKED) callLanding(1);
            else callLanding(0);
        } else {
            Utils.cancelNotification(this);
            checkActiveConsultation();
            if (SHARED_VC != null) {
                loadData();
            } else {
                callLanding(1);
            }

        }
    }

    private void loadData() {
        String firstName = "",
               lastName = "";

        // The placeholder names are dropped regardless of case: a first name "usuario" or null
        // leaves the field empty, while "Ana" is kept.
        if (SHARED_VC.vcData.firstName != null && !SHARED_VC.vcData.firstName.equalsIgnoreCase("Usuario")) {
            firstName = SHARED_VC.vcData.firstName;
        }

        if (SHARED_VC.vcData.lastName != null && !SHARED_VC.vcData.lastName.equalsIgnoreCase("Invitado")) {
            lastName = SHARED_VC.vcData.lastName;
        }

        String birthday = SHARED_VC.vcData.birthdate;

        country = new Country();
        country.id_pais = SHARED_VC.vcData.idCountry;

        userSignupName.setText(firstName);
        userSignupLastName.setText(lastName);
        if (Utils.isValid(birthday)) {
            // Calendar months run 0 to 11, so one is added: a March date gives month 3 to the
            // picker.
            Calendar calendar = Utils.GetDate(birthday, "-");

            int day = calendar.get(Calendar.DAY_OF_MONTH),
                month = calendar.get(Calendar.MONTH) + 1,
                year = calendar.get(Calendar.YEAR);

            userSignupBirthday.setDate(day);
            userSignupBirthday.setMonth(month);
            userSignupBirthday.setYear(String.valueOf(year));
        } else {
            userSignupBirthday.clear();
        }
    }

    /**
     * Start the landing with the selected dialog state.
     *
     * @param show the dialog state to show.
     */
    private void callLanding(int show) {
        // show goes in the SHOW_DIALOG extra; this class passes 0, 1 or 2. The landing replaces
        // the whole task and this activity finishes.
        Intent landing = new Intent(this, MainActivity.class);
        landing.putExtra("SHOW_DIALOG", show);
        landing.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(landing);
        finish();
    }

    /**
     * Show the dialog indicating the instructions to disable the dnd mode.
     */
    private void showDialogSound() {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Only silent or vibrate ringer modes prompt the user; answering yes opens the system
        // sound settings.
        if (manager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ||
                manager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            String msg = getString(R.string.sounds_notif);
            String ok = getString(R.string.yes);
            String cancel = getString(R.string.no);

            showErrorModalWithCallable(msg, () -> {
                startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
                return null;
            }, null, null, ok, cancel, null, null, null, false, "sound_dialog", "ShowDialogSound");
        }
    }

    /**
     * Get the app version from server via the backend app.
     */
    private void checkVersionApp() {
        // OnVersionCallback receives the answer and compares it with the installed version.
        App.controller().checkVersion("android", "doc24pac", new OnVersionCallback());
    }


    /**
     *Check all the data input by the user
     */
    private boolean validate() {
        // Checks run in order: first name, last name, birthday, stopping at the first failure.
        // Blank input fails through trim, and names may hold only letters and space characters, so
        // "Ana María" passes while "Ana-María" or "Ana2" fails.
        String nombre = userSignupName.getText().toString();
        if (!Utils.isValid(nombre.trim())){
            userSignupName.setError(getString(R.string.please_fill_generic));
            userSignupName.requestFocus();
            return false;
        } else {
            for (char letra : nombre.toCharArray()) {
                if (!Character.isAlphabetic(letra) && !Character.isSpaceChar(letra)) {
                    userSignupName.setError(getString(R.string.invalid_characters_field));
                    userSignupName.requestFocus();
                    return false;
                }
            }
        }

        String apellido = userSignupLastName.getText().toString();
        if (!Utils.isValid(apellido.trim())){
            userSignupLastName.setError(getString(R.string.please_fill_generic));
            userSignupLastName.requestFocus();
            return false;
        } else {
            for (char letra : apellido.toCharArray()) {
                if (!Character.isAlphabetic(letra) && !Character.isSpaceChar(letra)) {
                    userSignupLastName.setError(getString(R.string.invalid_characters_field));
                    userSignupLastName.requestFocus();
                    return false;
                }
            }
        }

        if (userSignupBirthday.getDate() == null) {
            Utils.ShowSnackBarWithInfo(this, getString(R.string.must_enter_dates));
            return false;
        }

        // The user is replaced only once all checks pass. Email and identification value fall back
        // to "" when the invitation's values are not valid, and the identification type is fixed
        // to "DNI".
        user = new User();
        user.email = Utils.isValid(SHARED_VC.vcData.patientEmail) ? SHARED_VC.vcData.patientEmail : "";
        user.nombre = userSignupName.getText().toString().trim();
        user.apellido = userSignupLastName.getText().toString().trim();
        user.fecha_nacimiento = Utils.DateFormatter(userSignupBirthday.getDate(), getString(R.string.backend_date_format));
        user.tipo_identificacion = "DNI";
        user.valor_identificacion = Utils.isValid(SHARED_VC.vcData.identificationValue) ? SHARED_VC.vcData.identificationValue: "";
	    return true;
    }

    public void insertSharedVc() {

        // Closes any earlier preloader, so a retry from the no-connection dialog does not stack
        // dialogs.
        if (this.preloader != null) {
            this.preloader.dismiss();
        }

        // With no invitation, the active consultation lookup decides what happens next, with
        // checkSharedVcNull telling its callback why it was called.
        if (SHARED_VC == null) {
            checkSharedVcNull = true;
            checkActiveConsultation();
            return;
        }
        // Invitation ids are copied into user so that startSession later receives them.
        user.id_tipo_identificacion = SHARED_VC.vcData.idIdentificationType;
        user.id_pais =  SHARED_VC.vcData.idCountry;
        user.id_idioma = SHARED_VC.vcData.idLanguage;
        user.sexo = SHARED_VC.vcData.sexo;
        preloader = Utils.Preloader(this, R.string.entering_consultation);

        // Polling and the network call run off the UI thread because the loop can block for up to
        // three seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass waits one second first, so ready ids still cost one second. The loop
                // stops when both ids are non-null or after 3 failed passes; either way the
                // confirmation is sent with whatever ids are held.
                while (retriesPushUser < 3) {
                    try {
                        synchronized (this) { wait(1000); }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Read again, as OneSignal may have registered the device meanwhile.
                    if (OneSignal.getDeviceState() != null) {
                        mPushUser.userId = OneSignal.getDeviceState().getUserId();
                        mPushUser.registrationId = OneSignal.getDeviceState().getPushToken();
                    }
                    if (mPushUser != null && mPushUser.userId != null && mPushUser.registrationId != null) {
                        break;
                    } else {
                        retriesPushUser++;
                    }
                }
                retriesPushUser = 0;

                String osVersion = Build.VERSION.RELEASE;
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                // Device details sent along with the confirmation.
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String operator = telephonyManager.getNetworkOperatorName();

                // OnConfirmSharedVcCallback handles the reply.
                App.controller().confirmSharedVc(SHARED_VC, mPushUser, BuildConfig.VERSION_NAME, String.valueOf(BuildConfig.VERSION_CODE), "android", osVersion, manufacturer, model, operator, new OnConfirmSharedVcCallback());

            }
        }).start();

    }

    @SuppressWarnings("WeakerAccess")
    private class OnConfirmSharedVcCallback implements ObjectCallback {
        @Override
        public void done(Exception e, Object obj) {
            if (preloader != null && preloader.isShowing()) {
                preloader.dismiss();
            }
            if (e != null) {
                vcValidationError(e);
            } else {
                vcValidationSuccess((SharedConsultation) obj);
            }
        }
    }

    /**
     * Called when the request to validate the sharedvc sent
     * @param consultation {@link SharedConsultation} the consultation that came as response.
     */
    private void vcValidationSuccess(SharedConsultation consultation) {
        // State 1 accepts the invitation: a session starts with the response's ids and the push
        // ids, then the waiting room opens. Any other state sets CLICKED and clears
        // VALID_INVITATION, so redrawView opens the landing with state 1.
        if (consultation.state == 1) {
            Intent waiting = new Intent(this, WaitingRoomActivity.class);
            consultation.isFromInvitation = 1;
            WaitingRoomActivity.CONSULTATION = consultation;
            user.id_usuario = consultation.userId;
            user.id_persona = consultation.pacientId;
            user.ps_token = consultation.psToken;
            user.pushUserId = mPushUser.userId;
            user.pushRegistrationId = mPushUser.registrationId;
            user.setIsFromInvitation(1);
            // If startSession returns false, the user stays on the form and sees an error.
            if (!CommonApp.controller().startSession(user)) {
                Utils.ShowSnackBarWithError(this, getString(R.string.failed_2_login));
            } else {
                startActivity(waiting);
                finish();
            }
        } else {
            CLICKED = true;
            VALID_INVITATION = false;
            redrawView();
        }
    }

    /**
     * Called when the request failed.
     * @param e the error of the request.
     */
    private void vcValidationError(Exception e) {
        if (isFinishing()) {
            return;
        }
        if (preloader != null && preloader.isShowing()) {
            preloader.dismiss();
        }

        // A connectivity failure, or being offline, shows a dialog whose retry calls
        // insertSharedVc again, so the wait and the request repeat. Other errors are shown only
        // for StateException, and any message is logged.
        if (e instanceof NoConnectivityException || !Utils.isOnline()) {
            Utils.showNoConnectionDialog(this, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    insertSharedVc();
                    return null;
                }
            }, null);
        } else {
            if (e instanceof StateException) {
                resolveErrorComponentToShow((StateException) e, null);
            }

            if (e.getMessage() != null) {
                Log.e("MainSharedActivity", e.getMessage());
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    private class OneSignalCallback implements ObjectCallback {
        @Override
        public void done(Exception e, Object obj) {
            if (e != null) {
                oneSignalError(e);
            } else {
                mPushUser = (PushUser)obj;
            }
        }
    }

    /**
     * Called when there was an error at the communication.
     *
     * @param e the error of the request.
     */
    private void oneSignalError(Exception e) {
        // A finishing activity skips the dismissal and the logging.
        if (isFinishing()) {
            return;
        }
        if (preloader != null && preloader.isShowing()) {
            preloader.dismiss();
        }

        String msg = e.getMessage();
        if (msg != null) {
            Log.e("OneSignalError", msg);
        }
    }

    // check if has a consultation active, to open its waiting room.
    @SuppressWarnings("WeakerAccess")
    private class OnActiveConsultationCallback implements ListCallback {
        @Override
        public void done(Exception e, ArrayList<?> list) {
            if (e != null) {
                activeConsultationError(e);
            } else {
                activeConsultationSuccess(list);
            }
        }
    }

    /**
     * The local user comes from the controller's session, not from the form. Without one, only the
     * sound dialog runs; with one, the preloader shows while active consultations are fetched.
     */
    private void checkActiveConsultation() {
        User user = App.controller().getCurrentUser();
        if (user == null) {
            showDialogSound();
        } else {
            if (preloader != null) {
                preloader.dismiss();
            }
            preloader = Utils.Preloader(this, R.string.getting_active_consultations);
            App.controller().getActiveConsultations(user, new OnActiveConsultationCallback());
        }
    }

    /**
     *
     * @param list {@link ArrayList} the active consultations, empty if there are none.
     */
    private void activeConsultationSuccess(ArrayList<?> list) {
        // A finishing screen still closes its preloader, unless it is already destroyed.
        if (preloader != null && preloader.isShowing() && !isDestroyed()) {
            preloader.dismiss();
        }
        if (isFinishing()) {
            return;
        }

        // An empty list means no consultation is open. If it is not empty, only the first entry is
        // handed to the waiting room.
        if (list.size() == 0) {

            if (checkSharedVcNull) {
                checkSharedVcNull = false;
                CLICKED = true;
                VALID_INVITATION = false;
                redrawView();
            } else {
                showDialogSound();
            }
            // The version check runs only when no consultation is open (or the lookup failed), not
            // when the waiting room opens.
            checkVersionApp();
        } else {
            WaitingRoomActivity.CONSULTATION = list.get(0);
            startActivity(new Intent(this, WaitingRoomActivity.class));
            finish();
        }
    }

    /**
     * Called if the request failed.
     * @param e the error of the request.
     */
    private void activeConsultationError(Exception e) {
        // A failed lookup is treated like finding none: the sound dialog and the version check
        // still run, but checkSharedVcNull is left unchanged.
        if (isFinishing()) {
            return;
        }
        if (preloader != null && preloader.isShowing()) {
            preloader.dismiss();
        }

        if (e.getMessage() != null) {
            Log.e("MainSharedActivity", e.getMessage());
        }

        showDialogSound();
        checkVersionApp();
    }

    /**
     * Called if the request of identificationType failed
     * @param e the error of the request.
     */
    private void identificationError(Exception e) {
        // Shows a fixed snackbar; the exception is not read.
        Utils.ShowSnackBarWithError(MainSharedActivity.this, getString(R.string.error_while_getting_idetnfication_types));
    }

    @SuppressWarnings("WeakerAccess")
    private class OnVersionCallback implements ObjectCallback {
        @Override
        public void done(Exception e, Object obj) {
            if (e != null) {
                return;
            }

            String currentVersion, currentBuild;
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                currentVersion = pInfo.versionName;
                currentBuild = String.valueOf(pInfo.versionCode);
                if (!(obj instanceof VersionApp)) return;
                String latestVersion = ((VersionApp) obj).version;
                String latestBuild = ((VersionApp) obj).build;

                if (latestVersion != null && latestBuild != null) {
                    if (
                        Integer.parseInt(currentBuild) < Integer.parseInt(latestBuild)
                        || !currentVersion.equalsIgnoreCase(latestVersion)
                    ) {
                        String msg = getString(R.string.new_app_version_available);
                        String ok = getString(R.string.update_app);
                        String cancel = getString(R.string.cancel);

                        showErrorModalWithCallable(msg, () -> {
                            final String appPackageName = getPackageName();
                            try {
                                // Tries the store app first and falls back to the store web page
                                // when no activity handles the market link.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                            return null;
                        }, null, null, ok, cancel, null, null, null, false, "app_version_dialog", "OnVersionCallbackDone");
                    }
                }
            } catch (PackageManager.NameNotFoundException nnf) {
                Log.w("PackageNotFound", nnf.getMessage());
            } catch (ClassCastException cce) {
                Log.e("CastException", cce.getMessage());
            } catch (IllegalArgumentException iae) {
                Log.e("IllegalArgument", iae.getMessage());
            }
        }
    }

    /**
     * The recording alert shows only when checking the box and SHARED_VC.recording is 1. When this
     * runs from the checkbox listener, setChecked gets the state the box already has, so the
     * listener does not fire again.
     */
    public void setTermsCheckBox(boolean checked) {
        if (checked && SHARED_VC.recording == 1) {
            rlRecordingAlert.setVisibility(View.VISIBLE);
        } else {
            rlRecordingAlert.setVisibility(View.GONE);
        }
        termsCheckBox.setChecked(checked);
    }
}
