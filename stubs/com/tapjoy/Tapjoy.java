// Stand-in for the Tapjoy offerwall SDK (com.tapjoy), not served by the registry: only the members
// PointFragment calls. The offerwall service cannot be reached here, so connecting and content
// requests answer failure.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {
    private static String userId;

    public static void connect(Context context, String appKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        if (listener != null) {
            listener.onConnectFailure();
        }
    }

    public static boolean isConnected() {
        return false;
    }

    public static void setActivity(Activity activity) {
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
