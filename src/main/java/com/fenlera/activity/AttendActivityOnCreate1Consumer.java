/*
 * Error consumer that casts each received object to Throwable and hands it to the activity's
 * onCreate handler numbered 1.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class AttendActivityOnCreate1Consumer implements Consumer {
    public final AttendActivity f$0;

    public AttendActivityOnCreate1Consumer(AttendActivity attendActivity) {
        this.f$0 = attendActivity;
    }

    @Override
    public final void accept(Object th) throws Exception {
        this.f$0._lambda$onCreate$1$AttendActivity((Throwable) th);
    }
}
