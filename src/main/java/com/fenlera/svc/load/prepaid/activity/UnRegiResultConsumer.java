/*
 * RxJava consumer that forwards each Boolean it receives to the held LoadMyInfoActivity's
 * onUnRegiResult, with no checks of its own.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class UnRegiResultConsumer implements Consumer<Boolean> {
    public final LoadMyInfoActivity activity;

    public UnRegiResultConsumer(LoadMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean flag) throws Exception {
        activity.onUnRegiResult(flag);
    }
}
