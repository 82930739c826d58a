/*
 * Completion callback receiving an exception and a list of unspecified element type.
 */
package ar.com.dorravan.doc24commons.interfaces;

import java.util.ArrayList;

public interface ListCallback {
    void done(Exception e, ArrayList<?> list);
}
