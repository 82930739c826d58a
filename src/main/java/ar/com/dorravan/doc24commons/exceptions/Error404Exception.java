/*
 * Checked exception whose message is always the fixed text "Not found".
 */
package ar.com.dorravan.doc24commons.exceptions;

public class Error404Exception extends Exception {
    public Error404Exception() {
        super("Not found");
    }
}
