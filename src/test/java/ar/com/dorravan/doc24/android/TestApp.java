package ar.com.dorravan.doc24.android;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import com.google.firebase.FirebaseApp;

import ar.com.dorravan.doc24commons.controllers.SharedPreferencesController;

/**
 * The app as every test runs it (robolectric.properties): the backend stand-in (stubs/backend.js)
 * is started once per JVM, and its address is stored in the app's endpoint setting before
 * App.onCreate reads it. Firebase is started as its content provider does on a device (Robolectric
 * runs no providers), and ButterKnife's click debouncing, which a test may leave off, is re-enabled.
 * Material's SnackbarManager, a static that would still hold the former test's message bar (a new
 * process on a device), is dropped too.
 * A restart, which on a device ends the process, is only counted.
 */
public class TestApp extends App {

    public static int restarts;

    @Override
    public void restartApp() {
        restarts++;
    }

    public static String backendUrl() {
        String url = System.getProperty("doc24.backend");
        if (url == null) {
            try {
                Process p = new ProcessBuilder("node", "stubs/backend.js", "--port", "0")
                        .redirectErrorStream(true).start();
                Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
                BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line;
                while ((line = out.readLine()) != null && !line.startsWith("listening ")) { }
                url = "http://127.0.0.1:" + line.substring("listening ".length()).trim();
                new Thread(() -> { try { while (out.readLine() != null) { } } catch (Exception ignored) { } }).start();
                System.setProperty("doc24.backend", url);
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return url;
    }

    @Override
    public void onCreate() {
        new SharedPreferencesController(this).setWsEndpoint(backendUrl());
        FirebaseApp.initializeApp(this);
        try {
            // App keeps these statics across Robolectric tests: this test's app builds them afresh.
            for (String name : new String[]{"_dataController", "_spController", "_preferences", "currentActivity"}) {
                Field field = App.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
            Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
