package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

/** Reply to checking a document: isUser is 1 when an account already has it. */
public class UserInfo {
    @SerializedName("es_usuario")
    public int isUser;
}
