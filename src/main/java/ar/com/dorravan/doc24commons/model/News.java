/*
 * Gson model of a news item: numeric id, plus title, text, image and link strings.
 */
package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

public class News {
    @SerializedName("id_novedad")
    public int id;
    @SerializedName("titulo")
    public String title;
    @SerializedName("texto")
    public String text;
    @SerializedName("imagen")
    public String image;
    @SerializedName("link")
    public String link;
}
