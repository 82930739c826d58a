package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

/** Reply to confirming a shared video consultation: state 1 means it was accepted. */
public class SharedConsultation extends Consultation {
    @SerializedName("id_usuario")
    public int userId;
    @SerializedName("id_persona")
    public int pacientId;
}
