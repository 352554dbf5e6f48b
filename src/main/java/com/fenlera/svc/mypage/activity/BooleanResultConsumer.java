/*
 * RxJava Consumer that casts each value to Boolean and passes it, with the held activity, to the
 * static _lambda$JaE2oMJWM76M9r80iMb7tT8NrqI.
 */
package com.fenlera.svc.mypage.activity;

import io.reactivex.functions.Consumer;

public final class BooleanResultConsumer implements Consumer {
    public final MypageNoticeListActivity activity;

    public BooleanResultConsumer(MypageNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        MypageNoticeListActivity._lambda$JaE2oMJWM76M9r80iMb7tT8NrqI(this.activity, (Boolean) obj);
    }
}
