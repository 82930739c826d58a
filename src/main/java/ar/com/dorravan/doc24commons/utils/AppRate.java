/*
 * Counts app launches in a private SharedPreferences file and records the time of the first
 * counted launch. Instances made by with() share that file through the application context, so the
 * count persists between runs.
 */
package ar.com.dorravan.doc24commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the count of app launches (and the first launch time) for a later rate prompt. */
public class AppRate {

    private static final String PREFS = "app_rate";
    private static final String LAUNCHES = "launch_count";
    private static final String FIRST_LAUNCH = "first_launch";

    private final SharedPreferences prefs;

    private AppRate(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AppRate with(Context context) {
        return new AppRate(context);
    }

    /** Counts this launch. */
    public void monitor() {
        // Reads the stored count and adds one; before the first call getLaunchCount() is 0, so the
        // first call stores 1.
        SharedPreferences.Editor editor = prefs.edit().putInt(LAUNCHES, getLaunchCount() + 1);
        // Written only once, so later launches keep the earliest time.
        if (!prefs.contains(FIRST_LAUNCH)) {
            editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
        }
        // apply() writes asynchronously, so a read right after still sees the edit through the
        // same preferences object.
        editor.apply();
    }

    public int getLaunchCount() {
        return prefs.getInt(LAUNCHES, 0);
    }
}
