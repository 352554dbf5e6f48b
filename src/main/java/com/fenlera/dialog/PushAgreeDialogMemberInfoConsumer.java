/*
 * RxJava consumer holding one dialog: each value is cast to MemberInfoResult and passed to a
 * dialog method, so a non-null value of another type throws ClassCastException.
 */
package com.fenlera.dialog;

import com.fenlera.dto.MemberInfoResult;

import io.reactivex.functions.Consumer;

public final class PushAgreeDialogMemberInfoConsumer implements Consumer {
    public final PushAgreeDialog dialog;

    public PushAgreeDialogMemberInfoConsumer(PushAgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Object value) throws Exception {
        this.dialog._lambda$onConnectionSuccess$4$PushAgreeDialog((MemberInfoResult)value);
    }
}
