/*
 * One no-argument method, more, with no page number or result passed.
 */
package ar.com.dorravan.doc24commons.interfaces;

public interface PagingListener {
    void more();
}
