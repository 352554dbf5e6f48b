/*
 * RxJava Consumer bound to one LoadCardChangeInputActivity. Each item is cast to Boolean and
 * passed to _lambda$onPrepaidLoadSettingSuccess$0$LoadCardChangeInputActivity, and a non-Boolean
 * item throws ClassCastException.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadCardChangeInputActivityPrepaidLoadSettingSuccessConsumer implements Consumer {
    public final LoadCardChangeInputActivity activity;

    public LoadCardChangeInputActivityPrepaidLoadSettingSuccessConsumer(LoadCardChangeInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        activity._lambda$onPrepaidLoadSettingSuccess$0$LoadCardChangeInputActivity((Boolean) o);
    }
}
