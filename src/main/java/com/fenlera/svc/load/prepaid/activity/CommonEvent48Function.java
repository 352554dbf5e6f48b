/*
 * Stateless RxJava Function that casts each item to an Intent and returns what the static
 * LoadMethodChoiceActivity._lambda$commonEvent$48 gives back.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class CommonEvent48Function implements Function {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final CommonEvent48Function INSTANCE = new CommonEvent48Function();

    private CommonEvent48Function() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return LoadMethodChoiceActivity._lambda$commonEvent$48((Intent) obj);
    }
}
