/*
 * Singleton consumer with no fields that casts each emitted item to a raw ArrayList and hands it
 * to IntroActivity's static onCreate handler numbered 3.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class IntroActivityOnCreate3Consumer implements Consumer {
    public static final IntroActivityOnCreate3Consumer INSTANCE = new IntroActivityOnCreate3Consumer();

    private IntroActivityOnCreate3Consumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        IntroActivity._lambda$onCreate$3((ArrayList) obj);
    }
}
