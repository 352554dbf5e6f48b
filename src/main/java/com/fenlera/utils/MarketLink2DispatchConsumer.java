package com.fenlera.utils;

import android.app.Activity;
import android.content.Intent;

import com.fenlera.R;
import com.fenlera.activity.UpdateInstallLguActivity;
import com.fenlera.component.TEtc;

import io.reactivex.functions.Consumer;

/**
 * Takes the answer of goInstallLGU's dialog, with the captured activity: a true answer opens the
 * LGU install screen (a toast if it cannot start), a false one does nothing.
 */
public final class MarketLink2DispatchConsumer implements Consumer {
    public final Activity activity;

    public MarketLink2DispatchConsumer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The cast throws ClassCastException if a non-Boolean is emitted.
        if ((Boolean) obj) {
            try {
                Intent mIntent = new Intent(activity, UpdateInstallLguActivity.class);
                activity.startActivity(mIntent);
            } catch (Exception e) {
                TEtc.getInstance().ToastShow(activity.getApplicationContext(), activity.getString(R.string.toast_msg_err_00_11));
            }
        }
    }
}
