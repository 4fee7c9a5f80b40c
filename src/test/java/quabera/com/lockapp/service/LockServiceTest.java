/*
 * Robolectric tests for the lock service and the broadcast receivers that start it or reach the
 * app. Each test begins with mail locked under the PIN method. inFront posts a move-to-foreground
 * usage event and starts the service on its first call only, so later events reach the same
 * running service. The After step sets threadIsTerminate and waits, so that a polling loop is not
 * left running into the next test.
 */
package quabera.com.lockapp.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import quabera.com.lockapp.LockAppActivity;
import quabera.com.lockapp.LockAppTest;
import quabera.com.lockapp.config.LADatabase;
import quabera.com.lockapp.config.SecurityMethod;
import quabera.com.lockapp.object.AppItem;
import quabera.com.lockapp.pass.ErrorUnlockActivity;
import quabera.com.lockapp.pass.PasswordsActivity;

public class LockServiceTest extends LockAppTest {

    /**
     * Null until inFront or the loop test starts a service, and then the After step has nothing to
     * stop.
     */
    private LockedServiceBinder service;

    @Before
    public void lockMail() {
        config.setSecurityMethod(SecurityMethod.pin.getSm());
        LADatabase.lockApp(new AppItem("com.example.mail", "com.example.mail.Inbox", null));
    }

    @After
    public void stopPolling() throws InterruptedException {
        if (service != null) {
            service.threadIsTerminate = true;
            // The 1200 ms wait gives the loop time to end; the loop test below waits just as long
            // after destroy.
            Thread.sleep(1200);
        }
    }

    private void inFront(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The event carries the current time, so it counts as a recent event.
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        if (service == null) {
            service = Robolectric.buildService(LockedServiceBinder.class).create().startCommand(0, 1).get();
        }
    }

    @Test
    public void lockedAppInFrontOpensTheLockScreen() throws Exception {
        inFront("com.example.mail");
        Intent lock = started(ErrorUnlockActivity.class.getName());
        assertEquals("com.example.mail", lock.getStringExtra("package"));
        assertEquals("com.example.mail.Inbox", lock.getStringExtra("activity"));

        // Changed while the service is running, this makes the next lock screen PasswordsActivity,
        // so the method takes effect without a restart.
        config.setSecurityMethod(SecurityMethod.password.getSm());
        assertNotNull(started(PasswordsActivity.class.getName()));
    }

    @Test
    public void noLockScreenForTheAllowedOrAnUnlockedApp() throws Exception {
        config.setAllowedPackage("com.example.mail");
        inFront("com.example.mail");
        assertNull(started(ErrorUnlockActivity.class.getName()));
        // The allowed package is kept while it stays in front.
        assertEquals("com.example.mail", config.getAllowedPackage());

        inFront("com.example.notes");
        assertNull(started(ErrorUnlockActivity.class.getName()));
        // It is cleared to an empty string once another app comes forward.
        assertEquals("", config.getAllowedPackage());
    }

    @Test
    public void oneLoopPerServiceThatEndsWithIt() throws Exception {
        ServiceController<LockedServiceBinder> controller = Robolectric.buildService(LockedServiceBinder.class).create().startCommand(0, 1);
        // A second start command on the same service must not add a loop, so the count stays at 1.
        service = controller.startCommand(0, 2).get();
        assertEquals(1, pollingLoops());
        controller.destroy();
        Thread.sleep(1200);
        assertEquals(0, pollingLoops());
    }

    private long pollingLoops() {
        // Counts the threads whose stack names the service class, which means the threads running
        // its loop.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> Arrays.toString(t.getStackTrace()).contains(LockedServiceBinder.class.getName())).count();
    }

    @Test
    public void bootStartsTheService() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(LockedServiceBinder.class.getName(), startedService().getComponent().getClassName());
    }

    @Test
    public void dialingTheCallCodeOpensTheApp() throws Exception {
        config.setPass(2, 5, 8, 0);
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
        // The first receiver registered for outgoing calls, kept so its abort flag and result data
        // can be read.
        BroadcastReceiver receiver = shadowOf(app).getReceiversForIntent(call).get(0);

        // An ordinary number is left to go through, and the app does not open.
        app.sendOrderedBroadcast(call.putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234"), null, null, null, 0, "5551234", null);
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(receiver).isBroadcastAborted());
        assertNull(started(LockAppActivity.class.getName()));

        // Here the digits after *# match the pass 2,5,8,0, so the call is aborted, its number is
        // cleared and the app opens.
        app.sendOrderedBroadcast(call.putExtra(Intent.EXTRA_PHONE_NUMBER, "*#2580"), null, null, null, 0, "*#2580", null);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(receiver).isBroadcastAborted());
        assertNull(receiver.getResultData());
        assertNotNull(started(LockAppActivity.class.getName()));
    }
}
