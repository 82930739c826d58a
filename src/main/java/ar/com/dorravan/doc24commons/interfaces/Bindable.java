/*
 * One method, init, for objects that set themselves up on demand.
 */
package ar.com.dorravan.doc24commons.interfaces;

public interface Bindable {
    void init();
}
