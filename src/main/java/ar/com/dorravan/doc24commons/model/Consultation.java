/*
 * Gson model of a video consultation, holding state codes as constants, retry counts, doctor data
 * and a list of Upload entries.
 */
package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A video consultation (guard or shared). state follows the STATE_* values. */
public class Consultation {
    /**
     * state is compared against these four codes; values outside them are still stored exactly as
     * read.
     */
    public static final int STATE_WAITING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_CANCELED_RETRIES = 3;
    public static final int STATE_FINISHED = 4;

    @SerializedName("id_atencion")
    public int id;
    @SerializedName("estado")
    public int state;
    @SerializedName("reintentos")
    public int retries;
    @SerializedName("max_reintentos")
    public int maxRetries;
    @SerializedName("tipo")
    public String type;
    @SerializedName("medico")
    public String doctorName;
    @SerializedName("especialidad")
    public String specialty;
    @SerializedName("fecha")
    public long createdAt;
    /**
     * Kept as an int, just as the JSON value is read, not turned into a boolean.
     */
    @SerializedName("invitacion")
    public int isFromInvitation;
    @SerializedName("ps_token")
    public String psToken;
    /**
     * Initialised empty so the list is not null when the key is absent from the JSON.
     */
    @SerializedName("archivos")
    public ArrayList<Upload> uploads = new ArrayList<>();
}
