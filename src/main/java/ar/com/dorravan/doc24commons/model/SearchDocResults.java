/*
 * Gson fills these classes from the autocomplete reply by the Spanish keys in @SerializedName.
 * Both lists start empty, so a reply without resultados or especialidades leaves an empty list
 * instead of null.
 */
package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply to the doctor autocomplete. */
public class SearchDocResults {
    @SerializedName("resultados")
    public ArrayList<Result> resultados = new ArrayList<>();

    public static class Result {
        @SerializedName("id_medico")
        public int id;
        @SerializedName("denominacion")
        public String denominacion;
        @SerializedName("especialidades")
        public ArrayList<Specialty> especialidades = new ArrayList<>();
        @SerializedName("logo")
        public String logo;
    }

    public static class Specialty {
        @SerializedName("nombre")
        public String name;
    }
}
