/*
 * SingleOnSubscribe that stores a TEtc, a Context and three strings, and on subscription passes
 * them with the emitter to an instance method of that TEtc.
 */
package com.fenlera.component;

import android.content.Context;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class _$$Lambda$TEtc$gxJ7UFrpdPYLPc2lucGq7jEnjwg implements SingleOnSubscribe {
    public final TEtc f$0;
    public final Context f$1;
    public final String f$2;
    public final String f$3;
    public final String f$4;

    public _$$Lambda$TEtc$gxJ7UFrpdPYLPc2lucGq7jEnjwg(TEtc tEtc, Context context, String str, String str2, String str3) {
        this.f$0 = tEtc;
        this.f$1 = context;
        this.f$2 = str;
        this.f$3 = str2;
        this.f$4 = str3;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        // RxJava calls this with the emitter when the Single is subscribed to; the captured
        // context and the three strings are the same on every call.
        this.f$0._lambda$TmoneyDialog$6$TEtc(this.f$1, this.f$2, this.f$3, this.f$4, singleEmitter);
    }
}
