/*
 * Maps a Boolean to another Boolean through the activity's
 * _lambda$subscribe$35$TmoneyCardMainActivity, an instance method, so the result may depend on the
 * activity as well as on the input.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.Function;

public final class Subscribe35BooleanFunction implements Function<Boolean, Boolean> {
    public final TmoneyCardMainActivity activity;

    public Subscribe35BooleanFunction(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Boolean apply(Boolean aBoolean) throws Exception {
        return activity._lambda$subscribe$35$TmoneyCardMainActivity(aBoolean);
    }
}
