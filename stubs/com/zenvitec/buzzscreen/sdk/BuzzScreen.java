// Stand-in for the optional BuzzScreen lock-screen SDK (com.zenvitec.buzzscreen.sdk.BuzzScreen),
// not shipped with this app: only the members MigrationHost/BuzzScreenHelper call. It keeps an
// activated flag, off until a caller sets it.
package com.zenvitec.buzzscreen.sdk;

public class BuzzScreen {
    private static final BuzzScreen instance = new BuzzScreen();
    private boolean activated;

    public static BuzzScreen getInstance() {
        return instance;
    }

    public boolean isActivated() {
        return activated;
    }

    public void activate() {
        activated = true;
    }

    public void deactivate() {
        activated = false;
    }
}
