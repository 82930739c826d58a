/*
 * Declares one no-argument method named call that returns nothing.
 */
package ar.com.dorravan.doc24commons.interfaces;

public interface PSMainActivity {
    void call();
}
