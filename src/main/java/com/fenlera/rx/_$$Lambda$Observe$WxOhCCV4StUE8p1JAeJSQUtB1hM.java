/*
 * Stateless shared Consumer that casts each received object to String and passes it to
 * Observe._lambda$newAlarm$0; any other type raises ClassCastException.
 */
package com.fenlera.rx;

import io.reactivex.functions.Consumer;

public final class _$$Lambda$Observe$WxOhCCV4StUE8p1JAeJSQUtB1hM implements Consumer {
    public static final _$$Lambda$Observe$WxOhCCV4StUE8p1JAeJSQUtB1hM INSTANCE = new _$$Lambda$Observe$WxOhCCV4StUE8p1JAeJSQUtB1hM();

    private _$$Lambda$Observe$WxOhCCV4StUE8p1JAeJSQUtB1hM() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        Observe._lambda$newAlarm$0((String) obj);
    }
}
