// Stand-in for the optional BuzzLocker module of the BuzzScreen SDK (com.zenvitec.locker.BuzzLocker):
// only the members BuzzScreenHelper calls. It keeps the listeners; no lock screen of the module shows here.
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

    public static class LifeCycleListener {
        public boolean onTryShow() {
            return true;
        }
    }
}
