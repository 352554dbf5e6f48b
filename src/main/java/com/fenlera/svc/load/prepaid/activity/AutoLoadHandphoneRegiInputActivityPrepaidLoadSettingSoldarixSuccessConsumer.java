package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class AutoLoadHandphoneRegiInputActivityPrepaidLoadSettingSoldarixSuccessConsumer implements Consumer {
    public final AutoLoadHandphoneRegiInputActivity activity;

    public AutoLoadHandphoneRegiInputActivityPrepaidLoadSettingSoldarixSuccessConsumer(AutoLoadHandphoneRegiInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        // Forwards the Soldarix setting result as a Boolean; any other item type fails the cast with
        // ClassCastException.
        activity._lambda$onPrepaidLoadSettingSoldarixSuccess$0$AutoLoadHandphoneRegiInputActivity((Boolean) o);
    }
}
