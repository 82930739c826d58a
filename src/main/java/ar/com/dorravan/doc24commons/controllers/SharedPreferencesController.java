/*
 * Wraps one private SharedPreferences file behind typed getters and setters, one key per setting.
 * Every write uses commit(), so it is finished synchronously before the setter returns. The
 * invitation fields are written one by one and removed together by clearInvitation. The device id
 * is created lazily on the first call and then reused, and the session user is a JSON string that
 * a null argument deletes.
 */
package ar.com.dorravan.doc24commons.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Settings kept on the device: the backend endpoint, the data of an opened invitation link, the
 * device id and the stored session (the current user as JSON).
 */
public class SharedPreferencesController {

    /**
     * Name of the preferences file; renaming it or any key below leaves values saved under the old
     * name unread.
     */
    private static final String PREFS = "doc24_prefs";
    private static final String WS_ENDPOINT = "ws_endpoint";
    private static final String VC_HASH = "vc_hash";
    private static final String VC_ID_VALUE = "vc_identification_value";
    private static final String VC_COUNTRY = "vc_country_id";
    private static final String VC_ID_TYPE = "vc_identification_type";
    private static final String DEVICE_ID = "device_id";
    private static final String SESSION_USER = "session_user";

    private final SharedPreferences prefs;

    public SharedPreferencesController(Context context) {
        // Every instance opened with this name shares the same file, so a value set through one
        // controller is seen by the others.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getWsEndpoint() {
        // Gives an empty string, not null, when nothing was stored; DebugModeFragment treats empty
        // as unset.
        return prefs.getString(WS_ENDPOINT, "");
    }

    public void setWsEndpoint(String endpoint) {
        // Null is stored as an empty string and surrounding spaces are trimmed, so a value set
        // here never reads back as null.
        prefs.edit().putString(WS_ENDPOINT, endpoint == null ? "" : endpoint.trim()).commit();
    }

    public String getVcHash() {
        return prefs.getString(VC_HASH, "");
    }

    public void setVcHash(String hash) {
        prefs.edit().putString(VC_HASH, hash).commit();
    }

    public String getVcIdentificationValue() {
        return prefs.getString(VC_ID_VALUE, "");
    }

    public void setVcIdentificationValue(String value) {
        prefs.edit().putString(VC_ID_VALUE, value).commit();
    }

    public String getVcCountryId() {
        return prefs.getString(VC_COUNTRY, "");
    }

    public void setVcCountryId(String countryId) {
        prefs.edit().putString(VC_COUNTRY, countryId).commit();
    }

    public int getVcIdentificationType() {
        // 0 is returned when no type was stored.
        return prefs.getInt(VC_ID_TYPE, 0);
    }

    public void setVcIdentificationType(int type) {
        prefs.edit().putInt(VC_ID_TYPE, type).commit();
    }

    public void clearInvitation() {
        // Removes the four invitation keys in one edit; the device id, endpoint and session are
        // kept.
        prefs.edit().remove(VC_HASH).remove(VC_ID_VALUE).remove(VC_COUNTRY).remove(VC_ID_TYPE).commit();
    }

    /** A random id made on first use, telling this installation apart for shared invitations. */
    public synchronized String getDeviceId() {
        // A null default marks the first call; synchronized keeps two threads from each creating
        // and storing a different id.
        String id = prefs.getString(DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(DEVICE_ID, id).commit();
        }
        return id;
    }

    public String getSessionUser() {
        // Null means no session is stored.
        return prefs.getString(SESSION_USER, null);
    }

    public void setSessionUser(String userJson) {
        // Passing null deletes the key, so getSessionUser returns null afterwards.
        if (userJson == null) {
            prefs.edit().remove(SESSION_USER).commit();
        } else {
            prefs.edit().putString(SESSION_USER, userJson).commit();
        }
    }
}
