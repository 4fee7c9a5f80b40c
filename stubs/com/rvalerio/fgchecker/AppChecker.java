// Stand-in for the fgchecker library, which no registry here serves: a small working replacement
// with the one member the lock service calls, reading the foreground app from UsageStatsManager.
package com.rvalerio.fgchecker;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

public class AppChecker {

    // The package of the latest move-to-foreground event of the last few seconds, or null.
    public String getForegroundApp(Context context) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - 10000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String foregroundApp = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundApp = event.getPackageName();
            }
        }
        return foregroundApp;
    }
}
