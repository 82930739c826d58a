/*
 * Robolectric unit tests for shared pieces: the user and added-patient JSON parsers,
 * StateService's mapping of Retrofit responses and failures to the exception passed to its
 * callback, the agenda alarm id, the icon font view, the Facebook app id picked from the endpoint,
 * and the generated view bindings. The tests are independent of one another; the one that changes
 * the static App.WS_ENDPOINT restores it in a finally block so later tests see the original
 * endpoint.
 */
package ar.com.dorravan.doc24commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.Gravity;

import org.robolectric.RuntimeEnvironment;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.elements.FontAwesomeIconTextView;
import ar.com.dorravan.doc24.android.services.Doc24Constants;
import ar.com.dorravan.doc24commons.exceptions.Error404Exception;
import ar.com.dorravan.doc24commons.exceptions.StateException;
import ar.com.dorravan.doc24commons.model.PatientAdded;
import ar.com.dorravan.doc24commons.model.State;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.parser.PatientAddedParser;
import ar.com.dorravan.doc24commons.parser.UserParser;
import ar.com.dorravan.doc24commons.services.StateService;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void userParserReadsTheReplyAndStopsAtAWrongValue() {
        // A full reply fills every field; codigo_alfa2 fills both codigo_alfa2 and id_pais_iso,
        // which is why "AR" appears twice in the joined string below.
        User u = UserParser.Parse("{\"estado\":1,\"usuario\":\"ana@x.org\",\"id_usuario\":5,\"id_persona\":6,\"apellido\":\"Paz\","
                + "\"nombre\":\"Ana\",\"sexo\":\"F\",\"link_foto\":\"p.png\",\"id_tipo_identificacion\":2,\"codigo_alfa2\":\"AR\","
                + "\"id_idioma\":1,\"tipo_identificacion\":\"DNI\",\"valor_identificacion\":\"123\",\"idioma\":\"es\","
                + "\"fecha_nacimiento\":\"1990-01-02\",\"pais_nombre_iso\":\"Argentina\",\"ps_token\":\"t\",\"mensaje\":\"hola\","
                + "\"parametros\":{\"modulos\":{\"guardia\":1,\"programada\":0,\"texto\":1,\"micrositio\":1,\"historial\":0,\"agregar_personas\":1}}}");
        assertEquals(1, u.state);
        assertEquals("ana@x.org|5|6|Paz|Ana|F|p.png|2|AR|AR|1|DNI|123|es|1990-01-02|Argentina|t|hola",
                String.join("|", u.email, "" + u.id_usuario, "" + u.id_persona, u.apellido, u.nombre, u.sexo, u.picUrl,
                        "" + u.id_tipo_identificacion, u.codigo_alfa2, u.id_pais_iso, "" + u.id_idioma, u.tipo_identificacion,
                        u.valor_identificacion, u.idioma, u.fecha_nacimiento, u.pais_nombre_iso, u.ps_token, u.message));
        // Module flags map as guardia to guard, programada to scheduled, texto to
        // chatConsultation, micrositio to phr, historial to previousConsultations and
        // agregar_personas to addAssociatedPeople, so the reply's 1 0 1 1 0 1 comes back in that
        // order.
        assertEquals("1 0 1 1 0 1", u.parameters.modules.guard + " " + u.parameters.modules.scheduled + " "
                + u.parameters.modules.chatConsultation + " " + u.parameters.modules.phr + " "
                + u.parameters.modules.previousConsultations + " " + u.parameters.modules.addAssociatedPeople);

        // A non-numeric id_usuario stops parsing there: estado and usuario, read before it, are
        // kept, while nombre and parameters stay null; null input yields state 0.
        User partial = UserParser.Parse("{\"estado\":1,\"usuario\":\"a@x.org\",\"id_usuario\":\"x\",\"nombre\":\"Ana\"}");
        assertEquals(1, partial.state);
        assertEquals("a@x.org", partial.email);
        assertNull(partial.nombre);
        assertNull(partial.parameters);
        assertEquals(0, UserParser.Parse(null).state);
    }

    @Test
    public void patientAddedParserReadsTheReply() {
        PatientAdded added = PatientAddedParser.Parse("{\"estado\":1,\"mensaje\":\"ok\",\"id_persona\":12}");
        assertEquals(1, added.state);
        assertEquals("ok", added.message);
        assertEquals(12, added.patientId);
        // Input that is not JSON yields state 0 instead of throwing.
        assertEquals(0, PatientAddedParser.Parse("<html>").state);
    }

    @Test
    public void stateServiceTellsEachOutcome() {
        // A successful state 1 reaches the callback as null; since outcome preloads a "not called"
        // exception, a missing callback cannot pass as null.
        assertNull(outcome(true, Response.success(state(1, null))));
        // With state 0, the newer response mode gives a StateException carrying the message and
        // localized key, while the older mode gives a plain Exception with the message, or a null
        // message when none is set.
        Exception rejected = outcome(true, Response.success(state(0, "closed")));
        assertTrue(rejected instanceof StateException);
        assertEquals("closed", rejected.getMessage());
        assertEquals("chat_closed", ((StateException) rejected).getLocalizedKey());
        Exception plain = outcome(false, Response.success(state(0, "closed")));
        assertEquals(Exception.class, plain.getClass());
        assertEquals("closed", plain.getMessage());
        assertNull(outcome(false, Response.success(state(0, null))).getMessage());
        ResponseBody body = ResponseBody.create(MediaType.get("application/json"), "{}");
        // HTTP 401 gives a plain Exception, HTTP 500 an Error404Exception, and a transport failure
        // reaches the callback as the very same IOException.
        assertEquals(Exception.class, outcome(false, Response.error(401, body)).getClass());
        assertTrue(outcome(false, Response.error(500, body)) instanceof Error404Exception);
        IOException down = new IOException("down");
        Exception[] got = new Exception[1];
        new StateService(e -> got[0] = e).onFailure(null, down);
        assertSame(down, got[0]);
    }

    private static State state(int value, String message) {
        State s = new State();
        s.state = value;
        s.message = message;
        // Every State built here carries the key "chat_closed", so the StateException case can
        // check it.
        s.localizedKey = "chat_closed";
        return s;
    }

    /** Feeds the response to a StateService and answers what its callback got. */
    private static Exception outcome(boolean newResponse, Response<State> response) {
        Exception[] got = {new Exception("not called")};
        new StateService(e -> got[0] = e, newResponse).onResponse(null, response);
        return got[0];
    }

    @Test
    public void alarmIdAppendsTheHourToShortIds() {
        // The id is followed by the hour and minute digits: 42 with "09:30:00" gives 420930 and 7
        // with "18:05" gives 71805, while 123456 comes back unchanged.
        assertEquals(420930, Doc24Constants.Agenda.ALARMID("09:30:00", 42));
        assertEquals(71805, Doc24Constants.Agenda.ALARMID("18:05", 7));
        assertEquals(123456, Doc24Constants.Agenda.ALARMID("09:30:00", 123456));
    }

    @Test
    public void fontAwesomeViewLoadsTheAssetFont() {
        // The view must load a typeface other than the default and centre its text.
        FontAwesomeIconTextView view = new FontAwesomeIconTextView(RuntimeEnvironment.getApplication());
        assertNotNull(view.getTypeface());
        assertNotSame(Typeface.DEFAULT, view.getTypeface());
        assertEquals(Gravity.CENTER, view.getGravity());
    }

    @Test
    public void facebookAppIdFollowsTheEndpoint() {
        String endpoint = App.WS_ENDPOINT;
        try {
            // The default test endpoint gives an empty id, the api host gives the production id
            // string, and each of the dapi, tapi and demoapi hosts gives the development id
            // string.
            assertEquals("", App.instance().getFaceAppId());
            App.WS_ENDPOINT = "https://api.telehealth.example";
            assertEquals("YOUR_FACEBOOK_PROD_APP_ID", App.instance().getFaceAppId());
            for (String dev : new String[]{"https://dapi.telehealth.example", "https://tapi.telehealth.example", "https://demoapi.telehealth.example"}) {
                App.WS_ENDPOINT = dev;
                assertEquals("YOUR_FACEBOOK_DEV_APP_ID", App.instance().getFaceAppId());
            }
        } finally {
            App.WS_ENDPOINT = endpoint;
        }
    }

    @Test
    public void eachViewBindingFindsItsViewsInItsLayout() throws Exception {
        // Reads the binding sources relative to the working directory, so the test must run from
        // the module root; a missing directory makes list() return null and the length check
        // throw.
        String[] names = new java.io.File("src/main/java/ar/com/dorravan/doc24/android/databinding").list();
        // The theme wrapper lets layouts that use AppTheme attributes inflate.
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(
                new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), ar.com.dorravan.doc24.android.R.style.AppTheme));
        assertEquals(19, names.length);
        for (String name : names) {
            // Each binding class name is its file name without ".java", and inflate is a static
            // method, hence the null receiver.
            Class<?> binding = Class.forName("ar.com.dorravan.doc24.android.databinding." + name.replace(".java", ""));
            // inflate() throws NullPointerException("Missing required view with ID: ...") for a view the layout lacks
            assertNotNull(name, binding.getMethod("inflate", android.view.LayoutInflater.class).invoke(null, inflater));
        }
    }
}
