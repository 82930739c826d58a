package ar.com.dorravan.doc24commons.services;

public class Doc24Constants {

    /** Push service that delivered a notification, reported with notifyPushReception. */
    public enum NotificationServiceType {
        ONESIGNAL,
        FIREBASE
    }
}
