/*
 * Exercises MainActivity against the reset backend. It covers where the buttons lead with and
 * without a session, how the session and module flags shape what is shown, the dialog chosen by an
 * intent extra, the notifications panel, the doctor search and the debug endpoint menu. Screens
 * are built with Robolectric and the main looper is idled after setup. Clicks that start another
 * screen are awaited through BackendRule.await, because some of them go through backend calls
 * first. MainActivity's and WaitingRoomActivity's statics are reset before each test, because
 * statics outlive a single test in the same JVM.
 */
package ar.com.dorravan.doc24.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.BackendRule;
import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24.android.adapters.SearchDoctorAdapter;
import ar.com.dorravan.doc24commons.activities.ChatConsultationDetailActivity;
import ar.com.dorravan.doc24commons.activities.ChatConsultationsActivity;
import ar.com.dorravan.doc24commons.activities.SignupActivity;
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity;
import ar.com.dorravan.doc24commons.elements.PSAutocompleTextView;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.News;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.model.User;

import java.util.ArrayList;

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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * These statics would otherwise carry a consultation, a state value or news over from an
     * earlier test in the same process.
     */
    @Before
    public void clearStatics() {
        WaitingRoomActivity.CONSULTATION = null;
        MainActivity.ACTIVE_CONSULTATION_STATE = 0;
        MainActivity.LIST_NEWS = new ArrayList<>();
    }

    private static MainActivity start(Intent intent) {
        // setup runs create, start, resume and visible; the idle afterwards lets work posted
        // during those steps run before the test reads any views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Clicks the view and waits for the screen to start its next activity. */
    private static Intent click(MainActivity main, View view) {
        view.performClick();
        Intent[] next = new Intent[1];
        // The next-activity check is retried because the click may start the screen only after a
        // backend reply; the one-element array lets the lambda keep the intent it took.
        BackendRule.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A very tall exact height makes the RecyclerView lay out rows far down the list, such as
        // position 20, so findViewHolderForAdapterPosition has a holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void handlersEndWhereTheyShouldWithAndWithoutSession() throws Exception {
        MainActivity main = start();
        // Without a session, the login bar and the sign-up button each open their own screen.
        assertEquals(SocialLoginActivity.class.getName(), screen(click(main, main.loginBar)));
        assertEquals(SignupActivity.class.getName(), screen(click(main, main.signupBtt)));
        // The guard consultation asks to sign in first.
        assertEquals(SocialLoginActivity.class.getName(), screen(click(main, main.callBtt)));
        // While signed out no consultation is requested, so the static stays null.
        assertNull(WaitingRoomActivity.CONSULTATION);

        // With a session and the news SplashActivity hands over.
        backend.signIn();
        // The news is fetched through the app's controller and placed in the static that
        // MainActivity reads when it is built.
        ArrayList<?>[] news = new ArrayList<?>[1];
        App.controller().getNews("P", (e, list) -> news[0] = list);
        BackendRule.await(() -> news[0] != null);
        MainActivity.LIST_NEWS = (ArrayList<News>) news[0];
        main = start();
        ViewGroup content = (ViewGroup) main.searchDocContainer.getParent();
        // The first news item is the view right after the doctor search container in the same
        // parent, so its text starts with the first title.
        TextView first = (TextView) content.getChildAt(content.indexOfChild(main.searchDocContainer) + 1);
        assertTrue(first.getText().toString().startsWith(MainActivity.LIST_NEWS.get(0).title));

        Intent waiting = click(main, main.callBtt);
        assertEquals(WaitingRoomActivity.class.getName(), screen(waiting));
        // The call button created exactly one consultation on the backend, and the waiting room's
        // static holds that same consultation.
        JSONArray consultations = ((JSONObject) backend.get("/test/state")).getJSONArray("consultations");
        assertEquals(1, consultations.length());
        assertEquals(consultations.getJSONObject(0).getInt("id"), ((Consultation) WaitingRoomActivity.CONSULTATION).id);

        assertEquals(ChatConsultationsActivity.class.getName(), screen(click(main, main.sendConsultationBtt)));

        Intent history = click(main, main.historyBtt);
        assertEquals(Intent.ACTION_VIEW, history.getAction());
        // History opens in an external viewer at a page on the backend, so its URL follows the
        // endpoint setting.
        assertEquals(backend.url() + "/pages/historial", history.getDataString());

        Intent share = click(main, main.shateBtt);
        // Share wraps a send intent in a chooser; the text it sends ends in a details link
        // carrying the app's package name.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));

        // The doctors list for a scheduled consultation shows over the sections until back.
        main.scheduleBtt.performClick();
        // The doctors fragment is added to fragment_container; the await holds until its backend
        // reply fills the list, and back removes the fragment again.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout container = main.findViewById(R.id.fragment_container);
        assertEquals(1, container.getChildCount());
        ListView doctors = container.findViewById(R.id.doctorsList);
        BackendRule.await(() -> doctors.getAdapter().getCount() > 0);
        main.onBackPressed();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void sessionLookFollowsTheUserAndItsModuleFlags() throws Exception {
        MainActivity out = start();
        assertEquals(View.VISIBLE, out.loginBar.getVisibility());
        assertEquals(View.GONE, out.barHello.getVisibility());
        assertEquals(View.GONE, out.iconNotification.getVisibility());
        assertEquals(View.VISIBLE, out.callBtt.getVisibility());
        assertEquals(View.GONE, out.sendConsultationBtt.getVisibility());

        // Only the modules named here are switched off; sendConsultationBtt stays visible below,
        // so the chat module is still on for this user.
        backend.signIn("{\"nombre\":\"Lucía\",\"modulos\":{\"guardia\":0,\"programada\":0,\"historial\":0}}");
        // Two notifications have state true and one has false; only the two with true are counted,
        // so the badge below shows 2.
        for (boolean state : new boolean[]{true, true, false}) {
            Notification n = new Notification();
            n.type = Notification.NOTIFICATION_TYPE_CHAT;
            n.state = state;
            App.controller().createNotification(n);
        }
        MainActivity in = start();
        assertEquals(View.GONE, in.loginBar.getVisibility());
        assertEquals(View.GONE, in.signupBtt.getVisibility());
        // The greeting is built from the user's name field.
        assertEquals("Hola, Lucía", in.barHello.getText().toString());
        assertEquals(2, in.iconNotification.getCount());
        assertEquals(View.GONE, in.callBtt.getVisibility());
        assertEquals(View.GONE, in.scheduleBtt.getVisibility());
        // The doctor search container is hidden as well under these flags.
        assertEquals(View.GONE, in.searchDocContainer.getVisibility());
        assertEquals(View.GONE, in.historyBtt.getVisibility());
        assertEquals(View.VISIBLE, in.sendConsultationBtt.getVisibility());
        assertEquals(View.VISIBLE, in.userBtt.getVisibility());
    }

    @Test
    public void showDialogExtraShowsItsMessage() {
        // Index 0 is unused, so a SHOW_DIALOG value of 1 or 2 picks its message directly.
        int[] messages = {0, R.string.invitation_not_valid, R.string.consultation_other_device};
        for (int show = 1; show <= 2; show++) {
            MainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("SHOW_DIALOG", show));
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("show_dialog");
            TextView message = dialog.requireDialog().findViewById(android.R.id.message);
            assertEquals(main.getString(messages[show]), message.getText().toString());
        }
        // Without the extra, no dialog fragment is added.
        assertNull(start().getSupportFragmentManager().findFragmentByTag("show_dialog"));
    }

    @Test
    public void notificationsPanelPagesReadsAllAndOpensChatOrWaitingRoom() throws Exception {
        User user = backend.signIn();
        // 21 stored, newest first: 20 chats on the first page, the video call alone on the second.
        for (int i = 1; i <= 21; i++) {
            Notification n = new Notification();
            // Only the oldest notification is a video call, with consultation id 101; the chats
            // have ids 102 to 121, and n21 with id 121 is the newest.
            n.type = i == 1 ? Notification.NOTIFICATION_TYPE_VC : Notification.NOTIFICATION_TYPE_CHAT;
            n.text = "n" + i;
            n.time = i;
            n.state = Notification.NOTIFICATION_UNREAD;
            n.idConsultation = 100 + i;
            App.controller().createNotification(n);
        }
        MainActivity main = start();
        assertEquals(21, main.iconNotification.getCount());
        main.iconNotification.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.notificationContent);
        // Before paging, the 21 items are 20 notifications plus the row with moreBtt; after
        // paging, that row gives way to the last notification, n1, so the count stays 21.
        assertEquals(21, list.getAdapter().getItemCount());
        row(list, 20).itemView.findViewById(R.id.moreBtt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, list.getAdapter().getItemCount());
        TextView last = row(list, 20).itemView.findViewById(R.id.notificationText);
        assertEquals("n1", last.getText().toString());

        // Row 0 is the newest notification, a chat with consultation id 121; opening it marks it
        // read, which leaves 20 unread.
        Intent chat = click(main, row(list, 0).itemView.findViewById(R.id.item));
        assertEquals(ChatConsultationDetailActivity.class.getName(), screen(chat));
        assertEquals(121, ChatConsultationDetailActivity.CHAT.chatId);
        assertEquals(20, App.controller().getUnreadNotificationsCount());

        Object[] active = new Object[1];
        // A guard consultation is requested first, so the video call row has an active
        // consultation to open in the waiting room.
        App.controller().requestGuardConsultation(user, (e, c) -> active[0] = c);
        BackendRule.await(() -> active[0] != null);
        Intent waiting = click(main, row(list, 20).itemView.findViewById(R.id.item));
        assertEquals(WaitingRoomActivity.class.getName(), screen(waiting));
        assertEquals(((Consultation) active[0]).id, ((Consultation) WaitingRoomActivity.CONSULTATION).id);

        // Read-all updates both the stored unread count and the badge before any idle.
        main.findViewById(R.id.readAllNot).performClick();
        assertEquals(0, App.controller().getUnreadNotificationsCount());
        assertEquals(0, main.iconNotification.getCount());
    }

    @Test
    public void doctorSearchAsksTheBackendFromFourCharacters() throws Exception {
        backend.signIn();
        // The window is shown and has focus, as on a device, so that the suggestions can drop down.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        // dispatchAppVisibility is a hidden ViewRootImpl method; it is called by reflection to
        // mark the window visible so the dropdown popup can show.
        ReflectionHelpers.callInstanceMethod(main.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        PSAutocompleTextView field = main.searchDoctorAutocomplete;
        SearchDoctorAdapter adapter = (SearchDoctorAdapter) field.getAdapter();
        field.requestFocus();
        // Typed a key at a time; "ped" would match a doctor on the backend, but is too short to ask.
        for (char c : "ped".toCharArray()) field.append(String.valueOf(c));
        // Half a second of wall time passes with the looper idling, giving any delayed request
        // time to run; three characters must still leave the adapter empty.
        long end = System.currentTimeMillis() + 500;
        BackendRule.await(() -> System.currentTimeMillis() > end);
        assertEquals(0, adapter.getCount());
        field.append("i");
        // The fourth character triggers the request; the await holds until the adapter has one
        // doctor and the popup is showing.
        BackendRule.await(() -> adapter.getCount() == 1 && field.isPopupShowing());
        View row = adapter.getView(0, null, new FrameLayout(main));
        // Specialties are listed one per line, so a single specialty ends in a newline.
        assertEquals("Pediatría\n", ((TextView) row.findViewById(R.id.doctorSpecialties)).getText().toString());

        // Committing completion 0 fills the field with that doctor's display name.
        field.onCommitCompletion(new android.view.inputmethod.CompletionInfo(0, 0, null));
        assertEquals("Dr. Martín Pereyra", field.getText().toString());

        // Typed on while "medi" (two doctors) is asked: the list shows what "medici" finds.
        field.setText("");
        for (char c : "medici".toCharArray()) field.append(String.valueOf(c));
        BackendRule.await(() -> adapter.getCount() == 1 && field.isPopupShowing());
        // Only the result for the full text is shown: both the adapter and the popup's list hold
        // one row, not the two that the shorter prefix finds.
        assertEquals("Dra. Laura Gómez", adapter.getItem(0).denominacion);
        assertEquals(1, ((android.widget.ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView().getCount());
    }

    @Test
    public void debugMenuStoresATypedEndpointAndRestarts() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_debug);
        shadowOf(Looper.getMainLooper()).idle();
        // The debug dialog's children are found by position: the endpoint field first, the save
        // button last, and a preset option at index 2.
        ViewGroup debug = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("debug_mode_fragment_dialog").getView();
        android.widget.EditText endpoint = (android.widget.EditText) debug.getChildAt(0);
        View save = debug.getChildAt(debug.getChildCount() - 1);
        int restarts = ar.com.dorravan.doc24.android.TestApp.restarts;

        // Text that is not a URL is not stored, so the endpoint keeps the test backend's address
        // and no restart is counted.
        endpoint.setText("not a url");
        save.performClick();
        assertEquals(backend.url(), App.sp().getWsEndpoint());
        // Choosing the preset at index 2 and saving stores its endpoint and asks for one restart,
        // which TestApp only counts.
        debug.getChildAt(2).performClick();
        save.performClick();

        assertEquals("https://dapi.telehealth.example", App.sp().getWsEndpoint());
        assertEquals(restarts + 1, ar.com.dorravan.doc24.android.TestApp.restarts);
    }
}
