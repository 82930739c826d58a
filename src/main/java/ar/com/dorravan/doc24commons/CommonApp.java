package ar.com.dorravan.doc24commons;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import ar.com.dorravan.doc24commons.controllers.DataController;
import ar.com.dorravan.doc24commons.controllers.SharedPreferencesController;
import ar.com.dorravan.doc24commons.interfaces.PSApp;

/**
 * Static access for the shared code to the host application (the PSApp it is) and to the backend
 * controller, which uses the stored endpoint setting and falls back to the default given to init.
 */
public class CommonApp {

    private static Context context;
    private static String defaultEndpoint;
    private static DataController controller;

    public static void init(Context ctx, String endpoint, int type) {
        context = ctx.getApplicationContext();
        defaultEndpoint = endpoint;
        controller = null;
        // The current activity is what the app's push handlers act on; it is null while no screen
        // of the app is in front.
        if (context instanceof Application && context instanceof PSApp) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityResumed(Activity activity) {
                    app().setCurrentActivity(activity);
                }
                @Override public void onActivityPaused(Activity activity) {
                    if (app().getCurrentActivity() == activity) {
                        app().setCurrentActivity(null);
                    }
                }
                @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
                @Override public void onActivityStarted(Activity activity) { }
                @Override public void onActivityStopped(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
                @Override public void onActivityDestroyed(Activity activity) { }
            });
        }
    }

    /** The stored endpoint setting, or the default given to init when it is empty. */
    public static String getEndpoint() {
        String stored = new SharedPreferencesController(context).getWsEndpoint();
        return stored.isEmpty() ? defaultEndpoint : stored;
    }

    public static synchronized DataController controller() {
        String endpoint = getEndpoint();
        if (controller == null || !controller.getEndpoint().equals(endpoint)) {
            controller = new DataController(context, endpoint);
        }
        return controller;
    }

    public static Context context() {
        return context;
    }

    public static PSApp app() {
        return (PSApp) context;
    }

    public static Activity getCurrentActivity() {
        return context instanceof PSApp ? app().getCurrentActivity() : null;
    }

    public static int getNotificationIconSmall() {
        return app().getNotificationIconSmall();
    }

    public static int getNotificationIconLarge() {
        return app().getNotificationIconLarge();
    }

    public static void sendScreenToAnalytics(Context ctx, String screen) {
        ((PSApp) ctx.getApplicationContext()).sendScreenToAnalytics(ctx, screen);
    }
}
