/*
 * RxJava Function that casts each item to an Intent and returns the result of
 * _lambda$commonEvent$50$LoadMethodChoiceActivity on the activity it holds.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class CommonEvent50Function implements Function {
    public final LoadMethodChoiceActivity activity;

    public CommonEvent50Function(LoadMethodChoiceActivity loadMethodChoiceActivity) {
        this.activity = loadMethodChoiceActivity;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // An item that is not an Intent throws ClassCastException, which reaches the stream as an
        // error.
        return this.activity._lambda$commonEvent$50$LoadMethodChoiceActivity((Intent) obj);
    }
}
