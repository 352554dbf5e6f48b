/*
 * CompletableOnSubscribe that stores a TEtc, a Context and two strings, and on subscription passes
 * all three values plus the emitter to a TEtc instance method.
 */
package com.fenlera.component;

import android.content.Context;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class _$$Lambda$TEtc$ecYjoCikAM3gLRBMaTwQCCjluMw implements CompletableOnSubscribe {
    public final TEtc f$0;
    public final Context f$1;
    public final String f$2;
    public final String f$3;

    public _$$Lambda$TEtc$ecYjoCikAM3gLRBMaTwQCCjluMw(TEtc tEtc, Context context, String str, String str2) {
        this.f$0 = tEtc;
        this.f$1 = context;
        this.f$2 = str;
        this.f$3 = str2;
    }

    @Override
    public final void subscribe(CompletableEmitter completableEmitter) throws Exception {
        // RxJava calls this with the emitter when the Completable is subscribed to; the captured
        // context and strings are the same on every call.
        this.f$0._lambda$TmoneyDialog$1$TEtc(this.f$1, this.f$2, this.f$3, completableEmitter);
    }
}
