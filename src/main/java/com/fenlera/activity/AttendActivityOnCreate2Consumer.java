/*
 * Success consumer that casts each emitted item to MemberInfoResult and passes it to the
 * activity's onCreate handler numbered 2. Items of any other type throw ClassCastException.
 */
package com.fenlera.activity;

import com.fenlera.dto.MemberInfoResult;

import io.reactivex.functions.Consumer;

public final class AttendActivityOnCreate2Consumer implements Consumer {
    public final AttendActivity f$0;

    public AttendActivityOnCreate2Consumer(AttendActivity attendActivity) {
        this.f$0 = attendActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$onCreate$2$AttendActivity((MemberInfoResult) obj);
    }
}
