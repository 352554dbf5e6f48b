package com.fenlera.utils;

import android.app.Activity;

import io.reactivex.functions.Consumer;

/**
 * Passes each emitted Boolean, with the captured activity, to MarketLink$2's static handler.
 */
public final class MarketLink2DispatchConsumer implements Consumer {
    public final Activity activity;

    public MarketLink2DispatchConsumer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The cast throws ClassCastException if a non-Boolean is emitted.
        MarketLink$2._lambda$dispatchMessage$0(activity, (Boolean) obj);
    }
}
