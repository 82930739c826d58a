package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

/** A file attached to a chat or consultation; url points at the backend's copy. */
public class Upload {
    @SerializedName("id_archivo")
    public int id;
    @SerializedName("nombre")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("tipo")
    public String mimeType;
    @SerializedName("descripcion")
    public String description;
}
