/*
 * RxJava consumer that forwards each Boolean it receives to onReceivedPointErrorResult on the
 * LoadTossPaycoInputActivity supplied to the constructor.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class TossPaycoPointErrorConsumer implements Consumer<Boolean> {

    public final LoadTossPaycoInputActivity activity;

    public TossPaycoPointErrorConsumer(LoadTossPaycoInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean flag) throws Exception {
        activity.onReceivedPointErrorResult(flag);
    }
}
