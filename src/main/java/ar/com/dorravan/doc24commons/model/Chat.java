/*
 * Gson model of a chat consultation; each field is filled from the JSON key named in its
 * SerializedName.
 */
package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

/** A chat consultation with a doctor; state 1 is open, 0 closed (read only). */
public class Chat {
    @SerializedName("id_consulta")
    public int chatId;
    @SerializedName("id_medico")
    public int doctorId;
    @SerializedName("medico")
    public String doctorName;
    @SerializedName("especialidad")
    public String specialty;
    @SerializedName("estado")
    public int state;
    @SerializedName("fecha")
    public long createdAt;
    @SerializedName("ultimo_mensaje")
    public String lastMessage;

    public boolean isOpen() {
        // Only state 1 counts as open; 0 and any other value give false.
        return state == 1;
    }
}
