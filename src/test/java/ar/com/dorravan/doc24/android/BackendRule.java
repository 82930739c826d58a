/*
 * Runs each test against a backend whose test data has been reset, and gives tests a small HTTP
 * client and a waiting loop. before() posts to the reset endpoint so that every test starts from
 * empty backend state. post and get both go through request, which sends an optional JSON body and
 * parses the reply as JSON, error replies included. signIn creates a user on the backend, copies
 * the user's module flags onto its setters and starts the app's session. await spins the
 * Robolectric main looper so that callbacks posted there can run while a test waits.
 */
package ar.com.dorravan.doc24.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.parser.UserParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.rules.ExternalResource;

/**
 * Gives each test an empty backend stand-in (the one TestApp started and stored in the endpoint
 * setting); helpers drive the stand-in's
 * /test endpoints and wait for callbacks on the main looper.
 */
public class BackendRule extends ExternalResource {

    @Override
    protected void before() throws Exception {
        // JUnit runs this before each test method and its @Before methods, so state left by an
        // earlier test is cleared first.
        post("/test/reset", "{}");
    }

    public String url() {
        return TestApp.backendUrl();
    }

    public JSONObject post(String path, String json) throws Exception {
        // The cast holds only for endpoints that answer with a JSON object; a reply that parses to
        // an array would throw ClassCastException here.
        return (JSONObject) request("POST", path, json);
    }

    public Object get(String path) throws Exception {
        // Returned as Object because the reply may parse to an object, an array or a plain value.
        return request("GET", path, null);
    }

    private Object request(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and above HttpURLConnection throws from getInputStream, so the error
        // stream is read instead and its body is parsed like a successful one.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // nextValue parses the first JSON value in the body, giving a JSONObject, JSONArray or
            // primitive.
            return new JSONTokener(body.toString("UTF-8")).nextValue();
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before the first check lets already-posted tasks run, so a condition that
            // already holds returns without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which is what ends the loop on timeout.
                fail("condition not met within 10 s");
            }
            try {
                // The short sleep gives other threads, such as network replies, time to post their
                // results before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public User signIn() throws Exception {
        return signIn("{}");
    }

    /** Creates a user on the stand-in (json overrides its fields) and starts its session in the app. */
    public User signIn(String json) throws Exception {
        User user = UserParser.Parse(post("/test/users", json).toString());
        // The parsed user carries its module flags under parameters.modules; they are copied onto
        // the user's own flags before the session is stored, so the stored user carries them.
        user.setGuardia(user.parameters.modules.guard);
        user.setProgramada(user.parameters.modules.scheduled);
        user.setTexto(user.parameters.modules.chatConsultation);
        user.setHistorial(user.parameters.modules.previousConsultations);
        user.setMicrositio(user.parameters.modules.phr);
        user.setAgregarPersonas(user.parameters.modules.addAssociatedPeople);
        // A false result from startSession ends the test here rather than on a later screen
        // without a user.
        if (!App.controller().startSession(user)) {
            fail("session did not start");
        }
        return user;
    }
}
