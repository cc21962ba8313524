/*
 * Stand-in for the crash-reporting SDK's starter: it records the services it is given in the log.
 */
package services;

import android.content.Context;
import android.util.Log;

public class ServiceStarter {
    public static void start(Context context, Object service) {
        Log.i("ServiceStarter", "started " + service.getClass().getName());
    }
}
