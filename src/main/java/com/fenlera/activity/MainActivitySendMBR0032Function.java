/*
 * Mapping function that casts each input to String and returns whatever the activity's sendMBR0032
 * method returns for it, without changing the result.
 */
package com.fenlera.activity;

import io.reactivex.functions.Function;

public final class MainActivitySendMBR0032Function implements Function {
    public final MainActivity mainActivity;

    public MainActivitySendMBR0032Function(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final Object apply(Object adid) {
        return this.mainActivity.sendMBR0032((String) adid);
    }
}
