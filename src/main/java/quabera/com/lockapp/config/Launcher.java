/*
 * A callback that takes a package name and a class name.
 */
package quabera.com.lockapp.config;

public interface Launcher {
    public void onUnlockLauncher(String packageName, String className);
}
