/*
 * Checks SplashActivity's start paths against the reset backend. It covers loading the news before
 * opening the main screen, passing a signed-in user's active consultation on, logging out a
 * wellness test user, and the retry dialog shown with no network. nextScreen idles the main looper
 * every 50 ms for up to 15 s until the splash starts another activity, and returns null if none
 * starts. Tests that only need the splash to finish its work therefore ignore its result.
 */
package ar.com.dorravan.doc24.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.BackendRule;
import ar.com.dorravan.doc24commons.model.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the start, from App.onCreate (TestApp) through SplashActivity to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    static Intent nextScreen(SplashActivity splash) throws InterruptedException {
        // Sleeping between idles gives network threads time to deliver replies, which the splash
        // then handles on the main looper.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    @Test
    public void loadsTheNewsThenOpensTheMainScreen() throws Exception {
        // The static is nulled first, so a non-empty list below can only come from this splash
        // run.
        MainActivity.LIST_NEWS = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = nextScreen(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(MainActivity.LIST_NEWS.isEmpty());
        // The splash finishes itself after starting the main screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSignedInUsersActiveConsultationReachesTheMainScreen() throws Exception {
        User user = backend.signIn();
        Object[] made = {null};
        // A guard consultation is created on the backend, then the static is reset, so the 1
        // checked below can only come from the splash finding that consultation.
        App.controller().requestGuardConsultation(user, (e, consultation) -> made[0] = consultation);
        BackendRule.await(() -> made[0] != null);
        MainActivity.ACTIVE_CONSULTATION_STATE = 0;

        nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());

        assertEquals(1, MainActivity.ACTIVE_CONSULTATION_STATE);
    }

    @Test
    public void aWellnessTestUserIsLoggedOut() throws Exception {
        User user = backend.signIn();
        // The wellness flag is set on the user and the session is stored again with it, so the
        // splash sees the flag when it starts.
        user.setIsFromWellnessTest(1);
        App.controller().startSession(user);

        nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());

        // The splash ends that session, leaving no current user.
        assertNull(App.controller().getCurrentUser());
    }

    @Test
    public void offlineShowsTheRetryDialogWhoseButtonsRetryAndClose() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored; with no active network the splash
        // behaves as offline.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The network is restored before the positive button is pressed, so the retry goes on to
        // the main screen.
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());

        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity closed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A retry while still offline shows the dialog again, whose "Cerrar" closes the splash.
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // A new dialog is shown, not the first one reused.
        assertTrue(again != first && again.isShowing());
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closed.isFinishing());
        // Closing finishes the splash without starting any screen.
        assertNull(shadowOf(closed).getNextStartedActivity());
    }
}
