package com.fenlera.utils;

import android.app.Activity;

import com.fenlera.R;
import com.fenlera.component.TEtc;

import io.reactivex.functions.Consumer;

/**
 * Takes the answer of goInstallSlide's dialog, with the captured activity: a true answer opens the
 * slide app's market page through launchTmoneySlideAppMarket (a toast if that throws), a false one
 * does nothing.
 */
public final class MarketLink3DispatchConsumer implements Consumer {
    public final Activity activity;

    public MarketLink3DispatchConsumer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The cast throws ClassCastException if a non-Boolean is emitted.
        if ((Boolean) obj) {
            try {
                MarketLink.launchTmoneySlideAppMarket(activity);
            } catch (Exception e) {
                TEtc.getInstance().ToastShow(activity.getApplicationContext(), activity.getString(R.string.toast_msg_err_07_01));
            }
        }
    }
}
