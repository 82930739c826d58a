/*
 * Declares what shared library code needs from the host application: opening its main and splash
 * screens, restarting, reporting the version name and analytics screens, tracking the current
 * activity, and supplying integer values for navigation-bar icons, notification icons and
 * waiting-room images.
 */
package ar.com.dorravan.doc24commons.interfaces;

import android.app.Activity;
import android.content.Context;

public interface PSApp {
    void CallMainDocCalling();

    void restartApp();

    Class<?> getMainActivityReference();
    Class<?> getSplashActivityReference();
    void callMainActivity();

    String getAppVersionName();
    void sendScreenToAnalytics(Context context, String screen);

    Activity getCurrentActivity();

    void setCurrentActivity(Activity activity);
    int getIconNavBar();
    int getNotificationIconLarge();
    int getNotificationIconSmall();
    int getNotificationIconFullScreen();
    int[] getWatingRoomImages();

}
