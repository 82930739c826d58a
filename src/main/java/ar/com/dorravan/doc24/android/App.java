/*
 * Starts the app's SDKs when the process starts, holds process-wide singletons behind lazily
 * created static accessors, and implements the PSApp callbacks that the shared commons code calls.
 * onCreate must store the instance and application context before anything else, because init()
 * and the lazy accessors read them. WS_ENDPOINT is resolved once in init() and then decides the
 * Facebook app id, the analytics category and the base URL of the first DataController built. Two
 * inner OneSignal handlers turn push payloads into chat navigation, stored notification records
 * and, for video-call pushes, a receipt report and an active-consultation check.
 */
package ar.com.dorravan.doc24.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import androidx.multidex.MultiDex;

import ar.com.dorravan.doc24.android.activities.MainActivity;
import ar.com.dorravan.doc24.android.activities.SplashActivity;
import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.activities.ChatConsultationDetailActivity;
import ar.com.dorravan.doc24commons.activities.ChatConsultationsActivity;
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity;
import ar.com.dorravan.doc24commons.controllers.DataController;
import ar.com.dorravan.doc24commons.controllers.SharedPreferencesController;
import ar.com.dorravan.doc24commons.interfaces.PSApp;
import ar.com.dorravan.doc24commons.model.Chat;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.services.Doc24Constants;
import ar.com.dorravan.doc24commons.utils.AppRate;
import ar.com.dorravan.doc24commons.utils.Utils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import io.branch.referral.Branch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application implements PSApp {

    /**
     * Base URL that controller() passes to DataController and that getFaceAppId and
     * sendScreenToAnalytics switch on; a value matching none of their case strings gives an empty
     * Facebook id and no analytics event.
     */
    public static String WS_ENDPOINT;

    /**
     * Set in onCreate; the notification handlers use it as the context for the Intents they build.
     */
    private static App _instance;
    /**
     * Application context shared by every lazy accessor below, so none of them may run before
     * onCreate has assigned it.
     */
    private static Context _context;
    private static SharedPreferencesController _spController;
    /**
     * Built lazily with the WS_ENDPOINT current at that moment; restartApp sets it to null so the
     * next controller() call builds a new one.
     */
    private static DataController _dataController;
    private static SharedPreferences _preferences;

    /**
     * Only sendScreenToAnalytics logs through this instance.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Cache for getWatingRoomImages, filled on its first call.
     */
    private int[] waitingRoomImages;

    /**
     * Static, so both notification handlers see the same value; they treat null as the app having
     * no visible activity.
     */
    private static Activity currentActivity;

    /**
     * getFaceAppId picks among these ids by WS_ENDPOINT.
     */
    private static final String FACEBOOK_APP_ID_DEV  = "YOUR_FACEBOOK_DEV_APP_ID";
    private static final String FACEBOOK_APP_ID_TEST = "YOUR_FACEBOOK_DEV_APP_ID";
    private static final String FACEBOOK_APP_ID_DEMO = "YOUR_FACEBOOK_DEV_APP_ID";
    private static final String FACEBOOK_APP_ID_PROD = "YOUR_FACEBOOK_PROD_APP_ID";

    private static final String ANALYTICS_KEY_DEV  = "UA-00000000-2";
    private static final String ANALYTICS_KEY_TEST = "UA-00000000-3";
    private static final String ANALYTICS_KEY_DEMO = "UA-00000000-3";
    private static final String ANALYTICS_KEY_PROD = "UA-00000000-4";

    @Override
    public void onCreate() {
        // super.onCreate runs first, then _instance and _context, since init() calls sp(), which
        // builds its controller from _context, and passes _instance to AppEventsLogger.
        super.onCreate();

        _instance = this;
        _context = getApplicationContext();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Hands the same base URL that init() uses as its fallback to the commons layer, before
        // init() reads stored preferences.
        CommonApp.init(_context, "https://api.telehealth.example", 1);

        init();

        // ================================
        // INITIALIZE NOTIFICATIONS SERVICE
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // ================================
        // OneSignal Initialization
        OneSignal.initWithContext(this);

        // NotificationOpenedHandler created as a listener
        OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler());

        // Received
        OneSignal.setNotificationWillShowInForegroundHandler(new NotificationReceivedHandler());

        // ================================
        // Unsubscribe when notification disabled from settings/preferences
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);

        // ================================
        // Disable/Enable the location features
        OneSignal.setLocationShared(BuildConfig.DEBUG);

        // ================================
        // place your OneSignal App ID here
        OneSignal.setAppId(BuildConfig.ONESIGNAL_KEY);

        // ================================
        // do the rate dialog code here
        AppRate.with(this).monitor();

        // Completes the Facebook setup begun by sdkInitialize in init(); activateApp therefore
        // runs a second time here.
        FacebookSdk.fullyInitialize();
        AppEventsLogger.activateApp(this);

        MultiDex.install(this);

    }

    /**
     * Static helper called once from onCreate; it resolves WS_ENDPOINT before anything calls
     * controller(), so the first DataController gets the resolved URL.
     */
    private static void init() {
        WS_ENDPOINT =  sp().getWsEndpoint().isEmpty() ? "https://api.telehealth.example" : sp().getWsEndpoint();

        Iconify.with(new FontAwesomeModule());
        FacebookSdk.sdkInitialize(_context);
        AppEventsLogger.activateApp(_instance);

        Branch.enableLogging();
        Branch.getAutoInstance(_context);

        // Crash reporting is switched on at every start, whatever the build type.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

    }

    /**
     * Lazy getter; because the endpoint is captured on first use, changing WS_ENDPOINT later has
     * no effect until _dataController is reset.
     */
    public static DataController controller() {
        if (_dataController == null) {
            _dataController = new DataController(_context, WS_ENDPOINT);
        }
        return _dataController;
    }

    public static App instance() {
        return _instance;
    }

    /**
     * Returns the default SharedPreferences for the app, created once from _context.
     */
    public static SharedPreferences preferences() {
        if (_preferences == null) {
            _preferences = PreferenceManager.getDefaultSharedPreferences(_context);
        }
        return _preferences;
    }

    /**
     * Lazy getter for the commons preference wrapper; init() reads the stored endpoint through it.
     */
    public static SharedPreferencesController sp() {
        if (_spController == null) {
            _spController = new SharedPreferencesController(_context);
        }
        return _spController;
    }

    /**
     * Restarts the process: drops the cached controller, clears any logged-in session, schedules
     * SplashActivity through AlarmManager and then exits, so the alarm relaunches the app.
     */
    @Override
    public void restartApp() {
        // Resetting first makes the session check below run on a new controller built from the
        // current WS_ENDPOINT.
        _dataController = null;
        if (controller().getCurrentUser() != null) {
            controller().clearSession();
        }

        Intent mStartActivity = new Intent(_context, SplashActivity.class);
        // The fixed request code with FLAG_CANCEL_CURRENT replaces any earlier restart intent;
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        PendingIntent mPendingIntent = PendingIntent.getActivity(_context, 123456, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager)_context.getSystemService(Context.ALARM_SERVICE);
        // RTC fires 100 ms after now and does not wake a sleeping device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);

        // Ends the process right away; the alarm is held by the system, so it still fires after
        // the exit.
        System.exit(0);
    }

    /**
     * Returns the six waiting-room drawables, building the array only when the cache is null or
     * empty; every later call returns the same array instance.
     */
    @Override
    public int[] getWatingRoomImages() {

        if (this.waitingRoomImages == null || this.waitingRoomImages.length == 0) {
            this.waitingRoomImages = new int[]{
                    R.drawable.img_ani_sala_espera_01,
                    R.drawable.img_ani_sala_espera_02,
                    R.drawable.img_ani_sala_espera_03,
                    R.drawable.img_ani_sala_espera_04,
                    R.drawable.img_ani_sala_espera_05,
                    R.drawable.img_ani_sala_espera_06
            };
        }

        return this.waitingRoomImages;
    }

    /**
     * Maps the endpoint to a Facebook app id: the api URL gives the PROD id, the dapi, tapi and
     * demoapi URLs all give the DEV id, and any other value gives "".
     */
    public String getFaceAppId() {
        String id="";
        switch(WS_ENDPOINT) {
            case "https://api.telehealth.example":
                id=FACEBOOK_APP_ID_PROD;
                break;
            case "https://dapi.telehealth.example":
            case "https://tapi.telehealth.example":
            case "https://demoapi.telehealth.example":
                id=FACEBOOK_APP_ID_DEV;
                break;
            default:
                id="";
                break;
        }
        return id;

    }

    /**
     * Stores the activity in the static field that the notification handlers read.
     */
    @Override
    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public Class<MainActivity> getMainActivityReference() {
        return MainActivity.class;
    }

    @Override
    public Class<?> getSplashActivityReference() {
        return SplashActivity.class;
    }

    /**
     * Logs a VIEW_ITEM event whose category depends on the endpoint, e.g. tapi gives category
     * "screen_test" with screenName as the item name; an endpoint matching no case logs nothing.
     */
    @Override
    public void sendScreenToAnalytics(Context context, String screenName) {
        Bundle params = new Bundle();

        switch(WS_ENDPOINT) {
            case "https://api.telehealth.example":
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen_prod");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
                break;
            case "https://dapi.telehealth.example":
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen_dev");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
                break;
            case "https://tapi.telehealth.example":
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen_test");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
                break;
            case "https://demoapi.telehealth.example":
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen_demo");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
                break;
        }

    }

    @Override
    public void CallMainDocCalling() {
    }

    /**
     * Starts MainActivity from the application context rather than from an activity.
     */
    @Override
    public void callMainActivity() {
        MainActivity.start(_context);
    }

    @Override
    public String getAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public int getIconNavBar() {
        return R.drawable.ic_navbar_doc24;
    }

    @Override
    public int getNotificationIconFullScreen() {
        return R.drawable.ic_register_doc24;
    }

    /**
     * This icon and the small one below are passed to Utils.showNotification by the video-call
     * branch of the foreground handler.
     */
    @Override
    public int getNotificationIconLarge() {
        return R.drawable.ic_stat_onesignal_doc24_large;
    }

    @Override
    public int getNotificationIconSmall() {
        return R.drawable.ic_stat_onesignal_default;
    }

    // This fires when a notification is opened by tapping on it.
    private class NotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {

        /**
         * Runs when the user taps a push: reads type and consultation id, marks the related chat
         * read, and for chat pushes opens the chat detail screen, building a full back stack if no
         * activity is visible.
         */
        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {
            String payload = result.getNotification().getRawPayload();

            // Additional data is read only when a raw payload is present; otherwise nothing below
            // runs.
            JSONObject additionalData = payload != null ? result.getNotification().getAdditionalData() : null;

            if (additionalData != null) {

                String type = null;
                // Stays 0 when the payload carries no "id_consulta".
                int idConsulta = 0;

                if (additionalData.has("stacked_notifications")) {
                    try {
                        JSONArray stacked_notifications = additionalData.optJSONArray("stacked_notifications");
                        // For a stacked group the first entry decides the target; an empty array
                        // throws JSONException here, type stays null and nothing further happens.
                        JSONObject first_notification = stacked_notifications.getJSONObject(0);

                        type = first_notification.optString("type", null);
                        idConsulta = first_notification.optInt("id_consulta", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    type = additionalData.optString("type", null);
                    idConsulta = additionalData.optInt("id_consulta", 0);
                }

                if (type != null) {
                    // The chat lookup and read mark run for every typed push, not only chat
                    // pushes, and the returned id is passed on without a check.
                    int chatId = App.controller().getChatIfExist(idConsulta);
                    App.controller().setNotificationRead(chatId, Notification.NOTIFICATION_READ);

                    if (type.equalsIgnoreCase(Notification.NOTIFICATION_TYPE_CHAT)) {
                        // App is closed?
                        if (App.currentActivity == null) {
                            // Activity to call
                            Intent intent1 = new Intent(_instance, ChatConsultationDetailActivity.class);
                            // The chat is handed to the detail screen through the static CHAT
                            // field, carrying only the consultation id as chatId.
                            Chat chat = new Chat();
                            chat.chatId = idConsulta;
                            ChatConsultationDetailActivity.CHAT = chat;
                            // NEW_TASK is needed because the activity is started from the
                            // application context, not from an activity.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // List consultas
                            Intent intent2 = new Intent(_instance, ChatConsultationsActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Main Activity
                            Intent intent3 = new Intent(_instance, MainActivity.class);
                            // CLEAR_TOP removes any activities above an existing MainActivity, so
                            // the stack starts from it.
                            intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Calling Intents
                            Intent[] intents = new Intent[3];
                            // Array order is the back stack from bottom to top: the detail screen
                            // shows, Back goes to the list, then to MainActivity.
                            intents[0] = intent3;
                            intents[1] = intent2;
                            intents[2] = intent1;

                            startActivities(intents);

                        } else if (!(App.currentActivity instanceof ChatConsultationDetailActivity)) {

                            // Activity to call
                            Intent intent = new Intent(_instance, ChatConsultationDetailActivity.class);
                            // Reached only when some other activity is visible; if the detail
                            // screen is already showing, no new screen is opened.
                            Chat chat = new Chat();
                            chat.chatId = idConsulta;
                            ChatConsultationDetailActivity.CHAT = chat;
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }
            }

        }
    }

    /**
     * Runs when a push arrives while OneSignal would show it in the foreground; it records chat
     * and video-call notifications through the data controllers and always hands the notification
     * back to OneSignal at the end.
     */
    private class NotificationReceivedHandler implements OneSignal.OSNotificationWillShowInForegroundHandler {

        @Override
        public void notificationWillShowInForeground(OSNotificationReceivedEvent result) {
            // Get notification data
            JSONObject additionalData = result.getNotification().getAdditionalData();
            if (additionalData != null) {

                // Get notification text
                String text = result.getNotification().getBody();

                // Notification data
                int idNotificacion = 0;
                // Each id stays 0 when its key is missing from the payload.
                int idAtencion = 0;
                int idConsulta = 0;
                String type = null;


                // Are there many notifications
                if (additionalData.has("stacked_notifications")) {
                    // Unlike the tap handler, this one reads the last stacked entry, e.g. with
                    // three entries index 2; an empty array asks for index -1, which throws
                    // JSONException, so type stays null.
                    try {

                        // Get JsonArray of notifications
                        JSONArray stacked_notifications = additionalData.optJSONArray("stacked_notifications");

                        // Get the last notification (works like LIFO)
                        JSONObject last_notification = stacked_notifications.getJSONObject(stacked_notifications.length()-1);

                        // Get the data of notification
                        type = last_notification.optString("type", null);
                        idConsulta = last_notification.optInt("id_consulta", 0);
                        idAtencion = last_notification.optInt("id_atencion", 0);
                        idNotificacion = last_notification.optInt("id_notificacion", 0);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Get notification data only when the are one notification
                    type = additionalData.optString("type", null);
                    idConsulta = additionalData.optInt("id_consulta", 0);
                    idAtencion = additionalData.optInt("id_atencion", 0);
                    idNotificacion = additionalData.optInt("id_notificacion", 0);
                }


                // Without a type no record is built and only the final complete call runs.
                if (type != null) {

                    // state starts true; the branches below set it false where the record is
                    // stored before its chat or call exists locally.
                    Notification notification = new Notification();
                    // Data of notification
                    notification.type = type;
                    notification.text = text;
                    notification.time = System.currentTimeMillis();
                    notification.state = true;

                    // Check if the screen is awake
                    boolean screenIsAwake = Utils.isScreenAwake(_context);

                    // Chat pushes key the record by consultation id; the video-call branch below
                    // uses the attention id instead.
                    if (type.equalsIgnoreCase(Notification.NOTIFICATION_TYPE_CHAT)) {

                        notification.idConsultation = idConsulta;
                        int chatId = App.controller().getChatIfExist(notification.idConsultation);

                        ActivityManager am = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);

                        // The first running process is taken as the foreground one. Current
                        // Android versions list only this app's own, so its importance tells too.
                        ActivityManager.RunningAppProcessInfo taskInfo = am.getRunningAppProcesses().get(0);
                        // Process names such as "package:service" still match, because the test
                        // below uses contains.
                        String foregroundTaskPackageName = taskInfo.processName;

                        // App is opened ?
                        boolean appIsOpened = foregroundTaskPackageName.contains(BuildConfig.APPLICATION_ID)
                                && taskInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

                        // Open app: a visible chat detail screen is refreshed, then an existing
                        // chat is marked read, or a new record is stored with state false.
                        if (appIsOpened) {
                            // App is opened
                            // Refresh the data for show notification as readed (Red Point)
                            if (App.currentActivity instanceof ChatConsultationDetailActivity) {
                                ((ChatConsultationDetailActivity) App.currentActivity).refresh();
                            }
                            // Set notification state as readed
                            if (chatId > 0) {
                                App.controller().setNotificationRead(chatId, Notification.NOTIFICATION_READ);
                            } else {
                                // Chat is not created
                                notification.state = false;
                                App.controller().createNotification(notification);

                            }
                        } else {
                            // App is closed
                            if (chatId > 0) {
                                // Closed app: an existing chat is marked unread, while a new chat
                                // gets a record stored with state still true.
                                App.controller().setNotificationRead(chatId, Notification.NOTIFICATION_UNREAD);
                            } else {
                                App.controller().createNotification(notification);
                            }
                        }
                    } else if (type.equalsIgnoreCase(Notification.NOTIFICATION_TYPE_VC)) {

                        // clear current notifications
                        OneSignal.clearOneSignalNotifications();

                        // Builds a device label for the receipt report; with manufacturer "M",
                        // model "X1" and operator "Net" it gives "M X1 Net".
                        String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
                        String manufacturer = Build.MANUFACTURER; if (manufacturer == null) manufacturer="Manufacturer Unknown";
                        String model = Build.MODEL; if (model == null) model="Model Unknown";
                        String carrier = (((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName()); if (carrier == null) carrier="Carrier Unknown";
                        String deviceName = manufacturer + " " + model + " " + carrier;

                        // Reports the push receipt through the commons controller; the callback
                        // body is empty, so nothing here depends on the outcome.
                        CommonApp.controller().notifyPushReception(idNotificacion, "android", androidVersion, deviceName, Doc24Constants.NotificationServiceType.ONESIGNAL, (error, object) -> {
                        });


                        notification.idConsultation = idAtencion;
                        // An existing video-call notification is only marked read; otherwise a
                        // record is stored with state false and active consultations are checked.
                        int notificationId = App.controller().getNotifVcIfExist(notification.idConsultation);

                        if (notificationId > 0) {
                            App.controller().setNotificationRead(notificationId, Notification.NOTIFICATION_READ);
                        } else {
                            User user = CommonApp.controller().getCurrentUser();

                            notification.state = false;
                            App.controller().createNotification(notification);

                            // With no logged-in user the record is stored but no consultation
                            // check or alert follows.
                            if (user != null) {
                                // Check if the Video Call is Available to enter
                                CommonApp.controller().getActiveConsultations(user, (error, consultations) -> {
                                    // Runs asynchronously, so it uses the screenIsAwake value
                                    // captured when the push arrived; nothing happens on an error
                                    // or an empty result.
                                    if (error == null && consultations != null && consultations.size() > 0) {
                                        // app is closed!!
                                        if (App.currentActivity == null) {
                                            // # Turn on screen
                                            if (!screenIsAwake) {
                                                // No visible activity: wake the screen if needed and
                                                // show a system notification that opens the splash
                                                // screen.
                                                Utils.turnOnScreen(_context);
                                            }
                                            // Show notificaction
                                            Utils.showNotification(getString(R.string.notification_title), getString(R.string.notification_data), getNotificationIconSmall(), getNotificationIconLarge(), _context, App.this.getSplashActivityReference());
                                        } else if (App.currentActivity instanceof WaitingRoomActivity
                                                && !App.currentActivity.isFinishing()) {
                                            // Is in the view?
                                            if (WaitingRoomActivity.CONSULTATION == null) {
                                                // A waiting room that already holds a consultation
                                                // is left alone; otherwise it gets the first active
                                                // consultation and rechecks access.
                                                WaitingRoomActivity.CONSULTATION = consultations.get(0);
                                                ((WaitingRoomActivity)App.currentActivity).checkConsultationAccess();
                                            }
                                        } else {
                                            // # Turn on screen
                                            if (!screenIsAwake) {
                                                // Any other visible activity gets the same wake-up
                                                // and notification as the no-activity case.
                                                Utils.turnOnScreen(_context);
                                            }
                                            // Show notification
                                            Utils.showNotification(getString(R.string.notification_title), getString(R.string.notification_data), getNotificationIconSmall(), getNotificationIconLarge(), _context, App.this.getSplashActivityReference());
                                        }
                                    }
                                });
                            }

                        }
                    }
                }
            }
            // The notification is handed back to OneSignal at once, as its timeout would do later,
            // so that its display does not wait for that timeout.
            result.complete(result.getNotification());
        }
    }
}
