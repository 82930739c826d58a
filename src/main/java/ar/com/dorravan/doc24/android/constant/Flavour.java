/*
 * Build constants: the web service base URL, a debug switch and the analytics tracker id, all read
 * as static fields.
 */
package ar.com.dorravan.doc24.android.constant;

public abstract class Flavour {

    public static final String WS_ENDPOINT       = "https://api.sample.example";
	public static final boolean DEBUG            = false;

    public static class Analytics {

        public static String TRACKER_ID = "UA-XXXXXXXX-X";
    }
}
