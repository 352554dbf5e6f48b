/*
 * On subscription, passes the boolean flag and Context captured at construction, together with the
 * SingleEmitter, to NFCHelper._lambda$purseListByte$3, which does the work and emits the Single's
 * result.
 */
package com.fenlera.utils;

import android.content.Context;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class NfcHelperPurseListByteSubscriber implements SingleOnSubscribe {
    public final boolean flag;
    public final Context context;

    public NfcHelperPurseListByteSubscriber(boolean flag, Context context) {
        this.flag = flag;
        this.context = context;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        NFCHelper._lambda$purseListByte$3(this.flag, this.context, singleEmitter);
    }
}
