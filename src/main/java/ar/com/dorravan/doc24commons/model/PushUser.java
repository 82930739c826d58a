package ar.com.dorravan.doc24commons.model;

/** The device's push identifiers (OneSignal user id and push token). */
public class PushUser {
    public String userId;
    public String registrationId;
}
