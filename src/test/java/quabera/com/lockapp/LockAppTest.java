package quabera.com.lockapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quabera.com.lockapp.config.Config;

/** Each test gets a fresh app; Config's singleton is dropped so it opens that app's store. */
@RunWith(RobolectricTestRunner.class)
public abstract class LockAppTest {
    protected Application app;
    protected Config config;

    @Before
    public void freshConfig() throws Exception {
        // Clears Config's private static instance by reflection. Renaming that field breaks every
        // test.
        Field instance = Config.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        config = Config.getInstance(app);
    }

    /** The next activity start of the given class or action, waiting up to two seconds for background threads. */
    protected Intent started(String what) throws InterruptedException {
        // 20 tries with 100 ms between them is about two seconds. Starts that don't match are
        // taken off the queue and dropped.
        for (int i = 0; i < 20; i++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                // && binds tighter than ||, so the class name is only compared when the intent has
                // a component. Explicit intents match by class, implicit ones by action.
                if (what.equals(intent.getAction()) || intent.getComponent() != null && what.equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** The next service start, waiting up to two seconds for background threads. */
    protected Intent startedService() throws InterruptedException {
        Intent intent = null;
        // The sleep sits in the update part, so it also runs after a try that finds the intent. A
        // hit on the first try still waits 100 ms.
        for (int i = 0; i < 20 && intent == null; i++, Thread.sleep(100)) {
            intent = shadowOf(app).getNextStartedService();
        }
        return intent;
    }

    /** A lock screen for com.example.mail, in set mode or in unlock mode. */
    protected <T extends Activity> T open(Class<T> screen, boolean setMode) {
        // Both modes name com.example.mail. Unlock tests compare getAllowedPackage with it.
        Intent intent = new Intent(app, screen).putExtra("package", "com.example.mail").putExtra("ISSETPASS", setMode);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
