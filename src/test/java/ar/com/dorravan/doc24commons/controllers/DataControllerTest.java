/*
 * Tests DataController against the BackendRule's server and checks the results. Each asynchronous
 * request goes through call(), which records what its callback reports and blocks until the
 * callback has run. Tests use backend.post on /test/... paths to set up the server, for example to
 * limit retries, mark a consultation ready, create invitations or close a chat. They then check
 * what the controller returns. Both CommonApp.controller() and App.controller() are used, and the
 * first test checks that they share the stored endpoint and the current session.
 */
package ar.com.dorravan.doc24commons.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.BackendRule;
import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.exceptions.Error404Exception;
import ar.com.dorravan.doc24commons.exceptions.LoginException;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.exceptions.StateException;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.Chat;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.Doctor;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.model.Post;
import ar.com.dorravan.doc24commons.model.PushUser;
import ar.com.dorravan.doc24commons.model.SharedConsultation;
import ar.com.dorravan.doc24commons.model.SharedVc;
import ar.com.dorravan.doc24commons.model.User;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataControllerTest {

    @Rule public BackendRule backend = new BackendRule();

    /** Runs a call and waits on the main looper for its (error, result). */
    private static Object[] call(Consumer<ObjectCallback> request) {
        // Slots hold the error, the result and a done flag. The flag is needed because an error
        // and a result that are both null is a valid outcome, so the first two slots alone cannot
        // show that the callback ran.
        Object[] out = new Object[3];
        request.accept((e, o) -> { out[0] = e; out[1] = o; out[2] = true; });
        // The poll waits only for the flag, so a callback that reports an error still ends the
        // wait.
        BackendRule.await(() -> out[2] != null);
        // Callers read index 0 for the error and index 1 for the result.
        return out;
    }

    @Test
    public void bothControllersShareTheStoredEndpointAndSession() throws Exception {
        // Both controllers must report the rule's URL as their endpoint.
        assertEquals(backend.url(), CommonApp.controller().getEndpoint());
        assertEquals(backend.url(), App.controller().getEndpoint());
        User user = backend.signIn();
        // CommonApp's controller holds the ps_token that signIn produced through the backend.
        assertEquals(user.ps_token, CommonApp.controller().getCurrentUser().ps_token);

        // logout takes a callback with only an error, so the test wraps it with a null result to
        // fit call().
        Object[] out = call(cb -> CommonApp.controller().logout(user, e -> cb.done(e, null)));
        assertNull(out[0]);
        // Logging out through CommonApp clears App's current user, so the session state is shared.
        assertNull(App.controller().getCurrentUser());
        // The backend dropped the token: a later call is a kickout.
        out = call(cb -> App.controller().getActiveConsultations(user, cb::done));
        assertTrue(out[0] instanceof MethodAuthException);
    }

    @Test
    public void socialAccountIsRegisteredOnceThenSignsIn() {
        DataController dc = App.controller();
        PushUser push = new PushUser();
        Object[] out = call(cb -> dc.socialLogin("s@x.com", null, 1, "1.5.4", "237", "android", "15", "b", "m", "c",
                push, "G+", "tok", "g-1", cb));
        // The account has not been registered yet, so social login reports a LoginException.
        assertTrue(out[0] instanceof LoginException);

        out = call(cb -> dc.socialRegister("s@x.com", "Sol", "Paz", "1990-01-02", "1", 47, 1, "30111222", "G+", "tok",
                "g-1", push, cb));
        User registered = (User) out[1];
        // A "G+" registration is expected to return state 1 with the guard module set to 1.
        assertEquals(1, registered.state);
        assertEquals(1, registered.parameters.modules.guard);
        out = call(cb -> dc.socialRegister("t@x.com", "Sol", "Paz", "1990-01-02", "1", 47, 1, "30111222", "FB", "tok",
                "f-1", push, cb));
        // A second registration with another email and "FB" is expected to return state 0.
        assertEquals(0, ((User) out[1]).state);

        out = call(cb -> dc.socialLogin("s@x.com", null, 1, "1.5.4", "237", "android", "15", "b", "m", "c",
                push, "G+", "tok", "g-1", cb));
        // After registration, the same social login succeeds and returns the registered user's
        // id_usuario.
        assertEquals(registered.id_usuario, ((User) out[1]).id_usuario);
    }

    @Test
    public void guardConsultationRunsOutOfRetriesOrReachesADoctor() throws Exception {
        User user = backend.signIn();
        DataController dc = App.controller();
        // With maxRetries set to 2, the first access check returns STATE_WAITING and the second
        // returns STATE_CANCELED_RETRIES.
        backend.post("/test/config", "{\"maxRetries\":2}");
        Consultation first = (Consultation) call(cb -> dc.requestGuardConsultation(user, cb))[1];
        assertEquals(Consultation.STATE_WAITING, ((Consultation) call(cb -> dc.checkConsultationAccess(user, first, cb))[1]).state);
        assertEquals(Consultation.STATE_CANCELED_RETRIES,
                ((Consultation) call(cb -> dc.checkConsultationAccess(user, first, cb))[1]).state);

        Consultation second = (Consultation) call(cb -> dc.requestGuardConsultation(user, cb))[1];
        // Requesting again after the cancellation gives a consultation with a new id.
        assertTrue(second.id != first.id);
        // The server marks the consultation ready, so the next check reports STATE_READY.
        backend.post("/test/consultations/" + second.id + "/ready", "{}");
        assertEquals(Consultation.STATE_READY, ((Consultation) call(cb -> dc.checkConsultationAccess(user, second, cb))[1]).state);
    }

    @Test
    public void invitationIsConfirmedOnlyOnTheDeviceThatTookIt() throws Exception {
        DataController dc = App.controller();
        // An unknown hash arrives as an Error404Exception in the error slot.
        assertTrue(call(cb -> dc.getInvitation("nope", cb))[0] instanceof Error404Exception);

        String hash = backend.post("/test/invitations", "{\"firstName\":\"Juan\",\"birthdate\":\"1980-03-04\"}").getString("hash");
        SharedVc vc = (SharedVc) call(cb -> dc.getInvitation(hash, cb))[1];
        assertEquals("Juan", vc.vcData.firstName);
        // The edited vc is the object passed to confirmSharedVc.
        vc.vcData.lastName = "Perez";
        SharedConsultation sc = (SharedConsultation) call(cb -> dc.confirmSharedVc(vc, new PushUser(), "1.5.4", "237",
                "android", "15", "m", "d", "o", cb))[1];
        assertEquals(1, sc.state);
        // Access to a shared consultation is checked with a null user.
        assertEquals(Consultation.STATE_WAITING, ((Consultation) call(cb -> dc.checkConsultationAccess(null, sc, cb))[1]).state);

        // An invitation bound to another deviceId makes getInvitation fail with a StateException
        // keyed KEY_CHANGE_DEVICE. Any other error type makes the cast throw.
        String taken = backend.post("/test/invitations", "{\"deviceId\":\"another-phone\"}").getString("hash");
        Object error = call(cb -> dc.getInvitation(taken, cb))[0];
        assertEquals(DataController.KEY_CHANGE_DEVICE, ((StateException) error).localizedKey);
    }

    @Test
    public void chatUploadIsPostedUntilTheChatCloses() throws Exception {
        User user = backend.signIn();
        DataController dc = CommonApp.controller();
        Doctor doctor = new Doctor();
        doctor.id = 3;
        Chat chat = (Chat) call(cb -> dc.createChat(user, doctor, "Hola", cb))[1];
        File file = File.createTempFile("study", ".pdf");
        Files.write(file.toPath(), "%PDF-1.4".getBytes());

        // This upload passes a File and a MIME type with a null path. The later call passes a path
        // with a null File instead.
        assertNull(call(cb -> dc.attachPostChatImage(user, chat, "Estudio", null, null, file, "application/pdf",
                e -> cb.done(e, null)))[0]);
        ArrayList<?> posts = (ArrayList<?>) call(cb -> dc.getChatPosts(user, chat, cb::done))[1];
        // The test expects the attachment at index 1 of the chat's posts.
        Post attached = (Post) posts.get(1);
        assertEquals("Estudio", attached.text);
        // The bytes fetched from upload.url must match what was written to the file.
        assertEquals("%PDF-1.4", new String(new java.net.URL(attached.upload.url).openStream().readAllBytes()));

        backend.post("/test/chats/" + chat.chatId + "/close", "{}");
        Exception closed = (Exception) call(cb -> dc.attachPostChatImage(user, chat, "Otro", null, file.getPath(), null, "",
                e -> cb.done(e, null)))[0];
        // After the chat is closed, the error message equals the app's wrong_user2 string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wrong_user2), closed.getMessage());
        call(cb -> dc.getChatPosts(user, chat, cb::done));
        // The result of getChatPosts is ignored. The test expects that call to set the passed
        // chat's state to 0.
        assertEquals(0, chat.state);
    }

    @Test
    public void storedNotificationsAreFoundByConsultationAndMarkedRead() {
        DataController dc = App.controller();
        Notification n = new Notification();
        n.type = "CHAT";
        n.idConsultation = 7;
        n.time = 1000;
        n.state = Notification.NOTIFICATION_UNREAD;
        int id = dc.createNotification(n);
        // A "CHAT" notification is found by its consultation id through either controller. Unknown
        // ids give -1.
        assertEquals(id, CommonApp.controller().getChatIfExist(7));
        assertEquals(-1, dc.getChatIfExist(8));
        // Consultation 7 has only a chat notification, so the videoconference lookup gives -1.
        assertEquals(-1, dc.getNotifVcIfExist(7));
        assertEquals(1, dc.getUnreadNotificationsCount());
        dc.setNotificationRead(id, Notification.NOTIFICATION_READ);
        assertEquals(0, dc.getUnreadNotificationsCount());
        // With one stored notification, a first argument of 0 returns it and 1 returns none.
        assertEquals(1, dc.getNotifications(0, 10).size());
        assertEquals(0, dc.getNotifications(1, 10).size());
    }
}
