package ar.com.dorravan.doc24.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.BuildConfig;
import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24.android.adapters.SearchDoctorAdapter;
import ar.com.dorravan.doc24.android.fragments.NotificationFragment;
import ar.com.dorravan.doc24commons.activities.BaseActivity;
import ar.com.dorravan.doc24commons.activities.ChatConsultationsActivity;
import ar.com.dorravan.doc24commons.activities.SignupActivity;
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity;
import ar.com.dorravan.doc24commons.elements.PSAutocompleTextView;
import ar.com.dorravan.doc24commons.elements.PSBarIcon;
import ar.com.dorravan.doc24commons.elements.PSBigImageButton;
import ar.com.dorravan.doc24commons.elements.PSNotificationCount;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.elements.PSWhiteButton;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.exceptions.NoConnectivityException;
import ar.com.dorravan.doc24commons.exceptions.StateException;
import ar.com.dorravan.doc24commons.fragments.DebugModeFragment;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.interfaces.PSMainActivity;
import ar.com.dorravan.doc24commons.model.News;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.utils.Utils;
import ar.com.dorravan.doc24commons.views.AppointmentDoctors;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

/**
 * The main screen: the sections the user's modules allow, the hello or login bar, the
 * notifications panel (end drawer) and the doctor search.
 */
public class MainActivity extends BaseActivity implements PSMainActivity {

    /** The news SplashActivity loaded, shown under the doctor search. */
    public static ArrayList<News> LIST_NEWS = new ArrayList<>();
    /** 1 when SplashActivity found an active consultation: call() then enters that one. */
    public static int ACTIVE_CONSULTATION_STATE = 0;

    @BindView(R.id.loginBar) View loginBar;
    @BindView(R.id.callBtt) PSBigImageButton callBtt;
    @BindView(R.id.iconNotification) PSNotificationCount iconNotification;
    @BindView(R.id.scheduleBtt) View scheduleBtt;
    @BindView(R.id.sendConsultationBtt) View sendConsultationBtt;
    @BindView(R.id.historyBtt) View historyBtt;
    @BindView(R.id.userBtt) View userBtt;
    @BindView(R.id.faqBtt) View faqBtt;
    @BindView(R.id.signupBtt) View signupBtt;
    @BindView(R.id.barHello) TextView barHello;
    @BindView(R.id.btnHealthCheck) PSWhiteButton btnHealthCheck;
    @BindView(R.id.btnOfflinePrescription) PSBigImageButton btnOfflinePrescription;
    @BindView(R.id.agendaBtt) PSWhiteButton agendaBtt;
    @BindView(R.id.onlineSupport) PSWhiteButton onlineSupport;
    @BindView(R.id.versionName) PSTextView versionName;
    @BindView(R.id.drawerLayout) DrawerLayout drawer;
    @BindView(R.id.notificationFrame) FrameLayout notificationFrame;
    @BindView(R.id.searchDoctorAutocomplete) PSAutocompleTextView searchDoctorAutocomplete;
    @BindView(R.id.searchDocContainer) LinearLayout searchDocContainer;
    @BindView(R.id.shareBtt) PSBarIcon shateBtt;

    private Dialog preloader;
    /** The doctors list of openSchedule while it is shown over the sections. */
    private View schedule;

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        versionName.setText(getString(R.string.version_label, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
        searchDoctorAutocomplete.setThreshold(4);
        searchDoctorAutocomplete.setAdapter(new SearchDoctorAdapter(this, R.layout.adapter_doctor_autocomplete, App.controller().getCurrentUser()));
        showNews();

        // 1: the invitation can no longer be used; 2: the consultation went on in another device.
        int show = getIntent().getIntExtra("SHOW_DIALOG", 0);
        if (show == 1 || show == 2) {
            getIntent().removeExtra("SHOW_DIALOG");
            showErrorModalWithCallable(getString(show == 1 ? R.string.invitation_not_valid : R.string.consultation_other_device),
                    null, null, null, getString(R.string.accept), null, null, null, null, true, "show_dialog", "onCreate");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        redrawView();
    }

    /** The hello or login bar, the unread count and the sections by the session's module flags. */
    public void redrawView() {
        User user = App.controller().getCurrentUser();
        boolean in = user != null;
        show(loginBar, !in);
        show(signupBtt, !in);
        show(barHello, in);
        show(iconNotification, in);
        show(callBtt, !in || user.getGuardia() == 1);
        show(scheduleBtt, in && user.getProgramada() == 1);
        show(searchDocContainer, in && user.getProgramada() == 1);
        show(sendConsultationBtt, in && user.getTexto() == 1);
        show(historyBtt, in && user.getHistorial() == 1);
        show(userBtt, in && user.getMicrositio() == 1);
        show(btnHealthCheck, in && user.getHealthcheck() == 1);
        if (in) {
            barHello.setText(getString(R.string.hello_user, user.nombre));
            iconNotification.setCount(App.controller().getUnreadNotificationsCount());
        }
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showNews() {
        if (LIST_NEWS == null) return;
        ViewGroup content = (ViewGroup) searchDocContainer.getParent();
        int at = content.indexOfChild(searchDocContainer) + 1;
        for (News news : LIST_NEWS) {
            TextView view = new TextView(this);
            view.setPadding(0, 8, 0, 8);
            view.setText(news.title + "\n" + news.text);
            content.addView(view, at++);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_debug) {
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, DebugModeFragment.newInstance(), "debug_mode_fragment_dialog")
                .addToBackStack(null)
                .commitAllowingStateLoss();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else if (schedule != null) {
            ((ViewGroup) schedule.getParent()).removeView(schedule);
            schedule = null;
        } else {
            super.onBackPressed();
        }
    }

    /** The session's user; without one the sign-in screen opens and null is answered. */
    private User signedInUser() {
        User user = App.controller().getCurrentUser();
        if (user == null) {
            enter(null);
        }
        return user;
    }

    @OnClick(R.id.loginBar)
    void enter(View view) {
        startActivity(new Intent(this, SocialLoginActivity.class));
    }

    @OnClick(R.id.signupBtt)
    void openSignup(View view) {
        startActivity(new Intent(this, SignupActivity.class));
    }

    /** Guard consultation: the active one when Splash found one, else a new one from the backend. */
    @OnClick(R.id.callBtt)
    @Override
    public void call() {
        User user = signedInUser();
        if (user == null) return;
        preloader = Utils.Preloader(this, R.string.entering_consultation);
        ObjectCallback open = (e, consultation) -> {
            preloader.dismiss();
            if (e != null) showError(e);
            else openWaitingRoom(consultation);
        };
        if (ACTIVE_CONSULTATION_STATE == 1) {
            App.controller().getActiveConsultations(user, (e, list) -> {
                if (e == null && !list.isEmpty()) open.done(null, list.get(0));
                else App.controller().requestGuardConsultation(user, open);
            });
        } else {
            App.controller().requestGuardConsultation(user, open);
        }
    }

    /** Opens the waiting room of the user's active consultation (a video-call notification). */
    public void enterActiveConsultation() {
        User user = signedInUser();
        if (user == null) return;
        App.controller().getActiveConsultations(user, (e, list) -> {
            if (e != null) showError(e);
            else if (list.isEmpty()) Utils.ShowSnackBarWithInfo(this, getString(R.string.consultation_not_active));
            else openWaitingRoom(list.get(0));
        });
    }

    private void openWaitingRoom(Object consultation) {
        WaitingRoomActivity.CONSULTATION = consultation;
        startActivity(new Intent(this, WaitingRoomActivity.class));
    }

    private void showError(Exception e) {
        if (isFinishing()) return;
        if (e instanceof MethodAuthException) kickout();
        else if (e instanceof StateException) resolveErrorComponentToShow((StateException) e, null);
        else Utils.ShowSnackBarWithError(this, getString(e instanceof NoConnectivityException ? R.string.no_connection : R.string.error_generic));
    }

    @OnClick(R.id.sendConsultationBtt)
    void openChats(View view) {
        if (signedInUser() != null) startActivity(new Intent(this, ChatConsultationsActivity.class));
    }

    /** The doctors list for a scheduled consultation, shown over the sections until back. */
    @OnClick(R.id.scheduleBtt)
    void openSchedule(View view) {
        if (signedInUser() == null) return;
        AppointmentDoctors doctors = new AppointmentDoctors(this);
        doctors.init();
        if (schedule != null) ((ViewGroup) schedule.getParent()).removeView(schedule);
        schedule = doctors.view();
        ((FrameLayout) findViewById(R.id.fragment_container)).addView(schedule);
    }

    @OnClick(R.id.iconNotification)
    void showNotifications(View view) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.notificationFrame, new NotificationFragment(), "notifications")
                .commitNow();
        drawer.openDrawer(GravityCompat.END);
    }

    /** The sections without a screen in the app: their page under the configured endpoint. */
    private void openPage(String section) {
        String endpoint = App.controller().getEndpoint().replaceAll("/+$", "");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(endpoint + "/pages/" + section)));
    }

    @OnClick(R.id.historyBtt)
    void openHistory(View view) {
        openPage("historial");
    }

    @OnClick(R.id.userBtt)
    void registerHealth(View view) {
        openPage("micrositio");
    }

    @OnClick(R.id.faqBtt)
    void openFaq(View view) {
        openPage("faq");
    }

    @OnClick(R.id.btnHealthCheck)
    void openAICheck() {
        openPage("healthcheck");
    }

    @OnClick(R.id.btnOfflinePrescription)
    void openOfflinePrescription(View view) {
        openPage("recetas");
    }

    @OnClick(R.id.agendaBtt)
    void openAgenda(View view) {
        openPage("agenda");
    }

    @OnClick(R.id.onlineSupport)
    void openOnlineSupport(View view) {
        openPage("soporte");
    }

    @OnClick(R.id.shareBtt)
    void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, "https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(Intent.createChooser(share, getString(R.string.share_app)));
    }

    @OnClick(R.id.versionName)
    void versionCode() {
        Utils.ShowSnackBarWithInfo(this, getString(R.string.version_info, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
    }
}
