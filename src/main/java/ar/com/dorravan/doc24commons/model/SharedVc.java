/*
 * Gson maps an invitation reply onto these fields by their Spanish keys. vcData starts as an empty
 * VcData, so the form can read and write the patient fields even when the reply has no datos
 * object, and the same object is sent back on confirmation.
 */
package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

/** An invitation to a shared video consultation. */
public class SharedVc {
    @SerializedName("hash")
    public String hash;
    @SerializedName("disclaimer")
    public String disclaimer;
    @SerializedName("grabacion")
    public int recording;
    /**
     * Replaced by the parsed object when the reply has datos; otherwise the empty default stays.
     */
    @SerializedName("datos")
    public VcData vcData = new VcData();

    /** The invited patient's data, prefilled in the form and sent back when confirming. */
    public static class VcData {
        @SerializedName("nombre")
        public String firstName;
        @SerializedName("apellido")
        public String lastName;
        @SerializedName("email")
        public String patientEmail;
        @SerializedName("fecha_nacimiento")
        public String birthdate;
        @SerializedName("id_pais")
        public String idCountry;
        @SerializedName("valor_identificacion")
        public String identificationValue;
        /**
         * Int fields stay 0 when their key is absent, as nothing overwrites the default.
         */
        @SerializedName("id_tipo_identificacion")
        public int idIdentificationType;
        @SerializedName("id_idioma")
        public int idLanguage;
        @SerializedName("sexo")
        public String sexo;
    }
}
