/*
 * Singleton mapping function that treats its input as a raw ArrayList and returns the result of
 * IntroActivity's static onCreate handler numbered 4 without changing it.
 */
package com.fenlera.activity;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class IntroActivityOnCreate4Function implements Function {
    public static final IntroActivityOnCreate4Function INSTANCE = new IntroActivityOnCreate4Function();

    private IntroActivityOnCreate4Function() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return IntroActivity._lambda$onCreate$4((ArrayList) obj);
    }
}
