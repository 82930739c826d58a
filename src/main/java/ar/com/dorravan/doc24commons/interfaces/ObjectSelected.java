/*
 * Single-method listener handed a selected object typed only as Object.
 */
package ar.com.dorravan.doc24commons.interfaces;

public interface ObjectSelected {
    void select(Object o);
}
