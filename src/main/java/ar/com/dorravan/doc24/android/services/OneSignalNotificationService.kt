/*
 * Handles each incoming OneSignal push before it is displayed. It reads the type and ids from the
 * payload's additional data, or from the last stacked entry, and records or updates a local
 * Notification through the app controller, then completes the event. Chat pushes are marked read
 * or unread depending on whether this app is in the foreground, and an open chat screen is
 * refreshed. Video-consultation pushes also report receipt to the server with device details. For
 * a new one with a signed-in user, they fetch active consultations to either feed an open waiting
 * room or show a system notification.
 */
package ar.com.dorravan.doc24.android.services

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import ar.com.dorravan.doc24.android.App
import ar.com.dorravan.doc24.android.R
import ar.com.dorravan.doc24.android.activities.SplashActivity
import ar.com.dorravan.doc24commons.CommonApp
import ar.com.dorravan.doc24commons.activities.ChatConsultationDetailActivity
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity
import ar.com.dorravan.doc24commons.model.Consultation
import ar.com.dorravan.doc24commons.model.Notification
import ar.com.dorravan.doc24commons.services.Doc24Constants
import ar.com.dorravan.doc24commons.utils.Utils
import com.facebook.FacebookSdk
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import org.json.JSONException
import org.json.JSONObject

/**
 * OneSignal calls remoteNotificationReceived for each remote push, and the class keeps no state
 * between calls.
 */
class OneSignalNotificationService : OneSignal.OSRemoteNotificationReceivedHandler
{
    override fun remoteNotificationReceived(context : Context, notificationReceivedEvent : OSNotificationReceivedEvent?)
    {
        // All three must be non-null; otherwise nothing is recorded and only the completion at the
        // end runs.
        if ( notificationReceivedEvent != null &&
             notificationReceivedEvent.notification != null &&
             notificationReceivedEvent.notification.additionalData != null ){

            val pushData : JSONObject = notificationReceivedEvent.notification.additionalData
            val message = notificationReceivedEvent.notification.body
            var type : String? = null
            // Ids default to 0 when their keys are absent.
            var idConsulta = 0
            var idAtencion = 0
            var notId = 0

            // stacked_notifications support: only the last stacked entry is used
            if ( pushData.has("stacked_notifications") ) {
                try {
                    val arr = pushData.optJSONArray("stacked_notifications")
                    // For an array of three entries, index 2 is read. An empty array makes
                    // getJSONObject(-1) throw JSONException, which is caught below, so type stays
                    // null and nothing is recorded.
                    val last = arr?.getJSONObject(arr.length() - 1)
                    if (last != null) {
                        type = last.optString("type", null)
                        idConsulta = last.optInt("id_consulta",0)
                        idAtencion = last.optInt("id_atencion", 0)
                        notId = last.optInt("id_notificacion",0)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                // The null fallback leaves type null when the key is absent, which skips all
                // handling below.
                type = pushData.optString("type", null)
                idConsulta = pushData.optInt("id_consulta",0)
                idAtencion = pushData.optInt( "id_atencion", 0 )
                notId = pushData.optInt("id_notificacion",0)
            }

            // Pushes with no type are only completed, never stored.
            if (type != null) {

                // This base record is shared by both branches; its state starts true and a branch
                // may set it false before saving.
                val n = Notification()
                n.idConsultation = idConsulta
                n.type = type
                n.text = message
                n.time = System.currentTimeMillis()
                n.state = true
                // Read now, before any asynchronous call, so the video branch's callback tests the
                // screen state as it was when the push arrived.
                val screenAwake = Utils.isScreenAwake(App.instance().applicationContext)

                if ( type.equals(Notification.NOTIFICATION_TYPE_CHAT, ignoreCase = true) ){

                    n.idConsultation = idConsulta

                    // A positive result is taken as an already stored notification for this
                    // consultation; zero or less leads to creating a new one.
                    val notifId = App.controller().getChatIfExist(n.idConsultation)

                    val am = App.instance().applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // The app counts as active only when the first entry of the running process
                    // list belongs to this package and is in the foreground. Current Android
                    // versions list only this app's own processes.
                    val process = am.runningAppProcesses[0]
                    val processName = process.processName

                    // In the foreground case an existing record is marked read, and a new one is
                    // saved with state false.
                    if ( processName.contains("ar.com.dorravan.doc24.android") &&
                         process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ) {

                        val currActivity = CommonApp.getCurrentActivity()

                        if (currActivity is ChatConsultationDetailActivity) {
                            currActivity.refresh()
                        }

                        if (notifId > 0) {
                            App.controller().setNotificationRead(notifId, Notification.NOTIFICATION_READ)
                        } else {
                            n.state = false
                            App.controller().createNotification(n)
                        }
                    } else {

                        // In the background case an existing record is marked unread again, and a
                        // new one is saved with state still true.
                        if (notifId > 0) {
                            App.controller().setNotificationRead(notifId, Notification.NOTIFICATION_UNREAD)
                        } else {
                            App.controller().createNotification(n)
                        }

                    }

                } else if ( type.equals(Notification.NOTIFICATION_TYPE_VC, ignoreCase = true) ) {

                    // Clears the OneSignal notifications already shown before this push is
                    // handled.
                    OneSignal.clearOneSignalNotifications()

                    val controller = CommonApp.controller()
                    val os = Build.VERSION.SDK_INT.toString()
                    val manufacturer = Build.MANUFACTURER
                    val model = Build.MODEL

                    val manager = FacebookSdk.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    val carrierName = manager.networkOperatorName

                    // Joins manufacturer, model and carrier with single spaces; each fallback text
                    // is used only when that part is null.
                    var extraDevice = (manufacturer ?: "Manufacturer Unknown")
                    extraDevice += " " + (model ?: "Model Unknown")
                    extraDevice += " " + (carrierName ?: "Carrier Unknown")

                    // The receipt report's callback is empty, so its outcome does not affect the
                    // rest of this branch.
                    controller.notifyPushReception(notId, "android", os, extraDevice , Doc24Constants.NotificationServiceType.ONESIGNAL, { _, _ ->
                    })

                    // Video pushes key on id_atencion instead of id_consulta: with id_consulta 5
                    // and id_atencion 9, the record and the lookup use 9.
                    n.idConsultation = idAtencion
                    val notifId = App.controller().getNotifVcIfExist(n.idConsultation)

                    if (notifId > 0) {
                        App.controller().setNotificationRead(notifId, Notification.NOTIFICATION_READ)
                    } else {
                        val user = CommonApp.controller().currentUser

                        // A new video record is always saved with state false, whether or not a
                        // user is signed in.
                        n.state = false
                        App.controller().createNotification(n)

                        if (user != null) {
                            // Runs asynchronously; only a successful call with a non-empty list
                            // leads to any action.
                            CommonApp.controller().getActiveConsultations(user) { errGet, consultationList ->
                                    if (errGet == null && consultationList != null && consultationList.size > 0) {
                                        val currActivity = CommonApp.getCurrentActivity()
                                        // With no current activity, the user is alerted by a
                                        // system notification whose target is SplashActivity.
                                        if (currActivity == null) {
                                            if (!screenAwake) {
                                                Utils.turnOnScreen(App.instance().applicationContext)
                                            }
                                            Utils.showNotification(App.instance().applicationContext.getString(R.string.notification_title),
                                                    App.instance().applicationContext.getString(R.string.notification_data),
                                                    CommonApp.getNotificationIconSmall(),
                                                    CommonApp.getNotificationIconLarge(),
                                                    App.instance().applicationContext, SplashActivity::class.java)
                                        } else if (currActivity is WaitingRoomActivity && !currActivity.isFinishing) {
                                            // The first active consultation is assigned only when
                                            // the waiting room has none, so an already set
                                            // consultation is not replaced and access is not
                                            // rechecked.
                                            if (WaitingRoomActivity.CONSULTATION == null) {
                                                WaitingRoomActivity.CONSULTATION = consultationList[0] as Consultation
                                                currActivity.checkConsultationAccess()
                                            }
                                        } else {
                                            // Any other activity, or a waiting room that is
                                            // finishing, gets the same system notification as the
                                            // no-activity case.
                                            if (!screenAwake) {
                                                Utils.turnOnScreen(App.instance().applicationContext)
                                            }
                                            Utils.showNotification(App.instance().applicationContext.getString(R.string.notification_title),
                                                    App.instance().applicationContext.getString(R.string.notification_data),
                                                    CommonApp.getNotificationIconSmall(),
                                                    CommonApp.getNotificationIconLarge(),
                                                    App.instance().applicationContext, SplashActivity::class.java)
                                        }
                                    }
                            }
                        }
                    }

                }
            }
        }
        // The notification is handed back to OneSignal at once, as its timeout would do later, so
        // that its display does not wait for that timeout.
        notificationReceivedEvent?.complete(notificationReceivedEvent.notification)
    }
}
