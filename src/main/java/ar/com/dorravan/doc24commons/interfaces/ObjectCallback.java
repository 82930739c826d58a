/*
 * Completion callback receiving an exception and an untyped result object.
 */
package ar.com.dorravan.doc24commons.interfaces;

public interface ObjectCallback {
    void done(Exception e, Object object);
}
