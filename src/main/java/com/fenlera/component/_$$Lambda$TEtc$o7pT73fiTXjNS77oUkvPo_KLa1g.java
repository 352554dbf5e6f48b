/*
 * SingleOnSubscribe that stores a TEtc, a Context and two strings, and on subscription hands them
 * with the emitter to a TEtc instance method.
 */
package com.fenlera.component;

import android.content.Context;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class _$$Lambda$TEtc$o7pT73fiTXjNS77oUkvPo_KLa1g implements SingleOnSubscribe {
    public final TEtc f$0;
    public final Context f$1;
    public final String f$2;
    public final String f$3;

    public _$$Lambda$TEtc$o7pT73fiTXjNS77oUkvPo_KLa1g(TEtc tEtc, Context context, String str, String str2) {
        this.f$0 = tEtc;
        this.f$1 = context;
        this.f$2 = str;
        this.f$3 = str2;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        // RxJava calls this with the emitter when the Single is subscribed to; the captured
        // context and the two strings are the same on every call.
        this.f$0._lambda$TmoneyDialogSuccess$3$TEtc(this.f$1, this.f$2, this.f$3, singleEmitter);
    }
}
