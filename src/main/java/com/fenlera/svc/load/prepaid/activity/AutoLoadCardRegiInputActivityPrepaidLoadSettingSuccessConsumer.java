/*
 * RxJava Consumer bound to one AutoLoadCardRegiInputActivity at construction. Each item is cast to
 * Boolean and handed to _lambda$onPrepaidLoadSettingSuccess$0$AutoLoadCardRegiInputActivity, so a
 * null item reaches that method as null.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class AutoLoadCardRegiInputActivityPrepaidLoadSettingSuccessConsumer implements Consumer {
    public final AutoLoadCardRegiInputActivity activity;

    public AutoLoadCardRegiInputActivityPrepaidLoadSettingSuccessConsumer(AutoLoadCardRegiInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        activity._lambda$onPrepaidLoadSettingSuccess$0$AutoLoadCardRegiInputActivity((Boolean) o);
    }
}
