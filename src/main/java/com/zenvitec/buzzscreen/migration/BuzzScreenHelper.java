/*
 * Guards each call into the BuzzScreen library with a runtime check that its class can be loaded.
 * This lets the migration code run whether or not that library is bundled.
 */
package com.zenvitec.buzzscreen.migration;

import com.zenvitec.buzzscreen.sdk.BuzzScreen;
import com.zenvitec.lib.BuzzLog;
import com.zenvitec.locker.BuzzLocker;

public class BuzzScreenHelper {
    interface TryShowCondition {
        boolean canShow();
    }

    public static void addLifeCycleListener(final TryShowCondition condition) {
        if (hasBuzzScreenIntegrated()) {
            BuzzLocker.getInstance().addLifeCycleListener(new BuzzLocker.LifeCycleListener() {
                @Override
                public boolean onTryShow() {
                    // Because of short-circuiting, the library's own onTryShow runs only when the
                    // migration condition allows showing.
                    return condition.canShow() && super.onTryShow();
                }
            });
        }
    }

    public static void deactivate() {
        if (hasBuzzScreenIntegrated()) {
            BuzzScreen.getInstance().deactivate();
        }
    }

    public static boolean hasBuzzScreenIntegrated() {
        try {
            // Referring to BuzzScreen.class fails with NoClassDefFoundError when the library is
            // absent. Either caught error is logged and gives false.
            Class<?> buzzScreenClass = Class.forName(BuzzScreen.class.getName());
            if (buzzScreenClass != null) {
                return true;
            }
        } catch (NoClassDefFoundError | ClassNotFoundException e) {
            BuzzLog.w("BuzzScreenHelper", "BuzzScreen library doesn't exist.");
        }
        return false;
    }

    public static boolean isActivated() {
        return hasBuzzScreenIntegrated() && BuzzScreen.getInstance().isActivated();
    }
}
