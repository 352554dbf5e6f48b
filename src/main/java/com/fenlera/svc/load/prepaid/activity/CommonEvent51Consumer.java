/*
 * RxJava Consumer that casts each item to an Intent and passes it to
 * _lambda$commonEvent$51$LoadMethodChoiceActivity on the held activity.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class CommonEvent51Consumer implements Consumer {
    /**
     * Set once by the constructor, so every accept call reaches this same activity.
     */
    public final LoadMethodChoiceActivity activity;

    public CommonEvent51Consumer(LoadMethodChoiceActivity loadMethodChoiceActivity) {
        this.activity = loadMethodChoiceActivity;
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.activity._lambda$commonEvent$51$LoadMethodChoiceActivity((Intent) obj);
    }
}
