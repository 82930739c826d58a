package ar.com.dorravan.doc24commons.exceptions;

/** The backend rejected the session token. */
public class MethodAuthException extends Exception {
    public MethodAuthException(String message) {
        super(message);
    }
}
