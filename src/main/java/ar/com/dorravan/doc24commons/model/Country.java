/*
 * Gson model of a country: id, ISO name and two-letter code, all strings.
 */
package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

public class Country {
    @SerializedName("id_pais")
    public String id_pais;
    @SerializedName("nombre_iso")
    public String nombre_iso;
    @SerializedName("codigo_alfa2")
    public String codigo_alfa2;
}
