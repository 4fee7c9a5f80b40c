/*
 * Reports whether a service of the given class appears among the running services that
 * ActivityManager lists, matching by fully qualified class name.
 */
package quabera.com.lockapp.config;

import android.app.ActivityManager;
import android.content.Context;

public class Common {

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, with no limit on the list length.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
