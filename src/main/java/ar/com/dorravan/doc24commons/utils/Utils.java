/*
 * Static helpers shared by the screens: screen state and wake-up, the app's notifications on one
 * high-importance channel, coloured Snackbar messages with a Toast fallback, a blocking progress
 * dialog, date formatting and parsing, connectivity checks and a no-connection dialog. The only
 * state is the counter that hands out progress notification ids. The notification helpers pair up:
 * showNotification with cancelNotification on the fixed id, and ProgressNotification with
 * CancelProgressNotification on the id it returned.
 */
package ar.com.dorravan.doc24commons.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class Utils {

    /**
     * Channel id given to every builder; channel() registers it before use on Android O and later.
     */
    private static final String CHANNEL_ID = "doc24_notifications";
    /**
     * Fixed id of the tappable notification, so a new one replaces the previous one instead of
     * stacking; it is also the PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = 1001;
    /**
     * Source of progress notification ids: incrementAndGet hands out 2001, 2002 and so on, above
     * the fixed 1001 and distinct across threads.
     */
    private static final AtomicInteger progressIds = new AtomicInteger(2000);

    public static boolean isScreenAwake(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as awake.
        return pm == null || pm.isInteractive();
    }

    /** Wakes the screen for a few seconds so an incoming call notice is seen. */
    @SuppressWarnings("deprecation")
    public static void turnOnScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired and ON_AFTER_RELEASE keeps
            // it on briefly afterwards; the 5000 ms timeout releases the lock by itself.
            pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, "doc24:notification").acquire(5000);
        }
    }

    /** Posts the app's notification; tapping it opens activityToOpen. */
    public static void showNotification(String title, String text, int smallIcon, int largeIcon, Context context,
                                        Class<?> activityToOpen) {
        Intent intent = new Intent(context, activityToOpen);
        // NEW_TASK is needed when the context is not an activity; CLEAR_TOP closes activities
        // above an existing instance of the target instead of adding another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The same request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
        // its intent; FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent pending = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel(context))
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pending);
        manager(context).notify(NOTIFICATION_ID, builder.build());
    }

    public static void cancelNotification(Context context) {
        manager(context).cancel(NOTIFICATION_ID);
    }

    /** Shows an ongoing progress notification and answers its id. */
    public static int ProgressNotification(Context context, String title, String text) {
        // Each call takes a new id, so several uploads can show at once and each is cancelled
        // separately.
        int id = progressIds.incrementAndGet();
        // An indeterminate bar (max 0, progress 0) with setOngoing keeps it showing and not
        // swipeable until CancelProgressNotification gets this id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel(context))
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setProgress(0, 0, true);
        manager(context).notify(id, builder.build());
        return id;
    }

    public static void CancelProgressNotification(Context context, int id) {
        manager(context).cancel(id);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String channel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps the user's settings for it, so this
            // can run before each post; below O builders ignore the id.
            manager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Doc24",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        return CHANNEL_ID;
    }

    /** Not null, not blank and not the text "null". */
    public static boolean isValid(String value) {
        // Both checks use the trimmed text, so "  " and " NULL " are rejected.
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }

    public static void ShowSnackBarWithInfo(Context context, String message) {
        showMessage(context, message, Color.parseColor("#22374b"));
    }

    public static void ShowSnackBarWithError(Context context, String message) {
        showMessage(context, message, Color.parseColor("#c62828"));
    }

    public static void ShowSnackBarWithSuccess(Context context, String message) {
        showMessage(context, message, Color.parseColor("#2e7d32"));
    }

    /** A Snackbar on the activity's content view; a Toast when the context is no activity. */
    private static void showMessage(Context context, String message, int color) {
        Activity activity = activity(context);
        // Null when the context unwraps to no activity, which leads to the Toast below.
        View content = activity != null ? activity.findViewById(android.R.id.content) : null;
        if (content != null) {
            try {
                Snackbar snackbar = Snackbar.make(content, message, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(color);
                snackbar.show();
                return;
            } catch (IllegalArgumentException ignored) {
                // not a Material/AppCompat theme: fall back to a Toast
            }
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private static Activity activity(Context context) {
        // Follows getBaseContext through wrappers, such as a theme wrapper around an activity; the
        // loop stops at the first Activity, or answers null at a context that is not a wrapper,
        // such as the one beneath the Application.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A shown, non-cancelable dialog with a spinner and the given text. */
    public static Dialog Preloader(Context context, int stringRes) {
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, for example 32 px at density 2.0; it pads the layout and separates the
        // text from the spinner.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(stringRes);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        // Back presses and outside taps leave it open, so the caller must dismiss the returned
        // dialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /** Total device memory in bytes. */
    public static long getMemorySize(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public static String DateFormatter(long time, String pattern) {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe; the
        // default locale decides month and day names.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String DateFormatter(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /** Reads "yyyy-MM-dd" or "dd-MM-yyyy" (with the given separator; any time part is ignored). */
    public static Calendar GetDate(String date, String separator) {
        // Keeps what comes before the first space or 'T', then splits on the separator taken
        // literally. Fewer than three parts, or a non-numeric part, throws
        // ArrayIndexOutOfBoundsException or NumberFormatException.
        String[] parts = date.trim().split("[ T]")[0].split(java.util.regex.Pattern.quote(separator));
        int first = Integer.parseInt(parts[0].trim()), month = Integer.parseInt(parts[1].trim()),
                last = Integer.parseInt(parts[2].trim());
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is midnight of that day instead of
        // carrying the current time.
        calendar.clear();
        // A four-character first part is read as the year; otherwise the last part is the year.
        // The month is 1-based in the text and 0-based in Calendar, hence month - 1.
        if (parts[0].trim().length() == 4) {
            calendar.set(first, month - 1, last);
        } else {
            calendar.set(last, month - 1, first);
        }
        return calendar;
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // False when there is no ConnectivityManager or no active network.
        return info != null && info.isConnected();
    }

    /** Whether the device has a connection (through the application CommonApp was given). */
    public static boolean isOnline() {
        Context context = CommonApp.context();
        // With no context from CommonApp the device is taken to be online.
        return context == null || isConnected(context);
    }

    public static void logError(String tag, String function, Exception e) {
        // A null exception logs an empty message after the function name.
        Log.e(tag, function + ": " + (e != null ? e.getMessage() : ""), e);
    }

    /** Tells there is no connection; "retry" runs retry, "close" runs onClose (either may be null). */
    public static void showNoConnectionDialog(Context context, Callable<Void> retry, Callable<Void> onClose) {
        // Not cancelable, so the user has to pick one of the two buttons; either button closes the
        // dialog after its callback runs.
        new AlertDialog.Builder(context)
                .setMessage(R.string.no_connection)
                .setCancelable(false)
                .setPositiveButton(R.string.try_again, (d, w) -> call(retry))
                .setNegativeButton(R.string.close, (d, w) -> call(onClose))
                .show();
    }

    private static void call(Callable<Void> callable) {
        // A null callable does nothing, so a button can be left without an action.
        if (callable == null) {
            return;
        }
        try {
            callable.call();
        } catch (Exception e) {
            logError("Utils", "showNoConnectionDialog", e);
        }
    }
}
