package com.fenlera.utils;

import android.app.Activity;

import io.reactivex.functions.Consumer;

/**
 * Passes each emitted Boolean, with the captured activity, to MarketLink$3's static handler.
 */
public final class MarketLink3DispatchConsumer implements Consumer {
    public final Activity activity;

    public MarketLink3DispatchConsumer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The cast throws ClassCastException if a non-Boolean is emitted.
        MarketLink$3._lambda$dispatchMessage$0(activity, (Boolean) obj);
    }
}
