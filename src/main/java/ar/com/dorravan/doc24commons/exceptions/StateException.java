package ar.com.dorravan.doc24commons.exceptions;

/** The backend answered with state 0; localizedKey tells which case it was. */
public class StateException extends Exception {
    public final boolean isHtml;
    public final boolean showModal;
    public final String localizedKey;

    public StateException(String message, boolean isHtml, boolean showModal, String localizedKey) {
        super(message);
        this.isHtml = isHtml;
        this.showModal = showModal;
        this.localizedKey = localizedKey;
    }

    public String getLocalizedKey() {
        return localizedKey;
    }
}
