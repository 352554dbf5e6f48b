/*
 * Wraps a Context as a SingleOnSubscribe: the constructor keeps it in f$0, and each subscription
 * passes it with the emitter to CommonObserve._lambda$getAdvertisingIdInfo$0.
 */
package com.fenlera.rx;

import android.content.Context;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class _$$Lambda$CommonObserve$1ff54DLvPKraqsGqWVcfOJruBtA implements SingleOnSubscribe {
    public final Context f$0;

    public _$$Lambda$CommonObserve$1ff54DLvPKraqsGqWVcfOJruBtA(Context context) {
        this.f$0 = context;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        CommonObserve._lambda$getAdvertisingIdInfo$0(this.f$0, singleEmitter);
    }
}
