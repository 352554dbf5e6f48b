/*
 * Stateless shared Consumer that casts each received object to AdminResult and passes it to
 * Observe._lambda$newNotice$2; an object of another type raises ClassCastException.
 */
package com.fenlera.rx;

import com.fenlera.dto.AdminResult;

import io.reactivex.functions.Consumer;

public final class _$$Lambda$Observe$VoGtBWemrbaD4sR_Mv15r8gwXrI implements Consumer {
    public static final _$$Lambda$Observe$VoGtBWemrbaD4sR_Mv15r8gwXrI INSTANCE = new _$$Lambda$Observe$VoGtBWemrbaD4sR_Mv15r8gwXrI();

    private _$$Lambda$Observe$VoGtBWemrbaD4sR_Mv15r8gwXrI() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        Observe._lambda$newNotice$2((AdminResult) obj);
    }
}
