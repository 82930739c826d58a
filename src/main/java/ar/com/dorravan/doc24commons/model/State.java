/*
 * Gson-mapped status reply holding a numeric state code, a message read from either mensaje or
 * mensaje_default, flags for HTML and modal display, and a localization key.
 */
package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

public class State {
    @SerializedName("estado")
    public int state;

    @SerializedName(value = "mensaje", alternate = { "mensaje_default" })
    public String message;

    @SerializedName("html")
    public boolean isHtml;

    @SerializedName("modal")
    public boolean showModal;

    @SerializedName("key_loco")
    public String localizedKey;
}
