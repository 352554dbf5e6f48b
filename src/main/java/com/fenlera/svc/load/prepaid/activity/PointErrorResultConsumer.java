/*
 * RxJava consumer that forwards each Boolean it receives to onReceivedPointErrorResult on the
 * LoadMyInfoActivity given at construction.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class PointErrorResultConsumer implements Consumer<Boolean> {
    public final LoadMyInfoActivity activity;

    public PointErrorResultConsumer(LoadMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean flag) throws Exception {
        activity.onReceivedPointErrorResult(flag);
    }
}
