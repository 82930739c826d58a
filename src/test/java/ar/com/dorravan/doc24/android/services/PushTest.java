/*
 * Robolectric tests that build OneSignal and FCM push payloads as JSON, pass them to the handlers
 * the app registered, and check what follows: stored notifications and their read state,
 * activities started, system notifications posted, receptions reported to the backend, and wake
 * locks. Helper methods build flat or stacked payloads, drive the foreground handler or the
 * service extension, fake whether the app's process is in front, and poll the test backend through
 * BackendRule.await. Each test starts with no current activity and no waiting-room consultation.
 * Notifications are looked up by type plus consultation id in the store behind App.controller().
 */
package ar.com.dorravan.doc24.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ListView;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.BackendRule;
import ar.com.dorravan.doc24.android.activities.MainActivity;
import ar.com.dorravan.doc24.android.activities.SplashActivity;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.activities.ChatConsultationDetailActivity;
import ar.com.dorravan.doc24commons.activities.ChatConsultationsActivity;
import ar.com.dorravan.doc24commons.activities.VideoCallActivity;
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity;
import ar.com.dorravan.doc24commons.model.Chat;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.Doctor;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.utils.Utils;

import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.PushFromTest;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Push payloads made here, fed to the handlers the app registers with OneSignal and FCM. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Test backend the tests sign in to, seed through post, and read push receptions from with
     * get; its static await polls a condition until it holds.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * Robolectric shadows this manager, so appNotificationsOpen can list every notification posted
     * through it.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The current activity and WaitingRoomActivity.CONSULTATION are static or app-wide, so they
     * survive between tests; the waiting-room case below shows that the handlers act on the screen
     * in front.
     */
    @Before
    public void noScreenInFront() {
        app.setCurrentActivity(null);
        WaitingRoomActivity.CONSULTATION = null;
    }

    /**
     * Arguments alternate key and value, so data("type", "chat", "id_consulta", 7) gives
     * {"type":"chat","id_consulta":7}; an odd count reads past the end and throws, and a key that
     * is not a String fails the cast.
     */
    private static JSONObject data(Object... keysAndValues) throws Exception {
        JSONObject data = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    /**
     * Nests the entries, in the order given, as a JSON array under "stacked_notifications"; the
     * tests use this for a push grouped with earlier ones.
     */
    private static JSONObject stacked(JSONObject... entries) throws Exception {
        return data("stacked_notifications", new JSONArray(java.util.Arrays.asList(entries)));
    }

    /** Each handler hands the push back to OneSignal before it returns. */
    private void foreground(JSONObject data) throws Exception {
        OSNotificationReceivedEvent event = PushFromTest.received(app, "Hola", data);
        PushFromTest.foregroundHandler().notificationWillShowInForeground(event);
        // The completion flag is read by reflection, so a handler that returns without completing
        // the event fails the test here.
        assertTrue((Boolean) ReflectionHelpers.getField(event, "isComplete"));
    }

    /**
     * Runs the same completion check as foreground, but through the notification service
     * extension, which also receives the app context.
     */
    private void extension(JSONObject data) throws Exception {
        OSNotificationReceivedEvent event = PushFromTest.received(app, "Hola", data);
        PushFromTest.extension().remoteNotificationReceived(app, event);
        assertTrue((Boolean) ReflectionHelpers.getField(event, "isComplete"));
    }

    /** Only this app's process is listed, as on current Android versions: in front (true) or cached. */
    private void appInFront(boolean front) {
        // The process gets pid 1 and no package list; only its importance changes between calls.
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        own.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // setProcesses replaces the whole list, so a later call switches the app between in front
        // and cached within one test.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(own));
    }

    /**
     * Fetches the controller's notifications with the arguments 0 and 50 and returns the first
     * whose type and consultation id both match; null tells a test that the push was never stored.
     */
    private static Notification stored(String type, int id) {
        for (Notification n : App.controller().getNotifications(0, 50)) {
            if (n.type.equals(type) && n.idConsultation == id) return n;
        }
        return null;
    }

    /**
     * Seeds a record before the push arrives, so a test can see the handler change its read state
     * rather than create it.
     */
    private static void store(String type, int id, boolean state) {
        Notification n = new Notification();
        n.type = type;
        n.idConsultation = id;
        n.state = state;
        n.time = System.currentTimeMillis();
        App.controller().createNotification(n);
    }

    private static Consultation activeConsultation(User user) {
        // The lambda can only write to an effectively final holder, hence the one-element array;
        // await blocks until the callback has filled it.
        Consultation[] got = new Consultation[1];
        App.controller().requestGuardConsultation(user, (e, c) -> got[0] = (Consultation) c);
        BackendRule.await(() -> got[0] != null);
        return got[0];
    }

    private static Chat newChat(User user) {
        // The chat is opened with doctor id 1 under the topic "Consulta"; the result is captured
        // and awaited the same way as in activeConsultation.
        Doctor doctor = new Doctor();
        doctor.id = 1;
        Chat[] got = new Chat[1];
        App.controller().createChat(user, doctor, "Consulta", (e, c) -> got[0] = (Chat) c);
        BackendRule.await(() -> got[0] != null);
        return got[0];
    }

    /** Waits until the backend recorded `count` receptions and answers the last one. */
    private JSONObject lastReception(int count) throws Exception {
        JSONArray[] all = new JSONArray[1];
        // The condition cannot throw checked exceptions, so a failed backend read is rethrown
        // unchecked and ends the wait.
        BackendRule.await(() -> {
            try {
                all[0] = (JSONArray) backend.get("/test/push-receptions");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Waits for exactly count receptions, so an extra, unexpected reception also keeps the
            // condition false.
            return all[0].length() == count;
        });
        return all[0].getJSONObject(count - 1);
    }

    /** The screens that the app's own system notifications open; OneSignal's show the push itself. */
    private java.util.List<String> appNotificationsOpen() {
        java.util.List<String> opens = new java.util.ArrayList<>();
        for (android.app.Notification posted : shadowOf(notifications).getAllNotifications()) {
            String open = shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName();
            // A notification counts as the app's own unless the component its content intent
            // starts lives in the com.onesignal package.
            if (!open.startsWith("com.onesignal.")) opens.add(open);
        }
        return opens;
    }

    /** Waits for the app's system notification and answers the screen its tap opens. */
    private String postedNotificationOpens() {
        // Waits until exactly one app notification is posted, then returns the class its tap
        // opens.
        BackendRule.await(() -> appNotificationsOpen().size() == 1);
        return appNotificationsOpen().get(0);
    }

    private String nextStarted() {
        // Each call pops one entry off the shadow's queue of started activities, so successive
        // calls return them in order and null once it is empty.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void pushPartsAreRegistered() {
        assertTrue(PushFromTest.extension() instanceof OneSignalNotificationService);
        assertEquals(App.class, PushFromTest.openedHandler().getClass().getEnclosingClass());
        assertEquals(App.class, PushFromTest.foregroundHandler().getClass().getEnclosingClass());
        Intent fcm = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(FirebaseNotificationService.class.getName(), app.getPackageManager().resolveService(fcm, 0).serviceInfo.name);
    }

    @Test
    public void tapOnChatNotificationOpensTheChat() throws Exception {
        store("chat", 7, Notification.NOTIFICATION_UNREAD);
        PushFromTest.openedHandler().notificationOpened(PushFromTest.opened("Hola", data("type", "chat", "id_consulta", 7)));
        // Opening the push marks the chat 7 record, stored as unread above, as read.
        assertFalse(stored("chat", 7).state);
        // Newest first: the chat on top of the list, on top of the main screen.
        assertEquals(ChatConsultationDetailActivity.class.getName(), nextStarted());
        assertEquals(ChatConsultationsActivity.class.getName(), nextStarted());
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals(7, ChatConsultationDetailActivity.CHAT.chatId);

        // With MainActivity already built, and the starts from its setup cleared, a tap on a stack
        // of chats 8 and 9 starts only the detail screen, for chat 8.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        PushFromTest.openedHandler().notificationOpened(PushFromTest.opened("Hola",
                stacked(data("type", "chat", "id_consulta", 8), data("type", "chat", "id_consulta", 9))));
        assertEquals(ChatConsultationDetailActivity.class.getName(), nextStarted());
        assertNull(nextStarted());
        assertEquals(8, ChatConsultationDetailActivity.CHAT.chatId);
    }

    @Test
    public void chatInForegroundStoresOrMarksItAndRefreshesTheOpenChat() throws Exception {
        // Chat pushes while the app is in front: the open chat shows one post, the backend adds a
        // second, and the push must both reload the list and store the notification as read.
        appInFront(true);
        Chat chat = newChat(backend.signIn());
        ChatConsultationDetailActivity.CHAT = chat;
        ListView posts = Robolectric.buildActivity(ChatConsultationDetailActivity.class).setup().get().findViewById(R.id.postList);
        BackendRule.await(() -> posts.getCount() == 1);
        backend.post("/test/chats/" + chat.chatId + "/posts", "{\"texto\":\"Hola\"}");
        foreground(data("type", "chat", "id_consulta", chat.chatId));
        assertEquals(Notification.NOTIFICATION_READ, stored("chat", chat.chatId).state);
        BackendRule.await(() -> posts.getCount() == 2);
        // A chat that is not open but was stored unread (22) is also marked read while the app is
        // in front.
        store("chat", 22, Notification.NOTIFICATION_UNREAD);
        foreground(data("type", "chat", "id_consulta", 22));
        assertEquals(Notification.NOTIFICATION_READ, stored("chat", 22).state);

        // Once the app is cached, the stack of 23 then 22 turns 22 back to unread and stores no
        // record for 23, and a single push for 24 is stored as unread.
        appInFront(false);
        foreground(stacked(data("type", "chat", "id_consulta", 23), data("type", "chat", "id_consulta", 22)));
        assertEquals(Notification.NOTIFICATION_UNREAD, stored("chat", 22).state);
        assertNull(stored("chat", 23));
        foreground(data("type", "chat", "id_consulta", 24));
        assertEquals(Notification.NOTIFICATION_UNREAD, stored("chat", 24).state);
    }

    @Test
    public void videoCallInForegroundIsReportedAndCallsTheUser() throws Exception {
        User user = backend.signIn();
        Consultation consultation = activeConsultation(user);
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // With the screen off, the call push must take a wake lock that is still held afterwards.
        shadowOf(power).setIsInteractive(false);

        foreground(data("type", "vc", "id_atencion", consultation.id, "id_notificacion", 55));
        // The call posts an app notification whose tap opens SplashActivity, and reports reception
        // 55 with service ONESIGNAL and the signed-in user's id.
        assertEquals(SplashActivity.class.getName(), postedNotificationOpens());
        JSONObject reception = lastReception(1);
        assertEquals(55, reception.getInt("id_notificacion"));
        assertEquals("ONESIGNAL", reception.getString("servicio"));
        assertEquals(user.id_usuario, reception.getInt("id_usuario"));
        assertEquals(Notification.NOTIFICATION_READ, stored("vc", consultation.id).state);
        assertTrue(shadowOf(power).getLatestWakeLock().isHeld());

        // A call already stored, stacked on an earlier push, is only marked read.
        Utils.cancelNotification(app);
        store("vc", 99, Notification.NOTIFICATION_UNREAD);
        foreground(stacked(data("type", "chat", "id_consulta", 3), data("type", "vc", "id_atencion", 99, "id_notificacion", 56)));
        assertEquals(56, lastReception(2).getInt("id_notificacion"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, appNotificationsOpen().size());
        assertEquals(Notification.NOTIFICATION_READ, stored("vc", 99).state);

        // An open waiting room without a consultation takes the first active one and checks it.
        backend.post("/test/consultations/" + consultation.id + "/ready", "{}");
        // Marks the consultation ready, opens a waiting room and clears the starts from its setup;
        // a push for the unknown consultation 100 then starts VideoCallActivity for the signed-in
        // user's consultation and posts nothing.
        Robolectric.buildActivity(WaitingRoomActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        foreground(data("type", "vc", "id_atencion", 100, "id_notificacion", 57));
        BackendRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(VideoCallActivity.class.getName(), nextStarted());
        assertEquals(consultation.id, ((Consultation) WaitingRoomActivity.CONSULTATION).id);
        assertEquals(0, appNotificationsOpen().size());
    }

    @Test
    public void serviceExtensionStoresChatsAndCallsTheUser() throws Exception {
        // The same chat 41 is stored unread while the app is cached and read once the app is in
        // front.
        appInFront(false);
        extension(data("type", "chat", "id_consulta", 41));
        assertEquals(Notification.NOTIFICATION_UNREAD, stored("chat", 41).state);
        appInFront(true);
        extension(data("type", "chat", "id_consulta", 41));
        assertEquals(Notification.NOTIFICATION_READ, stored("chat", 41).state);

        Consultation consultation = activeConsultation(backend.signIn());
        // With MainActivity open, a stack of a chat and then a call through the extension still
        // posts the SplashActivity notification and reports reception 58 for ONESIGNAL.
        Robolectric.buildActivity(MainActivity.class).setup();
        extension(stacked(data("type", "chat", "id_consulta", 41), data("type", "vc", "id_atencion", consultation.id, "id_notificacion", 58)));
        assertEquals(SplashActivity.class.getName(), postedNotificationOpens());
        JSONObject reception = lastReception(1);
        assertEquals("ONESIGNAL", reception.getString("servicio"));
        assertEquals(58, reception.getInt("id_notificacion"));
        assertEquals(Notification.NOTIFICATION_READ, stored("vc", consultation.id).state);
    }

    @Test
    public void firebaseMessageIsReportedAndCallsTheUser() throws Exception {
        // A data message of type chat leaves the notification store empty; a call message posts
        // the SplashActivity notification, reports reception 59 with service FIREBASE, and stores
        // its body as the notification text.
        FirebaseNotificationService service = Robolectric.setupService(FirebaseNotificationService.class);
        Consultation consultation = activeConsultation(backend.signIn());
        Bundle chat = new Bundle();
        chat.putString("type", "chat");
        service.onMessageReceived(new RemoteMessage(chat));
        assertEquals(0, App.controller().getNotificationsCount());

        Bundle call = new Bundle();
        call.putString("type", "vc");
        call.putString("body", "Llamada");
        call.putString("id_atencion", String.valueOf(consultation.id));
        call.putString("id_notificacion", "59");
        service.onMessageReceived(new RemoteMessage(call));
        assertEquals(SplashActivity.class.getName(), postedNotificationOpens());
        JSONObject reception = lastReception(1);
        assertEquals(59, reception.getInt("id_notificacion"));
        assertEquals("FIREBASE", reception.getString("servicio"));
        assertEquals("Llamada", stored("vc", consultation.id).text);
    }
}
