package ar.com.dorravan.doc24commons.model;

/** A push notification kept on the device (see DataController's notification methods). */
public class Notification {
    public static final String NOTIFICATION_TYPE_CHAT = "chat";
    public static final String NOTIFICATION_TYPE_VC = "vc";
    /** Values of {@link #state}: true marks a notification the user has not seen yet. */
    public static final boolean NOTIFICATION_READ = false;
    public static final boolean NOTIFICATION_UNREAD = true;
    public static final String ICON_TYPE_CHAT = "{fa-comments}";
    public static final String ICON_TYPE_VC = "{fa-video-camera}";

    public int id;
    public String type;
    public String text;
    public long time;
    public boolean state;
    public int idConsultation;
}
