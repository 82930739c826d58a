/*
 * Robolectric tests for signing in and signing up: Facebook and Google social login, the social
 * sign-up wizard, email login, a signup form filled from a scanned barcode, adding a person, and
 * the DNI and user parsers. The Facebook SDK's executor is swapped before each test so Graph
 * requests are only queued, and facebookSignIn answers the profile request by hand. Google's
 * result arrives as an activity result built by the test. Screens are driven through helpers that
 * click and then idle the main looper. Outcomes are checked on CommonApp's current user and
 * through the backend rule's endpoints.
 */
package ar.com.dorravan.doc24commons.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.BackendRule;
import ar.com.dorravan.doc24.android.activities.SocialLoginActivity;
import ar.com.dorravan.doc24.android.activities.SocialRegisterActivity;
import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.controllers.SharedPreferencesController;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.parser.UserParser;
import ar.com.dorravan.doc24commons.views.PersonForm;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;
import com.onesignal.PushFromTest;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in and sign-up screens against the backend stand-in. Facebook and Google are not
 * reached: their SDKs get the test's values where they hand a result to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * A barcode payload in the layout PersonForm.parseDni accepts; the tests assert the name,
     * document value, sex and birth date read from it.
     */
    private static final String DNI = "00612345678@PAZ@ANA MARIA@F@30111222@A@15/03/1990@10/05/2015@234";

    @Rule
    public BackendRule backend = new BackendRule();

    /** Facebook's Graph requests are held here instead of going to the network. */
    private final List<Runnable> facebookTasks = new ArrayList<>();
    /**
     * The SDK's own executor, kept so it can be put back after each test.
     */
    private Executor facebookExecutor;

    @Before
    public void holdFacebookRequests() {
        // Every Graph request now goes to facebookTasks::add and waits there instead of running.
        facebookExecutor = FacebookSdk.getExecutor();
        FacebookSdk.setExecutor(facebookTasks::add);
    }

    @After
    public void releaseFacebookRequests() {
        // FacebookSdk keeps its executor statically, so it is restored to keep the queueing from
        // reaching other tests.
        FacebookSdk.setExecutor(facebookExecutor);
    }

    /**
     * A Facebook login with an unknown social id finishes the login screen and starts the wizard
     * with that id. The wizard defaults country and document type and stays put without a document
     * or without accepted terms. It then creates the account, and the backend's social login
     * answering estado 1 for that id shows the id was linked.
     */
    @Test
    public void facebookNewAccountGoesThroughTheSignupWizardToASession() throws Exception {
        SocialLoginActivity login = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        facebookSignIn(login, "{\"id\":\"fb-77\",\"email\":\"ana@example.com\",\"first_name\":\"Ana\",\"last_name\":\"Paz\",\"birthday\":\"03/15/1990\"}");
        BackendRule.await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SocialRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fb-77", next.getStringExtra("ID_USUARIO_RED_SOCIAL_EXTRA"));

        // No push registration when the wizard is created, then one while it is open; the user's
        // pushUserId below must come from the later one.
        PushFromTest.registered(null, null);
        SocialRegisterActivity wizard = Robolectric.buildActivity(SocialRegisterActivity.class, next).setup().get();
        PushFromTest.registered("player-7", "token-7");
        Spinner types = wizard.findViewById(R.id.spinnerId);
        BackendRule.await(() -> types.getCount() > 0);
        assertEquals("Argentina", ((Spinner) wizard.findViewById(R.id.userCountry)).getSelectedItem());
        assertEquals("DNI", types.getSelectedItem());
        // No document yet: each tap asks for it and the wizard stays on the document.
        click(wizard, R.id.nextText);
        click(wizard, R.id.nextText);
        assertNull(wizard.findViewById(R.id.signupTermsAccept));
        type(wizard, R.id.editTextIdValue, "30111222");
        click(wizard, R.id.nextText);
        BackendRule.await(() -> wizard.findViewById(R.id.signupTermsAccept) != null);
        click(wizard, R.id.nextText);
        // The wizard refuses the next step until the terms box is checked, reporting it in a
        // snackbar.
        assertEquals(wizard.getString(R.string.must_accept_tyc), snackbar(wizard));
        ((CheckBox) wizard.findViewById(R.id.signupTermsAccept)).setChecked(true);
        click(wizard, R.id.nextText);
        click(wizard, R.id.nextIcon);
        BackendRule.await(wizard::isFinishing);
        User user = CommonApp.controller().getCurrentUser();
        assertEquals("ana@example.com", user.email);
        assertEquals("30111222", user.valor_identificacion);
        assertEquals("player-7", user.pushUserId);
        assertEquals(1, user.getGuardia());
        assertEquals(1, backend.post("/auth/social/login", "{\"red\":\"FB\",\"id_usuario_red\":\"fb-77\"}").getInt("estado"));
    }

    /**
     * A Google account already linked on the backend signs straight in. The sign-in intent started
     * for result is answered with an account and a success status in the extras read by the Google
     * library.
     */
    @Test
    public void googleLinkedAccountStartsTheSession() throws Exception {
        backend.post("/test/users", "{\"email\":\"eva@example.com\",\"red\":\"G+\",\"id_usuario_red\":\"g-5\"}");
        SocialLoginActivity login = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        click(login, R.id.googleLogin);
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        // The account's id matches the social id the backend user was created with above.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-5\",\"tokenId\":\"id-token\",\"email\":\"eva@example.com\","
                + "\"givenName\":\"Eva\",\"familyName\":\"Sol\",\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"g-5\",\"grantedScopes\":[]}");
        shadowOf(login).receiveResult(google, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        BackendRule.await(login::isFinishing);
        assertEquals("eva@example.com", CommonApp.controller().getCurrentUser().email);
    }

    /**
     * The wizard opens with a saved country, type and document value that belong to an existing
     * account. Declining the exit dialog keeps it open, and the fields come filled from
     * preferences. Submitting leads through the existing-id dialog to LoginActivity, flagged as
     * coming from a social network. Logging in there with the password links the social id, which
     * the backend then accepts.
     */
    @Test
    public void wizardWithAnExistingDocumentLinksTheSocialAccountThroughLogin() throws Exception {
        backend.post("/test/users", "{\"email\":\"leo@example.com\",\"password\":\"secret\",\"id_pais\":\"2\","
                + "\"id_tipo_identificacion\":3,\"valor_identificacion\":\"4455667\"}");
        SharedPreferencesController sp = App.sp();
        // The wizard restores these preference values: country id 2 and type 3 are expected to
        // show as Uruguay and CI below.
        sp.setVcHash("h1");
        sp.setVcCountryId("2");
        sp.setVcIdentificationType(3);
        sp.setVcIdentificationValue("4455667");
        Intent social = new Intent().putExtra("RED_SOCIAL_EXTRA", "G+").putExtra("TOKEN_RED_SOCIAL_EXTRA", "tok")
                .putExtra("EMAIL_RED_SOCIAL_EXTRA", "leo@example.com").putExtra("ID_USUARIO_RED_SOCIAL_EXTRA", "g-9");
        SocialRegisterActivity wizard = Robolectric.buildActivity(SocialRegisterActivity.class, social).setup().get();

        click(wizard, R.id.cancelText);
        // The negative button of the exit dialog must keep the wizard open.
        dialogButton(wizard, "exit_singup_dialog", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(wizard.isFinishing());

        Spinner types = wizard.findViewById(R.id.spinnerId);
        // Awaited because the type list loads later and the saved type can only be selected once
        // it is there.
        BackendRule.await(() -> "CI".equals(types.getSelectedItem()));
        assertEquals("Uruguay", ((Spinner) wizard.findViewById(R.id.userCountry)).getSelectedItem());
        assertEquals("4455667", ((EditText) wizard.findViewById(R.id.editTextIdValue)).getText().toString());
        click(wizard, R.id.nextIcon);
        BackendRule.await(() -> wizard.getSupportFragmentManager().findFragmentByTag("existing_id_dialog") != null);
        dialogButton(wizard, "existing_id_dialog", DialogInterface.BUTTON_POSITIVE);
        Intent toLogin = shadowOf(wizard).getNextStartedActivity();
        assertTrue(toLogin.getBooleanExtra("FROM_SOCIAL_NETWORK_EXTRA", false));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.loginPassword, "secret");
        click(login, R.id.ownLoginButton);
        BackendRule.await(login::isFinishing);
        assertEquals("leo@example.com", CommonApp.controller().getCurrentUser().email);
        assertEquals(1, backend.post("/auth/social/login", "{\"red\":\"G+\",\"id_usuario_red\":\"g-9\"}").getInt("estado"));
    }

    /**
     * A wrong password shows the credentials snackbar and leaves no current user. The right one
     * finishes the screen, and the user carries the modules: texto 0 as created here, guardia 1.
     */
    @Test
    public void ownLoginRefusesAWrongPasswordThenStartsTheSessionWithTheModules() throws Exception {
        backend.post("/test/users", "{\"email\":\"ada@example.com\",\"password\":\"secret\",\"modulos\":{\"texto\":0}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginEmail, "ada@example.com");
        type(login, R.id.loginPassword, "wrong");
        click(login, R.id.ownLoginButton);
        BackendRule.await(() -> login.getString(R.string.wrong_credentials).equals(snackbar(login)));
        assertNull(CommonApp.controller().getCurrentUser());

        type(login, R.id.loginPassword, "secret");
        click(login, R.id.ownLoginButton);
        BackendRule.await(login::isFinishing);
        User user = CommonApp.controller().getCurrentUser();
        assertEquals(1, user.getGuardia());
        assertEquals(0, user.getTexto());
    }

    /**
     * An empty picture gives the not-read snackbar. A PDF417 encoding of DNI fills the form
     * fields, which produce a user with the birth date in year-month-day form and the DNI type.
     */
    @Test
    public void signupFillsTheFormFromTheDniBarcodeAndStartsTheSession() throws Exception {
        // Granted up front so scanning goes straight to the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        BackendRule.await(() -> ((Spinner) signup.findViewById(R.id.personIdType)).getCount() > 0);

        // A blank 200 by 80 bitmap holds no barcode, giving the failure message.
        scan(signup, Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888));
        assertEquals(signup.getString(R.string.dni_not_read), snackbar(signup));
        scan(signup, pdf417(DNI));
        assertEquals("ANA MARIA", text(signup, R.id.personName));
        assertEquals("PAZ", text(signup, R.id.personLastName));
        assertEquals("30111222", text(signup, R.id.personIdValue));
        assertEquals("15/03/1990", text(signup, R.id.personBirthday));

        type(signup, R.id.signupEmail, "ana@example.com");
        type(signup, R.id.signupPassword, "secret");
        click(signup, R.id.signupButton);
        BackendRule.await(signup::isFinishing);
        User user = CommonApp.controller().getCurrentUser();
        assertEquals("ANA MARIA", user.nombre);
        assertEquals("1990-03-15", user.fecha_nacimiento);
        assertEquals("F", user.sexo);
        assertEquals("DNI", user.tipo_identificacion);
    }

    /**
     * With default modules a filled person form is added and the screen finishes with a toast. A
     * user whose agregar_personas module is 0 gets the refusal text in a snackbar, and the screen
     * stays open.
     */
    @Test
    public void addPersonAddsWithTheModuleAndShowsTheRefusalWithout() throws Exception {
        backend.signIn("{\"email\":\"mia@example.com\"}");
        AddPersonActivity add = Robolectric.buildActivity(AddPersonActivity.class).setup().get();
        fillPerson(add);
        click(add, R.id.addPersonButton);
        BackendRule.await(add::isFinishing);
        assertEquals(add.getString(R.string.person_added), ShadowToast.getTextOfLatestToast());

        backend.signIn("{\"email\":\"noe@example.com\",\"modulos\":{\"agregar_personas\":0}}");
        AddPersonActivity refused = Robolectric.buildActivity(AddPersonActivity.class).setup().get();
        fillPerson(refused);
        click(refused, R.id.addPersonButton);
        BackendRule.await(() -> "Su cobertura no permite agregar personas".equals(snackbar(refused)));
        assertFalse(refused.isFinishing());
    }

    /**
     * parseDni keeps the fields of the accepted payload and turns the date into year-month-day. It
     * returns null for a payload in another field layout, for an impossible date such as 31/02,
     * for text that is not a DNI and for null.
     */
    @Test
    public void dniPayloadParsing() {
        User person = PersonForm.parseDni(DNI);
        assertEquals("PAZ", person.apellido);
        assertEquals("ANA MARIA", person.nombre);
        assertEquals("F", person.sexo);
        assertEquals("30111222", person.valor_identificacion);
        assertEquals("1990-03-15", person.fecha_nacimiento);
        assertNull(PersonForm.parseDni("@30111222    @A@1@PAZ@ANA@ARGENTINA@15/03/1990@F@10/05/2015"));
        assertNull(PersonForm.parseDni("00612345678@PAZ@ANA@F@30111222@A@31/02/1990@10/05/2015"));
        assertNull(PersonForm.parseDni("https://example.com/qr"));
        assertNull(PersonForm.parseDni(null));
    }

    /**
     * The test expects Parse to keep what it read before a failure. Module flags missing from the
     * JSON read as 0, and an empty parametros leaves modules null. A non-numeric id_usuario stops
     * parsing before nombre while estado and email survive. Unparsable or null input gives state
     * 0.
     */
    @Test
    public void userParserKeepsWhatItReadBeforeAFault() {
        User user = UserParser.Parse("{\"estado\":1,\"usuario\":\"a@b.c\",\"parametros\":{\"modulos\":{\"guardia\":1,\"agregar_personas\":1}}}");
        assertEquals(1, user.parameters.modules.addAssociatedPeople);
        assertEquals(0, user.parameters.modules.scheduled);
        assertNull(UserParser.Parse("{\"estado\":1,\"parametros\":{}}").parameters.modules);
        User broken = UserParser.Parse("{\"estado\":1,\"usuario\":\"a@b.c\",\"id_usuario\":\"x\",\"nombre\":\"Ana\"}");
        assertEquals(1, broken.state);
        assertEquals("a@b.c", broken.email);
        assertNull(broken.nombre);
        assertEquals(0, UserParser.Parse("<html>").state);
        assertEquals(0, UserParser.Parse(null).state);
    }

    // ------------------------------------------------------------------ helpers

    /** The login result as Facebook's activity returns it, then the profile request answered with the given fields. */
    private void facebookSignIn(SocialLoginActivity activity, String profile) throws Exception {
        // user_birthday is asked for here, and the loop below picks the profile request by its
        // birthday field.
        Set<String> permissions = new HashSet<>(Arrays.asList("public_profile", "email", "user_birthday"));
        String appId = "fb-app";
        AccessToken token = new AccessToken("fb-token", appId, "fb-77", permissions, null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // LoginClient's Request and Result factory are not public, so reflection builds the
        // parcelable result Facebook's login screen would hand back.
        Class<?> requestClass = Class.forName("com.facebook.login.LoginClient$Request");
        Constructor<?> newRequest = requestClass.getDeclaredConstructor(LoginBehavior.class, Set.class,
                DefaultAudience.class, String.class, String.class, String.class);
        newRequest.setAccessible(true);
        Object request = newRequest.newInstance(LoginBehavior.NATIVE_WITH_FALLBACK, permissions, DefaultAudience.FRIENDS,
                "rerequest", appId, "auth-id");
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", requestClass, AccessToken.class);
        tokenResult.setAccessible(true);
        // Delivered under the Login request code the SDK's callback manager handles, in the extra
        // key the SDK reads.
        shadowOf(activity).callOnActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));

        Method getRequests = GraphRequestAsyncTask.class.getDeclaredMethod("getRequests");
        getRequests.setAccessible(true);
        // Iterates a copy because answering a request can queue more tasks into facebookTasks.
        for (Runnable task : new ArrayList<>(facebookTasks)) {
            Object graphTask = null;
            try {
                // A queued Runnable from GraphRequestAsyncTask keeps its task in this$0; a
                // Runnable without that field, or with another outer object, is skipped.
                Field outer = task.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                graphTask = outer.get(task);
            } catch (NoSuchFieldException notAnAsyncTask) {
                continue;
            }
            if (!(graphTask instanceof GraphRequestAsyncTask)) continue;
            GraphRequest graph = ((GraphRequestBatch) getRequests.invoke(graphTask)).get(0);
            // Only the profile request asks for birthday; its callback gets the given JSON as both
            // raw body and parsed object. String.valueOf turns a missing fields parameter into
            // "null", which never matches.
            if (String.valueOf(graph.getParameters().getString("fields")).contains("birthday")) {
                graph.getCallback().onCompleted(new GraphResponse(graph, null, profile, new JSONObject(profile)));
            }
        }
    }

    /** ScanDniFragment's scan button, then the camera's picture. */
    private static void scan(SignupActivity signup, Bitmap picture) {
        // Idling first lets the scan offer dialog appear if the screen shows one.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment offer = (DialogFragment) signup.getSupportFragmentManager().findFragmentByTag("scan_dni");
        // Uses the offer dialog's button when it is shown, otherwise showScan; either way a camera
        // capture intent must follow.
        if (offer != null) {
            offer.getDialog().findViewById(R.id.scanDni).performClick();
        } else {
            signup.showScan();
        }
        Intent camera = shadowOf(signup).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picture goes back in the data extra, where a capture intent returns its thumbnail.
        shadowOf(signup).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws one black or white pixel per matrix cell, row by row; with width w, cell (3, 1) lands
     * at index w + 3.
     */
    private static Bitmap pdf417(String text) throws Exception {
        BitMatrix matrix = new PDF417Writer().encode(text, BarcodeFormat.PDF_417, 600, 200);
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static void fillPerson(Activity activity) {
        // The id type list is awaited so the form is complete when it is submitted.
        BackendRule.await(() -> ((Spinner) activity.findViewById(R.id.personIdType)).getCount() > 0);
        type(activity, R.id.personName, "Tomas");
        type(activity, R.id.personLastName, "Paz");
        type(activity, R.id.personIdValue, "50111222");
        type(activity, R.id.personBirthday, "01/02/2012");
        ((RadioGroup) activity.findViewById(R.id.personGender)).check(R.id.genderMale);
    }

    /**
     * Idles before the lookup so the dialog's fragment transaction has run, and after the click so
     * the button's work has run. A missing dialog fails with its tag as the message.
     */
    private static void dialogButton(AppCompatActivity activity, String tag, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar shown last, or null. */
    private static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return lastSnackbar(activity.getWindow().getDecorView());
    }

    private static String lastSnackbar(View view) {
        // A view counts when its id is Material's snackbar text id. Children are visited in order
        // and a later match replaces an earlier one, so the last match in child order wins.
        String found = view.getId() == com.google.android.material.R.id.snackbar_text ? ((TextView) view).getText().toString() : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String inChild = lastSnackbar(((ViewGroup) view).getChildAt(i));
            found = inChild != null ? inChild : found;
        }
        return found;
    }
}
