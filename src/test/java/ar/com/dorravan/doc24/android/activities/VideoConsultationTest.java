/*
 * Follows the shared video consultation flow end to end against the reset backend. It covers an
 * invitation link through SplashActivity to MainSharedActivity's form, bad links sent back to the
 * main screen with a message, and the waiting room's repeated checks until a doctor takes the
 * consultation or the retries run out. It also covers the form's validation and the birthday
 * picker's day rules. Invitations, readiness and retry limits are set through the backend's test
 * endpoints, and results are checked both in the app and in the backend's recorded state. The
 * helpers build activities as the platform does and either idle the main looper or move its clock
 * forward by the waiting room's delay.
 */
package ar.com.dorravan.doc24.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.BackendRule;
import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24.android.elements.PSDatePicker;
import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.activities.VideoCallActivity;
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.SharedConsultation;
import ar.com.dorravan.doc24commons.model.User;

import java.time.Duration;
import java.util.Calendar;

import com.onesignal.PushFromTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5 and 6: the invitation link to a shared video consultation, the waiting room and the call. */
@RunWith(RobolectricTestRunner.class)
public class VideoConsultationTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * These statics hold state for the shared flow and the waiting room and would otherwise
     * survive from an earlier test.
     */
    @Before
    public void clearStatics() {
        MainSharedActivity.SHARED_VC = null;
        MainSharedActivity.VALID_INVITATION = false;
        MainSharedActivity.CLICKED = false;
        WaitingRoomActivity.CONSULTATION = null;
    }

    @Test
    public void invitationLinkEndsInTheWaitingRoomWithASession() throws Exception {
        // The backend returns the hash of the invitation it stored.
        String hash = backend.post("/test/invitations", "{\"firstName\":\"Usuario\",\"lastName\":\"Invitado\","
                + "\"birthdate\":\"1985-03-20\",\"identificationValue\":\"30111222\",\"idCountry\":\"2\","
                + "\"idIdentificationType\":3,\"recording\":1,\"disclaimer\":\"Términos de prueba\"}").getString("hash");

        // The push registration is reported as empty while the form opens and with ids only
        // afterwards, so the user created later must pick up the late ids.
        PushFromTest.registered(null, null);
        MainSharedActivity form = open(next(splash(hash)), MainSharedActivity.class);
        PushFromTest.registered("player-8", "token-8");
        // Opening the form stores the invitation's hash and identification fields in shared
        // preferences.
        assertEquals(hash, App.sp().getVcHash());
        assertEquals("30111222", App.sp().getVcIdentificationValue());
        assertEquals("2", App.sp().getVcCountryId());
        assertEquals(3, App.sp().getVcIdentificationType());
        // The placeholder names are left out; the invitation's birthdate is chosen.
        assertEquals("", text(form, R.id.userSignupName));
        assertEquals("", text(form, R.id.userSignupLastName));
        assertEquals(date(1985, Calendar.MARCH, 20), day(((PSDatePicker) form.findViewById(R.id.userSignupBirthday)).getDate()));

        ((EditText) form.findViewById(R.id.userSignupName)).setText("Ana María");
        ((EditText) form.findViewById(R.id.userSignupLastName)).setText("Paz");
        form.findViewById(R.id.signupTerms).performClick();
        idle();
        // The terms dialog is added under an empty tag and receives the invitation's disclaimer in
        // its arguments.
        DialogFragment terms = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("Términos de prueba", terms.requireArguments().getString("disclaimer"));
        ((CheckBox) terms.getDialog().findViewById(R.id.signup_Terms_Fragment_Checkbox)).setChecked(true);
        idle();
        // Checking the box inside the dialog checks the form's own terms box once the looper has
        // idled.
        assertTrue(((CheckBox) form.findViewById(R.id.signupTermsCheckbox)).isChecked());
        // The recording alert shows because the invitation has recording set to 1.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rlRecordingAlert).getVisibility());

        form.findViewById(R.id.callBtt).performClick();
        assertEquals(WaitingRoomActivity.class.getName(), next(form).getComponent().getClassName());
        // The session user is built from the form: the typed name, the invitation marker, and the
        // push id reported after the form opened.
        User user = CommonApp.controller().getCurrentUser();
        assertEquals("Ana María", user.nombre);
        assertEquals(1, user.getIsFromInvitation());
        assertEquals("player-8", user.pushUserId);
        SharedConsultation consultation = (SharedConsultation) WaitingRoomActivity.CONSULTATION;
        // The waiting room's consultation is a SharedConsultation tied to the new user's token and
        // id, in waiting state.
        assertEquals(user.ps_token, consultation.psToken);
        assertEquals(user.id_usuario, consultation.userId);
        assertEquals(Consultation.STATE_WAITING, consultation.state);
        JSONObject taken = ((JSONObject) backend.get("/test/state")).getJSONObject("invitations").getJSONObject(hash);
        // The backend marks the invitation as taken, with the id of the consultation it created.
        assertEquals(consultation.id, taken.getInt("consultationId"));

        // Its start helper, called from the application, opens it alone in a new task.
        shadowOf(App.instance()).clearNextStartedActivities();
        MainSharedActivity.start(App.instance());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                shadowOf(App.instance()).getNextStartedActivity().getFlags());
    }

    @Test
    public void badLinksEndOnTheMainScreenWithTheirMessage() throws Exception {
        String used = backend.post("/test/invitations", "{\"used\":true}").getString("hash");
        String elsewhere = backend.post("/test/invitations", "{\"deviceId\":\"another-device\"}").getString("hash");
        // Each case pairs a link with its expected SHOW_DIALOG value: an unknown hash and a used
        // invitation give 1, an invitation tied to another device gives 2.
        String[][] cases = {{"unknown", "1"}, {used, "1"}, {elsewhere, "2"}};
        for (String[] link : cases) {
            Intent shared = next(splash(link[0]));
            Intent landing = next(open(shared, MainSharedActivity.class));
            assertEquals(MainActivity.class.getName(), landing.getComponent().getClassName());
            assertEquals(Integer.parseInt(link[1]), landing.getIntExtra("SHOW_DIALOG", 0));
            // A rejected link leaves no hash stored.
            assertEquals("", App.sp().getVcHash());
            MainActivity main = open(landing, MainActivity.class);
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("show_dialog");
            assertEquals(main.getString(link[1].equals("1") ? R.string.invitation_not_valid : R.string.consultation_other_device),
                    dialog.requireArguments().getString("message"));
        }
    }

    @Test
    public void guardConsultationReachesTheCallOnceADoctorTakesIt() throws Exception {
        backend.signIn();
        WaitingRoomActivity room = waitingRoom();
        Consultation first = (Consultation) WaitingRoomActivity.CONSULTATION;
        // Not ready yet: the room asks again after the delay.
        BackendRule.await(() -> ((Consultation) WaitingRoomActivity.CONSULTATION).retries == 1);
        // Moving the clock forward one delay lets the second check run.
        advance();
        BackendRule.await(() -> ((Consultation) WaitingRoomActivity.CONSULTATION).retries == 2);
        // peek leaves the queue as it is, so no screen has been started yet and a later next still
        // finds whatever starts.
        assertNull(shadowOf(room).peekNextStartedActivity());

        // Marking the consultation ready on the backend lets the next check open the call.
        backend.post("/test/consultations/" + first.id + "/ready", "{}");
        Intent call = nextAfterPolls(room);
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        VideoCallActivity screen = open(call, VideoCallActivity.class);
        screen.findViewById(R.id.hangUpBtt).performClick();
        assertTrue(screen.isFinishing());
        // Hanging up ends the consultation on the backend, which is checked by polling the
        // backend's recorded state.
        BackendRule.await(() -> consultationState(first.id) == Consultation.STATE_FINISHED);
    }

    @Test
    public void waitingRoomShowsTheCanceledScreenWhenTheRetriesRunOut() throws Exception {
        // With at most three retries, the room gives up while the consultation is never made
        // ready.
        backend.post("/test/config", "{\"maxRetries\":3}");
        backend.signIn();
        WaitingRoomActivity room = waitingRoom();
        Intent canceled = nextAfterPolls(room);
        assertEquals(VcCanceledForRetriesActivity.class.getName(), canceled.getComponent().getClassName());
        // The room clears the static once the retries run out.
        assertNull(WaitingRoomActivity.CONSULTATION);
        VcCanceledForRetriesActivity screen = open(canceled, VcCanceledForRetriesActivity.class);
        screen.findViewById(R.id.btn_accept).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sharedFormRejectsWhatValidateRejects() throws Exception {
        // The invitation has names but no birthdate, so the date picker starts empty.
        String hash = backend.post("/test/invitations", "{\"firstName\":\"Ana\",\"lastName\":\"Paz\"}").getString("hash");
        MainSharedActivity form = open(next(splash(hash)), MainSharedActivity.class);
        EditText name = form.findViewById(R.id.userSignupName);
        EditText lastName = form.findViewById(R.id.userSignupLastName);
        PSDatePicker birthday = form.findViewById(R.id.userSignupBirthday);
        assertEquals("Paz", lastName.getText().toString());
        assertNull(birthday.getDate());
        ((CheckBox) form.findViewById(R.id.signupTermsCheckbox)).setChecked(true);

        // Each row holds name, last name and the resource name of the expected error; the last
        // name is the field checked only when it differs from the valid one.
        String[][] names = {{"  ", "Paz", "please_fill_generic"}, {"Ana2", "Paz", "invalid_characters_field"},
                {"Ana", "O'Neil", "invalid_characters_field"}};
        for (String[] input : names) {
            // Errors are cleared first, so the check reads only the error from this click.
            name.setError(null);
            lastName.setError(null);
            name.setText(input[0]);
            lastName.setText(input[1]);
            // click idles after each tap, so the debounced button accepts the next one.
            click(form, R.id.callBtt);
            EditText wrong = input[1].equals("Paz") ? name : lastName;
            assertEquals(form.getString(form.getResources().getIdentifier(input[2], "string", form.getPackageName())),
                    String.valueOf(wrong.getError()));
        }
        // Good names but no birthdate, then no accepted terms: nothing is sent.
        name.setText("Ana María");
        lastName.setText("Paz");
        click(form, R.id.callBtt);
        // The birthday is now complete, so the unchecked terms box is the only thing left to
        // reject.
        birthday.setDate(2).setMonth(2).setYear("1990");
        ((CheckBox) form.findViewById(R.id.signupTermsCheckbox)).setChecked(false);
        click(form, R.id.callBtt);
        // No dialog was shown and the backend records no device for the invitation, so none of the
        // attempts reached it.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(((JSONObject) backend.get("/test/state")).getJSONObject("invitations").getJSONObject(hash).isNull("deviceId"));
    }

    @Test
    public void datePickerKeepsTheDayOnlyWhenTheMonthHasIt() {
        // A bare activity hosts the picker on its own, outside any form.
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        PSDatePicker picker = new PSDatePicker(form, null);
        form.setContentView(picker);
        Spinner days = picker.findViewById(R.id.birthdayDate);
        // A day and a year with no month give no date.
        assertNull(picker.setDate(31).setYear("2000").getDate());
        // Months are numbered from 1 here: January has 31 days, which plus one more entry gives
        // 32, and day 31 is kept.
        picker.setMonth(1);
        layout();
        assertEquals(32, days.getCount());
        assertEquals(date(2000, Calendar.JANUARY, 31), day(picker.getDate()));
        // April has 30 days, so the list shrinks to 31 entries and the selected 31 is dropped,
        // leaving neither a day nor a date.
        picker.setMonth(4);
        layout();
        assertEquals(31, days.getCount());
        assertNull(picker.getDay());
        assertNull(picker.getDate());
        // February 2000 is a leap month with 29 days; day 30 is not kept, while day 29 gives a
        // full date.
        picker.setDate(30).setMonth(2);
        layout();
        assertEquals(30, days.getCount());
        assertNull(picker.getDate());
        assertEquals(date(2000, Calendar.FEBRUARY, 29), day(picker.setDate(29).getDate()));
        // A year entry that is not a number gives no date.
        picker.setYear("Año");
        layout();
        assertNull(picker.getDate());
        // 1900 is divisible by 100 but not by 400, so it is not a leap year; February lists 28
        // days (29 entries) and day 28 stays valid.
        picker.setDate(28).setYear("1900");
        layout();
        assertEquals(29, days.getCount());
        assertEquals(date(1900, Calendar.FEBRUARY, 28), day(picker.getDate()));
    }

    // ---------------------------------------------------------------- helpers

    private static SplashActivity splash(String hash) {
        // The splash is started as if from a tapped link, with the hash as the last segment of the
        // path.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telehealth.example/vc/" + hash));
        return Robolectric.buildActivity(SplashActivity.class, link).setup().get();
    }

    /** Asks for a guard consultation on the main screen and opens the waiting room it starts. */
    private WaitingRoomActivity waitingRoom() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.callBtt).performClick();
        return open(next(main), WaitingRoomActivity.class);
    }

    /** Starts the screen as the platform does: one that finishes while starting is not resumed. */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
        // A screen that finishes during create or start, such as one that forwards elsewhere, is
        // returned without being resumed or made visible.
        return screen.get().isFinishing() ? screen.get() : screen.resume().visible().get();
    }

    /** A click on a ButterKnife-bound view; idling lets the next click through its debouncing. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static Intent next(Activity screen) {
        // peek waits without taking the intent; get then takes it so the queue moves on.
        BackendRule.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Lets the waiting room's checks run, one delay at a time, until it opens another screen. */
    private static Intent nextAfterPolls(Activity room) {
        // Each poll moves the clock forward one delay, so the room's timed checks keep coming due
        // while the await loop waits for backend replies.
        BackendRule.await(() -> {
            advance();
            return shadowOf(room).peekNextStartedActivity() != null;
        });
        return shadowOf(room).getNextStartedActivity();
    }

    private int consultationState(int id) {
        try {
            org.json.JSONArray all = ((JSONObject) backend.get("/test/state")).getJSONArray("consultations");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getInt("id") == id) return all.getJSONObject(i).getInt("state");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // -1 means the backend lists no consultation with that id.
        return -1;
    }

    private static void advance() {
        // Moves the looper clock forward five seconds, which in these tests brings the waiting
        // room's next check due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the layout pass in which the pickers report a new selection. */
    private static void layout() {
        // 100 ms of looper time lets the posted layout and selection callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static String date(int year, int month, int day) {
        // Calendar months count from zero, so one is added: date(2000, Calendar.JANUARY, 31) gives
        // 2000-1-31.
        return year + "-" + (month + 1) + "-" + day;
    }

    private static String day(Calendar c) {
        // A null Calendar maps to null, so an empty picker compares equal to assertNull and to a
        // null expected value.
        return c == null ? null : date(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }
}
