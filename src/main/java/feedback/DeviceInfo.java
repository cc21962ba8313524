/*
 * Reports the device as its maker and model joined by a space, and the Android release string,
 * both read from Build.
 */
package feedback;

import android.os.Build;

public class DeviceInfo {
    public static String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
