/*
 * RxJava consumer that forwards each Boolean it receives to the held LoadTossPaycoInputActivity's
 * onInitResult, doing nothing else with the value.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class TossPaycoInitConsumer implements Consumer<Boolean> {
    public final LoadTossPaycoInputActivity activity;

    public TossPaycoInitConsumer(LoadTossPaycoInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean flag) throws Exception {
        activity.onInitResult(flag);
    }
}
