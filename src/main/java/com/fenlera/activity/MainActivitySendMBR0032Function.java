package com.fenlera.activity;

import io.reactivex.functions.Function;

/**
 * Maps each String item to the result of the activity's sendMBR0032 call.
 */
public final class MainActivitySendMBR0032Function implements Function {
    public final MainActivity f$0;

    public MainActivitySendMBR0032Function(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final Object apply(Object obj) {
        return this.f$0.sendMBR0032((String) obj);
    }
}
