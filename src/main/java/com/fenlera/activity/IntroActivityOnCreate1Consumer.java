/*
 * Stateless singleton consumer with a private constructor, so only INSTANCE exists. It hands each
 * NFCHelper.CardInfo item to IntroActivity's static onCreate handler numbered 1.
 */
package com.fenlera.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class IntroActivityOnCreate1Consumer implements Consumer {
    public static final IntroActivityOnCreate1Consumer INSTANCE = new IntroActivityOnCreate1Consumer();

    private IntroActivityOnCreate1Consumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        IntroActivity._lambda$onCreate$1((NFCHelper.CardInfo) obj);
    }
}
