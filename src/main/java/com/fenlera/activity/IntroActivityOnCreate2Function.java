/*
 * Stateless singleton mapping function that casts each input to NFCHelper.CardInfo and returns, as
 * an Object, whatever IntroActivity's static onCreate handler numbered 2 produces for it.
 */
package com.fenlera.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Function;

public final class IntroActivityOnCreate2Function implements Function {
    public static final IntroActivityOnCreate2Function INSTANCE = new IntroActivityOnCreate2Function();

    private IntroActivityOnCreate2Function() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return IntroActivity._lambda$onCreate$2((NFCHelper.CardInfo) obj);
    }
}
