package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

/** Latest published version of the app. */
public class VersionApp {
    @SerializedName("version")
    public String version;
    @SerializedName("build")
    public String build;
}
