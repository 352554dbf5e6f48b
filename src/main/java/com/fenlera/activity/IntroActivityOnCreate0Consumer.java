/*
 * Stateless singleton consumer, shared through INSTANCE, that casts each emitted item to
 * NFCHelper.CardInfo and passes it to IntroActivity's static onCreate handler numbered 0.
 */
package com.fenlera.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class IntroActivityOnCreate0Consumer implements Consumer {
    public static final IntroActivityOnCreate0Consumer INSTANCE = new IntroActivityOnCreate0Consumer();

    private IntroActivityOnCreate0Consumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        IntroActivity._lambda$onCreate$0((NFCHelper.CardInfo) obj);
    }
}
