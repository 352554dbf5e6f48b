/*
 * Singleton consumer, reached only through INSTANCE, that casts each emitted item to a raw
 * ArrayList and passes it to IntroActivity's static onCreate handler numbered 5.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class IntroActivityOnCreate5Consumer implements Consumer {
    public static final IntroActivityOnCreate5Consumer INSTANCE = new IntroActivityOnCreate5Consumer();

    private IntroActivityOnCreate5Consumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        IntroActivity._lambda$onCreate$5((ArrayList) obj);
    }
}
