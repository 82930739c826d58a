/*
 * Completion callback that receives only an exception, with no result value.
 */
package ar.com.dorravan.doc24commons.interfaces;

public interface Callback {
    void done(Exception e);
}
