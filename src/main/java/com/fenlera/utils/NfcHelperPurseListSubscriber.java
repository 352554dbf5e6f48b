/*
 * On subscription, forwards the ArrayList captured at construction and the SingleEmitter to
 * NFCHelper._lambda$purseList$1, which does the work and emits the result.
 */
package com.fenlera.utils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;

public final class NfcHelperPurseListSubscriber implements SingleOnSubscribe {
    public final ArrayList list;

    public NfcHelperPurseListSubscriber(ArrayList arrayList) {
        this.list = arrayList;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        NFCHelper._lambda$purseList$1(this.list, singleEmitter);
    }
}
