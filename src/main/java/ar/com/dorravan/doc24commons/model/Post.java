package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

/** One message of a chat consultation, with an optional attached file. */
public class Post {
    @SerializedName("id_post")
    public int id;
    @SerializedName("es_medico")
    public boolean fromDoctor;
    @SerializedName("texto")
    public String text;
    @SerializedName("fecha")
    public long time;
    @SerializedName("archivo")
    public Upload upload;
}
