package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/**
 * Test-side access to OneSignal 4's package-private parts: builds its notification types from a
 * push payload made by the test (body in "alert", the app's data in "custom"."a", as the SDK reads
 * them) and hands out the handlers the app registered with the SDK.
 */
public final class PushFromTest {

    private static JSONObject payload(String body, JSONObject data) throws Exception {
        JSONObject custom = new JSONObject().put("i", java.util.UUID.randomUUID().toString()).put("a", data);
        return new JSONObject().put("alert", body).put("custom", custom.toString());
    }

    public static OSNotificationOpenedResult opened(String body, JSONObject data) throws Exception {
        return new OSNotificationOpenedResult(new OSNotification(payload(body, data)),
                new OSNotificationAction(OSNotificationAction.ActionType.Opened, null));
    }

    public static OSNotificationReceivedEvent received(Context context, String body, JSONObject data) throws Exception {
        JSONObject payload = payload(body, data);
        return new OSNotificationController(context, new OSNotification(payload), payload, false, false,
                System.currentTimeMillis()).getNotificationReceivedEvent();
    }

    public static OneSignal.OSNotificationOpenedHandler openedHandler() {
        return OneSignal.notificationOpenedHandler;
    }

    public static OneSignal.OSNotificationWillShowInForegroundHandler foregroundHandler() {
        return OneSignal.notificationWillShowInForegroundHandler;
    }

    /** The ids OneSignal's device state gives, as once the device is registered. */
    public static void registered(String userId, String pushToken) throws Exception {
        java.lang.reflect.Method state = OneSignal.class.getDeclaredMethod("getCurrentSubscriptionState", Context.class);
        state.setAccessible(true);
        OSSubscriptionState subscription = (OSSubscriptionState) state.invoke(null, OneSignal.appContext);
        subscription.setUserId(userId);
        subscription.setPushToken(pushToken);
    }

    /** The service extension OneSignal set up from the manifest's meta-data. */
    public static OneSignal.OSRemoteNotificationReceivedHandler extension() {
        return OneSignal.remoteNotificationReceivedHandler;
    }
}
