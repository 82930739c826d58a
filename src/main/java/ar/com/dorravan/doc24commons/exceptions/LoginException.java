package ar.com.dorravan.doc24commons.exceptions;

/** The social account is not registered yet. */
public class LoginException extends Exception {
    public LoginException(String message) {
        super(message);
    }
}
