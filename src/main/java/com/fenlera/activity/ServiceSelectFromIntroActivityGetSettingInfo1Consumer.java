/*
 * Consumer bound to one ServiceSelectFromIntroActivity that casts each emitted item to String and
 * passes it to the activity's getSettingInfo handler numbered 1. Items of any other type throw
 * ClassCastException.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class ServiceSelectFromIntroActivityGetSettingInfo1Consumer implements Consumer {
    public final ServiceSelectFromIntroActivity f$0;

    public ServiceSelectFromIntroActivityGetSettingInfo1Consumer(ServiceSelectFromIntroActivity serviceSelectFromIntroActivity) {
        this.f$0 = serviceSelectFromIntroActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$getSettingInfo$1$ServiceSelectFromIntroActivity((String) obj);
    }
}
