/*
 * Gson model pairing an identification type's numeric id with its name.
 */
package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

public class IdentificationType {
    @SerializedName("id_tipo_identificacion")
    public int identificationId;
    @SerializedName("tipo_identificacion")
    public String identification;
}
