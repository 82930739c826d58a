/*
 * Gson model of a doctor, including the wait time and an online flag.
 */
package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

public class Doctor {
    @SerializedName("id_medico")
    public int id;
    @SerializedName("nombre")
    public String name;
    @SerializedName("especialidad")
    public String specialty;
    @SerializedName("codigo")
    public String code;
    @SerializedName("logo")
    public String logo;
    @SerializedName("demora")
    public int waitTime;
    @SerializedName("en_linea")
    public boolean online;

    @Override
    public String toString() {
        return name;
    }
}
