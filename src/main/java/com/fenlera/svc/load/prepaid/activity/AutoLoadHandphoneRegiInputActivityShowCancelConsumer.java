/*
 * RxJava Consumer that passes each item, cast to Boolean, to
 * _lambda$showCancel$2$AutoLoadHandphoneRegiInputActivity on the activity it was built with.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class AutoLoadHandphoneRegiInputActivityShowCancelConsumer implements Consumer {
    /**
     * Set once in the constructor, so every accept call reaches this same activity.
     */
    public final AutoLoadHandphoneRegiInputActivity activity;

    public AutoLoadHandphoneRegiInputActivityShowCancelConsumer(AutoLoadHandphoneRegiInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        activity._lambda$showCancel$2$AutoLoadHandphoneRegiInputActivity((Boolean) o);
    }
}
