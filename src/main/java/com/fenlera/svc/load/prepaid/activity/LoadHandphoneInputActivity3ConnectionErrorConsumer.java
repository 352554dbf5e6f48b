/*
 * Stateless RxJava Consumer that casts each item to Boolean and calls the static
 * LoadHandphoneInputActivity$3._lambda$onConnectionError$0.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadHandphoneInputActivity3ConnectionErrorConsumer implements Consumer {
    /**
     * No activity reference is kept, so this single instance is shared by every subscriber.
     */
    public static final LoadHandphoneInputActivity3ConnectionErrorConsumer INSTANCE = new LoadHandphoneInputActivity3ConnectionErrorConsumer();

    private LoadHandphoneInputActivity3ConnectionErrorConsumer() {
    }

    @Override
    public final void accept(Object o) throws Exception {
        LoadHandphoneInputActivity$3._lambda$onConnectionError$0((Boolean) o);
    }
}
