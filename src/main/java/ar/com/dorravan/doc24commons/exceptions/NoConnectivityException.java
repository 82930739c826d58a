/*
 * An IOException with a fixed message that keeps the underlying failure as its cause.
 */
package ar.com.dorravan.doc24commons.exceptions;

import java.io.IOException;

public class NoConnectivityException extends IOException {
    public NoConnectivityException(Throwable cause) {
        super("No connection", cause);
    }
}
