/*
 * Process-wide static holder for one PackageReceiverListener and an enabled flag;
 * CallbackDispatcher reads the listener on each package install event.
 */
package net.melvivio.d3o.library;

public class CallbackRegistry {
    private static PackageReceiverListener callback;
    /**
     * Defaults to false and is stored apart from the listener; getCallback does not consult it.
     */
    private static boolean enabled;

    public static PackageReceiverListener getCallback() {
        return callback;
    }

    //callback 설정, 해제
    public static void setCallback(PackageReceiverListener callback) {
        CallbackRegistry.callback = callback;
    }

    public static void setEnabled(boolean enabled) {
        CallbackRegistry.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
