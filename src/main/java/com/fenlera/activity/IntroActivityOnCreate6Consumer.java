/*
 * Singleton consumer, reached only through INSTANCE, that casts each emitted item to a raw
 * ArrayList and passes it to IntroActivity's static onCreate handler numbered 6.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class IntroActivityOnCreate6Consumer implements Consumer {
    public static final IntroActivityOnCreate6Consumer INSTANCE = new IntroActivityOnCreate6Consumer();

    private IntroActivityOnCreate6Consumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        IntroActivity._lambda$onCreate$6((ArrayList) obj);
    }
}
