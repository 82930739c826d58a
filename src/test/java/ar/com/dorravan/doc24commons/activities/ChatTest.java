/*
 * Robolectric tests that drive the chat consultation screens against the backend rule: creating a
 * chat with a doctor, listing and opening it, attaching files, cancelling uploads, closed chats,
 * revoked sessions and the appointment doctor filter. Each test signs in through the rule and
 * builds activities with Robolectric. It then acts through helpers that click and idle the main
 * looper, so posted work runs before the next assertion. The static
 * ChatConsultationDetailActivity.CHAT hands the chat from the list to the detail screen, so setUp
 * clears it along with static debounce and snackbar state that would otherwise carry over between
 * tests. Checks on the backend side go through the rule's /test endpoints.
 */
package ar.com.dorravan.doc24commons.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ar.com.dorravan.doc24.android.BackendRule;
import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.model.Chat;
import ar.com.dorravan.doc24commons.model.Doctor;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.model.Post;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.views.AppointmentDoctors;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Supplies signIn, post, get and await, which every test and helper here uses.
     */
    @Rule public BackendRule backend = new BackendRule();
    /**
     * Gives each test a fresh directory for the PDF written in setUp; JUnit deletes it after the
     * test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The exact bytes written to the attached file; the first test reads the uploaded copy back
     * and compares it byte for byte with this same array.
     */
    private static final byte[] PDF = "%PDF-1.4 análisis".getBytes();
    private File pdf;

    @Before
    public void setUp() throws Exception {
        // Butterknife turns this static flag off after a click until a posted reset runs; a test
        // ending before that reset would leave every click in the next test ignored, so it is
        // forced back on.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // Material's SnackbarManager is a static singleton: a snackbar left current by an earlier
        // test would hold back every new one.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        // CHAT is static, so a value left by an earlier test would satisfy the awaits on it being
        // non-null at once.
        ChatConsultationDetailActivity.CHAT = null;
        // The name and the .pdf extension matter: the first test asserts informe.pdf and
        // application/pdf on the uploaded post.
        pdf = folder.newFile("informe.pdf");
        Files.write(pdf.toPath(), PDF);
    }

    /**
     * Walks the main path: the empty view shows with no chats; a new consultation creates a chat
     * and starts the detail screen; a backend reply and a stored unread notification make the list
     * row show the unread mark; tapping the row clears the unread count and opens the chat; the
     * attach screen then refuses a missing description and a missing file before uploading the
     * PDF.
     */
    @Test
    public void newChatShowsItsPostsAndAnAttachedFileIsStoredAndShown() throws Exception {
        backend.signIn();
        ActivityController<ChatConsultationsActivity> screen = Robolectric.buildActivity(ChatConsultationsActivity.class).setup();
        ChatConsultationsActivity list = screen.get();
        // The empty list is awaited first, so the later count of 1 can only come from this test's
        // chat.
        BackendRule.await(() -> list.findViewById(R.id.chatsEmpty).getVisibility() == View.VISIBLE);

        // A new consultation: the question, then a doctor of the list.
        click(list.findViewById(R.id.newChatBtt));
        ListView doctors = list.findViewById(R.id.doctorsList);
        BackendRule.await(() -> doctors.getCount() > 0);
        ((EditText) list.findViewById(R.id.chatMessage)).setText("Tengo fiebre");
        // Choosing a doctor sends the typed question as the chat's first post, which is why the
        // detail list later holds it at index 0.
        doctors.performItemClick(null, 0, 0);
        BackendRule.await(() -> ChatConsultationDetailActivity.CHAT != null);
        Chat created = ChatConsultationDetailActivity.CHAT;
        assertEquals(ChatConsultationDetailActivity.class.getName(), next(list).getComponent().getClassName());
        assertEquals(((Doctor) doctors.getItemAtPosition(0)).name, created.doctorName);
        // Adds a second post from the backend side, giving the detail screen the two posts awaited
        // below.
        backend.post("/test/chats/" + created.chatId + "/posts", "{\"texto\":\"¿Desde cuándo?\"}");

        // Back on the list: the chat, marked by its unread stored notification; a tap opens it.
        Notification n = new Notification();
        n.type = Notification.NOTIFICATION_TYPE_CHAT;
        n.idConsultation = created.chatId;
        n.state = Notification.NOTIFICATION_UNREAD;
        CommonApp.controller().createNotification(n);
        // Cleared so the assertion after the row tap proves that the tap, not the earlier
        // creation, set CHAT.
        ChatConsultationDetailActivity.CHAT = null;
        // Pausing and resuming makes the list load again, now with the chat and its notification.
        screen.pause().resume();
        ListView chats = list.findViewById(R.id.chatList);
        BackendRule.await(() -> chats.getCount() == 1);
        // row builds a fresh view through the adapter, so this checks what the adapter renders for
        // position 0.
        assertEquals(View.VISIBLE, row(chats, 0).findViewById(R.id.chatUnread).getVisibility());
        chats.performItemClick(row(chats, 0), 0, 0);
        assertEquals(created.chatId, ChatConsultationDetailActivity.CHAT.chatId);
        // Opening the chat from the list must mark its notification read, leaving zero unread.
        assertEquals(0, CommonApp.controller().getUnreadNotificationsCount());

        ChatConsultationDetailActivity chat = open(ChatConsultationDetailActivity.CHAT);
        ListView posts = chat.findViewById(R.id.postList);
        BackendRule.await(() -> posts.getCount() == 2);
        assertEquals("Tengo fiebre", ((Post) posts.getItemAtPosition(0)).text);
        assertEquals("¿Desde cuándo?", ((TextView) row(posts, 1).findViewById(R.id.postText)).getText().toString());

        // Refused: no description, then no file.
        attach(chat, "", null);
        // The empty description is refused before the file is looked at; the next call gives a
        // description but still no file.
        BackendRule.await(() -> shown(chat, R.string.please_describe_attach_file));
        attach(chat, "Análisis", null);
        BackendRule.await(() -> shown(chat, R.string.please_attach_file));

        attach(chat, "Análisis de sangre", pdf);
        // A third post appears once the upload ends and the attach screen closes, which is why
        // picDesc is absent afterwards.
        BackendRule.await(() -> posts.getCount() == 3);
        assertTrue(shown(chat, R.string.attach_success));
        assertNull(chat.findViewById(R.id.picDesc));
        Post post = (Post) posts.getItemAtPosition(2);
        assertEquals("Análisis de sangre", post.text);
        assertEquals("informe.pdf", post.upload.name);
        assertEquals("application/pdf", post.upload.mimeType);
        // Fetches the upload through its returned url to prove the stored bytes equal the picked
        // file.
        try (InputStream in = new URL(post.upload.url).openStream()) {
            assertArrayEquals(PDF, in.readAllBytes());
        }
    }

    /**
     * An upload held mid-stream is cancelled: the cancel message shows and nothing is stored. The
     * picture stays picked, but a document picked after it is what gets sent. Leaving the screen
     * during an upload still clears its progress notification.
     */
    @Test
    public void cancelledUploadSaysSoAndTheNextAttachSendsTheLastPickedFile() throws Exception {
        User user = backend.signIn();
        ChatConsultationDetailActivity chat = open(newChat(user, "Tengo una mancha"));

        // A gallery picture whose bytes arrive only when the test says so: the upload is in flight.
        Uri picture = Uri.parse("content://gallery.test/images/7");
        // No permits, so a reading thread stops at tryAcquire until release() is called or ten
        // seconds pass.
        Semaphore release = new Semaphore(0);
        shadowOf(chat.getContentResolver()).registerInputStreamSupplier(picture, () -> new InputStream() {
            int sent;

            @Override
            public int read() {
                try {
                    // The first eight reads return 'x'; the ninth sees sent == 8 and, only off the
                    // main looper, blocks, so the main thread running idle() never deadlocks. From
                    // then on sent > 8 and every read returns -1, ending the stream at eight
                    // bytes.
                    if (sent++ == 8 && Looper.myLooper() != Looper.getMainLooper()) {
                        release.tryAcquire(10, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sent > 8 ? -1 : 'x';
            }
        });
        click(chat.findViewById(R.id.attachAction));
        pick(chat, R.id.gallery, picture);
        attach(chat, "Foto", null);
        // Two cancel taps in a row while the read is held; the checks below expect a single cancel
        // message and no stored upload.
        click(chat.findViewById(R.id.cancelButton));
        click(chat.findViewById(R.id.cancelButton));
        // Only now does the held read continue, so the cancel happened while the upload was still
        // in flight.
        release.release();
        BackendRule.await(() -> shown(chat, R.string.cancel_upload));
        // The uploads object holds one key per stored upload; zero proves the cancelled one was
        // not kept.
        assertEquals(0, state().getJSONObject("uploads").length());

        // The picture stays picked; a document picked after it is what goes.
        attach(chat, "Foto", pdf);
        BackendRule.await(() -> shown(chat, R.string.attach_success));
        JSONObject uploads = state().getJSONObject("uploads");
        assertEquals(1, uploads.length());
        assertEquals("application/pdf", uploads.getJSONObject(uploads.keys().next()).getString("mime"));

        // The attach screen is left while an upload is under way: its progress notification still ends.
        android.app.NotificationManager notifications = chat.getSystemService(android.app.NotificationManager.class);
        // Removes the permit left by the earlier release, so the next picture read blocks again.
        release.drainPermits();
        click(chat.findViewById(R.id.attachAction));
        pick(chat, R.id.gallery, picture);
        attach(chat, "Foto", null);
        // Exactly one progress notification exists while the upload is held.
        assertEquals(1, shadowOf(notifications).size());
        // The screen is left before the read is released. The await then requires the notification
        // to be removed with its screen gone, and the count of 2 shows the upload itself
        // completed.
        chat.onBackPressed();
        release.release();
        BackendRule.await(() -> shadowOf(notifications).size() == 0);
        assertEquals(2, state().getJSONObject("uploads").length());
    }

    /**
     * A chat closed on the backend refuses the attach with a toast, turns read-only and hides the
     * attach action. A session revoked on the backend makes the next attach sign the user out,
     * finish the screen and start the host app's MainActivity.
     */
    @Test
    public void closedChatTurnsReadOnlyAndARevokedSessionIsKickedOut() throws Exception {
        User user = backend.signIn();
        Chat first = newChat(user, "Primera");
        // Both chats are created while the session is still valid, since the second is used after
        // the token is revoked.
        Chat second = newChat(user, "Segunda");

        ChatConsultationDetailActivity chat = open(first);
        backend.post("/test/chats/" + first.chatId + "/close", "{}");
        attach(chat, "Receta", pdf);
        BackendRule.await(() -> chat.findViewById(R.id.readOnlyLabel).getVisibility() == View.VISIBLE);
        assertEquals(chat.getString(R.string.consultation_not_active), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, chat.findViewById(R.id.attachAction).getVisibility());
        assertNull(chat.findViewById(R.id.picDesc));

        ChatConsultationDetailActivity other = open(second);
        backend.post("/test/revoke", "{\"token\":\"" + user.ps_token + "\"}");
        attach(other, "Receta", pdf);
        BackendRule.await(other::isFinishing);
        assertNull(CommonApp.controller().getCurrentUser());
        assertEquals("ar.com.dorravan.doc24.android.activities.MainActivity", next(other).getComponent().getClassName());
    }

    /**
     * AppointmentDoctors lists four doctors on the host screen. The filter dialog narrows them to
     * the one matching the typed code, and choosing it creates a chat whose last message is the
     * appointment request string. A dialog left open across recreation is not restored.
     */
    @Test
    public void appointmentDoctorsTakeTheDialogFilterAndAskForTheAppointment() throws Exception {
        backend.signIn();
        ActivityController<ChatConsultationsActivity> screen = Robolectric.buildActivity(ChatConsultationsActivity.class).setup();
        ChatConsultationsActivity host = screen.get();
        AppointmentDoctors appointment = new AppointmentDoctors(host);
        appointment.init();
        // The list belongs to the AppointmentDoctors view, so it is looked up there rather than on
        // the host.
        ListView doctors = appointment.view().findViewById(R.id.doctorsList);
        BackendRule.await(() -> doctors.getCount() == 4);

        click(appointment.view().findViewById(R.id.filterBtt));
        View dialog = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("search_chat_doctor")).requireView();
        ((EditText) dialog.findViewById(R.id.docCode)).setText("mp200");
        click(dialog.findViewById(R.id.searchBtt));
        BackendRule.await(() -> doctors.getCount() == 1);
        // The test expects the typed code to select the doctor whose id is 2.
        assertEquals(2, ((Doctor) doctors.getItemAtPosition(0)).id);

        doctors.performItemClick(null, 0, 0);
        BackendRule.await(() -> ChatConsultationDetailActivity.CHAT != null);
        assertEquals(host.getString(R.string.appointment_request), ChatConsultationDetailActivity.CHAT.lastMessage);

        // Open when the screen turns, the dialog comes back without its filter and closes.
        click(appointment.view().findViewById(R.id.filterBtt));
        // recreate() runs the destroy and create cycle a rotation causes; idling then lets any
        // fragment restore or dismissal settle before the lookup.
        ChatConsultationsActivity turned = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("search_chat_doctor"));
    }

    /**
     * The backend's /test/state JSON, whose uploads object has one key per stored upload.
     */
    private JSONObject state() throws Exception {
        return (JSONObject) backend.get("/test/state");
    }

    /**
     * Idling after each click runs the main-thread work the click posted, so the next assertion
     * sees its result.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next started intent, so each call returns a different start.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds a new row without a recycled view; it is not attached to the list, but its children
     * can be read and it can be passed to performItemClick.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Creates a chat with doctor id 1 straight through the controller, skipping the UI. The
     * callback stores the error or the chat in a one-slot array the lambda can write; an error
     * makes the cast below throw ClassCastException, failing the test.
     */
    private static Chat newChat(User user, String text) {
        Doctor doctor = new Doctor();
        doctor.id = 1;
        Object[] out = new Object[1];
        CommonApp.controller().createChat(user, doctor, text, (e, chat) -> out[0] = e != null ? e : chat);
        BackendRule.await(() -> out[0] != null);
        return (Chat) out[0];
    }

    /**
     * Hands the chat over through the static CHAT, which the detail screen reads when created, and
     * returns only once its posts are listed.
     */
    private static ChatConsultationDetailActivity open(Chat chat) {
        ChatConsultationDetailActivity.CHAT = chat;
        ChatConsultationDetailActivity activity = Robolectric.buildActivity(ChatConsultationDetailActivity.class).setup().get();
        ListView posts = activity.findViewById(R.id.postList);
        BackendRule.await(() -> posts.getCount() > 0);
        return activity;
    }

    /** Taps the attach screen's picker button and answers the picker with the uri. */
    private static void pick(ChatConsultationDetailActivity chat, int button, Uri uri) {
        click(chat.findViewById(button));
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        // Delivers the uri as the picker's result, matched to the recorded start by its intent.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the attach screen (opened if needed): the description, the document if any, then attach. */
    private static void attach(ChatConsultationDetailActivity chat, String description, File document) {
        // picDesc exists only while the attach screen is open, so its absence means the attach
        // action must be tapped first.
        if (chat.findViewById(R.id.picDesc) == null) {
            click(chat.findViewById(R.id.attachAction));
        }
        ((EditText) chat.findViewById(R.id.picDesc)).setText(description);
        if (document != null) {
            pick(chat, R.id.documents, Uri.fromFile(document));
        }
        click(chat.findViewById(R.id.attachBtt));
    }

    /** The message shows as a snackbar on the screen or as the latest toast. */
    private static boolean shown(Activity activity, int message) {
        String text = activity.getString(message);
        // The latest toast is checked first, then the whole decor view, where a shown snackbar's
        // text is found.
        return text.equals(ShadowToast.getTextOfLatestToast()) || has(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search for any TextView whose text equals the string; contentEquals compares
     * with the CharSequence as it stands.
     */
    private static boolean has(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
