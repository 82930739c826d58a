/*
 * Receives Firebase push messages and acts only on data messages whose "type" is the
 * video-consultation type. For those it reports the reception with device details, then looks for
 * an existing notification for the same consultation. If one exists it is marked read; otherwise a
 * new unread notification is stored and, for a logged-in user, active consultations are fetched.
 * The fetch callback then either shows a system notification that opens the splash screen, or
 * hands the first consultation to an open waiting room.
 */
package ar.com.dorravan.doc24.android.services;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24.android.activities.SplashActivity;
import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.utils.Utils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FirebaseNotificationService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> pushData = remoteMessage.getData();
        // Messages with an empty data map, such as notification-only pushes, are ignored entirely.
        if (!pushData.isEmpty()) {
            String type = pushData.containsKey("type") ? pushData.get("type") : "";
            // A missing or empty type stops processing here, before any id is parsed.
            if (!Utils.isValid(type)) return;

            String message = pushData.containsKey("body") ? pushData.get("body") : "";
            // Missing keys or null values default to 0, while a present but non-numeric value
            // makes parseInt throw out of this method.
            int idConsultation  = pushData.containsKey("id_atencion") && pushData.get("id_atencion") != null ? Integer.parseInt(pushData.get("id_atencion")) : 0;
            int pushId         = pushData.containsKey("id_notificacion") && pushData.get("id_notificacion") != null ? Integer.parseInt(pushData.get("id_notificacion")) : 0;

            Notification notification = new Notification();
            notification.type   = type;
            notification.text   = message;
            notification.time   = System.currentTimeMillis();
            notification.state  = true;

            // Screen state and the foreground activity are read now, at reception, and the
            // asynchronous callback below uses these captured values instead of reading them
            // again.
            boolean awake = Utils.isScreenAwake(getApplicationContext());
            Activity currentActivity = CommonApp.getCurrentActivity();

            if (type.equalsIgnoreCase(Notification.NOTIFICATION_TYPE_VC)) {
                String osversion = String.valueOf(Build.VERSION.SDK_INT);
                String phoneManufacturer = Build.MANUFACTURER == null ? "Manufacturer Unknown" : Build.MANUFACTURER;
                String device = Build.MODEL == null ? "Model Unknown" : Build.MODEL;
                TelephonyManager manager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                String carrierName = manager.getNetworkOperatorName() == null ? "Carrier Unknown" : manager.getNetworkOperatorName();

                String deviceData = phoneManufacturer + " " + device + " " + carrierName;

                // The reception report is fire-and-forget, so its result and any error are
                // ignored.
                CommonApp.controller().notifyPushReception(pushId, "android", osversion, deviceData,
                        ar.com.dorravan.doc24commons.services.Doc24Constants.NotificationServiceType.FIREBASE, (error, object) -> {
                    // No-op
                });

                notification.idConsultation = idConsultation;

                // A positive id means a notification for this consultation already exists, so a
                // repeated push only marks it read and shows nothing.
                int oldNotificationId = App.controller().getNotifVcIfExist(notification.idConsultation);
                if (oldNotificationId > 0) {
                    App.controller().setNotificationRead(oldNotificationId, Notification.NOTIFICATION_READ);
                } else {
                    final User loggedUser = CommonApp.controller().getCurrentUser();
                    // The new notification is stored as unread, unlike the true default set above.
                    notification.state  = false;
                    App.controller().createNotification(notification);

                    if (loggedUser != null) {
                        CommonApp.controller().getActiveConsultations(loggedUser, (doc24Error, consultations) -> {

                            // With no activity in the foreground, the screen is woken if needed
                            // and a system notification is posted whose tap launches
                            // SplashActivity.
                            if (currentActivity == null) {
                                if (!awake) Utils.turnOnScreen(getApplicationContext());
                                Utils.showNotification(getString(R.string.notification_title),
                                        getString(R.string.notification_data),
                                        R.drawable.ic_stat_onesignal_default, R.drawable.ic_stat_onesignal_doc24_large, getApplicationContext(),
                                        SplashActivity.class);
                            } else {
                                // Only a waiting room that is not finishing takes the push
                                // directly, and any other foreground activity gets the same system
                                // notification as the background case.
                                boolean proceed = (currentActivity instanceof WaitingRoomActivity)
                                        && !currentActivity.isFinishing();
                                if (proceed) {
                                    // The first active consultation is assigned only when the
                                    // waiting room has none yet, so a consultation already shown
                                    // is not replaced; an empty or null list leaves the screen
                                    // untouched.
                                    if ((WaitingRoomActivity.CONSULTATION == null) && (consultations != null) && (consultations.size() > 0)) {
                                        WaitingRoomActivity.CONSULTATION = consultations.get(0);
                                        ((WaitingRoomActivity) currentActivity).checkConsultationAccess();
                                    }
                                } else {
                                    if (!awake) Utils.turnOnScreen(getApplicationContext());
                                    Utils.showNotification(getString(R.string.notification_title),
                                            getString(R.string.notification_data),
                                            R.drawable.ic_stat_onesignal_default, R.drawable.ic_stat_onesignal_doc24_large,
                                            getApplicationContext(),
                                            SplashActivity.class);
                                }
                            }
                        });
                    }
                }


            }
        }
    }
}
