// Stand-in for the optional BuzzLocker module of the BuzzScreen SDK (com.zenvitec.locker.BuzzLocker):
// only the members BuzzScreenHelper calls. It keeps the listeners and asks them before showing.
package com.zenvitec.locker;

import java.util.ArrayList;
import java.util.List;

public class BuzzLocker {
    private static final BuzzLocker instance = new BuzzLocker();
    private final List<LifeCycleListener> listeners = new ArrayList<>();

    public static BuzzLocker getInstance() {
        return instance;
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        listeners.add(listener);
    }

    /** True when every listener lets the lock screen show. */
    public boolean tryShow() {
        for (LifeCycleListener listener : listeners) {
            if (!listener.onTryShow()) {
                return false;
            }
        }
        return true;
    }

    public static class LifeCycleListener {
        public boolean onTryShow() {
            return true;
        }
    }
}
