package ar.com.dorravan.doc24.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ar.com.dorravan.doc24.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodFlavor";
  public static final int VERSION_CODE = 237;
  public static final String VERSION_NAME = "1.5.4";
  public static final String ONESIGNAL_KEY = "YOUR_ONESIGNAL_APP_ID";
}
